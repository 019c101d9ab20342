/*
 * Maps the Activity model onto the Realm table named "ActivityModel". An instance of this subclass
 * is bound to one table row, and each realmGet$/realmSet$ accessor reads or writes one column of
 * that row through the keys kept in ActivityColumnInfo. Static methods move data into the table
 * from a JSONObject, from a JSON stream, by copying an object graph (copyOrUpdate, copy, update)
 * or through the row-level insert and insertOrUpdate. Each of these recurses into the proxies of
 * the seven linked Activity* types and shares a cache map, so an object reached twice maps to one
 * row. createDetachedCopy goes the other way and builds unmanaged copies down to a depth limit. A
 * proxy is only constructed after the thread-local BaseRealm.objectContext has been filled with
 * realm, row and column info, and the primary key startDate cannot change once construction ends.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.Activity;
import com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivityCalories;
import com.elvodor.foresight.global.database.entities.vitals.ActivityDistance;
import com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one managed row of "ActivityModel". columnInfo and proxyState stay null
 * until realm$injectObjectContext has run, and every accessor, toString, hashCode and equals
 * dereferences them. An instance that did not receive its context through that path therefore
 * cannot be used. Field access on the model goes through the overridden realmGet$/realmSet$
 * methods, so values live in the database row rather than in Java fields.
 */
@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy extends Activity
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface {

    /**
     * Caches the column key of each of the 25 persisted properties, resolved by name against the
     * schema of "ActivityModel". Accessors and the static import paths use these keys directly and
     * never look a column up by name while reading or writing. One instance is shared by every
     * proxy of the same Realm schema.
     */
    static final class ActivityColumnInfo extends ColumnInfo {
        /**
         * Key of the primary-key column. copyOrUpdate and createOrUpdateUsingJsonObject search it
         * with findFirstLong, and the insert paths search it with nativeFindFirstInt.
         */
        long startDateColumn;
        long sequenceNumberColumn;
        /**
         * Keys stepsColumn through fastStepsColumn address the seven link columns. Each column
         * holds either a null link or the index of one row in the table of its linked Activity*
         * type.
         */
        long stepsColumn;
        long aerobicStepsColumn;
        long distanceColumn;
        long caloriesColumn;
        long normalStepsColumn;
        long joggingStepsColumn;
        long fastStepsColumn;
        /**
         * Keys isSyncedColumn onward address the scalar and string columns, in the same order in
         * which createExpectedObjectSchemaInfo declares them.
         */
        long isSyncedColumn;
        long updatedTimestampColumn;
        long deviceLocalNameColumn;
        long decisionFlagColumn;
        long targetStepsColumn;
        long appColumn;
        long deviceModelColumn;
        long deviceSerialIDColumn;
        long timeZoneColumn;
        long localTimeColumn;
        long targetAchivementRateColumn;
        long timeZoneDeviceColumn;
        long transferDateColumn;
        long userNumberInDeviceColumn;
        long isSyncedToGoogleFitColumn;
        long isSyncedToSamsungHealthColumn;
        /**
         * Largest column index reported by the object schema. copy and update pass it to each
         * OsObjectBuilder they create, alongside the table and the import flags.
         */
        long maxColumnIndexValue;

        /**
         * super(25) matches the 25 addColumnDetails calls below. Each call pairs a Java field name
         * with the column of the same name and returns that column's key. A new persisted field
         * needs a key field here, a line in copy below, and an entry in
         * createExpectedObjectSchemaInfo.
         */
        ActivityColumnInfo(OsSchemaInfo schemaInfo) {
            super(25);
            // The schema is looked up under "ActivityModel", not the Java class name Activity.
            // This string must stay equal to the one in createExpectedObjectSchemaInfo and
            // getSimpleClassName, because all three describe the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ActivityModel");
            this.startDateColumn = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.sequenceNumberColumn = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.stepsColumn = addColumnDetails("steps", "steps", objectSchemaInfo);
            this.aerobicStepsColumn = addColumnDetails("aerobicSteps", "aerobicSteps", objectSchemaInfo);
            this.distanceColumn = addColumnDetails("distance", "distance", objectSchemaInfo);
            this.caloriesColumn = addColumnDetails("calories", "calories", objectSchemaInfo);
            this.normalStepsColumn = addColumnDetails("normalSteps", "normalSteps", objectSchemaInfo);
            this.joggingStepsColumn = addColumnDetails("joggingSteps", "joggingSteps", objectSchemaInfo);
            this.fastStepsColumn = addColumnDetails("fastSteps", "fastSteps", objectSchemaInfo);
            this.isSyncedColumn = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.updatedTimestampColumn = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.deviceLocalNameColumn = addColumnDetails("deviceLocalName", "deviceLocalName", objectSchemaInfo);
            this.decisionFlagColumn = addColumnDetails("decisionFlag", "decisionFlag", objectSchemaInfo);
            this.targetStepsColumn = addColumnDetails("targetSteps", "targetSteps", objectSchemaInfo);
            this.appColumn = addColumnDetails("app", "app", objectSchemaInfo);
            this.deviceModelColumn = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
            this.deviceSerialIDColumn = addColumnDetails("deviceSerialID", "deviceSerialID", objectSchemaInfo);
            this.timeZoneColumn = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.localTimeColumn = addColumnDetails("localTime", "localTime", objectSchemaInfo);
            this.targetAchivementRateColumn = addColumnDetails("targetAchivementRate", "targetAchivementRate", objectSchemaInfo);
            this.timeZoneDeviceColumn = addColumnDetails("timeZoneDevice", "timeZoneDevice", objectSchemaInfo);
            this.transferDateColumn = addColumnDetails("transferDate", "transferDate", objectSchemaInfo);
            this.userNumberInDeviceColumn = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
            this.isSyncedToGoogleFitColumn = addColumnDetails("isSyncedToGoogleFit", "isSyncedToGoogleFit", objectSchemaInfo);
            this.isSyncedToSamsungHealthColumn = addColumnDetails("isSyncedToSamsungHealth", "isSyncedToSamsungHealth", objectSchemaInfo);
            // Read last, from the schema itself rather than derived from the keys above, so it
            // reflects every column the table has.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copies every key from src to dst, including maxColumnIndexValue. Both arguments must
         * really be ActivityColumnInfo, otherwise the casts throw ClassCastException. A column
         * added to the constructor needs a matching line here as well, or dst keeps its old key
         * for it while every other column is refreshed.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ActivityColumnInfo src = (ActivityColumnInfo) rawSrc;
            final ActivityColumnInfo dst = (ActivityColumnInfo) rawDst;
            dst.startDateColumn = src.startDateColumn;
            dst.sequenceNumberColumn = src.sequenceNumberColumn;
            dst.stepsColumn = src.stepsColumn;
            dst.aerobicStepsColumn = src.aerobicStepsColumn;
            dst.distanceColumn = src.distanceColumn;
            dst.caloriesColumn = src.caloriesColumn;
            dst.normalStepsColumn = src.normalStepsColumn;
            dst.joggingStepsColumn = src.joggingStepsColumn;
            dst.fastStepsColumn = src.fastStepsColumn;
            dst.isSyncedColumn = src.isSyncedColumn;
            dst.updatedTimestampColumn = src.updatedTimestampColumn;
            dst.deviceLocalNameColumn = src.deviceLocalNameColumn;
            dst.decisionFlagColumn = src.decisionFlagColumn;
            dst.targetStepsColumn = src.targetStepsColumn;
            dst.appColumn = src.appColumn;
            dst.deviceModelColumn = src.deviceModelColumn;
            dst.deviceSerialIDColumn = src.deviceSerialIDColumn;
            dst.timeZoneColumn = src.timeZoneColumn;
            dst.localTimeColumn = src.localTimeColumn;
            dst.targetAchivementRateColumn = src.targetAchivementRateColumn;
            dst.timeZoneDeviceColumn = src.timeZoneDeviceColumn;
            dst.transferDateColumn = src.transferDateColumn;
            dst.userNumberInDeviceColumn = src.userNumberInDeviceColumn;
            dst.isSyncedToGoogleFitColumn = src.isSyncedToGoogleFitColumn;
            dst.isSyncedToSamsungHealthColumn = src.isSyncedToSamsungHealthColumn;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is loaded and then returned by getExpectedObjectSchemaInfo. Every
     * caller receives the same instance rather than a new one per call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the Realm this proxy belongs to, taken from the object context together with
     * proxyState. Nothing in this class replaces them afterwards, so a proxy keeps the keys it was
     * built with.
     */
    private ActivityColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the row, the default-value flag, the excluded fields and the
     * construction phase. A null value means the context has not been injected yet, and
     * realm$injectObjectContext uses exactly that as its run-once test.
     */
    private ProxyState<Activity> proxyState;

    /**
     * Package-private. Every construction in this class happens between objectContext.set and
     * objectContext.clear, because proxyState has to be non-null by the time the next line runs.
     */
    com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy() {
        // Ends the construction phase. From this point the setters write straight to the row
        // instead of treating assigned values as defaults, and realmSet$startDate throws instead
        // of ignoring the value.
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls realm, row, column info, the accept-default flag and the excluded field names out of
     * the thread-local context. The early return makes any later call a no-op, so the state taken
     * the first time is kept for the proxy's whole life.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local, so it must be filled on this same thread right before
        // construction. All three callers in this class fill it, construct the proxy, then clear
        // it.
        BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ActivityColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Activity>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    /**
     * Reads the primary key. checkIfValid runs before any row access, so a closed Realm or a call
     * from the wrong thread fails there rather than while reading the column.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$startDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.startDateColumn);
    }

    /**
     * This setter never writes the key column. The key is placed only when a row is created,
     * through createObjectInternal, OsObjectBuilder or OsObject.createRowWithPrimaryKey in the
     * static methods below.
     */
    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is the primary key and it can only be changed when Realm is still in the
        // process of constructing this object.
        proxyState.getRealm$realm().checkIfValid();
        // checkIfValid runs first, so on a closed Realm that error is reported instead of the key
        // error. Changing an object's key therefore means creating a different row through one of
        // the static paths below.
        throw new io.realm.exceptions.RealmException("Primary key field 'startDate' cannot be changed after object was created.");
    }

    /**
     * The column is declared required, so a value is always present and the getter needs no null
     * test.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$sequenceNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.sequenceNumberColumn);
    }

    /**
     * Every scalar setter from here on follows the same two-phase pattern. During construction the
     * value is written only when acceptDefaultValue is on, and is flagged as a default through the
     * final true argument. After construction it is written directly, following a validity check.
     */
    @Override
    public void realmSet$sequenceNumber(long value) {
        if (proxyState.isUnderConstruction()) {
            // With defaults turned off by the creator, any value assigned while the object is
            // still being built is dropped, and the row keeps the values it was created with.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Goes through the table rather than the row because only the table call takes the
            // default flag. row.getIndex() selects which row gets the value.
            row.getTable().setLong(columnInfo.sequenceNumberColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sequenceNumberColumn, value);
    }

    /**
     * An empty link returns null. Otherwise realm.get binds an ActivitySteps object to the linked
     * row, with acceptDefaultValue off and no excluded fields, so the linked row's stored values
     * stand as they are.
     */
    @Override
    @SuppressWarnings("cast")
    public ActivitySteps realmGet$steps() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.stepsColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivitySteps.class, proxyState.getRow$realm().getLink(columnInfo.stepsColumn), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with two phases. During construction it returns early when defaults are off or
     * when "steps" is in the excluded list; otherwise an unmanaged value is copied into the Realm
     * first, so that a row exists to link to. After construction no copy is made, and the value
     * must be null or a managed object of this Realm.
     */
    @Override
    public void realmSet$steps(ActivitySteps value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject adds "steps" here when its JSON carries that key. That
            // stops a value assigned during construction from being copied into the Realm only to
            // be replaced by the JSON value right after.
            if (proxyState.getExcludeFields$realm().contains("steps")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // The cast assumes the owning instance is a Realm. The managed copy replaces
                // value, so the row index read further down belongs to a real row.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Clearing only removes the reference from this row. The row it used to point at
                // stays in its own table.
                row.nullifyLink(columnInfo.stepsColumn);
                return;
            }
            // checkValidObject runs before the target's row index is read, so an object that fails
            // the check never has its index written into this row.
            proxyState.checkValidObject(value);
            // Only the target's row index is stored, which is why the target has to be an object
            // of the same Realm. The true argument marks the link as a default value, the same as
            // the scalar setters during construction.
            row.getTable().setLink(columnInfo.stepsColumn, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // From here on the object is fully built. Values are not copied into the Realm on this
        // path, so an unmanaged argument is left to checkValidObject.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.stepsColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.stepsColumn, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same lookup as realmGet$steps, against the "ActivityAerobicSteps" table named in the schema.
     * A cleared link returns null rather than an empty object.
     */
    @Override
    @SuppressWarnings("cast")
    public ActivityAerobicSteps realmGet$aerobicSteps() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.aerobicStepsColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityAerobicSteps.class, proxyState.getRow$realm().getLink(columnInfo.aerobicStepsColumn), false, Collections.<String>emptyList());
    }

    /**
     * Same two-phase link logic as realmSet$steps. The excluded-field name "aerobicSteps" must
     * match the string added in createOrUpdateUsingJsonObject, or the JSON path would no longer
     * suppress copying a value assigned during construction.
     */
    @Override
    public void realmSet$aerobicSteps(ActivityAerobicSteps value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("aerobicSteps")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // Only unmanaged objects are copied; a managed value passes through unchanged and
                // is linked by its existing row index.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.aerobicStepsColumn);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.aerobicStepsColumn, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Outside construction the link is written directly: null clears it, and anything else is
        // validated and then stored by its row index.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.aerobicStepsColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.aerobicStepsColumn, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the link to the "ActivityDistance" table. The false argument to realm.get keeps the
     * returned object from applying default values to that row.
     */
    @Override
    @SuppressWarnings("cast")
    public ActivityDistance realmGet$distance() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.distanceColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityDistance.class, proxyState.getRow$realm().getLink(columnInfo.distanceColumn), false, Collections.<String>emptyList());
    }

    /**
     * Link setter for distance, with the two phases of realmSet$steps. The excluded name
     * "distance" has to match the JSON path's list for the construction-time skip to take effect.
     */
    @Override
    public void realmSet$distance(ActivityDistance value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("distance")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // A managed copy is made before linking, since an unmanaged object has no row
                // whose index could be stored.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.distanceColumn);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.distanceColumn, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // A non-null value must already belong to this Realm; checkValidObject is the only check
        // before its row index is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.distanceColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.distanceColumn, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the link to the "ActivityCalories" table, returning null for a cleared link and a
     * bound object otherwise.
     */
    @Override
    @SuppressWarnings("cast")
    public ActivityCalories realmGet$calories() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.caloriesColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityCalories.class, proxyState.getRow$realm().getLink(columnInfo.caloriesColumn), false, Collections.<String>emptyList());
    }

    /**
     * Link setter for calories. During construction, "calories" in the excluded list or defaults
     * being off both make it return before copying or writing anything.
     */
    @Override
    public void realmSet$calories(ActivityCalories value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("calories")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // The assignment replaces the caller's unmanaged object with its managed copy for
                // the rest of this branch only; the caller's reference is not changed.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.caloriesColumn);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.caloriesColumn, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Post-construction write. A null value clears the link without touching the previously
        // linked row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.caloriesColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.caloriesColumn, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the link to the "ActivityNormalSteps" table. isNullLink is tested first so realm.get
     * is only called with a real row index.
     */
    @Override
    @SuppressWarnings("cast")
    public ActivityNormalSteps realmGet$normalSteps() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.normalStepsColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityNormalSteps.class, proxyState.getRow$realm().getLink(columnInfo.normalStepsColumn), false, Collections.<String>emptyList());
    }

    /**
     * Link setter for normalSteps, with the same phases and early returns as the other six link
     * setters.
     */
    @Override
    public void realmSet$normalSteps(ActivityNormalSteps value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("normalSteps")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // The unmanaged value is copied into the Realm here, during construction only;
                // after construction an unmanaged value is not copied by this setter.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.normalStepsColumn);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.normalStepsColumn, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Direct write after construction: validity of the Realm is checked first, then null
        // clears the link and a managed object is stored by its row index.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.normalStepsColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.normalStepsColumn, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the link to the "ActivityJoggingSteps" table in the same way as the other link
     * getters.
     */
    @Override
    @SuppressWarnings("cast")
    public ActivityJoggingSteps realmGet$joggingSteps() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.joggingStepsColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityJoggingSteps.class, proxyState.getRow$realm().getLink(columnInfo.joggingStepsColumn), false, Collections.<String>emptyList());
    }

    /**
     * Link setter for joggingSteps. The excluded name must read "joggingSteps" exactly, matching
     * the JSON import's list.
     */
    @Override
    public void realmSet$joggingSteps(ActivityJoggingSteps value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("joggingSteps")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // Copying happens before the null test below, so a null value skips the copy and
                // goes straight to clearing the link.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.joggingStepsColumn);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.joggingStepsColumn, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Same direct path as the other link setters: validity check, then clear on null or store
        // the validated object's row index.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.joggingStepsColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.joggingStepsColumn, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the link to the "ActivityFastSteps" table, the last of the seven link columns.
     */
    @Override
    @SuppressWarnings("cast")
    public ActivityFastSteps realmGet$fastSteps() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.fastStepsColumn)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityFastSteps.class, proxyState.getRow$realm().getLink(columnInfo.fastStepsColumn), false, Collections.<String>emptyList());
    }

    /**
     * Link setter for fastSteps. Like the other six, it checks acceptDefaultValue before the
     * excluded list, so with defaults off the excluded list is never consulted.
     */
    @Override
    public void realmSet$fastSteps(ActivityFastSteps value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("fastSteps")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // Produces a managed object whose proxyState row index can be read when the link
                // is written below.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.fastStepsColumn);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.fastStepsColumn, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Direct write after construction; a managed object of this Realm is required for any
        // non-null value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.fastStepsColumn);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.fastStepsColumn, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Required boolean column, so the row always holds true or false and no null case exists.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSynced() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSyncedColumn);
    }

    /**
     * Scalar setter with the two-phase pattern. During construction, false from a creator that
     * refuses defaults is dropped the same way as true.
     */
    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSyncedColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSyncedColumn, value);
    }

    /**
     * Required integer column read as a long, with no narrowing.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$updatedTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updatedTimestampColumn);
    }

    /**
     * Stores the full 64-bit value; a value written during construction carries the default flag.
     */
    @Override
    public void realmSet$updatedTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updatedTimestampColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updatedTimestampColumn, value);
    }

    /**
     * Optional string column. The getter returns null when the column holds null, which callers
     * must handle.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceLocalName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceLocalNameColumn);
    }

    /**
     * Null is routed to setNull, because the string setters take an actual value. Both branches
     * are valid since the schema declares this column nullable.
     */
    @Override
    public void realmSet$deviceLocalName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null during construction is also written as a default, so a null assigned while
                // building replaces whatever the row was created with.
                row.getTable().setNull(columnInfo.deviceLocalNameColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.deviceLocalNameColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceLocalNameColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deviceLocalNameColumn, value);
    }

    /**
     * The column stores a long and the cast keeps its low 32 bits. A stored 4294967297 would read
     * back as 1, while values written through the int setter always fit.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$decisionFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.decisionFlagColumn);
    }

    /**
     * The int widens to long with its sign kept, so -1 is stored as -1 and reads back as -1
     * through the getter's cast.
     */
    @Override
    public void realmSet$decisionFlag(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.decisionFlagColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.decisionFlagColumn, value);
    }

    /**
     * Required integer column, read as a long with no narrowing.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$targetSteps() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.targetStepsColumn);
    }

    /**
     * Two-phase scalar write, with no range check on the value.
     */
    @Override
    public void realmSet$targetSteps(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.targetStepsColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.targetStepsColumn, value);
    }

    /**
     * Optional string column; null comes back for a cleared value.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$app() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appColumn);
    }

    /**
     * Same null handling as realmSet$deviceLocalName: setNull for null, setString otherwise, and
     * during construction both are flagged as defaults.
     */
    @Override
    public void realmSet$app(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.appColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.appColumn, value);
    }

    /**
     * Optional string column read without conversion.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceModel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceModelColumn);
    }

    /**
     * Null-aware string setter. The schema allows null here, so setNull is a legal write in both
     * phases.
     */
    @Override
    public void realmSet$deviceModel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceModelColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.deviceModelColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceModelColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deviceModelColumn, value);
    }

    /**
     * Optional string column, returned as stored or null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceSerialID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceSerialIDColumn);
    }

    /**
     * Null-aware string setter for deviceSerialID, with the same construction-time default
     * handling as the other three string columns.
     */
    @Override
    public void realmSet$deviceSerialID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceSerialIDColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.deviceSerialIDColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.deviceSerialIDColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.deviceSerialIDColumn, value);
    }

    /**
     * Required integer column returned as a long, with no narrowing.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$timeZone() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeZoneColumn);
    }

    /**
     * Two-phase long write; no unit or range is enforced on the value.
     */
    @Override
    public void realmSet$timeZone(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeZoneColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timeZoneColumn, value);
    }

    /**
     * Required integer column returned as stored.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$localTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.localTimeColumn);
    }

    /**
     * Two-phase long write, flagged as a default during construction.
     */
    @Override
    public void realmSet$localTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.localTimeColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.localTimeColumn, value);
    }

    /**
     * Float column. Values coming from JSON are double first and are narrowed before they reach
     * this column.
     */
    @Override
    @SuppressWarnings("cast")
    public float realmGet$targetAchivementRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.targetAchivementRateColumn);
    }

    /**
     * Two-phase float write; the value is stored at float precision with no further conversion.
     */
    @Override
    public void realmSet$targetAchivementRate(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.targetAchivementRateColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.targetAchivementRateColumn, value);
    }

    /**
     * Required integer column read as a long.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$timeZoneDevice() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeZoneDeviceColumn);
    }

    /**
     * Two-phase long write for timeZoneDevice.
     */
    @Override
    public void realmSet$timeZoneDevice(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeZoneDeviceColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.timeZoneDeviceColumn, value);
    }

    /**
     * Required integer column read as a long.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$transferDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.transferDateColumn);
    }

    /**
     * Two-phase long write for transferDate.
     */
    @Override
    public void realmSet$transferDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.transferDateColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.transferDateColumn, value);
    }

    /**
     * Same int narrowing as realmGet$decisionFlag: the low 32 bits of the stored long are
     * returned.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$userNumberInDevice() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.userNumberInDeviceColumn);
    }

    /**
     * Widens the int to long on write, so reading it back through the getter's cast gives the same
     * value.
     */
    @Override
    public void realmSet$userNumberInDevice(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userNumberInDeviceColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userNumberInDeviceColumn, value);
    }

    /**
     * Required boolean column.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSyncedToGoogleFit() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSyncedToGoogleFitColumn);
    }

    /**
     * Two-phase boolean write.
     */
    @Override
    public void realmSet$isSyncedToGoogleFit(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSyncedToGoogleFitColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSyncedToGoogleFitColumn, value);
    }

    /**
     * Required boolean column, the last column declared in the schema.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSyncedToSamsungHealth() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSyncedToSamsungHealthColumn);
    }

    /**
     * Two-phase boolean write for the last column.
     */
    @Override
    public void realmSet$isSyncedToSamsungHealth(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSyncedToSamsungHealthColumn, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isSyncedToSamsungHealthColumn, value);
    }

    /**
     * Describes the table Realm expects: 25 persisted properties and no computed ones, in the same
     * order as the key fields. The three flags after each type are primary key, indexed and
     * required. startDate sets all three; the other integers, the float and the booleans are
     * required; the four strings are nullable; and the seven links give the name of their target
     * table.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivityModel", 25, 0);
        // The only primary key. Its index supports the key lookups made by the import and insert
        // paths.
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        // Link properties take no required flag; each may hold null, which the getters return as
        // null.
        builder.addPersistedLinkProperty("steps", RealmFieldType.OBJECT, "ActivitySteps");
        builder.addPersistedLinkProperty("aerobicSteps", RealmFieldType.OBJECT, "ActivityAerobicSteps");
        builder.addPersistedLinkProperty("distance", RealmFieldType.OBJECT, "ActivityDistance");
        builder.addPersistedLinkProperty("calories", RealmFieldType.OBJECT, "ActivityCalories");
        builder.addPersistedLinkProperty("normalSteps", RealmFieldType.OBJECT, "ActivityNormalSteps");
        builder.addPersistedLinkProperty("joggingSteps", RealmFieldType.OBJECT, "ActivityJoggingSteps");
        builder.addPersistedLinkProperty("fastSteps", RealmFieldType.OBJECT, "ActivityFastSteps");
        builder.addPersistedProperty("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        // Nullable string, unlike every numeric and boolean property; app, deviceModel and
        // deviceSerialID below are declared the same way.
        builder.addPersistedProperty("deviceLocalName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("decisionFlag", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("targetSteps", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("app", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deviceModel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("deviceSerialID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("timeZone", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("localTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("targetAchivementRate", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("timeZoneDevice", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("transferDate", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("userNumberInDevice", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isSyncedToGoogleFit", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isSyncedToSamsungHealth", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the instance built at class load, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against an actual schema. The result is what
     * realm$injectObjectContext later casts back to ActivityColumnInfo.
     */
    public static ActivityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityColumnInfo(schemaInfo);
    }

    /**
     * Returns the table name "ActivityModel", which differs from the Java class name Activity; the
     * two other uses of this string must stay equal to it.
     */
    public static String getSimpleClassName() {
        return "ActivityModel";
    }

    /**
     * Turns one JSON object into a managed Activity. With update on, it first looks for a row
     * whose startDate equals the JSON's and, if found, changes only the fields the JSON carries.
     * Otherwise a new row is created with the JSON key. Each field present is then applied in
     * turn: null for a required field throws, null for a string or link clears it, and nested link
     * objects are created or updated through their own proxies with the same update flag.
     */
    @SuppressWarnings("cast")
    public static Activity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 7 matches the seven link fields, which are the only names ever added to this
        // list.
        final List<String> excludeFields = new ArrayList<String>(7);
        com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Activity.class);
            ActivityColumnInfo columnInfo = (ActivityColumnInfo) realm.getSchema().getColumnInfo(Activity.class);
            // The search uses the key column from the schema's column info, not from any proxy
            // instance.
            long pkColumnIndex = columnInfo.startDateColumn;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key leaves rowIndex at NO_MATCH, so the update path falls through to
            // creating a new object.
            if (!json.isNull("startDate")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("startDate"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false: the existing row keeps its stored values, and only
                    // the JSON fields handled below change them.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Activity.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy();
                } finally {
                    // Cleared in finally, so a failed construction does not leave this row in the
                    // thread-local context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is off or no row matched. Only on this path is excludeFields filled
        // and a new row created.
        if (obj == null) {
            // A link present in the JSON, even as null, goes into excludeFields, so its
            // construction-time default is skipped and the JSON value set below is the only one
            // applied.
            if (json.has("steps")) {
                excludeFields.add("steps");
            }
            if (json.has("aerobicSteps")) {
                excludeFields.add("aerobicSteps");
            }
            if (json.has("distance")) {
                excludeFields.add("distance");
            }
            if (json.has("calories")) {
                excludeFields.add("calories");
            }
            if (json.has("normalSteps")) {
                excludeFields.add("normalSteps");
            }
            if (json.has("joggingSteps")) {
                excludeFields.add("joggingSteps");
            }
            if (json.has("fastSteps")) {
                excludeFields.add("fastSteps");
            }
            // A row cannot be created without startDate: a JSON null passes a null key to
            // createObjectInternal, and a missing key throws below.
            if (json.has("startDate")) {
                if (json.isNull("startDate")) {
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy) realm.createObjectInternal(Activity.class, null, true, excludeFields);
                } else {
                    // acceptDefaultValue true, together with the collected excludeFields, lets
                    // construction-time values apply to every field the JSON does not supply.
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy) realm.createObjectInternal(Activity.class, json.getLong("startDate"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
            }
        }
        // Absent keys are skipped entirely. On the update path the row then keeps its old value;
        // on the create path it keeps what construction gave it.
        if (json.has("sequenceNumber")) {
            if (json.isNull("sequenceNumber")) {
                // The throw happens after the object and its key exist, so fields handled earlier
                // in this method, and the row itself, have already been written when it fires.
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$sequenceNumber((long) json.getLong("sequenceNumber"));
            }
        }
        // Link fields go through the proxy's setters, which at this point are past construction
        // and therefore take the direct-write branch.
        if (json.has("steps")) {
            if (json.isNull("steps")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$steps(null);
            } else {
                // The nested object is created or updated by ActivityStepsRealmProxy with the same
                // update flag before the link is set, so the setter receives an object of this
                // Realm.
                ActivitySteps stepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("steps"), update);
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$steps(stepsObj);
            }
        }
        // Same handling as steps: JSON null clears the link, and an object is built through the
        // aerobic-steps proxy and then linked.
        if (json.has("aerobicSteps")) {
            if (json.isNull("aerobicSteps")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$aerobicSteps(null);
            } else {
                ActivityAerobicSteps aerobicStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("aerobicSteps"), update);
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$aerobicSteps(aerobicStepsObj);
            }
        }
        // Same link handling for distance, using the distance proxy's JSONObject method.
        if (json.has("distance")) {
            if (json.isNull("distance")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$distance(null);
            } else {
                ActivityDistance distanceObj = com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("distance"), update);
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$distance(distanceObj);
            }
        }
        // Same link handling for calories; a nested JSON value that is not an object makes
        // getJSONObject throw JSONException.
        if (json.has("calories")) {
            if (json.isNull("calories")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$calories(null);
            } else {
                ActivityCalories caloriesObj = com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("calories"), update);
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$calories(caloriesObj);
            }
        }
        // Same link handling for normalSteps.
        if (json.has("normalSteps")) {
            if (json.isNull("normalSteps")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$normalSteps(null);
            } else {
                ActivityNormalSteps normalStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("normalSteps"), update);
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$normalSteps(normalStepsObj);
            }
        }
        // Same link handling for joggingSteps.
        if (json.has("joggingSteps")) {
            if (json.isNull("joggingSteps")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$joggingSteps(null);
            } else {
                ActivityJoggingSteps joggingStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("joggingSteps"), update);
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$joggingSteps(joggingStepsObj);
            }
        }
        // Same link handling for fastSteps, the last link read from the JSON.
        if (json.has("fastSteps")) {
            if (json.isNull("fastSteps")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$fastSteps(null);
            } else {
                ActivityFastSteps fastStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("fastSteps"), update);
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$fastSteps(fastStepsObj);
            }
        }
        // Required boolean: a JSON null is rejected, and any other value goes through getBoolean,
        // which throws JSONException when it cannot be read as a boolean.
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        // Required long; getLong raises JSONException for a value it cannot read as a number.
        if (json.has("updatedTimestamp")) {
            if (json.isNull("updatedTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
            }
        }
        // Nullable string: a JSON null clears the column rather than throwing.
        if (json.has("deviceLocalName")) {
            if (json.isNull("deviceLocalName")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceLocalName(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceLocalName((java.lang.String) json.getString("deviceLocalName"));
            }
        }
        // Read with getInt and stored through the int setter, so the column ends up with a value
        // in int range.
        if (json.has("decisionFlag")) {
            if (json.isNull("decisionFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'decisionFlag' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$decisionFlag((int) json.getInt("decisionFlag"));
            }
        }
        // Required long, handled like updatedTimestamp.
        if (json.has("targetSteps")) {
            if (json.isNull("targetSteps")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'targetSteps' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$targetSteps((long) json.getLong("targetSteps"));
            }
        }
        // Nullable string, handled like deviceLocalName.
        if (json.has("app")) {
            if (json.isNull("app")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$app(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$app((java.lang.String) json.getString("app"));
            }
        }
        // Nullable string for deviceModel.
        if (json.has("deviceModel")) {
            if (json.isNull("deviceModel")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceModel(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceModel((java.lang.String) json.getString("deviceModel"));
            }
        }
        // Nullable string for deviceSerialID.
        if (json.has("deviceSerialID")) {
            if (json.isNull("deviceSerialID")) {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceSerialID(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceSerialID((java.lang.String) json.getString("deviceSerialID"));
            }
        }
        // Required long; a JSON null throws before anything is written for this field.
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$timeZone((long) json.getLong("timeZone"));
            }
        }
        // Required long for localTime.
        if (json.has("localTime")) {
            if (json.isNull("localTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'localTime' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$localTime((long) json.getLong("localTime"));
            }
        }
        // getDouble is narrowed to float, so 0.123456789 in the JSON is stored as about
        // 0.12345679.
        if (json.has("targetAchivementRate")) {
            if (json.isNull("targetAchivementRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'targetAchivementRate' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$targetAchivementRate((float) json.getDouble("targetAchivementRate"));
            }
        }
        // Required long for timeZoneDevice.
        if (json.has("timeZoneDevice")) {
            if (json.isNull("timeZoneDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneDevice' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$timeZoneDevice((long) json.getLong("timeZoneDevice"));
            }
        }
        // Required long for transferDate.
        if (json.has("transferDate")) {
            if (json.isNull("transferDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$transferDate((long) json.getLong("transferDate"));
            }
        }
        // Read with getInt, matching the int setter and the int getter.
        if (json.has("userNumberInDevice")) {
            if (json.isNull("userNumberInDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
            }
        }
        // Required boolean for isSyncedToGoogleFit.
        if (json.has("isSyncedToGoogleFit")) {
            if (json.isNull("isSyncedToGoogleFit")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToGoogleFit' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$isSyncedToGoogleFit((boolean) json.getBoolean("isSyncedToGoogleFit"));
            }
        }
        // Required boolean for isSyncedToSamsungHealth, the last field handled.
        if (json.has("isSyncedToSamsungHealth")) {
            if (json.isNull("isSyncedToSamsungHealth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToSamsungHealth' to null.");
            } else {
                ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$isSyncedToSamsungHealth((boolean) json.getBoolean("isSyncedToSamsungHealth"));
            }
        }
        // The result is the managed proxy, whether it was found on the update path or newly
        // created.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged Activity and only then copies it
     * into the Realm. Unlike the JSONObject path it never looks for an existing row. Names may
     * come in any order, because startDate is set on the plain object and checked only once the
     * whole object has been read.
     */
    @SuppressWarnings("cast")
    public static Activity createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain Activity, not a proxy, so the setters called below are those of the model class
        // and write no row.
        Activity obj = new Activity();
        // Tracks whether a non-null startDate was read; the check after the loop depends on it.
        boolean foundPrimaryKey = false;
        // The reader must be positioned at the start of an object, or beginObject throws.
        reader.beginObject();
        // One iteration per name in the object; each branch has to consume exactly one value so
        // the next nextName call lines up.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
                // skipValue consumes the null before the throw, so the reader does not still have
                // the value pending.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$startDate((long) reader.nextLong());
                }
                // Reached only when a value was read, because the null case throws first.
                foundPrimaryKey = true;
            } else if (name.equals("sequenceNumber")) {
                // Same null-rejection pattern as startDate; it applies to every required field in
                // this loop.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$sequenceNumber((long) reader.nextLong());
                }
            } else if (name.equals("steps")) {
                // For links, a null is consumed and the link cleared; any other token is handed to
                // the nested reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$steps(null);
                } else {
                    // The nested method receives the reader at the nested value and has to consume
                    // all of it for this loop to continue at the next name.
                    ActivitySteps stepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$steps(stepsObj);
                }
            } else if (name.equals("aerobicSteps")) {
                // Same link pattern as steps, using the aerobic-steps proxy's stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$aerobicSteps(null);
                } else {
                    ActivityAerobicSteps aerobicStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$aerobicSteps(aerobicStepsObj);
                }
            } else if (name.equals("distance")) {
                // Same link pattern for distance.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$distance(null);
                } else {
                    ActivityDistance distanceObj = com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$distance(distanceObj);
                }
            } else if (name.equals("calories")) {
                // Same link pattern for calories.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$calories(null);
                } else {
                    ActivityCalories caloriesObj = com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$calories(caloriesObj);
                }
            } else if (name.equals("normalSteps")) {
                // Same link pattern for normalSteps.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$normalSteps(null);
                } else {
                    ActivityNormalSteps normalStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$normalSteps(normalStepsObj);
                }
            } else if (name.equals("joggingSteps")) {
                // Same link pattern for joggingSteps.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$joggingSteps(null);
                } else {
                    ActivityJoggingSteps joggingStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$joggingSteps(joggingStepsObj);
                }
            } else if (name.equals("fastSteps")) {
                // Same link pattern for fastSteps.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$fastSteps(null);
                } else {
                    ActivityFastSteps fastStepsObj = com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$fastSteps(fastStepsObj);
                }
            } else if (name.equals("isSynced")) {
                // Required boolean; nextBoolean throws IllegalStateException if the token is not a
                // boolean.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$isSynced((boolean) reader.nextBoolean());
                }
            } else if (name.equals("updatedTimestamp")) {
                // Required long read with nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$updatedTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("deviceLocalName")) {
                // Nullable string: a null is consumed and stored as null rather than rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceLocalName(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceLocalName((java.lang.String) reader.nextString());
                }
            } else if (name.equals("decisionFlag")) {
                // Read with nextInt, which throws NumberFormatException when the number does not
                // fit an int.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'decisionFlag' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$decisionFlag((int) reader.nextInt());
                }
            } else if (name.equals("targetSteps")) {
                // Required long for targetSteps.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'targetSteps' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$targetSteps((long) reader.nextLong());
                }
            } else if (name.equals("app")) {
                // Nullable string for app.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$app(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$app((java.lang.String) reader.nextString());
                }
            } else if (name.equals("deviceModel")) {
                // Nullable string for deviceModel.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceModel(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceModel((java.lang.String) reader.nextString());
                }
            } else if (name.equals("deviceSerialID")) {
                // Nullable string for deviceSerialID.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceSerialID(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$deviceSerialID((java.lang.String) reader.nextString());
                }
            } else if (name.equals("timeZone")) {
                // Required long for timeZone.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$timeZone((long) reader.nextLong());
                }
            } else if (name.equals("localTime")) {
                // Required long for localTime.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'localTime' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$localTime((long) reader.nextLong());
                }
            } else if (name.equals("targetAchivementRate")) {
                // nextDouble narrowed to float, with the same precision loss as the JSONObject
                // path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'targetAchivementRate' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$targetAchivementRate((float) reader.nextDouble());
                }
            } else if (name.equals("timeZoneDevice")) {
                // Required long for timeZoneDevice.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneDevice' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$timeZoneDevice((long) reader.nextLong());
                }
            } else if (name.equals("transferDate")) {
                // Required long for transferDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$transferDate((long) reader.nextLong());
                }
            } else if (name.equals("userNumberInDevice")) {
                // Read with nextInt for userNumberInDevice.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$userNumberInDevice((int) reader.nextInt());
                }
            } else if (name.equals("isSyncedToGoogleFit")) {
                // Required boolean for isSyncedToGoogleFit.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToGoogleFit' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$isSyncedToGoogleFit((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSyncedToSamsungHealth")) {
                // Required boolean for isSyncedToSamsungHealth.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToSamsungHealth' to null.");
                } else {
                    ((com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface) obj).realmSet$isSyncedToSamsungHealth((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names are skipped along with their values, so extra JSON fields are
                // ignored rather than rejected.
                reader.skipValue();
            }
        }
        // Closes the object; if the stream is malformed here, endObject throws before any key
        // check.
        reader.endObject();
        // A stream without startDate is rejected only after being read in full, so the reader has
        // already moved past the object.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
        }
        // The Activity itself is written only here, so a missing key or a null required field
        // stops it before it reaches the table; nested link readers may already have written their
        // own objects.
        return realm.copyToRealm(obj);
    }

    /**
     * Entry point for copying an Activity graph into realm. An object already managed by the same
     * Realm file is returned unchanged, and one managed on another thread is rejected. Otherwise
     * the cache is consulted; with update on, a row with the same startDate is found and
     * overwritten by update, and if there is none, or update is off, copy creates a new row.
     */
    public static Activity copyOrUpdate(Realm realm, ActivityColumnInfo columnInfo, Activity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Compared by thread before path, so an object from another thread is rejected
                // even if it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means same file, so the object is already stored here and nothing is
                // copied. A managed object of a different file on this thread falls through and is
                // copied like an unmanaged one.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts for the whole call tree; a
        // hit means this object was already handled, for example when two links reach it.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Activity) cachedRealmObject;
        }
        Activity realmObject = null;
        // Starts equal to update and is switched off when no row matches, so the branch below
        // picks copy instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Activity.class);
            long pkColumnIndex = columnInfo.startDateColumn;
            // Looks up by the source object's key; NO_MATCH leads to copy.
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$startDate());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // acceptDefaultValue false, so building the proxy for the found row leaves its
                    // stored values alone.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy();
                    // Cached before update runs, so links that lead back to this object reuse this
                    // proxy rather than starting another lookup.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally, whether or not construction succeeded.
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        // Example: with update true and a row keyed 5 already present, an object keyed 5 goes to
        // update; keyed 6 it goes to copy and a new row is made.
        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject. Scalars and strings go into an OsObjectBuilder and the row
     * is created with all of them at once. Links are set afterwards on the new proxy, because
     * linked objects may need copying themselves and may link back to this one.
     */
    public static Activity copy(Realm realm, ActivityColumnInfo columnInfo, Activity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeats the cache check because copy is public and may be called without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Activity) cachedRealmObject;
        }

        Table table = realm.getTable(Activity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // startDate is supplied along with the other values, so the key is present when the row is
        // created; the proxy's own setter could not place it.
        builder.addInteger(columnInfo.startDateColumn, newObject.realmGet$startDate());
        builder.addInteger(columnInfo.sequenceNumberColumn, newObject.realmGet$sequenceNumber());
        builder.addBoolean(columnInfo.isSyncedColumn, newObject.realmGet$isSynced());
        builder.addInteger(columnInfo.updatedTimestampColumn, newObject.realmGet$updatedTimestamp());
        builder.addString(columnInfo.deviceLocalNameColumn, newObject.realmGet$deviceLocalName());
        builder.addInteger(columnInfo.decisionFlagColumn, newObject.realmGet$decisionFlag());
        builder.addInteger(columnInfo.targetStepsColumn, newObject.realmGet$targetSteps());
        builder.addString(columnInfo.appColumn, newObject.realmGet$app());
        builder.addString(columnInfo.deviceModelColumn, newObject.realmGet$deviceModel());
        builder.addString(columnInfo.deviceSerialIDColumn, newObject.realmGet$deviceSerialID());
        builder.addInteger(columnInfo.timeZoneColumn, newObject.realmGet$timeZone());
        builder.addInteger(columnInfo.localTimeColumn, newObject.realmGet$localTime());
        builder.addFloat(columnInfo.targetAchivementRateColumn, newObject.realmGet$targetAchivementRate());
        builder.addInteger(columnInfo.timeZoneDeviceColumn, newObject.realmGet$timeZoneDevice());
        builder.addInteger(columnInfo.transferDateColumn, newObject.realmGet$transferDate());
        builder.addInteger(columnInfo.userNumberInDeviceColumn, newObject.realmGet$userNumberInDevice());
        builder.addBoolean(columnInfo.isSyncedToGoogleFitColumn, newObject.realmGet$isSyncedToGoogleFit());
        builder.addBoolean(columnInfo.isSyncedToSamsungHealthColumn, newObject.realmGet$isSyncedToSamsungHealth());

        // Creates the row in one step. The proxy is built right after, so links can be set through
        // its setters.
        UncheckedRow row = builder.createNewObject();
        io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached before links are copied. A link cycle back to newObject then finds this proxy
        // instead of copying the same object without end.
        cache.put(newObject, realmObjectCopy);

        // Each link is resolved one of three ways: null clears it, a cached managed copy is
        // reused, and otherwise the linked object is copied or updated through its own proxy with
        // the same update flag, cache and flags.
        ActivitySteps stepsObj = newObject.realmGet$steps();
        if (stepsObj == null) {
            // realmObjectCopy has finished construction, so this uses the setter's direct-write
            // branch.
            realmObjectCopy.realmSet$steps(null);
        } else {
            ActivitySteps cachesteps = (ActivitySteps) cache.get(stepsObj);
            if (cachesteps != null) {
                realmObjectCopy.realmSet$steps(cachesteps);
            } else {
                // The nested copyOrUpdate needs that type's own column info, fetched from the
                // schema and cast to the nested proxy's info class.
                realmObjectCopy.realmSet$steps(com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.ActivityStepsColumnInfo) realm.getSchema().getColumnInfo(ActivitySteps.class), stepsObj, update, cache, flags));
            }
        }

        // Same three-way resolution for aerobicSteps.
        ActivityAerobicSteps aerobicStepsObj = newObject.realmGet$aerobicSteps();
        if (aerobicStepsObj == null) {
            realmObjectCopy.realmSet$aerobicSteps(null);
        } else {
            ActivityAerobicSteps cacheaerobicSteps = (ActivityAerobicSteps) cache.get(aerobicStepsObj);
            if (cacheaerobicSteps != null) {
                realmObjectCopy.realmSet$aerobicSteps(cacheaerobicSteps);
            } else {
                realmObjectCopy.realmSet$aerobicSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.ActivityAerobicStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityAerobicSteps.class), aerobicStepsObj, update, cache, flags));
            }
        }

        // Same three-way resolution for distance.
        ActivityDistance distanceObj = newObject.realmGet$distance();
        if (distanceObj == null) {
            realmObjectCopy.realmSet$distance(null);
        } else {
            ActivityDistance cachedistance = (ActivityDistance) cache.get(distanceObj);
            if (cachedistance != null) {
                realmObjectCopy.realmSet$distance(cachedistance);
            } else {
                realmObjectCopy.realmSet$distance(com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.ActivityDistanceColumnInfo) realm.getSchema().getColumnInfo(ActivityDistance.class), distanceObj, update, cache, flags));
            }
        }

        // Same three-way resolution for calories.
        ActivityCalories caloriesObj = newObject.realmGet$calories();
        if (caloriesObj == null) {
            realmObjectCopy.realmSet$calories(null);
        } else {
            ActivityCalories cachecalories = (ActivityCalories) cache.get(caloriesObj);
            if (cachecalories != null) {
                realmObjectCopy.realmSet$calories(cachecalories);
            } else {
                realmObjectCopy.realmSet$calories(com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.ActivityCaloriesColumnInfo) realm.getSchema().getColumnInfo(ActivityCalories.class), caloriesObj, update, cache, flags));
            }
        }

        // Same three-way resolution for normalSteps.
        ActivityNormalSteps normalStepsObj = newObject.realmGet$normalSteps();
        if (normalStepsObj == null) {
            realmObjectCopy.realmSet$normalSteps(null);
        } else {
            ActivityNormalSteps cachenormalSteps = (ActivityNormalSteps) cache.get(normalStepsObj);
            if (cachenormalSteps != null) {
                realmObjectCopy.realmSet$normalSteps(cachenormalSteps);
            } else {
                realmObjectCopy.realmSet$normalSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.ActivityNormalStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityNormalSteps.class), normalStepsObj, update, cache, flags));
            }
        }

        // Same three-way resolution for joggingSteps.
        ActivityJoggingSteps joggingStepsObj = newObject.realmGet$joggingSteps();
        if (joggingStepsObj == null) {
            realmObjectCopy.realmSet$joggingSteps(null);
        } else {
            ActivityJoggingSteps cachejoggingSteps = (ActivityJoggingSteps) cache.get(joggingStepsObj);
            if (cachejoggingSteps != null) {
                realmObjectCopy.realmSet$joggingSteps(cachejoggingSteps);
            } else {
                realmObjectCopy.realmSet$joggingSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.ActivityJoggingStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityJoggingSteps.class), joggingStepsObj, update, cache, flags));
            }
        }

        // Same three-way resolution for fastSteps.
        ActivityFastSteps fastStepsObj = newObject.realmGet$fastSteps();
        if (fastStepsObj == null) {
            realmObjectCopy.realmSet$fastSteps(null);
        } else {
            ActivityFastSteps cachefastSteps = (ActivityFastSteps) cache.get(fastStepsObj);
            if (cachefastSteps != null) {
                realmObjectCopy.realmSet$fastSteps(cachefastSteps);
            } else {
                realmObjectCopy.realmSet$fastSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.ActivityFastStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityFastSteps.class), fastStepsObj, update, cache, flags));
            }
        }

        // Returns the new proxy; its cache entry under newObject also serves later lookups in the
        // same call tree.
        return realmObjectCopy;
    }

    /**
     * Adds one object by writing columns directly, without building a proxy for the result, and
     * returns the row index. A managed object of this Realm file is not copied; its own index is
     * returned. An existing row with the same startDate makes it throw, so insert never
     * overwrites.
     */
    public static long insert(Realm realm, Activity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Activity.class);
        long tableNativePtr = table.getNativePtr();
        ActivityColumnInfo columnInfo = (ActivityColumnInfo) realm.getSchema().getColumnInfo(Activity.class);
        long pkColumnIndex = columnInfo.startDateColumn;
        Object primaryKeyValue = object.realmGet$startDate();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey places the key while creating the row, which the proxy's key
            // setter could not do.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
        } else {
            // Throws, so the code below runs only for a newly created row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before links are walked, so a nested object that links back here reuses this
        // row index.
        cache.put(object, rowIndex);
        // The final false marks the write as a normal value, not a default.
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);

        // Null links are left alone: on a newly created row they are already empty, so no nullify
        // call is needed.
        ActivitySteps stepsObj = object.realmGet$steps();
        if (stepsObj != null) {
            Long cachesteps = cache.get(stepsObj);
            if (cachesteps == null) {
                // Not yet in the cache, so the linked object is inserted through its own proxy,
                // which records it in the same cache.
                cachesteps = com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.insert(realm, stepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.stepsColumn, rowIndex, cachesteps, false);
        }

        // Same link handling for aerobicSteps.
        ActivityAerobicSteps aerobicStepsObj = object.realmGet$aerobicSteps();
        if (aerobicStepsObj != null) {
            Long cacheaerobicSteps = cache.get(aerobicStepsObj);
            if (cacheaerobicSteps == null) {
                cacheaerobicSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.insert(realm, aerobicStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.aerobicStepsColumn, rowIndex, cacheaerobicSteps, false);
        }

        // Same link handling for distance.
        ActivityDistance distanceObj = object.realmGet$distance();
        if (distanceObj != null) {
            Long cachedistance = cache.get(distanceObj);
            if (cachedistance == null) {
                cachedistance = com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.insert(realm, distanceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.distanceColumn, rowIndex, cachedistance, false);
        }

        // Same link handling for calories.
        ActivityCalories caloriesObj = object.realmGet$calories();
        if (caloriesObj != null) {
            Long cachecalories = cache.get(caloriesObj);
            if (cachecalories == null) {
                cachecalories = com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.insert(realm, caloriesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.caloriesColumn, rowIndex, cachecalories, false);
        }

        // Same link handling for normalSteps.
        ActivityNormalSteps normalStepsObj = object.realmGet$normalSteps();
        if (normalStepsObj != null) {
            Long cachenormalSteps = cache.get(normalStepsObj);
            if (cachenormalSteps == null) {
                cachenormalSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.insert(realm, normalStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.normalStepsColumn, rowIndex, cachenormalSteps, false);
        }

        // Same link handling for joggingSteps.
        ActivityJoggingSteps joggingStepsObj = object.realmGet$joggingSteps();
        if (joggingStepsObj != null) {
            Long cachejoggingSteps = cache.get(joggingStepsObj);
            if (cachejoggingSteps == null) {
                cachejoggingSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.insert(realm, joggingStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.joggingStepsColumn, rowIndex, cachejoggingSteps, false);
        }

        // Same link handling for fastSteps.
        ActivityFastSteps fastStepsObj = object.realmGet$fastSteps();
        if (fastStepsObj != null) {
            Long cachefastSteps = cache.get(fastStepsObj);
            if (cachefastSteps == null) {
                cachefastSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.insert(realm, fastStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.fastStepsColumn, rowIndex, cachefastSteps, false);
        }
        // Scalar columns are written unconditionally; a required column has no null to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, object.realmGet$updatedTimestamp(), false);
        // Null strings are skipped for the same reason as null links: the new row's nullable
        // column is still empty.
        String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.decisionFlagColumn, rowIndex, object.realmGet$decisionFlag(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.targetStepsColumn, rowIndex, object.realmGet$targetSteps(), false);
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
        }
        String realmGet$deviceModel = object.realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
        }
        String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
        // The float is written as is, at the precision the model object holds.
        Table.nativeSetFloat(tableNativePtr, columnInfo.targetAchivementRateColumn, rowIndex, object.realmGet$targetAchivementRate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, object.realmGet$transferDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, object.realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, object.realmGet$isSyncedToSamsungHealth(), false);
        // The returned index lets a caller that inserted a linking object store a link to this
        // row.
        return rowIndex;
    }

    /**
     * Runs the single-object insert logic for each element, with table, pointer and column info
     * fetched once for the whole batch. Elements already in the cache are skipped, so an object
     * repeated in the iterator is written once. Any other duplicate key still throws, possibly
     * after earlier elements have been written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Activity.class);
        long tableNativePtr = table.getNativePtr();
        ActivityColumnInfo columnInfo = (ActivityColumnInfo) realm.getSchema().getColumnInfo(Activity.class);
        long pkColumnIndex = columnInfo.startDateColumn;
        Activity object = null;
        // Every element is cast to Activity, so the iterator must yield only Activity objects.
        while (objects.hasNext()) {
            object = (Activity) objects.next();
            // An element already cached was written earlier, either in this batch or through a
            // link.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Already stored in this file: only its index is recorded, so later links to
                    // it resolve without a new row.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                Object primaryKeyValue = object.realmGet$startDate();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
                } else {
                    // Throws on a key already in the table; elements written before it in this
                    // batch stay written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before its links, for the same cycle reason as the single insert.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);

                ActivitySteps stepsObj = object.realmGet$steps();
                if (stepsObj != null) {
                    Long cachesteps = cache.get(stepsObj);
                    if (cachesteps == null) {
                        cachesteps = com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.insert(realm, stepsObj, cache);
                    }
                    // Link writes in this batch method go through Table.setLink, with the same
                    // column, row and target arguments.
                    table.setLink(columnInfo.stepsColumn, rowIndex, cachesteps, false);
                }

                ActivityAerobicSteps aerobicStepsObj = object.realmGet$aerobicSteps();
                if (aerobicStepsObj != null) {
                    Long cacheaerobicSteps = cache.get(aerobicStepsObj);
                    if (cacheaerobicSteps == null) {
                        cacheaerobicSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.insert(realm, aerobicStepsObj, cache);
                    }
                    table.setLink(columnInfo.aerobicStepsColumn, rowIndex, cacheaerobicSteps, false);
                }

                ActivityDistance distanceObj = object.realmGet$distance();
                if (distanceObj != null) {
                    Long cachedistance = cache.get(distanceObj);
                    if (cachedistance == null) {
                        cachedistance = com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.insert(realm, distanceObj, cache);
                    }
                    table.setLink(columnInfo.distanceColumn, rowIndex, cachedistance, false);
                }

                ActivityCalories caloriesObj = object.realmGet$calories();
                if (caloriesObj != null) {
                    Long cachecalories = cache.get(caloriesObj);
                    if (cachecalories == null) {
                        cachecalories = com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.insert(realm, caloriesObj, cache);
                    }
                    table.setLink(columnInfo.caloriesColumn, rowIndex, cachecalories, false);
                }

                ActivityNormalSteps normalStepsObj = object.realmGet$normalSteps();
                if (normalStepsObj != null) {
                    Long cachenormalSteps = cache.get(normalStepsObj);
                    if (cachenormalSteps == null) {
                        cachenormalSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.insert(realm, normalStepsObj, cache);
                    }
                    table.setLink(columnInfo.normalStepsColumn, rowIndex, cachenormalSteps, false);
                }

                ActivityJoggingSteps joggingStepsObj = object.realmGet$joggingSteps();
                if (joggingStepsObj != null) {
                    Long cachejoggingSteps = cache.get(joggingStepsObj);
                    if (cachejoggingSteps == null) {
                        cachejoggingSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.insert(realm, joggingStepsObj, cache);
                    }
                    table.setLink(columnInfo.joggingStepsColumn, rowIndex, cachejoggingSteps, false);
                }

                ActivityFastSteps fastStepsObj = object.realmGet$fastSteps();
                if (fastStepsObj != null) {
                    Long cachefastSteps = cache.get(fastStepsObj);
                    if (cachefastSteps == null) {
                        cachefastSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.insert(realm, fastStepsObj, cache);
                    }
                    table.setLink(columnInfo.fastStepsColumn, rowIndex, cachefastSteps, false);
                }
                // From here the scalar and string columns are written exactly as in the
                // single-object insert.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, object.realmGet$updatedTimestamp(), false);
                // A null string is skipped, leaving the new row's column empty.
                String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
                if (realmGet$deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.decisionFlagColumn, rowIndex, object.realmGet$decisionFlag(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.targetStepsColumn, rowIndex, object.realmGet$targetSteps(), false);
                String realmGet$app = object.realmGet$app();
                if (realmGet$app != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
                }
                String realmGet$deviceModel = object.realmGet$deviceModel();
                if (realmGet$deviceModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
                }
                String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
                if (realmGet$deviceSerialID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.targetAchivementRateColumn, rowIndex, object.realmGet$targetAchivementRate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, object.realmGet$transferDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, object.realmGet$isSyncedToGoogleFit(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, object.realmGet$isSyncedToSamsungHealth(), false);
            }
        }
    }

    /**
     * Like insert, but a row with the same startDate is reused and overwritten instead of
     * throwing. Because that row may hold older data, null links and null strings are cleared
     * explicitly instead of being skipped.
     */
    public static long insertOrUpdate(Realm realm, Activity object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Activity.class);
        long tableNativePtr = table.getNativePtr();
        ActivityColumnInfo columnInfo = (ActivityColumnInfo) realm.getSchema().getColumnInfo(Activity.class);
        long pkColumnIndex = columnInfo.startDateColumn;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = object.realmGet$startDate();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
        }
        // Creates a row only when no match was found; an existing row is reused with its index.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
        }
        // Cached before the links are walked, so cycles back to this object reuse its index.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);

        ActivitySteps stepsObj = object.realmGet$steps();
        if (stepsObj != null) {
            Long cachesteps = cache.get(stepsObj);
            if (cachesteps == null) {
                // Nested objects also go through insertOrUpdate, so a linked row with a matching
                // key is overwritten rather than raising.
                cachesteps = com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.insertOrUpdate(realm, stepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.stepsColumn, rowIndex, cachesteps, false);
        } else {
            // An explicit nullify is needed because an existing row may still link to an older
            // object.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.stepsColumn, rowIndex);
        }

        ActivityAerobicSteps aerobicStepsObj = object.realmGet$aerobicSteps();
        if (aerobicStepsObj != null) {
            Long cacheaerobicSteps = cache.get(aerobicStepsObj);
            if (cacheaerobicSteps == null) {
                cacheaerobicSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.insertOrUpdate(realm, aerobicStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.aerobicStepsColumn, rowIndex, cacheaerobicSteps, false);
        } else {
            // Clears an old aerobicSteps link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.aerobicStepsColumn, rowIndex);
        }

        ActivityDistance distanceObj = object.realmGet$distance();
        if (distanceObj != null) {
            Long cachedistance = cache.get(distanceObj);
            if (cachedistance == null) {
                cachedistance = com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.insertOrUpdate(realm, distanceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.distanceColumn, rowIndex, cachedistance, false);
        } else {
            // Clears an old distance link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.distanceColumn, rowIndex);
        }

        ActivityCalories caloriesObj = object.realmGet$calories();
        if (caloriesObj != null) {
            Long cachecalories = cache.get(caloriesObj);
            if (cachecalories == null) {
                cachecalories = com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.insertOrUpdate(realm, caloriesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.caloriesColumn, rowIndex, cachecalories, false);
        } else {
            // Clears an old calories link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.caloriesColumn, rowIndex);
        }

        ActivityNormalSteps normalStepsObj = object.realmGet$normalSteps();
        if (normalStepsObj != null) {
            Long cachenormalSteps = cache.get(normalStepsObj);
            if (cachenormalSteps == null) {
                cachenormalSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.insertOrUpdate(realm, normalStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.normalStepsColumn, rowIndex, cachenormalSteps, false);
        } else {
            // Clears an old normalSteps link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.normalStepsColumn, rowIndex);
        }

        ActivityJoggingSteps joggingStepsObj = object.realmGet$joggingSteps();
        if (joggingStepsObj != null) {
            Long cachejoggingSteps = cache.get(joggingStepsObj);
            if (cachejoggingSteps == null) {
                cachejoggingSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.insertOrUpdate(realm, joggingStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.joggingStepsColumn, rowIndex, cachejoggingSteps, false);
        } else {
            // Clears an old joggingSteps link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.joggingStepsColumn, rowIndex);
        }

        ActivityFastSteps fastStepsObj = object.realmGet$fastSteps();
        if (fastStepsObj != null) {
            Long cachefastSteps = cache.get(fastStepsObj);
            if (cachefastSteps == null) {
                cachefastSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.insertOrUpdate(realm, fastStepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.fastStepsColumn, rowIndex, cachefastSteps, false);
        } else {
            // Clears an old fastSteps link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.fastStepsColumn, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, object.realmGet$updatedTimestamp(), false);
        String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
        } else {
            // Written as null so a value from an earlier write does not remain on the reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.decisionFlagColumn, rowIndex, object.realmGet$decisionFlag(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.targetStepsColumn, rowIndex, object.realmGet$targetSteps(), false);
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
        } else {
            // Null written explicitly for app, for the same reason.
            Table.nativeSetNull(tableNativePtr, columnInfo.appColumn, rowIndex, false);
        }
        String realmGet$deviceModel = object.realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
        } else {
            // Null written explicitly for deviceModel.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, false);
        }
        String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
        } else {
            // Null written explicitly for deviceSerialID.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.targetAchivementRateColumn, rowIndex, object.realmGet$targetAchivementRate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, object.realmGet$transferDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, object.realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, object.realmGet$isSyncedToSamsungHealth(), false);
        // Returns the reused or new row's index.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: setup happens once, cached elements are skipped, and a
     * matching key overwrites the existing row instead of throwing.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Activity.class);
        long tableNativePtr = table.getNativePtr();
        ActivityColumnInfo columnInfo = (ActivityColumnInfo) realm.getSchema().getColumnInfo(Activity.class);
        long pkColumnIndex = columnInfo.startDateColumn;
        Activity object = null;
        while (objects.hasNext()) {
            object = (Activity) objects.next();
            // Skips elements already handled in this batch or through a link.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this file is not rewritten; only its index is cached.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = object.realmGet$startDate();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // New row only on NO_MATCH; otherwise the found row is overwritten below.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumn, rowIndex, object.realmGet$sequenceNumber(), false);

                ActivitySteps stepsObj = object.realmGet$steps();
                if (stepsObj != null) {
                    Long cachesteps = cache.get(stepsObj);
                    if (cachesteps == null) {
                        cachesteps = com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.insertOrUpdate(realm, stepsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.stepsColumn, rowIndex, cachesteps, false);
                } else {
                    // Cleared explicitly because the row may be an existing one with an old link.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.stepsColumn, rowIndex);
                }

                ActivityAerobicSteps aerobicStepsObj = object.realmGet$aerobicSteps();
                if (aerobicStepsObj != null) {
                    Long cacheaerobicSteps = cache.get(aerobicStepsObj);
                    if (cacheaerobicSteps == null) {
                        cacheaerobicSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.insertOrUpdate(realm, aerobicStepsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.aerobicStepsColumn, rowIndex, cacheaerobicSteps, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.aerobicStepsColumn, rowIndex);
                }

                ActivityDistance distanceObj = object.realmGet$distance();
                if (distanceObj != null) {
                    Long cachedistance = cache.get(distanceObj);
                    if (cachedistance == null) {
                        cachedistance = com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.insertOrUpdate(realm, distanceObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.distanceColumn, rowIndex, cachedistance, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.distanceColumn, rowIndex);
                }

                ActivityCalories caloriesObj = object.realmGet$calories();
                if (caloriesObj != null) {
                    Long cachecalories = cache.get(caloriesObj);
                    if (cachecalories == null) {
                        cachecalories = com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.insertOrUpdate(realm, caloriesObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.caloriesColumn, rowIndex, cachecalories, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.caloriesColumn, rowIndex);
                }

                ActivityNormalSteps normalStepsObj = object.realmGet$normalSteps();
                if (normalStepsObj != null) {
                    Long cachenormalSteps = cache.get(normalStepsObj);
                    if (cachenormalSteps == null) {
                        cachenormalSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.insertOrUpdate(realm, normalStepsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.normalStepsColumn, rowIndex, cachenormalSteps, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.normalStepsColumn, rowIndex);
                }

                ActivityJoggingSteps joggingStepsObj = object.realmGet$joggingSteps();
                if (joggingStepsObj != null) {
                    Long cachejoggingSteps = cache.get(joggingStepsObj);
                    if (cachejoggingSteps == null) {
                        cachejoggingSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.insertOrUpdate(realm, joggingStepsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.joggingStepsColumn, rowIndex, cachejoggingSteps, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.joggingStepsColumn, rowIndex);
                }

                ActivityFastSteps fastStepsObj = object.realmGet$fastSteps();
                if (fastStepsObj != null) {
                    Long cachefastSteps = cache.get(fastStepsObj);
                    if (cachefastSteps == null) {
                        cachefastSteps = com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.insertOrUpdate(realm, fastStepsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.fastStepsColumn, rowIndex, cachefastSteps, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.fastStepsColumn, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumn, rowIndex, object.realmGet$updatedTimestamp(), false);
                String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
                if (realmGet$deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
                } else {
                    // Null written explicitly so a reused row does not keep an old name.
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.decisionFlagColumn, rowIndex, object.realmGet$decisionFlag(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.targetStepsColumn, rowIndex, object.realmGet$targetSteps(), false);
                String realmGet$app = object.realmGet$app();
                if (realmGet$app != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appColumn, rowIndex, false);
                }
                String realmGet$deviceModel = object.realmGet$deviceModel();
                if (realmGet$deviceModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, false);
                }
                String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
                if (realmGet$deviceSerialID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.targetAchivementRateColumn, rowIndex, object.realmGet$targetAchivementRate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.transferDateColumn, rowIndex, object.realmGet$transferDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumn, rowIndex, object.realmGet$isSyncedToGoogleFit(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumn, rowIndex, object.realmGet$isSyncedToSamsungHealth(), false);
            }
        }
    }

    /**
     * Builds an unmanaged Activity from a managed one, following links down to maxDepth. Example:
     * with maxDepth 0 the root at depth 0 is copied, but each link call is made with depth 1,
     * which is over the limit, so all seven links come back null. The cache keeps one unmanaged
     * copy per source object, so shared or cyclic links yield shared copies.
     */
    public static Activity createDetachedCopy(Activity realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null input also ends recursion, which is how empty links become null on the copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Activity unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Activity();
            // Recorded with the depth of first arrival, before any field is copied, so a cycle
            // back to this object returns this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object cached at depth 1 and reached again at depth 2 is returned as
                // is, since its links were already copied at least as deep.
                return (Activity)cachedObject.object;
            }
            unmanagedObject = (Activity)cachedObject.object;
            // Reached at a shallower depth than before, so the cached copy is filled again and its
            // links can go further within maxDepth; moving from depth 3 to depth 1 gives two more
            // levels.
            cachedObject.minDepth = currentDepth;
        }
        // Plain field copies; on the unmanaged target these go to the model class's own setters.
        unmanagedObject.realmSet$startDate(realmObject.realmGet$startDate());
        // Each link below is copied at currentDepth + 1, with the same maxDepth and cache as this
        // call.
        unmanagedObject.realmSet$sequenceNumber(realmObject.realmGet$sequenceNumber());

        // Deep copy of steps
        unmanagedObject.realmSet$steps(com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.createDetachedCopy(realmObject.realmGet$steps(), currentDepth + 1, maxDepth, cache));


        // Deep copy of aerobicSteps
        unmanagedObject.realmSet$aerobicSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.createDetachedCopy(realmObject.realmGet$aerobicSteps(), currentDepth + 1, maxDepth, cache));


        // Deep copy of distance
        unmanagedObject.realmSet$distance(com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.createDetachedCopy(realmObject.realmGet$distance(), currentDepth + 1, maxDepth, cache));


        // Deep copy of calories
        unmanagedObject.realmSet$calories(com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.createDetachedCopy(realmObject.realmGet$calories(), currentDepth + 1, maxDepth, cache));


        // Deep copy of normalSteps
        unmanagedObject.realmSet$normalSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.createDetachedCopy(realmObject.realmGet$normalSteps(), currentDepth + 1, maxDepth, cache));


        // Deep copy of joggingSteps
        unmanagedObject.realmSet$joggingSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.createDetachedCopy(realmObject.realmGet$joggingSteps(), currentDepth + 1, maxDepth, cache));


        // Deep copy of fastSteps
        unmanagedObject.realmSet$fastSteps(com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.createDetachedCopy(realmObject.realmGet$fastSteps(), currentDepth + 1, maxDepth, cache));

        // Remaining scalars and strings are copied by value; nullable strings carry null across
        // unchanged.
        unmanagedObject.realmSet$isSynced(realmObject.realmGet$isSynced());
        unmanagedObject.realmSet$updatedTimestamp(realmObject.realmGet$updatedTimestamp());
        unmanagedObject.realmSet$deviceLocalName(realmObject.realmGet$deviceLocalName());
        unmanagedObject.realmSet$decisionFlag(realmObject.realmGet$decisionFlag());
        unmanagedObject.realmSet$targetSteps(realmObject.realmGet$targetSteps());
        unmanagedObject.realmSet$app(realmObject.realmGet$app());
        unmanagedObject.realmSet$deviceModel(realmObject.realmGet$deviceModel());
        unmanagedObject.realmSet$deviceSerialID(realmObject.realmGet$deviceSerialID());
        unmanagedObject.realmSet$timeZone(realmObject.realmGet$timeZone());
        unmanagedObject.realmSet$localTime(realmObject.realmGet$localTime());
        unmanagedObject.realmSet$targetAchivementRate(realmObject.realmGet$targetAchivementRate());
        unmanagedObject.realmSet$timeZoneDevice(realmObject.realmGet$timeZoneDevice());
        unmanagedObject.realmSet$transferDate(realmObject.realmGet$transferDate());
        unmanagedObject.realmSet$userNumberInDevice(realmObject.realmGet$userNumberInDevice());
        unmanagedObject.realmSet$isSyncedToGoogleFit(realmObject.realmGet$isSyncedToGoogleFit());
        unmanagedObject.realmSet$isSyncedToSamsungHealth(realmObject.realmGet$isSyncedToSamsungHealth());
        // The result holds no Realm reference and can be changed without a transaction.
        return unmanagedObject;
    }

    /**
     * Binds a new proxy to row through the thread-local context, using the same set, construct,
     * clear order as copyOrUpdate.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue false with no excluded fields, so the row's stored values stand after
        // construction.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Activity.class), false, Collections.<String>emptyList());
        io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy obj = new io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites the row behind realmObject with every field of newObject in a single builder
     * update, links included. Nested link objects are always handled with update true; within this
     * file the method is only reached from copyOrUpdate with update on.
     */
    static Activity update(Realm realm, ActivityColumnInfo columnInfo, Activity realmObject, Activity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Activity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The same key value the row was found by, so the key column keeps its value.
        builder.addInteger(columnInfo.startDateColumn, newObject.realmGet$startDate());
        builder.addInteger(columnInfo.sequenceNumberColumn, newObject.realmGet$sequenceNumber());

        // Each link is resolved one of three ways: null becomes addNull, a cached managed copy is
        // added directly, and otherwise the nested object goes through its proxy's copyOrUpdate
        // with update true.
        ActivitySteps stepsObj = newObject.realmGet$steps();
        if (stepsObj == null) {
            // addNull clears the link, replacing whatever the row linked to before.
            builder.addNull(columnInfo.stepsColumn);
        } else {
            ActivitySteps cachesteps = (ActivitySteps) cache.get(stepsObj);
            if (cachesteps != null) {
                // A cached managed copy is linked directly, so an object reached twice in one call
                // is written only once.
                builder.addObject(columnInfo.stepsColumn, cachesteps);
            } else {
                builder.addObject(columnInfo.stepsColumn, com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityStepsRealmProxy.ActivityStepsColumnInfo) realm.getSchema().getColumnInfo(ActivitySteps.class), stepsObj, true, cache, flags));
            }
        }

        // Same resolution for aerobicSteps.
        ActivityAerobicSteps aerobicStepsObj = newObject.realmGet$aerobicSteps();
        if (aerobicStepsObj == null) {
            builder.addNull(columnInfo.aerobicStepsColumn);
        } else {
            ActivityAerobicSteps cacheaerobicSteps = (ActivityAerobicSteps) cache.get(aerobicStepsObj);
            if (cacheaerobicSteps != null) {
                builder.addObject(columnInfo.aerobicStepsColumn, cacheaerobicSteps);
            } else {
                builder.addObject(columnInfo.aerobicStepsColumn, com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityAerobicStepsRealmProxy.ActivityAerobicStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityAerobicSteps.class), aerobicStepsObj, true, cache, flags));
            }
        }

        // Same resolution for distance.
        ActivityDistance distanceObj = newObject.realmGet$distance();
        if (distanceObj == null) {
            builder.addNull(columnInfo.distanceColumn);
        } else {
            ActivityDistance cachedistance = (ActivityDistance) cache.get(distanceObj);
            if (cachedistance != null) {
                builder.addObject(columnInfo.distanceColumn, cachedistance);
            } else {
                builder.addObject(columnInfo.distanceColumn, com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityDistanceRealmProxy.ActivityDistanceColumnInfo) realm.getSchema().getColumnInfo(ActivityDistance.class), distanceObj, true, cache, flags));
            }
        }

        // Same resolution for calories.
        ActivityCalories caloriesObj = newObject.realmGet$calories();
        if (caloriesObj == null) {
            builder.addNull(columnInfo.caloriesColumn);
        } else {
            ActivityCalories cachecalories = (ActivityCalories) cache.get(caloriesObj);
            if (cachecalories != null) {
                builder.addObject(columnInfo.caloriesColumn, cachecalories);
            } else {
                builder.addObject(columnInfo.caloriesColumn, com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxy.ActivityCaloriesColumnInfo) realm.getSchema().getColumnInfo(ActivityCalories.class), caloriesObj, true, cache, flags));
            }
        }

        // Same resolution for normalSteps.
        ActivityNormalSteps normalStepsObj = newObject.realmGet$normalSteps();
        if (normalStepsObj == null) {
            builder.addNull(columnInfo.normalStepsColumn);
        } else {
            ActivityNormalSteps cachenormalSteps = (ActivityNormalSteps) cache.get(normalStepsObj);
            if (cachenormalSteps != null) {
                builder.addObject(columnInfo.normalStepsColumn, cachenormalSteps);
            } else {
                builder.addObject(columnInfo.normalStepsColumn, com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityNormalStepsRealmProxy.ActivityNormalStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityNormalSteps.class), normalStepsObj, true, cache, flags));
            }
        }

        // Same resolution for joggingSteps.
        ActivityJoggingSteps joggingStepsObj = newObject.realmGet$joggingSteps();
        if (joggingStepsObj == null) {
            builder.addNull(columnInfo.joggingStepsColumn);
        } else {
            ActivityJoggingSteps cachejoggingSteps = (ActivityJoggingSteps) cache.get(joggingStepsObj);
            if (cachejoggingSteps != null) {
                builder.addObject(columnInfo.joggingStepsColumn, cachejoggingSteps);
            } else {
                builder.addObject(columnInfo.joggingStepsColumn, com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityJoggingStepsRealmProxy.ActivityJoggingStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityJoggingSteps.class), joggingStepsObj, true, cache, flags));
            }
        }

        // Same resolution for fastSteps.
        ActivityFastSteps fastStepsObj = newObject.realmGet$fastSteps();
        if (fastStepsObj == null) {
            builder.addNull(columnInfo.fastStepsColumn);
        } else {
            ActivityFastSteps cachefastSteps = (ActivityFastSteps) cache.get(fastStepsObj);
            if (cachefastSteps != null) {
                builder.addObject(columnInfo.fastStepsColumn, cachefastSteps);
            } else {
                builder.addObject(columnInfo.fastStepsColumn, com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_ActivityFastStepsRealmProxy.ActivityFastStepsColumnInfo) realm.getSchema().getColumnInfo(ActivityFastSteps.class), fastStepsObj, true, cache, flags));
            }
        }
        builder.addBoolean(columnInfo.isSyncedColumn, newObject.realmGet$isSynced());
        builder.addInteger(columnInfo.updatedTimestampColumn, newObject.realmGet$updatedTimestamp());
        // addString receives nullable values directly; a null source string is passed through to
        // the builder as null.
        builder.addString(columnInfo.deviceLocalNameColumn, newObject.realmGet$deviceLocalName());
        builder.addInteger(columnInfo.decisionFlagColumn, newObject.realmGet$decisionFlag());
        builder.addInteger(columnInfo.targetStepsColumn, newObject.realmGet$targetSteps());
        builder.addString(columnInfo.appColumn, newObject.realmGet$app());
        builder.addString(columnInfo.deviceModelColumn, newObject.realmGet$deviceModel());
        builder.addString(columnInfo.deviceSerialIDColumn, newObject.realmGet$deviceSerialID());
        builder.addInteger(columnInfo.timeZoneColumn, newObject.realmGet$timeZone());
        builder.addInteger(columnInfo.localTimeColumn, newObject.realmGet$localTime());
        builder.addFloat(columnInfo.targetAchivementRateColumn, newObject.realmGet$targetAchivementRate());
        builder.addInteger(columnInfo.timeZoneDeviceColumn, newObject.realmGet$timeZoneDevice());
        builder.addInteger(columnInfo.transferDateColumn, newObject.realmGet$transferDate());
        builder.addInteger(columnInfo.userNumberInDeviceColumn, newObject.realmGet$userNumberInDevice());
        builder.addBoolean(columnInfo.isSyncedToGoogleFitColumn, newObject.realmGet$isSyncedToGoogleFit());
        builder.addBoolean(columnInfo.isSyncedToSamsungHealthColumn, newObject.realmGet$isSyncedToSamsungHealth());
        // Applies all buffered values to the existing row; nothing earlier in this method writes
        // to it.
        builder.updateExistingObject();
        // Returns the proxy built in copyOrUpdate, which now reads the updated values.
        return realmObject;
    }

    /**
     * Lists every field in declaration order, for example "Activity =
     * proxy[{startDate:5},{sequenceNumber:1},{steps:ActivitySteps},...]". Links show only their
     * type name or null, never their contents, so printing cannot recurse through link cycles.
     */
    @Override
    public String toString() {
        // Checked first, so no getter is called on an object that is no longer valid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Activity = proxy[");
        {
            stringBuilder.append("{startDate:");
            stringBuilder.append(realmGet$startDate());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{sequenceNumber:");
            stringBuilder.append(realmGet$sequenceNumber());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{steps:");
            // Only the presence of the link is shown; the linked object's fields are not read.
            stringBuilder.append(realmGet$steps() != null ? "ActivitySteps" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{aerobicSteps:");
            stringBuilder.append(realmGet$aerobicSteps() != null ? "ActivityAerobicSteps" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{distance:");
            stringBuilder.append(realmGet$distance() != null ? "ActivityDistance" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{calories:");
            stringBuilder.append(realmGet$calories() != null ? "ActivityCalories" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{normalSteps:");
            stringBuilder.append(realmGet$normalSteps() != null ? "ActivityNormalSteps" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{joggingSteps:");
            stringBuilder.append(realmGet$joggingSteps() != null ? "ActivityJoggingSteps" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{fastSteps:");
            stringBuilder.append(realmGet$fastSteps() != null ? "ActivityFastSteps" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{isSynced:");
            stringBuilder.append(realmGet$isSynced());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{updatedTimestamp:");
            stringBuilder.append(realmGet$updatedTimestamp());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{deviceLocalName:");
            // The getter runs twice here, and both calls read the same row.
            stringBuilder.append(realmGet$deviceLocalName() != null ? realmGet$deviceLocalName() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{decisionFlag:");
            stringBuilder.append(realmGet$decisionFlag());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{targetSteps:");
            stringBuilder.append(realmGet$targetSteps());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{app:");
            stringBuilder.append(realmGet$app() != null ? realmGet$app() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{deviceModel:");
            stringBuilder.append(realmGet$deviceModel() != null ? realmGet$deviceModel() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{deviceSerialID:");
            stringBuilder.append(realmGet$deviceSerialID() != null ? realmGet$deviceSerialID() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{timeZone:");
            stringBuilder.append(realmGet$timeZone());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{localTime:");
            stringBuilder.append(realmGet$localTime());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{targetAchivementRate:");
            stringBuilder.append(realmGet$targetAchivementRate());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{timeZoneDevice:");
            stringBuilder.append(realmGet$timeZoneDevice());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{transferDate:");
            stringBuilder.append(realmGet$transferDate());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{userNumberInDevice:");
            stringBuilder.append(realmGet$userNumberInDevice());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{isSyncedToGoogleFit:");
            stringBuilder.append(realmGet$isSyncedToGoogleFit());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{isSyncedToSamsungHealth:");
            stringBuilder.append(realmGet$isSyncedToSamsungHealth());
            stringBuilder.append("}");
        }
        // Closes the bracket opened by the "Activity = proxy[" prefix.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy's state so the static methods can reach the Realm and row of any proxy
     * passed to them.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines Realm path, table name and row index with the 17/31 scheme, so two proxies for the
     * same row hash alike, in agreement with equals. Field values are not used, and the hash
     * follows the row index.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves: index 5 contributes 5, and
        // 4294967297 (2^32 + 1) contributes 0, because both halves are 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Compares row identity, not field values. Two proxies are equal when they share the exact
     * class, Realm path, table name and row index; two rows holding the same fields at different
     * indexes are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Exact class match, so a plain unmanaged Activity never equals a proxy, even with
        // identical fields.
        if (getClass() != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy aActivity = (com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aActivity.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely; two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aActivity.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index decides last, after path and table name already match.
        if (proxyState.getRow$realm().getIndex() != aActivity.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
