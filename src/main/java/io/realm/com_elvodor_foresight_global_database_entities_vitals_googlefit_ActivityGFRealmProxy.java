/*
 * Maps the ActivityGF entity onto a Realm table named ActivityModelGF with twenty columns: a
 * startDate primary key, a sequence number, links to one steps, one distance and one calories
 * entity, and plain numbers, a flag and strings. A managed instance reads and writes those columns
 * through its row, using the column indices held in ActivityGFColumnInfo, and checks the Realm
 * instance before each access. Static helpers turn JSON objects, JSON streams and unmanaged
 * ActivityGF instances into rows. They either create a row, update the row that already holds the
 * same startDate, or write raw table cells; createDetachedCopy turns a row back into an unmanaged
 * object. Each helper passes its identity cache to the matching helper of the three linked entity
 * proxies, so an object reached twice maps to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF;
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF;
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF;
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of ActivityGF whose overridden accessors send every field to proxyState instead of to
 * Java fields. Every construction shown in this class first fills the thread-local object context
 * with the realm, row and column info that realm$injectObjectContext reads.
 */
public class com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy extends ActivityGF
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxyInterface {

    /**
     * Holds the column index of each persisted field in the ActivityModelGF table. The indices are
     * read once from the live schema, so accessors never look a column up by name.
     */
    static final class ActivityGFColumnInfo extends ColumnInfo {
        /**
         * Column of the primary key; copyOrUpdate, the insert methods and the JSON import search
         * this column to find an existing row.
         */
        long startDateIndex;
        long sequenceNumberIndex;
        long stepsIndex;
        long distanceIndex;
        long caloriesIndex;
        long isSyncedIndex;
        long updatedTimestampIndex;
        long deviceLocalNameIndex;
        long decisionFlagIndex;
        long targetStepsIndex;
        long deviceModelIndex;
        long deviceSerialIDIndex;
        long timeZoneIndex;
        long localTimeIndex;
        long timeZoneDeviceIndex;
        long transferDateIndex;
        long targetAchivementRateIndex;
        long userNumberInDeviceIndex;
        long dataSourceIndex;
        long appDataIndex;
        /**
         * Highest column index in the table's schema; copy and update pass it to OsObjectBuilder
         * when they assemble a row's cells.
         */
        long maxColumnIndexValue;

        /**
         * The 20 passed to super matches the twenty addColumnDetails calls below, so a new field
         * needs both raised. The schema is looked up as ActivityModelGF rather than by the Java
         * class name, which must stay in step with getSimpleClassName and
         * createExpectedObjectSchemaInfo.
         */
        ActivityGFColumnInfo(OsSchemaInfo schemaInfo) {
            super(20);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ActivityModelGF");
            // Each call pairs the Java field name with the stored column name and returns that
            // column's index; the two names are identical for every field here.
            this.startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.sequenceNumberIndex = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.stepsIndex = addColumnDetails("steps", "steps", objectSchemaInfo);
            this.distanceIndex = addColumnDetails("distance", "distance", objectSchemaInfo);
            this.caloriesIndex = addColumnDetails("calories", "calories", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.updatedTimestampIndex = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.deviceLocalNameIndex = addColumnDetails("deviceLocalName", "deviceLocalName", objectSchemaInfo);
            this.decisionFlagIndex = addColumnDetails("decisionFlag", "decisionFlag", objectSchemaInfo);
            this.targetStepsIndex = addColumnDetails("targetSteps", "targetSteps", objectSchemaInfo);
            this.deviceModelIndex = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
            this.deviceSerialIDIndex = addColumnDetails("deviceSerialID", "deviceSerialID", objectSchemaInfo);
            this.timeZoneIndex = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.localTimeIndex = addColumnDetails("localTime", "localTime", objectSchemaInfo);
            this.timeZoneDeviceIndex = addColumnDetails("timeZoneDevice", "timeZoneDevice", objectSchemaInfo);
            this.transferDateIndex = addColumnDetails("transferDate", "transferDate", objectSchemaInfo);
            this.targetAchivementRateIndex = addColumnDetails("targetAchivementRate", "targetAchivementRate", objectSchemaInfo);
            this.userNumberInDeviceIndex = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
            this.dataSourceIndex = addColumnDetails("dataSource", "dataSource", objectSchemaInfo);
            this.appDataIndex = addColumnDetails("appData", "appData", objectSchemaInfo);
            // Taken from the schema after all columns are registered, so it reflects the table as
            // opened, not only the fields listed above.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ActivityGFColumnInfo src = (ActivityGFColumnInfo) rawSrc;
            final ActivityGFColumnInfo dst = (ActivityGFColumnInfo) rawDst;
            dst.startDateIndex = src.startDateIndex;
            dst.sequenceNumberIndex = src.sequenceNumberIndex;
            dst.stepsIndex = src.stepsIndex;
            dst.distanceIndex = src.distanceIndex;
            dst.caloriesIndex = src.caloriesIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.updatedTimestampIndex = src.updatedTimestampIndex;
            dst.deviceLocalNameIndex = src.deviceLocalNameIndex;
            dst.decisionFlagIndex = src.decisionFlagIndex;
            dst.targetStepsIndex = src.targetStepsIndex;
            dst.deviceModelIndex = src.deviceModelIndex;
            dst.deviceSerialIDIndex = src.deviceSerialIDIndex;
            dst.timeZoneIndex = src.timeZoneIndex;
            dst.localTimeIndex = src.localTimeIndex;
            dst.timeZoneDeviceIndex = src.timeZoneDeviceIndex;
            dst.transferDateIndex = src.transferDateIndex;
            dst.targetAchivementRateIndex = src.targetAchivementRateIndex;
            dst.userNumberInDeviceIndex = src.userNumberInDeviceIndex;
            dst.dataSourceIndex = src.dataSourceIndex;
            dst.appDataIndex = src.appDataIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor dereferences
     * proxyState, so none may be called before injection.
     */
    private ActivityGFColumnInfo columnInfo;
    private ProxyState<ActivityGF> proxyState;

    /**
     * Calls setConstructionFinished on proxyState, so proxyState must already be set by
     * realm$injectObjectContext from the filled object context before this body runs, or this line
     * throws NullPointerException. Once it returns, setters take the post-construction path.
     */
    com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the existing binding alone, so the row chosen at construction
        // cannot be swapped later.
        if (this.proxyState != null) {
            return;
        }

        // Reads the context for the current thread only; callers set it immediately before
        // constructing and clear it right after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ActivityGFColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ActivityGF>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue and excludeFields are consulted only by the setters'
        // construction-time branch, so they decide which field defaults reach the new row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$startDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.startDateIndex);
    }

    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is only written when the object is created.
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // Because checkIfValid runs first, an unusable Realm instance is reported instead of
            // this message.
            throw new RealmException("Primary key field 'startDate' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$sequenceNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.sequenceNumberIndex);
    }

    @Override
    public void realmSet$sequenceNumber(long value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, as newProxyInstance and copyOrUpdate set it, values
            // assigned during construction never reach a row that already holds data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Writes by table and row index, since the row object itself is still being set up.
            row.getTable().setLong(columnInfo.sequenceNumberIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.sequenceNumberIndex, value);
        }
    }

    @Override
    public ActivityStepsGF realmGet$steps() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.stepsIndex)) {
            return null;
        }
        // getLink yields the target row's index in the ActivityStepsGF table, which realm.get
        // wraps in a proxy of that class.
        return proxyState.getRealm$realm().get(ActivityStepsGF.class, proxyState.getRow$realm().getLink(columnInfo.stepsIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$steps(ActivityStepsGF value) {
        if (proxyState.isUnderConstruction()) {
            // The default-value gate runs before the excluded-fields check, so with defaults off
            // nothing below runs at all.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A link listed in excludeFields is skipped during construction.
            // createOrUpdateUsingJsonObject lists a link there when the JSON carries it, because
            // the JSON value is set later.
            if (!proxyState.getExcludeFields$realm().contains("steps")) {
                // A link needs a target row index, so an unmanaged target is first copied into
                // this Realm and the managed copy is linked; the caller's own instance stays
                // unmanaged.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.stepsIndex);
                } else {
                    // checkValidObject vets the target before its row index is read for the link.
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.stepsIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
                }
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // No copyToRealm happens in this branch, so a plain unmanaged ActivityStepsGF reaches
            // checkValidObject as it is.
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.stepsIndex);
            } else {
                proxyState.checkValidObject(value);
                // Stores only the target's row index in the steps column; the linked object's
                // fields are untouched.
                proxyState.getRow$realm().setLink(columnInfo.stepsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public ActivityDistanceGF realmGet$distance() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.distanceIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityDistanceGF.class, proxyState.getRow$realm().getLink(columnInfo.distanceIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$distance(ActivityDistanceGF value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("distance")) {
                // As with steps, an unmanaged distance value is copied into the Realm before it is
                // linked during construction.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.distanceIndex);
                } else {
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.distanceIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
                }
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.distanceIndex);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.distanceIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public ActivityCaloriesGF realmGet$calories() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.caloriesIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ActivityCaloriesGF.class, proxyState.getRow$realm().getLink(columnInfo.caloriesIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$calories(ActivityCaloriesGF value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (!proxyState.getExcludeFields$realm().contains("calories")) {
                // As with steps, an unmanaged calories value is copied into the Realm before it is
                // linked during construction.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.caloriesIndex);
                } else {
                    proxyState.checkValidObject(value);
                    row.getTable().setLink(columnInfo.caloriesIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
                }
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.caloriesIndex);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow$realm().setLink(columnInfo.caloriesIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isSynced() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isSyncedIndex);
    }

    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isSyncedIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isSyncedIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$updatedTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.updatedTimestampIndex);
    }

    @Override
    public void realmSet$updatedTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updatedTimestampIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.updatedTimestampIndex, value);
        }
    }

    @Override
    public String realmGet$deviceLocalName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceLocalNameIndex);
    }

    @Override
    public void realmSet$deviceLocalName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Null during construction is written with the same trailing true flag as the
                // other construction-time writes.
                row.getTable().setNull(columnInfo.deviceLocalNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deviceLocalNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.deviceLocalNameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.deviceLocalNameIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$decisionFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.decisionFlagIndex);
    }

    @Override
    public void realmSet$decisionFlag(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.decisionFlagIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.decisionFlagIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$targetSteps() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.targetStepsIndex);
    }

    @Override
    public void realmSet$targetSteps(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.targetStepsIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.targetStepsIndex, value);
        }
    }

    @Override
    public String realmGet$deviceModel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceModelIndex);
    }

    @Override
    public void realmSet$deviceModel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceModelIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deviceModelIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.deviceModelIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.deviceModelIndex, value);
            }
        }
    }

    @Override
    public String realmGet$deviceSerialID() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceSerialIDIndex);
    }

    @Override
    public void realmSet$deviceSerialID(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.deviceSerialIDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.deviceSerialIDIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.deviceSerialIDIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.deviceSerialIDIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$timeZone() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeZoneIndex);
    }

    @Override
    public void realmSet$timeZone(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeZoneIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.timeZoneIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$localTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.localTimeIndex);
    }

    @Override
    public void realmSet$localTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.localTimeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.localTimeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$timeZoneDevice() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.timeZoneDeviceIndex);
    }

    @Override
    public void realmSet$timeZoneDevice(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timeZoneDeviceIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.timeZoneDeviceIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$transferDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.transferDateIndex);
    }

    @Override
    public void realmSet$transferDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.transferDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.transferDateIndex, value);
        }
    }

    @Override
    public float realmGet$targetAchivementRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.targetAchivementRateIndex);
    }

    @Override
    public void realmSet$targetAchivementRate(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.targetAchivementRateIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setFloat(columnInfo.targetAchivementRateIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$userNumberInDevice() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.userNumberInDeviceIndex);
    }

    @Override
    public void realmSet$userNumberInDevice(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userNumberInDeviceIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.userNumberInDeviceIndex, value);
        }
    }

    @Override
    public String realmGet$dataSource() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dataSourceIndex);
    }

    @Override
    public void realmSet$dataSource(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dataSourceIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dataSourceIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.dataSourceIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.dataSourceIndex, value);
            }
        }
    }

    @Override
    public String realmGet$appData() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appDataIndex);
    }

    @Override
    public void realmSet$appData(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appDataIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appDataIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.appDataIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.appDataIndex, value);
            }
        }
    }

    /**
     * Returns the shared schema built at class load rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh column-info object on each call, reading indices from the given schema.
     */
    public static ActivityGFColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ActivityGFColumnInfo(schemaInfo);
    }

    /**
     * Returns the table's class name, which differs from the Java class name ActivityGF.
     */
    public static String getSimpleClassName() {
        return "ActivityModelGF";
    }

    /**
     * Declares the schema that the Realm table is expected to have: names, types, key, index and
     * nullability for each column.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 20 is the count of persisted properties added below and 0 the count of computed ones; a
        // new field must raise the first number.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ActivityModelGF", 20, 0);
        // The only primary-key and indexed column. Being required, it can never hold null.
        builder.addPersistedProperty("startDate", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED);
        // Every non-string scalar below is REQUIRED, matching the primitive Java types whose
        // setters never write null.
        builder.addPersistedProperty("sequenceNumber", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // Link properties carry no required flag and hold either a target row or nothing; the last
        // argument names the target class.
        builder.addPersistedLinkProperty("steps", RealmFieldType.OBJECT, "ActivityStepsGF");
        builder.addPersistedLinkProperty("distance", RealmFieldType.OBJECT, "ActivityDistanceGF");
        builder.addPersistedLinkProperty("calories", RealmFieldType.OBJECT, "ActivityCaloriesGF");
        builder.addPersistedProperty("isSynced", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("updatedTimestamp", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // String columns are not REQUIRED, which is why the string setters and insertOrUpdate can
        // write null into them.
        builder.addPersistedProperty("deviceLocalName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("decisionFlag", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("targetSteps", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("deviceModel", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("deviceSerialID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("timeZone", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("localTime", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("timeZoneDevice", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("transferDate", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // The only float column in the schema.
        builder.addPersistedProperty("targetAchivementRate", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("userNumberInDevice", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("dataSource", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("appData", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Creates a managed proxy bound to the given realm and row.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The context is filled before the constructor runs, because injection reads from it, and
        // cleared right after, so a later construction on this thread cannot pick up this row.
        // Passing false for acceptDefaultValue drops any values assigned during construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, realm.getSchema().getColumnInfo(ActivityGF.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy obj = new com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy();
        context.clear();
        return obj;
    }

    /**
     * Returns a managed ActivityGF holding the JSON values. With update true and a row already
     * holding the JSON startDate, that row is changed. Otherwise a row is created, and a missing
     * startDate key throws IllegalArgumentException.
     */
    public static ActivityGF createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {

        // Capacity 3 covers the three link fields, the only names ever added.
        final List<String> excludeFields = new ArrayList<>(3);
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy obj = null;
        // Only the update path searches for an existing row; with update false the method always
        // creates one.
        if (update) {
            Table table = realm.getTable(ActivityGF.class);
            ActivityGFColumnInfo columnInfo = (ActivityGFColumnInfo) realm.getSchema().getColumnInfo(ActivityGF.class);
            long pkColumnIndex = columnInfo.startDateIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key skips the search, leaving NO_MATCH, so control falls through to the
            // creation path below.
            if (!json.isNull("startDate")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("startDate"));
            }
            // The try/finally clears the context even if construction throws, so a stale row
            // cannot reach the next proxy built on this thread.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ActivityGF.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Reached when update is false, the key was null, or no row matched the key.
        if (obj == null) {
            // Links present in the JSON are excluded from construction-time defaults, because the
            // JSON value assigned below replaces them.
            if (json.has("steps")) {
                excludeFields.add("steps");
            }
            if (json.has("distance")) {
                excludeFields.add("distance");
            }
            if (json.has("calories")) {
                excludeFields.add("calories");
            }
            // The key must appear in the JSON, though it may be null; the value goes to row
            // creation because realmSet$startDate ignores it later.
            if (json.has("startDate")) {
                if (json.isNull("startDate")) {
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy) realm.createObjectInternal(ActivityGF.class, null, true, excludeFields);
                } else {
                    // For example {"startDate": 1500} creates a row keyed 1500 before any other
                    // field is written.
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy) realm.createObjectInternal(ActivityGF.class, json.getLong("startDate"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
            }
        }

        // Each field follows one rule: an absent key leaves the row as it is, null is rejected for
        // required columns, and any other value goes through the proxy's setter.
        if (json.has("sequenceNumber")) {
            if (json.isNull("sequenceNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            } else {
                // Setters run after construction has finished, so each value goes straight to the
                // row.
                obj.realmSet$sequenceNumber((long) json.getLong("sequenceNumber"));
            }
        }
        // A JSON null clears the link. An object is created or updated through the ActivityStepsGF
        // proxy with the same update flag, then linked.
        if (json.has("steps")) {
            if (json.isNull("steps")) {
                obj.realmSet$steps(null);
            } else {
                // Nested imports run before the link is set, so the target already has a managed
                // row when realmSet$steps reads its index.
                ActivityStepsGF stepsObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("steps"), update);
                obj.realmSet$steps(stepsObj);
            }
        }
        // Same handling as steps, delegating to the ActivityDistanceGF proxy.
        if (json.has("distance")) {
            if (json.isNull("distance")) {
                obj.realmSet$distance(null);
            } else {
                ActivityDistanceGF distanceObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("distance"), update);
                obj.realmSet$distance(distanceObj);
            }
        }
        // Same handling as steps, delegating to the ActivityCaloriesGF proxy.
        if (json.has("calories")) {
            if (json.isNull("calories")) {
                obj.realmSet$calories(null);
            } else {
                ActivityCaloriesGF caloriesObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("calories"), update);
                obj.realmSet$calories(caloriesObj);
            }
        }
        // Required column, so null is rejected and an absent key keeps the current value.
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                obj.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        // Required column; null throws, an absent key changes nothing.
        if (json.has("updatedTimestamp")) {
            if (json.isNull("updatedTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
            } else {
                obj.realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
            }
        }
        // Nullable column, so a JSON null clears the cell instead of throwing.
        if (json.has("deviceLocalName")) {
            if (json.isNull("deviceLocalName")) {
                obj.realmSet$deviceLocalName(null);
            } else {
                obj.realmSet$deviceLocalName((String) json.getString("deviceLocalName"));
            }
        }
        // getInt reads the number as an int before it is widened again by realmSet$decisionFlag.
        if (json.has("decisionFlag")) {
            if (json.isNull("decisionFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'decisionFlag' to null.");
            } else {
                obj.realmSet$decisionFlag((int) json.getInt("decisionFlag"));
            }
        }
        if (json.has("targetSteps")) {
            if (json.isNull("targetSteps")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'targetSteps' to null.");
            } else {
                obj.realmSet$targetSteps((long) json.getLong("targetSteps"));
            }
        }
        if (json.has("deviceModel")) {
            if (json.isNull("deviceModel")) {
                obj.realmSet$deviceModel(null);
            } else {
                obj.realmSet$deviceModel((String) json.getString("deviceModel"));
            }
        }
        if (json.has("deviceSerialID")) {
            if (json.isNull("deviceSerialID")) {
                obj.realmSet$deviceSerialID(null);
            } else {
                obj.realmSet$deviceSerialID((String) json.getString("deviceSerialID"));
            }
        }
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
            } else {
                obj.realmSet$timeZone((long) json.getLong("timeZone"));
            }
        }
        if (json.has("localTime")) {
            if (json.isNull("localTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'localTime' to null.");
            } else {
                obj.realmSet$localTime((long) json.getLong("localTime"));
            }
        }
        if (json.has("timeZoneDevice")) {
            if (json.isNull("timeZoneDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneDevice' to null.");
            } else {
                obj.realmSet$timeZoneDevice((long) json.getLong("timeZoneDevice"));
            }
        }
        if (json.has("transferDate")) {
            if (json.isNull("transferDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
            } else {
                obj.realmSet$transferDate((long) json.getLong("transferDate"));
            }
        }
        // getDouble returns a double that is narrowed to float here, so for example 0.1 is stored
        // as the nearest float, not the exact double.
        if (json.has("targetAchivementRate")) {
            if (json.isNull("targetAchivementRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'targetAchivementRate' to null.");
            } else {
                obj.realmSet$targetAchivementRate((float) json.getDouble("targetAchivementRate"));
            }
        }
        // Read with getInt, so the value reaching the column is the int JSONObject produced.
        if (json.has("userNumberInDevice")) {
            if (json.isNull("userNumberInDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
            } else {
                obj.realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
            }
        }
        if (json.has("dataSource")) {
            if (json.isNull("dataSource")) {
                obj.realmSet$dataSource(null);
            } else {
                obj.realmSet$dataSource((String) json.getString("dataSource"));
            }
        }
        if (json.has("appData")) {
            if (json.isNull("appData")) {
                obj.realmSet$appData(null);
            } else {
                obj.realmSet$appData((String) json.getString("appData"));
            }
        }
        // On the update path this is the proxy on the pre-existing row; otherwise it is the proxy
        // created above.
        return obj;
    }

    @SuppressWarnings("cast")
    public static ActivityGF createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain unmanaged instance, so the setters below are ActivityGF's own and write Java
        // fields, not rows.
        ActivityGF obj = new ActivityGF();
        reader.beginObject();
        boolean hasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("startDate")) {
                // The null token is consumed before throwing, so the reader sits past the value;
                // the object itself is left unfinished.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                } else {
                    obj.realmSet$startDate((long) reader.nextLong());
                }
                // Set only after a non-null value is read, so a null key always throws at the
                // branch above instead.
                hasPrimaryKey = true;
            } else if (name.equals("sequenceNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
                } else {
                    obj.realmSet$sequenceNumber((long) reader.nextLong());
                }
            } else if (name.equals("steps")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$steps(null);
                } else {
                    // The nested helper reads the whole nested object from the same reader,
                    // leaving it at the next name of this object.
                    ActivityStepsGF stepsObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$steps(stepsObj);
                }
            } else if (name.equals("distance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$distance(null);
                } else {
                    ActivityDistanceGF distanceObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$distance(distanceObj);
                }
            } else if (name.equals("calories")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$calories(null);
                } else {
                    ActivityCaloriesGF caloriesObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$calories(caloriesObj);
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                } else {
                    obj.realmSet$isSynced((boolean) reader.nextBoolean());
                }
            } else if (name.equals("updatedTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
                } else {
                    obj.realmSet$updatedTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("deviceLocalName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceLocalName(null);
                } else {
                    obj.realmSet$deviceLocalName((String) reader.nextString());
                }
            } else if (name.equals("decisionFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'decisionFlag' to null.");
                } else {
                    obj.realmSet$decisionFlag((int) reader.nextInt());
                }
            } else if (name.equals("targetSteps")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'targetSteps' to null.");
                } else {
                    obj.realmSet$targetSteps((long) reader.nextLong());
                }
            } else if (name.equals("deviceModel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceModel(null);
                } else {
                    obj.realmSet$deviceModel((String) reader.nextString());
                }
            } else if (name.equals("deviceSerialID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceSerialID(null);
                } else {
                    obj.realmSet$deviceSerialID((String) reader.nextString());
                }
            } else if (name.equals("timeZone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
                } else {
                    obj.realmSet$timeZone((long) reader.nextLong());
                }
            } else if (name.equals("localTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'localTime' to null.");
                } else {
                    obj.realmSet$localTime((long) reader.nextLong());
                }
            } else if (name.equals("timeZoneDevice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneDevice' to null.");
                } else {
                    obj.realmSet$timeZoneDevice((long) reader.nextLong());
                }
            } else if (name.equals("transferDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'transferDate' to null.");
                } else {
                    obj.realmSet$transferDate((long) reader.nextLong());
                }
            } else if (name.equals("targetAchivementRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'targetAchivementRate' to null.");
                } else {
                    obj.realmSet$targetAchivementRate((float) reader.nextDouble());
                }
            } else if (name.equals("userNumberInDevice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
                } else {
                    obj.realmSet$userNumberInDevice((int) reader.nextInt());
                }
            } else if (name.equals("dataSource")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$dataSource(null);
                } else {
                    obj.realmSet$dataSource((String) reader.nextString());
                }
            } else if (name.equals("appData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$appData(null);
                } else {
                    obj.realmSet$appData((String) reader.nextString());
                }
            } else {
                // Unrecognised names have their values skipped, so extra JSON fields are ignored
                // rather than rejected.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check happens only after the whole object is consumed, so a missing startDate is
        // reported after any other field errors.
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
        }
        // The unmanaged object, with any nested objects it links to, is handed to copyToRealm, and
        // that result is returned.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the managed counterpart of object. An object already managed by this Realm path
     * comes back unchanged, one from another thread is rejected, a previously handled object
     * returns its cached result, and otherwise the row is updated or copied.
     */
    public static ActivityGF copyOrUpdate(Realm realm, ActivityGFColumnInfo columnInfo, ActivityGF object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Only managed objects carry a realm; unmanaged ones skip straight to the cache
            // lookup.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so an object from another thread fails
                // even when both instances open the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file on the same thread means the object is already in this Realm, so
                // nothing is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed proxies made earlier in the same operation,
        // which keeps shared or circular links from producing duplicates.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ActivityGF) cachedRealmObject;
        }

        ActivityGF realmObject = null;
        boolean canUpdate = update;
        // With update true, the source's startDate is searched in the key column; a miss switches
        // to a plain copy.
        if (canUpdate) {
            Table table = realm.getTable(ActivityGF.class);
            long pkColumnIndex = columnInfo.startDateIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$startDate());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Defaults are off for this proxy, so the existing row's values stay until
                    // update writes over them.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy();
                    // The cache entry goes in before update runs, so a link that leads back to
                    // this object resolves to the same row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate is true only when update was requested and a row with the key exists;
        // realmObject is non-null exactly in that case.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an unmanaged or foreign object. Plain fields go through
     * OsObjectBuilder in one step, and each link is then resolved to a managed target and set on
     * the new proxy.
     */
    public static ActivityGF copy(Realm realm, ActivityGFColumnInfo columnInfo, ActivityGF newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source already copied during this operation returns its earlier copy.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ActivityGF) cachedRealmObject;
        }

        ActivityGF realmObjectSource = newObject;

        Table table = realm.getTable(ActivityGF.class);
        // The builder gathers cell values by column index and creates the row only when
        // createNewObject is called.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Plain fields are written first; links are set on the new proxy afterwards.
        builder.addInteger(columnInfo.startDateIndex, realmObjectSource.realmGet$startDate());
        builder.addInteger(columnInfo.sequenceNumberIndex, realmObjectSource.realmGet$sequenceNumber());
        builder.addBoolean(columnInfo.isSyncedIndex, realmObjectSource.realmGet$isSynced());
        builder.addInteger(columnInfo.updatedTimestampIndex, realmObjectSource.realmGet$updatedTimestamp());
        builder.addString(columnInfo.deviceLocalNameIndex, realmObjectSource.realmGet$deviceLocalName());
        builder.addInteger(columnInfo.decisionFlagIndex, realmObjectSource.realmGet$decisionFlag());
        builder.addInteger(columnInfo.targetStepsIndex, realmObjectSource.realmGet$targetSteps());
        builder.addString(columnInfo.deviceModelIndex, realmObjectSource.realmGet$deviceModel());
        builder.addString(columnInfo.deviceSerialIDIndex, realmObjectSource.realmGet$deviceSerialID());
        builder.addInteger(columnInfo.timeZoneIndex, realmObjectSource.realmGet$timeZone());
        builder.addInteger(columnInfo.localTimeIndex, realmObjectSource.realmGet$localTime());
        builder.addInteger(columnInfo.timeZoneDeviceIndex, realmObjectSource.realmGet$timeZoneDevice());
        builder.addInteger(columnInfo.transferDateIndex, realmObjectSource.realmGet$transferDate());
        builder.addFloat(columnInfo.targetAchivementRateIndex, realmObjectSource.realmGet$targetAchivementRate());
        builder.addInteger(columnInfo.userNumberInDeviceIndex, realmObjectSource.realmGet$userNumberInDevice());
        builder.addString(columnInfo.dataSourceIndex, realmObjectSource.realmGet$dataSource());
        builder.addString(columnInfo.appDataIndex, realmObjectSource.realmGet$appData());

        // createNewObject returns the new row, and newProxyInstance binds a proxy to it with
        // construction-time defaults disabled.
        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached before any link is followed, so a cycle back to newObject finds this copy instead
        // of copying again.
        cache.put(newObject, realmObjectCopy);

        // Each link is null, an already-handled target from the cache, or a target passed through
        // the linked proxy's copyOrUpdate with the caller's update flag.
        ActivityStepsGF stepsObj = realmObjectSource.realmGet$steps();
        if (stepsObj == null) {
            // The new proxy has finished construction, so setting null clears the link column
            // directly.
            realmObjectCopy.realmSet$steps(null);
        } else {
            ActivityStepsGF cachesteps = (ActivityStepsGF) cache.get(stepsObj);
            if (cachesteps != null) {
                realmObjectCopy.realmSet$steps(cachesteps);
            } else {
                realmObjectCopy.realmSet$steps(com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.ActivityStepsGFColumnInfo) realm.getSchema().getColumnInfo(ActivityStepsGF.class), stepsObj, update, cache, flags));
            }
        }

        // Same resolution as steps, using the ActivityDistanceGF proxy.
        ActivityDistanceGF distanceObj = realmObjectSource.realmGet$distance();
        if (distanceObj == null) {
            realmObjectCopy.realmSet$distance(null);
        } else {
            ActivityDistanceGF cachedistance = (ActivityDistanceGF) cache.get(distanceObj);
            if (cachedistance != null) {
                realmObjectCopy.realmSet$distance(cachedistance);
            } else {
                realmObjectCopy.realmSet$distance(com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.ActivityDistanceGFColumnInfo) realm.getSchema().getColumnInfo(ActivityDistanceGF.class), distanceObj, update, cache, flags));
            }
        }

        // Same resolution as steps, using the ActivityCaloriesGF proxy.
        ActivityCaloriesGF caloriesObj = realmObjectSource.realmGet$calories();
        if (caloriesObj == null) {
            realmObjectCopy.realmSet$calories(null);
        } else {
            ActivityCaloriesGF cachecalories = (ActivityCaloriesGF) cache.get(caloriesObj);
            if (cachecalories != null) {
                realmObjectCopy.realmSet$calories(cachecalories);
            } else {
                realmObjectCopy.realmSet$calories(com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.ActivityCaloriesGFColumnInfo) realm.getSchema().getColumnInfo(ActivityCaloriesGF.class), caloriesObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object as a new row using raw table calls and returns the row index; no proxy is
     * built for it. A startDate already present in the table throws through
     * throwDuplicatePrimaryKeyException.
     */
    public static long insert(Realm realm, ActivityGF object, Map<RealmModel, Long> cache) {
        // An object already managed by this Realm path gets its own row index back with nothing
        // written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ActivityGF.class);
        // The native table pointer lets the static Table calls below write cells without a Table
        // object for each call.
        long tableNativePtr = table.getNativePtr();
        ActivityGFColumnInfo columnInfo = (ActivityGFColumnInfo) realm.getSchema().getColumnInfo(ActivityGF.class);
        long pkColumnIndex = columnInfo.startDateIndex;
        // Boxing the primitive key yields a non-null Long, so the lookup below runs for every
        // object.
        Long primaryKeyValue = object.realmGet$startDate();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey makes the row with the key already set and returns its
            // index.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are followed, so a link chain that returns to this object reuses
        // this row index.
        cache.put(object, rowIndex);
        long sequenceNumberIndex = columnInfo.sequenceNumberIndex;
        Table.nativeSetLong(tableNativePtr, sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

        // A null link is skipped rather than cleared, since this is a newly made row.
        ActivityStepsGF stepsObj = object.realmGet$steps();
        if (stepsObj != null) {
            // The cache holds row indices here, not proxies; a target already written in this
            // operation is linked by its cached index.
            Long cachestepsObj = cache.get(stepsObj);
            if (cachestepsObj == null) {
                cachestepsObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.insert(realm, stepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.stepsIndex, rowIndex, cachestepsObj, false);
        }

        ActivityDistanceGF distanceObj = object.realmGet$distance();
        if (distanceObj != null) {
            Long cachedistanceObj = cache.get(distanceObj);
            if (cachedistanceObj == null) {
                cachedistanceObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.insert(realm, distanceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.distanceIndex, rowIndex, cachedistanceObj, false);
        }

        ActivityCaloriesGF caloriesObj = object.realmGet$calories();
        if (caloriesObj != null) {
            Long cachecaloriesObj = cache.get(caloriesObj);
            if (cachecaloriesObj == null) {
                cachecaloriesObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.insert(realm, caloriesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.caloriesIndex, rowIndex, cachecaloriesObj, false);
        }

        long isSyncedIndex = columnInfo.isSyncedIndex;
        // Every write below passes false as its last flag, while construction-time setters pass
        // true.
        Table.nativeSetBoolean(tableNativePtr, isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        long updatedTimestampIndex = columnInfo.updatedTimestampIndex;
        Table.nativeSetLong(tableNativePtr, updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
        long deviceLocalNameIndex = columnInfo.deviceLocalNameIndex;
        String deviceLocalName = object.realmGet$deviceLocalName();
        // A null string writes nothing, so the new row keeps the column's initial value.
        if (deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, deviceLocalNameIndex, rowIndex, deviceLocalName, false);
        }
        long decisionFlagIndex = columnInfo.decisionFlagIndex;
        Table.nativeSetLong(tableNativePtr, decisionFlagIndex, rowIndex, object.realmGet$decisionFlag(), false);
        long targetStepsIndex = columnInfo.targetStepsIndex;
        Table.nativeSetLong(tableNativePtr, targetStepsIndex, rowIndex, object.realmGet$targetSteps(), false);
        long deviceModelIndex = columnInfo.deviceModelIndex;
        String deviceModel = object.realmGet$deviceModel();
        if (deviceModel != null) {
            Table.nativeSetString(tableNativePtr, deviceModelIndex, rowIndex, deviceModel, false);
        }
        long deviceSerialIDIndex = columnInfo.deviceSerialIDIndex;
        String deviceSerialID = object.realmGet$deviceSerialID();
        if (deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, deviceSerialIDIndex, rowIndex, deviceSerialID, false);
        }
        long timeZoneIndex = columnInfo.timeZoneIndex;
        Table.nativeSetLong(tableNativePtr, timeZoneIndex, rowIndex, object.realmGet$timeZone(), false);
        long localTimeIndex = columnInfo.localTimeIndex;
        Table.nativeSetLong(tableNativePtr, localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        long timeZoneDeviceIndex = columnInfo.timeZoneDeviceIndex;
        Table.nativeSetLong(tableNativePtr, timeZoneDeviceIndex, rowIndex, object.realmGet$timeZoneDevice(), false);
        long transferDateIndex = columnInfo.transferDateIndex;
        Table.nativeSetLong(tableNativePtr, transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
        long targetAchivementRateIndex = columnInfo.targetAchivementRateIndex;
        Table.nativeSetFloat(tableNativePtr, targetAchivementRateIndex, rowIndex, object.realmGet$targetAchivementRate(), false);
        long userNumberInDeviceIndex = columnInfo.userNumberInDeviceIndex;
        Table.nativeSetLong(tableNativePtr, userNumberInDeviceIndex, rowIndex, object.realmGet$userNumberInDevice(), false);
        long dataSourceIndex = columnInfo.dataSourceIndex;
        String dataSource = object.realmGet$dataSource();
        if (dataSource != null) {
            Table.nativeSetString(tableNativePtr, dataSourceIndex, rowIndex, dataSource, false);
        }
        long appDataIndex = columnInfo.appDataIndex;
        String appData = object.realmGet$appData();
        if (appData != null) {
            Table.nativeSetString(tableNativePtr, appDataIndex, rowIndex, appData, false);
        }
        return rowIndex;
    }

    /**
     * Inserts each object that is not already in the cache, applying the same rules as the
     * single-object insert. Column info and the native pointer are fetched once for the whole
     * batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ActivityGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityGFColumnInfo columnInfo = (ActivityGFColumnInfo) realm.getSchema().getColumnInfo(ActivityGF.class);
        long pkColumnIndex = columnInfo.startDateIndex;
        while (objects.hasNext()) {
            ActivityGF object = (ActivityGF) objects.next();
            // Objects already handled, whether earlier in this loop or by a linked-object insert,
            // are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this Realm is recorded by its existing row index and
                    // nothing is written for it.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Boxed from a primitive, so the key lookup always runs; a matching row makes the
                // batch throw.
                Long primaryKeyValue = object.realmGet$startDate();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                long sequenceNumberIndex = columnInfo.sequenceNumberIndex;
                Table.nativeSetLong(tableNativePtr, sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

                ActivityStepsGF stepsObj = object.realmGet$steps();
                if (stepsObj != null) {
                    Long cachestepsObj = cache.get(stepsObj);
                    if (cachestepsObj == null) {
                        cachestepsObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.insert(realm, stepsObj, cache);
                    }
                    // Links are set through the Table object in this loop, unlike the native calls
                    // in the single-object insert.
                    table.setLink(columnInfo.stepsIndex, rowIndex, cachestepsObj, false);
                }

                ActivityDistanceGF distanceObj = object.realmGet$distance();
                if (distanceObj != null) {
                    Long cachedistanceObj = cache.get(distanceObj);
                    if (cachedistanceObj == null) {
                        cachedistanceObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.insert(realm, distanceObj, cache);
                    }
                    table.setLink(columnInfo.distanceIndex, rowIndex, cachedistanceObj, false);
                }

                ActivityCaloriesGF caloriesObj = object.realmGet$calories();
                if (caloriesObj != null) {
                    Long cachecaloriesObj = cache.get(caloriesObj);
                    if (cachecaloriesObj == null) {
                        cachecaloriesObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.insert(realm, caloriesObj, cache);
                    }
                    table.setLink(columnInfo.caloriesIndex, rowIndex, cachecaloriesObj, false);
                }

                long isSyncedIndex = columnInfo.isSyncedIndex;
                Table.nativeSetBoolean(tableNativePtr, isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
                long updatedTimestampIndex = columnInfo.updatedTimestampIndex;
                Table.nativeSetLong(tableNativePtr, updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
                long deviceLocalNameIndex = columnInfo.deviceLocalNameIndex;
                String deviceLocalName = object.realmGet$deviceLocalName();
                if (deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, deviceLocalNameIndex, rowIndex, deviceLocalName, false);
                }
                long decisionFlagIndex = columnInfo.decisionFlagIndex;
                Table.nativeSetLong(tableNativePtr, decisionFlagIndex, rowIndex, object.realmGet$decisionFlag(), false);
                long targetStepsIndex = columnInfo.targetStepsIndex;
                Table.nativeSetLong(tableNativePtr, targetStepsIndex, rowIndex, object.realmGet$targetSteps(), false);
                long deviceModelIndex = columnInfo.deviceModelIndex;
                String deviceModel = object.realmGet$deviceModel();
                if (deviceModel != null) {
                    Table.nativeSetString(tableNativePtr, deviceModelIndex, rowIndex, deviceModel, false);
                }
                long deviceSerialIDIndex = columnInfo.deviceSerialIDIndex;
                String deviceSerialID = object.realmGet$deviceSerialID();
                if (deviceSerialID != null) {
                    Table.nativeSetString(tableNativePtr, deviceSerialIDIndex, rowIndex, deviceSerialID, false);
                }
                long timeZoneIndex = columnInfo.timeZoneIndex;
                Table.nativeSetLong(tableNativePtr, timeZoneIndex, rowIndex, object.realmGet$timeZone(), false);
                long localTimeIndex = columnInfo.localTimeIndex;
                Table.nativeSetLong(tableNativePtr, localTimeIndex, rowIndex, object.realmGet$localTime(), false);
                long timeZoneDeviceIndex = columnInfo.timeZoneDeviceIndex;
                Table.nativeSetLong(tableNativePtr, timeZoneDeviceIndex, rowIndex, object.realmGet$timeZoneDevice(), false);
                long transferDateIndex = columnInfo.transferDateIndex;
                Table.nativeSetLong(tableNativePtr, transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
                long targetAchivementRateIndex = columnInfo.targetAchivementRateIndex;
                Table.nativeSetFloat(tableNativePtr, targetAchivementRateIndex, rowIndex, object.realmGet$targetAchivementRate(), false);
                long userNumberInDeviceIndex = columnInfo.userNumberInDeviceIndex;
                Table.nativeSetLong(tableNativePtr, userNumberInDeviceIndex, rowIndex, object.realmGet$userNumberInDevice(), false);
                long dataSourceIndex = columnInfo.dataSourceIndex;
                String dataSource = object.realmGet$dataSource();
                if (dataSource != null) {
                    Table.nativeSetString(tableNativePtr, dataSourceIndex, rowIndex, dataSource, false);
                }
                long appDataIndex = columnInfo.appDataIndex;
                String appData = object.realmGet$appData();
                if (appData != null) {
                    Table.nativeSetString(tableNativePtr, appDataIndex, rowIndex, appData, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a matching key reuses the existing row. Every column is then
     * overwritten from the object, with nulls written explicitly.
     */
    public static long insertOrUpdate(Realm realm, ActivityGF object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ActivityGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityGFColumnInfo columnInfo = (ActivityGFColumnInfo) realm.getSchema().getColumnInfo(ActivityGF.class);
        long pkColumnIndex = columnInfo.startDateIndex;
        Long primaryKeyValue = object.realmGet$startDate();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
        }
        // No duplicate check here: a found row is overwritten in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
        }
        // Cached before links are followed, as in insert, so cycles map back to this row.
        cache.put(object, rowIndex);
        long sequenceNumberIndex = columnInfo.sequenceNumberIndex;
        Table.nativeSetLong(tableNativePtr, sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

        ActivityStepsGF stepsObj = object.realmGet$steps();
        if (stepsObj != null) {
            Long cachestepsObj = cache.get(stepsObj);
            if (cachestepsObj == null) {
                // Linked objects also go through insertOrUpdate, so existing target rows are
                // overwritten as well.
                cachestepsObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.insertOrUpdate(realm, stepsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.stepsIndex, rowIndex, cachestepsObj, false);
        } else {
            // The row may already link to a target, so a null link is cleared explicitly instead
            // of skipped.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.stepsIndex, rowIndex);
        }

        ActivityDistanceGF distanceObj = object.realmGet$distance();
        if (distanceObj != null) {
            Long cachedistanceObj = cache.get(distanceObj);
            if (cachedistanceObj == null) {
                cachedistanceObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.insertOrUpdate(realm, distanceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.distanceIndex, rowIndex, cachedistanceObj, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.distanceIndex, rowIndex);
        }

        ActivityCaloriesGF caloriesObj = object.realmGet$calories();
        if (caloriesObj != null) {
            Long cachecaloriesObj = cache.get(caloriesObj);
            if (cachecaloriesObj == null) {
                cachecaloriesObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.insertOrUpdate(realm, caloriesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.caloriesIndex, rowIndex, cachecaloriesObj, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.caloriesIndex, rowIndex);
        }

        long isSyncedIndex = columnInfo.isSyncedIndex;
        Table.nativeSetBoolean(tableNativePtr, isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        long updatedTimestampIndex = columnInfo.updatedTimestampIndex;
        Table.nativeSetLong(tableNativePtr, updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
        long deviceLocalNameIndex = columnInfo.deviceLocalNameIndex;
        String deviceLocalName = object.realmGet$deviceLocalName();
        if (deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, deviceLocalNameIndex, rowIndex, deviceLocalName, false);
        } else {
            // Null clears the cell, since an existing row could still hold an earlier string.
            Table.nativeSetNull(tableNativePtr, deviceLocalNameIndex, rowIndex, false);
        }
        long decisionFlagIndex = columnInfo.decisionFlagIndex;
        Table.nativeSetLong(tableNativePtr, decisionFlagIndex, rowIndex, object.realmGet$decisionFlag(), false);
        long targetStepsIndex = columnInfo.targetStepsIndex;
        Table.nativeSetLong(tableNativePtr, targetStepsIndex, rowIndex, object.realmGet$targetSteps(), false);
        long deviceModelIndex = columnInfo.deviceModelIndex;
        String deviceModel = object.realmGet$deviceModel();
        if (deviceModel != null) {
            Table.nativeSetString(tableNativePtr, deviceModelIndex, rowIndex, deviceModel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, deviceModelIndex, rowIndex, false);
        }
        long deviceSerialIDIndex = columnInfo.deviceSerialIDIndex;
        String deviceSerialID = object.realmGet$deviceSerialID();
        if (deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, deviceSerialIDIndex, rowIndex, deviceSerialID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, deviceSerialIDIndex, rowIndex, false);
        }
        long timeZoneIndex = columnInfo.timeZoneIndex;
        Table.nativeSetLong(tableNativePtr, timeZoneIndex, rowIndex, object.realmGet$timeZone(), false);
        long localTimeIndex = columnInfo.localTimeIndex;
        Table.nativeSetLong(tableNativePtr, localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        long timeZoneDeviceIndex = columnInfo.timeZoneDeviceIndex;
        Table.nativeSetLong(tableNativePtr, timeZoneDeviceIndex, rowIndex, object.realmGet$timeZoneDevice(), false);
        long transferDateIndex = columnInfo.transferDateIndex;
        Table.nativeSetLong(tableNativePtr, transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
        long targetAchivementRateIndex = columnInfo.targetAchivementRateIndex;
        Table.nativeSetFloat(tableNativePtr, targetAchivementRateIndex, rowIndex, object.realmGet$targetAchivementRate(), false);
        long userNumberInDeviceIndex = columnInfo.userNumberInDeviceIndex;
        Table.nativeSetLong(tableNativePtr, userNumberInDeviceIndex, rowIndex, object.realmGet$userNumberInDevice(), false);
        long dataSourceIndex = columnInfo.dataSourceIndex;
        String dataSource = object.realmGet$dataSource();
        if (dataSource != null) {
            Table.nativeSetString(tableNativePtr, dataSourceIndex, rowIndex, dataSource, false);
        } else {
            Table.nativeSetNull(tableNativePtr, dataSourceIndex, rowIndex, false);
        }
        long appDataIndex = columnInfo.appDataIndex;
        String appData = object.realmGet$appData();
        if (appData != null) {
            Table.nativeSetString(tableNativePtr, appDataIndex, rowIndex, appData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, appDataIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: skips cached objects, records managed ones by row index, and
     * overwrites or creates a row for each of the rest.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ActivityGF.class);
        long tableNativePtr = table.getNativePtr();
        ActivityGFColumnInfo columnInfo = (ActivityGFColumnInfo) realm.getSchema().getColumnInfo(ActivityGF.class);
        long pkColumnIndex = columnInfo.startDateIndex;
        while (objects.hasNext()) {
            ActivityGF object = (ActivityGF) objects.next();
            // An object listed in the cache, for example as a link target already written, is not
            // written again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                Long primaryKeyValue = object.realmGet$startDate();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$startDate());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A row is created only when the key is absent; otherwise the matching row is
                    // reused.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$startDate());
                }
                cache.put(object, rowIndex);
                long sequenceNumberIndex = columnInfo.sequenceNumberIndex;
                Table.nativeSetLong(tableNativePtr, sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);

                ActivityStepsGF stepsObj = object.realmGet$steps();
                if (stepsObj != null) {
                    Long cachestepsObj = cache.get(stepsObj);
                    if (cachestepsObj == null) {
                        cachestepsObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.insertOrUpdate(realm, stepsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.stepsIndex, rowIndex, cachestepsObj, false);
                } else {
                    // Clears a stale link on a reused row when the object has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.stepsIndex, rowIndex);
                }

                ActivityDistanceGF distanceObj = object.realmGet$distance();
                if (distanceObj != null) {
                    Long cachedistanceObj = cache.get(distanceObj);
                    if (cachedistanceObj == null) {
                        cachedistanceObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.insertOrUpdate(realm, distanceObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.distanceIndex, rowIndex, cachedistanceObj, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.distanceIndex, rowIndex);
                }

                ActivityCaloriesGF caloriesObj = object.realmGet$calories();
                if (caloriesObj != null) {
                    Long cachecaloriesObj = cache.get(caloriesObj);
                    if (cachecaloriesObj == null) {
                        cachecaloriesObj = com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.insertOrUpdate(realm, caloriesObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.caloriesIndex, rowIndex, cachecaloriesObj, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.caloriesIndex, rowIndex);
                }

                long isSyncedIndex = columnInfo.isSyncedIndex;
                Table.nativeSetBoolean(tableNativePtr, isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
                long updatedTimestampIndex = columnInfo.updatedTimestampIndex;
                Table.nativeSetLong(tableNativePtr, updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
                long deviceLocalNameIndex = columnInfo.deviceLocalNameIndex;
                String deviceLocalName = object.realmGet$deviceLocalName();
                if (deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, deviceLocalNameIndex, rowIndex, deviceLocalName, false);
                } else {
                    // Writes null for the nullable string so a reused row loses its earlier value.
                    Table.nativeSetNull(tableNativePtr, deviceLocalNameIndex, rowIndex, false);
                }
                long decisionFlagIndex = columnInfo.decisionFlagIndex;
                Table.nativeSetLong(tableNativePtr, decisionFlagIndex, rowIndex, object.realmGet$decisionFlag(), false);
                long targetStepsIndex = columnInfo.targetStepsIndex;
                Table.nativeSetLong(tableNativePtr, targetStepsIndex, rowIndex, object.realmGet$targetSteps(), false);
                long deviceModelIndex = columnInfo.deviceModelIndex;
                String deviceModel = object.realmGet$deviceModel();
                if (deviceModel != null) {
                    Table.nativeSetString(tableNativePtr, deviceModelIndex, rowIndex, deviceModel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, deviceModelIndex, rowIndex, false);
                }
                long deviceSerialIDIndex = columnInfo.deviceSerialIDIndex;
                String deviceSerialID = object.realmGet$deviceSerialID();
                if (deviceSerialID != null) {
                    Table.nativeSetString(tableNativePtr, deviceSerialIDIndex, rowIndex, deviceSerialID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, deviceSerialIDIndex, rowIndex, false);
                }
                long timeZoneIndex = columnInfo.timeZoneIndex;
                Table.nativeSetLong(tableNativePtr, timeZoneIndex, rowIndex, object.realmGet$timeZone(), false);
                long localTimeIndex = columnInfo.localTimeIndex;
                Table.nativeSetLong(tableNativePtr, localTimeIndex, rowIndex, object.realmGet$localTime(), false);
                long timeZoneDeviceIndex = columnInfo.timeZoneDeviceIndex;
                Table.nativeSetLong(tableNativePtr, timeZoneDeviceIndex, rowIndex, object.realmGet$timeZoneDevice(), false);
                long transferDateIndex = columnInfo.transferDateIndex;
                Table.nativeSetLong(tableNativePtr, transferDateIndex, rowIndex, object.realmGet$transferDate(), false);
                long targetAchivementRateIndex = columnInfo.targetAchivementRateIndex;
                Table.nativeSetFloat(tableNativePtr, targetAchivementRateIndex, rowIndex, object.realmGet$targetAchivementRate(), false);
                long userNumberInDeviceIndex = columnInfo.userNumberInDeviceIndex;
                Table.nativeSetLong(tableNativePtr, userNumberInDeviceIndex, rowIndex, object.realmGet$userNumberInDevice(), false);
                long dataSourceIndex = columnInfo.dataSourceIndex;
                String dataSource = object.realmGet$dataSource();
                if (dataSource != null) {
                    Table.nativeSetString(tableNativePtr, dataSourceIndex, rowIndex, dataSource, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, dataSourceIndex, rowIndex, false);
                }
                long appDataIndex = columnInfo.appDataIndex;
                String appData = object.realmGet$appData();
                if (appData != null) {
                    Table.nativeSetString(tableNativePtr, appDataIndex, rowIndex, appData, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, appDataIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links to at most maxDepth. The cache
     * records each copied object with the shallowest depth it was reached at, so shared targets
     * yield one copy.
     */
    public static ActivityGF createDetachedCopy(ActivityGF realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth the link is left null. For example, with maxDepth 1 the root at depth 0 is
        // copied, its three links at depth 1 are copied, and their own links at depth 2 come back
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ActivityGF unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ActivityGF();
            // The entry is stored before fields are copied, so a cycle that reaches this object
            // again gets the same unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // For example, an object copied at depth 1 and reached again at depth 2 returns
                // the existing copy unchanged.
                return (ActivityGF)cachedObject.object;
            }
            // Reached only at a shallower depth than before; the same instance is refilled so its
            // links can go deeper this time.
            unmanagedObject = (ActivityGF)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ActivityGF realmObjectSource = realmObject;
        ActivityGF unmanagedCopy = unmanagedObject;

        // realmSet$startDate on an unmanaged ActivityGF sets the Java field, so the key is carried
        // over.
        unmanagedCopy.realmSet$startDate(realmObjectSource.realmGet$startDate());
        unmanagedCopy.realmSet$sequenceNumber(realmObjectSource.realmGet$sequenceNumber());
        // Deep copy of steps
        unmanagedCopy.realmSet$steps(com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.createDetachedCopy(realmObjectSource.realmGet$steps(), currentDepth + 1, maxDepth, cache));
        // Deep copy of distance
        unmanagedCopy.realmSet$distance(com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.createDetachedCopy(realmObjectSource.realmGet$distance(), currentDepth + 1, maxDepth, cache));
        // Deep copy of calories
        unmanagedCopy.realmSet$calories(com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.createDetachedCopy(realmObjectSource.realmGet$calories(), currentDepth + 1, maxDepth, cache));
        // Scalar fields copy by value; strings are the same String references read from the row.
        unmanagedCopy.realmSet$isSynced(realmObjectSource.realmGet$isSynced());
        unmanagedCopy.realmSet$updatedTimestamp(realmObjectSource.realmGet$updatedTimestamp());
        unmanagedCopy.realmSet$deviceLocalName(realmObjectSource.realmGet$deviceLocalName());
        unmanagedCopy.realmSet$decisionFlag(realmObjectSource.realmGet$decisionFlag());
        unmanagedCopy.realmSet$targetSteps(realmObjectSource.realmGet$targetSteps());
        unmanagedCopy.realmSet$deviceModel(realmObjectSource.realmGet$deviceModel());
        unmanagedCopy.realmSet$deviceSerialID(realmObjectSource.realmGet$deviceSerialID());
        unmanagedCopy.realmSet$timeZone(realmObjectSource.realmGet$timeZone());
        unmanagedCopy.realmSet$localTime(realmObjectSource.realmGet$localTime());
        unmanagedCopy.realmSet$timeZoneDevice(realmObjectSource.realmGet$timeZoneDevice());
        unmanagedCopy.realmSet$transferDate(realmObjectSource.realmGet$transferDate());
        unmanagedCopy.realmSet$targetAchivementRate(realmObjectSource.realmGet$targetAchivementRate());
        unmanagedCopy.realmSet$userNumberInDevice(realmObjectSource.realmGet$userNumberInDevice());
        unmanagedCopy.realmSet$dataSource(realmObjectSource.realmGet$dataSource());
        unmanagedCopy.realmSet$appData(realmObjectSource.realmGet$appData());

        // unmanagedCopy and unmanagedObject name the same instance, so this returns the filled
        // copy.
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row for newObject's key and returns the proxy
     * already bound to that row. Links are resolved like copy's, except that targets always pass
     * through copyOrUpdate with update true.
     */
    static ActivityGF update(Realm realm, ActivityGFColumnInfo columnInfo, ActivityGF realmObject, ActivityGF newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        ActivityGF realmObjectSource = newObject;
        Table table = realm.getTable(ActivityGF.class);
        // The builder collects all twenty values and writes them in one updateExistingObject call.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The key is included so the builder can address the row, even though the value is
        // unchanged.
        builder.addInteger(columnInfo.startDateIndex, realmObjectSource.realmGet$startDate());
        builder.addInteger(columnInfo.sequenceNumberIndex, realmObjectSource.realmGet$sequenceNumber());

        ActivityStepsGF stepsObj = realmObjectSource.realmGet$steps();
        if (stepsObj == null) {
            // addNull clears the link in the row when the source has no target.
            builder.addNull(columnInfo.stepsIndex);
        } else {
            ActivityStepsGF cachesteps = (ActivityStepsGF) cache.get(stepsObj);
            if (cachesteps != null) {
                // A target already handled in this operation is linked without another copy or
                // update.
                builder.addObject(columnInfo.stepsIndex, cachesteps);
            } else {
                // Passes update true regardless of the caller's flag, so existing target rows are
                // updated too.
                builder.addObject(columnInfo.stepsIndex, com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityStepsGFRealmProxy.ActivityStepsGFColumnInfo) realm.getSchema().getColumnInfo(ActivityStepsGF.class), stepsObj, true, cache, flags));
            }
        }

        ActivityDistanceGF distanceObj = realmObjectSource.realmGet$distance();
        if (distanceObj == null) {
            builder.addNull(columnInfo.distanceIndex);
        } else {
            ActivityDistanceGF cachedistance = (ActivityDistanceGF) cache.get(distanceObj);
            if (cachedistance != null) {
                builder.addObject(columnInfo.distanceIndex, cachedistance);
            } else {
                // Same resolution as steps, using the ActivityDistanceGF proxy.
                builder.addObject(columnInfo.distanceIndex, com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxy.ActivityDistanceGFColumnInfo) realm.getSchema().getColumnInfo(ActivityDistanceGF.class), distanceObj, true, cache, flags));
            }
        }

        ActivityCaloriesGF caloriesObj = realmObjectSource.realmGet$calories();
        if (caloriesObj == null) {
            builder.addNull(columnInfo.caloriesIndex);
        } else {
            ActivityCaloriesGF cachecalories = (ActivityCaloriesGF) cache.get(caloriesObj);
            if (cachecalories != null) {
                builder.addObject(columnInfo.caloriesIndex, cachecalories);
            } else {
                // Same resolution as steps, using the ActivityCaloriesGF proxy.
                builder.addObject(columnInfo.caloriesIndex, com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxy.ActivityCaloriesGFColumnInfo) realm.getSchema().getColumnInfo(ActivityCaloriesGF.class), caloriesObj, true, cache, flags));
            }
        }

        builder.addBoolean(columnInfo.isSyncedIndex, realmObjectSource.realmGet$isSynced());
        builder.addInteger(columnInfo.updatedTimestampIndex, realmObjectSource.realmGet$updatedTimestamp());
        // A null string here writes null to the row, matching insertOrUpdate rather than insert.
        builder.addString(columnInfo.deviceLocalNameIndex, realmObjectSource.realmGet$deviceLocalName());
        builder.addInteger(columnInfo.decisionFlagIndex, realmObjectSource.realmGet$decisionFlag());
        builder.addInteger(columnInfo.targetStepsIndex, realmObjectSource.realmGet$targetSteps());
        builder.addString(columnInfo.deviceModelIndex, realmObjectSource.realmGet$deviceModel());
        builder.addString(columnInfo.deviceSerialIDIndex, realmObjectSource.realmGet$deviceSerialID());
        builder.addInteger(columnInfo.timeZoneIndex, realmObjectSource.realmGet$timeZone());
        builder.addInteger(columnInfo.localTimeIndex, realmObjectSource.realmGet$localTime());
        builder.addInteger(columnInfo.timeZoneDeviceIndex, realmObjectSource.realmGet$timeZoneDevice());
        builder.addInteger(columnInfo.transferDateIndex, realmObjectSource.realmGet$transferDate());
        builder.addFloat(columnInfo.targetAchivementRateIndex, realmObjectSource.realmGet$targetAchivementRate());
        builder.addInteger(columnInfo.userNumberInDeviceIndex, realmObjectSource.realmGet$userNumberInDevice());
        builder.addString(columnInfo.dataSourceIndex, realmObjectSource.realmGet$dataSource());
        builder.addString(columnInfo.appDataIndex, realmObjectSource.realmGet$appData());

        // Writes the collected values into the existing row in a single step.
        builder.updateExistingObject();
        // The row index is unchanged, so the proxy made by copyOrUpdate now shows the new values.
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class check, so a plain ActivityGF is never equal to a proxy even if its fields
        // match.
        if (o == null || com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy aActivityGF = (com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aActivityGF.proxyState.getRealm$realm().getPath();
        // The path comparison allows for nulls: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aActivityGF.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // For example, proxies bound to row 7 of ActivityModelGF in the same file are equal even
        // if obtained separately.
        return proxyState.getRow$realm().getIndex() == aActivityGF.proxyState.getRow$realm().getIndex();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the 17 and 31 multiply-and-add scheme, with 0 standing in for a null path or table
        // name.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves; for example, index 5 adds 5,
        // since its high half is zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // An invalid proxy returns a fixed string before any getter runs, since the getters would
        // throw through checkIfValid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ActivityGF = proxy[");
        stringBuilder.append("{startDate:");
        stringBuilder.append(realmGet$startDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceNumber:");
        stringBuilder.append(realmGet$sequenceNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{steps:");
        // Links are shown only by target class name or "null"; the linked object's fields are
        // never printed.
        stringBuilder.append(realmGet$steps() != null ? "ActivityStepsGF" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{distance:");
        stringBuilder.append(realmGet$distance() != null ? "ActivityDistanceGF" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{calories:");
        stringBuilder.append(realmGet$calories() != null ? "ActivityCaloriesGF" : "null");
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
        stringBuilder.append("{deviceLocalName:");
        // Nullable strings print the literal text null when unset.
        stringBuilder.append(realmGet$deviceLocalName() != null ? realmGet$deviceLocalName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{decisionFlag:");
        stringBuilder.append(realmGet$decisionFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{targetSteps:");
        stringBuilder.append(realmGet$targetSteps());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceModel:");
        stringBuilder.append(realmGet$deviceModel() != null ? realmGet$deviceModel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceSerialID:");
        stringBuilder.append(realmGet$deviceSerialID() != null ? realmGet$deviceSerialID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        stringBuilder.append(realmGet$timeZone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localTime:");
        stringBuilder.append(realmGet$localTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZoneDevice:");
        stringBuilder.append(realmGet$timeZoneDevice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{transferDate:");
        stringBuilder.append(realmGet$transferDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{targetAchivementRate:");
        stringBuilder.append(realmGet$targetAchivementRate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNumberInDevice:");
        stringBuilder.append(realmGet$userNumberInDevice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dataSource:");
        stringBuilder.append(realmGet$dataSource() != null ? realmGet$dataSource() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appData:");
        stringBuilder.append(realmGet$appData() != null ? realmGet$appData() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
