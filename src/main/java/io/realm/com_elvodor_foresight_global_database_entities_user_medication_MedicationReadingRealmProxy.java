/*
 * Maps the MedicationReading model onto a Realm table of ten columns whose primary key is the
 * string readingId. Each instance wraps one stored row. realm$injectObjectContext takes the realm,
 * row and column indices from a per-thread context, which the static creators fill just before
 * calling new and clear just after. Each realmGet$/realmSet$ pair reads or writes one column after
 * checking that the realm is still valid. Static methods bring data in from JSON objects, JSON
 * streams, copyOrUpdate/copy/update through an object builder, and insert/insertOrUpdate through
 * native table calls; createDetachedCopy copies a row back out into a plain MedicationReading.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.medication.MedicationReading;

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
 * Extends the model class, so callers that hold a MedicationReading reach the stored row through
 * the overridden accessors, and implements RealmObjectProxy so the static helpers can find its
 * ProxyState.
 */
public class com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy extends MedicationReading
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface {

    /**
     * Holds the column index of every persisted field, resolved by name from the opened schema, so
     * the accessors and writers below never hard-code column positions and keep working if the
     * stored column order differs.
     */
    static final class MedicationReadingColumnInfo extends ColumnInfo {

        long readingIdColumn;
        long medicineIdColumn;
        long consumedTimeColumn;
        long originalConsumedTimeColumn;
        long transferTimeColumn;
        long timeZoneColumn;
        long statusColumn;
        long isSyncedColumn;
        long updatedTimestampColumn;
        long frequencyColumn;
        /**
         * Taken from the schema's highest column index rather than counted here; copy and update
         * pass it to OsObjectBuilder as the size of the value buffer.
         */
        long columnCount;

        MedicationReadingColumnInfo(OsSchemaInfo schemaInfo) {
            // Ten matches the ten addColumnDetails calls below; each call looks up the named
            // property in objectSchemaInfo and returns its column index, with the Java name and
            // stored name identical for every field.
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MedicationReading");
            this.readingIdColumn = addColumnDetails("readingId", "readingId", objectSchemaInfo);
            // The stored name and the JSON key are both spelled "medicineID", while the index
            // field is medicineIdColumn; the schema, both JSON readers and toString all use the
            // "medicineID" spelling, so a rename must change them together.
            this.medicineIdColumn = addColumnDetails("medicineID", "medicineID", objectSchemaInfo);
            this.consumedTimeColumn = addColumnDetails("consumedTime", "consumedTime", objectSchemaInfo);
            this.originalConsumedTimeColumn = addColumnDetails("originalConsumedTime", "originalConsumedTime", objectSchemaInfo);
            this.transferTimeColumn = addColumnDetails("transferTime", "transferTime", objectSchemaInfo);
            this.timeZoneColumn = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.statusColumn = addColumnDetails("status", "status", objectSchemaInfo);
            this.isSyncedColumn = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.updatedTimestampColumn = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.frequencyColumn = addColumnDetails("frequency", "frequency", objectSchemaInfo);
            // Must run after the object schema lookup above; a field added to the schema without a
            // matching addColumnDetails line would still raise this count, but it would get no
            // index field.
            this.columnCount = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MedicationReadingColumnInfo src = (MedicationReadingColumnInfo) rawSrc;
            final MedicationReadingColumnInfo dst = (MedicationReadingColumnInfo) rawDst;
            dst.readingIdColumn = src.readingIdColumn;
            dst.medicineIdColumn = src.medicineIdColumn;
            dst.consumedTimeColumn = src.consumedTimeColumn;
            dst.originalConsumedTimeColumn = src.originalConsumedTimeColumn;
            dst.transferTimeColumn = src.transferTimeColumn;
            dst.timeZoneColumn = src.timeZoneColumn;
            dst.statusColumn = src.statusColumn;
            dst.isSyncedColumn = src.isSyncedColumn;
            dst.updatedTimestampColumn = src.updatedTimestampColumn;
            dst.frequencyColumn = src.frequencyColumn;
            dst.columnCount = src.columnCount;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller sees the same description of the expected table.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Stays null until realm$injectObjectContext runs, and that method copies it from the
     * per-thread context; every accessor dereferences it without a check.
     */
    private MedicationReadingColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the default-value flag and the excluded fields for this proxy,
     * and it is what realmGet$proxyState hands to the static helpers.
     */
    private ProxyState<MedicationReading> proxyState;

    /**
     * Package-private, so it is only created by the static helpers in this class. Each of them
     * first puts a realm, row and column info into BaseRealm.objectContext on this thread.
     * proxyState has to be non-null by this point, so realm$injectObjectContext must already have
     * run. setConstructionFinished switches the setters from their construction branch to their
     * normal branch.
     */
    com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Reads whatever the current thread last stored with objectContext.set; without that call
        // the context would hold no row, and the proxy would be bound to nothing.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MedicationReadingColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<MedicationReading>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copied from the context. Every objectContext.set call in this class passes false here,
        // so the setters' construction branches return without writing.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$readingId() {
        // Each getter calls checkIfValid first, so a closed realm or a use from another thread
        // fails here, before the native row is read.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.readingIdColumn);
    }

    @Override
    public void realmSet$readingId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Ignored while the object is being constructed.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Throws even when value equals the stored key, so callers must not write readingId on a
        // managed object at all; the only way to set a key is when the row is created.
        throw new RealmException("Primary key field 'readingId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$medicineID() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.medicineIdColumn);
    }

    @Override
    public void realmSet$medicineID(String value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, which is how every context in this class is set,
            // assignments made while the object is being built are dropped and the stored value is
            // kept.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'medicineID' to null.");
            }
            // Writes through the table by row index instead of through the Row, passing true as
            // the last argument so that the write counts as a default value.
            row.getTable().setString(columnInfo.medicineIdColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The null check comes after checkIfValid, so an invalid realm reports that first, even
        // for a null argument.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'medicineID' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.medicineIdColumn, value);
    }

    @Override
    public long realmGet$consumedTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.consumedTimeColumn);
    }

    @Override
    public void realmSet$consumedTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.consumedTimeColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Any long is stored as is; no range is checked for this column.
        proxyState.getRow$realm().setLong(columnInfo.consumedTimeColumn, value);
    }

    @Override
    public long realmGet$originalConsumedTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.originalConsumedTimeColumn);
    }

    @Override
    public void realmSet$originalConsumedTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.originalConsumedTimeColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.originalConsumedTimeColumn, value);
    }

    @Override
    public long realmGet$transferTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.transferTimeColumn);
    }

    @Override
    public void realmSet$transferTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.transferTimeColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.transferTimeColumn, value);
    }

    @Override
    public String realmGet$timeZone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.timeZoneColumn);
    }

    @Override
    public void realmSet$timeZone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
            }
            row.getTable().setString(columnInfo.timeZoneColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.timeZoneColumn, value);
    }

    @Override
    public String realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.statusColumn);
    }

    @Override
    public void realmSet$status(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            }
            row.getTable().setString(columnInfo.statusColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.statusColumn, value);
    }

    @Override
    public boolean realmGet$isSynced() {
        proxyState.getRealm$realm().checkIfValid();
        // The boolean column is read directly; no null case exists because the schema marks it
        // required.
        return proxyState.getRow$realm().getBoolean(columnInfo.isSyncedColumn);
    }

    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSyncedColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSyncedColumn, value);
    }

    @Override
    public long realmGet$updatedTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.updatedTimestampColumn);
    }

    @Override
    public void realmSet$updatedTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updatedTimestampColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updatedTimestampColumn, value);
    }

    @Override
    public int realmGet$frequency() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.frequencyColumn);
    }

    @Override
    public void realmSet$frequency(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The int argument widens to long for the integer column; for example, -1 is stored as
            // -1L.
            row.getTable().setLong(columnInfo.frequencyColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.frequencyColumn, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Ten persisted properties and no computed ones, one for each addPersistedProperty call
        // below; the count must change together with the calls.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MedicationReading", 10, 0);
        // readingId is the only property with all three flags true, which makes it the primary
        // key. Every property, including readingId, has the last flag set, and that matches the
        // setters, which refuse null for every string field.
        builder.addPersistedProperty("readingId", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("medicineID", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("consumedTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("originalConsumedTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("transferTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("timeZone", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("status", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("frequency", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against the schema of an opened realm; the result is the
     * MedicationReadingColumnInfo that the other static methods cast and use.
     */
    public static MedicationReadingColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new MedicationReadingColumnInfo(schemaInfo);
    }

    /**
     * The returned name matches the one passed to getObjectSchemaInfo and to the schema builder;
     * the three spellings must agree.
     */
    public static String getSimpleClassName() {
        return "MedicationReading";
    }

    /**
     * When update is true, an existing row with the JSON readingId is reused; otherwise a new row
     * is created with that key. Then every field present in the JSON is written through the
     * proxy's setters. Keys that are missing leave the stored or default values alone. A JSON null
     * for a primitive field throws here, and a null for a string field makes the setter throw.
     */
    public static MedicationReading createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String>emptyList();
        com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(MedicationReading.class);
            // Uses the schema's column info for the key column rather than a fixed index, so the
            // lookup follows the actual table layout.
            long primaryKeyColumnIndex = ((MedicationReadingColumnInfo) realm.getSchema().getColumnInfo(MedicationReading.class)).readingIdColumn;
            long rowIndex = Table.NO_MATCH;
            // A null key skips the lookup, so rowIndex stays NO_MATCH and a new object is created
            // below with a null key.
            if (!json.isNull("readingId")) {
                rowIndex = table.findFirstString(primaryKeyColumnIndex, json.getString("readingId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is filled just before new so that the proxy binds to the found
                    // row, and it is cleared in finally so that a failed construction does not
                    // leave this row for the next proxy made on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(MedicationReading.class), false, Collections.<String>emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. For example, with update true and
        // {"readingId":"r7"} not yet stored, rowIndex stays NO_MATCH and a new object keyed "r7"
        // is created.
        if (obj == null) {
            // Requires the key to be present even when its value is null; an object with no
            // readingId entry is rejected before anything is created.
            if (!json.has("readingId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'readingId'.");
            }
            if (json.isNull("readingId")) {
                // The true argument lets createObjectInternal accept default values for the new
                // object; the key passed here, including null, becomes the row's primary key.
                obj = (com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy) realm.createObjectInternal(MedicationReading.class, null, true, excludeFields);
            } else {
                obj = (com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy) realm.createObjectInternal(MedicationReading.class, json.getString("readingId"), true, excludeFields);
            }
        }
        // readingId is not written again below; the key was set when the row was found or created,
        // and realmSet$readingId would throw on a managed object.
        if (json.has("medicineID")) {
            if (json.isNull("medicineID")) {
                // Passes null on to the setter, which throws IllegalArgumentException because the
                // column is required; a JSON null for medicineID therefore fails the whole call
                // after the row already exists.
                obj.realmSet$medicineID(null);
            } else {
                obj.realmSet$medicineID(json.getString("medicineID"));
            }
        }
        if (json.has("consumedTime")) {
            // Primitive columns cannot hold null, so the check is done here before json.getLong,
            // which would otherwise throw its own JSONException.
            if (json.isNull("consumedTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'consumedTime' to null.");
            }
            obj.realmSet$consumedTime(json.getLong("consumedTime"));
        }
        if (json.has("originalConsumedTime")) {
            if (json.isNull("originalConsumedTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'originalConsumedTime' to null.");
            }
            obj.realmSet$originalConsumedTime(json.getLong("originalConsumedTime"));
        }
        if (json.has("transferTime")) {
            if (json.isNull("transferTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'transferTime' to null.");
            }
            obj.realmSet$transferTime(json.getLong("transferTime"));
        }
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                obj.realmSet$timeZone(null);
            } else {
                obj.realmSet$timeZone(json.getString("timeZone"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                obj.realmSet$status(null);
            } else {
                obj.realmSet$status(json.getString("status"));
            }
        }
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            }
            obj.realmSet$isSynced(json.getBoolean("isSynced"));
        }
        if (json.has("updatedTimestamp")) {
            if (json.isNull("updatedTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
            }
            obj.realmSet$updatedTimestamp(json.getLong("updatedTimestamp"));
        }
        if (json.has("frequency")) {
            if (json.isNull("frequency")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'frequency' to null.");
            }
            // json.getInt converts the JSON value to an int before realmSet$frequency widens it
            // back to long for storage.
            obj.realmSet$frequency(json.getInt("frequency"));
        }
        return obj;
    }

    /**
     * Unlike the JSONObject path, this never updates: it fills a plain MedicationReading from the
     * stream and hands it to copyToRealm. Unknown keys are skipped, and a null for a primitive
     * field throws. readingId must appear, even with a null value.
     */
    public static MedicationReading createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean jsonHasPrimaryKey = false;
        // An unmanaged model object, so these realmSet$ calls go to the model class and not to
        // this proxy, and nothing is stored until copyToRealm at the end.
        final MedicationReading obj = new MedicationReading();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("readingId")) {
                // peek is checked before reading, because nextString on a JSON null token would
                // fail; a null is consumed with skipValue and then stored as null on the unmanaged
                // object.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$readingId(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$readingId(null);
                }
                // Set for both a value and a null, so an explicit "readingId": null passes the
                // check after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("medicineID")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$medicineID(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$medicineID(null);
                }
            } else if (name.equals("consumedTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token before the exception is thrown, so the
                    // reader is not left sitting on an unread value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'consumedTime' to null.");
                }
                obj.realmSet$consumedTime(reader.nextLong());
            } else if (name.equals("originalConsumedTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'originalConsumedTime' to null.");
                }
                obj.realmSet$originalConsumedTime(reader.nextLong());
            } else if (name.equals("transferTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'transferTime' to null.");
                }
                obj.realmSet$transferTime(reader.nextLong());
            } else if (name.equals("timeZone")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$timeZone(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$timeZone(null);
                }
            } else if (name.equals("status")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$status(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$status(null);
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                }
                obj.realmSet$isSynced(reader.nextBoolean());
            } else if (name.equals("updatedTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
                }
                obj.realmSet$updatedTimestamp(reader.nextLong());
            } else if (name.equals("frequency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'frequency' to null.");
                }
                obj.realmSet$frequency(reader.nextInt());
            } else {
                // Any name not in the schema is skipped along with its value, including nested
                // objects and arrays, so extra server fields do not stop the import.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so the whole object is read before a missing key is
        // reported.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'readingId'.");
        }
        // Writes the filled object as a new row and returns the managed copy; a readingId that is
        // already stored is handled by copyToRealm, not here.
        return realm.copyToRealm(obj);
    }

    /**
     * Makes a proxy for a row that already exists. Column info comes from the realm's schema, and
     * acceptDefaultValue is false, so construction writes nothing.
     */
    private static com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(MedicationReading.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy();
        // Cleared right after construction so that later proxies made on this thread do not
        // inherit this row; this method has no try/finally around new.
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Returns the same object if it is already managed by this realm, or the proxy cached for it
     * in this copy operation. Otherwise, with update true and a stored row whose key matches, it
     * overwrites that row through update; in every other case it creates a new row through copy.
     */
    public static MedicationReading copyOrUpdate(Realm realm, MedicationReadingColumnInfo columnInfo, MedicationReading object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy with a realm is already managed; an unmanaged MedicationReading, or a proxy with
        // no realm, falls through to be copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Objects managed on another thread are rejected before any other check, even when
            // both realms share the same file path.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same file means the object is already stored here, so it is returned
            // without copying; a managed object from a different file falls through and is copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already made in this operation, so the same
        // source object seen twice gives one row, not two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MedicationReading) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(MedicationReading.class);
            // Looks up the row by the source object's readingId; a NO_MATCH result turns the
            // update into a plain copy.
            long rowIndex = table.findFirstString(columnInfo.readingIdColumn, object.realmGet$readingId());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy();
                    // Cached before update runs, so any later reference to the same source object
                    // in this operation resolves to this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // When update was requested but no row matched, canUpdate is false and copy is called with
        // the original update flag.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates one new row from all ten values of newObject, wraps it in a proxy and caches it. It
     * returns the cached proxy instead if newObject was already copied in this operation.
     */
    public static MedicationReading copy(Realm realm, MedicationReadingColumnInfo columnInfo, MedicationReading newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MedicationReading) cachedRealmObject;
        }

        Table table = realm.getTable(MedicationReading.class);
        // The builder collects values by column index and sends them to storage in one call;
        // columnCount gives the size of its buffer.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.columnCount, flags);
        // The key goes in with the other values, so the row is created with its primary key
        // already set, which realmSet$readingId could not do later.
        builder.addString(columnInfo.readingIdColumn, newObject.realmGet$readingId());
        builder.addString(columnInfo.medicineIdColumn, newObject.realmGet$medicineID());
        builder.addInteger(columnInfo.consumedTimeColumn, Long.valueOf(newObject.realmGet$consumedTime()));
        builder.addInteger(columnInfo.originalConsumedTimeColumn, Long.valueOf(newObject.realmGet$originalConsumedTime()));
        builder.addInteger(columnInfo.transferTimeColumn, Long.valueOf(newObject.realmGet$transferTime()));
        builder.addString(columnInfo.timeZoneColumn, newObject.realmGet$timeZone());
        builder.addString(columnInfo.statusColumn, newObject.realmGet$status());
        builder.addBoolean(columnInfo.isSyncedColumn, Boolean.valueOf(newObject.realmGet$isSynced()));
        builder.addInteger(columnInfo.updatedTimestampColumn, Long.valueOf(newObject.realmGet$updatedTimestamp()));
        builder.addInteger(columnInfo.frequencyColumn, Integer.valueOf(newObject.realmGet$frequency()));

        // createNewObject adds the row to the table, and newProxyInstance binds a proxy to it;
        // both steps run inside the caller's write transaction.
        com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching after creation lets repeated references to newObject in the same operation map
        // to this one row.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Adds one object to the table using native setters and returns its row index without making a
     * proxy. An object already managed by this realm returns its current row index and is not
     * written. A readingId that is already stored throws.
     */
    public static long insert(Realm realm, MedicationReading object, Map<RealmModel,Long> cache) {
        // Same-path managed objects are already stored, so their existing row index is returned;
        // nothing is written for them and nothing is added to the cache.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(MedicationReading.class);
        long tableNativePtr = table.getNativePtr();
        MedicationReadingColumnInfo columnInfo = (MedicationReadingColumnInfo) realm.getSchema().getColumnInfo(MedicationReading.class);
        long primaryKeyColumnIndex = columnInfo.readingIdColumn;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$readingId();
        long rowIndex = Table.NO_MATCH;
        // A null key skips the lookup and goes straight to creating a row with a null primary key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
        } else {
            // An existing key makes this fail instead of overwriting; insertOrUpdate is the
            // variant that reuses the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the fields are written, so other objects in the same operation that
        // refer to this one can find its row index.
        cache.put(object, rowIndex);
        String realmGet$medicineID = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$medicineID();
        // Null strings are skipped here, because the row was just created and has nothing older to
        // clear; insertOrUpdate writes null explicitly instead.
        if (realmGet$medicineID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicineIdColumn, rowIndex, realmGet$medicineID, false);
        }
        // The last false argument marks each native write as a normal value rather than a default.
        Table.nativeSetLong(tableNativePtr, columnInfo.consumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$consumedTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.originalConsumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$originalConsumedTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.transferTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$transferTime(), false);
        String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$timeZone();
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, realmGet$timeZone, false);
        }
        String realmGet$status = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusColumn, rowIndex, realmGet$status, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        // The int from realmGet$frequency widens to long for the native setter, mirroring
        // realmSet$frequency.
        Table.nativeSetLong(tableNativePtr, columnInfo.frequencyColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$frequency(), false);
        return rowIndex;
    }

    /**
     * Batch version of insert: the table, native pointer and column info are looked up once for
     * the whole batch, and then each object is handled with the same rules as the single-object
     * insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(MedicationReading.class);
        long tableNativePtr = table.getNativePtr();
        MedicationReadingColumnInfo columnInfo = (MedicationReadingColumnInfo) realm.getSchema().getColumnInfo(MedicationReading.class);
        long primaryKeyColumnIndex = columnInfo.readingIdColumn;
        MedicationReading object = null;
        while (objects.hasNext()) {
            object = (MedicationReading) objects.next();
            // An object already in the cache was written earlier in this batch or by a caller, so
            // it is skipped; listing the same object twice produces one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects from this realm are only recorded with their existing row
                    // index, so other objects can refer to them, and are not written again.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$readingId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
                } else {
                    // A stored key ends the whole batch with an exception; rows written for
                    // earlier objects in the batch are not undone by this method.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$medicineID = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$medicineID();
                if (realmGet$medicineID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.medicineIdColumn, rowIndex, realmGet$medicineID, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.consumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$consumedTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.originalConsumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$originalConsumedTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.transferTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$transferTime(), false);
                String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$timeZone();
                if (realmGet$timeZone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, realmGet$timeZone, false);
                }
                String realmGet$status = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusColumn, rowIndex, realmGet$status, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.frequencyColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$frequency(), false);
            }
        }
    }

    /**
     * Like insert, but a stored readingId reuses that row and overwrites every field, instead of
     * throwing. Null strings are written as null so that old values are cleared. Returns the row
     * index; same-path managed objects return their own index unchanged.
     */
    public static long insertOrUpdate(Realm realm, MedicationReading object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(MedicationReading.class);
        long tableNativePtr = table.getNativePtr();
        MedicationReadingColumnInfo columnInfo = (MedicationReadingColumnInfo) realm.getSchema().getColumnInfo(MedicationReading.class);
        long primaryKeyColumnIndex = columnInfo.readingIdColumn;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$readingId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        // No else branch: a matching row is reused as is. For example, inserting readingId "r1"
        // twice leaves one row holding the second object's values.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
        }
        // Cached before the field writes, as in insert, so references to this object in the same
        // operation find the row.
        cache.put(object, rowIndex);
        String realmGet$medicineID = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$medicineID();
        if (realmGet$medicineID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicineIdColumn, rowIndex, realmGet$medicineID, false);
        } else {
            // An explicit null overwrites whatever the reused row held; skipping the write, as
            // insert does, would keep the old medicineID on an updated row.
            Table.nativeSetNull(tableNativePtr, columnInfo.medicineIdColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.consumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$consumedTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.originalConsumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$originalConsumedTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.transferTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$transferTime(), false);
        String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$timeZone();
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, realmGet$timeZone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, false);
        }
        String realmGet$status = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusColumn, rowIndex, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusColumn, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.frequencyColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$frequency(), false);
        return rowIndex;
    }

    /**
     * Batch version of insertOrUpdate: per-object handling is the same as the single-object
     * method, with the table and column info looked up once and objects already in the cache
     * skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(MedicationReading.class);
        long tableNativePtr = table.getNativePtr();
        MedicationReadingColumnInfo columnInfo = (MedicationReadingColumnInfo) realm.getSchema().getColumnInfo(MedicationReading.class);
        long primaryKeyColumnIndex = columnInfo.readingIdColumn;
        MedicationReading object = null;
        while (objects.hasNext()) {
            object = (MedicationReading) objects.next();
            // Skipping cached objects means a repeated object in the same batch is written only
            // once, with the values it had on the first visit.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$readingId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$medicineID = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$medicineID();
                if (realmGet$medicineID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.medicineIdColumn, rowIndex, realmGet$medicineID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.medicineIdColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.consumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$consumedTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.originalConsumedTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$originalConsumedTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.transferTimeColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$transferTime(), false);
                String realmGet$timeZone = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$timeZone();
                if (realmGet$timeZone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, realmGet$timeZone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, false);
                }
                String realmGet$status = ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusColumn, rowIndex, realmGet$status, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusColumn, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.frequencyColumn, rowIndex, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) object).realmGet$frequency(), false);
            }
        }
    }

    /**
     * Builds a plain MedicationReading holding the row's current values, so it can be used without
     * an open realm. The cache records the depth at which each source was first copied. This model
     * has no link fields, so depth matters only for the limit check and for cache reuse.
     */
    public static MedicationReading createDetachedCopy(MedicationReading realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source or a depth past maxDepth gives null; for example, with maxDepth 0 a call
        // at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        MedicationReading unmanagedObject;
        if (cachedObject == null) {
            // Cached before its fields are filled, with the current depth as its minimum.
            unmanagedObject = new MedicationReading();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (MedicationReading) cachedObject.object;
            } else {
                unmanagedObject = (MedicationReading) cachedObject.object;
                cachedObject.minDepth = currentDepth; // Update cache with lower depth
            }
        }
        // All ten fields are copied through the model's own setters on the unmanaged object,
        // readingId included, because that object is not stored and the primary key rule does not
        // apply to it.
        unmanagedObject.realmSet$readingId(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$readingId());
        unmanagedObject.realmSet$medicineID(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$medicineID());
        unmanagedObject.realmSet$consumedTime(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$consumedTime());
        unmanagedObject.realmSet$originalConsumedTime(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$originalConsumedTime());
        unmanagedObject.realmSet$transferTime(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$transferTime());
        unmanagedObject.realmSet$timeZone(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$timeZone());
        unmanagedObject.realmSet$status(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$status());
        unmanagedObject.realmSet$isSynced(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$isSynced());
        unmanagedObject.realmSet$updatedTimestamp(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$updatedTimestamp());
        unmanagedObject.realmSet$frequency(((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) realmObject).realmGet$frequency());
        return unmanagedObject;
    }

    /**
     * Overwrites the stored row that realmObject is bound to with all ten values from newObject,
     * and then returns realmObject itself. Only copyOrUpdate calls it in this class, after finding
     * the row by readingId.
     */
    static MedicationReading update(Realm realm, MedicationReadingColumnInfo columnInfo, MedicationReading realmObject, MedicationReading newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(MedicationReading.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.columnCount, flags);
        // The key is included even though it matches the stored row, because the builder needs it
        // to identify the existing object it updates.
        builder.addString(columnInfo.readingIdColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$readingId());
        builder.addString(columnInfo.medicineIdColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$medicineID());
        builder.addInteger(columnInfo.consumedTimeColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$consumedTime());
        builder.addInteger(columnInfo.originalConsumedTimeColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$originalConsumedTime());
        builder.addInteger(columnInfo.transferTimeColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$transferTime());
        builder.addString(columnInfo.timeZoneColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$timeZone());
        builder.addString(columnInfo.statusColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$status());
        builder.addBoolean(columnInfo.isSyncedColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$isSynced());
        builder.addInteger(columnInfo.updatedTimestampColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$updatedTimestamp());
        builder.addInteger(columnInfo.frequencyColumn, ((com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxyInterface) newObject).realmGet$frequency());
        // Applies the collected values to the existing object instead of adding a row; the proxy
        // passed in then reads the new values through its accessors.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy, for example one whose row was deleted or whose realm was closed,
        // prints a fixed text instead of calling getters that would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The result has the form MedicationReading =
        // proxy[{readingId:r1},{medicineID:m1},...,{frequency:2}], with fields in schema order.
        StringBuilder stringBuilder = new StringBuilder("MedicationReading = proxy[");
        stringBuilder.append("{readingId:");
        stringBuilder.append(realmGet$readingId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{medicineID:");
        stringBuilder.append(realmGet$medicineID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{consumedTime:");
        stringBuilder.append(realmGet$consumedTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originalConsumedTime:");
        stringBuilder.append(realmGet$originalConsumedTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{transferTime:");
        stringBuilder.append(realmGet$transferTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        stringBuilder.append(realmGet$timeZone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSynced:");
        stringBuilder.append(realmGet$isSynced());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedTimestamp:");
        stringBuilder.append(realmGet$updatedTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{frequency:");
        stringBuilder.append(realmGet$frequency());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Example: with path hash P, table name hash T and row index 5, the result is 31 * (31 *
        // (31 * 17 + P) + T) + 5, because 5 ^ (5 >>> 32) is 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the row index into the low ones before narrowing to int, so
        // indices that differ only above bit 31 still differ here.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses exact class equality, so a plain MedicationReading never equals a proxy, even one
        // whose fields match.
        if (o == null || getClass() != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy aMedicationReading = (com_elvodor_foresight_global_database_entities_user_medication_MedicationReadingRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aMedicationReading.proxyState.getRealm$realm().getPath();
        // The path comparison also treats two null paths as equal; a mismatch in path, table name
        // or row index is enough for false.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMedicationReading.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they point at the same row index of the same table in the
        // same realm file; the field values are never compared.
        return proxyState.getRow$realm().getIndex() == aMedicationReading.proxyState.getRow$realm().getIndex();
    }
}
