/*
 * Maps the CareTeamVitalOption model onto a Realm table with four columns: two integer fields, a
 * required string title, and the string primary key "type". Column positions are resolved once per
 * schema into CareTeamVitalOptionColumnInfo, and every accessor reads them through the proxy's
 * columnInfo field, which realm$injectObjectContext fills from BaseRealm.objectContext. Objects
 * enter the table from JSON (an object or a stream), through copy/copyOrUpdate, which return
 * managed proxies, or through the insert/insertOrUpdate variants, which write native columns
 * directly and record row indices in a caller-supplied cache. createDetachedCopy goes the other
 * way and produces an unmanaged instance. equals and hashCode identify a proxy by realm path,
 * table name and row index, never by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption;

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

public class com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy extends CareTeamVitalOption
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface {

    /**
     * Holds the column index of each of the four model fields plus schemaKey, which copy and
     * update pass to OsObjectBuilder. super(4) sizes the base for four columns, so adding a field
     * means changing that count, this constructor, copyColumnInfoFrom and
     * createExpectedObjectSchemaInfo together.
     */
    static final class CareTeamVitalOptionColumnInfo extends ColumnInfo {
        long activeIndex;
        long enabledIndex;
        long titleIndex;
        long typeIndex;
        long schemaKey;

        CareTeamVitalOptionColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            // The class name looked up here must match the name given to the schema builder and
            // returned by getSimpleClassName, or the column lookups below cannot find their
            // fields.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("CareTeamVitalOption");
            this.activeIndex = addColumnDetails("active", "active", objectSchemaInfo);
            this.enabledIndex = addColumnDetails("enabled", "enabled", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.schemaKey = objectSchemaInfo.a();
        }

        /**
         * Copies all five values, schemaKey included. A field added to this class but left out
         * here keeps its old index in the target after the copy.
         */
        @Override
        protected final void copyColumnInfoFrom(ColumnInfo other, ColumnInfo writableTarget) {
            final CareTeamVitalOptionColumnInfo src = (CareTeamVitalOptionColumnInfo) other;
            final CareTeamVitalOptionColumnInfo dst = (CareTeamVitalOptionColumnInfo) writableTarget;
            dst.activeIndex = src.activeIndex;
            dst.enabledIndex = src.enabledIndex;
            dst.titleIndex = src.titleIndex;
            dst.typeIndex = src.typeIndex;
            dst.schemaKey = src.schemaKey;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs. The accessors dereference them
     * without checks, so a getter or setter called before injection fails with a
     * NullPointerException.
     */
    private CareTeamVitalOptionColumnInfo columnInfo;
    private ProxyState<CareTeamVitalOption> proxyState;

    com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy() {
        proxyState.i();
    }

    /**
     * Returns early once proxyState exists, so a second call cannot replace the state of an
     * already bound proxy. The values it copies come from whatever the caller last put into the
     * object context, which is why newProxyInstance and the update paths populate the context
     * before constructing a proxy and clear it afterwards.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CareTeamVitalOptionColumnInfo) context.c();

        this.proxyState = new ProxyState<CareTeamVitalOption>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * The column is stored as a long and narrowed to int here. Every write path in this class
     * stores an int, so for rows written through this class the cast loses nothing.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$active() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.activeIndex);
    }

    /**
     * Both branches store the int, widened to long, in column activeIndex. The first branch writes
     * through the row's Table and drops the value without error when proxyState.a() is false; the
     * second branch writes to the row directly after the proxyState.c().b() call.
     */
    @Override
    public void realmSet$active(int value) {
        if (proxyState.f()) {
            // default value of the field is used
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.activeIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.activeIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$enabled() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.enabledIndex);
    }

    /**
     * Same two-branch write as realmSet$active, aimed at column enabledIndex.
     */
    @Override
    public void realmSet$enabled(int value) {
        if (proxyState.f()) {
            // default value of the field is used
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.enabledIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.enabledIndex, value);
        }
    }

    @Override
    public String realmGet$title() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.titleIndex);
    }

    /**
     * A null title is rejected with IllegalArgumentException in both branches before anything is
     * written. createOrUpdateUsingJsonObject forwards a JSON null title to this setter, so such
     * input ends here with that exception.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.f()) {
            // default value of the field is used
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.getTable().a(columnInfo.titleIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            proxyState.d().setString(columnInfo.titleIndex, value);
        }
    }

    @Override
    public String realmGet$type() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.typeIndex);
    }

    /**
     * This setter never writes the column. Outside the first branch it always throws, so the key
     * can only be set when a row is created, through createObjectInternal, OsObjectBuilder or
     * OsObject.createRowWithPrimaryKey.
     */
    @Override
    public void realmSet$type(String value) {
        if (proxyState.f()) {
            // the primary key is set when the row is created
            return;
        }
        proxyState.c().b();
        throw new RealmException("Primary key field 'type' cannot be changed after object was created.");
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Declares four fields to match the count of 4 passed to the builder. Of the four entries,
     * only the one for "type" passes true in its first two flags, which fits its role as the
     * primary key that every lookup in this class searches.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("CareTeamVitalOption", 4, 0);
        builder.a("active", RealmFieldType.INTEGER, false, false, true);
        builder.a("enabled", RealmFieldType.INTEGER, false, false, true);
        builder.a("title", RealmFieldType.STRING, false, false, true);
        builder.a("type", RealmFieldType.STRING, true, true, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static CareTeamVitalOptionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CareTeamVitalOptionColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "CareTeamVitalOption";
    }

    /**
     * With update true, a row whose "type" equals the JSON value is reused as the target;
     * otherwise a new object is created with that key. A missing "type" key passes the isNull
     * check in org.json, skips the lookup and then hits the missing-key exception below. Fields
     * are applied only when their keys are present. For example, {"type":"HR","active":1} against
     * an existing HR row changes active and keeps the stored enabled and title.
     */
    public static CareTeamVitalOption createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(CareTeamVitalOption.class);
            long primaryKeyColumnIndex = ((CareTeamVitalOptionColumnInfo) realm.getSchema().a(CareTeamVitalOption.class)).typeIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("type")) {
                rowIndex = table.a(primaryKeyColumnIndex, json.getString("type"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The finally block clears the object context even if constructing the proxy
                    // throws, so a failed lookup does not leave a row bound for the next proxy
                    // built on this context.
                    objectContext.a(realm, table.i(rowIndex), realm.getSchema().a(CareTeamVitalOption.class), false, Collections.emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            if (!json.has("type")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
            }
            if (json.isNull("type")) {
                // A JSON null key still creates an object, with a null primary key, rather than
                // being rejected.
                obj = (com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy) realm.createObjectInternal(CareTeamVitalOption.class, null, true, excludeFields);
            } else {
                obj = (com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy) realm.createObjectInternal(CareTeamVitalOption.class, json.getString("type"), true, excludeFields);
            }
        }
        // A key that is present but null is an error for these int fields, whereas an absent key
        // leaves the current or default value untouched.
        if (json.has("active")) {
            if (json.isNull("active")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'active' to null.");
            }
            obj.realmSet$active(json.getInt("active"));
        }
        if (json.has("enabled")) {
            if (json.isNull("enabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'enabled' to null.");
            }
            obj.realmSet$enabled(json.getInt("enabled"));
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                obj.realmSet$title(null);
            } else {
                obj.realmSet$title(json.getString("title"));
            }
        }
        return obj;
    }

    /**
     * Fills a plain, unmanaged CareTeamVitalOption and calls copyToRealm only after the whole
     * object is read, so nothing is written if parsing throws midway. Because obj's runtime class
     * is CareTeamVitalOption, the null checks in this proxy's setters do not run here, and how a
     * null title or key is handled is left to copyToRealm. Keys this method does not recognise are
     * skipped.
     */
    public static CareTeamVitalOption createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean jsonHasPrimaryKey = false;
        final CareTeamVitalOption obj = new CareTeamVitalOption();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("active")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is thrown, which leaves the
                    // reader positioned after the offending value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'active' to null.");
                }
                obj.realmSet$active(reader.nextInt());
            } else if (name.equals("enabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'enabled' to null.");
                }
                obj.realmSet$enabled(reader.nextInt());
            } else if (name.equals("title")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$title(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$title(null);
                }
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$type(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$type(null);
                }
                // The flag is set even for a null key, so {"type":null} passes the presence check
                // below and only a completely absent "type" key is rejected.
                jsonHasPrimaryKey = true;
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'type'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * The order matters: the constructor reads the row, realm and column info that were just put
     * into the context, and the final call clears them so later constructions do not pick up this
     * row.
     */
    private static com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.a(realm, row, realm.getSchema().a(CareTeamVitalOption.class), false, Collections.emptyList());
        com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns an object that is already managed by a realm with the same path unchanged, and
     * rejects one owned by a realm on another thread. A cache hit returns the copy made earlier in
     * the same operation, so an object reached twice is copied once. With update set, a row found
     * by "type" is cached and then overwritten by update; otherwise copy creates a new row.
     */
    public static CareTeamVitalOption copyOrUpdate(Realm realm, CareTeamVitalOptionColumnInfo columnInfo, CareTeamVitalOption object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().c();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CareTeamVitalOption) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(CareTeamVitalOption.class);
            long rowIndex = table.a(columnInfo.typeIndex, object.realmGet$type());
            if (rowIndex == Table.NO_MATCH) {
                // When no row has this key, the method falls back to copy but still passes it the
                // caller's original update flag.
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes all four values, primary key included, through a single OsObjectBuilder. The Row
     * returned by builder.a() is wrapped by newProxyInstance, and the proxy is cached under the
     * unmanaged source, so the same source object later in the operation maps to this copy.
     */
    public static CareTeamVitalOption copy(Realm realm, CareTeamVitalOptionColumnInfo columnInfo, CareTeamVitalOption newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CareTeamVitalOption) cachedRealmObject;
        }

        Table table = realm.getTable(CareTeamVitalOption.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.schemaKey, flags);
        builder.a(columnInfo.activeIndex, newObject.realmGet$active());
        builder.a(columnInfo.enabledIndex, newObject.realmGet$enabled());
        builder.a(columnInfo.titleIndex, newObject.realmGet$title());
        builder.a(columnInfo.typeIndex, newObject.realmGet$type());

        com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns the existing row index without writing when the object is already managed by a realm
     * with this path. A null key skips the lookup and goes straight to row creation. An existing
     * key is passed to Table.a before any field is written. The row index is cached before the
     * field writes, and a null title is simply not written, so the column keeps the value the row
     * was created with.
     */
    public static long insert(Realm realm, CareTeamVitalOption object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.getTable(CareTeamVitalOption.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamVitalOptionColumnInfo columnInfo = (CareTeamVitalOptionColumnInfo) realm.getSchema().a(CareTeamVitalOption.class);
        long primaryKeyColumnIndex = columnInfo.typeIndex;
        String primaryKeyValue = object.realmGet$type();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
        } else {
            // throws for the duplicate primary key
            Table.a((Object) primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.activeIndex, rowIndex, object.realmGet$active(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.enabledIndex, rowIndex, object.realmGet$enabled(), false);
        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        }
        return rowIndex;
    }

    /**
     * The table, native pointer and column info are fetched once for the whole batch. Objects
     * already in the cache are skipped, so an object that appears twice in the iterator is written
     * once. Managed objects from this realm path are recorded with their own row index and nothing
     * is written for them.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(CareTeamVitalOption.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamVitalOptionColumnInfo columnInfo = (CareTeamVitalOptionColumnInfo) realm.getSchema().a(CareTeamVitalOption.class);
        long primaryKeyColumnIndex = columnInfo.typeIndex;
        CareTeamVitalOption object = null;
        while (objects.hasNext()) {
            object = (CareTeamVitalOption) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$type();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
                } else {
                    // throws for the duplicate primary key
                    Table.a((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.activeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$active(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.enabledIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$enabled(), false);
                String realmGet$title = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                }
            }
        }
    }

    /**
     * Unlike insert, a key that already exists is not an error: the matching row is overwritten in
     * place. For example, an object with type "BP" that matches row 5 rewrites active, enabled and
     * title in row 5 and returns 5. A null title is written as an explicit null instead of being
     * skipped.
     */
    public static long insertOrUpdate(Realm realm, CareTeamVitalOption object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.getTable(CareTeamVitalOption.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamVitalOptionColumnInfo columnInfo = (CareTeamVitalOptionColumnInfo) realm.getSchema().a(CareTeamVitalOption.class);
        long primaryKeyColumnIndex = columnInfo.typeIndex;
        String primaryKeyValue = object.realmGet$type();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.activeIndex, rowIndex, object.realmGet$active(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.enabledIndex, rowIndex, object.realmGet$enabled(), false);
        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Per element this does the same as the single-object insertOrUpdate. The cache check lets
     * repeated or already managed objects through without another write.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(CareTeamVitalOption.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamVitalOptionColumnInfo columnInfo = (CareTeamVitalOptionColumnInfo) realm.getSchema().a(CareTeamVitalOption.class);
        long primaryKeyColumnIndex = columnInfo.typeIndex;
        CareTeamVitalOption object = null;
        while (objects.hasNext()) {
            object = (CareTeamVitalOption) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$type();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.activeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$active(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.enabledIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$enabled(), false);
                String realmGet$title = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null when the depth limit is passed or the input is null; for example, currentDepth
     * 1 with maxDepth 0 yields null. The cache records the smallest depth at which each object was
     * seen. An object first copied at depth 2 and met again at depth 1 is refilled, and its
     * minDepth drops to 1. A later visit at depth 3 returns the cached copy unchanged. All four
     * fields are scalars, so the depth limit only affects this top-level check.
     */
    public static CareTeamVitalOption createDetachedCopy(CareTeamVitalOption realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CareTeamVitalOption unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CareTeamVitalOption();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (CareTeamVitalOption) cachedObject.object;
            }
            unmanagedObject = (CareTeamVitalOption) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$active(realmObject.realmGet$active());
        unmanagedObject.realmSet$enabled(realmObject.realmGet$enabled());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        return unmanagedObject;
    }

    /**
     * Collects all four values from newObject, including the unchanged primary key, and leaves the
     * write to builder.b(). The method returns the proxy that copyOrUpdate already bound to the
     * matched row rather than a new one.
     */
    static CareTeamVitalOption update(Realm realm, CareTeamVitalOptionColumnInfo columnInfo, CareTeamVitalOption realmObject, CareTeamVitalOption newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(CareTeamVitalOption.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.schemaKey, flags);
        builder.a(columnInfo.activeIndex, newObject.realmGet$active());
        builder.a(columnInfo.enabledIndex, newObject.realmGet$enabled());
        builder.a(columnInfo.titleIndex, newObject.realmGet$title());
        builder.a(columnInfo.typeIndex, newObject.realmGet$type());
        builder.b();
        return realmObject;
    }

    /**
     * Validity is checked first so no getter runs for an invalid object. A valid one renders like
     * "CareTeamVitalOption = proxy[{active:1},{enabled:0},{title:Pulse},{type:HR}]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CareTeamVitalOption = proxy[");
        stringBuilder.append("{active:");
        stringBuilder.append(realmGet$active());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{enabled:");
        stringBuilder.append(realmGet$enabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Equality requires the exact proxy class, the same realm path, the same value from
     * getTable().d() and the same row index. Two separately created proxies over one row are
     * therefore equal, while field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy aCareTeamVitalOption = (com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aCareTeamVitalOption.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aCareTeamVitalOption.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().getIndex() != aCareTeamVitalOption.proxyState.d().getIndex()) return false;

        return true;
    }

    /**
     * Combines the same three values that equals compares, so equal proxies always hash alike. The
     * long row index is folded by XOR-ing its high and low halves; row 5 contributes 5 ^ 0 = 5.
     */
    @Override
    public int hashCode() {
        String path = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
