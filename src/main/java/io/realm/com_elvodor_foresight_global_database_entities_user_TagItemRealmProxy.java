/*
 * Maps the TagItem model onto a stored table of three fields: an integer id, a string label that
 * every lookup here uses as the primary key, and a boolean isStatus. A proxy instance stands for
 * one stored row. realm$injectObjectContext fills its column indexes and ProxyState from the
 * context held in BaseRealm.h, and the realmGet and realmSet accessors then read and write that
 * row. Static helpers describe the expected schema, build objects from JSON, copy plain objects in
 * (copyOrUpdate picks update or copy), write rows directly through native Table calls, and make
 * detached copies. Every path that looks for an existing row searches by label, with a separate
 * search when the label is null.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.TagItem;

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

public class com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy extends TagItem
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_TagItemRealmProxyInterface {

    /**
     * Holds the column keys for id, label and isStatus, resolved by name against the TagItem entry
     * of a given schema. It also keeps a value from that entry, which copy and update pass to
     * OsObjectBuilder.
     */
    static final class TagItemColumnInfo extends ColumnInfo {

        long idIndex;
        long labelIndex;
        long isStatusIndex;
        long nativeSchemaInfo;

        TagItemColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("TagItem");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.labelIndex = a("label", "label", objectSchemaInfo);
            this.isStatusIndex = a("isStatus", "isStatus", objectSchemaInfo);
            this.nativeSchemaInfo = objectSchemaInfo.a();
        }

        /**
         * Copies all four fields from src into dst. Both arguments must be TagItemColumnInfo
         * instances, or the casts throw ClassCastException.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TagItemColumnInfo src = (TagItemColumnInfo) rawSrc;
            final TagItemColumnInfo dst = (TagItemColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.labelIndex = src.labelIndex;
            dst.isStatusIndex = src.isStatusIndex;
            dst.nativeSchemaInfo = src.nativeSchemaInfo;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor below
     * dereferences them.
     */
    private TagItemColumnInfo columnInfo;
    private ProxyState<TagItem> proxyState;

    /**
     * proxyState must already be non-null when this body runs, or the call throws
     * NullPointerException. Each creation in this class happens after objectContext.a(...) has
     * been called with the row and before the no-argument a().
     */
    com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy() {
        proxyState.i();
    }

    /**
     * Returns early once proxyState exists, so repeated calls keep the first binding. Otherwise it
     * takes the column info and four further values from the thread's context into a new
     * ProxyState.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (TagItemColumnInfo) context.c();
        this.proxyState = new ProxyState<TagItem>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * The stored value is read as a long and narrowed to int, so a stored value outside int range
     * would come back truncated.
     */
    @Override
    public int realmGet$id() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.idIndex);
    }

    /**
     * When f() is true, the value is written through the row's table only if a() is also true;
     * otherwise nothing is written. When f() is false, c().b() runs first and the value is then
     * set on the row directly.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.f()) {
            if (proxyState.a()) {
                final Row row = proxyState.d();
                row.getTable().b(columnInfo.idIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.idIndex, value);
        }
    }

    @Override
    public String realmGet$label() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.labelIndex);
    }

    /**
     * Never writes the label. If f() is false, it calls c().b() and throws RealmException. If f()
     * is true, it returns without touching the row.
     */
    @Override
    public void realmSet$label(String value) {
        if (!proxyState.f()) {
            proxyState.c().b();
            throw new RealmException("Primary key field 'label' cannot be changed after object was created.");
        }
    }

    @Override
    public boolean realmGet$isStatus() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isStatusIndex);
    }

    /**
     * Follows the same two-branch pattern as realmSet$id, using the boolean column instead.
     */
    @Override
    public void realmSet$isStatus(boolean value) {
        if (proxyState.f()) {
            if (proxyState.a()) {
                final Row row = proxyState.d();
                row.getTable().a(columnInfo.isStatusIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isStatusIndex, value);
        }
    }

    /**
     * Declares the three fields the table is expected to hold. label is passed a different set of
     * boolean flags from id and isStatus.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("TagItem", 3, 0);
        builder.a("id", RealmFieldType.INTEGER, false, false, true);
        builder.a("label", RealmFieldType.STRING, true, true, false);
        builder.a("isStatus", RealmFieldType.BOOLEAN, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static TagItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TagItemColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "TagItem";
    }

    /**
     * With update true, tries to reuse the row whose label matches the JSON. Otherwise, or when no
     * row matches, it creates a row keyed by that label. Only id and isStatus are then written
     * from the JSON. For example, {"label":"x","id":4} with an existing row labelled x sets that
     * row's id to 4 and leaves isStatus untouched.
     */
    public static TagItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
                                                           boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy obj = null;
        if (update) {
            Table table = realm.a(TagItem.class);
            long pkColumnKey = ((TagItemColumnInfo) realm.k().a(TagItem.class)).labelIndex;
            long rowIndex;
            // org.json's isNull is also true when the key is absent. A JSON object with no label
            // therefore searches for a null-labelled row here, and if none exists it reaches the
            // exception below.
            if (json.isNull("label")) {
                rowIndex = table.d(pkColumnKey);
            } else {
                rowIndex = table.a(pkColumnKey, json.getString("label"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                // The finally block makes the no-argument a() run even if constructing the proxy
                // throws.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(TagItem.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched. A label key must be present, and an
        // explicit null creates the row with a null key.
        if (obj == null) {
            if (json.has("label")) {
                if (json.isNull("label")) {
                    obj = (com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy) realm.a(TagItem.class, null, true, excludeFields);
                } else {
                    obj = (com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy) realm.a(TagItem.class, json.getString("label"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'label'.");
            }
        }
        // Absent keys leave the stored value as it was, while an explicit null throws. A row
        // created just above can therefore be left with its id or isStatus unset by the JSON.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                obj.realmSet$id(json.getInt("id"));
            }
        }
        if (json.has("isStatus")) {
            if (json.isNull("isStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isStatus' to null.");
            } else {
                obj.realmSet$isStatus(json.getBoolean("isStatus"));
            }
        }
        return obj;
    }

    /**
     * Builds a plain TagItem from the stream, skips keys it does not know, and then hands the
     * object to realm.a with no import flags. An exception thrown mid-object leaves the reader
     * inside the object, because endObject is never reached.
     */
    public static TagItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        TagItem obj = new TagItem();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // skipValue consumes the null before the throw, so the reader is past the
                // offending value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    obj.realmSet$id(reader.nextInt());
                }
            } else if (name.equals("label")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$label(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$label(null);
                }
                // Set whether the label was a string or null; only a missing label key fails the
                // check after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("isStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isStatus' to null.");
                } else {
                    obj.realmSet$isStatus(reader.nextBoolean());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'label'.");
        }
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Binds the row into the thread's context, constructs the proxy, then calls the no-argument
     * a(). Unlike the lookups above, this does not use try/finally.
     */
    private static com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(TagItem.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy proxy = new com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Returns the object unchanged when it already belongs to a realm at the same path. It throws
     * when that realm's field a differs from this realm's. Otherwise it returns an earlier result
     * from cache, or, with update true, a proxy for the row with the same label. For example, with
     * update true and label "news" absent from the table, canUpdate turns false and copy creates a
     * new row.
     */
    public static TagItem copyOrUpdate(Realm realm, TagItemColumnInfo columnInfo,
                                                        TagItem object, boolean update,
                                                        Map<RealmModel, RealmObjectProxy> cache,
                                                        Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().c();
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
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache is checked before any lookup, so an object reached twice in one operation maps
        // to a single result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TagItem) cachedRealmObject;
        }
        TagItem realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(TagItem.class);
            long pkColumnKey = columnInfo.labelIndex;
            String value = object.realmGet$label();
            long rowIndex;
            if (value == null) {
                rowIndex = table.d(pkColumnKey);
            } else {
                rowIndex = table.a(pkColumnKey, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy();
                    // Cached before update runs, so later references to the same object within
                    // this call reuse this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes id, label and isStatus through an OsObjectBuilder, wraps the row from builder.a() in
     * a new proxy, and records it in cache against the source object.
     */
    public static TagItem copy(Realm realm, TagItemColumnInfo columnInfo,
                                      TagItem newObject, boolean update,
                                      Map<RealmModel, RealmObjectProxy> cache,
                                      Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TagItem) cachedRealmObject;
        }

        Table table = realm.a(TagItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.nativeSchemaInfo, flags);

        builder.a(columnInfo.idIndex, Integer.valueOf(newObject.realmGet$id()));
        builder.a(columnInfo.labelIndex, newObject.realmGet$label());
        builder.a(columnInfo.isStatusIndex, Boolean.valueOf(newObject.realmGet$isStatus()));

        com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object and returns its row index. An object already stored at this realm's path
     * returns its own index, with nothing written.
     */
    public static long insert(Realm realm, TagItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(TagItem.class);
        long tableNativePtr = table.getNativePtr();
        TagItemColumnInfo columnInfo = (TagItemColumnInfo) realm.k().a(TagItem.class);
        long pkColumnKey = columnInfo.labelIndex;
        String primaryKeyValue = object.realmGet$label();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // The existing-row branch never falls through. The writes below therefore only touch a row
        // created for this label just now.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // A row with this primary key already exists.
            Table.a((Object) primaryKeyValue);
            throw null;
        }
        cache.put(object, rowIndex);
        // id and isStatus are written directly on the native table. The label is already in place
        // from createRowWithPrimaryKey.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object.realmGet$id(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isStatusIndex, rowIndex, object.realmGet$isStatus(), false);
        return rowIndex;
    }

    /**
     * Applies the single-object insert rules to each object not already a key in cache. A
     * duplicate label stops the loop by exception, and rows written for earlier objects are not
     * undone here.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(TagItem.class);
        long tableNativePtr = table.getNativePtr();
        TagItemColumnInfo columnInfo = (TagItemColumnInfo) realm.k().a(TagItem.class);
        long pkColumnKey = columnInfo.labelIndex;
        TagItem object = null;
        while (objects.hasNext()) {
            object = (TagItem) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // A stored object is recorded with its existing row index, so callers can
                    // still map it to its row without anything being written.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = object.realmGet$label();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // A row with this primary key already exists.
                    Table.a((Object) primaryKeyValue);
                    throw null;
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object.realmGet$id(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isStatusIndex, rowIndex, object.realmGet$isStatus(), false);
            }
        }
    }

    /**
     * Same as insert, except that an existing row with the same label is reused. Its id and
     * isStatus are overwritten with this object's values.
     */
    public static long insertOrUpdate(Realm realm, TagItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(TagItem.class);
        long tableNativePtr = table.getNativePtr();
        TagItemColumnInfo columnInfo = (TagItemColumnInfo) realm.k().a(TagItem.class);
        long pkColumnKey = columnInfo.labelIndex;
        String primaryKeyValue = object.realmGet$label();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object.realmGet$id(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isStatusIndex, rowIndex, object.realmGet$isStatus(), false);
        return rowIndex;
    }

    /**
     * Processes objects in iterator order. If a later object that is not already a cache key
     * carries a label used earlier, it finds the row written before and overwrites its id and
     * isStatus, so the last such object wins.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(TagItem.class);
        long tableNativePtr = table.getNativePtr();
        TagItemColumnInfo columnInfo = (TagItemColumnInfo) realm.k().a(TagItem.class);
        long pkColumnKey = columnInfo.labelIndex;
        TagItem object = null;
        while (objects.hasNext()) {
            object = (TagItem) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = object.realmGet$label();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object.realmGet$id(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isStatusIndex, rowIndex, object.realmGet$isStatus(), false);
            }
        }
    }

    /**
     * Returns null for a null object or when currentDepth exceeds maxDepth. For example, depth 3
     * with maxDepth 2 gives null.
     */
    public static TagItem createDetachedCopy(TagItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TagItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TagItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy; refill it only when reached at a lower depth than before.
            if (currentDepth >= cachedObject.a) {
                return (TagItem) cachedObject.b;
            } else {
                unmanagedObject = (TagItem) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // All three fields are plain values, so depth matters here only for the cut-off and the
        // cache, never for nested copies.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$label(realmObject.realmGet$label());
        unmanagedObject.realmSet$isStatus(realmObject.realmGet$isStatus());
        return unmanagedObject;
    }

    /**
     * Passes every value of newObject to the builder, label included, then calls b(). realmObject
     * is returned as is, so its identity is the one given in.
     */
    static TagItem update(Realm realm, TagItemColumnInfo columnInfo, TagItem realmObject, TagItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a(TagItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.nativeSchemaInfo, flags);

        builder.a(columnInfo.idIndex, Integer.valueOf(newObject.realmGet$id()));
        builder.a(columnInfo.labelIndex, newObject.realmGet$label());
        builder.a(columnInfo.isStatusIndex, Boolean.valueOf(newObject.realmGet$isStatus()));

        builder.b();
        return realmObject;
    }

    /**
     * For example, a valid row with id 4, label null and isStatus true prints as TagItem =
     * proxy[{id:4},{label:null},{isStatus:true}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TagItem = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("label");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$label() != null ? realmGet$label() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isStatus");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$isStatus());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and row index, so two proxies for the same stored row hash
     * alike. rowIndex ^ (rowIndex >>> 32) folds the high half into the int. For example, rowIndex
     * 5 gives 5, and rowIndex 4294967296 gives 1.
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
     * Equal only for the exact same proxy class with the same path, table name and row index.
     * These are the three parts hashCode uses, which keeps the two consistent. Two null paths or
     * two null table names count as matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy aTagItem = (com_elvodor_foresight_global_database_entities_user_TagItemRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aTagItem.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aTagItem.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().getIndex() != aTagItem.proxyState.d().getIndex()) return false;

        return true;
    }
}
