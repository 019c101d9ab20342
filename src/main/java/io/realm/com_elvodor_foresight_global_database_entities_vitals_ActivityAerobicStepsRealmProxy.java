/*
 * Maps ActivityAerobicSteps onto a database table with five columns: two long dates, an int
 * sequence number, a nullable float measurement and an ordered list of links to
 * ActivityDividedData rows. A proxy instance reads and writes its row through proxyState and the
 * column keys held in columnInfo, and both are filled by realm$injectObjectContext from the object
 * context that newProxyInstance prepares just before calling the constructor. The static methods
 * move data between plain objects or JSON and table rows, in both directions. Each of them threads
 * an identity-keyed cache through the work so that an object reached twice maps to one row or
 * copy. Nested list items are always handed to the ActivityDividedData proxy together with the
 * same cache.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData;

import io.realm.ColumnInfo;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm proxy for {@link ActivityAerobicSteps}.
 */
@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy extends ActivityAerobicSteps
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface {

    /**
     * Holds the column key of each persisted field, looked up by field name in the schema for
     * "ActivityAerobicSteps". Accessors then address cells by key instead of by name.
     */
    static final class ActivityAerobicStepsColumnInfo extends ColumnInfo {
        long startDateIndex;
        long endDateIndex;
        long sequenceNumberIndex;
        long measurementIndex;
        long dividedDataListIndex;
        /**
         * Passed as the size argument to OsObjectBuilder when copy builds a new row.
         */
        long maxColumnIndex;

        /**
         * The names passed to addColumnDetails must match the property names declared in
         * createExpectedObjectSchemaInfo, or the lookups will not line up with the real columns.
         */
        ActivityAerobicStepsColumnInfo(OsSchemaInfo schemaInfo) {
            // Five, one slot for each column key assigned below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityAerobicSteps");
            this.startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.sequenceNumberIndex = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.measurementIndex = addColumnDetails("measurement", "measurement", objectSchemaInfo);
            this.dividedDataListIndex = addColumnDetails("dividedDataList", "dividedDataList", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Overwrites every key in the destination with the one from the source, so an existing
         * column info object can take on new keys. A column added to this class must also be
         * copied here, or the destination keeps its stale key.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ActivityAerobicStepsColumnInfo src = (ActivityAerobicStepsColumnInfo) rawSrc;
            final ActivityAerobicStepsColumnInfo dst = (ActivityAerobicStepsColumnInfo) rawDst;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.sequenceNumberIndex = src.sequenceNumberIndex;
            dst.measurementIndex = src.measurementIndex;
            dst.dividedDataListIndex = src.dividedDataListIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once, when the class loads, and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until realm$injectObjectContext runs; every accessor dereferences it, so an accessor
     * called before injection throws NullPointerException.
     */
    private ActivityAerobicStepsColumnInfo columnInfo;
    private ProxyState<ActivityAerobicSteps> proxyState;
    /**
     * Wrapper created lazily by the list getter and reused on every later call, so callers of one
     * proxy share a single RealmList instance.
     */
    private RealmList<ActivityDividedData> dividedDataListRealmList;

    com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy() {
        proxyState.i();
    }

    /**
     * Runs its body only once, while proxyState is still null. It reads the column info, realm and
     * row that newProxyInstance passed to the object context, so it has to run while that context
     * is still filled.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.h.get();
        // The cast requires that the context was filled with column info for this class, as
        // newProxyInstance does with realm.k().a(ActivityAerobicSteps.class).
        this.columnInfo = (ActivityAerobicStepsColumnInfo) context.c();
        this.proxyState = new ProxyState<ActivityAerobicSteps>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$startDate() {
        // Every getter calls proxyState.c().b() before it reads from the row returned by
        // proxyState.d(); keep that order when adding a column.
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.startDateIndex);
    }

    /**
     * Both branches write the same cell. The proxyState.f() branch goes through the row's table
     * using the column key and row index, while the other branch calls Row.setLong directly.
     */
    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.f()) {
            // In the proxyState.f() branch the write is silently dropped when proxyState.a() is
            // false; no exception is raised.
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.startDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.startDateIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$endDate() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.endDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.endDateIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$sequenceNumber() {
        proxyState.c().b();
        // The column is stored as a long and narrowed to int here, so a stored value outside the
        // int range wraps around; for example 4294967301 (2^32 + 5) reads back as 5. Values
        // written through the int setter always round-trip unchanged.
        return (int) proxyState.d().getLong(columnInfo.sequenceNumberIndex);
    }

    @Override
    public void realmSet$sequenceNumber(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.sequenceNumberIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.sequenceNumberIndex, value);
        }
    }

    /**
     * The only scalar column allowed to hold null. A null cell returns null instead of a number,
     * so callers must check before unboxing.
     */
    @Override
    public Float realmGet$measurement() {
        proxyState.c().b();
        // The null test must come before getFloat so that an empty cell reports null and not a
        // numeric value.
        if (proxyState.d().isNull(columnInfo.measurementIndex)) {
            return null;
        }
        return (float) proxyState.d().getFloat(columnInfo.measurementIndex);
    }

    @Override
    public void realmSet$measurement(Float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // A null argument goes to the table call that takes no value, or to Row.setNull in the
            // other branch. A non-null Float is unboxed to a primitive float before it is written.
            if (value == null) {
                row.getTable().a(columnInfo.measurementIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.measurementIndex, row.getIndex(), (float) value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.measurementIndex);
            } else {
                proxyState.d().setFloat(columnInfo.measurementIndex, (float) value);
            }
        }
    }

    /**
     * The first call wraps the row's link list for this column in a RealmList bound to the same
     * realm and caches it in dividedDataListRealmList. Later calls skip the lookup and return that
     * same wrapper.
     */
    @Override
    public RealmList<ActivityDividedData> realmGet$dividedDataList() {
        proxyState.c().b();
        // use the cached value if available
        if (dividedDataListRealmList != null) {
            return dividedDataListRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.dividedDataListIndex);
            dividedDataListRealmList = new RealmList<ActivityDividedData>(ActivityDividedData.class, osList, proxyState.c());
            return dividedDataListRealmList;
        }
    }

    /**
     * Replaces the stored links with the rows behind the items of value. Each item's position in
     * value becomes its position in the stored list, and the same row may appear more than once.
     */
    @Override
    public void realmSet$dividedDataList(RealmList<ActivityDividedData> value) {
        if (proxyState.f()) {
            // In this branch the call does nothing when proxyState.a() is false or when
            // "dividedDataList" is among the names that proxyState.b() returns.
            if (!proxyState.a() || proxyState.b().contains("dividedDataList")) {
                return;
            }
            // When value.b() is false, a new list is built instead of changing the caller's list.
            // Null and managed items are copied across as they are, and each unmanaged item is
            // replaced by the result of realm.a(item).
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<ActivityDividedData> original = value;
                value = new RealmList<ActivityDividedData>();
                for (ActivityDividedData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[0]));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList link = proxyState.d().getModelList(columnInfo.dividedDataListIndex);
        int index = 0;
        // Chooses between overwriting and rebuilding. For example, with three links stored and a
        // three-item value, each position is overwritten by link.d(i, row). With a two-item value,
        // link.e() runs first and the two rows are then appended with link.b.
        if (value != null && value.size() == link.f()) {
            // Same length: overwrite each element in place instead of clearing the list.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ActivityDividedData linkedObject = value.get(i);
                // Every item is passed to proxyState.a and then cast to RealmObjectProxy, so each
                // item must be a proxy that has a row. What gets stored is that row's index.
                proxyState.a((RealmModel) linkedObject);
                link.d(index++, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            link.e();
            // A null value stops right after link.e(), so nothing is appended.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ActivityDividedData linkedObject = value.get(i);
                proxyState.a((RealmModel) linkedObject);
                link.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Declares the table layout that ActivityAerobicStepsColumnInfo later looks up by the same
     * names. The three integer columns differ from measurement only in the last boolean argument,
     * and measurement is the one scalar the accessors treat as nullable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count of 5 matches the five properties added below and the super(5) call in the
        // column info class.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("ActivityAerobicSteps", 5, 0);
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurement", RealmFieldType.FLOAT, false, false, false);
        // The list property names its target class, "ActivityDividedData", in place of the boolean
        // flags used for the scalar columns.
        builder.a("dividedDataList", RealmFieldType.LIST, "ActivityDividedData");
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ActivityAerobicStepsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityAerobicStepsColumnInfo(schemaInfo);
    }

    /**
     * Same name as the one used to look up this class in the schema within
     * ActivityAerobicStepsColumnInfo.
     */
    public static String getSimpleClassName() {
        return "ActivityAerobicSteps";
    }

    /**
     * Creates an object through realm.a and then sets only the keys present in json; absent keys
     * leave their fields as they are. For example, {"startDate":1000,"dividedDataList":[{},{}]}
     * sets startDate to 1000, empties the list and appends two items built by the
     * ActivityDividedData proxy. The update flag is used only for those nested items.
     */
    public static ActivityAerobicSteps createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The list key is added to the excluded names only when json has it, and the list is then
        // filled further down.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("dividedDataList")) {
            excludeFields.add("dividedDataList");
        }
        ActivityAerobicSteps obj = realm.a(ActivityAerobicSteps.class, true, excludeFields);
        final com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) obj;
        if (json.has("startDate")) {
            if (json.isNull("startDate")) {
                // An explicit JSON null for startDate, endDate or sequenceNumber throws
                // IllegalArgumentException. Fields set before that point are not undone.
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
            } else {
                objProxy.realmSet$startDate((long) json.getLong("startDate"));
            }
        }
        if (json.has("endDate")) {
            if (json.isNull("endDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
            } else {
                objProxy.realmSet$endDate((long) json.getLong("endDate"));
            }
        }
        if (json.has("sequenceNumber")) {
            if (json.isNull("sequenceNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            } else {
                objProxy.realmSet$sequenceNumber((int) json.getInt("sequenceNumber"));
            }
        }
        if (json.has("measurement")) {
            if (json.isNull("measurement")) {
                objProxy.realmSet$measurement(null);
            } else {
                // The JSON number is read as a double and narrowed to float, so 0.1 is stored as
                // the nearest float value and not exactly 0.1.
                objProxy.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        if (json.has("dividedDataList")) {
            if (json.isNull("dividedDataList")) {
                objProxy.realmSet$dividedDataList(null);
            } else {
                // The existing links are cleared before appending, so the final list holds exactly
                // the array's items in array order. An empty array leaves the list empty.
                objProxy.realmGet$dividedDataList().clear();
                JSONArray array = json.getJSONArray("dividedDataList");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object. It is created or updated by the
                    // nested proxy with the same realm and update flag.
                    ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$dividedDataList().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Builds a plain, unmanaged object while streaming through the reader, then passes the
     * finished object to realm.a with no import flags and returns that result. Keys may come in
     * any order, and keys it does not recognise are skipped.
     */
    public static ActivityAerobicSteps createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ActivityAerobicSteps obj = new ActivityAerobicSteps();
        final com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception, so the reader has already
                    // advanced past that value when it is thrown.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                } else {
                    objProxy.realmSet$startDate((long) reader.nextLong());
                }
            } else if (name.equals("endDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
                } else {
                    objProxy.realmSet$endDate((long) reader.nextLong());
                }
            } else if (name.equals("sequenceNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
                } else {
                    objProxy.realmSet$sequenceNumber((int) reader.nextInt());
                }
            } else if (name.equals("measurement")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$measurement(null);
                } else {
                    // Read as a double and narrowed to float, the same as in the JSONObject path.
                    objProxy.realmSet$measurement((float) reader.nextDouble());
                }
            } else if (name.equals("dividedDataList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dividedDataList(null);
                } else {
                    // A fresh list is set before reading the array, so an empty JSON array yields
                    // an empty list rather than null.
                    objProxy.realmSet$dividedDataList(new RealmList<ActivityDividedData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$dividedDataList().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Skips the whole value, including nested objects or arrays, so unknown keys do
                // not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Returns the object unchanged if it is a proxy already attached to a realm with the same
     * path. Otherwise it returns a copy found in the cache, or makes a new one through copy.
     */
    public static ActivityAerobicSteps copyOrUpdate(Realm realm, ActivityAerobicStepsColumnInfo columnInfo, ActivityAerobicSteps object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().c() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().c();
                // Throws IllegalArgumentException when the a fields of the two BaseRealm instances
                // differ; the path check only runs after this passes.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        // Lookup by the source object itself, so an object copied earlier in the same operation is
        // returned and not copied a second time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActivityAerobicSteps) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes the four scalar fields into a new row in one builder pass and wraps that row in a
     * proxy. It then copies the list item by item, giving priority to copies already in the cache.
     * update only affects the nested items.
     */
    public static ActivityAerobicSteps copy(Realm realm, ActivityAerobicStepsColumnInfo columnInfo, ActivityAerobicSteps newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityAerobicSteps) cachedRealmObject;
        }

        Table table = realm.a(ActivityAerobicSteps.class);
        // The builder collects the column values first, and the row is created only when
        // builder.a() is called.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields

        builder.a(columnInfo.startDateIndex, Long.valueOf(newObject.realmGet$startDate()));

        builder.a(columnInfo.endDateIndex, Long.valueOf(newObject.realmGet$endDate()));

        builder.a(columnInfo.sequenceNumberIndex, Integer.valueOf(newObject.realmGet$sequenceNumber()));

        // Passed as a possibly null Float, so a null measurement reaches the builder as null.
        builder.a(columnInfo.measurementIndex, newObject.realmGet$measurement());

        // Create the underlying object and cache it before setting any list references
        com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // Cached before the list is copied, so any later lookup of newObject in this cache during
        // the nested copies finds this proxy instead of making a second row.
        cache.put(newObject, realmObjectCopy);


        // A null source list leaves the new row's list untouched. A non-null list is cleared first
        // and then filled in source order.
        RealmList<ActivityDividedData> dividedDataListList = newObject.realmGet$dividedDataList();
        if (dividedDataListList != null) {
            RealmList<ActivityDividedData> dividedDataListRealmList = realmObjectCopy.realmGet$dividedDataList();
            dividedDataListRealmList.clear();
            for (int i = 0; i < dividedDataListList.size(); i++) {
                ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                ActivityDividedData cachedActivityDividedData = (ActivityDividedData) cache.get(dividedDataListItem);
                if (cachedActivityDividedData != null) {
                    dividedDataListRealmList.add(cachedActivityDividedData);
                } else {
                    // Nested items go through copyOrUpdate, not copy, so an item that is already a
                    // proxy in a realm with the same path is linked as it is.
                    dividedDataListRealmList.add(com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.ActivityDividedDataColumnInfo) realm.k().a(ActivityDividedData.class), dividedDataListItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns the existing row index for an object already attached to a realm with this path.
     * Otherwise it writes a new row and returns its index. The cache maps each object to its row
     * index so that repeated items are linked rather than inserted again.
     */
    public static long insert(Realm realm, ActivityAerobicSteps object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityAerobicSteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityAerobicStepsColumnInfo columnInfo = (ActivityAerobicStepsColumnInfo) realm.k().a(ActivityAerobicSteps.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded before any nested insert, so an item that leads back to this object resolves to
        // this row index.
        cache.put(object, rowIndex);
        com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) object;
        // Scalar values are written straight through the table's native pointer, with no proxy
        // accessors involved.
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, objProxy.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, objProxy.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, objProxy.realmGet$sequenceNumber(), false);

        // A null measurement writes nothing to that column here, unlike insertOrUpdate, which
        // writes an explicit null.
        Float realmGet$measurement = objProxy.realmGet$measurement();
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
        }

        // A null list adds no links. Otherwise every item is appended in order, and an item
        // appearing twice in the source list is linked twice to the same row because the second
        // lookup hits the cache.
        RealmList<ActivityDividedData> dividedDataListRealmList = objProxy.realmGet$dividedDataList();
        if (dividedDataListRealmList != null) {
            OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
            for (ActivityDividedData dividedDataListItem : dividedDataListRealmList) {
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null) {
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insert(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.b(cacheItemIndexdividedDataList);
            }
        }
        // Index of the row created above, which the caller can use as a link target.
        return rowIndex;
    }

    /**
     * Batch form of insert that shares one table, one native pointer and one column info across
     * all objects. Every object from the iterator must be an ActivityAerobicSteps, or the cast
     * throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(ActivityAerobicSteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityAerobicStepsColumnInfo columnInfo = (ActivityAerobicStepsColumnInfo) realm.k().a(ActivityAerobicSteps.class);
        ActivityAerobicSteps object = null;
        while (objects.hasNext()) {
            object = (ActivityAerobicSteps) objects.next();
            // An object that already has a cache entry, for example one the iterator yields twice,
            // is skipped so it gets only one row.
            if (cache.containsKey(object)) {
                continue;
            }
            // An object already attached to a realm with this path is mapped to its existing row
            // and not copied.
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            // From this point the per-object steps are the same as in the single-object insert.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) object;
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, objProxy.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, objProxy.realmGet$endDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, objProxy.realmGet$sequenceNumber(), false);

            Float realmGet$measurement = objProxy.realmGet$measurement();
            if (realmGet$measurement != null) {
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
            }

            RealmList<ActivityDividedData> dividedDataListRealmList = objProxy.realmGet$dividedDataList();
            if (dividedDataListRealmList != null) {
                OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
                for (ActivityDividedData dividedDataListItem : dividedDataListRealmList) {
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null) {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insert(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.b(cacheItemIndexdividedDataList);
                }
            }
        }
    }

    /**
     * Like insert, except that a null measurement is stored as an explicit null, nested items go
     * through insertOrUpdate, and the list is rewritten instead of only appended to.
     */
    public static long insertOrUpdate(Realm realm, ActivityAerobicSteps object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityAerobicSteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityAerobicStepsColumnInfo columnInfo = (ActivityAerobicStepsColumnInfo) realm.k().a(ActivityAerobicSteps.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) object;
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, objProxy.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, objProxy.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, objProxy.realmGet$sequenceNumber(), false);

        Float realmGet$measurement = objProxy.realmGet$measurement();
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
        } else {
            // An explicit null is written so that the cell reflects the object's null value.
            Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
        }

        // The OsList handle is opened even when the source list is null, because the else branch
        // still calls e() on it.
        OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
        RealmList<ActivityDividedData> dividedDataListRealmList = objProxy.realmGet$dividedDataList();
        // When the source size equals dividedDataListOsList.f(), each position i is overwritten
        // with the item's row. Otherwise e() runs and every item is appended; a null source list
        // ends right after e().
        if (dividedDataListRealmList != null && dividedDataListRealmList.size() == dividedDataListOsList.f()) {
            int objectCount = dividedDataListRealmList.size();
            for (int i = 0; i < objectCount; i++) {
                ActivityDividedData dividedDataListItem = dividedDataListRealmList.get(i);
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null) {
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.d(i, cacheItemIndexdividedDataList);
            }
        } else {
            dividedDataListOsList.e();
            if (dividedDataListRealmList != null) {
                for (ActivityDividedData dividedDataListItem : dividedDataListRealmList) {
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null) {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.b(cacheItemIndexdividedDataList);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It follows the same cache and same-realm skipping rules as the
     * batch insert and the same per-object steps as the single insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(ActivityAerobicSteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityAerobicStepsColumnInfo columnInfo = (ActivityAerobicStepsColumnInfo) realm.k().a(ActivityAerobicSteps.class);
        ActivityAerobicSteps object = null;
        while (objects.hasNext()) {
            object = (ActivityAerobicSteps) objects.next();
            // Objects already in the cache are skipped, so an object listed twice is written once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) object;
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, objProxy.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, objProxy.realmGet$endDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, objProxy.realmGet$sequenceNumber(), false);

            Float realmGet$measurement = objProxy.realmGet$measurement();
            if (realmGet$measurement != null) {
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
            }

            OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
            RealmList<ActivityDividedData> dividedDataListRealmList = objProxy.realmGet$dividedDataList();
            if (dividedDataListRealmList != null && dividedDataListRealmList.size() == dividedDataListOsList.f()) {
                int objectCount = dividedDataListRealmList.size();
                for (int i = 0; i < objectCount; i++) {
                    ActivityDividedData dividedDataListItem = dividedDataListRealmList.get(i);
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null) {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.d(i, cacheItemIndexdividedDataList);
                }
            } else {
                dividedDataListOsList.e();
                if (dividedDataListRealmList != null) {
                    for (ActivityDividedData dividedDataListItem : dividedDataListRealmList) {
                        Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                        if (cacheItemIndexdividedDataList == null) {
                            cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                        }
                        dividedDataListOsList.b(cacheItemIndexdividedDataList);
                    }
                }
            }
        }
    }

    /**
     * Makes a plain, unmanaged copy of a managed object, following list links down to maxDepth.
     * The cache maps each source object to its copy, so an object reached several times yields one
     * shared copy.
     */
    public static ActivityAerobicSteps createDetachedCopy(ActivityAerobicSteps realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null; a list item reached this
        // way becomes a null entry in its parent list.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ActivityAerobicSteps unmanagedObject;
        // A new entry stores currentDepth together with the new object. An existing entry is
        // returned as it is when its stored depth a is at most currentDepth.
        if (cachedObject == null) {
            unmanagedObject = new ActivityAerobicSteps();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ActivityAerobicSteps) cachedObject.b;
            } else {
                unmanagedObject = (ActivityAerobicSteps) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$startDate(realmSource.realmGet$startDate());
        unmanagedCopy.realmSet$endDate(realmSource.realmGet$endDate());
        unmanagedCopy.realmSet$sequenceNumber(realmSource.realmGet$sequenceNumber());
        unmanagedCopy.realmSet$measurement(realmSource.realmGet$measurement());

        // Deep copy of dividedDataList
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null instead of an empty list, so a null list
            // means it was not followed, not that it was empty. For example, with maxDepth 0 only
            // the four scalars are copied.
            unmanagedCopy.realmSet$dividedDataList(null);
        } else {
            RealmList<ActivityDividedData> manageddividedDataListList = realmSource.realmGet$dividedDataList();
            RealmList<ActivityDividedData> unmanageddividedDataListList = new RealmList<ActivityDividedData>();
            unmanagedCopy.realmSet$dividedDataList(unmanageddividedDataListList);
            // Items are copied one level deeper. With maxDepth 1, the items are copied at depth 1
            // and their own links are cut off by the nested proxy's depth check.
            int nextDepth = currentDepth + 1;
            int size = manageddividedDataListList.size();
            for (int i = 0; i < size; i++) {
                ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createDetachedCopy(manageddividedDataListList.get(i), nextDepth, maxDepth, cache);
                unmanageddividedDataListList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Passes the realm, the row and this class's column info to the object context, constructs the
     * proxy while they are there for realm$injectObjectContext, and then calls objectContext.a().
     */
    private static com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(ActivityAerobicSteps.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy obj = new com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the realm path, the table name and the row index, the same three values equals
     * compares. So two proxies for the same row hash alike, while the field values do not affect
     * the result.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for example, index 5 gives 5, and 2^32 + 5 gives
        // 1 ^ 5 = 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires this exact class, so a plain ActivityAerobicSteps or any subclass is never
        // equal to a proxy.
        if (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy aActivityAerobicSteps = (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aActivityAerobicSteps.proxyState.c().getPath();
        // Null-safe comparison: two null paths count as equal, while a null path and a non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aActivityAerobicSteps.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when the realm path, the table name and the row index all match. Two proxies
        // for the same row are therefore equal even if they are different instances.
        if (proxyState.d().getIndex() != aActivityAerobicSteps.proxyState.d().getIndex()) return false;

        return true;
    }

    @Override
    public String toString() {
        // Checked first because the accessors below read the row; an object that fails
        // RealmObject.isValid prints a fixed text instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ActivityAerobicSteps = proxy[");
        stringBuilder.append("{startDate:");
        stringBuilder.append(realmGet$startDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceNumber:");
        stringBuilder.append(realmGet$sequenceNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{measurement:");
        stringBuilder.append(realmGet$measurement() != null ? realmGet$measurement() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dividedDataList:");
        // Only the list size is printed, not its items. For example, a full result reads
        // ActivityAerobicSteps =
        // proxy[{startDate:1000},{endDate:2000},{sequenceNumber:3},{measurement:null},{dividedDataList:RealmList<ActivityDividedData>[2]}].
        // This call also creates and caches the list wrapper if that has not happened yet.
        stringBuilder.append("RealmList<ActivityDividedData>[").append(realmGet$dividedDataList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
