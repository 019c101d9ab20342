/*
 * Backs ActivityMeasurementDetail objects with a Realm table whose only column is "value", a list
 * of integers that may hold nulls. Proxy instances read and write that list through proxyState and
 * columnInfo. The static methods move data into a Realm (copy, insert, JSON object or stream) and
 * back out (createDetachedCopy). newProxyInstance fills the thread's BaseRealm.ObjectContext
 * before it calls the constructor, and realm$injectObjectContext reads state from that context, so
 * a proxy is wired to its row only while the context is set. The cache maps passed through copy
 * and insert make each source object produce at most one row per call.
 */
package io.realm;

import android.util.JsonReader;

import com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail;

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

import org.json.JSONObject;

/**
 * ActivityMeasurementDetail の Realm プロキシ。
 * 管理対象オブジェクトのプロパティ値は Realm のテーブルを介して読み書きする。
 */
@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy extends com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxyInterface {

    // ActivityMeasurementDetail テーブルのカラム情報
    static final class ActivityMeasurementDetailColumnInfo extends ColumnInfo {

        /**
         * Key of the "value" column as returned by addColumnDetails; every read, write and insert
         * below uses it to reach the list.
         */
        long valueIndex;
        /**
         * Taken from objectSchemaInfo.a() and passed to OsObjectBuilder in copy.
         */
        long maxColumnIndex;

        ActivityMeasurementDetailColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityMeasurementDetail");

            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);

            this.maxColumnIndex = objectSchemaInfo.a();
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final ActivityMeasurementDetailColumnInfo srcInfo = (ActivityMeasurementDetailColumnInfo) src;
            final ActivityMeasurementDetailColumnInfo dstInfo = (ActivityMeasurementDetailColumnInfo) dst;

            dstInfo.valueIndex = srcInfo.valueIndex;
            dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
        }
    }

    // 本クラスが期待するスキーマ定義
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until realm$injectObjectContext sets it from the thread's object context;
     * realmGet$value and realmSet$value read it without a null check.
     */
    private ActivityMeasurementDetailColumnInfo columnInfo;

    // 紐づく Realm と行の状態
    @SuppressWarnings("WeakerAccess")
    private ProxyState<ActivityMeasurementDetail> proxyState;

    // value のキャッシュ
    private RealmList<Long> valueRealmList;

    com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy() {
        proxyState.i();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so the state set by the first call is kept.
        if (proxyState != null) {
            return;
        }

        // Reads the thread-local context that newProxyInstance fills just before it constructs the
        // proxy; the cast needs that context to hold this class's column info.
        final BaseRealm.ObjectContext context = BaseRealm.h.get();
        columnInfo = (ActivityMeasurementDetailColumnInfo) context.c();
        proxyState = new ProxyState<ActivityMeasurementDetail>(this);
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
    public RealmList<java.lang.Long> realmGet$value() {
        proxyState.c().b();
        // Use the cached value if available.
        if (valueRealmList != null) {
            return valueRealmList;
        } else {
            // Only the first call wraps the row's integer list at valueIndex; later calls return
            // the same RealmList, so every caller shares one view of the row's list.
            OsList osList = proxyState.d().getValueList(columnInfo.valueIndex, RealmFieldType.INTEGER_LIST);
            valueRealmList = new RealmList<java.lang.Long>(java.lang.Long.class, osList, proxyState.c());
            return valueRealmList;
        }
    }

    @Override
    public void realmSet$value(RealmList<java.lang.Long> value) {
        // When proxyState.f() holds, the write is dropped unless proxyState.a() is true and
        // "value" is not among the names from proxyState.b().
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("value")) {
                return;
            }
        }
        proxyState.c().b();
        OsList osList = proxyState.d().getValueList(columnInfo.valueIndex, RealmFieldType.INTEGER_LIST);
        osList.e();
        // A null argument stops here, after osList.e() has already run on the row's list.
        if (value == null) {
            return;
        }
        // Null elements go through osList.a() with no argument and the rest through a(long),
        // because calling longValue on null would throw; for example [5, null, 7] yields three
        // writes in that order.
        for (java.lang.Long linkedObject : value) {
            if (linkedObject == null) {
                osList.a();
            } else {
                osList.a(((Long) linkedObject).longValue());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Must describe the same single "value" INTEGER_LIST property that
        // ActivityMeasurementDetailColumnInfo looks up by name, or the column lookups will not
        // line up.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivityMeasurementDetail", 1, 0);
        builder.a("value", RealmFieldType.INTEGER_LIST, false);
        return builder.a();
    }

    @SuppressWarnings("cast")
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ActivityMeasurementDetailColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityMeasurementDetailColumnInfo(schemaInfo);
    }

    /**
     * An object that already belongs to a Realm with the same path is returned as it is; one whose
     * Realm has a different field a is rejected with IllegalArgumentException; anything else is
     * looked up in the cache or copied.
     */
    public static ActivityMeasurementDetail copyOrUpdate(Realm realm, ActivityMeasurementDetailColumnInfo columnInfo, ActivityMeasurementDetail object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy)object;
            BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().c();
            if (otherRealm != null) {
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        // A source object already copied during this call returns its earlier copy, so an object
        // reached twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActivityMeasurementDetail) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes the list into a new row through OsObjectBuilder, then wraps the Row from builder.a()
     * in a proxy.
     */
    public static ActivityMeasurementDetail copy(Realm realm, ActivityMeasurementDetailColumnInfo columnInfo, ActivityMeasurementDetail newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityMeasurementDetail) cachedRealmObject;
        }

        Table table = realm.a(ActivityMeasurementDetail.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.b(columnInfo.valueIndex, newObject.realmGet$value());

        com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // Recording the copy under the source object lets later copy or copyOrUpdate calls that
        // share this map return it instead of creating another row.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * An object already stored in a Realm with this path returns its own row index and no row is
     * added; otherwise a new row is created and its index returned.
     */
    public static long insert(Realm realm, ActivityMeasurementDetail object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityMeasurementDetail.class);
        long tableNativePtr = table.getNativePtr();
        ActivityMeasurementDetailColumnInfo columnInfo = (ActivityMeasurementDetailColumnInfo) realm.k().a(ActivityMeasurementDetail.class);
        long rowIndex = OsObject.createRow(table);
        // The index goes into the cache before the list is written, so it is recorded even if
        // writing the list throws.
        cache.put(object, rowIndex);
        RealmList<java.lang.Long> valueList = object.realmGet$value();
        // A null list leaves the new row's list untouched; otherwise each element is appended,
        // nulls included.
        if (valueList != null) {
            OsList valueOsList = new OsList(table.i(rowIndex), columnInfo.valueIndex);
            for (java.lang.Long valueItem : valueList) {
                if (valueItem == null) {
                    valueOsList.a();
                } else {
                    valueOsList.a(valueItem.longValue());
                }
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: objects already in the cache are skipped, and objects already in this
     * Realm have their existing index recorded instead of getting a new row. Each element is cast
     * to ActivityMeasurementDetail, so another model type throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityMeasurementDetail.class);
        long tableNativePtr = table.getNativePtr();
        ActivityMeasurementDetailColumnInfo columnInfo = (ActivityMeasurementDetailColumnInfo) realm.k().a(ActivityMeasurementDetail.class);
        ActivityMeasurementDetail object = null;
        while (objects.hasNext()) {
            object = (ActivityMeasurementDetail) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                RealmList<java.lang.Long> valueList = object.realmGet$value();
                if (valueList != null) {
                    OsList valueOsList = new OsList(table.i(rowIndex), columnInfo.valueIndex);
                    for (java.lang.Long valueItem : valueList) {
                        if (valueItem == null) {
                            valueOsList.a();
                        } else {
                            valueOsList.a(valueItem.longValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * This class has no primary key to match on, so this creates a new row each call just as
     * insert does; the difference is that osList.e() runs on the new row's list even when the
     * source list is null.
     */
    public static long insertOrUpdate(Realm realm, ActivityMeasurementDetail object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(ActivityMeasurementDetail.class);
        long tableNativePtr = table.getNativePtr();
        ActivityMeasurementDetailColumnInfo columnInfo = (ActivityMeasurementDetailColumnInfo) realm.k().a(ActivityMeasurementDetail.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        OsList valueOsList = new OsList(table.i(rowIndex), columnInfo.valueIndex);
        valueOsList.e();
        RealmList<java.lang.Long> valueList = object.realmGet$value();
        if (valueList != null) {
            for (java.lang.Long valueItem : valueList) {
                if (valueItem == null) {
                    valueOsList.a();
                } else {
                    valueOsList.a(valueItem.longValue());
                }
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skipping rules as the batch insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(ActivityMeasurementDetail.class);
        long tableNativePtr = table.getNativePtr();
        ActivityMeasurementDetailColumnInfo columnInfo = (ActivityMeasurementDetailColumnInfo) realm.k().a(ActivityMeasurementDetail.class);
        ActivityMeasurementDetail object = null;
        while (objects.hasNext()) {
            object = (ActivityMeasurementDetail) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                OsList valueOsList = new OsList(table.i(rowIndex), columnInfo.valueIndex);
                valueOsList.e();
                RealmList<java.lang.Long> valueList = object.realmGet$value();
                if (valueList != null) {
                    for (java.lang.Long valueItem : valueList) {
                        if (valueItem == null) {
                            valueOsList.a();
                        } else {
                            valueOsList.a(valueItem.longValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * With maxDepth 0, a call at depth 0 makes a copy and a call at depth 1 returns null. An
     * object cached at depth 2 and met again at depth 1 keeps its unmanaged instance, has its
     * depth lowered to 1 and has its list filled again; met at depth 2 or deeper it is returned as
     * cached.
     */
    public static ActivityMeasurementDetail createDetachedCopy(ActivityMeasurementDetail realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ActivityMeasurementDetail unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ActivityMeasurementDetail();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (ActivityMeasurementDetail) cachedObject.b;
            }
            unmanagedObject = (ActivityMeasurementDetail) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // A new RealmList filled by addAll gives the detached object its own list, separate from
        // the managed one.
        unmanagedObject.realmSet$value(new RealmList<java.lang.Long>());
        unmanagedObject.realmGet$value().addAll(realmObject.realmGet$value());
        return unmanagedObject;
    }

    private static com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The constructor picks up the realm and row from the thread's object context.
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        // The realm, row and column info set here are what realm$injectObjectContext picks up
        // while the constructor below runs; objectContext.a() is called only after the proxy
        // exists.
        objectContext.a(realm, row, realm.k().a(ActivityMeasurementDetail.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy obj = new com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy();
        objectContext.a();
        return obj;
    }

    @SuppressWarnings("cast")
    public static ActivityMeasurementDetail createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        // "value" is excluded only when the JSON has that key; ProxyUtils.a then fills the list
        // from the JSON.
        List<String> excludes = new ArrayList<String>(1);
        if (json.has("value")) {
            excludes.add("value");
        }
        ActivityMeasurementDetail obj = realm.a(ActivityMeasurementDetail.class, true, excludes);
        ProxyUtils.a(obj.realmGet$value(), json, "value");
        return obj;
    }

    @SuppressWarnings("cast")
    public static ActivityMeasurementDetail createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {

        // The stream is parsed into an unmanaged object first, and only the result of realm.a(obj)
        // is returned.
        ActivityMeasurementDetail obj = new ActivityMeasurementDetail();

        String name;
        reader.beginObject();
        while (reader.hasNext()) {
            name = reader.nextName();
            if (name.equals("value")) {
                obj.realmSet$value(ProxyUtils.a(Long.class, reader));
            } else {
                // Keys other than "value" are skipped, so extra fields in the stream do not stop
                // the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.a(obj);
    }

    public static String getSimpleClassName() {
        return "ActivityMeasurementDetail";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class comparison means a proxy can equal only another proxy of this same
        // class, never a plain ActivityMeasurementDetail.
        if (o == null || com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy.class != o.getClass()) {
            return false;
        }
        com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy other = (com_elvodor_foresight_global_database_entities_vitals_ActivityMeasurementDetailRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = other.proxyState.c().getPath();
        // Proxies are equal when Realm path, table name and row index all match; a null path or
        // table name matches only another null.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = other.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.d().getIndex() == other.proxyState.d().getIndex();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        // Built from the same three values as equals, so equal proxies hash alike; the row index
        // folds its high 32 bits into its low ones, so index 5 adds 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed text without touching its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ActivityMeasurementDetail = proxy[");
        stringBuilder.append("{value:");
        // Only the list size is printed, for example "ActivityMeasurementDetail =
        // proxy[{value:RealmList<Long>[3]}]".
        stringBuilder.append("RealmList<Long>[").append(realmGet$value().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
