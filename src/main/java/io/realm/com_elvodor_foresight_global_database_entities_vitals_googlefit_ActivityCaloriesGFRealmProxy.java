/*
 * Binds ActivityCaloriesGF objects to a four-column Realm table: two long dates, an int sequence
 * number and a nullable float measurement. Column indices are looked up once into
 * ActivityCaloriesGFColumnInfo. The proxy's getters and setters then use them to read and write
 * the Row held in its ProxyState. Static helpers work around that binding: they build objects from
 * JSON, copy unmanaged objects in with OsObjectBuilder, write rows directly through native Table
 * calls, and copy managed rows out into detached objects. A proxy is usable only after
 * realm$injectObjectContext has filled columnInfo and proxyState from the context that
 * BaseRealm.h.get() returns.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF;

import io.realm.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy extends ActivityCaloriesGF
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxyInterface {

    /**
     * Holds the table column index of each of the four properties, resolved by name against the
     * schema, so accessors and insert helpers address columns by number rather than by name.
     */
    static final class ActivityCaloriesGFColumnInfo extends ColumnInfo {

        long startDateColumn;
        long endDateColumn;
        long sequenceNumberColumn;
        long measurementColumn;
        /**
         * Taken from objectSchemaInfo.a() and passed to OsObjectBuilder when copy creates a row.
         */
        long maxColumnIndexValue;

        ActivityCaloriesGFColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 matches the four properties registered below; adding a property means changing
            // this count and the schema builder together.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityCaloriesGF");
            this.startDateColumn = a("startDate", "startDate", objectSchemaInfo);
            this.endDateColumn = a("endDate", "endDate", objectSchemaInfo);
            this.sequenceNumberColumn = a("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.measurementColumn = a("measurement", "measurement", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ActivityCaloriesGFColumnInfo src = (ActivityCaloriesGFColumnInfo) rawSrc;
            final ActivityCaloriesGFColumnInfo dst = (ActivityCaloriesGFColumnInfo) rawDst;
            dst.startDateColumn = src.startDateColumn;
            dst.endDateColumn = src.endDateColumn;
            dst.sequenceNumberColumn = src.sequenceNumberColumn;
            dst.measurementColumn = src.measurementColumn;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set only in realm$injectObjectContext from the context's c() value; every accessor depends
     * on it.
     */
    private ActivityCaloriesGFColumnInfo columnInfo;
    private ProxyState<ActivityCaloriesGF> proxyState;

    com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy() {
        // proxyState is dereferenced here, so realm$injectObjectContext must already have assigned
        // it before this body runs. newProxyInstance fills the shared context before calling this
        // constructor so that injection has data to read.
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning early keeps the first injected state, so a repeated call cannot replace the
        // row binding of a live proxy.
        if (this.proxyState != null) {
            return;
        }

        // Every value below comes from this shared context object, so it must have been prepared,
        // as newProxyInstance does, before the proxy is constructed.
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (ActivityCaloriesGFColumnInfo) context.c();

        this.proxyState = new ProxyState<ActivityCaloriesGF>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$startDate() {
        proxyState.c().b();
        // The column holds a long; the cast is a no-op for this property.
        return (long) proxyState.d().getLong(columnInfo.startDateColumn);
    }

    @Override
    public void realmSet$startDate(long value) {
        // Setters take one of two paths. When proxyState.f() is true, the write goes through the
        // row's Table at the row's index with a final true flag, or is dropped entirely when
        // proxyState.a() is false. Otherwise the value is set directly on the Row.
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
        // Stored as a long and narrowed to int here; every writer in this class passes an int
        // value, so the narrowing does not change values written through it.
        return (int) proxyState.d().getLong(columnInfo.sequenceNumberColumn);
    }

    @Override
    public void realmSet$sequenceNumber(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.sequenceNumberColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        proxyState.d().setLong(columnInfo.sequenceNumberColumn, value);
    }

    @Override
    public Float realmGet$measurement() {
        proxyState.c().b();
        // Null is checked first because the column allows null and getFloat returns a primitive
        // float, which cannot represent it.
        if (proxyState.d().isNull(columnInfo.measurementColumn)) {
            return null;
        }
        return proxyState.d().getFloat(columnInfo.measurementColumn);
    }

    @Override
    public void realmSet$measurement(Float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // A null Float selects the null-writing overload of Table.a; a non-null one is unboxed
            // to a primitive before writing.
            if (value == null) {
                row.getTable().a(columnInfo.measurementColumn, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.measurementColumn, row.getIndex(), value.floatValue(), true);
            }
            return;
        }

        proxyState.c().b();
        // Same null split on the direct path: setNull for null, setFloat with the unboxed value
        // otherwise.
        if (value == null) {
            proxyState.d().setNull(columnInfo.measurementColumn);
        } else {
            proxyState.d().setFloat(columnInfo.measurementColumn, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Describes the table this proxy expects. The 4 is the number of properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivityCaloriesGF", 4, 0);
        // The last flag is true for the three primitive properties and false only for measurement,
        // the one property whose accessors and JSON readers accept null.
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurement", RealmFieldType.FLOAT, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ActivityCaloriesGFColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityCaloriesGFColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ActivityCaloriesGF";
    }

    @SuppressWarnings("cast")
    public static ActivityCaloriesGF createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // The managed object is created before any key is read, so keys absent from the JSON leave
        // that new object's initial values in place. For example,
        // {"startDate":1000,"measurement":null} sets startDate to 1000 and measurement to null and
        // leaves endDate and sequenceNumber untouched.
        ActivityCaloriesGF obj = realm.a(ActivityCaloriesGF.class, true, Collections.emptyList());
        if (json.has("startDate")) {
            if (json.isNull("startDate")) {
                // An explicit JSON null on one of the three primitive properties is rejected with
                // IllegalArgumentException rather than stored.
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
            } else {
                obj.realmSet$startDate(json.getLong("startDate"));
            }
        }
        if (json.has("endDate")) {
            if (json.isNull("endDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
            } else {
                obj.realmSet$endDate(json.getLong("endDate"));
            }
        }
        if (json.has("sequenceNumber")) {
            if (json.isNull("sequenceNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            } else {
                // org.json's getInt coerces other numeric values; for example 2.7 becomes 2.
                obj.realmSet$sequenceNumber(json.getInt("sequenceNumber"));
            }
        }
        if (json.has("measurement")) {
            if (json.isNull("measurement")) {
                obj.realmSet$measurement(null);
            } else {
                // The double is narrowed to float, so extra precision is lost; 123.456789 becomes
                // the nearest float, about 123.45679.
                obj.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static ActivityCaloriesGF createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Fills a plain unmanaged object from the stream and only passes it to realm.a once the
        // whole JSON object has been read.
        ActivityCaloriesGF obj = new ActivityCaloriesGF();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader past the
                    // offending value.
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
        // The finished unmanaged object goes to realm.a with an empty ImportFlag array, and that
        // call's result is what the caller receives.
        return realm.a(obj, new ImportFlag[0]);
    }

    public static ActivityCaloriesGF copyOrUpdate(Realm realm, ActivityCaloriesGFColumnInfo columnInfo, ActivityCaloriesGF object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already bound to a BaseRealm is checked before anything is copied. A different
        // value of the realm's a field throws. The same path returns the object itself, because it
        // already lives in this Realm.
        if (object instanceof RealmObjectProxy) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().c();
            if (otherRealm != null) {
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache maps source objects to proxies already made during this operation, so an
        // object seen twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        return (cachedRealmObject != null)
            ? (ActivityCaloriesGF) cachedRealmObject
            : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static ActivityCaloriesGF copy(Realm realm, ActivityCaloriesGFColumnInfo columnInfo, ActivityCaloriesGF newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can be called directly without going through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityCaloriesGF) cachedRealmObject;
        }

        Table table = realm.a(ActivityCaloriesGF.class);
        // All four values are staged in the builder and written as one new row by builder.a(),
        // whose Row result becomes the backing row of the new proxy.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.a(columnInfo.startDateColumn, Long.valueOf(newObject.realmGet$startDate()));
        builder.a(columnInfo.endDateColumn, Long.valueOf(newObject.realmGet$endDate()));
        builder.a(columnInfo.sequenceNumberColumn, Integer.valueOf(newObject.realmGet$sequenceNumber()));
        // Passed as a boxed Float, which may be null, so a null measurement is carried over as
        // null.
        builder.a(columnInfo.measurementColumn, newObject.realmGet$measurement());

        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // Recorded after the row exists, so later references to the same source object in this
        // operation return this proxy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    private static com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // Loads the realm, the row and this class's column info into the shared context that the
        // constructor's injection reads from; objectContext.a() is called once the proxy has been
        // built.
        objectContext.a(realm, row, realm.k().a(ActivityCaloriesGF.class), false, Collections.emptyList());
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    public static long insert(Realm realm, ActivityCaloriesGF object, Map<RealmModel,Long> cache) {
        // An object already managed by a Realm with the same path is not written again; its
        // existing row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityCaloriesGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCaloriesGFColumnInfo columnInfo = (ActivityCaloriesGFColumnInfo) realm.k().a(ActivityCaloriesGF.class);
        long rowIndex = OsObject.createRow(table);
        // The cache entry is made before the column writes, so the mapping is in place even while
        // the values are being filled.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);
        Float realmGet$measurement = object.realmGet$measurement();
        // A null measurement is skipped here, so the new row keeps whatever the column holds by
        // default; insertOrUpdate writes an explicit null instead.
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, rowIndex, realmGet$measurement, false);
        }
        return rowIndex;
    }

    /**
     * Table, native pointer and column info are fetched once and reused for every object in the
     * iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityCaloriesGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCaloriesGFColumnInfo columnInfo = (ActivityCaloriesGFColumnInfo) realm.k().a(ActivityCaloriesGF.class);
        ActivityCaloriesGF object = null;
        while (objects.hasNext()) {
            object = (ActivityCaloriesGF) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator produces only one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // An object already managed by this Realm is mapped to its existing row index
                    // and not rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, rowIndex, object.realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, object.realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);
                Float realmGet$measurement = object.realmGet$measurement();
                if (realmGet$measurement != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, rowIndex, realmGet$measurement, false);
                }
            }
        }
    }

    /**
     * Returns the row index of the written object. It creates a new row with OsObject.createRow,
     * just as insert does.
     */
    public static long insertOrUpdate(Realm realm, ActivityCaloriesGF object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityCaloriesGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCaloriesGFColumnInfo columnInfo = (ActivityCaloriesGFColumnInfo) realm.k().a(ActivityCaloriesGF.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, object.realmGet$endDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);
        Float realmGet$measurement = object.realmGet$measurement();
        if (realmGet$measurement != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, rowIndex, realmGet$measurement, false);
        } else {
            // Unlike insert, a null measurement is written explicitly as null rather than left at
            // the column's default.
            Table.nativeSetNull(tableNativePtr, columnInfo.measurementColumn, rowIndex, false);
        }
        return rowIndex;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityCaloriesGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityCaloriesGFColumnInfo columnInfo = (ActivityCaloriesGFColumnInfo) realm.k().a(ActivityCaloriesGF.class);
        while (objects.hasNext()) {
            // The variable is typed as the proxy interface so that the realmGet$ accessors can be
            // called on it.
            com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxyInterface object = (ActivityCaloriesGF) objects.next();
            // Cache membership decides whether an object is processed, so a repeated object in the
            // iterator yields one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    ((Map) cache).put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                // The cache is cast to a raw Map because the variable's static type is the proxy
                // interface rather than RealmModel, so a typed put would not compile.
                long rowIndex = OsObject.createRow(table);
                ((Map) cache).put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDateColumn, rowIndex, object.realmGet$startDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateColumn, rowIndex, object.realmGet$endDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);
                Float realmGet$measurement = object.realmGet$measurement();
                // Same null handling as the single-object insertOrUpdate: an explicit native null
                // when the measurement is null.
                if (realmGet$measurement != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumn, rowIndex, realmGet$measurement, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.measurementColumn, rowIndex, false);
                }
            }
        }
    }

    public static ActivityCaloriesGF createDetachedCopy(ActivityCaloriesGF realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null once the depth limit is passed. For example, with maxDepth 0 a call at
        // depth 0 copies, while a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ActivityCaloriesGF unmanagedObject;
        // For example, if an object was cached at depth 2 and is now reached at depth 1, its
        // instance is reused, its recorded depth drops to 1 and its fields are copied again.
        // Reached again at depth 2, it is returned as is.
        if (cachedObject == null) {
            unmanagedObject = new ActivityCaloriesGF();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ActivityCaloriesGF)cachedObject.b;
            }
            unmanagedObject = (ActivityCaloriesGF) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        ActivityCaloriesGF unmanagedCopy = unmanagedObject;
        ActivityCaloriesGF realmSource = realmObject;
        // All four values are copied through the accessors, so the detached object holds
        // independent values with no link back to the row.
        unmanagedCopy.realmSet$startDate(realmSource.realmGet$startDate());
        unmanagedCopy.realmSet$endDate(realmSource.realmGet$endDate());
        unmanagedCopy.realmSet$sequenceNumber(realmSource.realmGet$sequenceNumber());
        unmanagedCopy.realmSet$measurement(realmSource.realmGet$measurement());
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object short-circuits before any accessor touches its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces, for example, ActivityCaloriesGF =
        // proxy[{startDate:1000},{endDate:2000},{sequenceNumber:3},{measurement:null}].
        StringBuilder stringBuilder = new StringBuilder("ActivityCaloriesGF = proxy[");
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
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from row identity, not field values: the realm path, the string from
        // getTable().d() and the row index. This matches what equals compares.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high half into its low half; for
        // rowIndex 5 the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another instance of this exact proxy class can be equal; an unmanaged
        // ActivityCaloriesGF never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy aActivityCaloriesGF = (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aActivityCaloriesGF.proxyState.c().getPath();
        // Paths are compared with null handling, so two null paths count as equal here.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aActivityCaloriesGF.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Matching path, table string and row index means both proxies point at the same row;
        // field values themselves are never compared.
        if (proxyState.d().getIndex() != aActivityCaloriesGF.proxyState.d().getIndex()) return false;

        return true;
    }


}
