/*
 * Binds the UserGoals model to a Realm table row: each realmGet$/realmSet$ accessor reads or
 * writes one of seven columns through the row held in proxyState. The accessors use column keys
 * resolved once into UserGoalsColumnInfo from the schema. A proxy works only after
 * realm$injectObjectContext has copied realm, row and column info out of the thread-local
 * BaseRealm.objectContext, so each creator here sets that context, constructs the proxy, then
 * clears it. Objects reach the table by JSON import, by copy/copyOrUpdate through OsObjectBuilder,
 * or by insert/insertOrUpdate writing native cells directly by row index. userEmail is the primary
 * key: every path looks rows up by it, and no setter can change it on a finished object.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.UserGoals;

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
 * Subclass of UserGoals whose instances read and write a database row rather than inherited
 * fields; equals and hashCode identify an instance by Realm path, table name and row index, not by
 * field content.
 */
public class com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy
        extends UserGoals
        implements
        RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface {

    /**
     * Column keys for the seven UserGoals properties, looked up once by property name in the live
     * schema so that accessors never resolve names on each call.
     */
    static final class UserGoalsColumnInfo extends ColumnInfo {
        long userEmailColumn;
        long dailyStepsColumn;
        long sleepMinutesColumn;
        long weightColumn;
        long updatedTimestampColumn;
        long systolicColumn;
        long diastolicColumn;
        /**
         * Holds the value of the object schema's a() call; in this class it is only handed to
         * OsObjectBuilder, in copy and update.
         */
        long schemaPtr;

        UserGoalsColumnInfo(OsSchemaInfo schemaInfo) {
            // 7 is the number of columns registered below; it has to change together with the list
            // if a property is added or removed.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserGoals");
            this.userEmailColumn = addColumnDetails("userEmail", "userEmail", objectSchemaInfo);
            this.dailyStepsColumn = addColumnDetails("dailySteps", "dailySteps", objectSchemaInfo);
            this.sleepMinutesColumn = addColumnDetails("sleepMinutes", "sleepMinutes", objectSchemaInfo);
            this.weightColumn = addColumnDetails("weight", "weight", objectSchemaInfo);
            this.updatedTimestampColumn = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.systolicColumn = addColumnDetails("systolic", "systolic", objectSchemaInfo);
            this.diastolicColumn = addColumnDetails("diastolic", "diastolic", objectSchemaInfo);
            this.schemaPtr = objectSchemaInfo.a();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            UserGoalsColumnInfo src = (UserGoalsColumnInfo) rawSrc;
            UserGoalsColumnInfo dst = (UserGoalsColumnInfo) rawDst;
            dst.userEmailColumn = src.userEmailColumn;
            dst.dailyStepsColumn = src.dailyStepsColumn;
            dst.sleepMinutesColumn = src.sleepMinutesColumn;
            dst.weightColumn = src.weightColumn;
            dst.updatedTimestampColumn = src.updatedTimestampColumn;
            dst.systolicColumn = src.systolicColumn;
            dst.diastolicColumn = src.diastolicColumn;
            dst.schemaPtr = src.schemaPtr;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
     * them, so a proxy built without a prepared object context fails on its first use.
     */
    private UserGoalsColumnInfo columnInfo;
    private ProxyState<UserGoals> proxyState;

    com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy() {
        // proxyState is only assigned in realm$injectObjectContext, so that method must already
        // have run or this line throws NullPointerException; once construction is marked finished,
        // setters stop taking their construction branch and write through the row directly.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early when already injected, so repeated calls never rebind the proxy to a
        // different row or column info.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local: the code creating the proxy must call set on this same
        // thread before construction and clear it afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (UserGoalsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<UserGoals>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and exclude list are copied from the context so the setters'
        // construction branch can consult them later.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public int realmGet$dailySteps() {
        // checkIfValid runs before every read in this class. The stored long is narrowed to int,
        // so a value outside int range wraps: 2147483648 would come back as -2147483648.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dailyStepsColumn);
    }

    @Override
    public void realmSet$dailySteps(int value) {
        // While the object is still under construction, a value is written only if the context
        // accepted default values; otherwise the assignment is dropped and the row keeps what its
        // creator put there.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // During construction the write goes through the table with the row index and a
            // trailing true flag; after construction it goes through the row itself, after a
            // validity check.
            row.getTable().setLong(columnInfo.dailyStepsColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.dailyStepsColumn, value);
        }
    }

    @Override
    public int realmGet$diastolic() {
        proxyState.getRealm$realm().checkIfValid();
        // Same narrowing as dailySteps: the column holds a long and the getter returns it cast to
        // int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.diastolicColumn);
    }

    @Override
    public void realmSet$diastolic(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.diastolicColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.diastolicColumn, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public ProxyState<?> realmGet$proxyState() {
        // Exposes proxyState to the static helpers below, which read its realm to compare paths
        // and threads and its row to get the row index.
        return proxyState;
    }

    @Override
    public int realmGet$sleepMinutes() {
        proxyState.getRealm$realm().checkIfValid();
        // sleepMinutes follows the same pattern: a validity check, then a long read narrowed to
        // int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.sleepMinutesColumn);
    }

    @Override
    public void realmSet$sleepMinutes(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sleepMinutesColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.sleepMinutesColumn, value);
        }
    }

    @Override
    public int realmGet$systolic() {
        proxyState.getRealm$realm().checkIfValid();
        // systolic, like diastolic, is stored as a long column and returned as int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.systolicColumn);
    }

    @Override
    public void realmSet$systolic(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.systolicColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.systolicColumn, value);
        }
    }

    @Override
    public Long realmGet$updatedTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        // The only nullable column: the null check comes before getLong because a null cell has no
        // long value to return.
        if (proxyState.getRow$realm().isNull(columnInfo.updatedTimestampColumn)) {
            return null;
        }
        // A non-null cell is returned boxed as Long, so callers can tell a stored 0 from an absent
        // timestamp.
        return (long) proxyState.getRow$realm().getLong(columnInfo.updatedTimestampColumn);
    }

    @Override
    public void realmSet$updatedTimestamp(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // null clears the cell instead of writing a number, keeping the boxed Long's null
            // distinct from 0; the same split appears in the post-construction branch below.
            if (value == null) {
                row.getTable().setNull(columnInfo.updatedTimestampColumn, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.updatedTimestampColumn, row.getIndex(), (long) value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.updatedTimestampColumn);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.updatedTimestampColumn, (long) value);
            }
        }
    }

    @Override
    public String realmGet$userEmail() {
        proxyState.getRealm$realm().checkIfValid();
        // String reads need no narrowing; a null cell comes back as null.
        return proxyState.getRow$realm().getString(columnInfo.userEmailColumn);
    }

    @Override
    public void realmSet$userEmail(String value) {
        // Values set during construction are ignored because every creating path in this class
        // passes the key when the row is made (createObjectInternal, builder.addString,
        // createRowWithPrimaryKey).
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Any assignment after creation throws once the validity check passes, even when the new
        // value equals the current one.
        throw new RealmException("Primary key field 'userEmail' cannot be changed after object was created.");
    }

    @Override
    public double realmGet$weight() {
        proxyState.getRealm$realm().checkIfValid();
        // weight is stored as a double, so it is read back without narrowing.
        return proxyState.getRow$realm().getDouble(columnInfo.weightColumn);
    }

    @Override
    public void realmSet$weight(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Same construction rule as the integer setters, but using the table's double write.
            row.getTable().setDouble(columnInfo.weightColumn, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.weightColumn, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 7 and 0 match the seven persisted properties added below and no computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UserGoals", 7, 0);
        // userEmail alone carries true in the third and fourth flags, which makes it the primary
        // key column that the lookups in this class search.
        builder.addPersistedProperty("userEmail", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("dailySteps", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("sleepMinutes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("weight", RealmFieldType.DOUBLE, false, false, true);
        // updatedTimestamp is the one property whose last flag is false, matching its nullable
        // boxed Long; the other non-key columns pass true and hold primitives.
        builder.addPersistedProperty("updatedTimestamp", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("systolic", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("diastolic", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Keys are found by property name in the given schema, so they follow the file's actual column
     * layout rather than the order of the builder above.
     */
    public static UserGoalsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserGoalsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "UserGoals";
    }

    /**
     * Returns a managed UserGoals filled from json, reusing the row whose userEmail matches when
     * update is true, otherwise creating a new row with that key.
     */
    public static UserGoals createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclude list means createObjectInternal is asked to handle all fields.
        final List<String> excludeFields = Collections.emptyList();
        UserGoals obj = null;
        if (update) {
            Table table = realm.getTable(UserGoals.class);
            UserGoalsColumnInfo columnInfo = (UserGoalsColumnInfo) realm.getSchema().getColumnInfo(UserGoals.class);
            long pkColumnIndex = columnInfo.userEmailColumn;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent, so a missing userEmail skips
            // the lookup and falls into the create branch below, which then throws.
            if (!json.isNull("userEmail")) {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("userEmail"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The false flag and empty list bind the proxy without accepting default
                    // values and without excluding fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UserGoals.class), false, Collections.emptyList());
                    obj = new io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy();
                } finally {
                    // Cleared in finally so that a failed construction never leaves this row in
                    // the thread's context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("userEmail")) {
                if (json.isNull("userEmail")) {
                    // An explicit JSON null key is passed on as a null primary key rather than
                    // rejected.
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy) realm.createObjectInternal(UserGoals.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy) realm.createObjectInternal(UserGoals.class, json.getString("userEmail"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userEmail'.");
            }
        }

        // Fields absent from the JSON are left untouched: on an update they keep their stored
        // value, on a new object whatever createObjectInternal gave them. An explicit null on an
        // int or double field throws, possibly after earlier fields have already been written to
        // the row.
        if (json.has("dailySteps")) {
            if (json.isNull("dailySteps")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dailySteps' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj).realmSet$dailySteps((int) json.getInt("dailySteps"));
            }
        }
        if (json.has("sleepMinutes")) {
            if (json.isNull("sleepMinutes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sleepMinutes' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj).realmSet$sleepMinutes((int) json.getInt("sleepMinutes"));
            }
        }
        if (json.has("weight")) {
            if (json.isNull("weight")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'weight' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj).realmSet$weight((double) json.getDouble("weight"));
            }
        }
        // updatedTimestamp is the one non-key field where JSON null is accepted; it is stored as a
        // null cell.
        if (json.has("updatedTimestamp")) {
            if (json.isNull("updatedTimestamp")) {
                ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj).realmSet$updatedTimestamp(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj).realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
            }
        }
        if (json.has("systolic")) {
            if (json.isNull("systolic")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'systolic' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj).realmSet$systolic((int) json.getInt("systolic"));
            }
        }
        if (json.has("diastolic")) {
            if (json.isNull("diastolic")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'diastolic' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj).realmSet$diastolic((int) json.getInt("diastolic"));
            }
        }
        // The returned object is managed either way: a proxy bound to the found row, or the object
        // created by createObjectInternal.
        return obj;
    }

    @SuppressWarnings("cast")
    public static UserGoals createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean jsonHasPrimaryKey = false;
        final UserGoals obj = new UserGoals();
        final com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userEmail")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userEmail((String) reader.nextString());
                } else {
                    // skipValue consumes the null token before the setter runs, so the reader
                    // stays positioned on the next name.
                    reader.skipValue();
                    objProxy.realmSet$userEmail(null);
                }
                // Set whether the key was a string or null; only a name that is missing from the
                // object triggers the check after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("dailySteps")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$dailySteps((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    // The null token is consumed before throwing, but the object read so far is
                    // discarded and nothing reaches the Realm, since the copy happens only after
                    // the loop.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dailySteps' to null.");
                }
            } else if (name.equals("sleepMinutes")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sleepMinutes((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sleepMinutes' to null.");
                }
            } else if (name.equals("weight")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$weight((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'weight' to null.");
                }
            } else if (name.equals("updatedTimestamp")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$updatedTimestamp((Long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$updatedTimestamp(null);
                }
            } else if (name.equals("systolic")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$systolic((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'systolic' to null.");
                }
            } else if (name.equals("diastolic")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$diastolic((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'diastolic' to null.");
                }
            } else {
                // Unrecognised names are consumed whole, including nested objects or arrays, so
                // the loop can continue.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userEmail'.");
        }
        // An empty ImportFlag array means copyToRealm runs with no import flags; this path never
        // looks up or updates an existing row.
        return realm.copyToRealm((UserGoals) obj, new ImportFlag[] {});
    }

    /**
     * Used by copy after OsObjectBuilder has created the row; the proxy it returns accepts no
     * default values and excludes no fields.
     */
    private static com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Binds the new proxy to the given row through the thread-local object context
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(UserGoals.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy obj = new com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy();
        // Cleared right after construction so that the next proxy built on this thread cannot pick
        // up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed UserGoals for object: the object itself when it already lives in this
     * Realm file, a cached result for an object already handled in this operation, the existing
     * row updated when update is set and the key is found, or else a new row.
     */
    public static UserGoals copyOrUpdate(Realm realm, UserGoalsColumnInfo columnInfo, UserGoals object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // A managed object from another thread is rejected before the path check, even if
                // both instances open the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file on the same thread means the object is already stored, so it is
                // returned unchanged with no copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already produced in this operation, so one
        // source object yields one managed object.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (UserGoals) cachedRealmObject;
        }

        UserGoals realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(UserGoals.class);
            long pkColumnIndex = columnInfo.userEmailColumn;
            String value = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$userEmail();
            // The key is read from the source and searched in the userEmail column; no match
            // downgrades this call to a plain copy even though update was requested.
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy();
                    // Cached before update runs so that later references to the same source object
                    // in this operation reuse this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // copy still receives the caller's original update flag, not canUpdate.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's seven values and returns a proxy bound to it, or the
     * cached proxy when newObject was already copied in this operation.
     */
    public static UserGoals copy(Realm realm, UserGoalsColumnInfo columnInfo, UserGoals newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserGoals) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) newObject;

        Table table = realm.getTable(UserGoals.class);
        // The builder collects every column value first and creates the row in a single call
        // below.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.schemaPtr, flags);

        builder.addString(columnInfo.userEmailColumn, realmObjectSource.realmGet$userEmail());
        builder.addInteger(columnInfo.dailyStepsColumn, realmObjectSource.realmGet$dailySteps());
        builder.addInteger(columnInfo.sleepMinutesColumn, realmObjectSource.realmGet$sleepMinutes());
        builder.addDouble(columnInfo.weightColumn, realmObjectSource.realmGet$weight());
        // The boxed timestamp is passed as it is, so a null timestamp reaches the builder as null
        // instead of 0.
        builder.addInteger(columnInfo.updatedTimestampColumn, realmObjectSource.realmGet$updatedTimestamp());
        builder.addInteger(columnInfo.systolicColumn, realmObjectSource.realmGet$systolic());
        builder.addInteger(columnInfo.diastolicColumn, realmObjectSource.realmGet$diastolic());

        // createNewObject makes the row from the collected values; only after that is a proxy
        // bound to the new row.
        com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching the copy lets later references to the same source object in this operation
        // resolve to this row.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes object as a new row through native table calls and returns its row index without
     * creating a proxy; a row that already holds the same non-null userEmail makes it throw a
     * duplicate-key exception.
     */
    public static long insert(Realm realm, UserGoals object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
            // An object already stored in this file returns its own row index and nothing is
            // written.
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(UserGoals.class);
        long nativePtr = table.getNativePtr();
        UserGoalsColumnInfo columnInfo = (UserGoalsColumnInfo) realm.getSchema().getColumnInfo(UserGoals.class);
        long pkColumnIndex = columnInfo.userEmailColumn;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$userEmail();
        long rowIndex = Table.NO_MATCH;
        // A null key is never searched; it goes straight to row creation with a null key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(nativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException((Object) primaryKeyValue);
        }
        // Recorded before the field writes, mapping the source object to its row for callers that
        // share this cache.
        cache.put(object, rowIndex);
        // The trailing false on each native write marks it as an explicit value rather than a
        // default.
        Table.nativeSetLong(nativePtr, columnInfo.dailyStepsColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$dailySteps(), false);
        Table.nativeSetLong(nativePtr, columnInfo.sleepMinutesColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$sleepMinutes(), false);
        Table.nativeSetDouble(nativePtr, columnInfo.weightColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$weight(), false);
        Number realmGet$updatedTimestamp = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$updatedTimestamp();
        // A null timestamp writes nothing because the row was just created; insertOrUpdate has to
        // write null explicitly instead.
        if (realmGet$updatedTimestamp != null) {
            Table.nativeSetLong(nativePtr, columnInfo.updatedTimestampColumn, rowIndex, realmGet$updatedTimestamp.longValue(), false);
        }
        Table.nativeSetLong(nativePtr, columnInfo.systolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$systolic(), false);
        Table.nativeSetLong(nativePtr, columnInfo.diastolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$diastolic(), false);
        return rowIndex;
    }

    /**
     * Same as insert, but a matching key reuses that row and overwrites all six non-key columns
     * instead of throwing. Example: with a stored row for key k holding dailySteps 5000, passing
     * an unmanaged object with key k and dailySteps 8000 returns that row's index, and the row now
     * holds 8000.
     */
    public static long insertOrUpdate(Realm realm, UserGoals object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(UserGoals.class);
        long nativePtr = table.getNativePtr();
        UserGoalsColumnInfo columnInfo = (UserGoalsColumnInfo) realm.getSchema().getColumnInfo(UserGoals.class);
        long pkColumnIndex = columnInfo.userEmailColumn;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$userEmail();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(nativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(nativePtr, columnInfo.dailyStepsColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$dailySteps(), false);
        Table.nativeSetLong(nativePtr, columnInfo.sleepMinutesColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$sleepMinutes(), false);
        Table.nativeSetDouble(nativePtr, columnInfo.weightColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$weight(), false);
        Number realmGet$updatedTimestamp = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$updatedTimestamp();
        if (realmGet$updatedTimestamp != null) {
            Table.nativeSetLong(nativePtr, columnInfo.updatedTimestampColumn, rowIndex, realmGet$updatedTimestamp.longValue(), false);
        } else {
            // Null is written explicitly here because a reused row may still hold an older
            // timestamp.
            Table.nativeSetNull(nativePtr, columnInfo.updatedTimestampColumn, rowIndex, false);
        }
        Table.nativeSetLong(nativePtr, columnInfo.systolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$systolic(), false);
        Table.nativeSetLong(nativePtr, columnInfo.diastolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$diastolic(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert: table, native pointer and column info are fetched once for all
     * objects. Objects already in cache are skipped, so the same instance appearing twice is
     * written once, while a second, distinct object with an existing key throws.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(UserGoals.class);
        long nativePtr = table.getNativePtr();
        UserGoalsColumnInfo columnInfo = (UserGoalsColumnInfo) realm.getSchema().getColumnInfo(UserGoals.class);
        long pkColumnIndex = columnInfo.userEmailColumn;
        while (objects.hasNext()) {
            UserGoals object = (UserGoals)objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                        // A managed object of this file is only recorded with its row index, so
                        // later cache lookups in the same operation find it.
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$userEmail();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(nativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(nativePtr, columnInfo.dailyStepsColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$dailySteps(), false);
                Table.nativeSetLong(nativePtr, columnInfo.sleepMinutesColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$sleepMinutes(), false);
                Table.nativeSetDouble(nativePtr, columnInfo.weightColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$weight(), false);
                Number realmGet$updatedTimestamp = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$updatedTimestamp();
                if (realmGet$updatedTimestamp != null) {
                    Table.nativeSetLong(nativePtr, columnInfo.updatedTimestampColumn, rowIndex, realmGet$updatedTimestamp.longValue(), false);
                }
                Table.nativeSetLong(nativePtr, columnInfo.systolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$systolic(), false);
                Table.nativeSetLong(nativePtr, columnInfo.diastolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$diastolic(), false);
            }
        }
    }

    /**
     * Batch form of insertOrUpdate: two distinct objects with the same key both land in one row,
     * and the later object's values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(UserGoals.class);
        long nativePtr = table.getNativePtr();
        UserGoalsColumnInfo columnInfo = (UserGoalsColumnInfo) realm.getSchema().getColumnInfo(UserGoals.class);
        long pkColumnIndex = columnInfo.userEmailColumn;
        while (objects.hasNext()) {
            UserGoals object = (UserGoals)objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    final BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                    if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$userEmail();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(nativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(nativePtr, columnInfo.dailyStepsColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$dailySteps(), false);
                Table.nativeSetLong(nativePtr, columnInfo.sleepMinutesColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$sleepMinutes(), false);
                Table.nativeSetDouble(nativePtr, columnInfo.weightColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$weight(), false);
                Number realmGet$updatedTimestamp = ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) object).realmGet$updatedTimestamp();
                if (realmGet$updatedTimestamp != null) {
                    Table.nativeSetLong(nativePtr, columnInfo.updatedTimestampColumn, rowIndex, realmGet$updatedTimestamp.longValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, columnInfo.updatedTimestampColumn, rowIndex, false);
                }
                Table.nativeSetLong(nativePtr, columnInfo.systolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$systolic(), false);
                Table.nativeSetLong(nativePtr, columnInfo.diastolicColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface)object).realmGet$diastolic(), false);
            }
        }
    }

    /**
     * Returns an unmanaged UserGoals holding realmObject's current values, or null when
     * realmObject is null or currentDepth exceeds maxDepth.
     */
    public static UserGoals createDetachedCopy(UserGoals realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keeps each copy with the smallest depth it was reached at. Example: copied
        // first at depth 2, reaching it again at depth 2 or 3 returns that copy as it is, while
        // reaching it at depth 1 refills the same copy and lowers minDepth to 1.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserGoals unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UserGoals();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (UserGoals) cachedObject.object;
            }
            unmanagedObject = (UserGoals) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // All seven values are read through the interface getters, so a managed source answers
        // each one from its row.
        unmanagedObject.realmSet$userEmail(((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) realmObject).realmGet$userEmail());
        unmanagedObject.realmSet$dailySteps(((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) realmObject).realmGet$dailySteps());
        unmanagedObject.realmSet$sleepMinutes(((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) realmObject).realmGet$sleepMinutes());
        unmanagedObject.realmSet$weight(((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) realmObject).realmGet$weight());
        unmanagedObject.realmSet$updatedTimestamp(((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) realmObject).realmGet$updatedTimestamp());
        unmanagedObject.realmSet$systolic(((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) realmObject).realmGet$systolic());
        unmanagedObject.realmSet$diastolic(((com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) realmObject).realmGet$diastolic());
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the row behind realmObject with newObject's values and returns
     * realmObject itself; when called from copyOrUpdate the key written equals the key that
     * located the row.
     */
    static UserGoals update(Realm realm, UserGoalsColumnInfo columnInfo, UserGoals realmObject, UserGoals newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxyInterface) newObject;
        Table table = realm.getTable(UserGoals.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.schemaPtr, flags);

        builder.addString(columnInfo.userEmailColumn, realmObjectSource.realmGet$userEmail());
        builder.addInteger(columnInfo.dailyStepsColumn, realmObjectSource.realmGet$dailySteps());
        builder.addInteger(columnInfo.sleepMinutesColumn, realmObjectSource.realmGet$sleepMinutes());
        builder.addDouble(columnInfo.weightColumn, realmObjectSource.realmGet$weight());
        builder.addInteger(columnInfo.updatedTimestampColumn, realmObjectSource.realmGet$updatedTimestamp());
        builder.addInteger(columnInfo.systolicColumn, realmObjectSource.realmGet$systolic());
        builder.addInteger(columnInfo.diastolicColumn, realmObjectSource.realmGet$diastolic());

        // updateExistingObject writes all the collected values at once; nothing here reads the row
        // back afterwards.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns "Invalid object" for a proxy that is no longer valid instead of reading its
        // columns; otherwise lists each column in braces, for example UserGoals =
        // proxy[{userEmail:x},{dailySteps:8000},...,{diastolic:80}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserGoals = proxy[");
        stringBuilder.append("{userEmail:");
        stringBuilder.append(realmGet$userEmail());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dailySteps:");
        stringBuilder.append(realmGet$dailySteps());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sleepMinutes:");
        stringBuilder.append(realmGet$sleepMinutes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weight:");
        stringBuilder.append(realmGet$weight());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedTimestamp:");
        // A null timestamp is printed as the text null; the getter is called twice, so each call
        // does its own validity check.
        stringBuilder.append(realmGet$updatedTimestamp() != null ? realmGet$updatedTimestamp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systolic:");
        stringBuilder.append(realmGet$systolic());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{diastolic:");
        stringBuilder.append(realmGet$diastolic());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares (Realm path, table name, row index),
        // so two proxies for one row hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: rowIndex 5 has zero upper bits, so it contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Only another proxy of this exact class can be equal; an unmanaged UserGoals never equals
        // a proxy, because getClass differs.
        if (getClass() != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy aUserGoals = (com_elvodor_foresight_global_database_entities_user_UserGoalsRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUserGoals.proxyState.getRealm$realm().getPath();
        // A null-safe comparison: two null paths count as equal, and a single null path makes the
        // objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUserGoals.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and table but a different row index means a different object, whatever the
        // column values are.
        if (proxyState.getRow$realm().getIndex() != aUserGoals.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
