/*
 * Maps the ActivityDistanceGF model onto a Realm table with four non-nullable columns: startDate
 * and endDate as longs, sequenceNumber as an int in an integer column, and measurement as a float.
 * The nested column-info class looks up column keys by name from the live schema. Each proxy
 * instance then reads and writes its row through those keys and its ProxyState. Static helpers
 * bring data in: copy builds a row with OsObjectBuilder and wraps it in a proxy, the insert
 * variants write columns straight into native table storage, and two JSON paths parse input into
 * an object. createDetachedCopy turns managed data back into plain unmanaged instances, using a
 * depth-aware cache shared across one graph walk.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF;

import io.realm.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass whose getters and setters override the model's, so on a managed instance every field
 * access goes to a database row instead of Java fields. Equality and hashing depend on realm path,
 * table name and row index, not on field values.
 */
public class com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy extends ActivityDistanceGF
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface {

    /**
     * Holds the table's column keys. They are looked up by column name in the schema, so they do
     * not depend on the order in which columns are stored.
     */
    static final class ActivityDistanceGFColumnInfo extends ColumnInfo {
        long startDateColumn;
        long endDateColumn;
        long sequenceNumberColumn;
        long measurementColumn;
        long primaryKeyColumn;

        ActivityDistanceGFColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 matches the four columns registered by addColumnDetails below.
            super(4);
            // The table name must match getSimpleClassName and the name given to the schema
            // builder, or the lookup targets a different table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityDistanceGF");
            this.startDateColumn = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.endDateColumn = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.sequenceNumberColumn = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.measurementColumn = addColumnDetails("measurement", "measurement", objectSchemaInfo);
            // Not tied to any of the four named columns; copy hands this value to OsObjectBuilder.
            this.primaryKeyColumn = objectSchemaInfo.a();
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ActivityDistanceGFColumnInfo src = (ActivityDistanceGFColumnInfo) rawSrc;
            final ActivityDistanceGFColumnInfo dst = (ActivityDistanceGFColumnInfo) rawDst;
            dst.startDateColumn = src.startDateColumn;
            dst.endDateColumn = src.endDateColumn;
            dst.sequenceNumberColumn = src.sequenceNumberColumn;
            dst.measurementColumn = src.measurementColumn;
            dst.primaryKeyColumn = src.primaryKeyColumn;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext, from the thread-local context, so every getter and
     * setter depends on that injection.
     */
    private ActivityDistanceGFColumnInfo columnInfo;
    private ProxyState<ActivityDistanceGF> proxyState;

    /**
     * newProxyInstance calls this only after it has filled the thread-local object context.
     */
    com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early, so a repeated call keeps the existing state instead of replacing it with
        // whatever the thread-local context holds at that moment.
        if (this.proxyState != null) {
            return;
        }
        // Reads the values that newProxyInstance stored with objectContext.a(...). That is why the
        // context has to be filled before the proxy is constructed.
        final BaseRealm.ObjectContext context = BaseRealm.objectContextHolder.get();
        columnInfo = (ActivityDistanceGFColumnInfo) context.c();
        this.proxyState = new ProxyState<ActivityDistanceGF>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$startDate() {
        proxyState.c().b();
        // The value comes from the row at the key held in columnInfo, not from a Java field, so
        // columnInfo must describe the table this row belongs to.
        return (long) proxyState.d().getLong(columnInfo.startDateColumn);
    }

    @Override
    public void realmSet$startDate(long value) {
        // Two write paths. When f() is true, the value goes through the row's table using the row
        // index and a final true flag, or the call returns with nothing written if a() is false.
        // Otherwise it is written directly on the row.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.startDateColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        proxyState.d().setLong(columnInfo.startDateColumn, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$endDate() {
        proxyState.c().b();
        // Read the same way as startDate but from endDate's column key. A wrong key here would
        // silently return the other date.
        return (long) proxyState.d().getLong(columnInfo.endDateColumn);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.endDateColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        proxyState.d().setLong(columnInfo.endDateColumn, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$sequenceNumber() {
        proxyState.c().b();
        // Stored in a 64-bit integer column and narrowed to int. For example, a stored 4294967297
        // would read back as 1, but values written through the int setter always fit.
        return (int) proxyState.d().getLong(columnInfo.sequenceNumberColumn);
    }

    @Override
    public void realmSet$sequenceNumber(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // The int is widened to long for the table call, so the stored value equals the int
            // exactly.
            row.getTable().b(columnInfo.sequenceNumberColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        proxyState.d().setLong(columnInfo.sequenceNumberColumn, value);
    }

    @Override
    @SuppressWarnings("cast")
    public float realmGet$measurement() {
        proxyState.c().b();
        // Read with getFloat, not getLong, because the schema declares this column FLOAT.
        return (float) proxyState.d().getFloat(columnInfo.measurementColumn);
    }

    @Override
    public void realmSet$measurement(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // The float column uses a() on the table where the long columns use b(). The method
            // must match the column type.
            row.getTable().a(columnInfo.measurementColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        proxyState.d().setFloat(columnInfo.measurementColumn, value);
    }

    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 4 matches the four properties added below. Each property uses the same three flags,
        // and the types here must stay consistent with the getters and setters: INTEGER for three
        // columns, FLOAT for measurement.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("ActivityDistanceGF", 4, 0);
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurement", RealmFieldType.FLOAT, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ActivityDistanceGFColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityDistanceGFColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ActivityDistanceGF";
    }

    /**
     * The context must be filled before the constructor runs, because realm$injectObjectContext
     * reads from the same thread-local holder. After construction, a() is called on the context
     * with no arguments.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContextHolder.get();
        // Passes the realm, the new row, this class's column info from the schema lookup, false,
        // and an empty list of excluded field names.
        objectContext.a(realm, row, realm.k().a(ActivityDistanceGF.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Checks run in order. A proxy whose realm has a different field a throws. A proxy whose realm
     * has the same path is returned as is. Next, an object already in the cache returns its
     * earlier copy. Anything else goes to copy, along with update and flags. For example, an
     * unmanaged instance not yet in the cache always ends up in copy.
     */
    public static ActivityDistanceGF copyOrUpdate(Realm realm, ActivityDistanceGFColumnInfo columnInfo, ActivityDistanceGF object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().c();
            // Realms that differ in field a cannot share objects. The exception is thrown before
            // the path check, so even a same-path object from such a realm is rejected.
            if (otherRealm.a != realm.a) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContextHolder.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActivityDistanceGF) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Values are read through the getters, so the source can be managed or unmanaged. The cache
     * lookup means one source instance gets only one new row per call chain that shares the map.
     */
    public static ActivityDistanceGF copy(Realm realm, ActivityDistanceGFColumnInfo columnInfo, ActivityDistanceGF newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityDistanceGF) cachedRealmObject;
        }

        Table table = realm.a(ActivityDistanceGF.class);
        // All four values are staged in the builder first; builder.a() then produces the row that
        // the new proxy wraps.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.primaryKeyColumn, flags);
        builder.a(columnInfo.startDateColumn, Long.valueOf(newObject.realmGet$startDate()));
        builder.a(columnInfo.endDateColumn, Long.valueOf(newObject.realmGet$endDate()));
        // sequenceNumber is boxed as an Integer and measurement as a Float, matching the column
        // types in the schema.
        builder.a(columnInfo.sequenceNumberColumn, Integer.valueOf(newObject.realmGet$sequenceNumber()));
        builder.a(columnInfo.measurementColumn, Float.valueOf(newObject.realmGet$measurement()));

        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // Cached after the proxy is made, so later lookups for newObject in the same map return
        // this proxy instead of adding another row.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns null when currentDepth exceeds maxDepth or the input is null. For example,
     * currentDepth 3 with maxDepth 2 gives null. Otherwise it fills a plain ActivityDistanceGF
     * from the getters.
     */
    public static ActivityDistanceGF createDetachedCopy(ActivityDistanceGF realmObject,
                                                        int currentDepth,
                                                        int maxDepth,
                                                        Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ActivityDistanceGF unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ActivityDistanceGF();
            // The object is cached with its depth before its fields are copied, so a repeated
            // visit during the same walk finds it.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ActivityDistanceGF) cachedObject.object;
            }
            unmanagedObject = (ActivityDistanceGF) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$startDate(realmObject.realmGet$startDate());
        unmanagedObject.realmSet$endDate(realmObject.realmGet$endDate());
        unmanagedObject.realmSet$sequenceNumber(realmObject.realmGet$sequenceNumber());
        unmanagedObject.realmSet$measurement(realmObject.realmGet$measurement());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // An invalid object gets a fixed string, and none of the getters are called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as ActivityDistanceGF =
        // proxy[{startDate:10},{endDate:20},{sequenceNumber:3},{measurement:1.5}], with no space
        // after the commas.
        StringBuilder stringBuilder = new StringBuilder("ActivityDistanceGF = proxy[");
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
        stringBuilder.append(realmGet$measurement());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy other = (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy) o;

        // These calls need proxyState to be set on both objects; the equality check depends on it.
        String path = proxyState.c().getPath();
        String otherPath = other.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }

        String tableName = proxyState.d().getTable().d();
        String otherTableName = other.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        return proxyState.d().getIndex() == other.proxyState.d().getIndex();
    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, so equal proxies always get equal hashes.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. Index 5 contributes 5, and index 4294967296 (2^32)
        // contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * The object is obtained from realm.a with true and no excluded fields before any key is
     * checked, so a null value throws only after that call has run. A missing key leaves that
     * field unset. The update argument is not read.
     */
    public static ActivityDistanceGF createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        ActivityDistanceGF obj = realm.a(ActivityDistanceGF.class, true, excludeFields);
        if (json.has("startDate")) {
            if (json.isNull("startDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
            } else {
                // JSONObject.getLong also accepts numeric strings and doubles, and truncates them
                // to long.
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
                throw new IllegalArgumentException("Trying to set non-nullable field 'measurement' to null.");
            } else {
                // The JSON number is parsed as a double and narrowed to float. For example, 0.1
                // becomes the nearest float, 0.1f.
                obj.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        return obj;
    }

    /**
     * The reader must sit at the start of a JSON object. Names other than the four fields are
     * skipped. A null value is consumed and then throws IllegalArgumentException, with nothing
     * passed to realm. The filled unmanaged object goes to realm.a with an empty ImportFlag array,
     * and that result is returned.
     */
    @SuppressWarnings("cast")
    public static ActivityDistanceGF createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ActivityDistanceGF obj = new ActivityDistanceGF();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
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
                    // JsonReader.nextInt throws NumberFormatException for a value that cannot be
                    // read exactly as an int, such as 1.5.
                    obj.realmSet$sequenceNumber((int) reader.nextInt());
                }
            } else if (name.equals("measurement")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'measurement' to null.");
                } else {
                    obj.realmSet$measurement((float) reader.nextDouble());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * An object that already belongs to a realm at the same path returns its existing row index,
     * and nothing is written. Any other object gets a new row whose index is cached and returned.
     */
    public static long insert(Realm realm, ActivityDistanceGF object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityDistanceGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceGFColumnInfo columnInfo = (ActivityDistanceGFColumnInfo) realm.k().a(ActivityDistanceGF.class);
        // The index returned here is the target of all four native writes below, each passed a
        // final false flag.
        long index = OsObject.createRow(table);
        // Cached before the columns are written, so the map records the row even if a later write
        // throws.
        cache.put(object, index);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$sequenceNumber(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$measurement(), false);
        return index;
    }

    /**
     * The table, native pointer and column info are looked up once before the loop, not once per
     * element. Objects already in the cache are skipped, so an instance repeated in the iterator
     * gets one row. An element that is not an ActivityDistanceGF throws ClassCastException at the
     * cast.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(ActivityDistanceGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceGFColumnInfo columnInfo = (ActivityDistanceGFColumnInfo) realm.k().a(ActivityDistanceGF.class);
        ActivityDistanceGF object = null;
        while (objects.hasNext()) {
            object = (ActivityDistanceGF) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // A same-path managed object is recorded with its existing row index and gets
                    // no new row.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long index = OsObject.createRow(table);
                cache.put(object, index);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$sequenceNumber(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$measurement(), false);
            }
        }
    }

    /**
     * Follows the same steps as insert: a same-path managed object returns its index, and anything
     * else gets a new row with all four columns written.
     */
    public static long insertOrUpdate(Realm realm, ActivityDistanceGF object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityDistanceGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceGFColumnInfo columnInfo = (ActivityDistanceGFColumnInfo) realm.k().a(ActivityDistanceGF.class);
        long index = OsObject.createRow(table);
        cache.put(object, index);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$sequenceNumber(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$measurement(), false);
        return index;
    }

    /**
     * Runs the same loop as the bulk insert: the cache is checked per element, same-path objects
     * keep their row index, and every other object gets a new row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(ActivityDistanceGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityDistanceGFColumnInfo columnInfo = (ActivityDistanceGFColumnInfo) realm.k().a(ActivityDistanceGF.class);
        ActivityDistanceGF object = null;
        while (objects.hasNext()) {
            object = (ActivityDistanceGF) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long index = OsObject.createRow(table);
                cache.put(object, index);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$sequenceNumber(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, index, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface) object).realmGet$measurement(), false);
            }
        }
    }
}
