/*
 * Maps the EKGTokenizedAnalysis model, which holds a single nullable string column "analysisName",
 * onto a Realm table and back. The nested column-info class resolves that column's index from the
 * live schema, and each proxy instance reads and writes through the Row held by its proxyState
 * once realm$injectObjectContext has filled in that state. Static helpers build objects from a
 * JSONObject or a streaming JsonReader, copy unmanaged objects into a Realm through a per-call
 * identity cache, write rows directly through native Table calls, and make depth-bounded unmanaged
 * copies. equals and hashCode identify a managed object by Realm path, table name and row index,
 * not by its field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis;

import io.realm.internal.ColumnInfo;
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

public class com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy extends EKGTokenizedAnalysis
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxyInterface {

    /**
     * Keeps the column index for analysisName as it is found by name in the schema at runtime, so
     * the accessors below never rely on a fixed column position.
     */
    static final class EKGTokenizedAnalysisColumnInfo extends ColumnInfo {
        long analysisNameIndex;
        long maxColumnIndexValue;

        EKGTokenizedAnalysisColumnInfo(OsSchemaInfo schemaInfo) {
            // The argument 1 matches the single column this class registers below.
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("EKGTokenizedAnalysis");
            this.analysisNameIndex = addColumnDetails("analysisName", "analysisName", objectSchemaInfo);
            // This bound is later passed to OsObjectBuilder in copy, so it must be read from the
            // same schema as the index above.
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            // Both casts require EKGTokenizedAnalysisColumnInfo instances; any other ColumnInfo
            // subclass fails here with a ClassCastException before anything is copied.
            final EKGTokenizedAnalysisColumnInfo src_ = (EKGTokenizedAnalysisColumnInfo) src;
            final EKGTokenizedAnalysisColumnInfo dst_ = (EKGTokenizedAnalysisColumnInfo) dst;
            dst_.analysisNameIndex = src_.analysisNameIndex;
            dst_.maxColumnIndexValue = src_.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads. It describes the table this proxy expects: the name
     * "EKGTokenizedAnalysis" with one string property, matching the names used in the column info
     * and in getSimpleClassName.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor, equals and
     * hashCode dereference them, so injection has to happen before any of those calls.
     */
    private EKGTokenizedAnalysisColumnInfo columnInfo;
    private ProxyState<EKGTokenizedAnalysis> proxyState;

    com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection run only once: a second call keeps the first context
        // and never swaps the row under an existing proxy.
        if (this.proxyState != null) {
            return;
        }
        // The values read here are the ones newProxyInstance places in this same context object
        // before it constructs a proxy.
        final BaseRealm.ObjectContext context = BaseRealm.h.get();
        this.columnInfo = (EKGTokenizedAnalysisColumnInfo) context.c();
        this.proxyState = new ProxyState<>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    public String realmGet$analysisName() {
        // The value is read from the backing Row on every call and never cached on the Java
        // object, so the getter always reflects what is currently stored.
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.analysisNameIndex);
    }

    @Override
    public void realmSet$analysisName(String value) {
        // There are two write paths. When proxyState.f() is true, the write goes through the row's
        // Table by row index, and if proxyState.a() is false as well the value is dropped without
        // error. Otherwise the write goes straight to the Row.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // A null value takes the null-writing overload instead of the string overload, so
            // passing null clears the column rather than failing.
            if (value == null) {
                row.getTable().a(columnInfo.analysisNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().a(columnInfo.analysisNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        // Same null split as above, using the Row's own setNull and setString.
        if (value == null) {
            proxyState.d().setNull(columnInfo.analysisNameIndex);
        } else {
            proxyState.d().setString(columnInfo.analysisNameIndex, value);
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EKGTokenizedAnalysis", 1, 0);
        builder.a("analysisName", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static EKGTokenizedAnalysisColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGTokenizedAnalysisColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "EKGTokenizedAnalysis";
    }

    /**
     * The managed object is created before any field is read, so it exists even when the JSON has
     * no usable keys. A missing key leaves the field as created, an explicit JSON null writes
     * null, and any other value is read with getString.
     */
    public static EKGTokenizedAnalysis createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
                                                                     boolean update)
        throws JSONException {
        EKGTokenizedAnalysis obj = realm.a(EKGTokenizedAnalysis.class, true, Collections.<String> emptyList());
        if (json.has("analysisName")) {
            if (json.isNull("analysisName")) {
                obj.realmSet$analysisName(null);
            } else {
                obj.realmSet$analysisName(json.getString("analysisName"));
            }
        }
        return obj;
    }

    /**
     * The fields are collected on an unmanaged object while the stream is read, and only after
     * endObject is it copied into the Realm. Callers must use the returned object, not obj.
     * Unknown keys are skipped, so extra fields in the input are tolerated.
     */
    public static EKGTokenizedAnalysis createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        EKGTokenizedAnalysis obj = new EKGTokenizedAnalysis();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("analysisName")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The NULL token must be consumed here. Otherwise the reader still sits on it
                    // and the next nextName call fails.
                    reader.skipValue();
                    obj.realmSet$analysisName(null);
                } else {
                    obj.realmSet$analysisName(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj, new ImportFlag[0]);
    }

    private static com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        // Stores the realm, the row and this class's column info in the shared context before the
        // constructor runs. objectContext.a() is called only after the proxy exists.
        objectContext.a(realm, row, realm.k().a(EKGTokenizedAnalysis.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * An object that already belongs to a BaseRealm with the same path as the target is returned
     * unchanged, with no copy. A mismatch in field a between the two realms throws before paths
     * are compared. Everything else goes through the cache and then copy.
     */
    public static EKGTokenizedAnalysis copyOrUpdate(Realm realm, EKGTokenizedAnalysisColumnInfo columnInfo, EKGTokenizedAnalysis object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedProxy = (RealmObjectProxy) object;
            if (cachedProxy.realmGet$proxyState().c() != null) {
                final BaseRealm realm$1 = cachedProxy.realmGet$proxyState().c();
                if (realm$1.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (realm$1.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        // Within one copy operation, a source object already copied maps back to the same managed
        // proxy, so it is never duplicated.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGTokenizedAnalysis) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    public static EKGTokenizedAnalysis copy(Realm realm, EKGTokenizedAnalysisColumnInfo columnInfo, EKGTokenizedAnalysis newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can be called directly, not only through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGTokenizedAnalysis) cachedRealmObject;
        }

        Table table = realm.a(EKGTokenizedAnalysis.class);
        // The builder gathers column values and builder.a() below creates the row. A null
        // analysisName is passed to the builder as is.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.a(columnInfo.analysisNameIndex, newObject.realmGet$analysisName());

        // Create the underlying object and cache its proxy
        com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // Recording source to proxy means a second copy of the same source object in this
        // operation returns this proxy instead of a new row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * An object already managed by a Realm at the same path only returns its existing row index.
     * For any other object a new row is created, and the string is written only when it is
     * non-null, so a null leaves the new row's column unwritten.
     */
    public static long insert(Realm realm, EKGTokenizedAnalysis object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGTokenizedAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        EKGTokenizedAnalysisColumnInfo columnInfo = (EKGTokenizedAnalysisColumnInfo) realm.k().a(EKGTokenizedAnalysis.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$analysisName = object.realmGet$analysisName();
        if (realmGet$analysisName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.analysisNameIndex, rowIndex, realmGet$analysisName, false);
        }
        return rowIndex;
    }

    /**
     * The table, native pointer and column info are looked up once for the whole batch instead of
     * once per object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(EKGTokenizedAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        EKGTokenizedAnalysisColumnInfo columnInfo = (EKGTokenizedAnalysisColumnInfo) realm.k().a(EKGTokenizedAnalysis.class);
        EKGTokenizedAnalysis object = null;
        while (objects.hasNext()) {
            object = (EKGTokenizedAnalysis) objects.next();
            // Objects already in the cache are skipped, so repeats in the iterator give one row
            // each: for the objects x, x, y, two rows are created and y maps to the second.
            if(!cache.containsKey(object)) {
                // Objects managed by a Realm at the same path get their existing row index
                // recorded and no new row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$analysisName = ((com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxyInterface) object).realmGet$analysisName();
                if (realmGet$analysisName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.analysisNameIndex, rowIndex, realmGet$analysisName, false);
                }
            }
        }
    }

    /**
     * Works like the single insert, except that a null analysisName is written out explicitly with
     * nativeSetNull. No existing row is looked up, so an unmanaged object always gets a freshly
     * created row.
     */
    public static long insertOrUpdate(Realm realm, EKGTokenizedAnalysis object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGTokenizedAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        EKGTokenizedAnalysisColumnInfo columnInfo = (EKGTokenizedAnalysisColumnInfo) realm.k().a(EKGTokenizedAnalysis.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$analysisName = object.realmGet$analysisName();
        if (realmGet$analysisName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.analysisNameIndex, rowIndex, realmGet$analysisName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.analysisNameIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Same loop and cache rules as the batch insert, plus the explicit null write for each new
     * row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(EKGTokenizedAnalysis.class);
        long tableNativePtr = table.getNativePtr();
        EKGTokenizedAnalysisColumnInfo columnInfo = (EKGTokenizedAnalysisColumnInfo) realm.k().a(EKGTokenizedAnalysis.class);
        EKGTokenizedAnalysis object = null;
        while (objects.hasNext()) {
            object = (EKGTokenizedAnalysis) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$analysisName = ((com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxyInterface) object).realmGet$analysisName();
                if (realmGet$analysisName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.analysisNameIndex, rowIndex, realmGet$analysisName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.analysisNameIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null for a null input or when currentDepth is past maxDepth. The cache records the
     * depth at which each source was last copied. Example: an object first met at depth 2 and then
     * at depth 1 gets the same unmanaged instance back, with depth 1 recorded and its fields
     * filled again. A later visit at depth 3 returns it untouched because 3 >= 1.
     */
    public static EKGTokenizedAnalysis createDetachedCopy(EKGTokenizedAnalysis realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGTokenizedAnalysis unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EKGTokenizedAnalysis();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (EKGTokenizedAnalysis) cachedObject.b;
            } else {
                unmanagedObject = (EKGTokenizedAnalysis) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // The only field is a plain string, so nothing deeper is walked. maxDepth only decides
        // whether this object itself is copied.
        unmanagedObject.realmSet$analysisName(realmObject.realmGet$analysisName());
        return unmanagedObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a plain unmanaged EKGTokenizedAnalysis is never equal to a
        // proxy, even when its analysisName is the same.
        if (o == null || com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy aEKGTokenizedAnalysis = (com_elvodor_foresight_global_database_entities_ekg_EKGTokenizedAnalysisRealmProxy)o;

        final String path = proxyState.c().getPath();
        final String otherPath = aEKGTokenizedAnalysis.proxyState.c().getPath();
        // Two proxies are equal only when their Realm path, table name and row index all match.
        // Separate proxy instances over the same row compare equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aEKGTokenizedAnalysis.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().getIndex() != aEKGTokenizedAnalysis.proxyState.d().getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three parts as equals, so equal proxies always produce equal hashes.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves. For row index
        // 5 the high half is 0, so the term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Validity is checked first, so a deleted object or one whose Realm is closed prints
        // "Invalid object" and the row is never read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EKGTokenizedAnalysis = proxy[");
        stringBuilder.append("{analysisName:");
        // A null analysisName is printed as the text "null". Note that the getter reads the row
        // twice on this line.
        stringBuilder.append(realmGet$analysisName() != null ? realmGet$analysisName() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
