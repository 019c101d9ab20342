/*
 * Maps the ActivityInsight model onto one row of a Realm table, with a proxy subclass whose
 * getters and setters read and write that row's columns. Column keys are resolved once from the
 * schema into ActivityInsightColumnInfo, and each proxy and static helper reads them from there.
 * Static helpers cover the whole life of a row: building the expected schema, copying an unmanaged
 * object in or updating a matching row, bulk inserts, detached copies out, and import from a
 * JSONObject or a JsonReader stream. The priority column is the primary key and is how existing
 * rows are found. Every proxy is created after a per-thread object context has been filled with
 * the realm, row and column info.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.ActivityInsight;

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

public class com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy extends ActivityInsight
        implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface {

    /**
     * Holds the native keys of the five ActivityInsight columns plus the table key, so that
     * accessors and insert helpers can address cells without looking up column names on each call.
     */
    static final class ActivityInsightColumnInfo extends ColumnInfo {

        long positionColumn;
        long messageColumn;
        long priorityColumn;
        long typeColumn;
        long imageColumn;
        long tableKey;

        ActivityInsightColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 passed to the superclass matches the five addColumnDetails calls below; adding
            // a field means changing both.
            super(5);
            // Column keys come from the schema the open Realm reports for "ActivityInsight", so
            // they reflect the file on disk rather than fixed numbers.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ActivityInsight");
            this.positionColumn = addColumnDetails("position", "position", objectSchemaInfo);
            this.messageColumn = addColumnDetails("message", "message", objectSchemaInfo);
            this.priorityColumn = addColumnDetails("priority", "priority", objectSchemaInfo);
            this.typeColumn = addColumnDetails("type", "type", objectSchemaInfo);
            this.imageColumn = addColumnDetails("image", "image", objectSchemaInfo);
            // This value is later handed to every OsObjectBuilder that creates or updates a row
            // here.
            this.tableKey = objectSchemaInfo.a();
        }

        /**
         * Copies every key from src to dst, tableKey included. Both arguments must be
         * ActivityInsightColumnInfo instances, or the casts throw ClassCastException.
         */
        @Override
        protected final void a(final ColumnInfo src, final ColumnInfo dst) {
            final ActivityInsightColumnInfo src1 = (ActivityInsightColumnInfo) src;
            final ActivityInsightColumnInfo dst1 = (ActivityInsightColumnInfo) dst;
            dst1.positionColumn = src1.positionColumn;
            dst1.messageColumn = src1.messageColumn;
            dst1.priorityColumn = src1.priorityColumn;
            dst1.typeColumn = src1.typeColumn;
            dst1.imageColumn = src1.imageColumn;
            dst1.tableKey = src1.tableKey;
        }
    }

    /**
     * Taken from the object context when the context is injected; all accessors use it to find
     * their column.
     */
    private ActivityInsightColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. Every getter, setter, hashCode and equals
     * dereferences it, so they all need that call first.
     */
    private ProxyState<ActivityInsight> proxyState;
    /**
     * Built once, when the class is loaded, and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy() {
        proxyState.i();
    }

    /**
     * Runs once per instance. A later call finds proxyState already set and returns, so a proxy
     * stays bound to the row it was first given. The column info and the four values copied into
     * the new ProxyState all come from the thread's current object context, which
     * newProxyInstance, copyOrUpdate and the JSON import fill just before creating a proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (ActivityInsightColumnInfo)context.c();
        this.proxyState = new ProxyState<ActivityInsight>(this);

        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$position() {
        this.proxyState.c().b();
        // The column stores a long and the cast keeps only its low 32 bits. A stored 4294967297
        // (2^32 + 1) would read back as 1.
        return (int) this.proxyState.d().getLong(this.columnInfo.positionColumn);
    }

    @Override
    public void realmSet$position(int value) {
        // There are two write paths. When proxyState.f() is true, the value goes through the row's
        // table with a trailing true argument, or is dropped silently if proxyState.a() is false.
        // Otherwise proxyState.c().b() runs first and the row is written directly.
        if (this.proxyState.f()) {
            if (!this.proxyState.a()) {
                return;
            }
            final Row row = this.proxyState.d();
            row.getTable().b(this.columnInfo.positionColumn, row.getIndex(), value, true);
        } else {
            this.proxyState.c().b();
            this.proxyState.d().setLong(this.columnInfo.positionColumn, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$message() {
        this.proxyState.c().b();
        return (java.lang.String) this.proxyState.d().getString(this.columnInfo.messageColumn);
    }

    @Override
    public void realmSet$message(String value) {
        if (this.proxyState.f()) {
            if (!this.proxyState.a()) {
                return;
            }
            final Row row = this.proxyState.d();
            // message may be null, so a null is written with the table call that takes no value
            // instead of the string overload.
            if (value == null) {
                row.getTable().a(this.columnInfo.messageColumn, row.getIndex(), true);
            } else {
                row.getTable().a(this.columnInfo.messageColumn, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c().b();
            if (value == null) {
                // Clears the cell rather than storing an empty string, which keeps null and ""
                // distinct.
                this.proxyState.d().setNull(this.columnInfo.messageColumn);
            } else {
                this.proxyState.d().setString(this.columnInfo.messageColumn, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$priority() {
        this.proxyState.c().b();
        return (int) this.proxyState.d().getLong(this.columnInfo.priorityColumn);
    }

    /**
     * priority is the primary key. On the f() path the new value is ignored, and on the other path
     * the call always throws once c().b() has run. New values must therefore be given before the
     * row exists, as copy and the JSON helpers do.
     */
    @Override
    public void realmSet$priority(int value) {
        if (this.proxyState.f()) {
            return;
        }
        this.proxyState.c().b();
        throw new RealmException("Primary key field 'priority' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$type() {
        this.proxyState.c().b();
        return (int) this.proxyState.d().getLong(this.columnInfo.typeColumn);
    }

    @Override
    public void realmSet$type(int value) {
        // Follows the same two-path pattern as realmSet$position, for the type column.
        if (this.proxyState.f()) {
            if (!this.proxyState.a()) {
                return;
            }
            final Row row = this.proxyState.d();
            row.getTable().b(this.columnInfo.typeColumn, row.getIndex(), value, true);
        } else {
            this.proxyState.c().b();
            this.proxyState.d().setLong(this.columnInfo.typeColumn, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$image() {
        this.proxyState.c().b();
        return (java.lang.String) this.proxyState.d().getString(this.columnInfo.imageColumn);
    }

    @Override
    public void realmSet$image(String value) {
        if (this.proxyState.f()) {
            if (!this.proxyState.a()) {
                return;
            }
            final Row row = this.proxyState.d();
            // Follows the same null handling as realmSet$message, for the image column.
            if (value == null) {
                row.getTable().a(this.columnInfo.imageColumn, row.getIndex(), true);
            } else {
                row.getTable().a(this.columnInfo.imageColumn, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.c().b();
            if (value == null) {
                this.proxyState.d().setNull(this.columnInfo.imageColumn);
            } else {
                this.proxyState.d().setString(this.columnInfo.imageColumn, value);
            }
        }
    }

    /**
     * An object that is no longer valid yields only "Invalid object", so no column read is
     * attempted. Otherwise the output looks like ActivityInsight =
     * proxy[{position:1},{message:null},{priority:3},{type:0},{image:null}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        final StringBuilder stringBuilder = new StringBuilder("ActivityInsight = proxy[");
        stringBuilder.append("{position:");
        stringBuilder.append(realmGet$position());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{message:");
        // A null string prints as the literal text null.
        stringBuilder.append(realmGet$message() != null ? realmGet$message() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{priority:");
        stringBuilder.append(realmGet$priority());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image:");
        stringBuilder.append(realmGet$image() != null ? realmGet$image() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * The hash combines the Realm file path, table name and row index, the same three values
     * equals compares, so equal proxies hash alike. The index is folded from 64 to 32 bits. Row 5
     * gives 5, and row 4294967301 (2^32 + 5) gives 5 ^ 1 = 4.
     */
    @Override
    public int hashCode() {
        final String realmName = this.proxyState.c().getPath();
        final String tableName = this.proxyState.d().getTable().d();
        final long rowIndex = this.proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, even if they are separate Java objects. The field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Uses exact class equality, so a plain unmanaged ActivityInsight is never equal to a
        // proxy, even with identical fields.
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy aActivityInsight = (com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy) o;

        final String realmName = this.proxyState.c().getPath();
        final String otherRealmName = aActivityInsight.proxyState.c().getPath();
        // Treats two null paths as equal and a null paired with a non-null path as unequal. The
        // table-name check below works the same way.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) {
            return false;
        }

        final String tableName = this.proxyState.d().getTable().d();
        final String otherTableName = aActivityInsight.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        if (this.proxyState.d().getIndex() != aActivityInsight.proxyState.d().getIndex()) {
            return false;
        }

        return true;
    }

    public static String getSimpleClassName() {
        return "ActivityInsight";
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the five properties the table must have. The priority entry is the only one
        // whose second and third flags are true. The last flag is false only for the two string
        // columns, the ones the setters and JSON import allow to be null.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivityInsight", 5, 0);
        builder.a("position", RealmFieldType.INTEGER, false, false, true);
        builder.a("message", RealmFieldType.STRING, false, false, false);
        builder.a("priority", RealmFieldType.INTEGER, true, true, true);
        builder.a("type", RealmFieldType.INTEGER, false, false, true);
        builder.a("image", RealmFieldType.STRING, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ActivityInsightColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityInsightColumnInfo(schemaInfo);
    }

    /**
     * Writes one object straight through native table calls without creating a proxy, and returns
     * its row index. An object already managed by a Realm at the same path is not written again;
     * its current row index is returned.
     */
    @SuppressWarnings("cast")
    public static long insert(Realm realm, ActivityInsight object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        final Table table = realm.a(ActivityInsight.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityInsightColumnInfo columnInfo = (ActivityInsightColumnInfo) realm.k().a(ActivityInsight.class);
        final long primaryKeyColumnIndex = columnInfo.priorityColumn;
        final Object primaryKeyValue = (Object) object.realmGet$priority();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            // Looks for an existing row whose priority equals the object's. A result of -1 means
            // none was found and a new row is created with that key.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.realmGet$priority());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.realmGet$priority());
        } else {
            // When a row with this priority already exists, control goes here and the method does
            // not return normally, so insert does not overwrite existing rows.
            Table.a(primaryKeyValue);
            throw null;
        }
        // The cache records object to row index before the other fields are written, so a repeated
        // object maps to the same row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.positionColumn, rowIndex, object.realmGet$position(), false);
        final String realmGet$message = object.realmGet$message();
        // A null message is skipped rather than written, so the freshly created row keeps its
        // initial value for that column. Image is handled the same way below.
        if (realmGet$message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageColumn, rowIndex, realmGet$message, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColumn, rowIndex, object.realmGet$type(), false);
        final String realmGet$image = object.realmGet$image();
        if (realmGet$image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageColumn, rowIndex, realmGet$image, false);
        }
        return rowIndex;
    }

    /**
     * Processes the same steps as the single-object insert for each element, but resolves table,
     * column info and primary-key column only once. Elements already in cache are skipped, so a
     * duplicate in the iterator is written once. Each element is cast to ActivityInsight, so any
     * other model type throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        final Table table = realm.a(ActivityInsight.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityInsightColumnInfo columnInfo = (ActivityInsightColumnInfo) realm.k().a(ActivityInsight.class);
        final long primaryKeyColumnIndex = columnInfo.priorityColumn;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (ActivityInsight) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // An object already managed in this Realm is only recorded in the cache; no
                    // columns are written for it.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                final Object primaryKeyValue = (Object) ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$priority();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$priority());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$priority());
                } else {
                    Table.a(primaryKeyValue);
                    throw null;
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.positionColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$position(), false);
                final String realmGet$message = ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$message();
                if (realmGet$message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageColumn, rowIndex, realmGet$message, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.typeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$type(), false);
                final String realmGet$image = ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$image();
                if (realmGet$image != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageColumn, rowIndex, realmGet$image, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row already holding the same priority is reused and overwritten instead
     * of ending the call. It returns the row index that was written.
     */
    @SuppressWarnings("cast")
    public static long insertOrUpdate(Realm realm, ActivityInsight object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        final Table table = realm.a(ActivityInsight.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityInsightColumnInfo columnInfo = (ActivityInsightColumnInfo) realm.k().a(ActivityInsight.class);
        final long primaryKeyColumnIndex = columnInfo.priorityColumn;
        // The left side of the condition is a boxed int, so the lookup by priority is always
        // performed.
        final long rowIndex = Integer.valueOf(object.realmGet$priority()) != null ? Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, object.realmGet$priority()) : -1L;
        long returnValue = rowIndex;
        if (rowIndex == -1L) {
            returnValue = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, object.realmGet$priority());
        }
        // From here on every column is written on both the new-row and reused-row paths.
        cache.put(object, returnValue);
        Table.nativeSetLong(tableNativePtr, columnInfo.positionColumn, returnValue, object.realmGet$position(), false);
        final String realmGet$message = object.realmGet$message();
        if (realmGet$message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageColumn, returnValue, realmGet$message, false);
        } else {
            // Nulls are written explicitly because a reused row may hold an old value. For
            // example, an existing row with priority 7 and message "a", updated from an object
            // with priority 7 and message null, ends with a null message.
            Table.nativeSetNull(tableNativePtr, columnInfo.messageColumn, returnValue, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.typeColumn, returnValue, object.realmGet$type(), false);
        final String realmGet$image = object.realmGet$image();
        if (realmGet$image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageColumn, returnValue, realmGet$image, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageColumn, returnValue, false);
        }
        return returnValue;
    }

    /**
     * The bulk form of insertOrUpdate. It shares one table lookup across all elements, skips
     * elements already in cache, and overwrites every column of any row found by priority.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        final Table table = realm.a(ActivityInsight.class);
        final long tableNativePtr = table.getNativePtr();
        final ActivityInsightColumnInfo columnInfo = (ActivityInsightColumnInfo) realm.k().a(ActivityInsight.class);
        final long primaryKeyColumnIndex = columnInfo.priorityColumn;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (ActivityInsight) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                final long rowIndex = Integer.valueOf(((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$priority()) != null ? Table.nativeFindFirstInt(tableNativePtr, primaryKeyColumnIndex, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$priority()) : -1L;
                long returnValue = rowIndex;
                if (rowIndex == -1L) {
                    returnValue = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$priority());
                }
                cache.put(object, returnValue);
                Table.nativeSetLong(tableNativePtr, columnInfo.positionColumn, returnValue, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$position(), false);
                final String realmGet$message = ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$message();
                if (realmGet$message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.messageColumn, returnValue, realmGet$message, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.messageColumn, returnValue, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.typeColumn, returnValue, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$type(), false);
                final String realmGet$image = ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$image();
                if (realmGet$image != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageColumn, returnValue, realmGet$image, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageColumn, returnValue, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged ActivityInsight holding the values of realmObject. It returns null for a
     * null input or when currentDepth exceeds maxDepth.
     */
    public static ActivityInsight createDetachedCopy(ActivityInsight realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final ActivityInsight unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ActivityInsight();
            // A new entry is stored with currentDepth and the new copy before the fields are
            // filled, so a reference back to the same object finds it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A later visit at an equal or greater depth returns the existing copy as is. A
            // shallower visit refills it and stores the smaller depth. With an entry recorded at
            // depth 2, a visit at depth 3 returns the copy, and a visit at depth 1 rewrites it and
            // records 1.
            if (currentDepth >= cachedObject.a) {
                return (ActivityInsight) cachedObject.b;
            }
            unmanagedObject = (ActivityInsight) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.realmSet$position(realmObject.realmGet$position());
        unmanagedObject.realmSet$message(realmObject.realmGet$message());
        // Setting priority here is allowed because unmanagedObject is a plain ActivityInsight, not
        // this proxy, so the managed setter's primary-key check does not apply.
        unmanagedObject.realmSet$priority(realmObject.realmGet$priority());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$image(realmObject.realmGet$image());
        return unmanagedObject;
    }

    /**
     * Writes all five values of newObject, priority included, into a builder for this table with
     * the caller's import flags. builder.b() is the call that applies them. It returns
     * realmObject, the proxy of the row that copyOrUpdate found, rather than a new object.
     */
    static ActivityInsight update(Realm realm, ActivityInsightColumnInfo columnInfo, ActivityInsight realmObject, ActivityInsight newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.a(ActivityInsight.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.tableKey, flags);

        builder.a(columnInfo.positionColumn, Integer.valueOf(((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$position()));
        builder.a(columnInfo.messageColumn, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$message());
        builder.a(columnInfo.priorityColumn, Integer.valueOf(((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$priority()));
        builder.a(columnInfo.typeColumn, Integer.valueOf(((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$type()));
        builder.a(columnInfo.imageColumn, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$image());

        builder.b();
        return realmObject;
    }

    /**
     * Creates or updates a managed ActivityInsight from a JSONObject. Only keys present in json
     * are applied, so absent fields keep the row's current value or the new row's initial one.
     * priority is used only to find or create the row, which is why the throwing primary-key
     * setter is never called.
     */
    @SuppressWarnings("cast")
    public static ActivityInsight createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy obj = null;
        if (update) {
            final Table table = realm.a(ActivityInsight.class);
            final long pkColumnIndex = ((ActivityInsightColumnInfo) realm.k().a(ActivityInsight.class)).priorityColumn;
            long rowIndex = -1L;
            // A JSON null or missing priority leaves rowIndex at -1, so the code falls through to
            // creating a new object.
            if (!json.isNull("priority")) {
                rowIndex = table.a(pkColumnIndex, json.getLong("priority"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                try {
                    // The context is filled before the proxy constructor and the no-argument call
                    // runs in finally, so the context is reset even if construction throws.
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(ActivityInsight.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // This check runs only when no existing row was reused, so a new object cannot be
            // created without a primary key in the JSON.
            if (!json.has("priority")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'priority'.");
            }
            if (json.isNull("priority")) {
                // A JSON null priority is passed on as a null key to realm.a.
                obj = (com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy) realm.a(ActivityInsight.class, null, true, excludeFields);
            } else {
                obj = (com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy) realm.a(ActivityInsight.class, Integer.valueOf(json.getInt("priority")), true, excludeFields);
            }
        }
        if (json.has("position")) {
            // position and type are non-nullable ints, so an explicit JSON null throws instead of
            // being converted. message and image accept null.
            if (json.isNull("position")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'position' to null.");
            } else {
                obj.realmSet$position(json.getInt("position"));
            }
        }
        if (json.has("message")) {
            if (json.isNull("message")) {
                obj.realmSet$message(null);
            } else {
                obj.realmSet$message(json.getString("message"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                obj.realmSet$type(json.getInt("type"));
            }
        }
        if (json.has("image")) {
            if (json.isNull("image")) {
                obj.realmSet$image(null);
            } else {
                obj.realmSet$image(json.getString("image"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged ActivityInsight, then hands it to
     * realm.a with no import flags. The result comes from that call and not from obj.
     */
    public static ActivityInsight createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        final ActivityInsight obj = new ActivityInsight();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (name.equals("position")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is raised, so the reader has
                    // moved past the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'position' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) obj).realmSet$position((int) reader.nextInt());
                }
            } else if (name.equals("message")) {
                // Nullable strings consume the null token and store null. Non-null values are read
                // with nextString.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) obj).realmSet$message(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) obj).realmSet$message((String) reader.nextString());
                }
            } else if (name.equals("priority")) {
                // priority cannot be null in stream input, unlike the JSONObject path, which
                // passes a null key through.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'priority' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) obj).realmSet$priority((int) reader.nextInt());
                    // The flag is set only after a non-null priority has been read. A stream with
                    // no priority key fails after endObject.
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) obj).realmSet$type((int) reader.nextInt());
                }
            } else if (name.equals("image")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) obj).realmSet$image(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) obj).realmSet$image((String) reader.nextString());
                }
            } else {
                // Keys that match no column are skipped, value and all, so extra fields in the
                // JSON are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check comes after endObject, so the whole object has been consumed before the
        // missing-key error is thrown.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'priority'.");
        }
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * The entry point for copying an object into this Realm. It returns the object itself if it
     * already lives in a Realm at the same path, or a proxy already in cache. Otherwise it updates
     * the row with a matching priority when update is true and such a row exists, and copies the
     * object into a new row in every other case.
     */
    @SuppressWarnings("cast")
    public static ActivityInsight copyOrUpdate(Realm realm, ActivityInsightColumnInfo columnInfo, ActivityInsight object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().c();
            // Managed objects are compared on BaseRealm's a field, and a mismatch throws before
            // anything is written.
            if (otherRealm.a != realm.a) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache maps unmanaged objects to the proxies already made in this operation, so one
        // object referenced twice yields one managed row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActivityInsight) cachedRealmObject;
        }

        ActivityInsight realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            final Table table = realm.a(ActivityInsight.class);
            final long pkColumnIndex = columnInfo.priorityColumn;
            final long rowIndex = table.a(pkColumnIndex, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) object).realmGet$priority());
            if (rowIndex == -1L) {
                // With no row for this priority, the call falls back to copy even though update
                // was requested.
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy();
                    // The proxy is cached before update runs, so a nested reference to the same
                    // object during the update reuses it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's five values through OsObjectBuilder, wraps the row that
     * builder.a() returns in a proxy, and caches it under newObject. Flags and columnInfo come
     * from the caller, and the update argument is not read in this method.
     */
    public static ActivityInsight copy(Realm realm, ActivityInsightColumnInfo columnInfo, ActivityInsight newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityInsight) cachedRealmObject;
        }

        final Table table = realm.a(ActivityInsight.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.tableKey, flags);

        builder.a(columnInfo.positionColumn, Integer.valueOf(((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$position()));
        builder.a(columnInfo.messageColumn, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$message());
        builder.a(columnInfo.priorityColumn, Integer.valueOf(((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$priority()));
        builder.a(columnInfo.typeColumn, Integer.valueOf(((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$type()));
        builder.a(columnInfo.imageColumn, ((com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxyInterface) newObject).realmGet$image());

        final com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy realmObject = newProxyInstance(realm, builder.a());
        // The cache entry lets later references to the same unmanaged object in this operation
        // resolve to this proxy.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Fills the thread's object context with realm, row and this class's column info, constructs
     * the proxy, then makes the no-argument context call. The proxy picks these values up when its
     * context is injected.
     */
    private static com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(ActivityInsight.class), false, Collections.<String> emptyList());
        final com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy obj = new com_elvodor_foresight_global_database_entities_user_ActivityInsightRealmProxy();
        objectContext.a();
        return obj;
    }
}
