/*
 * Binds the WatchSettings entity to one Realm table row. The proxy subclass overrides every
 * realmGet$/realmSet$ accessor so that reads and writes go straight to the row, using column
 * indices cached in WatchSettingsColumnInfo. Static helpers move data the other way: JSON objects
 * and streams, unmanaged instances and iterators become rows through copyOrUpdate/copy/update,
 * insert and insertOrUpdate, while createDetachedCopy turns a row back into a plain object. A
 * proxy takes its realm, row and column info from the thread's BaseRealm object context, so each
 * helper here sets that context before constructing one and clears it afterwards. The id column is
 * the primary key; it cannot change once the row exists, and the insert paths look it up to detect
 * duplicates or to pick the row to overwrite.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.WatchSettings;

import io.realm.exceptions.RealmException;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every accessor reads or writes the underlying row rather than a Java field. A proxy's values are
 * therefore always those currently stored, and reading them fails once checkIfValid rejects the
 * Realm.
 */
public class com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy extends WatchSettings
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxyInterface {

    /**
     * Caches each field's table column index so that accessors never look columns up by name.
     * super(9) reserves room for the nine column entries registered in the constructor.
     */
    static final class WatchSettingsColumnInfo extends ColumnInfo {
        long idColumn;
        long isAllNotificationsEnabledColumn;
        long isCallEnabledColumn;
        long isAppNotificationEnabledColumn;
        long isGmailEnabledColumn;
        long isSMSEnabledColumn;
        long isIs12HrEnabledColumn;
        long isKmEnabledColumn;
        long isDayMonthColumn;
        /**
         * Highest column index in the table's schema. copy and update pass it to OsObjectBuilder
         * to size the builder's buffer of values.
         */
        long maxColumnIndexValue;

        /**
         * Resolves each field's column by name in the WatchSettings object schema.
         * addColumnDetails records the mapping from Java field name to column name, which is
         * identical here, and returns the index. A field added to the model needs a matching line
         * here, in copy and in createExpectedObjectSchemaInfo.
         */
        WatchSettingsColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("WatchSettings");
            this.idColumn = addColumnDetails("id", "id", objectSchemaInfo);
            this.isAllNotificationsEnabledColumn = addColumnDetails("isAllNotificationsEnabled", "isAllNotificationsEnabled", objectSchemaInfo);
            this.isCallEnabledColumn = addColumnDetails("isCallEnabled", "isCallEnabled", objectSchemaInfo);
            this.isAppNotificationEnabledColumn = addColumnDetails("isAppNotificationEnabled", "isAppNotificationEnabled", objectSchemaInfo);
            this.isGmailEnabledColumn = addColumnDetails("isGmailEnabled", "isGmailEnabled", objectSchemaInfo);
            this.isSMSEnabledColumn = addColumnDetails("isSMSEnabled", "isSMSEnabled", objectSchemaInfo);
            this.isIs12HrEnabledColumn = addColumnDetails("isIs12HrEnabled", "isIs12HrEnabled", objectSchemaInfo);
            this.isKmEnabledColumn = addColumnDetails("isKmEnabled", "isKmEnabled", objectSchemaInfo);
            this.isDayMonthColumn = addColumnDetails("isDayMonth", "isDayMonth", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Overwrites every index in dst with the one in src, including maxColumnIndexValue. A
         * field left out of this list would keep its old index in dst, and accessors using dst
         * would then read that column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final WatchSettingsColumnInfo src = (WatchSettingsColumnInfo) rawSrc;
            final WatchSettingsColumnInfo dst = (WatchSettingsColumnInfo) rawDst;
            dst.idColumn = src.idColumn;
            dst.isAllNotificationsEnabledColumn = src.isAllNotificationsEnabledColumn;
            dst.isCallEnabledColumn = src.isCallEnabledColumn;
            dst.isAppNotificationEnabledColumn = src.isAppNotificationEnabledColumn;
            dst.isGmailEnabledColumn = src.isGmailEnabledColumn;
            dst.isSMSEnabledColumn = src.isSMSEnabledColumn;
            dst.isIs12HrEnabledColumn = src.isIs12HrEnabledColumn;
            dst.isKmEnabledColumn = src.isKmEnabledColumn;
            dst.isDayMonthColumn = src.isDayMonthColumn;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo hands back this same instance
     * on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them without a null check.
     */
    private WatchSettingsColumnInfo columnInfo;
    private ProxyState<WatchSettings> proxyState;

    /**
     * Package-private, so proxies come only from this package, such as this class's static
     * helpers, which set the thread's object context first. When this body runs, proxyState must
     * already have been assigned by realm$injectObjectContext, because no other code shown here
     * assigns it. Marking construction finished switches the setters from the default-value path
     * to direct row writes.
     */
    com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns at once when proxyState is already set, so the context is read at most once per
     * instance. Otherwise it copies realm, row, column info, default-value policy and excluded
     * fields from the thread-local context, which means it sees whatever the creating helper
     * placed there just before new.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (WatchSettingsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<WatchSettings>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // checkIfValid throws if the Realm has been closed or is used from a thread other than its
        // own, before any row access is attempted.
        proxyState.getRealm$realm().checkIfValid();
        // Every write path in this class stores the key from an int, so narrowing the row's long
        // back to int returns the stored value unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColumn);
    }

    /**
     * While the proxy is still under construction the call is dropped, so no field initializer can
     * rewrite the key of the row being wrapped.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Once construction has finished, every call throws, even when value equals the stored id.
        // checkIfValid runs first, so a closed Realm reports that condition instead.
        proxyState.getRealm$realm().checkIfValid();
        // Primary Key
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public boolean realmGet$isAllNotificationsEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        // No Java-side copy is kept, so two reads can differ if the row changed in between.
        return proxyState.getRow$realm().getBoolean(columnInfo.isAllNotificationsEnabledColumn);
    }

    /**
     * Takes one of two paths. During construction the value comes from a WatchSettings field
     * initializer: it is dropped unless the context accepted default values, and otherwise it is
     * written through the table with the default flag set. After construction the value goes
     * straight to the row. The proxies this class builds itself pass acceptDefaultValue false, so
     * their stored rows are not overwritten by initializers.
     */
    @Override
    public void realmSet$isAllNotificationsEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The trailing true marks this write as a default value, unlike the plain
            // Row.setBoolean path used after construction.
            row.getTable().setBoolean(columnInfo.isAllNotificationsEnabledColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Reached only after construction, so this is an ordinary row write and follows the usual
        // Realm rule that writes happen inside a write transaction.
        proxyState.getRow$realm().setBoolean(columnInfo.isAllNotificationsEnabledColumn, value);
    }

    @Override
    public boolean realmGet$isCallEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isCallEnabledColumn);
    }

    /**
     * Same two-path write as realmSet$isAllNotificationsEnabled, aimed at isCallEnabledColumn. The
     * column is declared required, so this flag has no null form.
     */
    @Override
    public void realmSet$isCallEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isCallEnabledColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isCallEnabledColumn, value);
    }

    @Override
    public boolean realmGet$isAppNotificationEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isAppNotificationEnabledColumn);
    }

    /**
     * Same construction-time rule as the other flag setters: dropped unless defaults are accepted,
     * then written with the default flag set.
     */
    @Override
    public void realmSet$isAppNotificationEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isAppNotificationEnabledColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isAppNotificationEnabledColumn, value);
    }

    @Override
    public boolean realmGet$isGmailEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isGmailEnabledColumn);
    }

    @Override
    public void realmSet$isGmailEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isGmailEnabledColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isGmailEnabledColumn, value);
    }

    @Override
    public boolean realmGet$isSMSEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isSMSEnabledColumn);
    }

    /**
     * Same two-path write, aimed at isSMSEnabledColumn.
     */
    @Override
    public void realmSet$isSMSEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSMSEnabledColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSMSEnabledColumn, value);
    }

    @Override
    public boolean realmGet$isIs12HrEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isIs12HrEnabledColumn);
    }

    /**
     * Same two-path write, aimed at isIs12HrEnabledColumn. The odd column name must stay in step
     * with the schema builder and with WatchSettingsColumnInfo.
     */
    @Override
    public void realmSet$isIs12HrEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isIs12HrEnabledColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isIs12HrEnabledColumn, value);
    }

    @Override
    public boolean realmGet$isKmEnabled() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isKmEnabledColumn);
    }

    @Override
    public void realmSet$isKmEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isKmEnabledColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isKmEnabledColumn, value);
    }

    @Override
    public boolean realmGet$isDayMonth() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isDayMonthColumn);
    }

    /**
     * Last of the eight flag setters. Like the others, after construction it writes to the row
     * immediately, with no batching.
     */
    @Override
    public void realmSet$isDayMonth(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isDayMonthColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isDayMonthColumn, value);
    }

    /**
     * Describes the table this class expects: nine required columns, with id as the indexed
     * integer primary key and eight non-indexed booleans. The names used here must match those
     * WatchSettingsColumnInfo looks up, or its constructor will not find the columns. The 9 passed
     * to the builder equals the number of addPersistedProperty calls below.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("WatchSettings", 9, 0);
        // arguments: primary key, indexed, required
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("isAllNotificationsEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isCallEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isAppNotificationEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isGmailEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isSMSEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isIs12HrEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isKmEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isDayMonth", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Shares the single instance created at class load. Callers get the expected layout, not the
     * layout actually stored in a file.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh index cache from the schema passed in. Unlike getExpectedObjectSchemaInfo, it
     * reflects the table as it exists in that schema.
     */
    public static WatchSettingsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new WatchSettingsColumnInfo(schemaInfo);
    }

    /**
     * Table-facing class name. It matches the name used in the schema builder and in the column
     * lookup, not the proxy's Java class name.
     */
    public static String getSimpleClassName() {
        return "WatchSettings";
    }

    /**
     * Turns a JSONObject into a managed row. With update true and a matching id, the existing row
     * is wrapped and only the keys present in the JSON are overwritten; every other case creates a
     * new row keyed by the JSON id. Example: with update true and {"id":3,"isKmEnabled":true}, if
     * row 3 exists only isKmEnabled changes. If row 3 does not exist, a new row 3 is created with
     * isKmEnabled true, and the other flags keep whatever the row received at creation.
     */
    public static WatchSettings createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String>emptyList();
        com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(WatchSettings.class);
            // The primary-key column index is taken from the Realm's own schema info rather than
            // from a static value.
            long pkColumnIndex = ((WatchSettingsColumnInfo) realm.getSchema().getColumnInfo(WatchSettings.class)).idColumn;
            long rowIndex = -1L;
            // org.json's isNull is true for a missing key as well as for an explicit null. A JSON
            // object without id therefore skips the lookup, leaves obj null and reaches the
            // missing-key exception below.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                // The context is filled only for the proxy's construction and cleared in finally,
                // so a throwing constructor cannot leave this row in the thread's context for the
                // next proxy.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(WatchSettings.class), false, Collections.<String>emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false, or when no row matched the id.
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            // An explicit JSON null for id is passed to createObjectInternal as a null primary key
            // instead of being read as an int.
            if (json.isNull("id")) {
                obj = (com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy) realm.createObjectInternal(WatchSettings.class, null, true, excludeFields);
            } else {
                // getInt coerces the JSON value to an int and throws JSONException when the value
                // cannot be read as a number.
                obj = (com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy) realm.createObjectInternal(WatchSettings.class, json.getInt("id"), true, excludeFields);
            }
        }
        // Each flag follows the same rule: an absent key leaves the column untouched, an explicit
        // null throws, and any other value goes through getBoolean, which accepts a boolean or the
        // strings "true" and "false". obj is a finished proxy here, so each setter writes straight
        // to the row, and a throw part way through leaves the flags handled before it already
        // written.
        if (json.has("isAllNotificationsEnabled")) {
            if (json.isNull("isAllNotificationsEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAllNotificationsEnabled' to null.");
            }
            obj.realmSet$isAllNotificationsEnabled(json.getBoolean("isAllNotificationsEnabled"));
        }
        if (json.has("isCallEnabled")) {
            if (json.isNull("isCallEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isCallEnabled' to null.");
            }
            obj.realmSet$isCallEnabled(json.getBoolean("isCallEnabled"));
        }
        if (json.has("isAppNotificationEnabled")) {
            if (json.isNull("isAppNotificationEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAppNotificationEnabled' to null.");
            }
            obj.realmSet$isAppNotificationEnabled(json.getBoolean("isAppNotificationEnabled"));
        }
        if (json.has("isGmailEnabled")) {
            if (json.isNull("isGmailEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isGmailEnabled' to null.");
            }
            obj.realmSet$isGmailEnabled(json.getBoolean("isGmailEnabled"));
        }
        if (json.has("isSMSEnabled")) {
            if (json.isNull("isSMSEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSMSEnabled' to null.");
            }
            obj.realmSet$isSMSEnabled(json.getBoolean("isSMSEnabled"));
        }
        if (json.has("isIs12HrEnabled")) {
            if (json.isNull("isIs12HrEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isIs12HrEnabled' to null.");
            }
            obj.realmSet$isIs12HrEnabled(json.getBoolean("isIs12HrEnabled"));
        }
        if (json.has("isKmEnabled")) {
            if (json.isNull("isKmEnabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isKmEnabled' to null.");
            }
            obj.realmSet$isKmEnabled(json.getBoolean("isKmEnabled"));
        }
        if (json.has("isDayMonth")) {
            if (json.isNull("isDayMonth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDayMonth' to null.");
            }
            obj.realmSet$isDayMonth(json.getBoolean("isDayMonth"));
        }
        // The caller receives the proxy bound to the row, not a detached copy.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged WatchSettings and copies it into the
     * Realm only afterwards, so no row exists until the whole object has been read. Keys may
     * arrive in any order, unknown keys are skipped, and the presence of id is checked only after
     * endObject.
     */
    public static WatchSettings createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // A plain WatchSettings rather than a proxy, so the setter calls below touch no row.
        final WatchSettings obj = new WatchSettings();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // skipValue consumes the null token before the exception leaves the method.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                }
                // nextInt throws NumberFormatException when the token cannot be represented
                // exactly as an int, for example 2.5 or 3000000000.
                obj.realmSet$id(reader.nextInt());
                // Repeated id keys are accepted; each one overwrites obj's id, so the last value
                // wins.
                jsonHasPrimaryKey = true;
            } else if (name.equals("isAllNotificationsEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isAllNotificationsEnabled' to null.");
                }
                // nextBoolean accepts only a JSON true or false literal. A quoted "true" is a
                // string token, and nextBoolean throws IllegalStateException on it.
                obj.realmSet$isAllNotificationsEnabled(reader.nextBoolean());
            } else if (name.equals("isCallEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isCallEnabled' to null.");
                }
                obj.realmSet$isCallEnabled(reader.nextBoolean());
            } else if (name.equals("isAppNotificationEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isAppNotificationEnabled' to null.");
                }
                obj.realmSet$isAppNotificationEnabled(reader.nextBoolean());
            } else if (name.equals("isGmailEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isGmailEnabled' to null.");
                }
                obj.realmSet$isGmailEnabled(reader.nextBoolean());
            } else if (name.equals("isSMSEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSMSEnabled' to null.");
                }
                obj.realmSet$isSMSEnabled(reader.nextBoolean());
            } else if (name.equals("isIs12HrEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isIs12HrEnabled' to null.");
                }
                obj.realmSet$isIs12HrEnabled(reader.nextBoolean());
            } else if (name.equals("isKmEnabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isKmEnabled' to null.");
                }
                obj.realmSet$isKmEnabled(reader.nextBoolean());
            } else if (name.equals("isDayMonth")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDayMonth' to null.");
                }
                obj.realmSet$isDayMonth(reader.nextBoolean());
            } else {
                // Unknown keys, including nested objects and arrays, are skipped as a whole, so
                // the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only once the reader has consumed this object's closing brace, so an object
        // without id fails after all its other keys have been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm builds the managed row from obj and returns that managed copy; obj itself
        // stays unmanaged.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy: the context is filled with the row and the column info
     * from the Realm's schema, the constructor picks them up, and the context is cleared. Passing
     * false for acceptDefaultValue leaves the row's stored flags as they are while the constructor
     * runs.
     */
    private static com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(WatchSettings.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy obj = new com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed WatchSettings for object. The checks run in order: an object managed by a
     * Realm on another thread is rejected, an object managed by a Realm with the same path is
     * returned as is, and an object already seen in this run comes back from cache. Otherwise,
     * with update true, a row with the same id is overwritten through update; when no such row
     * exists, or update is false, copy creates a new row.
     */
    public static WatchSettings copyOrUpdate(Realm realm, WatchSettingsColumnInfo columnInfo, WatchSettings object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Compared before the path, so an object from another thread is rejected even when its
            // Realm uses the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // A managed object from a Realm with a different path falls through and is copied like
            // an unmanaged one.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already made in this run, so an object
        // reached twice maps to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (WatchSettings) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy realmObject = null;
        // canUpdate starts as update and drops to false when no row has this id, which switches to
        // copy. The original update value is still passed to copy unchanged.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(WatchSettings.class);
            long rowIndex = table.findFirstLong(columnInfo.idColumn, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy();
                    // Cached before update runs, so the same source met again during the run maps
                    // to this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes every field of newObject into one new row through OsObjectBuilder and wraps that row
     * in a proxy. No existing row is looked up here; copyOrUpdate performs that lookup before it
     * chooses copy.
     */
    public static WatchSettings copy(Realm realm, WatchSettingsColumnInfo columnInfo, WatchSettings newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied in this run gets its existing proxy back instead of a second
        // row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (WatchSettings) cachedRealmObject;
        }

        Table table = realm.getTable(WatchSettings.class);
        // maxColumnIndexValue sizes the builder so that every column index can be addressed, and
        // flags carry the caller's import options into row creation.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        builder.addInteger(columnInfo.idColumn, newObject.realmGet$id());
        builder.addBoolean(columnInfo.isAllNotificationsEnabledColumn, newObject.realmGet$isAllNotificationsEnabled());
        builder.addBoolean(columnInfo.isCallEnabledColumn, newObject.realmGet$isCallEnabled());
        builder.addBoolean(columnInfo.isAppNotificationEnabledColumn, newObject.realmGet$isAppNotificationEnabled());
        builder.addBoolean(columnInfo.isGmailEnabledColumn, newObject.realmGet$isGmailEnabled());
        builder.addBoolean(columnInfo.isSMSEnabledColumn, newObject.realmGet$isSMSEnabled());
        builder.addBoolean(columnInfo.isIs12HrEnabledColumn, newObject.realmGet$isIs12HrEnabled());
        builder.addBoolean(columnInfo.isKmEnabledColumn, newObject.realmGet$isKmEnabled());
        builder.addBoolean(columnInfo.isDayMonthColumn, newObject.realmGet$isDayMonth());

        // createNewObject adds the row, and newProxyInstance then binds a proxy to it.
        com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        // Registered after creation, so later references to newObject in the same run reuse this
        // row.
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    /**
     * Adds object as a new row without building a proxy and returns the row index. An object
     * already managed by a Realm with the same path is not copied; its own row index is returned
     * instead. Otherwise the id is looked up, and a row already holding it makes
     * throwDuplicatePrimaryKeyException throw; a new id gets a new row, and the eight flags are
     * written through the native table handle.
     */
    public static long insert(Realm realm, WatchSettings object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(WatchSettings.class);
        long tableNativePtr = table.getNativePtr();
        WatchSettingsColumnInfo columnInfo = (WatchSettingsColumnInfo) realm.getSchema().getColumnInfo(WatchSettings.class);
        long pkColumnIndex = columnInfo.idColumn;
        Integer primaryKeyValue = object.realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex != -1L) {
            // Throws for any id already present; for example, inserting id 7 while row 7 exists
            // fails before anything is written.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        // Cached before the flags are written, mapping the source object to its new row index for
        // the caller.
        cache.put(object, rowIndex);
        // The trailing false marks these as ordinary writes rather than default values.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAllNotificationsEnabledColumn, rowIndex, object.realmGet$isAllNotificationsEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCallEnabledColumn, rowIndex, object.realmGet$isCallEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAppNotificationEnabledColumn, rowIndex, object.realmGet$isAppNotificationEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGmailEnabledColumn, rowIndex, object.realmGet$isGmailEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSMSEnabledColumn, rowIndex, object.realmGet$isSMSEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isIs12HrEnabledColumn, rowIndex, object.realmGet$isIs12HrEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isKmEnabledColumn, rowIndex, object.realmGet$isKmEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDayMonthColumn, rowIndex, object.realmGet$isDayMonth(), false);
        return rowIndex;
    }

    /**
     * Does the same per-object work as the single insert, but fetches the table, native pointer
     * and column info once for the whole batch. Objects already in cache are skipped, and managed
     * objects of this Realm only have their row index recorded. A duplicate id throws part way
     * through, leaving the earlier objects of the batch already inserted.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(WatchSettings.class);
        long tableNativePtr = table.getNativePtr();
        WatchSettingsColumnInfo columnInfo = (WatchSettingsColumnInfo) realm.getSchema().getColumnInfo(WatchSettings.class);
        long pkColumnIndex = columnInfo.idColumn;
        WatchSettings object = null;
        while (objects.hasNext()) {
            object = (WatchSettings) objects.next();
            // Skips a source object seen earlier in this batch, or in an earlier call that shared
            // the cache, so it is never inserted twice.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            Integer primaryKeyValue = object.realmGet$id();
            long rowIndex = -1L;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            }
            if (rowIndex != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
            cache.put(object, rowIndex);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAllNotificationsEnabledColumn, rowIndex, object.realmGet$isAllNotificationsEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCallEnabledColumn, rowIndex, object.realmGet$isCallEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAppNotificationEnabledColumn, rowIndex, object.realmGet$isAppNotificationEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGmailEnabledColumn, rowIndex, object.realmGet$isGmailEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSMSEnabledColumn, rowIndex, object.realmGet$isSMSEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isIs12HrEnabledColumn, rowIndex, object.realmGet$isIs12HrEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isKmEnabledColumn, rowIndex, object.realmGet$isKmEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDayMonthColumn, rowIndex, object.realmGet$isDayMonth(), false);
        }
    }

    /**
     * Works like insert, except that a row with the same id is reused instead of raising an error,
     * and all eight flags of that row are overwritten with object's values. Example: row 4 holding
     * isKmEnabled true, given an object with id 4 and isKmEnabled false, ends with false and keeps
     * its row index.
     */
    public static long insertOrUpdate(Realm realm, WatchSettings object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(WatchSettings.class);
        long tableNativePtr = table.getNativePtr();
        WatchSettingsColumnInfo columnInfo = (WatchSettingsColumnInfo) realm.getSchema().getColumnInfo(WatchSettings.class);
        long pkColumnIndex = columnInfo.idColumn;
        Integer primaryKeyValue = object.realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        // Only an id not yet present creates a row; an existing row is written over in place.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        }
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAllNotificationsEnabledColumn, rowIndex, object.realmGet$isAllNotificationsEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCallEnabledColumn, rowIndex, object.realmGet$isCallEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAppNotificationEnabledColumn, rowIndex, object.realmGet$isAppNotificationEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGmailEnabledColumn, rowIndex, object.realmGet$isGmailEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSMSEnabledColumn, rowIndex, object.realmGet$isSMSEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isIs12HrEnabledColumn, rowIndex, object.realmGet$isIs12HrEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isKmEnabledColumn, rowIndex, object.realmGet$isKmEnabled(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDayMonthColumn, rowIndex, object.realmGet$isDayMonth(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. Distinct objects sharing an id, within the iterator or with a
     * row already stored, all write to that one row, so the last in iteration order sets the final
     * values. The same instance appearing twice is skipped by the cache check instead.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(WatchSettings.class);
        long tableNativePtr = table.getNativePtr();
        WatchSettingsColumnInfo columnInfo = (WatchSettingsColumnInfo) realm.getSchema().getColumnInfo(WatchSettings.class);
        long pkColumnIndex = columnInfo.idColumn;
        WatchSettings object = null;
        while (objects.hasNext()) {
            object = (WatchSettings) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            Integer primaryKeyValue = object.realmGet$id();
            long rowIndex = -1L;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
            }
            cache.put(object, rowIndex);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAllNotificationsEnabledColumn, rowIndex, object.realmGet$isAllNotificationsEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isCallEnabledColumn, rowIndex, object.realmGet$isCallEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isAppNotificationEnabledColumn, rowIndex, object.realmGet$isAppNotificationEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGmailEnabledColumn, rowIndex, object.realmGet$isGmailEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSMSEnabledColumn, rowIndex, object.realmGet$isSMSEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isIs12HrEnabledColumn, rowIndex, object.realmGet$isIs12HrEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isKmEnabledColumn, rowIndex, object.realmGet$isKmEnabled(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDayMonthColumn, rowIndex, object.realmGet$isDayMonth(), false);
        }
    }

    /**
     * Produces an unmanaged WatchSettings holding copies of realmObject's values, or null when the
     * depth passes maxDepth or the input is null. The cache, keyed by source, keeps one unmanaged
     * copy per source and records the shallowest depth at which each copy was filled. Example with
     * maxDepth 1: a call at depth 0 fills a copy, while a call at depth 2 returns null.
     */
    public static WatchSettings createDetachedCopy(WatchSettings realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        WatchSettings unmanagedObject;
        // On the first visit the copy is created and registered before it is filled, so any later
        // visit finds the same instance.
        if (cachedObject == null) {
            unmanagedObject = new WatchSettings();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (WatchSettings) cachedObject.object;
            }
            // Example: first met at depth 2, giving minDepth 2, then met again at depth 1. Since 1
            // < 2, the same instance is refilled and minDepth becomes 1; a later visit at depth 3
            // returns it unchanged.
            unmanagedObject = (WatchSettings) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // This type has only scalar fields, so there is nothing nested to recurse into; depth only
        // decides whether a copy is made at all.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$isAllNotificationsEnabled(realmObject.realmGet$isAllNotificationsEnabled());
        unmanagedObject.realmSet$isCallEnabled(realmObject.realmGet$isCallEnabled());
        unmanagedObject.realmSet$isAppNotificationEnabled(realmObject.realmGet$isAppNotificationEnabled());
        unmanagedObject.realmSet$isGmailEnabled(realmObject.realmGet$isGmailEnabled());
        unmanagedObject.realmSet$isSMSEnabled(realmObject.realmGet$isSMSEnabled());
        unmanagedObject.realmSet$isIs12HrEnabled(realmObject.realmGet$isIs12HrEnabled());
        unmanagedObject.realmSet$isKmEnabled(realmObject.realmGet$isKmEnabled());
        unmanagedObject.realmSet$isDayMonth(realmObject.realmGet$isDayMonth());
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row with newObject's values, id included, through
     * updateExistingObject, and returns realmObject, the proxy already bound to that row. The id
     * written equals the row's key, because copyOrUpdate found the row by that id.
     */
    static WatchSettings update(Realm realm, WatchSettingsColumnInfo columnInfo, WatchSettings realmObject, WatchSettings newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(WatchSettings.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        builder.addInteger(columnInfo.idColumn, newObject.realmGet$id());
        builder.addBoolean(columnInfo.isAllNotificationsEnabledColumn, newObject.realmGet$isAllNotificationsEnabled());
        builder.addBoolean(columnInfo.isCallEnabledColumn, newObject.realmGet$isCallEnabled());
        builder.addBoolean(columnInfo.isAppNotificationEnabledColumn, newObject.realmGet$isAppNotificationEnabled());
        builder.addBoolean(columnInfo.isGmailEnabledColumn, newObject.realmGet$isGmailEnabled());
        builder.addBoolean(columnInfo.isSMSEnabledColumn, newObject.realmGet$isSMSEnabled());
        builder.addBoolean(columnInfo.isIs12HrEnabledColumn, newObject.realmGet$isIs12HrEnabled());
        builder.addBoolean(columnInfo.isKmEnabledColumn, newObject.realmGet$isKmEnabled());
        builder.addBoolean(columnInfo.isDayMonthColumn, newObject.realmGet$isDayMonth());

        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Builds text such as WatchSettings =
     * proxy[{id:5},{isAllNotificationsEnabled:true},...,{isDayMonth:false}], with fields in schema
     * order. An invalid object gets the fixed text first, because the getters below would throw in
     * checkIfValid.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WatchSettings = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAllNotificationsEnabled:");
        stringBuilder.append(realmGet$isAllNotificationsEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCallEnabled:");
        stringBuilder.append(realmGet$isCallEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAppNotificationEnabled:");
        stringBuilder.append(realmGet$isAppNotificationEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isGmailEnabled:");
        stringBuilder.append(realmGet$isGmailEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSMSEnabled:");
        stringBuilder.append(realmGet$isSMSEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isIs12HrEnabled:");
        stringBuilder.append(realmGet$isIs12HrEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isKmEnabled:");
        stringBuilder.append(realmGet$isKmEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDayMonth:");
        stringBuilder.append(realmGet$isDayMonth());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state that the static helpers read to tell managed objects from unmanaged ones
     * and to compare Realm paths.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes identity as Realm path, table name and row index, never field values, so the hash of
     * a proxy does not change when its flags do. The 64-bit row index is folded into an int by
     * XOR-ing its high and low halves; for example, index 5 contributes 5. A null path or name
     * contributes 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share class, Realm path, table name and row index; field
     * values are not compared, matching hashCode. A plain WatchSettings never equals a proxy,
     * because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy aWatchSettings = (com_elvodor_foresight_global_database_entities_user_WatchSettingsRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aWatchSettings.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, while one null and one non-null
        // do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aWatchSettings.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aWatchSettings.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
