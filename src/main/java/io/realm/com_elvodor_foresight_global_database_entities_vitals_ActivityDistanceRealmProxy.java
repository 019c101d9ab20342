/*
 * Maps ActivityDistance records onto Realm table rows: start and end as long columns, a sequence
 * number stored as an integer column, an optional float measurement, and an ordered list of links
 * to ActivityDividedData rows. Instances are managed proxies. realm$injectObjectContext fills
 * columnInfo and proxyState from the thread-local BaseRealm.h context, and newProxyInstance puts
 * the realm and row into that context before each proxy is constructed. The static helpers import
 * JSON, copy unmanaged graphs into a Realm, bulk-insert into native rows and build detached
 * copies. Each helper keeps an identity map from source object to result, so an object reached
 * twice resolves to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.ActivityDistance;
import com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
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
 * Accessors read and write the proxy's Row through column indices held in columnInfo, so both
 * fields must be injected before any accessor runs.
 */
public class com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy
        extends ActivityDistance
        implements RealmObjectProxy,
        com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface {

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices for this type in the realm this proxy belongs to, taken from the thread-local
     * context in realm$injectObjectContext.
     */
    private ActivityDistanceColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs, and that method returns early once it is set, so
     * the state is assigned at most once per proxy.
     */
    private ProxyState<ActivityDistance> proxyState;
    /**
     * Lazily built wrapper around the row's link list, reused by later calls to
     * realmGet$dividedDataList.
     */
    private RealmList<ActivityDividedData> dividedDataListRealmList;

    /**
     * The body reads the proxyState field, so it must already be non-null here, and within this
     * class only realm$injectObjectContext assigns it.
     */
    com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // Guards against a second injection replacing column info and state already bound to this
        // proxy.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context that newProxyInstance fills just before it calls the
        // constructor; column info and the four proxyState values all come from that one context.
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (ActivityDistanceColumnInfo) context.c();
        this.proxyState = new ProxyState<ActivityDistance>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$startDate() {
        // Calls b() on the BaseRealm returned by proxyState.c() before reading, a step every
        // getter here repeats.
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void realmSet$startDate(long value) {
        // Two write paths: when proxyState.f() is true the write goes through the row's Table with
        // a trailing true flag, otherwise it goes straight to the Row with setLong.
        if (proxyState.f()) {
            // In the f() branch, a false proxyState.a() makes the call a silent no-op, and nothing
            // is written.
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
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
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.endDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.endDateIndex, value);
        }
    }

    /**
     * The column holds a long; the int cast keeps only the low 32 bits, so a stored 2147483648
     * comes back as -2147483648.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$sequenceNumber() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.sequenceNumberIndex);
    }

    @Override
    public void realmSet$sequenceNumber(int value) {
        // Same two-branch pattern as realmSet$startDate; the int widens to long for the column
        // write.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.sequenceNumberIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.sequenceNumberIndex, value);
        }
    }

    /**
     * Returns null when the column is null, and otherwise a boxed Float of the stored float value.
     */
    @Override
    public Float realmGet$measurement() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.measurementIndex)) {
            return null;
        }
        return (Float) proxyState.d().getFloat(columnInfo.measurementIndex);
    }

    /**
     * Null maps to a null column and a non-null value is unboxed to float, on both write paths.
     */
    @Override
    public void realmSet$measurement(Float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // This null branch calls the Table's a() with the column and row index only, while the
            // non-null branch below passes the float as well.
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

    @SuppressWarnings("cast")
    @Override
    public RealmList<ActivityDividedData> realmGet$dividedDataList() {
        // The list is cached after the first call, so later calls return the same RealmList
        // instance without reading the row's model list again.
        proxyState.c().b();
        // use the cached value if available
        if (dividedDataListRealmList != null) {
            return dividedDataListRealmList;
        } else {
            // getModelList yields the native list behind the dividedDataList column, which is then
            // wrapped together with the BaseRealm from proxyState.c().
            OsList osList = proxyState.d().getModelList(columnInfo.dividedDataListIndex);
            dividedDataListRealmList = new RealmList<ActivityDividedData>(ActivityDividedData.class, osList, proxyState.c());
            return dividedDataListRealmList;
        }
    }

    @Override
    public void realmSet$dividedDataList(RealmList<ActivityDividedData> value) {
        // In the f() branch the incoming list may be rebuilt before writing, and later steps need
        // every element to be a RealmObjectProxy, since each is cast to that type.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            ProxyState proxyState = this.proxyState;
            // Returns without writing anything when the string collection from proxyState.b()
            // contains this field's name.
            if ((proxyState.b()).contains("dividedDataList")) {
                return;
            }
            // The rebuild runs only for a non-null list whose b() returns false; otherwise the
            // list passed in is used as is.
            if (value != null && !value.b()) {
                final Realm realm = (Realm) this.proxyState.c();
                RealmList<ActivityDividedData> original = value;
                // A fresh list is filled so that the caller's list is only iterated and never
                // changed.
                value = new RealmList<ActivityDividedData>();
                for (ActivityDividedData item: original) {
                    // Null items and items RealmObject.isManaged reports as managed are kept; any
                    // other item is replaced by the result of realm.a with no import flags.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[0]));
                    }
                }
            }
        }

        // From here on both branches share one write path into the native link list of this row.
        proxyState.c().b();
        OsList links = proxyState.d().getModelList(columnInfo.dividedDataListIndex);
        // When the new list has as many elements as the stored one (links.f()), each position i is
        // rewritten with links.d; for example 3 elements over 3 stored rewrite slots 0, 1 and 2
        // without running links.e().
        if (value != null && value.size() == links.f()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                // Each element goes through proxyState.a before its row index is read from the
                // element's own proxy state.
                this.proxyState.a(linkedObject);
                links.d(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            // On a size mismatch or a null value, links.e() runs first; a null value then returns,
            // and otherwise every row index is passed to links.b in list order.
            links.e();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                this.proxyState.a(linkedObject);
                links.b(((RealmObjectProxy)linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Lets static helpers and other proxies reach the realm and row behind this object.
     */
    @SuppressWarnings("cast")
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the ActivityDistance class with five persisted properties; the names given here
        // must match the ones ActivityDistanceColumnInfo looks up.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("ActivityDistance", 5, 0);
        // The last flag is true for the three integer fields and false for measurement, matching
        // which fields the JSON readers reject when they hold null.
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurement", RealmFieldType.FLOAT, false, false, false);
        // The list property names ActivityDividedData as its link target class, so that class must
        // be in the same schema.
        builder.a("dividedDataList", RealmFieldType.LIST, "ActivityDividedData");
        return builder.a();
    }

    /**
     * Returns the single instance built at class load, not a new description each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new column-index holder each call, resolved against the given schema.
     */
    public static ActivityDistanceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityDistanceColumnInfo(schemaInfo);
    }

    /**
     * The same name is used as the schema class name in createExpectedObjectSchemaInfo and in
     * ActivityDistanceColumnInfo.
     */
    public static String getSimpleClassName() {
        return "ActivityDistance";
    }

    /**
     * Keys that are absent leave fields at their defaults; a null on startDate, endDate or
     * sequenceNumber throws IllegalArgumentException, while a null measurement or list is stored
     * as null. The update flag is only handed on to nested list items.
     */
    @SuppressWarnings("cast")
    public static ActivityDistance createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The exclusion list holds at most one name, dividedDataList, and only when the JSON has
        // that key; it is passed to realm.a when the object is made.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("dividedDataList")) {
            excludeFields.add("dividedDataList");
        }
        // The object is created before any field is read, so a later exception for a null required
        // field comes after realm.a has already returned it.
        ActivityDistance obj = realm.a(ActivityDistance.class, true, excludeFields);
        if (json.has("startDate")) {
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
                // getInt reads the number as an int; sequenceNumber is never parsed as a long.
                obj.realmSet$sequenceNumber((int) json.getInt("sequenceNumber"));
            }
        }
        if (json.has("measurement")) {
            if (json.isNull("measurement")) {
                obj.realmSet$measurement(null);
            } else {
                // The value is read as a double and narrowed to float, so 0.1 is stored as the
                // nearest float rather than the exact double.
                obj.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        if (json.has("dividedDataList")) {
            if (json.isNull("dividedDataList")) {
                obj.realmSet$dividedDataList(null);
            } else {
                // Existing entries are cleared first, then one item per array element is appended
                // in array order, so an empty array leaves an empty list.
                obj.realmGet$dividedDataList().clear();
                JSONArray array = json.getJSONArray("dividedDataList");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is built by the ActivityDividedData proxy's own JSON importer,
                    // with the same realm and update flag.
                    ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$dividedDataList().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Builds a plain unmanaged object while streaming, then hands the finished object to realm.a,
     * so nothing reaches the realm until the whole JSON object has been read.
     */
    @SuppressWarnings("cast")
    public static ActivityDistance createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain ActivityDistance, not this proxy class, so the setters called below are the
        // model class's own.
        ActivityDistance obj = new ActivityDistance();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
                // A null on a required field is consumed with skipValue before the exception is
                // thrown, so the reader has moved past the bad value.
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
                    // A new empty list is set before the array is read, then items are appended as
                    // the reader yields each nested object.
                    obj.realmSet$dividedDataList(new RealmList<ActivityDividedData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Nested objects are read from the same reader, so each call consumes
                        // exactly one array element.
                        ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$dividedDataList().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped, value and all, so extra JSON fields are ignored rather
                // than rejected.
                reader.skipValue();
            }
        }
        reader.endObject();
        // realm.a receives the unmanaged object and no import flags, and its result is what the
        // caller gets.
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Builds a proxy bound to an existing row by staging the realm, row and column info in the
     * thread-local context first.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The context must be filled before the constructor runs, because
        // realm$injectObjectContext reads BaseRealm.h.get() to set columnInfo and proxyState.
        objectContext.a(realm, row, realm.k().a(ActivityDistance.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy();
        // objectContext.a() takes no arguments and runs only after the proxy has read the context.
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns the object itself when it is already a proxy on a realm with the same path, returns
     * a cached copy when the cache has one, and otherwise deep-copies through copy.
     */
    public static ActivityDistance copyOrUpdate(Realm realm, ActivityDistanceColumnInfo columnInfo, ActivityDistance object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObjectProxy = (RealmObjectProxy)object;
            if (cachedRealmObjectProxy.realmGet$proxyState().c() != null) {
                BaseRealm otherRealm = cachedRealmObjectProxy.realmGet$proxyState().c();
                // The two realms' a fields are compared by reference; when they differ the copy is
                // refused with IllegalArgumentException.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy from a realm that passed the check above but has a different path falls
                // through to the cache lookup and copy below.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache is keyed by the source object, so a graph that reaches the same object twice
        // gets one copy.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (ActivityDistance) cachedProxy;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static ActivityDistance copy(Realm realm, ActivityDistanceColumnInfo columnInfo, ActivityDistance newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cache hit returns the earlier copy before any new row is built.
        RealmObjectProxy cachedRealmObjectProxy = cache.get(newObject);
        if (cachedRealmObjectProxy != null) {
            return (ActivityDistance) cachedRealmObjectProxy;
        }

        Table table = realm.a(ActivityDistance.class);
        // maxColumnIndexValue sizes the builder to the column range resolved for this class.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.startDateIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) newObject).realmGet$startDate());
        builder.a(columnInfo.endDateIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) newObject).realmGet$endDate());
        builder.a(columnInfo.sequenceNumberIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) newObject).realmGet$sequenceNumber());
        // measurement may be null, and the Float is passed on as is.
        builder.a(columnInfo.measurementIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) newObject).realmGet$measurement());

        // Create the underlying object and cache it before setting any object/objectlist references
        Row row = builder.a();
        com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The key is the source object and the value is the new proxy; nested copies that reach
        // this object again find it here.
        cache.put(newObject, realmObjectCopy);

        // Deep copy of dividedDataList
        RealmList<ActivityDividedData> dividedDataListList = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) newObject).realmGet$dividedDataList();
        // A null source list leaves the new row's list as it was; a non-null one is cleared and
        // refilled in source order.
        if (dividedDataListList != null) {
            RealmList<ActivityDividedData> dividedDataListRealmList = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) realmObjectCopy).realmGet$dividedDataList();
            dividedDataListRealmList.clear();
            for (int i = 0; i < dividedDataListList.size(); i++) {
                ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                // Items already copied in this pass are reused from the cache, so duplicates in
                // the list point at the same row.
                ActivityDividedData cachedactivityDividedData = (ActivityDividedData) cache.get(dividedDataListItem);
                if (cachedactivityDividedData != null) {
                    dividedDataListRealmList.add(cachedactivityDividedData);
                } else {
                    // Uncached items go through the ActivityDividedData proxy's copyOrUpdate with
                    // that class's column info from realm.k().
                    dividedDataListRealmList.add(com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.ActivityDividedDataColumnInfo) realm.k().a(ActivityDividedData.class), dividedDataListItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object's fields straight into native table columns and returns its row index; a
     * proxy already on a realm with the same path returns its existing row index and nothing is
     * written.
     */
    public static long insert(Realm realm, ActivityDistance object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObjectProxy = (RealmObjectProxy) object;
            if ((cachedRealmObjectProxy.realmGet$proxyState().c() != null) && cachedRealmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                return cachedRealmObjectProxy.realmGet$proxyState().d().getIndex();
            }
        }
        Table table = realm.a(ActivityDistance.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceColumnInfo columnInfo = (ActivityDistanceColumnInfo) realm.k().a(ActivityDistance.class);
        // A new row is created every call, and its index goes into the cache before the list is
        // filled so nested items can look it up.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$sequenceNumber(), false);
        Float realmGet$measurement = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$measurement();
        // A null measurement skips the write, leaving the column as the new row has it.
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
        }

        RealmList<ActivityDividedData> dividedDataListList = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$dividedDataList();
        if (dividedDataListList != null) {
            // The OsList is opened on the freshly created row and items are appended in the order
            // the source list yields them.
            OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
            for (ActivityDividedData dividedDataListItem : dividedDataListList) {
                // Items already in the cache reuse their row index; others are inserted first
                // through the ActivityDividedData proxy's insert, which adds them to the cache.
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null) {
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insert(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.b((long) cacheItemIndexdividedDataList);
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insert: one table lookup for the whole batch, then each object not already in
     * the cache is written to a new row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityDistance.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceColumnInfo columnInfo = (ActivityDistanceColumnInfo) realm.k().a(ActivityDistance.class);
        ActivityDistance object = null;
        while (objects.hasNext()) {
            object = (ActivityDistance) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator is
            // written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObjectProxy = (RealmObjectProxy) object;
                    // A proxy on a realm with the same path is recorded with its existing row
                    // index instead of being written.
                    if ((cachedRealmObjectProxy.realmGet$proxyState().c() != null) && cachedRealmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObjectProxy.realmGet$proxyState().d().getIndex());
                        continue;
                    }
                }
                // From here each object follows the same steps as the single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$sequenceNumber(), false);
                Float realmGet$measurement = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$measurement();
                if (realmGet$measurement != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
                }

                RealmList<ActivityDividedData> dividedDataListList = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$dividedDataList();
                if (dividedDataListList != null) {
                    OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
                    for (ActivityDividedData dividedDataListItem : dividedDataListList) {
                        Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                        if (cacheItemIndexdividedDataList == null) {
                            cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insert(realm, dividedDataListItem, cache);
                        }
                        dividedDataListOsList.b((long) cacheItemIndexdividedDataList);
                    }
                }

            }
        }
    }

    /**
     * Same flow as insert, but the measurement column is always written, null included, and the
     * list is matched by size before it is written.
     */
    public static long insertOrUpdate(Realm realm, ActivityDistance object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObjectProxy = (RealmObjectProxy)object;
            if (cachedRealmObjectProxy.realmGet$proxyState().c() != null && cachedRealmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                return cachedRealmObjectProxy.realmGet$proxyState().d().getIndex();
            }
        }
        Table table = realm.a(ActivityDistance.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceColumnInfo columnInfo = (ActivityDistanceColumnInfo) realm.k().a(ActivityDistance.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$sequenceNumber(), false);
        Float realmGet$measurement = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$measurement();
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
        } else {
            // Unlike insert, a null measurement writes an explicit null to the column.
            Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
        }

        // The list handle is opened even when the source list is null, so the clear-and-append
        // branch can still run on it.
        OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
        RealmList<ActivityDividedData> dividedDataListList = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$dividedDataList();
        // Sizes are compared with dividedDataListOsList.f(); on a match each slot i is set with
        // d(i, index), for example 2 items over 2 slots.
        if (dividedDataListList != null && dividedDataListList.size() == dividedDataListOsList.f()) {
            // Lists of equal length: overwrite each element in place
            int objects = dividedDataListList.size();
            for (int i = 0; i < objects; i++) {
                ActivityDividedData dividedDataListItem = dividedDataListList.get(i);
                Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                if (cacheItemIndexdividedDataList == null) {
                    cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                }
                dividedDataListOsList.d(i, cacheItemIndexdividedDataList);
            }
        } else {
            // On a size mismatch or a null source list, e() runs first and, for a non-null list,
            // each row index is then passed to b() in order.
            dividedDataListOsList.e();
            if (dividedDataListList != null) {
                for (ActivityDividedData dividedDataListItem : dividedDataListList) {
                    Long cacheItemIndexdividedDataList = cache.get(dividedDataListItem);
                    if (cacheItemIndexdividedDataList == null) {
                        cacheItemIndexdividedDataList = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.insertOrUpdate(realm, dividedDataListItem, cache);
                    }
                    dividedDataListOsList.b((long) cacheItemIndexdividedDataList);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same skip rules as the bulk insert: cached objects are
     * skipped and same-path proxies only record their row index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityDistance.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceColumnInfo columnInfo = (ActivityDistanceColumnInfo) realm.k().a(ActivityDistance.class);
        ActivityDistance object = null;
        while (objects.hasNext()) {
            object = (ActivityDistance) objects.next();
            // The cache check comes first, so an object seen earlier in the batch or in a nested
            // list is not written again.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy cachedRealmObjectProxy = (RealmObjectProxy)object;
                    if (cachedRealmObjectProxy.realmGet$proxyState().c() != null && cachedRealmObjectProxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObjectProxy.realmGet$proxyState().d().getIndex());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$sequenceNumber(), false);
                Float realmGet$measurement = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$measurement();
                if (realmGet$measurement != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
                }

                OsList dividedDataListOsList = new OsList(table.i(rowIndex), columnInfo.dividedDataListIndex);
                RealmList<ActivityDividedData> dividedDataListList = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface)object).realmGet$dividedDataList();
                if (dividedDataListList != null && dividedDataListList.size() == dividedDataListOsList.f()) {
                    // Lists of equal length: overwrite each element in place
                    int objectsSize = dividedDataListList.size();
                    for (int i = 0; i < objectsSize; i++) {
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
                            dividedDataListOsList.b((long) cacheItemIndexdividedDataList);
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns null when the depth limit is exceeded or the input is null; otherwise copies scalar
     * fields and, below maxDepth, the list with each item copied at depth plus one.
     */
    public static ActivityDistance createDetachedCopy(ActivityDistance realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // With maxDepth 0 the top object is copied at depth 0 but its list is set to null, since
        // currentDepth equals maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ActivityDistance unmanagedObject;
        // The cache records the depth at which each object was first copied, so shared objects map
        // to one unmanaged instance.
        if (cachedObject == null) {
            unmanagedObject = new ActivityDistance();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A cached copy made at the same or a shallower depth is returned as is; for example,
            // cached at 1 and reached again at 2 returns the cached copy.
            if (currentDepth >= cachedObject.a) {
                return (ActivityDistance)cachedObject.b;
            }
            unmanagedObject = (ActivityDistance) cachedObject.b;
            cachedObject.a = currentDepth; // Cached at a deeper level before; keep the shallower depth.
        }
        ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) unmanagedObject).realmSet$startDate(((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) realmObject).realmGet$startDate());
        ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) unmanagedObject).realmSet$endDate(((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) realmObject).realmGet$endDate());
        ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) unmanagedObject).realmSet$sequenceNumber(((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) realmObject).realmGet$sequenceNumber());
        ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) unmanagedObject).realmSet$measurement(((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) realmObject).realmGet$measurement());

        // Deep copy of dividedDataList
        if (currentDepth == maxDepth) {
            ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) unmanagedObject).realmSet$dividedDataList(null);
        } else {
            // The managed list is read through the proxy getter, so a managed source always yields
            // a non-null list here.
            RealmList<ActivityDividedData> manageddividedDataListList = ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) realmObject).realmGet$dividedDataList();
            RealmList<ActivityDividedData> unmanageddividedDataListList = new RealmList<ActivityDividedData>();
            ((com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxyInterface) unmanagedObject).realmSet$dividedDataList(unmanageddividedDataListList);
            // Children are copied one level deeper, so with maxDepth 2 a child at depth 1 gets its
            // own list copied and a grandchild at depth 2 does not.
            int nextDepth = currentDepth + 1;
            int size = manageddividedDataListList.size();
            for (int i = 0; i < size; i++) {
                // Null items and items past the depth limit come back null from the nested
                // createDetachedCopy and are added as null.
                ActivityDividedData item = com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxy.createDetachedCopy(manageddividedDataListList.get(i), nextDepth, maxDepth, cache);
                unmanageddividedDataListList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or otherwise invalid object prints a fixed marker instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For a valid row with two list items and no measurement the result is ActivityDistance =
        // proxy[{startDate:10},{endDate:20},{sequenceNumber:1},{measurement:null},{dividedDataList:RealmList<ActivityDividedData>[2]}].
        StringBuilder stringBuilder = new StringBuilder("ActivityDistance = proxy[");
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
        // Only the list size is printed, not the items.
        stringBuilder.append("RealmList<ActivityDividedData>[").append(realmGet$dividedDataList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash comes from realm path, table name and row index, the same three values equals
     * compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        // Standard 17 and 31 mixing; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves; for example
        // 0x100000002 gives 0x100000003, which casts to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires this exact proxy class, so a plain ActivityDistance or a subclass is never
        // equal to a proxy.
        if (com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy aActivityDistance = (com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aActivityDistance.proxyState.c().getPath();
        // Paths are compared with null counted as a value: two null paths match, while one null
        // and one non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aActivityDistance.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same realm path, the same table name and the same row index mean both proxies point
        // at the same stored record.
        return proxyState.d().getIndex() == aActivityDistance.proxyState.d().getIndex();
    }

    /**
     * Holds the resolved column index of each property and the highest column index value for
     * ActivityDistance in one schema.
     */
    static final class ActivityDistanceColumnInfo extends ColumnInfo {
        long startDateIndex;
        long endDateIndex;
        long sequenceNumberIndex;
        long measurementIndex;
        long dividedDataListIndex;
        /**
         * Read by copy to size its OsObjectBuilder; set from objectSchemaInfo.a() in the
         * constructor.
         */
        long maxColumnIndexValue;

        ActivityDistanceColumnInfo(OsSchemaInfo schemaInfo) {
            // The count 5 matches the five a(...) lookups below, one per persisted property.
            super(5);
            // The schema lookup uses the same class name as getSimpleClassName and the schema
            // builder, so all three must change together.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityDistance");
            this.startDateIndex = a("startDate", "startDate", objectSchemaInfo);
            this.endDateIndex = a("endDate", "endDate", objectSchemaInfo);
            this.sequenceNumberIndex = a("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.measurementIndex = a("measurement", "measurement", objectSchemaInfo);
            this.dividedDataListIndex = a("dividedDataList", "dividedDataList", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        // Copies all column indices from source to destination
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast to this class, so passing a ColumnInfo of another type
            // throws ClassCastException.
            ActivityDistanceColumnInfo src = (ActivityDistanceColumnInfo) rawSrc;
            ActivityDistanceColumnInfo dst = (ActivityDistanceColumnInfo) rawDst;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.sequenceNumberIndex = src.sequenceNumberIndex;
            dst.measurementIndex = src.measurementIndex;
            dst.dividedDataListIndex = src.dividedDataListIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }
}
