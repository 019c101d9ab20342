/*
 * Maps the SequenceNumber model onto a Realm table row with an integer primary key "key" and a
 * nullable integer "value". Managed instances read and write through the row held in proxyState,
 * which realm$injectObjectContext sets up from the object context obtained through BaseRealm.h.
 * Static helpers handle the other paths: copy, copyOrUpdate and update bring unmanaged objects in;
 * createDetachedCopy copies data out; two methods parse JSON; insert and insertOrUpdate write rows
 * through the native table pointer. Column indices come from SequenceNumberColumnInfo, and callers
 * pass identity caches so one source object yields one result per call.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.SequenceNumber;

import io.realm.exceptions.RealmException;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SequenceNumber 的 Realm 代理类
 */
public class com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy extends SequenceNumber
        implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface {

    /**
     * Built once when the class loads and shared by all instances; it declares the same two
     * integer properties that SequenceNumberColumnInfo later looks up by name.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext assigns them, and every accessor
     * dereferences both, so that method must run before any getter or setter.
     */
    private SequenceNumberColumnInfo columnInfo;
    private ProxyState<SequenceNumber> proxyState;

    /**
     * Holds the column indices of the two properties, resolved once from the "SequenceNumber"
     * object schema so that accessors and writers can address cells by index instead of by name.
     */
    static final class SequenceNumberColumnInfo extends ColumnInfo {

        long keyIndex;
        long valueIndex;
        /**
         * Passed to every OsObjectBuilder this class creates, in both copy and update.
         */
        long maxColumnIndex;

        SequenceNumberColumnInfo(OsSchemaInfo schemaInfo) {
            // The 2 matches the two addColumnDetails calls below; adding a property means changing
            // this count, the registrations here and the copy method together.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SequenceNumber");
            this.keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Overwrites every index in dst with the one in src; a newly added column must also be
         * copied here, or dst keeps a stale index. Both arguments are cast, so passing info built
         * for another model throws ClassCastException.
         */
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final SequenceNumberColumnInfo srcInfo = (SequenceNumberColumnInfo) src;
            final SequenceNumberColumnInfo dstInfo = (SequenceNumberColumnInfo) dst;
            dstInfo.keyIndex = srcInfo.keyIndex;
            dstInfo.valueIndex = srcInfo.valueIndex;
            dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
        }
    }

    com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy() {
        proxyState.i();
    }

    /**
     * Returns at once if proxyState already exists, so a repeated call keeps the first context.
     * Otherwise it casts the context's column info to SequenceNumberColumnInfo and copies four
     * more values from the context into a new ProxyState.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        columnInfo = (SequenceNumberColumnInfo) objectContext.c();
        proxyState = new ProxyState<SequenceNumber>(this);
        proxyState.a(objectContext.e());
        proxyState.b(objectContext.f());
        proxyState.a(objectContext.b());
        proxyState.a(objectContext.d());
    }

    /**
     * Returns null for a null cell; otherwise it narrows the stored long to int with a plain cast,
     * so a stored 4294967297 would come back as 1.
     */
    @Override
    public Integer realmGet$key() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.keyIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.keyIndex);
    }

    /**
     * Throws when proxyState.f() is false. When it is true, the method returns without writing, so
     * the key cell is never changed through this setter.
     */
    @Override
    public void realmSet$key(Integer value) {
        if (!proxyState.f()) {
            proxyState.c().b();
            throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
        }
    }

    @Override
    public Integer realmGet$value() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.valueIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.valueIndex);
    }

    /**
     * Has two write paths. When proxyState.f() is true, the write happens only if proxyState.a()
     * also holds, and it goes straight to the table at this row's index with a trailing true
     * argument. Otherwise it goes through the row itself. In both paths null becomes a table null
     * and any other value is widened to long.
     */
    @Override
    public void realmSet$value(Integer value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.valueIndex, row.getIndex(), true);
            } else {
                row.getTable().b(columnInfo.valueIndex, row.getIndex(), (long) value, true);
            }
            return;
        }
        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.valueIndex);
        } else {
            proxyState.d().setLong(columnInfo.valueIndex, (long) value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Fills the object context with the realm, the row and the SequenceNumber column info before
     * the constructor runs, so the new proxy can take them up, then calls objectContext.a() once
     * construction is done.
     */
    private static com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(SequenceNumber.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Checks the cache first, so an object met twice in one copy yields one managed copy. Both
     * fields are written through a single OsObjectBuilder, and the row from builder.a() is wrapped
     * by newProxyInstance and cached under the source object. The update flag is not read here.
     */
    public static SequenceNumber copy(Realm realm, SequenceNumberColumnInfo columnInfo, SequenceNumber newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SequenceNumber) cachedRealmObject;
        }

        Table table = realm.a(SequenceNumber.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.a(columnInfo.keyIndex, newObject.realmGet$key());
        builder.a(columnInfo.valueIndex, newObject.realmGet$value());

        com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Returns an object unchanged when it is already managed by a Realm with the same path, and
     * throws IllegalArgumentException when realm$realm.a differs from realm.a. Otherwise it either
     * updates the existing row that has the same key or falls back to copy.
     */
    public static SequenceNumber copyOrUpdate(Realm realm, SequenceNumberColumnInfo columnInfo, SequenceNumber object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
            final BaseRealm realm$realm = realmObjectProxy.realmGet$proxyState().c();
            if (realm$realm != null) {
                if (realm$realm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The cache is checked only after the managed-object checks, so a same-path managed object
        // is returned as itself even if the cache maps it elsewhere.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SequenceNumber) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy realmObjectCopy = null;
        // This local flag lets a missing row fall back to copy, while the caller's original update
        // value is still handed to copy unchanged.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(SequenceNumber.class);
            long pkColumnIndex = columnInfo.keyIndex;
            Number value = object.realmGet$key();
            long rowIndex;
            // A null key has its own lookup, table.d, because it cannot be unboxed for the
            // long-valued lookup in the other branch.
            if (value == null) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value.longValue());
            }
            if (rowIndex != Table.NO_MATCH) {
                // The try/finally makes sure objectContext.a() runs even if the proxy constructor
                // throws. The new proxy is cached before update runs.
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObjectCopy = new com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy();
                    cache.put(object, realmObjectCopy);
                } finally {
                    objectContext.a();
                }
            } else {
                canUpdate = false;
            }
        }

        return canUpdate ? update(realm, columnInfo, realmObjectCopy, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Returns null once currentDepth exceeds maxDepth; for example, maxDepth 0 with currentDepth 1
     * gives null. The cache records the depth at which each managed object was first copied. A
     * later visit at the same or a greater depth reuses that copy, and a shallower visit refills
     * it and lowers the recorded depth.
     */
    public static SequenceNumber createDetachedCopy(SequenceNumber realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SequenceNumber unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SequenceNumber();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (SequenceNumber) cachedObject.b;
            } else {
                unmanagedObject = (SequenceNumber) cachedObject.b;
                cachedObject.a = currentDepth; // Reset depth on object for next call.
            }
        }
        // SequenceNumber has no link fields, so both values are copied directly and no recursion
        // into deeper levels happens.
        unmanagedObject.realmSet$key(realmObject.realmGet$key());
        unmanagedObject.realmSet$value(realmObject.realmGet$value());
        return unmanagedObject;
    }

    /**
     * Writes both values of newObject, including the key, through a fresh OsObjectBuilder and
     * finishes with builder.b(). It returns realmObject as passed, so the proxy cached by
     * copyOrUpdate stays the result.
     */
    static SequenceNumber update(Realm realm, SequenceNumberColumnInfo columnInfo, SequenceNumber realmObject, SequenceNumber newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a(SequenceNumber.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.a(columnInfo.keyIndex, newObject.realmGet$key());
        builder.a(columnInfo.valueIndex, newObject.realmGet$value());
        builder.b();
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid fails. For key 3 and a null value it
     * produces "SequenceNumber = proxy[{key:3},{value:null}]".
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this))  {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SequenceNumber = proxy[");
        stringBuilder.append("{key:");
        stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value() != null ? realmGet$value() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same three things that equals compares: Realm path, table name and row index.
     * These are combined with 17 and 31. The long index is folded by XOR of its high and low
     * halves, so row 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Requires the exact proxy class, so a plain unmanaged SequenceNumber never equals a proxy.
     * Two proxies are equal when they have the same path, the same table name and the same row
     * index, with null names counted as equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy.class) return false;
        com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy aSequenceNumber = (com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aSequenceNumber.proxyState.c().getPath();
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aSequenceNumber.proxyState.d().getTable().d();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        if (proxyState.d().getIndex() != aSequenceNumber.proxyState.d().getIndex()) return false;

        return true;
    }

    /**
     * The property names given here must match the names SequenceNumberColumnInfo resolves, or the
     * index lookups there will not find them. "key" is registered with different flag arguments
     * than "value".
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SequenceNumber", 2, 0);
        builder.a("key", RealmFieldType.INTEGER, true, true, false);
        builder.a("value", RealmFieldType.INTEGER, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SequenceNumberColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SequenceNumberColumnInfo(schemaInfo);
    }

    /**
     * Returns the same name that is used for the schema lookup and in the schema builder.
     */
    public static String getSimpleClassName() {
        return "SequenceNumber";
    }

    /**
     * With update, the method looks for an existing row by the JSON key and wraps it if found.
     * Otherwise "key" must be present, even as null, or IllegalArgumentException is thrown, and a
     * new object is created through realm.a with that key. "value" is touched only if present: an
     * absent "value" leaves the stored one as it is, and an explicit null clears it. For example,
     * {"key":7} against an existing row 7 changes nothing.
     */
    public static SequenceNumber createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy obj = null;
        if (update) {
            Table table = realm.a(SequenceNumber.class);
            long pkColumnIndex = ((SequenceNumberColumnInfo) realm.k().a(SequenceNumber.class)).keyIndex;
            long rowIndex;
            if (json.isNull("key")) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                // Lookup reads the key with getLong, while creation below reads it with getInt.
                rowIndex = table.a(pkColumnIndex, json.getLong("key"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(SequenceNumber.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy();
                } finally {
                    // Runs in finally so that objectContext.a() follows the constructor even when
                    // construction throws.
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            if (!json.has("key")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
            }
            if (json.isNull("key")) {
                obj = (com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy) realm.a(SequenceNumber.class, null, true, excludeFields);
            } else {
                obj = (com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxy) realm.a(SequenceNumber.class, json.getInt("key"), true, excludeFields);
            }
        }
        if (json.has("value")) {
            if (json.isNull("value")) {
                ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) obj).realmSet$value(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) obj).realmSet$value((int) json.getInt("value"));
            }
        }
        return obj;
    }

    /**
     * Fills an unmanaged SequenceNumber while streaming and skips names other than "key" and
     * "value". A JSON null is consumed with skipValue before the field is set to null, keeping the
     * reader in step. The missing-key check comes only after the whole object has been read, and
     * the filled object is then handed to realm.a.
     */
    public static SequenceNumber createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        SequenceNumber obj = new SequenceNumber();
        final com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("key")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$key((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$key(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("value")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$value((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$value(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
        }
        return realm.a(obj);
    }

    /**
     * Returns the existing row index when the object is already managed by a Realm with this path.
     * Otherwise it finds the row by key, using the null lookup for a null key, and creates a row
     * with that key if none exists; the existing-row branch calls Table.a with the key before
     * going on. The value is written only when non-null, so a null value leaves the cell as it is.
     */
    public static long insert(Realm realm, SequenceNumber object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(SequenceNumber.class);
        long tableNativePtr = table.getNativePtr();
        SequenceNumberColumnInfo columnInfo = (SequenceNumberColumnInfo) realm.k().a(SequenceNumber.class);
        long pkColumnIndex = columnInfo.keyIndex;
        Integer primaryKeyValue = object.realmGet$key();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$key().intValue());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$key());
        } else {
            Table.a(primaryKeyValue);
        }
        // The row index is cached under the source object so that later writers in the same
        // operation can find it.
        cache.put(object, rowIndex);
        Integer realmGet$value = object.realmGet$value();
        if (realmGet$value != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$value.longValue(), false);
        }
        return rowIndex;
    }

    /**
     * Resolves the table, pointer and column info once for the whole batch. Objects already in the
     * cache are skipped, so a duplicate in the iterator is written once. Managed objects from the
     * same path only have their index cached.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(SequenceNumber.class);
        long tableNativePtr = table.getNativePtr();
        SequenceNumberColumnInfo columnInfo = (SequenceNumberColumnInfo) realm.k().a(SequenceNumber.class);
        long pkColumnIndex = columnInfo.keyIndex;
        SequenceNumber object = null;
        while (objects.hasNext()) {
            object = (SequenceNumber) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                Integer primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$key();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$key().intValue());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$key());
                } else {
                    Table.a(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Integer realmGet$value = ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$value();
                if (realmGet$value != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$value.longValue(), false);
                }
            }
        }
    }

    /**
     * Like the single insert, except that a found row is reused without the Table.a call, and a
     * null value is written as an explicit null. For example, an existing row with key 4 and value
     * 9, given an object with key 4 and value null, ends with value null.
     */
    public static long insertOrUpdate(Realm realm, SequenceNumber object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(SequenceNumber.class);
        long tableNativePtr = table.getNativePtr();
        SequenceNumberColumnInfo columnInfo = (SequenceNumberColumnInfo) realm.k().a(SequenceNumber.class);
        long pkColumnIndex = columnInfo.keyIndex;
        long rowIndex;
        if (object.realmGet$key() == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$key().intValue());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$key());
        }
        cache.put(object, rowIndex);
        Integer realmGet$value = object.realmGet$value();
        if (realmGet$value != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$value.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache skip as the batch insert. Each row ends
     * with its value cell set either to the object's value or to null.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(SequenceNumber.class);
        long tableNativePtr = table.getNativePtr();
        SequenceNumberColumnInfo columnInfo = (SequenceNumberColumnInfo) realm.k().a(SequenceNumber.class);
        long pkColumnIndex = columnInfo.keyIndex;
        SequenceNumber object = null;
        while (objects.hasNext()) {
            object = (SequenceNumber) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex;
                if (((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$key() == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$key().intValue());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$key());
                }
                cache.put(object, rowIndex);
                Integer realmGet$value = ((com_elvodor_foresight_global_database_entities_user_SequenceNumberRealmProxyInterface) object).realmGet$value();
                if (realmGet$value != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.valueIndex, rowIndex, realmGet$value.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.valueIndex, rowIndex, false);
                }
            }
        }
    }
}
