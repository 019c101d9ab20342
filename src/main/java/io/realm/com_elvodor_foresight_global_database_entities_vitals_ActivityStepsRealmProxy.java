/*
 * Binds the ActivitySteps model to a Realm table. A nested column-info class maps five field names
 * to column indices, instance accessors read and write those columns through the row held in
 * proxyState, and static helpers create, copy, insert and detach objects. Data arrives from JSON
 * objects, JSON streams or plain unmanaged ActivitySteps instances. Every route writes startDate,
 * endDate and sequenceNumber as integers, measurement as a nullable float, and dividedDataList as
 * links to ActivityDividedData rows, handing each list element to the matching static method of
 * the ActivityDividedData proxy. Identity-keyed caches are passed through these calls, so an
 * object reached twice maps to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData;
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ActivitySteps so that a managed object can stand wherever the model type is expected.
 * Each overridden realmGet$/realmSet$ pair sends field access to table columns instead of Java
 * fields, so columnInfo and proxyState must be set before any accessor runs.
 */
public class com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy extends ActivitySteps
        implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxyInterface {

    /**
     * Holds the column index of each ActivitySteps field, looked up by name once, so that
     * accessors use a stored long rather than a name. The 5 passed to super matches the five
     * addColumnDetails calls below.
     */
    static final class ActivityStepsColumnInfo extends ColumnInfo {
        long startDateIndex;
        long endDateIndex;
        long sequenceNumberIndex;
        long measurementIndex;
        long dividedDataListIndex;
        long maxColumnIndexValue;

        ActivityStepsColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            // The table name here must stay the same as the one in createExpectedObjectSchemaInfo
            // and getSimpleClassName, or the lookup will not find this model's schema entry.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivitySteps");
            this.startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.sequenceNumberIndex = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.measurementIndex = addColumnDetails("measurement", "measurement", objectSchemaInfo);
            this.dividedDataListIndex = addColumnDetails("dividedDataList", "dividedDataList", objectSchemaInfo);
            // Taken from the schema object and later handed to the OsObjectBuilder constructor in
            // copy.
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Copies every index field, including maxColumnIndexValue. A field added to this class
         * must also be added here, or the destination keeps whatever value it held before.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ActivityStepsColumnInfo src = (ActivityStepsColumnInfo) rawSrc;
            final ActivityStepsColumnInfo dst = (ActivityStepsColumnInfo) rawDst;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.sequenceNumberIndex = src.sequenceNumberIndex;
            dst.measurementIndex = src.measurementIndex;
            dst.dividedDataListIndex = src.dividedDataListIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private ActivityStepsColumnInfo columnInfo;
    private ProxyState<ActivitySteps> proxyState;
    /**
     * Wrapper around the dividedDataList column. realmGet$dividedDataList creates it on first read
     * and returns the same instance on later reads.
     */
    private RealmList<ActivityDividedData> dividedDataListRealmList;

    /**
     * proxyState is used here without a null check, so it must already be set when this body runs.
     * newProxyInstance arranges this by filling the context in BaseRealm.h before it calls the
     * constructor.
     */
    com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once and keeps the existing columnInfo and proxyState, so the
        // context is read only on the first call.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The context must carry an ActivityStepsColumnInfo, or this cast throws
        // ClassCastException.
        this.columnInfo = (ActivityStepsColumnInfo) context.c();
        this.proxyState = new ProxyState<ActivitySteps>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$startDate() {
        // Every getter first calls proxyState.c().b() and then reads the row at the column index
        // that columnInfo holds.
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void realmSet$startDate(long value) {
        // There are two write paths. When proxyState.f() is true, the value goes to the table's
        // b() with the row index and a final true. Otherwise it goes to the row's setLong, after
        // the same c().b() call the getters make.
        if (proxyState.f()) {
            // Don't change anything if managed object can't be changed.
            if (!proxyState.a()) return;
            Row row = proxyState.d();
            row.getTable().b(columnInfo.startDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.startDateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$endDate() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.f()) {
            // Don't change anything if managed object can't be changed.
            if (!proxyState.a()) return;
            Row row = proxyState.d();
            row.getTable().b(columnInfo.endDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.endDateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$sequenceNumber() {
        proxyState.c().b();
        // The column is read as a long and narrowed to int, so a stored value outside the int
        // range would wrap. The cast keeps only the low 32 bits, so 2^32 + 7 reads back as 7.
        return (int) proxyState.d().getLong(columnInfo.sequenceNumberIndex);
    }

    @Override
    public void realmSet$sequenceNumber(int value) {
        if (proxyState.f()) {
            // Don't change anything if managed object can't be changed.
            if (!proxyState.a()) return;
            Row row = proxyState.d();
            row.getTable().b(columnInfo.sequenceNumberIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.sequenceNumberIndex, value);
        }
    }

    @Override
    public Float realmGet$measurement() {
        proxyState.c().b();
        // The null test must come first because the Float result has to tell a stored null apart
        // from 0.0f. measurement is the only column the JSON readers allow to be null.
        if (proxyState.d().isNull(columnInfo.measurementIndex)) {
            return null;
        }
        return (float) proxyState.d().getFloat(columnInfo.measurementIndex);
    }

    @Override
    public void realmSet$measurement(Float value) {
        if (proxyState.f()) {
            // Don't change anything if managed object can't be changed.
            if (!proxyState.a()) return;
            Row row = proxyState.d();
            // Null and non-null values take different table calls, and both pass the row index and
            // true.
            if (value == null) {
                row.getTable().a(columnInfo.measurementIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.measurementIndex, row.getIndex(), value.floatValue(), true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.measurementIndex);
            } else {
                proxyState.d().setFloat(columnInfo.measurementIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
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

    @Override
    public void realmSet$dividedDataList(RealmList<ActivityDividedData> value) {
        if (proxyState.f()) {
            // Don't change anything if managed object can't be changed.
            if (!proxyState.a()) return;
            // When proxyState.b() contains the name "dividedDataList", the setter returns before
            // any element is converted or written.
            if (proxyState.b().contains("dividedDataList")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.b()) {
                final Realm realm = (Realm) proxyState.c();
                final RealmList<ActivityDividedData> original = value;
                value = new RealmList<>();
                for (ActivityDividedData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a((ActivityDividedData) item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.dividedDataListIndex);
        // If the new list has the same length as the stored one, each position is rewritten with
        // d(i, rowIndex). Otherwise e() is called and each row index is passed to b(). For
        // example, 3 new elements against 3 stored take the d path three times, while 2 against 3
        // take the e path.
        if (value != null && value.size() == osList.f()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ActivityDividedData linkedObject = value.get(i);
                // Each element goes through proxyState.a before its row index is read. The element
                // must be a RealmObjectProxy, or the cast on the next line throws
                // ClassCastException.
                proxyState.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            // A null value still takes this branch, so e() is called and nothing is added
            // afterwards.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ActivityDividedData linkedObject = value.get(i);
                proxyState.a(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is declared with 5 and 0 and then given five field definitions. The final
        // boolean differs only for measurement, the one field the JSON readers accept as null. The
        // list field names ActivityDividedData as the type it links to.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivitySteps", 5, 0);
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurement", RealmFieldType.FLOAT, false, false, false);
        builder.a("dividedDataList", RealmFieldType.LIST, "ActivityDividedData");
        return builder.a();
    }

    @SuppressWarnings("cast")
    public static ActivitySteps createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        // dividedDataList goes into the exclude list only when the JSON carries that key. The list
        // is then filled further down in this method.
        if (json.has("dividedDataList")) {
            excludeFields.add("dividedDataList");
        }
        // The object is created first and its fields are filled afterwards, so fields missing from
        // the JSON are not touched here.
        ActivitySteps obj = realm.a(ActivitySteps.class, true, excludeFields);

        if (json.has("startDate")) {
            // A key that is present but null throws IllegalArgumentException for each of the three
            // integer fields. An absent key is simply skipped.
            if (json.isNull("startDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
            } else {
                obj.realmSet$startDate((long) json.getLong("startDate"));
            }
        }
        if (json.has("endDate")) {
            if (json.isNull("endDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
            } else {
                obj.realmSet$endDate((long) json.getLong("endDate"));
            }
        }
        if (json.has("sequenceNumber")) {
            if (json.isNull("sequenceNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            } else {
                obj.realmSet$sequenceNumber((int) json.getInt("sequenceNumber"));
            }
        }
        if (json.has("measurement")) {
            if (json.isNull("measurement")) {
                obj.realmSet$measurement(null);
            } else {
                // JSON numbers are read as double and narrowed to float. For example, 0.1 is
                // stored as the nearest float, about 0.100000001.
                obj.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        if (json.has("dividedDataList")) {
            if (json.isNull("dividedDataList")) {
                obj.realmSet$dividedDataList(null);
            } else {
                // The existing list is cleared before items are added, so the JSON array replaces
                // the elements rather than merging with them. Each element is built by the
                // ActivityDividedData proxy using the same update flag.
                obj.realmGet$dividedDataList().clear();
                JSONArray array = json.getJSONArray("dividedDataList");
                // getJSONObject throws JSONException when an array element is not an object, such
                // as a bare number.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ActivityDividedData realmObject = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$dividedDataList().add(realmObject);
                }
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static ActivitySteps createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Unlike the JSONObject route, this one fills a plain unmanaged ActivitySteps and hands it
        // to realm.a only after the whole JSON object has been read.
        final ActivitySteps obj = new ActivitySteps();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
                // The null token is skipped before the exception is thrown, so the reader has
                // consumed that value when the caller catches the exception.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                } else {
                    obj.realmSet$startDate((long) reader.nextLong());
                }
            } else if (name.equals("endDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
                } else {
                    obj.realmSet$endDate((long) reader.nextLong());
                }
            } else if (name.equals("sequenceNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
                } else {
                    obj.realmSet$sequenceNumber((int) reader.nextInt());
                }
            } else if (name.equals("measurement")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$measurement(null);
                } else {
                    obj.realmSet$measurement((float) reader.nextDouble());
                }
            } else if (name.equals("dividedDataList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$dividedDataList(null);
                } else {
                    // An empty RealmList is set before the array is read, and each parsed element
                    // is then appended through realmGet$dividedDataList.
                    obj.realmSet$dividedDataList(new RealmList<ActivityDividedData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$dividedDataList().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // skipValue also skips nested objects and arrays, so unknown keys of any shape are
                // ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Key order in the stream does not matter. A repeated key overwrites the earlier value,
        // because each match calls the setter again.
        return realm.a(obj, new ImportFlag[0]);
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ActivityStepsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityStepsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ActivitySteps";
    }

    /**
     * The realm, the row and the ActivityStepsColumnInfo from realm.k() are put into the shared
     * context before the constructor runs, so realm$injectObjectContext can read them.
     * objectContext.a() is called once construction is done.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(ActivitySteps.class), false, Collections.emptyList());
        com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy obj = new com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy();
        objectContext.a();
        return obj;
    }

    public static ActivitySteps copyOrUpdate(Realm realm, ActivityStepsColumnInfo columnInfo, ActivitySteps object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already tied to a realm at the same path is returned as it is. A realm whose a
        // field differs from this realm's throws IllegalArgumentException before the paths are
        // compared. Anything else is looked up in the cache or passed to copy.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().c();
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActivitySteps) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * The four scalar fields go into an OsObjectBuilder, whose a() yields the new row that
     * newProxyInstance wraps. The list links are added after the proxy exists.
     */
    public static ActivitySteps copy(Realm realm, ActivityStepsColumnInfo columnInfo, ActivitySteps newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivitySteps) cachedRealmObject;
        }

        Table table = realm.a(ActivitySteps.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        builder.a(columnInfo.startDateIndex, Long.valueOf(newObject.realmGet$startDate()));
        builder.a(columnInfo.endDateIndex, Long.valueOf(newObject.realmGet$endDate()));
        builder.a(columnInfo.sequenceNumberIndex, Integer.valueOf(newObject.realmGet$sequenceNumber()));
        builder.a(columnInfo.measurementIndex, newObject.realmGet$measurement());

        com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy managedCopy = newProxyInstance(realm, builder.a());
        // The copy is cached before its list is walked. A chain of elements that leads back to
        // newObject then finds this copy at the check above instead of copying it again.
        cache.put(newObject, managedCopy);

        // A null list on the source leaves the copy's list as created. A non-null list is cleared
        // on the copy and rebuilt element by element.
        RealmList<ActivityDividedData> dividedDataListList = newObject.realmGet$dividedDataList();
        if (dividedDataListList != null) {
            RealmList<ActivityDividedData> dividedDataListRealmList = managedCopy.realmGet$dividedDataList();
            dividedDataListRealmList.clear();
            for (int i = 0; i < dividedDataListList.size(); i++) {
                ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                // An element already copied during this call is reused from the cache, so the same
                // element appearing twice in the list links to a single row.
                ActivityDividedData cachedividedDataListItem = (ActivityDividedData) cache.get(dividedDataListItem);
                if (cachedividedDataListItem != null) {
                    dividedDataListRealmList.add(cachedividedDataListItem);
                } else {
                    dividedDataListRealmList.add(com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.ActivityDividedDataColumnInfo) realm.k().a(ActivityDividedData.class), dividedDataListItem, update, cache, flags));
                }
            }
        }

        return managedCopy;
    }

    /**
     * Returns the existing row index for an object already managed by a realm at this path.
     * Otherwise it creates a row and writes each column through the native setters on the table
     * pointer.
     */
    public static long insert(Realm realm, ActivitySteps object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath()
                .equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivitySteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsColumnInfo columnInfo = (ActivityStepsColumnInfo) realm.k().a(ActivitySteps.class);
        long rowIndex = OsObject.createRow(table);
        // The new row index is cached before the list is walked. A cycle that leads back to this
        // object then finds the index rather than creating another row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
        Float measurementObj = object.realmGet$measurement();
        // A null measurement writes nothing, so the column keeps whatever value the new row
        // started with.
        if (measurementObj != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementObj, false);
        }

        RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
        if (dividedDataListList != null) {
            // The OsList for the new row's list column receives one b() call per element. The row
            // index for each element comes from the cache or from a nested insert on the
            // ActivityDividedData proxy.
            OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
            for (ActivityDividedData dividedDataListItem : dividedDataListList) {
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null) {
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insert(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.b(cacheItemIndexdividedDataList);
            }
        }
        return rowIndex;
    }

    /**
     * Does the same work per object as the single insert, but the table, its native pointer and
     * the column info are looked up once for the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(ActivitySteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsColumnInfo columnInfo = (ActivityStepsColumnInfo) realm.k().a(ActivitySteps.class);
        ActivitySteps object = null;
        while (objects.hasNext()) {
            object = (ActivitySteps) objects.next();
            // An object already in the cache is skipped before anything is written, so an object
            // that appears twice in the iterator produces one row.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                    && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                    && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath()
                    .equals(realm.getPath())) {
                // An object already managed at this path only records its existing row index, so
                // the list elements that follow can link to it.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
            Float measurementObj = object.realmGet$measurement();
            if (measurementObj != null) {
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementObj, false);
            }

            RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
            if (dividedDataListList != null) {
                OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
                for (ActivityDividedData dividedDataListItem : dividedDataListList) {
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
     * Differs from insert in two ways. A null measurement is written as null explicitly, and the
     * list always takes the same-length or e()-then-b() choice that realmSet$dividedDataList uses.
     * Like insert, it still starts with a new row from createRow.
     */
    public static long insertOrUpdate(Realm realm, ActivitySteps object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath()
                .equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivitySteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsColumnInfo columnInfo = (ActivityStepsColumnInfo) realm.k().a(ActivitySteps.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
        Float measurementObj = object.realmGet$measurement();
        if (measurementObj != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementObj, false);
        } else {
            // Setting the column even for null means the stored value never depends on what the
            // row held before.
            Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
        }

        OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
        RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
        // Compares the source length with the stored length from f(). For example, an empty source
        // list against a stored count of 0 takes the first branch and makes no writes.
        if (dividedDataListList != null && dividedDataListList.size() == dividedDataListOsList.f()) {
            int objectCount = dividedDataListList.size();
            for (int i = 0; i < objectCount; i++) {
                ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null) {
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.d(i, cacheItemIndexdividedDataList);
            }
        } else {
            dividedDataListOsList.e();
            // A null source list still reaches e() in this branch and then adds nothing.
            if (dividedDataListList != null) {
                for (ActivityDividedData dividedDataListItem : dividedDataListList) {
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
     * Runs the same body as the single insertOrUpdate for each object, with the cache skip and the
     * already-managed shortcut of the batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(ActivitySteps.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsColumnInfo columnInfo = (ActivityStepsColumnInfo) realm.k().a(ActivitySteps.class);
        ActivitySteps object = null;
        while (objects.hasNext()) {
            object = (ActivitySteps) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                    && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                    && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath()
                    .equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            // Each object that is not skipped gets a new row and has its index cached before its
            // columns and list are written.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
            Float measurementObj = object.realmGet$measurement();
            if (measurementObj != null) {
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, measurementObj, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
            }

            OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
            RealmList<ActivityDividedData> dividedDataListList = object.realmGet$dividedDataList();
            if (dividedDataListList != null && dividedDataListList.size() == dividedDataListOsList.f()) {
                int objectCount = dividedDataListList.size();
                for (int i = 0; i < objectCount; i++) {
                    ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null) {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.d(i, cacheItemIndexdividedDataList);
                }
            } else {
                dividedDataListOsList.e();
                if (dividedDataListList != null) {
                    for (ActivityDividedData dividedDataListItem : dividedDataListList) {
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
     * Builds an unmanaged copy down to maxDepth. A null object or a depth past maxDepth gives
     * null, and at maxDepth the list is set to null. For example, with maxDepth 1 from depth 0,
     * the four scalars and the list are copied, and each element is detached at depth 1 by the
     * ActivityDividedData proxy.
     */
    public static ActivitySteps createDetachedCopy(ActivitySteps realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);

        ActivitySteps unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ActivitySteps) cachedObject.b;
            } else {
                unmanagedObject = (ActivitySteps) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            unmanagedObject = new ActivitySteps();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        unmanagedObject.realmSet$startDate(realmObject.realmGet$startDate());
        unmanagedObject.realmSet$endDate(realmObject.realmGet$endDate());
        unmanagedObject.realmSet$sequenceNumber(realmObject.realmGet$sequenceNumber());
        unmanagedObject.realmSet$measurement(realmObject.realmGet$measurement());

        // Deep copy of dividedDataList
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$dividedDataList(null);
        } else {
            RealmList<ActivityDividedData> manageddividedDataListList = realmObject.realmGet$dividedDataList();
            RealmList<ActivityDividedData> unmanageddividedDataListList = new RealmList<ActivityDividedData>();
            unmanagedObject.realmSet$dividedDataList(unmanageddividedDataListList);
            int nextDepth = currentDepth + 1;
            // size() is called without a null check, so below maxDepth the source must return a
            // non-null list.
            int size = manageddividedDataListList.size();
            for (int i = 0; i < size; i++) {
                ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createDetachedCopy(manageddividedDataListList.get(i), nextDepth, maxDepth, cache);
                unmanageddividedDataListList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity check runs first, so no column is read from an object that fails
        // RealmObject.isValid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ActivitySteps = proxy[");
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
        // Only the list size is printed, for example RealmList<ActivityDividedData>[3], and never
        // its elements.
        stringBuilder.append("RealmList<ActivityDividedData>[").append(realmGet$dividedDataList().size()).append("]");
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
        // The hash combines the realm path, the table name and the row index, the same three parts
        // equals compares, so proxies that are equal hash alike. Field values play no part in it.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long index is folded into an int with high XOR low. For example, row index 5
        // contributes 5, and 2^32 + 5 contributes 1 XOR 5, which is 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a plain ActivitySteps never equals a proxy even
        // when every field matches.
        if (o == null || com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy aActivitySteps = (com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aActivitySteps.proxyState.c().getPath();
        // Two null paths count as equal, but a null path never equals a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aActivitySteps.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies on the same realm path and table are equal only when they point at the same row
        // index.
        if (proxyState.d().getIndex() != aActivitySteps.proxyState.d().getIndex()) return false;

        return true;
    }

}
