/*
 * Maps a Symptoms record onto one table row with six columns: a long primary key (createdDate),
 * two nullable strings (timeZone, deviceType), two lists of links to SymptomData rows, and a
 * required boolean (isSynced). Instance accessors read and write that row through column indices
 * that SymptomsColumnInfo resolves from the schema by field name. Static helpers bring data in
 * from a JSONObject, from a streaming JsonReader, or from an object graph (copyOrUpdate, copy,
 * update). insert and insertOrUpdate write rows directly through native Table calls, and
 * createDetachedCopy builds a standalone copy cut off at a given depth. The recursive helpers
 * share an identity cache with the SymptomData proxy helpers, so each source object maps to one
 * row and cycles end. A proxy is only built in this file after the context in BaseRealm.h has been
 * filled with objectContext.a(realm, row, ...), and objectContext.a() clears that context right
 * after construction.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.SymptomData;
import com.elvodor.foresight.global.database.entities.user.Symptoms;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed view of one Symptoms row: each realmGet$/realmSet$ override goes to the row held in
 * proxyState instead of to plain fields, at the column offsets held in columnInfo.
 */
public class com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy extends Symptoms
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface {

    /**
     * Holds one column index per persisted field, looked up by name in the "Symptoms" object
     * schema, so accessors never depend on the physical column order.
     */
    static final class SymptomsColumnInfo extends ColumnInfo {

        long createdDateIndex;
        long timeZoneIndex;
        long normalSymptomsIndex;
        long manualSymptomsIndex;
        long deviceTypeIndex;
        long isSyncedIndex;
        /**
         * Comes from objectSchemaInfo.a() and is passed as the second argument to every
         * OsObjectBuilder built in copy and update.
         */
        long maxColumnIndex;

        SymptomsColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 passed to the superclass matches the six addColumnDetails calls below, so
            // adding a persisted field means raising this count and adding a matching line.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Symptoms");
            // Each call maps a Java field name to the schema property of the same name and returns
            // that column's index. Both arguments are identical here because no field is renamed.
            this.createdDateIndex = addColumnDetails("createdDate", "createdDate", objectSchemaInfo);
            this.timeZoneIndex = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.normalSymptomsIndex = addColumnDetails("normalSymptoms", "normalSymptoms", objectSchemaInfo);
            this.manualSymptomsIndex = addColumnDetails("manualSymptoms", "manualSymptoms", objectSchemaInfo);
            this.deviceTypeIndex = addColumnDetails("deviceType", "deviceType", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            // Read after all six columns are registered, so the value reflects the whole object
            // schema.
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies every index field from src to dst, including maxColumnIndex. Both casts fail with
         * ClassCastException unless both arguments are SymptomsColumnInfo, and any new index field
         * needs its own line here or it will be left stale.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SymptomsColumnInfo src = (SymptomsColumnInfo) rawSrc;
            SymptomsColumnInfo dst = (SymptomsColumnInfo) rawDst;
            dst.createdDateIndex = src.createdDateIndex;
            dst.timeZoneIndex = src.timeZoneIndex;
            dst.normalSymptomsIndex = src.normalSymptomsIndex;
            dst.manualSymptomsIndex = src.manualSymptomsIndex;
            dst.deviceTypeIndex = src.deviceTypeIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class initializes and then handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Stays null until realm$injectObjectContext runs. Every accessor, hashCode and equals
     * dereference it, so it must be set before any of them is used.
     */
    private ProxyState<Symptoms> proxyState;
    private SymptomsColumnInfo columnInfo;
    /**
     * Lazily created wrappers around the row's native lists, kept so that repeated realmGet$ calls
     * return the same RealmList instance.
     */
    private RealmList<SymptomData> normalSymptomsRealmList;
    private RealmList<SymptomData> manualSymptomsRealmList;

    /**
     * Each place in this file that constructs a proxy does so between objectContext.a(realm, row,
     * ...) and objectContext.a(), so the context read in realm$injectObjectContext already
     * describes the target row.
     */
    com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The column info comes from the context rather than from the realm, so it must be the
        // SymptomsColumnInfo that the caller passed to objectContext.a(...), or this cast fails.
        this.columnInfo = (SymptomsColumnInfo) context.c();
        this.proxyState = new ProxyState<Symptoms>(this);
        // Passes four values from the context (e, f, b and d) into the new ProxyState in this
        // fixed order. Changing the order would hand the wrong value to each overload.
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public long realmGet$createdDate() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.createdDateIndex);
    }

    @Override
    public void realmSet$createdDate(long value) {
        if (proxyState.f()) {
            // Primary Key
            return;
        }
        proxyState.c().b();
        throw new RealmException("Primary key field 'createdDate' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$timeZone() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.timeZoneIndex);
    }

    @Override
    public void realmSet$timeZone(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                // Null and non-null use different Table.a overloads; the extra boolean true is
                // passed on both.
                row.getTable().a(columnInfo.timeZoneIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.timeZoneIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        // timeZone is nullable in the schema, so null becomes setNull instead of being passed to
        // setString.
        if (value == null) {
            proxyState.d().setNull(columnInfo.timeZoneIndex);
            return;
        }
        proxyState.d().setString(columnInfo.timeZoneIndex, value);
    }

    @Override
    public RealmList<SymptomData> realmGet$normalSymptoms() {
        proxyState.c().b();
        // use the cached value if available
        if (normalSymptomsRealmList != null) {
            return normalSymptomsRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.normalSymptomsIndex);
            normalSymptomsRealmList = new RealmList<SymptomData>(SymptomData.class, osList, proxyState.c());
            return normalSymptomsRealmList;
        }
    }

    @Override
    public void realmSet$normalSymptoms(RealmList<SymptomData> value) {
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("normalSymptoms")) {
                return;
            }
            // Only runs when value is non-null and value.b() is false. Null and managed items are
            // kept as they are, and each unmanaged item is replaced by what realm.a(item, no
            // flags) returns, so the loop below can read a row index from every element. Order and
            // list length are preserved.
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<SymptomData> original = value;
                value = new RealmList<SymptomData>();
                for (SymptomData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.normalSymptomsIndex);
        // Example: assigning a 3-element list to a stored list of length 3 overwrites slots 0 to 2
        // with d(i, index). Assigning 2 elements to a stored list of 3 takes the else branch: e()
        // runs, then b() is called twice.
        if (value != null && value.size() == osList.f()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int listCount = value.size();
            for (int i = 0; i < listCount; i++) {
                SymptomData linkedObject = value.get(i);
                // proxyState.a(linkedObject) runs on each element before its row is read. The cast
                // on the next line throws ClassCastException for any element that is not a
                // RealmObjectProxy.
                proxyState.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            // e() runs before the null check, so a null value still reaches e() and then the
            // method returns without appending anything.
            osList.e();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SymptomData linkedObject = value.get(i);
                proxyState.a(linkedObject);
                // Appends the linked object's row index, not the object itself, so the list stores
                // links to existing SymptomData rows.
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    @Override
    public RealmList<SymptomData> realmGet$manualSymptoms() {
        proxyState.c().b();
        // use the cached value if available
        if (manualSymptomsRealmList != null) {
            return manualSymptomsRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.manualSymptomsIndex);
            manualSymptomsRealmList = new RealmList<SymptomData>(SymptomData.class, osList, proxyState.c());
            return manualSymptomsRealmList;
        }
    }

    @Override
    public void realmSet$manualSymptoms(RealmList<SymptomData> value) {
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("manualSymptoms")) {
                return;
            }
            // Unmanaged items are replaced by what realm.a(item, no flags) returns; null and
            // managed items are kept, so every element can give a row index below.
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<SymptomData> original = value;
                value = new RealmList<SymptomData>();
                for (SymptomData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.manualSymptomsIndex);
        // Equal lengths overwrite slot by slot with d(i, index); otherwise e() runs and each
        // element is appended with b(). A null value stops right after e().
        if (value != null && value.size() == osList.f()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int listCount = value.size();
            for (int i = 0; i < listCount; i++) {
                SymptomData linkedObject = value.get(i);
                proxyState.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                SymptomData linkedObject = value.get(i);
                proxyState.a(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    @Override
    public String realmGet$deviceType() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.deviceTypeIndex);
    }

    @Override
    public void realmSet$deviceType(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.deviceTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.deviceTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.deviceTypeIndex);
            return;
        }
        proxyState.d().setString(columnInfo.deviceTypeIndex, value);
    }

    @Override
    public boolean realmGet$isSynced() {
        // isSynced is required in the schema, so the primitive read never has to handle null.
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isSyncedIndex);
    }

    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // Under proxyState.f(), writes go through the Table overload that takes column, row
            // index, value and true, and are skipped while proxyState.a() is false.
            row.getTable().a(columnInfo.isSyncedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        proxyState.d().setBoolean(columnInfo.isSyncedIndex, value);
    }

    /**
     * Declares the schema this proxy expects: "Symptoms" with six properties. createdDate is an
     * integer primary key that is indexed and required; both strings are optional; isSynced is
     * required; both lists link to the "SymptomData" class.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 6 matches the six builder.a calls below; keep both in step when fields change.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Symptoms", 6, 0);
        builder.a("createdDate", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED);
        builder.a("timeZone", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // List properties take the linked class name instead of the primary/indexed/required
        // flags, so a renamed SymptomData schema must be changed here too.
        builder.a("normalSymptoms", RealmFieldType.LIST, "SymptomData");
        builder.a("manualSymptoms", RealmFieldType.LIST, "SymptomData");
        builder.a("deviceType", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.a("isSynced", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the single instance built at class initialization, not a fresh schema each time.
        return expectedObjectSchemaInfo;
    }

    public static SymptomsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Resolves every column index against the given schema right away, so the schema must
        // already contain the "Symptoms" object.
        return new SymptomsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "Symptoms";
    }

    public static Symptoms createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 matches the two list fields that can be added below. The list is passed to
        // realm.a(...) when creating a row.
        final List<String> excludeFields = new ArrayList<String>(2);
        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy obj = null;
        if (update) {
            Table table = realm.a(Symptoms.class);
            SymptomsColumnInfo columnInfo = (SymptomsColumnInfo) realm.k().a(Symptoms.class);
            long pkColumnIndex = columnInfo.createdDateIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null or missing createdDate leaves rowIndex at NO_MATCH, so the update lookup
            // is skipped and control falls through to the create branch.
            if (!json.isNull("createdDate")) {
                rowIndex = table.a(pkColumnIndex, json.getLong("createdDate"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                // The context is filled only for the proxy constructor. The finally block clears
                // it even if construction throws, so no later construction on this thread sees
                // this row.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(Symptoms.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // Each list key that appears in the JSON is named in excludeFields when the row is
            // created; the list is then filled from the JSON further below.
            if (json.has("normalSymptoms")) {
                excludeFields.add("normalSymptoms");
            }
            if (json.has("manualSymptoms")) {
                excludeFields.add("manualSymptoms");
            }
            if (json.has("createdDate")) {
                // An explicit JSON null key is passed to realm.a(...) as null, while a numeric key
                // is read with getLong.
                if (json.isNull("createdDate")) {
                    obj = (com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy) realm.a(Symptoms.class, null, true, excludeFields);
                } else {
                    obj = (com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy) realm.a(Symptoms.class, json.getLong("createdDate"), true, excludeFields);
                }
            } else {
                // A missing key only throws here, on the create path. When update is true and an
                // existing row was matched, this branch is never reached.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'createdDate'.");
            }
        }

        if (json.has("timeZone")) {
            // Absent key: field untouched. Explicit null: field cleared. Any other value is read
            // with getString.
            if (json.isNull("timeZone")) {
                obj.realmSet$timeZone(null);
            } else {
                obj.realmSet$timeZone((String) json.getString("timeZone"));
            }
        }
        if (json.has("normalSymptoms")) {
            // An explicit null calls the list setter with null; otherwise the current list is
            // cleared and rebuilt in array order.
            if (json.isNull("normalSymptoms")) {
                obj.realmSet$normalSymptoms(null);
            } else {
                obj.realmGet$normalSymptoms().clear();
                JSONArray array = json.getJSONArray("normalSymptoms");
                for (int i = 0; i < array.length(); i++) {
                    // Each element becomes a SymptomData row through that proxy's own JSON
                    // importer with the same update flag. For example, an array of two objects
                    // clears the list and then appends two rows.
                    SymptomData item = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$normalSymptoms().add(item);
                }
            }
        }
        if (json.has("manualSymptoms")) {
            // Same handling as normalSymptoms: null goes through the setter, and an array clears
            // the list and appends one recursively imported SymptomData per element.
            if (json.isNull("manualSymptoms")) {
                obj.realmSet$manualSymptoms(null);
            } else {
                obj.realmGet$manualSymptoms().clear();
                JSONArray array = json.getJSONArray("manualSymptoms");
                for (int i = 0; i < array.length(); i++) {
                    SymptomData item = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$manualSymptoms().add(item);
                }
            }
        }
        if (json.has("deviceType")) {
            // deviceType is nullable, so an explicit JSON null is stored as null.
            if (json.isNull("deviceType")) {
                obj.realmSet$deviceType(null);
            } else {
                obj.realmSet$deviceType((String) json.getString("deviceType"));
            }
        }
        if (json.has("isSynced")) {
            // isSynced is required, so an explicit null throws IllegalArgumentException; an absent
            // key leaves the stored boolean as it is.
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                obj.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Symptoms createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set once a non-null createdDate has been read. Its absence is only detected after the
        // whole object has been consumed.
        boolean jsonHasPrimaryKey = false;
        final Symptoms obj = new Symptoms();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("createdDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, which leaves the reader
                    // positioned after the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'createdDate' to null.");
                } else {
                    // Called on a plain Symptoms instance, so this is that class's own setter
                    // rather than the proxy's primary-key setter, which throws.
                    obj.realmSet$createdDate((long) reader.nextLong());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("timeZone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$timeZone(null);
                } else {
                    obj.realmSet$timeZone((String) reader.nextString());
                }
            } else if (name.equals("normalSymptoms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$normalSymptoms(null);
                } else {
                    // A fresh empty list is installed first, and each item read is appended
                    // through the getter, so the order in the stream is kept.
                    obj.realmSet$normalSymptoms(new RealmList<SymptomData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element is read by the SymptomData proxy's stream importer,
                        // which consumes that element's whole object from the same reader.
                        SymptomData item = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$normalSymptoms().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("manualSymptoms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$manualSymptoms(null);
                } else {
                    // Same pattern as normalSymptoms: install an empty list, then append one
                    // streamed SymptomData per array element until the array ends.
                    obj.realmSet$manualSymptoms(new RealmList<SymptomData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SymptomData item = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$manualSymptoms().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("deviceType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceType(null);
                } else {
                    obj.realmSet$deviceType((String) reader.nextString());
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // As with createdDate, the null value is skipped before throwing because the
                    // field is required.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                } else {
                    obj.realmSet$isSynced((boolean) reader.nextBoolean());
                }
            } else {
                // Skipping the value of an unknown name keeps the reader aligned for the next
                // name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so a stream without createdDate is read to the end of the
        // object before it fails.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'createdDate'.");
        }
        return realm.a(obj);
    }

    /**
     * Returns a Symptoms backed by a row in this realm. A managed source from the same path is
     * returned unchanged. A source already in cache returns the cached proxy. With update true and
     * a row matching createdDate, that row is overwritten by update; otherwise copy creates a new
     * row.
     */
    public static Symptoms copyOrUpdate(Realm realm, SymptomsColumnInfo columnInfo, Symptoms object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // Only row-backed proxies have a non-null proxyState.c(). Plain Symptoms instances and
            // unbound proxies skip this check.
            if (cachedRealmObject.realmGet$proxyState().c() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().c();
                // When field a of the source's realm differs from field a of the target realm, the
                // copy is refused with IllegalArgumentException.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this file, so it is returned as is
                // with no copy and no cache entry.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // Reusing a cached result lets a graph that refers to the same Symptoms twice map both
        // references to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Symptoms) cachedRealmObject;
        }

        Symptoms realmObject = null;
        boolean canUpdate = update;

        if (canUpdate) {
            Table table = realm.a(Symptoms.class);
            long pkColumnIndex = columnInfo.createdDateIndex;
            long rowIndex = table.a(pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
            // No row with this key: the flag falls back to false so copy is used, while the
            // original update value is still passed down to the list items.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy();
                    // The proxy is cached before update runs, so a reference cycle that comes back
                    // to this object finds it in the cache instead of looping.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Always clears the context filled above, even if the constructor throws.
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static Symptoms copy(Realm realm,
        SymptomsColumnInfo columnInfo,
        Symptoms newObject,
        boolean update,
        Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        // A second visit to the same source returns the proxy from the first visit, which also
        // ends cycles.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Symptoms) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface unmanagedSource = (com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) newObject;

        Table table = realm.a(Symptoms.class);
        // The builder collects column values for the new row; flags is passed through unchanged
        // from the caller.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.createdDateIndex, unmanagedSource.realmGet$createdDate());
        // Nullable strings are passed to the builder as they are, null included.
        builder.a(columnInfo.timeZoneIndex, unmanagedSource.realmGet$timeZone());
        builder.a(columnInfo.deviceTypeIndex, unmanagedSource.realmGet$deviceType());
        builder.a(columnInfo.isSyncedIndex, unmanagedSource.realmGet$isSynced());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to correctly resolve any cyclic references.
        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        cache.put(newObject, realmObjectCopy);

        RealmList<SymptomData> normalSymptomsList = unmanagedSource.realmGet$normalSymptoms();
        // A null source list leaves the new row's list as builder.a() created it. A non-null one
        // clears it and appends in source order, so duplicates in the source stay duplicated.
        if (normalSymptomsList != null) {
            RealmList<SymptomData> normalSymptomsRealmList = realmObjectCopy.realmGet$normalSymptoms();
            normalSymptomsRealmList.clear();
            for (int i = 0; i < normalSymptomsList.size(); i++) {
                SymptomData normalSymptomsItem = normalSymptomsList.get(i);
                // Items already mapped in this operation are linked to their existing proxy, so a
                // SymptomData shared by both lists becomes one row.
                SymptomData cachenormalSymptoms = (SymptomData) cache.get(normalSymptomsItem);
                if (cachenormalSymptoms != null) {
                    normalSymptomsRealmList.add(cachenormalSymptoms);
                } else {
                    // Uncached items are copied or updated with the same update flag and flags;
                    // that call also adds them to cache for later reuse.
                    normalSymptomsRealmList.add(com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.SymptomDataColumnInfo) realm.k().a(SymptomData.class), normalSymptomsItem, update, cache, flags));
                }
            }
        }

        RealmList<SymptomData> manualSymptomsList = unmanagedSource.realmGet$manualSymptoms();
        // Same procedure as normalSymptoms, using the manualSymptoms column of the new row.
        if (manualSymptomsList != null) {
            RealmList<SymptomData> manualSymptomsRealmList = realmObjectCopy.realmGet$manualSymptoms();
            manualSymptomsRealmList.clear();
            for (int i = 0; i < manualSymptomsList.size(); i++) {
                SymptomData manualSymptomsItem = manualSymptomsList.get(i);
                SymptomData cachemanualSymptoms = (SymptomData) cache.get(manualSymptomsItem);
                if (cachemanualSymptoms != null) {
                    manualSymptomsRealmList.add(cachemanualSymptoms);
                } else {
                    manualSymptomsRealmList.add(com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.SymptomDataColumnInfo) realm.k().a(SymptomData.class), manualSymptomsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Wraps row in a new proxy by filling the context for the constructor, then clearing it. The
     * column info comes from realm.k().a(Symptoms.class).
     */
    private static com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(Symptoms.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Writes object as a row through native Table calls without creating a proxy, and returns the
     * row index. A managed object from the same path returns its own row index right away and is
     * not added to cache.
     */
    public static long insert(Realm realm, Symptoms object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(Symptoms.class);
        long tableNativePtr = table.getNativePtr();
        SymptomsColumnInfo columnInfo = (SymptomsColumnInfo) realm.k().a(Symptoms.class);
        long pkColumnIndex = columnInfo.createdDateIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate();
        if (primaryKeyValue != null) {
            // Looks up an existing row whose createdDate equals the object's key.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
        }
        // A new row is created with the key when none matches. When one does match, the key value
        // is passed to Table.a and the code then goes on to write into that row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
        } else {
            Table.a(primaryKeyValue);
        }
        // The row index is cached before the lists are written, so a SymptomData that links back
        // to this object resolves to this row.
        cache.put(object, rowIndex);
        String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$timeZone();
        // insert writes only non-null strings, so a null timeZone leaves the column unwritten.
        // insertOrUpdate, by contrast, writes an explicit null.
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
        }
        RealmList<SymptomData> realmGet$normalSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$normalSymptoms();
        if (realmGet$normalSymptoms != null) {
            // Each item appends a row index: the cached one if this object was already written in
            // this operation, otherwise the result of a recursive SymptomData insert.
            OsList osList = new OsList(table.i(rowIndex), columnInfo.normalSymptomsIndex);
            for (SymptomData linknormalSymptomsItem : realmGet$normalSymptoms) {
                Long cacheItemIndexnormalSymptoms = cache.get(linknormalSymptomsItem);
                if (cacheItemIndexnormalSymptoms == null) {
                    cacheItemIndexnormalSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insert(realm, linknormalSymptomsItem, cache);
                }
                osList.b(cacheItemIndexnormalSymptoms.longValue());
            }
        }
        // Same as normalSymptoms for the manualSymptoms column; nothing is cleared first, items
        // are only appended.
        RealmList<SymptomData> realmGet$manualSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$manualSymptoms();
        if (realmGet$manualSymptoms != null) {
            OsList osList = new OsList(table.i(rowIndex), columnInfo.manualSymptomsIndex);
            for (SymptomData linkmanualSymptomsItem : realmGet$manualSymptoms) {
                Long cacheItemIndexmanualSymptoms = cache.get(linkmanualSymptomsItem);
                if (cacheItemIndexmanualSymptoms == null) {
                    cacheItemIndexmanualSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insert(realm, linkmanualSymptomsItem, cache);
                }
                osList.b(cacheItemIndexmanualSymptoms.longValue());
            }
        }
        String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$deviceType();
        if (realmGet$deviceType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
        }
        // The boolean is always written because a primitive has no null case to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$isSynced(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert. Table, native pointer and column info are fetched once and reused for
     * every object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(Symptoms.class);
        long tableNativePtr = table.getNativePtr();
        SymptomsColumnInfo columnInfo = (SymptomsColumnInfo) realm.k().a(Symptoms.class);
        long pkColumnIndex = columnInfo.createdDateIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = null;
        while (objects.hasNext()) {
            Symptoms object = (Symptoms) objects.next();
            // An object already present in cache was written earlier in this operation, for
            // example as part of another graph, so it is skipped.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                // A managed object from the same path only records its existing row index in
                // cache, so later links to it resolve without a write.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
            } else {
                // A matching key sends the value to Table.a, as in the single-object insert, and
                // the code then writes into the matched row.
                Table.a(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$timeZone();
            if (realmGet$timeZone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
            }
            RealmList<SymptomData> realmGet$normalSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$normalSymptoms();
            if (realmGet$normalSymptoms != null) {
                OsList osList = new OsList(table.i(rowIndex), columnInfo.normalSymptomsIndex);
                for (SymptomData linknormalSymptomsItem : realmGet$normalSymptoms) {
                    Long cacheItemIndexnormalSymptoms = cache.get(linknormalSymptomsItem);
                    if (cacheItemIndexnormalSymptoms == null) {
                        cacheItemIndexnormalSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insert(realm, linknormalSymptomsItem, cache);
                    }
                    osList.b(cacheItemIndexnormalSymptoms.longValue());
                }
            }
            RealmList<SymptomData> realmGet$manualSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$manualSymptoms();
            if (realmGet$manualSymptoms != null) {
                OsList osList = new OsList(table.i(rowIndex), columnInfo.manualSymptomsIndex);
                for (SymptomData linkmanualSymptomsItem : realmGet$manualSymptoms) {
                    Long cacheItemIndexmanualSymptoms = cache.get(linkmanualSymptomsItem);
                    if (cacheItemIndexmanualSymptoms == null) {
                        cacheItemIndexmanualSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insert(realm, linkmanualSymptomsItem, cache);
                    }
                    osList.b(cacheItemIndexmanualSymptoms.longValue());
                }
            }
            String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$deviceType();
            if (realmGet$deviceType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
            }
            // Each pass through the loop writes the same columns as the single-object insert, with
            // null strings left unwritten.
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$isSynced(), false);
        }
    }

    /**
     * Like insert, but a matching row is reused without the Table.a call, null strings are written
     * as explicit nulls, and both link lists are made equal to the source lists.
     */
    public static long insertOrUpdate(Realm realm, Symptoms object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(Symptoms.class);
        long tableNativePtr = table.getNativePtr();
        SymptomsColumnInfo columnInfo = (SymptomsColumnInfo) realm.k().a(Symptoms.class);
        long pkColumnIndex = columnInfo.createdDateIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
        }
        cache.put(object, rowIndex);
        String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$timeZone();
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
        } else {
            // Clears a stored string when the source value is null, so the row ends up matching
            // the object exactly.
            Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, false);
        }
        // The native list is opened on the row whether or not the source list is null, so a null
        // source list still leads to e() on the stored list.
        OsList normalSymptomsOsList = new OsList(table.i(rowIndex), columnInfo.normalSymptomsIndex);
        RealmList<SymptomData> realmGet$normalSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$normalSymptoms();
        // Same equal-size rule as the setters. For example, a 4-item source over a 4-item stored
        // list is written slot by slot with d(i, index); a 2-item source over 4 goes through e()
        // and two appends.
        if (realmGet$normalSymptoms != null && realmGet$normalSymptoms.size() == normalSymptomsOsList.f()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = realmGet$normalSymptoms.size();
            for (int i = 0; i < objects; i++) {
                SymptomData linknormalSymptomsItem = realmGet$normalSymptoms.get(i);
                Long cacheItemIndexnormalSymptoms = cache.get(linknormalSymptomsItem);
                if (cacheItemIndexnormalSymptoms == null) {
                    // Missing items are written with SymptomData insertOrUpdate, which also caches
                    // them, so an item shared by both lists is written once.
                    cacheItemIndexnormalSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linknormalSymptomsItem, cache);
                }
                normalSymptomsOsList.d(i, cacheItemIndexnormalSymptoms.longValue());
            }
        } else {
            normalSymptomsOsList.e();
            if (realmGet$normalSymptoms != null) {
                for (SymptomData linknormalSymptomsItem : realmGet$normalSymptoms) {
                    Long cacheItemIndexnormalSymptoms = cache.get(linknormalSymptomsItem);
                    if (cacheItemIndexnormalSymptoms == null) {
                        cacheItemIndexnormalSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linknormalSymptomsItem, cache);
                    }
                    normalSymptomsOsList.b(cacheItemIndexnormalSymptoms.longValue());
                }
            }
        }
        // Same synchronization for manualSymptoms: in-place when the sizes match, otherwise e()
        // then appends, with nothing appended for a null source.
        OsList manualSymptomsOsList = new OsList(table.i(rowIndex), columnInfo.manualSymptomsIndex);
        RealmList<SymptomData> realmGet$manualSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$manualSymptoms();
        if (realmGet$manualSymptoms != null && realmGet$manualSymptoms.size() == manualSymptomsOsList.f()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = realmGet$manualSymptoms.size();
            for (int i = 0; i < objects; i++) {
                SymptomData linkmanualSymptomsItem = realmGet$manualSymptoms.get(i);
                Long cacheItemIndexmanualSymptoms = cache.get(linkmanualSymptomsItem);
                if (cacheItemIndexmanualSymptoms == null) {
                    cacheItemIndexmanualSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linkmanualSymptomsItem, cache);
                }
                manualSymptomsOsList.d(i, cacheItemIndexmanualSymptoms.longValue());
            }
        } else {
            manualSymptomsOsList.e();
            if (realmGet$manualSymptoms != null) {
                for (SymptomData linkmanualSymptomsItem : realmGet$manualSymptoms) {
                    Long cacheItemIndexmanualSymptoms = cache.get(linkmanualSymptomsItem);
                    if (cacheItemIndexmanualSymptoms == null) {
                        cacheItemIndexmanualSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linkmanualSymptomsItem, cache);
                    }
                    manualSymptomsOsList.b(cacheItemIndexmanualSymptoms.longValue());
                }
            }
        }
        String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$deviceType();
        if (realmGet$deviceType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
        } else {
            // A null deviceType is written as an explicit null, overwriting any earlier value.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$isSynced(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It skips cached objects, records the row index of same-path
     * managed objects, and otherwise runs the per-object steps of insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(Symptoms.class);
        long tableNativePtr = table.getNativePtr();
        SymptomsColumnInfo columnInfo = (SymptomsColumnInfo) realm.k().a(Symptoms.class);
        long pkColumnIndex = columnInfo.createdDateIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = null;
        while (objects.hasNext()) {
            Symptoms object = (Symptoms) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$createdDate());
            }
            cache.put(object, rowIndex);
            String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$timeZone();
            if (realmGet$timeZone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, false);
            }
            // Per object, the native list is opened on that object's row and synchronized with the
            // same size rule as in the single-object version.
            OsList normalSymptomsOsList = new OsList(table.i(rowIndex), columnInfo.normalSymptomsIndex);
            RealmList<SymptomData> realmGet$normalSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$normalSymptoms();
            if (realmGet$normalSymptoms != null && realmGet$normalSymptoms.size() == normalSymptomsOsList.f()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objectCount = realmGet$normalSymptoms.size();
                for (int i = 0; i < objectCount; i++) {
                    SymptomData linknormalSymptomsItem = realmGet$normalSymptoms.get(i);
                    Long cacheItemIndexnormalSymptoms = cache.get(linknormalSymptomsItem);
                    if (cacheItemIndexnormalSymptoms == null) {
                        cacheItemIndexnormalSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linknormalSymptomsItem, cache);
                    }
                    normalSymptomsOsList.d(i, cacheItemIndexnormalSymptoms.longValue());
                }
            } else {
                normalSymptomsOsList.e();
                if (realmGet$normalSymptoms != null) {
                    for (SymptomData linknormalSymptomsItem : realmGet$normalSymptoms) {
                        Long cacheItemIndexnormalSymptoms = cache.get(linknormalSymptomsItem);
                        if (cacheItemIndexnormalSymptoms == null) {
                            cacheItemIndexnormalSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linknormalSymptomsItem, cache);
                        }
                        normalSymptomsOsList.b(cacheItemIndexnormalSymptoms.longValue());
                    }
                }
            }
            // Same synchronization for the manualSymptoms column of the current row.
            OsList manualSymptomsOsList = new OsList(table.i(rowIndex), columnInfo.manualSymptomsIndex);
            RealmList<SymptomData> realmGet$manualSymptoms = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$manualSymptoms();
            if (realmGet$manualSymptoms != null && realmGet$manualSymptoms.size() == manualSymptomsOsList.f()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objectCount = realmGet$manualSymptoms.size();
                for (int i = 0; i < objectCount; i++) {
                    SymptomData linkmanualSymptomsItem = realmGet$manualSymptoms.get(i);
                    Long cacheItemIndexmanualSymptoms = cache.get(linkmanualSymptomsItem);
                    if (cacheItemIndexmanualSymptoms == null) {
                        cacheItemIndexmanualSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linkmanualSymptomsItem, cache);
                    }
                    manualSymptomsOsList.d(i, cacheItemIndexmanualSymptoms.longValue());
                }
            } else {
                manualSymptomsOsList.e();
                if (realmGet$manualSymptoms != null) {
                    for (SymptomData linkmanualSymptomsItem : realmGet$manualSymptoms) {
                        Long cacheItemIndexmanualSymptoms = cache.get(linkmanualSymptomsItem);
                        if (cacheItemIndexmanualSymptoms == null) {
                            cacheItemIndexmanualSymptoms = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.insertOrUpdate(realm, linkmanualSymptomsItem, cache);
                        }
                        manualSymptomsOsList.b(cacheItemIndexmanualSymptoms.longValue());
                    }
                }
            }
            String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$deviceType();
            if (realmGet$deviceType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
            } else {
                // As in the single-object version, null strings overwrite existing values with
                // null.
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) object).realmGet$isSynced(), false);
        }
    }

    /**
     * Builds a plain, unmanaged Symptoms holding the row's values. Depth counts link hops from the
     * root; lists are followed only below maxDepth. For example, with maxDepth 1 the root copies
     * its lists, while each SymptomData at depth 1 gets null for its own links.
     */
    public static Symptoms createDetachedCopy(Symptoms realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null, so list items past the
        // limit become null entries.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Symptoms unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Symptoms();
            // The new copy is cached with its depth before its fields are filled, so a cycle back
            // to this row returns the same copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Seen before at the same or a smaller depth: that copy already followed links at
                // least as far, so it is returned without being filled again.
                return (Symptoms) cachedObject.b;
            } else {
                // Seen before only at a greater depth: the same instance is reused, its recorded
                // depth is lowered, and its fields are filled again below so that deeper links are
                // now copied.
                unmanagedObject = (Symptoms) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) realmObject;
        // Called on the plain copy, so the primary key is set without the proxy's throwing setter.
        unmanagedCopy.realmSet$createdDate(realmSource.realmGet$createdDate());
        unmanagedCopy.realmSet$timeZone(realmSource.realmGet$timeZone());

        // Deep copy of normalSymptoms
        if (currentDepth == maxDepth) {
            // At the limit the list becomes null rather than empty. For example, maxDepth 0 gives
            // a root with scalar values but null normalSymptoms and manualSymptoms.
            unmanagedCopy.realmSet$normalSymptoms(null);
        } else {
            RealmList<SymptomData> managednormalSymptomsList = realmSource.realmGet$normalSymptoms();
            RealmList<SymptomData> unmanagednormalSymptomsList = new RealmList<SymptomData>();
            // The empty list is attached before the items are copied, so the copy already has its
            // list even while recursion is still running.
            unmanagedCopy.realmSet$normalSymptoms(unmanagednormalSymptomsList);
            int nextDepth = currentDepth + 1;
            int size = managednormalSymptomsList.size();
            for (int i = 0; i < size; i++) {
                // Each item is copied one level deeper with the same cache, so SymptomData shared
                // between the lists or reached twice becomes one copy.
                SymptomData item = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createDetachedCopy(managednormalSymptomsList.get(i), nextDepth, maxDepth, cache);
                unmanagednormalSymptomsList.add(item);
            }
        }

        // Deep copy of manualSymptoms
        if (currentDepth == maxDepth) {
            // Same depth rule for manualSymptoms: null at the limit, otherwise an item-by-item
            // detached copy at the next depth.
            unmanagedCopy.realmSet$manualSymptoms(null);
        } else {
            RealmList<SymptomData> managedmanualSymptomsList = realmSource.realmGet$manualSymptoms();
            RealmList<SymptomData> unmanagedmanualSymptomsList = new RealmList<SymptomData>();
            unmanagedCopy.realmSet$manualSymptoms(unmanagedmanualSymptomsList);
            int nextDepth = currentDepth + 1;
            int size = managedmanualSymptomsList.size();
            for (int i = 0; i < size; i++) {
                SymptomData item = com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.createDetachedCopy(managedmanualSymptomsList.get(i), nextDepth, maxDepth, cache);
                unmanagedmanualSymptomsList.add(item);
            }
        }
        // Scalar fields other than the key are copied after the lists; the order does not change
        // the result.
        unmanagedCopy.realmSet$deviceType(realmSource.realmGet$deviceType());
        unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row behind realmObject with the values of newObject
     * and returns realmObject itself. List items are resolved with update forced to true, and
     * builder.b() is called only once all six columns have been added.
     */
    static Symptoms update(Realm realm, SymptomsColumnInfo columnInfo, Symptoms realmObject, Symptoms newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxyInterface) newObject;
        Table table = realm.a(Symptoms.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        // The key is written again with the value used to find this row, so it does not change.
        builder.a(columnInfo.createdDateIndex, realmObjectSource.realmGet$createdDate());
        builder.a(columnInfo.timeZoneIndex, realmObjectSource.realmGet$timeZone());

        RealmList<SymptomData> normalSymptomsList = realmObjectSource.realmGet$normalSymptoms();
        // Each source item is taken from cache or copied/updated with update true, so existing
        // SymptomData rows with matching data are overwritten instead of duplicated.
        if (normalSymptomsList != null) {
            RealmList<SymptomData> normalSymptomsManagedCopy = new RealmList<SymptomData>();
            for (int i = 0; i < normalSymptomsList.size(); i++) {
                SymptomData normalSymptomsItem = normalSymptomsList.get(i);
                SymptomData cachenormalSymptoms = (SymptomData) cache.get(normalSymptomsItem);
                if (cachenormalSymptoms != null) {
                    normalSymptomsManagedCopy.add(cachenormalSymptoms);
                } else {
                    normalSymptomsManagedCopy.add(com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.SymptomDataColumnInfo) realm.k().a(SymptomData.class), normalSymptomsItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.normalSymptomsIndex, normalSymptomsManagedCopy);
        } else {
            // A null source list is written as an empty list, so update clears the stored links
            // instead of leaving them as they were.
            builder.c(columnInfo.normalSymptomsIndex, new RealmList<SymptomData>());
        }

        RealmList<SymptomData> manualSymptomsList = realmObjectSource.realmGet$manualSymptoms();
        if (manualSymptomsList != null) {
            RealmList<SymptomData> manualSymptomsManagedCopy = new RealmList<SymptomData>();
            for (int i = 0; i < manualSymptomsList.size(); i++) {
                SymptomData manualSymptomsItem = manualSymptomsList.get(i);
                SymptomData cachemanualSymptoms = (SymptomData) cache.get(manualSymptomsItem);
                if (cachemanualSymptoms != null) {
                    manualSymptomsManagedCopy.add(cachemanualSymptoms);
                } else {
                    manualSymptomsManagedCopy.add(com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_SymptomDataRealmProxy.SymptomDataColumnInfo) realm.k().a(SymptomData.class), manualSymptomsItem, true, cache, flags));
                }
            }
            // Same handling for manualSymptoms: the resolved copies are passed to builder.c, or an
            // empty list when the source list is null.
            builder.c(columnInfo.manualSymptomsIndex, manualSymptomsManagedCopy);
        } else {
            builder.c(columnInfo.manualSymptomsIndex, new RealmList<SymptomData>());
        }

        builder.a(columnInfo.deviceTypeIndex, realmObjectSource.realmGet$deviceType());
        builder.a(columnInfo.isSyncedIndex, realmObjectSource.realmGet$isSynced());

        // Every column must already be in the builder here; a value added after this call would
        // not reach this write.
        builder.b();
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Symptoms = proxy[");
        stringBuilder.append("{createdDate:");
        stringBuilder.append(realmGet$createdDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        // Null strings are printed as the text "null".
        stringBuilder.append(realmGet$timeZone() != null ? realmGet$timeZone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normalSymptoms:");
        stringBuilder.append("RealmList<SymptomData>[").append(realmGet$normalSymptoms().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manualSymptoms:");
        stringBuilder.append("RealmList<SymptomData>[").append(realmGet$manualSymptoms().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceType:");
        stringBuilder.append(realmGet$deviceType() != null ? realmGet$deviceType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSynced:");
        stringBuilder.append(realmGet$isSynced());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper half keeps large row indices from being cut to their low 32 bits
        // only.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class match means a plain Symptoms instance is never equal to a proxy, even
        // with the same values.
        if (o == null || com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy aSymptoms = (com_elvodor_foresight_global_database_entities_user_SymptomsRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aSymptoms.proxyState.c().getPath();
        // Null paths count as equal only when both are null; the table name check below follows
        // the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aSymptoms.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().getIndex() != aSymptoms.proxyState.d().getIndex()) return false;

        return true;
    }
}
