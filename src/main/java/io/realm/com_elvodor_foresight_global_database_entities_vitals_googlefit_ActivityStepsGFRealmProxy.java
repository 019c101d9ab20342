/*
 * Maps the ActivityStepsGF model onto a Realm table of four columns: startDate, endDate and
 * sequenceNumber as integers, and measurement as a nullable float. ActivityStepsGFColumnInfo
 * resolves each column's index from the schema, and the instance accessors read and write the
 * bound row through those indexes via proxyState. The static helpers move data in both directions.
 * copy and copyOrUpdate build a managed proxy from a plain object, the JSON methods parse input
 * into objects, insert and insertOrUpdate write rows through native table calls, and
 * createDetachedCopy produces a plain copy. The copy, insert and detach helpers take a
 * caller-owned cache keyed by the source object, so an object met twice in one operation maps to
 * one result.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF;

import io.realm.internal.ColumnInfo;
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

@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy extends ActivityStepsGF
        implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface {

    /**
     * Holds the column index of each of the four fields, resolved once from the ActivityStepsGF
     * entry of the schema, so accessors and insert helpers address cells by number instead of by
     * name.
     */
    static final class ActivityStepsGFColumnInfo extends ColumnInfo {

        long startDateIndex;
        long endDateIndex;
        long sequenceNumberIndex;
        long measurementIndex;
        long maxColumnIndexValue;

        ActivityStepsGFColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 equals the number of fields resolved below and declared in
            // createExpectedObjectSchemaInfo; keep these counts in step when adding a field.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityStepsGF");
            this.startDateIndex = a("startDate", "startDate", objectSchemaInfo);
            this.endDateIndex = a("endDate", "endDate", objectSchemaInfo);
            this.sequenceNumberIndex = a("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.measurementIndex = a("measurement", "measurement", objectSchemaInfo);
            // Kept with the indexes and later passed to OsObjectBuilder in copy.
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Overwrites every index field of dst with the value from src. Both arguments must be
         * ActivityStepsGFColumnInfo or the casts throw ClassCastException, and a new field must be
         * copied here too or dst keeps a stale index.
         */
        @Override
        protected final void a(final ColumnInfo src, final ColumnInfo dst) {
            final ActivityStepsGFColumnInfo srcInfo = (ActivityStepsGFColumnInfo) src;
            final ActivityStepsGFColumnInfo dstInfo = (ActivityStepsGFColumnInfo) dst;
            dstInfo.startDateIndex = srcInfo.startDateIndex;
            dstInfo.endDateIndex = srcInfo.endDateIndex;
            dstInfo.sequenceNumberIndex = srcInfo.sequenceNumberIndex;
            dstInfo.measurementIndex = srcInfo.measurementIndex;
            dstInfo.maxColumnIndexValue = srcInfo.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs, and every accessor, hashCode and equals
     * dereferences them.
     */
    private ActivityStepsGFColumnInfo columnInfo;
    private ProxyState<ActivityStepsGF> proxyState;

    com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy() {
        proxyState.i();
    }

    /**
     * Fills columnInfo and proxyState from the shared context obtained through BaseRealm.h.get(),
     * which newProxyInstance loads just before construction. The early return makes later calls
     * no-ops, so the state is bound only once per instance.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (ActivityStepsGFColumnInfo) context.c();
        this.proxyState = new ProxyState<ActivityStepsGF>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * Reads the long cell at startDateIndex of the row held by proxyState; endDate uses the same
     * pattern with its own index.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$startDate() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void realmSet$startDate(long value) {
        // There are two write paths. When proxyState.f() holds, the value goes through the row's
        // table with the row index and a trailing true, and nothing is written when proxyState.a()
        // is false. Otherwise the row is set directly after proxyState.c().b().
        if (proxyState.f()) {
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
        // Same two-path write as realmSet$startDate, aimed at endDateIndex.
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
        // The column holds a long, and since writes come from an int the (int) narrowing returns
        // the original value; for example, 7 is stored as 7L and read back as 7.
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

    @Override
    public Float realmGet$measurement() {
        proxyState.c().b();
        // The null check must come first because the column is nullable and a null cell has no
        // float to read, so callers get null rather than 0.0f.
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
            // In both write paths a null Float becomes a null cell instead of being unboxed, which
            // would throw NullPointerException.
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

    /**
     * Lets the static helpers reach another proxy's realm and row, as copyOrUpdate and insert do.
     */
    @Override
    @SuppressWarnings("unused")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Declares the four persisted properties with their types. The last boolean is true for the
     * three INTEGER fields, which the JSON readers treat as non-nullable, and false for
     * measurement, the only field that accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivityStepsGF", 4, 0);
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurement", RealmFieldType.FLOAT, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ActivityStepsGFColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityStepsGFColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ActivityStepsGF";
    }

    /**
     * Binds a proxy to an existing row. The shared context is loaded with the realm, the row and
     * this class's column info before the constructor runs, so realm$injectObjectContext can pick
     * them up; objectContext.a() is called once the instance exists.
     */
    @SuppressWarnings("cast")
    private static com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy newProxyInstance(BaseRealm realm,
                                                                                                                                     Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(ActivityStepsGF.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy obj = new com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Writes a plain object into a new row and returns a proxy for it. The cache is checked first,
     * so an object appearing twice in one copy operation yields one row, not two; the update flag
     * is never read here.
     */
    public static ActivityStepsGF copy(Realm realm, ActivityStepsGFColumnInfo columnInfo, ActivityStepsGF newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityStepsGF) cachedRealmObject;
        }

        Table table = realm.a(ActivityStepsGF.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The primitive fields are boxed for the builder, while measurement goes in as its Float,
        // which may be null.
        builder.a(columnInfo.startDateIndex, Long.valueOf(newObject.realmGet$startDate()));
        builder.a(columnInfo.endDateIndex, Long.valueOf(newObject.realmGet$endDate()));
        builder.a(columnInfo.sequenceNumberIndex, Integer.valueOf(newObject.realmGet$sequenceNumber()));
        builder.a(columnInfo.measurementIndex, newObject.realmGet$measurement());

        // builder.a() yields the Row that the new proxy is bound to.
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy managedCopy = newProxyInstance(realm, builder.a());
        // Recording the proxy under the source object makes later lookups in the same operation
        // return it.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Returns object unchanged when it is already a proxy of a realm with the same path. A proxy
     * whose realm has a different a field is rejected. Anything else, including unmanaged objects
     * and proxies with no realm, is taken from the cache or passed to copy.
     */
    public static ActivityStepsGF copyOrUpdate(Realm realm, ActivityStepsGFColumnInfo columnInfo, ActivityStepsGF object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().c();
                // This comparison runs before the path check, so a proxy whose realm differs in
                // its a field throws even when both paths match.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // A hit means the object was already copied earlier in the same operation.
        RealmObjectProxy objProxy = cache.get(object);
        if (objProxy != null) {
            return (ActivityStepsGF) objProxy;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new managed object, then applies only the keys present in json; absent keys leave
     * the new object's values untouched, and update is not read. For example,
     * {"startDate":10,"measurement":null} sets startDate to 10 and measurement to null and touches
     * nothing else.
     */
    public static ActivityStepsGF createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        ActivityStepsGF obj = realm.a(ActivityStepsGF.class, true, excludeFields);
        if (json.has("startDate")) {
            // An explicit JSON null on any of the three integer fields throws
            // IllegalArgumentException, while a missing key is not an error.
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
                // The double is narrowed to float, so 0.1 is stored as the nearest float, 0.1f.
                obj.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token into a plain ActivityStepsGF, then returns whatever
     * realm.a gives for it with an empty import-flag array. Unknown names are skipped, so extra
     * fields in the input do not fail the read.
     */
    @SuppressWarnings("cast")
    public static ActivityStepsGF createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final ActivityStepsGF obj = new ActivityStepsGF();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is not left
                    // positioned on it.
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
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj, new ImportFlag[]{});
    }

    /**
     * Writes object into a new row through native setters without creating a proxy and returns the
     * row index. An object already managed by a realm with the same path is not copied; its
     * existing row index is returned instead.
     */
    public static long insert(Realm realm, ActivityStepsGF object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityStepsGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsGFColumnInfo columnInfo = (ActivityStepsGFColumnInfo) realm.k().a(ActivityStepsGF.class);
        long rowIndex = OsObject.createRow(table);
        // The index is cached before the values are written, so the caller's map links the source
        // object to its row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
        Float realmGet$measurement = object.realmGet$measurement();
        // A null measurement is skipped rather than written, so the new row keeps whatever the
        // column starts with; insertOrUpdate writes an explicit null instead.
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert in which the table, native pointer and column info are looked up once
     * for all objects. Objects already in the cache are skipped, so an object repeated in the
     * iterator gives one row. Each element must be an ActivityStepsGF or the cast throws
     * ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityStepsGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsGFColumnInfo columnInfo = (ActivityStepsGFColumnInfo) realm.k().a(ActivityStepsGF.class);
        ActivityStepsGF object = null;
        while (objects.hasNext()) {
            object = (ActivityStepsGF) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object from a realm with the same path is recorded with its existing
                // row index and not written again.
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$sequenceNumber(), false);
                Float realmGet$measurement = ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$measurement();
                if (realmGet$measurement != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
                }
            }
        }
    }

    /**
     * Matches the single insert except that a null measurement is written as an explicit null
     * cell.
     */
    public static long insertOrUpdate(Realm realm, ActivityStepsGF object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityStepsGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsGFColumnInfo columnInfo = (ActivityStepsGFColumnInfo) realm.k().a(ActivityStepsGF.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
        Float realmGet$measurement = object.realmGet$measurement();
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form with the same cache and same-path rules as the batch insert, plus the explicit
     * null write for measurement.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityStepsGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityStepsGFColumnInfo columnInfo = (ActivityStepsGFColumnInfo) realm.k().a(ActivityStepsGF.class);
        ActivityStepsGF object = null;
        while (objects.hasNext()) {
            object = (ActivityStepsGF) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                    && ((RealmObjectProxy)object).realmGet$proxyState().c() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$sequenceNumber(), false);
                Float realmGet$measurement = ((com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxyInterface) object).realmGet$measurement();
                if (realmGet$measurement != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.measurementIndex, rowIndex, realmGet$measurement, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.measurementIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy down to maxDepth, recording each source object's copy and depth in
     * the cache. A null object or a depth past maxDepth returns null, and an object already copied
     * at the same or a shallower depth returns the earlier copy. One seen before only deeper is
     * refilled in place with its depth lowered; cached at depth 2 and met at depth 1, the same
     * copy is reused and its depth becomes 1.
     */
    public static ActivityStepsGF createDetachedCopy(ActivityStepsGF realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        ActivityStepsGF unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ActivityStepsGF();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ActivityStepsGF) cachedObject.b;
            } else {
                unmanagedObject = (ActivityStepsGF) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        unmanagedObject.realmSet$startDate(realmObject.realmGet$startDate());
        unmanagedObject.realmSet$endDate(realmObject.realmGet$endDate());
        unmanagedObject.realmSet$sequenceNumber(realmObject.realmGet$sequenceNumber());
        unmanagedObject.realmSet$measurement(realmObject.realmGet$measurement());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false. Otherwise a row with a null
     * measurement prints as, for example, ActivityStepsGF =
     * proxy[{startDate:1},{endDate:2},{sequenceNumber:3},{measurement:null}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ActivityStepsGF = proxy[");
        stringBuilder.append("{startDate:")
                .append(realmGet$startDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:")
                .append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceNumber:")
                .append(realmGet$sequenceNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{measurement:");
        stringBuilder.append(realmGet$measurement() != null ? (Object) realmGet$measurement() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, table name and row index, the same three values that equals
     * compares, so equal proxies hash alike. Two separate proxy instances for one row are
     * therefore equal.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. Index 5 contributes 5, while 4294967299 (2^32 + 3)
        // XORed with its high word 1 gives 4294967298, which narrows to 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The exact class is compared, so a subclass or a plain ActivityStepsGF is never equal to
        // a proxy.
        if (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy aActivityStepsGF = (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aActivityStepsGF.proxyState.c().getPath();
        // Null-tolerant comparison: two null paths count as equal, but one null and one non-null
        // count as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aActivityStepsGF.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, so the same path and table with different rows means
        // different objects.
        if (proxyState.d().getIndex() != aActivityStepsGF.proxyState.d().getIndex()) return false;

        return true;
    }
}
