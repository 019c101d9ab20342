/*
 * Binds the EKGOverReads model to one Realm table row: the proxy subclass overrides each
 * realmGet$/realmSet$ accessor so reads and writes go straight to the row's five columns. Those
 * columns are two required strings, a list of EKGTokenizedAnalysis links, one EKGFileObject link
 * and a long. The nested column-info class resolves column indices from the live schema, and every
 * accessor reads them through the shared columnInfo and proxyState fields. Static helpers move
 * data in and out of the table: JSON import, copying of unmanaged graphs, bulk insert and
 * insertOrUpdate, and detached copies. Each helper recurses into the linked classes' proxies with
 * one shared cache, so an object reached twice maps to a single row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads;
import com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis;
import com.elvodor.foresight.global.database.entities.vitals.EKGFileObject;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance wraps exactly one row. proxyState and columnInfo must be injected by
 * realm$injectObjectContext before any accessor runs, since every accessor dereferences them
 * without a null check.
 */
public class com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy
        extends EKGOverReads implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface {

    /**
     * Holds the column index of each persisted field as resolved from the schema at runtime, so
     * accessors never look columns up by name.
     */
    static final class EKGOverReadsColumnInfo extends ColumnInfo {
        long reportAnalysisIndex;
        long diagnosedSeverityIndex;
        long tokenizedAnalysisIndex;
        long pdfFileIndex;
        long createdAtIndex;
        /**
         * Read from the schema rather than derived from the five indices above; copy hands it to
         * OsObjectBuilder together with the table when building a new row.
         */
        long maxColumnIndexValue;

        EKGOverReadsColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 matches the five addColumnDetails calls below; adding a persisted field means
            // raising this count and registering the new column here.
            super(5);
            // The schema is looked up under the name "EKGOverReads", which must match the name
            // given to the builder in createExpectedObjectSchemaInfo and the one returned by
            // getSimpleClassName.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EKGOverReads");
            // Each call registers the Java field name against the stored column name, which are
            // identical here, and returns that column's index in this schema.
            this.reportAnalysisIndex = addColumnDetails("reportAnalysis", "reportAnalysis", objectSchemaInfo);
            this.diagnosedSeverityIndex = addColumnDetails("diagnosedSeverity", "diagnosedSeverity", objectSchemaInfo);
            this.tokenizedAnalysisIndex = addColumnDetails("tokenizedAnalysis", "tokenizedAnalysis", objectSchemaInfo);
            this.pdfFileIndex = addColumnDetails("pdfFile", "pdfFile", objectSchemaInfo);
            this.createdAtIndex = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copies every index, including maxColumnIndexValue, from one column-info to another. The
         * casts throw ClassCastException if a different ColumnInfo subclass is passed, and any new
         * index field must be copied here too or it would keep a stale value.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EKGOverReadsColumnInfo src = (EKGOverReadsColumnInfo) rawSrc;
            final EKGOverReadsColumnInfo dst = (EKGOverReadsColumnInfo) rawDst;
            dst.reportAnalysisIndex = src.reportAnalysisIndex;
            dst.diagnosedSeverityIndex = src.diagnosedSeverityIndex;
            dst.tokenizedAnalysisIndex = src.tokenizedAnalysisIndex;
            dst.pdfFileIndex = src.pdfFileIndex;
            dst.createdAtIndex = src.createdAtIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by every getExpectedObjectSchemaInfo
     * call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * These fields have no initializers, so values assigned by realm$injectObjectContext during
     * superclass construction are not reset when this class's own field initialization runs.
     */
    private EKGOverReadsColumnInfo columnInfo;
    private ProxyState<EKGOverReads> proxyState;
    /**
     * Filled on first use by realmGet$tokenizedAnalysis and returned on every later call, so all
     * callers share one RealmList view of the row's link list.
     */
    private RealmList<EKGTokenizedAnalysis> tokenizedAnalysisRealmList;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so this constructor depends on
     * that method having already run with the thread-local context filled in, as newProxyInstance
     * arranges. Marking construction finished switches every setter from the default-value path to
     * the checked write path.
     */
    com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection idempotent, so a second call cannot replace the row or
        // column info of a proxy that is already bound.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so it must have been filled on the same thread that
        // constructs the proxy; newProxyInstance fills it immediately before construction and
        // clears it right after.
        final BaseRealm.ObjectContext context = BaseRealm.objectContexts.get();
        this.columnInfo = (EKGOverReadsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<EKGOverReads>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$reportAnalysis() {
        // Validates the owning Realm before reading. The string comes straight from the row on
        // each call, so it reflects the current stored value rather than a copy kept in the
        // object.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.reportAnalysisIndex);
    }

    @Override
    public void realmSet$reportAnalysis(String value) {
        // While the proxy is under construction, setters only apply the model's default values.
        // They write with the default flag set to true, and they do nothing at all when the
        // context says default values are not accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The null check sits after the acceptDefaultValue test. A null default is therefore
            // ignored when defaults are off, but it throws when they are on.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'reportAnalysis' to null.");
            }
            row.getTable().setString(columnInfo.reportAnalysisIndex, row.getIndex(), value, true);
            return;
        }
        // Outside construction the Realm is validated first, then null is rejected because the
        // column is declared required in createExpectedObjectSchemaInfo.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'reportAnalysis' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.reportAnalysisIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$diagnosedSeverity() {
        // Same read path as reportAnalysis, against the diagnosedSeverity column index.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.diagnosedSeverityIndex);
    }

    @Override
    public void realmSet$diagnosedSeverity(String value) {
        // Mirrors realmSet$reportAnalysis for the diagnosedSeverity column, including the
        // rejection of null on both the construction path and the normal path.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'diagnosedSeverity' to null.");
            }
            row.getTable().setString(columnInfo.diagnosedSeverityIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'diagnosedSeverity' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.diagnosedSeverityIndex, value);
    }

    @Override
    public RealmList<EKGTokenizedAnalysis> realmGet$tokenizedAnalysis() {
        // After validation, returns the cached list if present. Otherwise it wraps the row's link
        // list in a RealmList bound to this Realm and caches it. The list is a live view, so later
        // changes to the row show through it without rebuilding.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (tokenizedAnalysisRealmList != null) {
            return tokenizedAnalysisRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tokenizedAnalysisIndex);
            tokenizedAnalysisRealmList = new RealmList<EKGTokenizedAnalysis>(EKGTokenizedAnalysis.class, osList, proxyState.getRealm$realm());
            return tokenizedAnalysisRealmList;
        }
    }

    @Override
    public void realmSet$tokenizedAnalysis(RealmList<EKGTokenizedAnalysis> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the setter also honours excludeFields, so a field that a caller
            // will fill explicitly, as the JSON import does, is not first overwritten by the
            // model's default.
            if (proxyState.getExcludeFields$realm().contains("tokenizedAnalysis")) {
                return;
            }
            // An unmanaged list may hold unmanaged items. Each such item is copied into this Realm
            // with copyToRealm, while null and already managed items are kept as they are, so the
            // loops below can read a row index from every copied element.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EKGTokenizedAnalysis> original = value;
                value = new RealmList<EKGTokenizedAnalysis>();
                for (EKGTokenizedAnalysis item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.tokenizedAnalysisIndex);
        // Equal-length lists are updated in place by index. Example: a stored list of 3 links and
        // a new list of 3 items overwrites positions 0, 1 and 2. A new list of 2 items takes the
        // other branch, which empties the stored list and appends both.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly.
            int i = 0;
            for (EKGTokenizedAnalysis linkedObject : value) {
                // Each element passes through checkValidObject before its row index is read. If
                // that check throws partway, the positions written earlier in this loop keep their
                // new values.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i++, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Clearing happens before the null check, so passing null empties the stored list
            // rather than leaving it unchanged.
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (EKGTokenizedAnalysis linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public EKGFileObject realmGet$pdfFile() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link returns null instead of a proxy. Otherwise the linked row index is turned
        // into an EKGFileObject proxy through the Realm, with defaults off and no excluded fields,
        // on every call.
        if (proxyState.getRow$realm().isNullLink(columnInfo.pdfFileIndex)) {
            return null;
        }
        return (EKGFileObject) proxyState.getRealm$realm().get(EKGFileObject.class, proxyState.getRow$realm().getLink(columnInfo.pdfFileIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$pdfFile(EKGFileObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("pdfFile")) {
                return;
            }
            // An unmanaged file object is copied into the Realm first, because a link can only
            // hold the index of a row that already exists.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            Row row = proxyState.getRow$realm();
            // Null clears the link; a non-null value is validated and its row index is written
            // with the default flag set.
            if (value == null) {
                row.nullifyLink(columnInfo.pdfFileIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.pdfFileIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Outside construction null also clears the link: the link column accepts null, unlike the
        // two string columns.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.pdfFileIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.pdfFileIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @Override
    public long realmGet$createdAt() {
        // createdAt lives in an integer column and is returned as a primitive long, so it has no
        // null state to report.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.createdAtIndex);
    }

    @Override
    public void realmSet$createdAt(long value) {
        // No null check is needed because the parameter is primitive. The construction path skips
        // the excludeFields test, which only the link setters consult.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.createdAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.createdAtIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the table "EKGOverReads" with 5 persisted and 0 computed properties. Each entry
        // here must agree with a column registered in EKGOverReadsColumnInfo and with the setters'
        // null rules.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EKGOverReads", 5, 0);
        // The trailing flags mark the column as not a primary key, not indexed and required; the
        // required flag is why the string setters reject null.
        builder.addPersistedProperty("reportAnalysis", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("diagnosedSeverity", RealmFieldType.STRING, false, false, true);
        // Link properties name their target class: the list holds EKGTokenizedAnalysis rows and
        // the object link one EKGFileObject row.
        builder.addPersistedLinkProperty("tokenizedAnalysis", RealmFieldType.LIST, "EKGTokenizedAnalysis");
        builder.addPersistedLinkProperty("pdfFile", RealmFieldType.OBJECT, "EKGFileObject");
        // Declared required, matching the primitive long field.
        builder.addPersistedProperty("createdAt", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info from the given schema on each call; nothing is cached here.
     */
    public static EKGOverReadsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGOverReadsColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static EKGOverReads createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Link fields present in the JSON go into excludeFields, so createObjectInternal does not
        // apply the model's defaults to them before the JSON values are written below. A capacity
        // of 2 covers the two link fields.
        final ArrayList<String> excludeFields = new ArrayList<String>(2);
        if (json.has("tokenizedAnalysis")) {
            excludeFields.add("tokenizedAnalysis");
        }
        if (json.has("pdfFile")) {
            excludeFields.add("pdfFile");
        }
        // Always creates a new row. The update flag is never applied to this object itself and is
        // only passed on to the nested JSON calls. The true argument lets defaults apply to fields
        // absent from the JSON.
        EKGOverReads obj = realm.createObjectInternal(EKGOverReads.class, true, excludeFields);

        // A key missing from the JSON leaves the field at its default. An explicit JSON null
        // reaches the setter, which throws IllegalArgumentException for these required strings.
        if (json.has("reportAnalysis")) {
            if (json.isNull("reportAnalysis")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$reportAnalysis(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$reportAnalysis((String) json.getString("reportAnalysis"));
            }
        }
        if (json.has("diagnosedSeverity")) {
            if (json.isNull("diagnosedSeverity")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$diagnosedSeverity(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$diagnosedSeverity((String) json.getString("diagnosedSeverity"));
            }
        }
        // The list is cleared before items are added, so the JSON array replaces the contents
        // rather than extending them, and an empty array leaves an empty list. Each element is
        // built by the linked class's own JSON method and appended in array order.
        if (json.has("tokenizedAnalysis")) {
            if (json.isNull("tokenizedAnalysis")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$tokenizedAnalysis(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmGet$tokenizedAnalysis().clear();
                JSONArray array = json.getJSONArray("tokenizedAnalysis");
                for (int i = 0; i < array.length(); i++) {
                    EKGTokenizedAnalysis item = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmGet$tokenizedAnalysis().add(item);
                }
            }
        }
        if (json.has("pdfFile")) {
            if (json.isNull("pdfFile")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$pdfFile(null);
            } else {
                // The nested JSON object becomes a row through the EKGFileObject proxy, with the
                // same update flag, before it is linked.
                EKGFileObject pdfFile = io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("pdfFile"), update);
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$pdfFile(pdfFile);
            }
        }
        // A null createdAt throws here directly, since the setter takes a primitive and can never
        // receive null; a value that is not a number makes getLong throw JSONException.
        if (json.has("createdAt")) {
            if (json.isNull("createdAt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createdAt' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$createdAt((long) json.getLong("createdAt"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static EKGOverReads createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are collected on a plain unmanaged object and copied into the Realm only at the
        // end, so an exception midway leaves no row for this object.
        final EKGOverReads obj = new EKGOverReads();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("reportAnalysis")) {
                // A JSON null is consumed with skipValue before the setter is called, which keeps
                // the reader positioned on the next name.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$reportAnalysis((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$reportAnalysis(null);
                }
            } else if (name.equals("diagnosedSeverity")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$diagnosedSeverity((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$diagnosedSeverity(null);
                }
            } else if (name.equals("tokenizedAnalysis")) {
                // A non-null value must be an array. The list is replaced with a new empty one,
                // each element is parsed by the EKGTokenizedAnalysis stream method and appended,
                // and endArray consumes the closing bracket.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$tokenizedAnalysis(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$tokenizedAnalysis(new RealmList<EKGTokenizedAnalysis>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EKGTokenizedAnalysis item = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmGet$tokenizedAnalysis().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("pdfFile")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$pdfFile(null);
                } else {
                    EKGFileObject item = io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$pdfFile(item);
                }
            } else if (name.equals("createdAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // skipValue consumes the null first, but the exception still abandons the
                    // whole parse.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'createdAt' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) obj).realmSet$createdAt((long) reader.nextLong());
                }
            } else {
                // Unknown names are skipped together with their whole value, so extra JSON fields
                // are tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm turns the unmanaged object, including its list items and file object, into
        // rows and returns the managed result.
        return realm.copyToRealm(obj);
    }

    /**
     * Order matters here. The thread-local context is filled with the row and column info, the
     * constructor reads it through realm$injectObjectContext, and the context is cleared so a
     * later construction cannot reuse this row. The false argument disables default values, since
     * the row already holds its data.
     */
    private static com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContexts.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(EKGOverReads.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy();
        objectContext.clear();
        return proxyObject;
    }

    public static EKGOverReads copyOrUpdate(Realm realm, EKGOverReadsColumnInfo columnInfo, EKGOverReads object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object managed by a Realm on another thread is rejected, and one managed by a Realm
        // at the same path is returned unchanged. Objects managed on this thread by a Realm at
        // another path fall through and are copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContexts.get();
        // The cache maps source objects to proxies already made during this copy run, so an object
        // reached twice through links is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGOverReads) cachedRealmObject;
        } else {
            // The schema declares no primary key, so a cache miss always leads to copy building a
            // new row. update only travels on to the linked classes.
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static EKGOverReads copy(Realm realm, EKGOverReadsColumnInfo columnInfo, EKGOverReads newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGOverReads) cachedRealmObject;
        } else {
            Table table = realm.getTable(EKGOverReads.class);
            // Scalar columns are staged in the builder and written when createNewObject makes the
            // row, so the row starts with all three values at once.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.reportAnalysisIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) newObject).realmGet$reportAnalysis());
            builder.addString(columnInfo.diagnosedSeverityIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) newObject).realmGet$diagnosedSeverity());
            builder.addInteger(columnInfo.createdAtIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) newObject).realmGet$createdAt());

            com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
            // The new proxy is cached before links are followed, so a cycle that leads back to
            // newObject resolves to this proxy instead of recursing forever.
            cache.put(newObject, realmObject);

            RealmList<EKGTokenizedAnalysis> tokenizedAnalysisList = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) newObject).realmGet$tokenizedAnalysis();
            if (tokenizedAnalysisList != null) {
                RealmList<EKGTokenizedAnalysis> tokenizedAnalysisRealmList = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmGet$tokenizedAnalysis();
                // The new row's list is cleared and refilled in source order. Each item is taken
                // from the cache if it was already copied, or else copied through the linked
                // class's copyOrUpdate with that class's column info.
                tokenizedAnalysisRealmList.clear();
                for (int i = 0; i < tokenizedAnalysisList.size(); i++) {
                    EKGTokenizedAnalysis tokenizedAnalysisItem = tokenizedAnalysisList.get(i);
                    EKGTokenizedAnalysis cachetokenizedAnalysis = (EKGTokenizedAnalysis) cache.get(tokenizedAnalysisItem);
                    if (cachetokenizedAnalysis != null) {
                        tokenizedAnalysisRealmList.add(cachetokenizedAnalysis);
                    } else {
                        tokenizedAnalysisRealmList.add(io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.EKGTokenizedAnalysisColumnInfo) realm.getSchema().getColumnInfo(EKGTokenizedAnalysis.class), tokenizedAnalysisItem, update, cache, flags));
                    }
                }
            }

            EKGFileObject pdfFileObj = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) newObject).realmGet$pdfFile();
            // A null source link is written as null explicitly; otherwise the cached or newly
            // copied file object is linked through the finished proxy's checked setter.
            if (pdfFileObj == null) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmSet$pdfFile(null);
            } else {
                EKGFileObject cachepdfFile = (EKGFileObject) cache.get(pdfFileObj);
                if (cachepdfFile != null) {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmSet$pdfFile(cachepdfFile);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmSet$pdfFile(io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.copyOrUpdate(realm, (io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.EKGFileObjectColumnInfo) realm.getSchema().getColumnInfo(EKGFileObject.class), pdfFileObj, update, cache, flags));
                }
            }

            return realmObject;
        }
    }

    /**
     * Returns the existing row index for an object already managed by a Realm at the same path.
     * Otherwise it creates a row and writes fields through native table calls without building a
     * proxy.
     */
    public static long insert(Realm realm, EKGOverReads object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EKGOverReads.class);
        long tableNativePtr = table.getNativePtr();
        EKGOverReadsColumnInfo columnInfo = (EKGOverReadsColumnInfo) realm.getSchema().getColumnInfo(EKGOverReads.class);
        long rowIndex = OsObject.createRow(table);
        // The row index is cached right after creation, so nested inserts that refer back to this
        // object link to the same row.
        cache.put(object, rowIndex);
        String realmGet$reportAnalysis = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$reportAnalysis();
        // Null strings are skipped, so the new row keeps the column's initial value instead of
        // having null written.
        if (realmGet$reportAnalysis != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reportAnalysisIndex, rowIndex, realmGet$reportAnalysis, false);
        }
        String realmGet$diagnosedSeverity = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$diagnosedSeverity();
        if (realmGet$diagnosedSeverity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.diagnosedSeverityIndex, rowIndex, realmGet$diagnosedSeverity, false);
        }
        RealmList<EKGTokenizedAnalysis> tokenizedAnalysisList = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$tokenizedAnalysis();
        // A null list leaves the row's list empty. Otherwise each item is resolved through the
        // cache or inserted recursively, and its row index is appended in order.
        if (tokenizedAnalysisList != null) {
            OsList tokenizedAnalysisOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tokenizedAnalysisIndex);
            for (EKGTokenizedAnalysis tokenizedAnalysisItem : tokenizedAnalysisList) {
                Long cacheItemIndextokenizedAnalysis = cache.get(tokenizedAnalysisItem);
                if (cacheItemIndextokenizedAnalysis == null) {
                    cacheItemIndextokenizedAnalysis = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insert(realm, tokenizedAnalysisItem, cache);
                }
                tokenizedAnalysisOsList.addRow(cacheItemIndextokenizedAnalysis);
            }
        }

        EKGFileObject pdfFileObj = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$pdfFile();
        // A null file object leaves the link unset; otherwise the cached or newly inserted row
        // index is linked.
        if (pdfFileObj != null) {
            Long cachepdfFile = cache.get(pdfFileObj);
            if (cachepdfFile == null) {
                cachepdfFile = io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, pdfFileObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pdfFileIndex, rowIndex, cachepdfFile, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.createdAtIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$createdAt(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert: column info and the table pointer are read once for the whole batch.
     * Objects already in the cache, including repeats within the same iterator, are skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EKGOverReads.class);
        long tableNativePtr = table.getNativePtr();
        EKGOverReadsColumnInfo columnInfo = (EKGOverReadsColumnInfo) realm.getSchema().getColumnInfo(EKGOverReads.class);
        EKGOverReads object = null;
        while (objects.hasNext()) {
            object = (EKGOverReads) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from the same path is recorded with its existing row index,
                    // so later links to it resolve without a new row.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$reportAnalysis = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$reportAnalysis();
                if (realmGet$reportAnalysis != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reportAnalysisIndex, rowIndex, realmGet$reportAnalysis, false);
                }
                String realmGet$diagnosedSeverity = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$diagnosedSeverity();
                if (realmGet$diagnosedSeverity != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.diagnosedSeverityIndex, rowIndex, realmGet$diagnosedSeverity, false);
                }
                RealmList<EKGTokenizedAnalysis> tokenizedAnalysisList = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$tokenizedAnalysis();
                if (tokenizedAnalysisList != null) {
                    OsList tokenizedAnalysisOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tokenizedAnalysisIndex);
                    for (EKGTokenizedAnalysis tokenizedAnalysisItem : tokenizedAnalysisList) {
                        Long cacheItemIndextokenizedAnalysis = cache.get(tokenizedAnalysisItem);
                        if (cacheItemIndextokenizedAnalysis == null) {
                            cacheItemIndextokenizedAnalysis = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insert(realm, tokenizedAnalysisItem, cache);
                        }
                        tokenizedAnalysisOsList.addRow(cacheItemIndextokenizedAnalysis);
                    }
                }

                EKGFileObject pdfFileObj = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$pdfFile();
                if (pdfFileObj != null) {
                    Long cachepdfFile = cache.get(pdfFileObj);
                    if (cachepdfFile == null) {
                        cachepdfFile = io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insert(realm, pdfFileObj, cache);
                    }
                    table.setLink(columnInfo.pdfFileIndex, rowIndex, cachepdfFile, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.createdAtIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$createdAt(), false);
            }
        }
    }

    /**
     * Like insert, but it writes every column explicitly, null included, and rebuilds the list
     * instead of only appending, so the row matches the object field by field.
     */
    public static long insertOrUpdate(Realm realm, EKGOverReads object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EKGOverReads.class);
        long tableNativePtr = table.getNativePtr();
        EKGOverReadsColumnInfo columnInfo = (EKGOverReadsColumnInfo) realm.getSchema().getColumnInfo(EKGOverReads.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$reportAnalysis = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$reportAnalysis();
        if (realmGet$reportAnalysis != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reportAnalysisIndex, rowIndex, realmGet$reportAnalysis, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.reportAnalysisIndex, rowIndex, false);
        }
        String realmGet$diagnosedSeverity = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$diagnosedSeverity();
        if (realmGet$diagnosedSeverity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.diagnosedSeverityIndex, rowIndex, realmGet$diagnosedSeverity, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.diagnosedSeverityIndex, rowIndex, false);
        }

        // The list is opened on the row just created, so its size is 0 here and the in-place
        // branch runs only when the source list is also empty. Example: a source list of 2 items
        // goes to the else branch, removeAll finds nothing to remove, and both row indices are
        // appended.
        OsList tokenizedAnalysisOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tokenizedAnalysisIndex);
        RealmList<EKGTokenizedAnalysis> tokenizedAnalysisList = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$tokenizedAnalysis();
        if (tokenizedAnalysisList != null && tokenizedAnalysisList.size() == tokenizedAnalysisOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = tokenizedAnalysisList.size();
            for (int i = 0; i < objects; i++) {
                EKGTokenizedAnalysis tokenizedAnalysisItem = tokenizedAnalysisList.get(i);
                Long cacheItemIndextokenizedAnalysis = cache.get(tokenizedAnalysisItem);
                if (cacheItemIndextokenizedAnalysis == null) {
                    // Nested items go through insertOrUpdate as well, so the whole reachable graph
                    // is written under the same null-writing rules.
                    cacheItemIndextokenizedAnalysis = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insertOrUpdate(realm, tokenizedAnalysisItem, cache);
                }
                tokenizedAnalysisOsList.setRow(i, cacheItemIndextokenizedAnalysis);
            }
        } else {
            tokenizedAnalysisOsList.removeAll();
            if (tokenizedAnalysisList != null) {
                for (EKGTokenizedAnalysis tokenizedAnalysisItem : tokenizedAnalysisList) {
                    Long cacheItemIndextokenizedAnalysis = cache.get(tokenizedAnalysisItem);
                    if (cacheItemIndextokenizedAnalysis == null) {
                        cacheItemIndextokenizedAnalysis = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insertOrUpdate(realm, tokenizedAnalysisItem, cache);
                    }
                    tokenizedAnalysisOsList.addRow(cacheItemIndextokenizedAnalysis);
                }
            }
        }

        EKGFileObject pdfFileObj = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$pdfFile();
        // A null file object clears the link explicitly instead of leaving it untouched.
        if (pdfFileObj != null) {
            Long cachepdfFile = cache.get(pdfFileObj);
            if (cachepdfFile == null) {
                cachepdfFile = io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, pdfFileObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.pdfFileIndex, rowIndex, cachepdfFile, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.pdfFileIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.createdAtIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$createdAt(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object steps. The inner size variable needs
     * the separate name objects2 because objects already names the iterator parameter.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(EKGOverReads.class);
        long tableNativePtr = table.getNativePtr();
        EKGOverReadsColumnInfo columnInfo = (EKGOverReadsColumnInfo) realm.getSchema().getColumnInfo(EKGOverReads.class);
        EKGOverReads object = null;
        while (objects.hasNext()) {
            object = (EKGOverReads) objects.next();
            // Objects met earlier in the batch or through links are skipped, so each source object
            // yields at most one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$reportAnalysis = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$reportAnalysis();
                if (realmGet$reportAnalysis != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reportAnalysisIndex, rowIndex, realmGet$reportAnalysis, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.reportAnalysisIndex, rowIndex, false);
                }
                String realmGet$diagnosedSeverity = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$diagnosedSeverity();
                if (realmGet$diagnosedSeverity != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.diagnosedSeverityIndex, rowIndex, realmGet$diagnosedSeverity, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.diagnosedSeverityIndex, rowIndex, false);
                }

                OsList tokenizedAnalysisOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.tokenizedAnalysisIndex);
                RealmList<EKGTokenizedAnalysis> tokenizedAnalysisList = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$tokenizedAnalysis();
                if (tokenizedAnalysisList != null && tokenizedAnalysisList.size() == tokenizedAnalysisOsList.size()) {
                    // For lists of equal lengths, set each element directly.
                    int objects2 = tokenizedAnalysisList.size();
                    for (int i = 0; i < objects2; i++) {
                        EKGTokenizedAnalysis tokenizedAnalysisItem = tokenizedAnalysisList.get(i);
                        Long cacheItemIndextokenizedAnalysis = cache.get(tokenizedAnalysisItem);
                        if (cacheItemIndextokenizedAnalysis == null) {
                            cacheItemIndextokenizedAnalysis = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insertOrUpdate(realm, tokenizedAnalysisItem, cache);
                        }
                        tokenizedAnalysisOsList.setRow(i, cacheItemIndextokenizedAnalysis);
                    }
                } else {
                    tokenizedAnalysisOsList.removeAll();
                    if (tokenizedAnalysisList != null) {
                        for (EKGTokenizedAnalysis tokenizedAnalysisItem : tokenizedAnalysisList) {
                            Long cacheItemIndextokenizedAnalysis = cache.get(tokenizedAnalysisItem);
                            if (cacheItemIndextokenizedAnalysis == null) {
                                cacheItemIndextokenizedAnalysis = io.realm.com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.insertOrUpdate(realm, tokenizedAnalysisItem, cache);
                            }
                            tokenizedAnalysisOsList.addRow(cacheItemIndextokenizedAnalysis);
                        }
                    }
                }

                EKGFileObject pdfFileObj = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$pdfFile();
                if (pdfFileObj != null) {
                    Long cachepdfFile = cache.get(pdfFileObj);
                    if (cachepdfFile == null) {
                        cachepdfFile = io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.insertOrUpdate(realm, pdfFileObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.pdfFileIndex, rowIndex, cachepdfFile, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.pdfFileIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.createdAtIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) object).realmGet$createdAt(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object down to maxDepth link levels, and returns null
     * past that depth or for a null input. The cache, keyed by the managed object, records the
     * shallowest depth at which each copy was filled.
     */
    public static EKGOverReads createDetachedCopy(EKGOverReads realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGOverReads unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EKGOverReads();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (EKGOverReads)cachedObject.object;
            }
            unmanagedObject = (EKGOverReads)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) unmanagedObject).realmSet$reportAnalysis(((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmGet$reportAnalysis());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) unmanagedObject).realmSet$diagnosedSeverity(((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmGet$diagnosedSeverity());
        // At the depth limit the list is set to null, so the copy holds null rather than an empty
        // list.
        if (currentDepth == maxDepth) {
            ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) unmanagedObject).realmSet$tokenizedAnalysis(null);
        } else {
            RealmList<EKGTokenizedAnalysis> managedtokenizedAnalysisList = ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmGet$tokenizedAnalysis();
            RealmList<EKGTokenizedAnalysis> unmanagedtokenizedAnalysisList = new RealmList<EKGTokenizedAnalysis>();
            ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) unmanagedObject).realmSet$tokenizedAnalysis(unmanagedtokenizedAnalysisList);
            // Every list element is copied one level deeper with the same cache, keeping the
            // source order.
            int nextDepth = currentDepth + 1;
            int size = managedtokenizedAnalysisList.size();
            for (int i = 0; i < size; i++) {
                EKGTokenizedAnalysis item = com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.createDetachedCopy(managedtokenizedAnalysisList.get(i), nextDepth, maxDepth, cache);
                unmanagedtokenizedAnalysisList.add(item);
            }
        }

        ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) unmanagedObject).realmSet$pdfFile(io.realm.com_elvodor_foresight_global_database_entities_vitals_EKGFileObjectRealmProxy.createDetachedCopy(((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmGet$pdfFile(), currentDepth + 1, maxDepth, cache));

        ((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) unmanagedObject).realmSet$createdAt(((com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxyInterface) realmObject).realmGet$createdAt());
        // The file link is handed to the EKGFileObject copy at currentDepth + 1 even when this
        // object sits at the limit, leaving that method's depth check to decide. createdAt is
        // copied at every depth.
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy, such as one whose row was deleted or whose Realm was closed, prints a
        // fixed marker instead of reading columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EKGOverReads = proxy[");
        stringBuilder.append("{reportAnalysis:");
        stringBuilder.append(realmGet$reportAnalysis());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{diagnosedSeverity:");
        stringBuilder.append(realmGet$diagnosedSeverity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tokenizedAnalysis:");
        // The list is printed only as its size, and the file link only as its type name or null,
        // so printing never walks linked objects. Example: two list entries and a set link print
        // as RealmList<EKGTokenizedAnalysis>[2] and EKGFileObject.
        stringBuilder.append("RealmList<EKGTokenizedAnalysis>[").append(realmGet$tokenizedAnalysis().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pdfFile:");
        stringBuilder.append(realmGet$pdfFile() != null ? "EKGFileObject" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash combines the Realm path, table name and row index, the same three values that
        // equals compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded to an int by XOR of its high and low halves; for row 5 the
        // high half is 0, so it contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only instances of exactly this proxy class can be equal, so an unmanaged EKGOverReads is
        // never equal to a proxy.
        if (o == null || com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy aEKGOverReads = (com_elvodor_foresight_global_database_entities_ekg_EKGOverReadsRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEKGOverReads.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEKGOverReads.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they point at the same row of the same table in the same
        // Realm file, whatever their field values.
        if (proxyState.getRow$realm().getIndex() != aEKGOverReads.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Matches the schema name used in createExpectedObjectSchemaInfo and in
     * EKGOverReadsColumnInfo.
     */
    public static String getSimpleClassName() {
        return "EKGOverReads";
    }

}
