/*
 * Maps EKGCategoryData, a record with a required displayName string and an isManual flag, onto a
 * Realm table row. A managed instance gets its column indices and ProxyState from the object
 * context that newProxyInstance fills and realm$injectObjectContext reads. Its getters and setters
 * then read and write the row at those indices. Static helpers bring data in from a JSONObject, a
 * JsonReader stream, or plain objects through copy and the insert variants, and createDetachedCopy
 * copies it back out into a plain object. The copy and insert routines share a per-call cache map,
 * so an object seen twice in one call yields one row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData;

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

public class com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy extends EKGCategoryData
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface {

    /**
     * Holds the column indices of the two fields. Each index is resolved by field name against the
     * live "EKGCategoryData" schema.
     */
    static final class EKGCategoryDataColumnInfo extends ColumnInfo {
        long displayNameIndex;
        long isManualIndex;
        long maxColumnIndex;

        EKGCategoryDataColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("EKGCategoryData");
            this.displayNameIndex = a("displayName", "displayName", objectSchemaInfo);
            this.isManualIndex = a("isManual", "isManual", objectSchemaInfo);
            // maxColumnIndex comes from the schema object and sizes the OsObjectBuilder used in
            // copy.
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies every index from src to dst. A new field needs a matching line here, or the
         * destination keeps a stale index.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EKGCategoryDataColumnInfo src = (EKGCategoryDataColumnInfo) rawSrc;
            final EKGCategoryDataColumnInfo dst = (EKGCategoryDataColumnInfo) rawDst;
            dst.displayNameIndex = src.displayNameIndex;
            dst.isManualIndex = src.isManualIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads, so getExpectedObjectSchemaInfo hands out this same instance
     * each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * This field and proxyState stay null until realm$injectObjectContext runs.
     */
    private EKGCategoryDataColumnInfo columnInfo;
    private ProxyState<EKGCategoryData> proxyState;

    /**
     * newProxyInstance calls this only after filling the object context obtained from
     * BaseRealm.h.get().
     */
    com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy() {
        proxyState.i();
    }

    /**
     * Runs at most once per proxy, because the null check keeps the first ProxyState. The column
     * info and the four values copied into ProxyState all come from the context that
     * newProxyInstance prepared, so this must run while that context still holds this object's
     * realm and row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.h.get();
        this.columnInfo = (EKGCategoryDataColumnInfo) context.c();
        this.proxyState = new ProxyState<EKGCategoryData>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * proxyState.c() is the owning BaseRealm. Its b() is called before the read, and then the
     * string is taken from the Row at displayNameIndex.
     */
    @Override
    public String realmGet$displayName() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.displayNameIndex);
    }

    @Override
    public void realmSet$displayName(String value) {
        // There are two write paths. When proxyState.f() is true, the value goes through the row's
        // table with the row index, and the call returns with no error if proxyState.a() is false.
        // Otherwise the realm's b() is called and the row is written directly.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // Null is rejected before any write in both paths, so a rejected null leaves the row
            // unchanged.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'displayName' to null.");
            }
            row.getTable().a(columnInfo.displayNameIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'displayName' to null.");
            }
            proxyState.d().setString(columnInfo.displayNameIndex, value);
        }
    }

    @Override
    public boolean realmGet$isManual() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isManualIndex);
    }

    /**
     * Uses the same two paths as realmSet$displayName, with no null check because a primitive
     * boolean cannot be null.
     */
    @Override
    public void realmSet$isManual(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().a(columnInfo.isManualIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isManualIndex, value);
        }
    }

    /**
     * Declares the schema this class expects for "EKGCategoryData". The class name must match
     * getSimpleClassName and the name looked up in EKGCategoryDataColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EKGCategoryData", 2, 0);
        builder.a("displayName", RealmFieldType.STRING, false, false, true);
        builder.a("isManual", RealmFieldType.BOOLEAN, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static EKGCategoryDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGCategoryDataColumnInfo(schemaInfo);
    }

    /**
     * Creates a managed object first, then applies only the keys present in json. Missing keys
     * keep the new row's defaults, and unknown keys are ignored.
     */
    public static EKGCategoryData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final EKGCategoryData obj = realm.a(EKGCategoryData.class, true, Collections.<String> emptyList());
        if (json.has("displayName")) {
            // An explicit JSON null is passed on to the setter. On a proxy of this class, that
            // setter rejects the null with IllegalArgumentException.
            if (json.isNull("displayName")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) obj).realmSet$displayName(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) obj).realmSet$displayName((String) json.getString("displayName"));
            }
        }
        // isManual is a primitive, so a JSON null cannot be stored and fails here. By then
        // displayName may already have been set on the created object.
        if (json.has("isManual")) {
            if (json.isNull("isManual")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) obj).realmSet$isManual((boolean) json.getBoolean("isManual"));
            }
        }
        return obj;
    }

    /**
     * Fills a plain EKGCategoryData from one JSON object, then passes it to realm.a with no import
     * flags and returns that result. For example, {"displayName":"A","isManual":true,"x":1} sets
     * both fields and skips x.
     */
    public static EKGCategoryData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final EKGCategoryData obj = new EKGCategoryData();
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (name.equals("displayName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) obj).realmSet$displayName(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) obj).realmSet$displayName((String) reader.nextString());
                }
            } else if (name.equals("isManual")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader has moved past
                    // this value when the exception leaves.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) obj).realmSet$isManual((boolean) reader.nextBoolean());
                }
            } else {
                reader.skipValue();
            }
        }
        // endObject is reached only after every name in the object has been read or skipped.
        reader.endObject();
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Returns object unchanged when it already belongs to a Realm with the same path. Differing
     * `a` values between the two realms raise the cross-thread error before the path is checked.
     * Otherwise a copy already in cache is reused, and copy is called only when there is none.
     */
    public static EKGCategoryData copyOrUpdate(Realm realm, EKGCategoryDataColumnInfo columnInfo, EKGCategoryData object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().c() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy)cachedRealmObject).realmGet$proxyState().c();
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGCategoryData) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Reads both fields off newObject, builds a new row sized by maxColumnIndex, and wraps it with
     * newProxyInstance. The mapping is recorded in cache, so later references to newObject in the
     * same call resolve to this one proxy.
     */
    public static EKGCategoryData copy(Realm realm, EKGCategoryDataColumnInfo columnInfo, EKGCategoryData newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGCategoryData) cachedRealmObject;
        } else {
            final Table table = realm.a(EKGCategoryData.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
            builder.a(columnInfo.displayNameIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) newObject).realmGet$displayName());
            builder.a(columnInfo.isManualIndex, Boolean.valueOf(((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) newObject).realmGet$isManual()));

            com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
            cache.put(newObject, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Returns the existing row index, writing nothing, when object is managed by a Realm at the
     * same path. Otherwise a new row is created and recorded in cache before its fields are set.
     */
    public static long insert(Realm realm, EKGCategoryData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGCategoryData.class);
        long tableNativePtr = table.getNativePtr();
        EKGCategoryDataColumnInfo columnInfo = (EKGCategoryDataColumnInfo) realm.k().a(EKGCategoryData.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$displayName();
        // A null displayName leaves the new row's column as created, whereas insertOrUpdate writes
        // an explicit null.
        if (realmGet$displayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$isManual(), false);
        return rowIndex;
    }

    /**
     * Looks up the table, native pointer and column info once for the whole batch. Objects already
     * in cache are skipped, so an object repeated in the iterator gets one row. For managed
     * objects from the same path, only their existing row index is recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(EKGCategoryData.class);
        long tableNativePtr = table.getNativePtr();
        EKGCategoryDataColumnInfo columnInfo = (EKGCategoryDataColumnInfo) realm.k().a(EKGCategoryData.class);
        EKGCategoryData object = null;
        while (objects.hasNext()) {
            object = (EKGCategoryData) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$displayName();
                if (realmGet$displayName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$isManual(), false);
            }
        }
    }

    /**
     * Works like the single insert, except that a null displayName is written as an explicit null.
     * Each unmanaged object still gets a freshly created row.
     */
    public static long insertOrUpdate(Realm realm, EKGCategoryData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGCategoryData.class);
        long tableNativePtr = table.getNativePtr();
        EKGCategoryDataColumnInfo columnInfo = (EKGCategoryDataColumnInfo) realm.k().a(EKGCategoryData.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$displayName();
        if (realmGet$displayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$isManual(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, skipping repeats through the cache in the same way as the
     * batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(EKGCategoryData.class);
        long tableNativePtr = table.getNativePtr();
        EKGCategoryDataColumnInfo columnInfo = (EKGCategoryDataColumnInfo) realm.k().a(EKGCategoryData.class);
        EKGCategoryData object = null;
        while (objects.hasNext()) {
            object = (EKGCategoryData) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$displayName();
                if (realmGet$displayName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) object).realmGet$isManual(), false);
            }
        }
    }

    /**
     * Returns null past maxDepth or for a null input. Each source object maps to one unmanaged
     * copy in cache, stored together with the depth at which it was reached.
     */
    public static EKGCategoryData createDetachedCopy(EKGCategoryData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGCategoryData unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EKGCategoryData();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (EKGCategoryData)cachedObject.b;
            }
            unmanagedObject = (EKGCategoryData) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) unmanagedObject).realmSet$displayName(((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) realmObject).realmGet$displayName());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) unmanagedObject).realmSet$isManual(((com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmInterface) realmObject).realmGet$isManual());
        return unmanagedObject;
    }

    /**
     * Loads the realm, the row and this class's column info into the context from
     * BaseRealm.h.get(), constructs the proxy, then calls objectContext.a().
     * realm$injectObjectContext reads that same context.
     */
    private static com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(EKGCategoryData.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy obj = new com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Two proxies are equal when the realm path, the value from getTable().d() and the row index
     * all match. As a result, two distinct proxy objects for the same row compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy aEKGCategoryData = (com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy)o;

        String path = this.proxyState.c().getPath();
        String otherPath = aEKGCategoryData.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = this.proxyState.d().getTable().d();
        String otherTableName = aEKGCategoryData.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return this.proxyState.d().getIndex() == aEKGCategoryData.proxyState.d().getIndex();
    }

    @Override
    public int hashCode() {
        String realmName = this.proxyState.c().getPath();
        String tableName = this.proxyState.d().getTable().d();
        long rowIndex = this.proxyState.d().getIndex();

        // Combines the same three values that equals compares, so equal proxies hash alike. The
        // row index folds its high 32 bits into the low ones: 5 gives 5, while 0x100000003 gives 3
        // ^ 1 = 2.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // A proxy whose row is no longer valid prints a fixed string instead of reading the row. A
        // valid one prints, for example, EKGCategoryData = proxy[{displayName:Lead
        // II},{isManual:false}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "EKGCategoryData = proxy[" +
                "{displayName:" + realmGet$displayName() +
                "}" +
                "," +
                "{isManual:" + realmGet$isManual() +
                "}" +
                "]";
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Returns the same class name string used when building the schema and when resolving column
     * info.
     */
    public static String getSimpleClassName() {
        return "EKGCategoryData";
    }
}
