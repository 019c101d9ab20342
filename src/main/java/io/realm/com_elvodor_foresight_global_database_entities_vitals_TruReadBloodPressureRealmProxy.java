/*
 * Maps the TruReadBloodPressure model onto a Realm table of 45 columns: the nested column-info
 * class resolves one column key per field from the schema, and each realmGet$/realmSet$ pair reads
 * or writes that column on the Row held by proxyState. Static helpers move data in and out of that
 * table: the two JSON readers fill an object key by key, copy and copyOrUpdate build a new row
 * through OsObjectBuilder and wrap it with newProxyInstance, the insert and insertOrUpdate
 * variants write native cells directly, and createDetachedCopy copies every field back into a
 * plain object. Identity-keyed cache maps passed into these helpers stop one source object from
 * producing two rows or two copies within a call. Equality and hashing depend only on realm path,
 * table and row index, never on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure;

import io.realm.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** Realm proxy for {@link com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure}. */
@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy  extends com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure
    implements
        RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxyInterface  {

    /**
     * Holds one column key per persisted field plus maxColumnIndex, resolved once from the schema
     * so accessors address each column by a stored long. Instances come from createColumnInfo and
     * are reached by casting in realm$injectObjectContext, copy and the insert methods. A field
     * added to the model needs a long here, a line in the constructor, a line in a(src, dst), and
     * a matching builder line in createExpectedObjectSchemaInfo, all in the same position.
     */
    static final class TruReadBloodPressureColumnInfo extends ColumnInfo {

        /**
         * Each of the 45 longs below holds what addColumnDetails returned for the schema property
         * of the same name; Java initialises them to 0 until the constructor or a(src, dst)
         * assigns them.
         */
        long dateColumn;
        long systolicColumn;
        long diastolicColumn;
        long pulseColumn;
        long ekgIDColumn;
        long artificatDetectionColumn;
        long ihbDetectionColumn;
        long countIrregularHeartBeatColumn;
        long irregularFlagColumn;
        long isManualColumn;
        long notesColumn;
        long movementFlagColumn;
        long positioningIndicatorColumn;
        long roomTemperatureColumn;
        long cuffFlagKeyColumn;
        long consecutiveMeasurementColumn;
        long irregularPulseDetectionFlagColumn;
        long movementDetectionFlagKeyColumn;
        long cuffWrapDetectionFlagKeyColumn;
        long internalTemperatureKeyColumn;
        long measurementStartingMethodKeyColumn;
        long dateEnableKeyColumn;
        long errorDetailKeyColumn;
        long errorCodeKeyColumn;
        long atrialFibrillationDetectionFlagKeyColumn;
        long timeZoneColumn;
        long userNumberInDeviceColumn;
        long metsColumn;
        long appColumn;
        long meanArterialPressureColumn;
        long positionDetectColumn;
        long deviceModelColumn;
        long deviceSerialIDColumn;
        long deviceLocalNameColumn;
        long localTimeColumn;
        long timeZoneDeviceColumn;
        long pulseRateDetectionColumn;
        long positionDetectionColumn;
        long sequenceKeyColumn;
        long zipCodeColumn;
        long latitudeColumn;
        long longtitudeColumn;
        long meanArticialPressureColumn;
        long isDeleteColumn;
        long isSyncedColumn;
        /**
         * Taken from objectSchemaInfo.a() after every column is registered and handed to
         * OsObjectBuilder in copy; a(src, dst) copies it along with the column keys so the two
         * stay in step.
         */
        long maxColumnIndex;

        /**
         * Looks the class up in the schema by the literal "TruReadBloodPressure", the same literal
         * returned by getSimpleClassName and given to the schema builder, then registers all 45
         * properties in the same order createExpectedObjectSchemaInfo declares them.
         */
        TruReadBloodPressureColumnInfo(OsSchemaInfo schemaInfo) {
            // The 45 passed to the superclass matches the 45 addColumnDetails calls below and the
            // 45 given to the schema builder.
            super(45);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("TruReadBloodPressure");
            // The Java name and the schema name are passed as the same string for every column, so
            // dateColumn holds the key the schema lists under "date"; a renamed column would need
            // both arguments checked.
            this.dateColumn = addColumnDetails("date", "date", objectSchemaInfo);
            this.systolicColumn = addColumnDetails("systolic", "systolic", objectSchemaInfo);
            this.diastolicColumn = addColumnDetails("diastolic", "diastolic", objectSchemaInfo);
            this.pulseColumn = addColumnDetails("pulse", "pulse", objectSchemaInfo);
            this.ekgIDColumn = addColumnDetails("ekgID", "ekgID", objectSchemaInfo);
            this.artificatDetectionColumn = addColumnDetails("artificatDetection", "artificatDetection", objectSchemaInfo);
            this.ihbDetectionColumn = addColumnDetails("ihbDetection", "ihbDetection", objectSchemaInfo);
            this.countIrregularHeartBeatColumn = addColumnDetails("countIrregularHeartBeat", "countIrregularHeartBeat", objectSchemaInfo);
            this.irregularFlagColumn = addColumnDetails("irregularFlag", "irregularFlag", objectSchemaInfo);
            this.isManualColumn = addColumnDetails("isManual", "isManual", objectSchemaInfo);
            this.notesColumn = addColumnDetails("notes", "notes", objectSchemaInfo);
            this.movementFlagColumn = addColumnDetails("movementFlag", "movementFlag", objectSchemaInfo);
            this.positioningIndicatorColumn = addColumnDetails("positioningIndicator", "positioningIndicator", objectSchemaInfo);
            this.roomTemperatureColumn = addColumnDetails("roomTemperature", "roomTemperature", objectSchemaInfo);
            this.cuffFlagKeyColumn = addColumnDetails("cuffFlagKey", "cuffFlagKey", objectSchemaInfo);
            this.consecutiveMeasurementColumn = addColumnDetails("consecutiveMeasurement", "consecutiveMeasurement", objectSchemaInfo);
            this.irregularPulseDetectionFlagColumn = addColumnDetails("irregularPulseDetectionFlag", "irregularPulseDetectionFlag", objectSchemaInfo);
            this.movementDetectionFlagKeyColumn = addColumnDetails("movementDetectionFlagKey", "movementDetectionFlagKey", objectSchemaInfo);
            this.cuffWrapDetectionFlagKeyColumn = addColumnDetails("cuffWrapDetectionFlagKey", "cuffWrapDetectionFlagKey", objectSchemaInfo);
            this.internalTemperatureKeyColumn = addColumnDetails("internalTemperatureKey", "internalTemperatureKey", objectSchemaInfo);
            this.measurementStartingMethodKeyColumn = addColumnDetails("measurementStartingMethodKey", "measurementStartingMethodKey", objectSchemaInfo);
            this.dateEnableKeyColumn = addColumnDetails("dateEnableKey", "dateEnableKey", objectSchemaInfo);
            this.errorDetailKeyColumn = addColumnDetails("errorDetailKey", "errorDetailKey", objectSchemaInfo);
            this.errorCodeKeyColumn = addColumnDetails("errorCodeKey", "errorCodeKey", objectSchemaInfo);
            this.atrialFibrillationDetectionFlagKeyColumn = addColumnDetails("atrialFibrillationDetectionFlagKey", "atrialFibrillationDetectionFlagKey", objectSchemaInfo);
            this.timeZoneColumn = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.userNumberInDeviceColumn = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
            this.metsColumn = addColumnDetails("mets", "mets", objectSchemaInfo);
            this.appColumn = addColumnDetails("app", "app", objectSchemaInfo);
            this.meanArterialPressureColumn = addColumnDetails("meanArterialPressure", "meanArterialPressure", objectSchemaInfo);
            this.positionDetectColumn = addColumnDetails("positionDetect", "positionDetect", objectSchemaInfo);
            this.deviceModelColumn = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
            this.deviceSerialIDColumn = addColumnDetails("deviceSerialID", "deviceSerialID", objectSchemaInfo);
            this.deviceLocalNameColumn = addColumnDetails("deviceLocalName", "deviceLocalName", objectSchemaInfo);
            this.localTimeColumn = addColumnDetails("localTime", "localTime", objectSchemaInfo);
            this.timeZoneDeviceColumn = addColumnDetails("timeZoneDevice", "timeZoneDevice", objectSchemaInfo);
            this.pulseRateDetectionColumn = addColumnDetails("pulseRateDetection", "pulseRateDetection", objectSchemaInfo);
            this.positionDetectionColumn = addColumnDetails("positionDetection", "positionDetection", objectSchemaInfo);
            this.sequenceKeyColumn = addColumnDetails("sequenceKey", "sequenceKey", objectSchemaInfo);
            this.zipCodeColumn = addColumnDetails("zipCode", "zipCode", objectSchemaInfo);
            this.latitudeColumn = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            this.longtitudeColumn = addColumnDetails("longtitude", "longtitude", objectSchemaInfo);
            this.meanArticialPressureColumn = addColumnDetails("meanArticialPressure", "meanArticialPressure", objectSchemaInfo);
            this.isDeleteColumn = addColumnDetails("isDelete", "isDelete", objectSchemaInfo);
            this.isSyncedColumn = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            // Read only after all registrations, as the last step of construction.
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies all 45 column keys and maxColumnIndex from src to dst; a field left out here
         * would keep its old value in dst while the others point at the newer schema.
         */
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException if either argument is another ColumnInfo
            // subclass, so this only pairs two instances of this class.
            final TruReadBloodPressureColumnInfo srcInfo = (TruReadBloodPressureColumnInfo) src;
            final TruReadBloodPressureColumnInfo dstInfo = (TruReadBloodPressureColumnInfo) dst;

            dstInfo.dateColumn = srcInfo.dateColumn;
            dstInfo.systolicColumn = srcInfo.systolicColumn;
            dstInfo.diastolicColumn = srcInfo.diastolicColumn;
            dstInfo.pulseColumn = srcInfo.pulseColumn;
            dstInfo.ekgIDColumn = srcInfo.ekgIDColumn;
            dstInfo.artificatDetectionColumn = srcInfo.artificatDetectionColumn;
            dstInfo.ihbDetectionColumn = srcInfo.ihbDetectionColumn;
            dstInfo.countIrregularHeartBeatColumn = srcInfo.countIrregularHeartBeatColumn;
            dstInfo.irregularFlagColumn = srcInfo.irregularFlagColumn;
            dstInfo.isManualColumn = srcInfo.isManualColumn;
            dstInfo.notesColumn = srcInfo.notesColumn;
            dstInfo.movementFlagColumn = srcInfo.movementFlagColumn;
            dstInfo.positioningIndicatorColumn = srcInfo.positioningIndicatorColumn;
            dstInfo.roomTemperatureColumn = srcInfo.roomTemperatureColumn;
            dstInfo.cuffFlagKeyColumn = srcInfo.cuffFlagKeyColumn;
            dstInfo.consecutiveMeasurementColumn = srcInfo.consecutiveMeasurementColumn;
            dstInfo.irregularPulseDetectionFlagColumn = srcInfo.irregularPulseDetectionFlagColumn;
            dstInfo.movementDetectionFlagKeyColumn = srcInfo.movementDetectionFlagKeyColumn;
            dstInfo.cuffWrapDetectionFlagKeyColumn = srcInfo.cuffWrapDetectionFlagKeyColumn;
            dstInfo.internalTemperatureKeyColumn = srcInfo.internalTemperatureKeyColumn;
            dstInfo.measurementStartingMethodKeyColumn = srcInfo.measurementStartingMethodKeyColumn;
            dstInfo.dateEnableKeyColumn = srcInfo.dateEnableKeyColumn;
            dstInfo.errorDetailKeyColumn = srcInfo.errorDetailKeyColumn;
            dstInfo.errorCodeKeyColumn = srcInfo.errorCodeKeyColumn;
            dstInfo.atrialFibrillationDetectionFlagKeyColumn = srcInfo.atrialFibrillationDetectionFlagKeyColumn;
            dstInfo.timeZoneColumn = srcInfo.timeZoneColumn;
            dstInfo.userNumberInDeviceColumn = srcInfo.userNumberInDeviceColumn;
            dstInfo.metsColumn = srcInfo.metsColumn;
            dstInfo.appColumn = srcInfo.appColumn;
            dstInfo.meanArterialPressureColumn = srcInfo.meanArterialPressureColumn;
            dstInfo.positionDetectColumn = srcInfo.positionDetectColumn;
            dstInfo.deviceModelColumn = srcInfo.deviceModelColumn;
            dstInfo.deviceSerialIDColumn = srcInfo.deviceSerialIDColumn;
            dstInfo.deviceLocalNameColumn = srcInfo.deviceLocalNameColumn;
            dstInfo.localTimeColumn = srcInfo.localTimeColumn;
            dstInfo.timeZoneDeviceColumn = srcInfo.timeZoneDeviceColumn;
            dstInfo.pulseRateDetectionColumn = srcInfo.pulseRateDetectionColumn;
            dstInfo.positionDetectionColumn = srcInfo.positionDetectionColumn;
            dstInfo.sequenceKeyColumn = srcInfo.sequenceKeyColumn;
            dstInfo.zipCodeColumn = srcInfo.zipCodeColumn;
            dstInfo.latitudeColumn = srcInfo.latitudeColumn;
            dstInfo.longtitudeColumn = srcInfo.longtitudeColumn;
            dstInfo.meanArticialPressureColumn = srcInfo.meanArticialPressureColumn;
            dstInfo.isDeleteColumn = srcInfo.isDeleteColumn;
            dstInfo.isSyncedColumn = srcInfo.isSyncedColumn;
            // Copied last, after the keys it accompanies.
            dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
        }
    }

    /**
     * Built once at class initialisation by createExpectedObjectSchemaInfo;
     * getExpectedObjectSchemaInfo returns this single instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext from the context's c(); every getter and setter
     * dereferences it, so it has to be set before any accessor runs.
     */
    private TruReadBloodPressureColumnInfo columnInfo;
    /**
     * Holds the row and realm this proxy works through; it also acts as the guard in
     * realm$injectObjectContext, which does nothing once this is non-null, and supplies the path,
     * table and index used by equals and hashCode.
     */
    private ProxyState<com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure> proxyState;

    com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy() {
        proxyState.i();
    }

    /**
     * Fills columnInfo and proxyState from the context object obtained from BaseRealm.h, at most
     * once per proxy: the early return keeps a second call from replacing the state with whatever
     * the context holds at that later moment. newProxyInstance obtains the context the same way
     * and fills it with the realm, the row and the column info before constructing a proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is read here, not created; its contents depend on a caller having filled it
        // beforehand, as newProxyInstance does with objectContext.a(realm, row, ...).
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The cast ties this proxy to TruReadBloodPressureColumnInfo; a context carrying another
        // class's column info throws ClassCastException here.
        this.columnInfo = (TruReadBloodPressureColumnInfo) context.c();

        // The new ProxyState is bound to this proxy, then receives the context's e(), f(), b() and
        // d() values through its setters in that order.
        this.proxyState = new ProxyState<com.elvodor.foresight.global.database.entities.vitals.TruReadBloodPressure>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * Reads the date column as a long from the Row returned by proxyState.d(), after calling b()
     * on the BaseRealm from proxyState.c(); that call precedes the cell read in every getter. The
     * value is never null here, since both JSON readers reject a null for "date".
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$date() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.dateColumn);
    }

    /**
     * Two write paths. When proxyState.f() is true the value goes to the row's Table through
     * b(column, row index, value, true), and the call quietly does nothing whenever proxyState.a()
     * is false; otherwise b() is called on the BaseRealm from proxyState.c() and the value goes in
     * with Row.setLong. Every long and int setter below has this same shape.
     */
    @Override
    public void realmSet$date(long value) {
        // On this branch the c().b() step further down is not run.
        if (proxyState.f()) {
            // Returning here drops the value without an exception, so the caller gets no sign the
            // write was skipped.
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            // Writes through the Table using the row's index instead of through Row.setLong, with
            // true as the last argument.
            row.getTable().b(columnInfo.dateColumn, row.getIndex(), value, true);
            return;
        }
        // Runs before the Row write, the same order every getter uses.
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.dateColumn, value);
    }

    /**
     * Same read path as realmGet$date for the systolic column; the stored long comes back
     * unchanged, with no range check or unit conversion.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$systolic() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.systolicColumn);
    }

    /**
     * Stores any long unchanged, including zero or negative values; nothing in this proxy bounds
     * readings, so checks belong before this call.
     */
    @Override
    public void realmSet$systolic(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.systolicColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.systolicColumn, value);
    }

    /**
     * Reads the diastolic column as a long; like systolic it is never null, and the two are stored
     * independently with no ordering enforced between them.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$diastolic() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.diastolicColumn);
    }

    /**
     * Long write for diastolic along the two paths described on realmSet$date; no comparison with
     * systolic happens here.
     */
    @Override
    public void realmSet$diastolic(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.diastolicColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.diastolicColumn, value);
    }

    /**
     * Reads the pulse column as a long through the shared getter path.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$pulse() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.pulseColumn);
    }

    /**
     * Long write for pulse; on the f() path a false proxyState.a() drops it silently.
     */
    @Override
    public void realmSet$pulse(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.pulseColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.pulseColumn, value);
    }

    /**
     * Returns ekgID via Row.getString. It is one of the nine STRING columns, and the setter, JSON
     * readers and toString all treat its value as possibly null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$ekgID() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.ekgIDColumn);
    }

    /**
     * String setters differ from the numeric ones in one step: a null value is routed to a null
     * write (the table's three-argument a on the f() path, Row.setNull otherwise) instead of being
     * passed on, so null clears the cell. Non-null values go through the table's a(column, index,
     * value, true) or Row.setString.
     */
    @Override
    public void realmSet$ekgID(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            // Null is tested before any string write, so the four-argument overload never receives
            // null.
            if (value == null) {
                table.a(columnInfo.ekgIDColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.ekgIDColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        // The same null split on the Row path, after the c().b() call.
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.ekgIDColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.ekgIDColumn, value);
    }

    /**
     * Reads the artificatDetection column as a long; the name is used as spelled in the schema and
     * JSON keys.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$artificatDetection() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.artificatDetectionColumn);
    }

    /**
     * Long write for artificatDetection; the schema, JSON and column names must all keep this
     * exact spelling to line up.
     */
    @Override
    public void realmSet$artificatDetection(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.artificatDetectionColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.artificatDetectionColumn, value);
    }

    /**
     * Reads ihbDetection as a long through the shared getter path.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$ihbDetection() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.ihbDetectionColumn);
    }

    /**
     * Long write for ihbDetection via the table's b on the f() path or Row.setLong otherwise.
     */
    @Override
    public void realmSet$ihbDetection(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.ihbDetectionColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.ihbDetectionColumn, value);
    }

    /**
     * Reads countIrregularHeartBeat as a long; the stored count is returned as is, so a negative
     * value would come back negative.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$countIrregularHeartBeat() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.countIrregularHeartBeatColumn);
    }

    /**
     * Long write for countIrregularHeartBeat; no check ties it to irregularFlag or any other
     * column.
     */
    @Override
    public void realmSet$countIrregularHeartBeat(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.countIrregularHeartBeatColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.countIrregularHeartBeatColumn, value);
    }

    /**
     * Reads irregularFlag as a long, not a boolean, so values other than 0 and 1 are kept and
     * returned.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$irregularFlag() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.irregularFlagColumn);
    }

    /**
     * Long write for irregularFlag; any long is accepted.
     */
    @Override
    public void realmSet$irregularFlag(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.irregularFlagColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.irregularFlagColumn, value);
    }

    /**
     * Reads isManual with Row.getBoolean; one of three BOOLEAN columns, and both JSON readers
     * reject null for it.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isManual() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isManualColumn);
    }

    /**
     * Boolean writes use the table's a overload on the f() path, not b as the long setters do, and
     * Row.setBoolean otherwise; the silent return when proxyState.a() is false applies the same
     * way.
     */
    @Override
    public void realmSet$isManual(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().a(columnInfo.isManualColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setBoolean(columnInfo.isManualColumn, value);
    }

    /**
     * Returns notes via Row.getString; free text that may be null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$notes() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.notesColumn);
    }

    /**
     * String write for notes following the null split of realmSet$ekgID; an empty string is stored
     * as an empty string, not as null.
     */
    @Override
    public void realmSet$notes(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.notesColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.notesColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.notesColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.notesColumn, value);
    }

    /**
     * Reads movementFlag as a long, separate from movementDetectionFlagKey further down.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$movementFlag() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.movementFlagColumn);
    }

    /**
     * Long write for movementFlag through the shared two-path pattern.
     */
    @Override
    public void realmSet$movementFlag(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.movementFlagColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.movementFlagColumn, value);
    }

    /**
     * Reads positioningIndicator as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$positioningIndicator() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.positioningIndicatorColumn);
    }

    /**
     * Long write for positioningIndicator.
     */
    @Override
    public void realmSet$positioningIndicator(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.positioningIndicatorColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.positioningIndicatorColumn, value);
    }

    /**
     * Returns roomTemperature via Row.getString; the column is STRING, so the value is stored as
     * text and may be null, with no numeric parsing here.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$roomTemperature() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.roomTemperatureColumn);
    }

    /**
     * String write for roomTemperature; the text is stored exactly as given, e.g. "22.5" stays the
     * string "22.5".
     */
    @Override
    public void realmSet$roomTemperature(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.roomTemperatureColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.roomTemperatureColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.roomTemperatureColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.roomTemperatureColumn, value);
    }

    /**
     * Reads cuffFlagKey as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$cuffFlagKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.cuffFlagKeyColumn);
    }

    /**
     * Long write for cuffFlagKey, separate from cuffWrapDetectionFlagKey.
     */
    @Override
    public void realmSet$cuffFlagKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.cuffFlagKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.cuffFlagKeyColumn, value);
    }

    /**
     * Reads consecutiveMeasurement as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$consecutiveMeasurement() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.consecutiveMeasurementColumn);
    }

    /**
     * Long write for consecutiveMeasurement.
     */
    @Override
    public void realmSet$consecutiveMeasurement(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.consecutiveMeasurementColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.consecutiveMeasurementColumn, value);
    }

    /**
     * Reads irregularPulseDetectionFlag as a long, independent of irregularFlag and ihbDetection.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$irregularPulseDetectionFlag() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.irregularPulseDetectionFlagColumn);
    }

    /**
     * Long write for irregularPulseDetectionFlag.
     */
    @Override
    public void realmSet$irregularPulseDetectionFlag(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.irregularPulseDetectionFlagColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.irregularPulseDetectionFlagColumn, value);
    }

    /**
     * Reads movementDetectionFlagKey as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$movementDetectionFlagKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.movementDetectionFlagKeyColumn);
    }

    /**
     * Long write for movementDetectionFlagKey.
     */
    @Override
    public void realmSet$movementDetectionFlagKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.movementDetectionFlagKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.movementDetectionFlagKeyColumn, value);
    }

    /**
     * Reads cuffWrapDetectionFlagKey as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$cuffWrapDetectionFlagKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.cuffWrapDetectionFlagKeyColumn);
    }

    /**
     * Long write for cuffWrapDetectionFlagKey.
     */
    @Override
    public void realmSet$cuffWrapDetectionFlagKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.cuffWrapDetectionFlagKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.cuffWrapDetectionFlagKeyColumn, value);
    }

    /**
     * Reads internalTemperatureKey as a long; unlike roomTemperature this column is INTEGER.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$internalTemperatureKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.internalTemperatureKeyColumn);
    }

    /**
     * Long write for internalTemperatureKey.
     */
    @Override
    public void realmSet$internalTemperatureKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.internalTemperatureKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.internalTemperatureKeyColumn, value);
    }

    /**
     * Reads measurementStartingMethodKey as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$measurementStartingMethodKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.measurementStartingMethodKeyColumn);
    }

    /**
     * Long write for measurementStartingMethodKey.
     */
    @Override
    public void realmSet$measurementStartingMethodKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.measurementStartingMethodKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.measurementStartingMethodKeyColumn, value);
    }

    /**
     * Reads dateEnableKey as a long; nothing here links it to the date column.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$dateEnableKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.dateEnableKeyColumn);
    }

    /**
     * Long write for dateEnableKey.
     */
    @Override
    public void realmSet$dateEnableKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.dateEnableKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.dateEnableKeyColumn, value);
    }

    /**
     * Reads errorDetailKey as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$errorDetailKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.errorDetailKeyColumn);
    }

    /**
     * Long write for errorDetailKey, stored independently of errorCodeKey.
     */
    @Override
    public void realmSet$errorDetailKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.errorDetailKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.errorDetailKeyColumn, value);
    }

    /**
     * Reads errorCodeKey as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$errorCodeKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.errorCodeKeyColumn);
    }

    /**
     * Long write for errorCodeKey.
     */
    @Override
    public void realmSet$errorCodeKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.errorCodeKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.errorCodeKeyColumn, value);
    }

    /**
     * Reads atrialFibrillationDetectionFlagKey as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$atrialFibrillationDetectionFlagKey() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.atrialFibrillationDetectionFlagKeyColumn);
    }

    /**
     * Long write for atrialFibrillationDetectionFlagKey.
     */
    @Override
    public void realmSet$atrialFibrillationDetectionFlagKey(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.atrialFibrillationDetectionFlagKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.atrialFibrillationDetectionFlagKeyColumn, value);
    }

    /**
     * Reads timeZone as a long, separate from timeZoneDevice.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$timeZone() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.timeZoneColumn);
    }

    /**
     * Long write for timeZone; no conversion is applied to date or localTime when it changes.
     */
    @Override
    public void realmSet$timeZone(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.timeZoneColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.timeZoneColumn, value);
    }

    /**
     * The column is read as a long and narrowed with (int), so a stored value outside int range
     * wraps, e.g. 4294967297 comes back as 1. Values written through this class come from int
     * sources (the int setter, getInt and nextInt), so they stay in range.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$userNumberInDevice() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.userNumberInDeviceColumn);
    }

    /**
     * The int argument is widened to long for both the table's b call and Row.setLong; the column
     * itself stores a long.
     */
    @Override
    public void realmSet$userNumberInDevice(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.userNumberInDeviceColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.userNumberInDeviceColumn, value);
    }

    /**
     * Reads mets with Row.getDouble; one of three DOUBLE columns, alongside latitude and
     * longtitude.
     */
    @SuppressWarnings("cast")
    @Override
    public double realmGet$mets() {
        proxyState.c().b();
        return (double) proxyState.d().getDouble(columnInfo.metsColumn);
    }

    /**
     * Double writes use the table's a overload on the f() path and Row.setDouble otherwise; NaN or
     * infinities pass straight through since nothing here checks them.
     */
    @Override
    public void realmSet$mets(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().a(columnInfo.metsColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setDouble(columnInfo.metsColumn, value);
    }

    /**
     * Returns app via Row.getString; may be null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$app() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.appColumn);
    }

    /**
     * String write for app with the usual null split.
     */
    @Override
    public void realmSet$app(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.appColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.appColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.appColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.appColumn, value);
    }

    /**
     * Text column, separate from the long column meanArticialPressure near the end of the schema;
     * the two are read, written and copied independently.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$meanArterialPressure() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.meanArterialPressureColumn);
    }

    /**
     * String write for meanArterialPressure; the value is stored as text, not parsed into a
     * number.
     */
    @Override
    public void realmSet$meanArterialPressure(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.meanArterialPressureColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.meanArterialPressureColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.meanArterialPressureColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.meanArterialPressureColumn, value);
    }

    /**
     * Reads positionDetect as a long, a different column from positionDetection.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$positionDetect() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.positionDetectColumn);
    }

    /**
     * Long write for positionDetect.
     */
    @Override
    public void realmSet$positionDetect(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.positionDetectColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.positionDetectColumn, value);
    }

    /**
     * Returns deviceModel via Row.getString; may be null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$deviceModel() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.deviceModelColumn);
    }

    /**
     * String write for deviceModel.
     */
    @Override
    public void realmSet$deviceModel(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.deviceModelColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.deviceModelColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.deviceModelColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.deviceModelColumn, value);
    }

    /**
     * Returns deviceSerialID via Row.getString; may be null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$deviceSerialID() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.deviceSerialIDColumn);
    }

    /**
     * String write for deviceSerialID; no format or uniqueness rule is checked here.
     */
    @Override
    public void realmSet$deviceSerialID(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.deviceSerialIDColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.deviceSerialIDColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.deviceSerialIDColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.deviceSerialIDColumn, value);
    }

    /**
     * Returns deviceLocalName via Row.getString; may be null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$deviceLocalName() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.deviceLocalNameColumn);
    }

    /**
     * String write for deviceLocalName.
     */
    @Override
    public void realmSet$deviceLocalName(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.deviceLocalNameColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.deviceLocalNameColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.deviceLocalNameColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.deviceLocalNameColumn, value);
    }

    /**
     * Reads localTime as a long, stored apart from date.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$localTime() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.localTimeColumn);
    }

    /**
     * Long write for localTime; date and timeZone are left untouched.
     */
    @Override
    public void realmSet$localTime(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.localTimeColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.localTimeColumn, value);
    }

    /**
     * Reads timeZoneDevice as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$timeZoneDevice() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.timeZoneDeviceColumn);
    }

    /**
     * Long write for timeZoneDevice.
     */
    @Override
    public void realmSet$timeZoneDevice(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.timeZoneDeviceColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.timeZoneDeviceColumn, value);
    }

    /**
     * Reads pulseRateDetection as a long, separate from the pulse value itself.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$pulseRateDetection() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.pulseRateDetectionColumn);
    }

    /**
     * Long write for pulseRateDetection.
     */
    @Override
    public void realmSet$pulseRateDetection(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.pulseRateDetectionColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.pulseRateDetectionColumn, value);
    }

    /**
     * Reads positionDetection as a long.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$positionDetection() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.positionDetectionColumn);
    }

    /**
     * Long write for positionDetection.
     */
    @Override
    public void realmSet$positionDetection(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.positionDetectionColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.positionDetectionColumn, value);
    }

    /**
     * Narrowed from the stored long with (int), like userNumberInDevice; only int sources write it
     * through this class.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$sequenceKey() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.sequenceKeyColumn);
    }

    /**
     * The int is widened to long on both write paths; no uniqueness or sequence is enforced here.
     */
    @Override
    public void realmSet$sequenceKey(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.sequenceKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.sequenceKeyColumn, value);
    }

    /**
     * Returns zipCode via Row.getString; kept as text, so a value such as "01234" keeps its
     * leading zero.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$zipCode() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.zipCodeColumn);
    }

    /**
     * String write for zipCode with the usual null split.
     */
    @Override
    public void realmSet$zipCode(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            Table table = row.getTable();
            if (value == null) {
                table.a(columnInfo.zipCodeColumn, row.getIndex(), true);
                return;
            }
            table.a(columnInfo.zipCodeColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            this.proxyState.d().setNull(columnInfo.zipCodeColumn);
            return;
        }
        this.proxyState.d().setString(columnInfo.zipCodeColumn, value);
    }

    /**
     * Reads latitude with Row.getDouble; no range such as -90 to 90 is checked anywhere in this
     * proxy.
     */
    @SuppressWarnings("cast")
    @Override
    public double realmGet$latitude() {
        proxyState.c().b();
        return (double) proxyState.d().getDouble(columnInfo.latitudeColumn);
    }

    /**
     * Double write for latitude via the table's a or Row.setDouble.
     */
    @Override
    public void realmSet$latitude(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().a(columnInfo.latitudeColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setDouble(columnInfo.latitudeColumn, value);
    }

    /**
     * Reads longtitude with Row.getDouble; the name is used exactly as spelled in the schema and
     * JSON keys.
     */
    @SuppressWarnings("cast")
    @Override
    public double realmGet$longtitude() {
        proxyState.c().b();
        return (double) proxyState.d().getDouble(columnInfo.longtitudeColumn);
    }

    /**
     * Double write for longtitude; no range check.
     */
    @Override
    public void realmSet$longtitude(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().a(columnInfo.longtitudeColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setDouble(columnInfo.longtitudeColumn, value);
    }

    /**
     * Reads meanArticialPressure as a long, the numeric column beside the text column
     * meanArterialPressure.
     */
    @SuppressWarnings("cast")
    @Override
    public long realmGet$meanArticialPressure() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.meanArticialPressureColumn);
    }

    /**
     * Long write for meanArticialPressure; the text column is not updated with it.
     */
    @Override
    public void realmSet$meanArticialPressure(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().b(columnInfo.meanArticialPressureColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setLong(columnInfo.meanArticialPressureColumn, value);
    }

    /**
     * Reads isDelete with Row.getBoolean.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isDelete() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isDeleteColumn);
    }

    /**
     * Stores the flag only; nothing in this proxy removes rows or filters on it.
     */
    @Override
    public void realmSet$isDelete(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().a(columnInfo.isDeleteColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setBoolean(columnInfo.isDeleteColumn, value);
    }

    /**
     * Reads isSynced with Row.getBoolean.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isSynced() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isSyncedColumn);
    }

    /**
     * A plain boolean cell: this proxy never changes it on its own, so it holds whatever the last
     * setter, JSON key or copy wrote.
     */
    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = this.proxyState.d();
            row.getTable().a(columnInfo.isSyncedColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        this.proxyState.d().setBoolean(columnInfo.isSyncedColumn, value);
    }

    /**
     * Describes the table this proxy expects: class name "TruReadBloodPressure" and 45 properties,
     * each with its RealmFieldType and three flags. The call order matches the field order in the
     * column-info class, copy and toString, which makes it easy to see where a new column has to
     * go in each.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 45 matches the number of builder.a calls below.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("TruReadBloodPressure", 45, 0);
        // The last flag is true for every INTEGER, DOUBLE and BOOLEAN property and false for each
        // of the nine STRING properties, the same split as the fields whose setters and JSON
        // readers accept null.
        builder.a("date", RealmFieldType.INTEGER, false, false, true);
        builder.a("systolic", RealmFieldType.INTEGER, false, false, true);
        builder.a("diastolic", RealmFieldType.INTEGER, false, false, true);
        builder.a("pulse", RealmFieldType.INTEGER, false, false, true);
        builder.a("ekgID", RealmFieldType.STRING, false, false, false);
        builder.a("artificatDetection", RealmFieldType.INTEGER, false, false, true);
        builder.a("ihbDetection", RealmFieldType.INTEGER, false, false, true);
        builder.a("countIrregularHeartBeat", RealmFieldType.INTEGER, false, false, true);
        builder.a("irregularFlag", RealmFieldType.INTEGER, false, false, true);
        builder.a("isManual", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("notes", RealmFieldType.STRING, false, false, false);
        builder.a("movementFlag", RealmFieldType.INTEGER, false, false, true);
        builder.a("positioningIndicator", RealmFieldType.INTEGER, false, false, true);
        builder.a("roomTemperature", RealmFieldType.STRING, false, false, false);
        builder.a("cuffFlagKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("consecutiveMeasurement", RealmFieldType.INTEGER, false, false, true);
        builder.a("irregularPulseDetectionFlag", RealmFieldType.INTEGER, false, false, true);
        builder.a("movementDetectionFlagKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("cuffWrapDetectionFlagKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("internalTemperatureKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("measurementStartingMethodKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("dateEnableKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("errorDetailKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("errorCodeKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("atrialFibrillationDetectionFlagKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("timeZone", RealmFieldType.INTEGER, false, false, true);
        // userNumberInDevice and sequenceKey are int in Java but declared INTEGER here like the
        // long fields; the accessors widen and narrow between the two.
        builder.a("userNumberInDevice", RealmFieldType.INTEGER, false, false, true);
        builder.a("mets", RealmFieldType.DOUBLE, false, false, true);
        builder.a("app", RealmFieldType.STRING, false, false, false);
        builder.a("meanArterialPressure", RealmFieldType.STRING, false, false, false);
        builder.a("positionDetect", RealmFieldType.INTEGER, false, false, true);
        builder.a("deviceModel", RealmFieldType.STRING, false, false, false);
        builder.a("deviceSerialID", RealmFieldType.STRING, false, false, false);
        builder.a("deviceLocalName", RealmFieldType.STRING, false, false, false);
        builder.a("localTime", RealmFieldType.INTEGER, false, false, true);
        builder.a("timeZoneDevice", RealmFieldType.INTEGER, false, false, true);
        builder.a("pulseRateDetection", RealmFieldType.INTEGER, false, false, true);
        builder.a("positionDetection", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceKey", RealmFieldType.INTEGER, false, false, true);
        builder.a("zipCode", RealmFieldType.STRING, false, false, false);
        builder.a("latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("longtitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("meanArticialPressure", RealmFieldType.INTEGER, false, false, true);
        builder.a("isDelete", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        // builder.a() with no arguments yields the finished OsObjectSchemaInfo kept in
        // expectedObjectSchemaInfo.
        return builder.a();
    }

    /**
     * Returns the shared instance built at class initialisation; no new object is made per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Every call builds a new column-info object and resolves the keys afresh from the schemaInfo
     * given.
     */
    public static TruReadBloodPressureColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TruReadBloodPressureColumnInfo(schemaInfo);
    }

    /**
     * Same literal as the one the column-info constructor and the schema builder use.
     */
    public static String getSimpleClassName() {
        return "TruReadBloodPressure";
    }

    /**
     * Applies each known key of json to obj in the fixed schema order and ignores any other key. A
     * missing key leaves that field as obj had it; a JSON null sets a String field to null but
     * throws IllegalArgumentException for any of the 36 non-string fields. Setters run one after
     * another, so a throw part-way through leaves the earlier keys already applied.
     */
    @SuppressWarnings("cast")
    public static TruReadBloodPressure createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // obj comes from realm.a with the class, true and an empty list; every realmSet$ call
        // below acts on that returned object.
        TruReadBloodPressure obj = realm.a(TruReadBloodPressure.class, true, Collections.emptyList());
        // has() is checked first so a missing key is skipped instead of making getLong throw
        // JSONException.
        if (json.has("date")) {
            // isNull is true for an explicit JSON null; for this primitive field that case throws
            // with the field name in the message.
            if (json.isNull("date")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'date' to null.");
            }
            // getLong throws JSONException when the value cannot be read as a long, for example
            // {"date": "soon"}; the cast changes nothing.
            obj.realmSet$date((long) json.getLong("date"));
        }
        if (json.has("systolic")) {
            if (json.isNull("systolic")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'systolic' to null.");
            }
            obj.realmSet$systolic((long) json.getLong("systolic"));
        }
        if (json.has("diastolic")) {
            if (json.isNull("diastolic")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'diastolic' to null.");
            }
            obj.realmSet$diastolic((long) json.getLong("diastolic"));
        }
        if (json.has("pulse")) {
            if (json.isNull("pulse")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pulse' to null.");
            }
            obj.realmSet$pulse((long) json.getLong("pulse"));
        }
        // ekgID is a String field, so a JSON null is allowed and clears it through
        // realmSet$ekgID(null).
        if (json.has("ekgID")) {
            if (json.isNull("ekgID")) {
                obj.realmSet$ekgID(null);
            } else {
                obj.realmSet$ekgID((String) json.getString("ekgID"));
            }
        }
        if (json.has("artificatDetection")) {
            if (json.isNull("artificatDetection")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'artificatDetection' to null.");
            }
            obj.realmSet$artificatDetection((long) json.getLong("artificatDetection"));
        }
        if (json.has("ihbDetection")) {
            if (json.isNull("ihbDetection")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ihbDetection' to null.");
            }
            obj.realmSet$ihbDetection((long) json.getLong("ihbDetection"));
        }
        if (json.has("countIrregularHeartBeat")) {
            if (json.isNull("countIrregularHeartBeat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'countIrregularHeartBeat' to null.");
            }
            obj.realmSet$countIrregularHeartBeat((long) json.getLong("countIrregularHeartBeat"));
        }
        if (json.has("irregularFlag")) {
            if (json.isNull("irregularFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'irregularFlag' to null.");
            }
            obj.realmSet$irregularFlag((long) json.getLong("irregularFlag"));
        }
        // getBoolean throws JSONException when the value cannot be read as a boolean.
        if (json.has("isManual")) {
            if (json.isNull("isManual")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
            }
            obj.realmSet$isManual((boolean) json.getBoolean("isManual"));
        }
        if (json.has("notes")) {
            if (json.isNull("notes")) {
                obj.realmSet$notes(null);
            } else {
                obj.realmSet$notes((String) json.getString("notes"));
            }
        }
        if (json.has("movementFlag")) {
            if (json.isNull("movementFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'movementFlag' to null.");
            }
            obj.realmSet$movementFlag((long) json.getLong("movementFlag"));
        }
        if (json.has("positioningIndicator")) {
            if (json.isNull("positioningIndicator")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'positioningIndicator' to null.");
            }
            obj.realmSet$positioningIndicator((long) json.getLong("positioningIndicator"));
        }
        if (json.has("roomTemperature")) {
            if (json.isNull("roomTemperature")) {
                obj.realmSet$roomTemperature(null);
            } else {
                obj.realmSet$roomTemperature((String) json.getString("roomTemperature"));
            }
        }
        if (json.has("cuffFlagKey")) {
            if (json.isNull("cuffFlagKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cuffFlagKey' to null.");
            }
            obj.realmSet$cuffFlagKey((long) json.getLong("cuffFlagKey"));
        }
        if (json.has("consecutiveMeasurement")) {
            if (json.isNull("consecutiveMeasurement")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'consecutiveMeasurement' to null.");
            }
            obj.realmSet$consecutiveMeasurement((long) json.getLong("consecutiveMeasurement"));
        }
        if (json.has("irregularPulseDetectionFlag")) {
            if (json.isNull("irregularPulseDetectionFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'irregularPulseDetectionFlag' to null.");
            }
            obj.realmSet$irregularPulseDetectionFlag((long) json.getLong("irregularPulseDetectionFlag"));
        }
        if (json.has("movementDetectionFlagKey")) {
            if (json.isNull("movementDetectionFlagKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'movementDetectionFlagKey' to null.");
            }
            obj.realmSet$movementDetectionFlagKey((long) json.getLong("movementDetectionFlagKey"));
        }
        if (json.has("cuffWrapDetectionFlagKey")) {
            if (json.isNull("cuffWrapDetectionFlagKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cuffWrapDetectionFlagKey' to null.");
            }
            obj.realmSet$cuffWrapDetectionFlagKey((long) json.getLong("cuffWrapDetectionFlagKey"));
        }
        if (json.has("internalTemperatureKey")) {
            if (json.isNull("internalTemperatureKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'internalTemperatureKey' to null.");
            }
            obj.realmSet$internalTemperatureKey((long) json.getLong("internalTemperatureKey"));
        }
        if (json.has("measurementStartingMethodKey")) {
            if (json.isNull("measurementStartingMethodKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'measurementStartingMethodKey' to null.");
            }
            obj.realmSet$measurementStartingMethodKey((long) json.getLong("measurementStartingMethodKey"));
        }
        if (json.has("dateEnableKey")) {
            if (json.isNull("dateEnableKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dateEnableKey' to null.");
            }
            obj.realmSet$dateEnableKey((long) json.getLong("dateEnableKey"));
        }
        if (json.has("errorDetailKey")) {
            if (json.isNull("errorDetailKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'errorDetailKey' to null.");
            }
            obj.realmSet$errorDetailKey((long) json.getLong("errorDetailKey"));
        }
        if (json.has("errorCodeKey")) {
            if (json.isNull("errorCodeKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'errorCodeKey' to null.");
            }
            obj.realmSet$errorCodeKey((long) json.getLong("errorCodeKey"));
        }
        if (json.has("atrialFibrillationDetectionFlagKey")) {
            if (json.isNull("atrialFibrillationDetectionFlagKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'atrialFibrillationDetectionFlagKey' to null.");
            }
            obj.realmSet$atrialFibrillationDetectionFlagKey((long) json.getLong("atrialFibrillationDetectionFlagKey"));
        }
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
            }
            obj.realmSet$timeZone((long) json.getLong("timeZone"));
        }
        // getInt yields an int, so this key can only feed the int setter values inside int range.
        if (json.has("userNumberInDevice")) {
            if (json.isNull("userNumberInDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
            }
            obj.realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
        }
        // mets is read with getDouble; an integer such as 3 becomes 3.0.
        if (json.has("mets")) {
            if (json.isNull("mets")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mets' to null.");
            }
            obj.realmSet$mets((double) json.getDouble("mets"));
        }
        if (json.has("app")) {
            if (json.isNull("app")) {
                obj.realmSet$app(null);
            } else {
                obj.realmSet$app((String) json.getString("app"));
            }
        }
        if (json.has("meanArterialPressure")) {
            if (json.isNull("meanArterialPressure")) {
                obj.realmSet$meanArterialPressure(null);
            } else {
                obj.realmSet$meanArterialPressure((String) json.getString("meanArterialPressure"));
            }
        }
        if (json.has("positionDetect")) {
            if (json.isNull("positionDetect")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'positionDetect' to null.");
            }
            obj.realmSet$positionDetect((long) json.getLong("positionDetect"));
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
        if (json.has("deviceLocalName")) {
            if (json.isNull("deviceLocalName")) {
                obj.realmSet$deviceLocalName(null);
            } else {
                obj.realmSet$deviceLocalName((String) json.getString("deviceLocalName"));
            }
        }
        if (json.has("localTime")) {
            if (json.isNull("localTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'localTime' to null.");
            }
            obj.realmSet$localTime((long) json.getLong("localTime"));
        }
        if (json.has("timeZoneDevice")) {
            if (json.isNull("timeZoneDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZoneDevice' to null.");
            }
            obj.realmSet$timeZoneDevice((long) json.getLong("timeZoneDevice"));
        }
        if (json.has("pulseRateDetection")) {
            if (json.isNull("pulseRateDetection")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pulseRateDetection' to null.");
            }
            obj.realmSet$pulseRateDetection((long) json.getLong("pulseRateDetection"));
        }
        if (json.has("positionDetection")) {
            if (json.isNull("positionDetection")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'positionDetection' to null.");
            }
            obj.realmSet$positionDetection((long) json.getLong("positionDetection"));
        }
        if (json.has("sequenceKey")) {
            if (json.isNull("sequenceKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceKey' to null.");
            }
            // sequenceKey is read with getInt like userNumberInDevice, matching its int setter.
            obj.realmSet$sequenceKey((int) json.getInt("sequenceKey"));
        }
        if (json.has("zipCode")) {
            if (json.isNull("zipCode")) {
                obj.realmSet$zipCode(null);
            } else {
                obj.realmSet$zipCode((String) json.getString("zipCode"));
            }
        }
        if (json.has("latitude")) {
            if (json.isNull("latitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'latitude' to null.");
            }
            obj.realmSet$latitude((double) json.getDouble("latitude"));
        }
        if (json.has("longtitude")) {
            if (json.isNull("longtitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'longtitude' to null.");
            }
            obj.realmSet$longtitude((double) json.getDouble("longtitude"));
        }
        if (json.has("meanArticialPressure")) {
            if (json.isNull("meanArticialPressure")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'meanArticialPressure' to null.");
            }
            obj.realmSet$meanArticialPressure((long) json.getLong("meanArticialPressure"));
        }
        if (json.has("isDelete")) {
            if (json.isNull("isDelete")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDelete' to null.");
            }
            obj.realmSet$isDelete((boolean) json.getBoolean("isDelete"));
        }
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            }
            obj.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
        }
        // Returns the same object the setters were called on.
        return obj;
    }

    /**
     * Reads one JSON object token by token, copies known keys onto a new plain
     * TruReadBloodPressure, then hands it to realm.a with an empty ImportFlag array and returns
     * that call's result. Keys may come in any order; a repeated key overwrites the earlier value
     * because each match just calls the setter again. Unknown keys are skipped whole, nested
     * objects or arrays included.
     */
    @SuppressWarnings("cast")
    public static TruReadBloodPressure createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        TruReadBloodPressure obj = new TruReadBloodPressure();
        // beginObject needs the reader positioned at '{'; anything else throws before any field is
        // read.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (false) {
            } else if (name.equals("date")) {
                // peek looks at the next token without consuming it, so the choice between
                // rejecting and reading is made before the value is taken.
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token before the throw.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'date' to null.");
                } else {
                    // nextLong also accepts a quoted number such as "120" and throws
                    // NumberFormatException for text that is not a long.
                    obj.realmSet$date((long) reader.nextLong());
                }
            } else if (name.equals("systolic")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'systolic' to null.");
                } else {
                    obj.realmSet$systolic((long) reader.nextLong());
                }
            } else if (name.equals("diastolic")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'diastolic' to null.");
                } else {
                    obj.realmSet$diastolic((long) reader.nextLong());
                }
            } else if (name.equals("pulse")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'pulse' to null.");
                } else {
                    obj.realmSet$pulse((long) reader.nextLong());
                }
            } else if (name.equals("ekgID")) {
                // A null for the String ekgID is consumed and stored as null, matching the
                // JSONObject path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$ekgID(null);
                } else {
                    obj.realmSet$ekgID((String) reader.nextString());
                }
            } else if (name.equals("artificatDetection")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'artificatDetection' to null.");
                } else {
                    obj.realmSet$artificatDetection((long) reader.nextLong());
                }
            } else if (name.equals("ihbDetection")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ihbDetection' to null.");
                } else {
                    obj.realmSet$ihbDetection((long) reader.nextLong());
                }
            } else if (name.equals("countIrregularHeartBeat")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'countIrregularHeartBeat' to null.");
                } else {
                    obj.realmSet$countIrregularHeartBeat((long) reader.nextLong());
                }
            } else if (name.equals("irregularFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'irregularFlag' to null.");
                } else {
                    obj.realmSet$irregularFlag((long) reader.nextLong());
                }
            } else if (name.equals("isManual")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
                } else {
                    // nextBoolean throws IllegalStateException when the token is not a boolean.
                    obj.realmSet$isManual((boolean) reader.nextBoolean());
                }
            } else if (name.equals("notes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$notes(null);
                } else {
                    obj.realmSet$notes((String) reader.nextString());
                }
            } else if (name.equals("movementFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'movementFlag' to null.");
                } else {
                    obj.realmSet$movementFlag((long) reader.nextLong());
                }
            } else if (name.equals("positioningIndicator")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'positioningIndicator' to null.");
                } else {
                    obj.realmSet$positioningIndicator((long) reader.nextLong());
                }
            } else if (name.equals("roomTemperature")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$roomTemperature(null);
                } else {
                    obj.realmSet$roomTemperature((String) reader.nextString());
                }
            } else if (name.equals("cuffFlagKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'cuffFlagKey' to null.");
                } else {
                    obj.realmSet$cuffFlagKey((long) reader.nextLong());
                }
            } else if (name.equals("consecutiveMeasurement")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'consecutiveMeasurement' to null.");
                } else {
                    obj.realmSet$consecutiveMeasurement((long) reader.nextLong());
                }
            } else if (name.equals("irregularPulseDetectionFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'irregularPulseDetectionFlag' to null.");
                } else {
                    obj.realmSet$irregularPulseDetectionFlag((long) reader.nextLong());
                }
            } else if (name.equals("movementDetectionFlagKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'movementDetectionFlagKey' to null.");
                } else {
                    obj.realmSet$movementDetectionFlagKey((long) reader.nextLong());
                }
            } else if (name.equals("cuffWrapDetectionFlagKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'cuffWrapDetectionFlagKey' to null.");
                } else {
                    obj.realmSet$cuffWrapDetectionFlagKey((long) reader.nextLong());
                }
            } else if (name.equals("internalTemperatureKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'internalTemperatureKey' to null.");
                } else {
                    obj.realmSet$internalTemperatureKey((long) reader.nextLong());
                }
            } else if (name.equals("measurementStartingMethodKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'measurementStartingMethodKey' to null.");
                } else {
                    obj.realmSet$measurementStartingMethodKey((long) reader.nextLong());
                }
            } else if (name.equals("dateEnableKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dateEnableKey' to null.");
                } else {
                    obj.realmSet$dateEnableKey((long) reader.nextLong());
                }
            } else if (name.equals("errorDetailKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'errorDetailKey' to null.");
                } else {
                    obj.realmSet$errorDetailKey((long) reader.nextLong());
                }
            } else if (name.equals("errorCodeKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'errorCodeKey' to null.");
                } else {
                    obj.realmSet$errorCodeKey((long) reader.nextLong());
                }
            } else if (name.equals("atrialFibrillationDetectionFlagKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'atrialFibrillationDetectionFlagKey' to null.");
                } else {
                    obj.realmSet$atrialFibrillationDetectionFlagKey((long) reader.nextLong());
                }
            } else if (name.equals("timeZone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
                } else {
                    obj.realmSet$timeZone((long) reader.nextLong());
                }
            } else if (name.equals("userNumberInDevice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
                } else {
                    // nextInt throws NumberFormatException when the number does not fit an int,
                    // e.g. 3000000000, so the int field never gets a wrapped value from this path.
                    obj.realmSet$userNumberInDevice((int) reader.nextInt());
                }
            } else if (name.equals("mets")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mets' to null.");
                } else {
                    // nextDouble reads mets; a JSON number such as 4 arrives as 4.0.
                    obj.realmSet$mets((double) reader.nextDouble());
                }
            } else if (name.equals("app")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$app(null);
                } else {
                    obj.realmSet$app((String) reader.nextString());
                }
            } else if (name.equals("meanArterialPressure")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$meanArterialPressure(null);
                } else {
                    obj.realmSet$meanArterialPressure((String) reader.nextString());
                }
            } else if (name.equals("positionDetect")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'positionDetect' to null.");
                } else {
                    obj.realmSet$positionDetect((long) reader.nextLong());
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
            } else if (name.equals("deviceLocalName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceLocalName(null);
                } else {
                    obj.realmSet$deviceLocalName((String) reader.nextString());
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
            } else if (name.equals("pulseRateDetection")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'pulseRateDetection' to null.");
                } else {
                    obj.realmSet$pulseRateDetection((long) reader.nextLong());
                }
            } else if (name.equals("positionDetection")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'positionDetection' to null.");
                } else {
                    obj.realmSet$positionDetection((long) reader.nextLong());
                }
            } else if (name.equals("sequenceKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceKey' to null.");
                } else {
                    // sequenceKey is read with nextInt, with the same int range check as
                    // userNumberInDevice.
                    obj.realmSet$sequenceKey((int) reader.nextInt());
                }
            } else if (name.equals("zipCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$zipCode(null);
                } else {
                    obj.realmSet$zipCode((String) reader.nextString());
                }
            } else if (name.equals("latitude")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'latitude' to null.");
                } else {
                    obj.realmSet$latitude((double) reader.nextDouble());
                }
            } else if (name.equals("longtitude")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'longtitude' to null.");
                } else {
                    obj.realmSet$longtitude((double) reader.nextDouble());
                }
            } else if (name.equals("meanArticialPressure")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'meanArticialPressure' to null.");
                } else {
                    obj.realmSet$meanArticialPressure((long) reader.nextLong());
                }
            } else if (name.equals("isDelete")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDelete' to null.");
                } else {
                    obj.realmSet$isDelete((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                } else {
                    obj.realmSet$isSynced((boolean) reader.nextBoolean());
                }
            } else {
                // Unrecognised names land here; skipValue discards the whole value, so extra keys
                // in the input are tolerated.
                reader.skipValue();
            }
        }
        // endObject consumes the closing '}' so the caller's reader ends up positioned after this
        // object.
        reader.endObject();
        // The result of realm.a, not obj itself, is what the method returns.
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Creates a proxy bound to row: fills the context from BaseRealm.h with the realm, the row,
     * the column info from realm.k().a(TruReadBloodPressure.class), false and an empty list,
     * constructs the proxy, then calls objectContext.a() with no arguments.
     * realm$injectObjectContext reads column info and state from a context obtained the same way,
     * so the fill has to come first.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // realm.k().a(TruReadBloodPressure.class) is the same lookup the insert methods cast to
        // TruReadBloodPressureColumnInfo.
        objectContext.a(realm, row, realm.k().a(TruReadBloodPressure.class), false, Collections.emptyList());
        com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns object itself when it is already a proxy whose realm path equals this realm's,
     * throws when the two realms' a fields differ, returns the earlier copy when cache already
     * maps object, and otherwise delegates to copy. A proxy whose proxyState has a null c() skips
     * the realm checks and is handled like a plain object.
     */
    public static TruReadBloodPressure copyOrUpdate(Realm realm, TruReadBloodPressureColumnInfo columnInfo, TruReadBloodPressure object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().c() != null) {
                BaseRealm existingRealm = proxy.realmGet$proxyState().c();
                // Checked before the path, so a proxy from a realm with a different a value is
                // rejected even when the paths match.
                if (existingRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same file path means the object already lives in this realm, so it is
                // returned with no new row.
                if (existingRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache is keyed by the source object; a hit means this call already copied it, and
        // the earlier copy is reused so one source never yields two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TruReadBloodPressure) cachedRealmObject;
        }

        // update and flags pass through unchanged.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all 45 field values read from newObject and returns a proxy over
     * it, recording the pair in cache so later lookups for the same source reuse that proxy. The
     * cache is checked again here because this public method can also be called without
     * copyOrUpdate.
     */
    public static TruReadBloodPressure copy(Realm realm, TruReadBloodPressureColumnInfo columnInfo, TruReadBloodPressure newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TruReadBloodPressure) cachedRealmObject;
        }

        // The builder targets the table from realm.a(TruReadBloodPressure.class), takes
        // maxColumnIndex from the column info and carries flags through unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(realm.a(TruReadBloodPressure.class), columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.dateColumn, newObject.realmGet$date());
        // Each value is read through newObject's realmGet$ accessor and paired with its column
        // key; String values may be null and are passed on as they are.
        builder.a(columnInfo.systolicColumn, newObject.realmGet$systolic());
        builder.a(columnInfo.diastolicColumn, newObject.realmGet$diastolic());
        builder.a(columnInfo.pulseColumn, newObject.realmGet$pulse());
        builder.a(columnInfo.ekgIDColumn, newObject.realmGet$ekgID());
        builder.a(columnInfo.artificatDetectionColumn, newObject.realmGet$artificatDetection());
        builder.a(columnInfo.ihbDetectionColumn, newObject.realmGet$ihbDetection());
        builder.a(columnInfo.countIrregularHeartBeatColumn, newObject.realmGet$countIrregularHeartBeat());
        builder.a(columnInfo.irregularFlagColumn, newObject.realmGet$irregularFlag());
        builder.a(columnInfo.isManualColumn, newObject.realmGet$isManual());
        builder.a(columnInfo.notesColumn, newObject.realmGet$notes());
        builder.a(columnInfo.movementFlagColumn, newObject.realmGet$movementFlag());
        builder.a(columnInfo.positioningIndicatorColumn, newObject.realmGet$positioningIndicator());
        builder.a(columnInfo.roomTemperatureColumn, newObject.realmGet$roomTemperature());
        builder.a(columnInfo.cuffFlagKeyColumn, newObject.realmGet$cuffFlagKey());
        builder.a(columnInfo.consecutiveMeasurementColumn, newObject.realmGet$consecutiveMeasurement());
        builder.a(columnInfo.irregularPulseDetectionFlagColumn, newObject.realmGet$irregularPulseDetectionFlag());
        builder.a(columnInfo.movementDetectionFlagKeyColumn, newObject.realmGet$movementDetectionFlagKey());
        builder.a(columnInfo.cuffWrapDetectionFlagKeyColumn, newObject.realmGet$cuffWrapDetectionFlagKey());
        builder.a(columnInfo.internalTemperatureKeyColumn, newObject.realmGet$internalTemperatureKey());
        builder.a(columnInfo.measurementStartingMethodKeyColumn, newObject.realmGet$measurementStartingMethodKey());
        builder.a(columnInfo.dateEnableKeyColumn, newObject.realmGet$dateEnableKey());
        builder.a(columnInfo.errorDetailKeyColumn, newObject.realmGet$errorDetailKey());
        builder.a(columnInfo.errorCodeKeyColumn, newObject.realmGet$errorCodeKey());
        builder.a(columnInfo.atrialFibrillationDetectionFlagKeyColumn, newObject.realmGet$atrialFibrillationDetectionFlagKey());
        builder.a(columnInfo.timeZoneColumn, newObject.realmGet$timeZone());
        builder.a(columnInfo.userNumberInDeviceColumn, newObject.realmGet$userNumberInDevice());
        builder.a(columnInfo.metsColumn, newObject.realmGet$mets());
        builder.a(columnInfo.appColumn, newObject.realmGet$app());
        builder.a(columnInfo.meanArterialPressureColumn, newObject.realmGet$meanArterialPressure());
        builder.a(columnInfo.positionDetectColumn, newObject.realmGet$positionDetect());
        builder.a(columnInfo.deviceModelColumn, newObject.realmGet$deviceModel());
        builder.a(columnInfo.deviceSerialIDColumn, newObject.realmGet$deviceSerialID());
        builder.a(columnInfo.deviceLocalNameColumn, newObject.realmGet$deviceLocalName());
        builder.a(columnInfo.localTimeColumn, newObject.realmGet$localTime());
        builder.a(columnInfo.timeZoneDeviceColumn, newObject.realmGet$timeZoneDevice());
        builder.a(columnInfo.pulseRateDetectionColumn, newObject.realmGet$pulseRateDetection());
        builder.a(columnInfo.positionDetectionColumn, newObject.realmGet$positionDetection());
        builder.a(columnInfo.sequenceKeyColumn, newObject.realmGet$sequenceKey());
        builder.a(columnInfo.zipCodeColumn, newObject.realmGet$zipCode());
        builder.a(columnInfo.latitudeColumn, newObject.realmGet$latitude());
        builder.a(columnInfo.longtitudeColumn, newObject.realmGet$longtitude());
        builder.a(columnInfo.meanArticialPressureColumn, newObject.realmGet$meanArticialPressure());
        builder.a(columnInfo.isDeleteColumn, newObject.realmGet$isDelete());
        builder.a(columnInfo.isSyncedColumn, newObject.realmGet$isSynced());

        // Create the underlying object and cache it
        Row row = builder.a();
        // The new row is wrapped by newProxyInstance, which prepares the context before
        // constructing the proxy.
        com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached under the source object only after the row exists, so the map holds finished
        // copies only.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes object into a fresh row with direct native setters and returns the row index; when
     * object is already a proxy of a realm with this path, it returns that proxy's existing row
     * index and writes nothing. Null String fields are skipped, so their cells keep whatever
     * createRow gave them, unlike insertOrUpdate, which writes an explicit null.
     */
    public static long insert(Realm realm, TruReadBloodPressure object, Map<RealmModel, Long> cache) {
        // All three conditions must hold: a proxy, a non-null c() on its proxyState, and an equal
        // path; a proxy from another file falls through and is written into a new row.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(TruReadBloodPressure.class);
        // The native pointer is fetched once and reused for every cell write below.
        long tableNativePtr = table.getNativePtr();
        TruReadBloodPressureColumnInfo columnInfo = (TruReadBloodPressureColumnInfo) realm.k().a(TruReadBloodPressure.class);
        // The row is added before any value is set; each native setter then targets rowIndex.
        long rowIndex = OsObject.createRow(table);
        // Cached before the field writes, so the caller's map links the source object to its new
        // row index.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.dateColumn, rowIndex, object.realmGet$date(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.systolicColumn, rowIndex, object.realmGet$systolic(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.diastolicColumn, rowIndex, object.realmGet$diastolic(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pulseColumn, rowIndex, object.realmGet$pulse(), false);
        // Read once into a local so the getter runs a single time for both the null test and the
        // write.
        String realmGet$ekgID = object.realmGet$ekgID();
        // Only a non-null string is written; a null ekgID leaves the new cell as created.
        if (realmGet$ekgID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ekgIDColumn, rowIndex, realmGet$ekgID, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.artificatDetectionColumn, rowIndex, object.realmGet$artificatDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.ihbDetectionColumn, rowIndex, object.realmGet$ihbDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.countIrregularHeartBeatColumn, rowIndex, object.realmGet$countIrregularHeartBeat(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.irregularFlagColumn, rowIndex, object.realmGet$irregularFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumn, rowIndex, object.realmGet$isManual(), false);
        String realmGet$notes = object.realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesColumn, rowIndex, realmGet$notes, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.movementFlagColumn, rowIndex, object.realmGet$movementFlag(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.positioningIndicatorColumn, rowIndex, object.realmGet$positioningIndicator(), false);
        String realmGet$roomTemperature = object.realmGet$roomTemperature();
        if (realmGet$roomTemperature != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomTemperatureColumn, rowIndex, realmGet$roomTemperature, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.cuffFlagKeyColumn, rowIndex, object.realmGet$cuffFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.consecutiveMeasurementColumn, rowIndex, object.realmGet$consecutiveMeasurement(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.irregularPulseDetectionFlagColumn, rowIndex, object.realmGet$irregularPulseDetectionFlag(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.movementDetectionFlagKeyColumn, rowIndex, object.realmGet$movementDetectionFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.cuffWrapDetectionFlagKeyColumn, rowIndex, object.realmGet$cuffWrapDetectionFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.internalTemperatureKeyColumn, rowIndex, object.realmGet$internalTemperatureKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.measurementStartingMethodKeyColumn, rowIndex, object.realmGet$measurementStartingMethodKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dateEnableKeyColumn, rowIndex, object.realmGet$dateEnableKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.errorDetailKeyColumn, rowIndex, object.realmGet$errorDetailKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.errorCodeKeyColumn, rowIndex, object.realmGet$errorCodeKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.atrialFibrillationDetectionFlagKeyColumn, rowIndex, object.realmGet$atrialFibrillationDetectionFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
        // The int getter's value is widened to long for nativeSetLong.
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.metsColumn, rowIndex, object.realmGet$mets(), false);
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
        }
        String realmGet$meanArterialPressure = object.realmGet$meanArterialPressure();
        if (realmGet$meanArterialPressure != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.meanArterialPressureColumn, rowIndex, realmGet$meanArterialPressure, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectColumn, rowIndex, object.realmGet$positionDetect(), false);
        String realmGet$deviceModel = object.realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
        }
        String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
        }
        String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pulseRateDetectionColumn, rowIndex, object.realmGet$pulseRateDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectionColumn, rowIndex, object.realmGet$positionDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, object.realmGet$sequenceKey(), false);
        String realmGet$zipCode = object.realmGet$zipCode();
        if (realmGet$zipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumn, rowIndex, realmGet$zipCode, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumn, rowIndex, object.realmGet$latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumn, rowIndex, object.realmGet$longtitude(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.meanArticialPressureColumn, rowIndex, object.realmGet$meanArticialPressure(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteColumn, rowIndex, object.realmGet$isDelete(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert: resolves table, native pointer and column info once, then walks
     * objects. An object already in cache is skipped, so an iterator yielding A, B, A creates two
     * rows, not three; a same-path proxy is cached with its existing row index and skipped; every
     * other object gets a new row with the same cell writes as the single insert, null strings
     * left unwritten.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(TruReadBloodPressure.class);
        long tableNativePtr = table.getNativePtr();
        TruReadBloodPressureColumnInfo columnInfo = (TruReadBloodPressureColumnInfo) realm.k().a(TruReadBloodPressure.class);
        TruReadBloodPressure object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields another RealmModel type.
            object = (TruReadBloodPressure) objects.next();
            // Objects already in the map, whether from this loop or from an earlier call sharing
            // the map, are not inserted again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // The proxy's own row index goes into the cache so later lookups resolve to
                    // its existing row.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                // From here the writes match the single-object insert field for field.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.dateColumn, rowIndex, object.realmGet$date(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.systolicColumn, rowIndex, object.realmGet$systolic(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.diastolicColumn, rowIndex, object.realmGet$diastolic(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pulseColumn, rowIndex, object.realmGet$pulse(), false);
                String realmGet$ekgID = object.realmGet$ekgID();
                if (realmGet$ekgID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ekgIDColumn, rowIndex, realmGet$ekgID, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.artificatDetectionColumn, rowIndex, object.realmGet$artificatDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.ihbDetectionColumn, rowIndex, object.realmGet$ihbDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.countIrregularHeartBeatColumn, rowIndex, object.realmGet$countIrregularHeartBeat(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.irregularFlagColumn, rowIndex, object.realmGet$irregularFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumn, rowIndex, object.realmGet$isManual(), false);
                String realmGet$notes = object.realmGet$notes();
                if (realmGet$notes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notesColumn, rowIndex, realmGet$notes, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.movementFlagColumn, rowIndex, object.realmGet$movementFlag(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.positioningIndicatorColumn, rowIndex, object.realmGet$positioningIndicator(), false);
                String realmGet$roomTemperature = object.realmGet$roomTemperature();
                if (realmGet$roomTemperature != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roomTemperatureColumn, rowIndex, realmGet$roomTemperature, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.cuffFlagKeyColumn, rowIndex, object.realmGet$cuffFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.consecutiveMeasurementColumn, rowIndex, object.realmGet$consecutiveMeasurement(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.irregularPulseDetectionFlagColumn, rowIndex, object.realmGet$irregularPulseDetectionFlag(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.movementDetectionFlagKeyColumn, rowIndex, object.realmGet$movementDetectionFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.cuffWrapDetectionFlagKeyColumn, rowIndex, object.realmGet$cuffWrapDetectionFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.internalTemperatureKeyColumn, rowIndex, object.realmGet$internalTemperatureKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.measurementStartingMethodKeyColumn, rowIndex, object.realmGet$measurementStartingMethodKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dateEnableKeyColumn, rowIndex, object.realmGet$dateEnableKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.errorDetailKeyColumn, rowIndex, object.realmGet$errorDetailKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.errorCodeKeyColumn, rowIndex, object.realmGet$errorCodeKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.atrialFibrillationDetectionFlagKeyColumn, rowIndex, object.realmGet$atrialFibrillationDetectionFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.metsColumn, rowIndex, object.realmGet$mets(), false);
                String realmGet$app = object.realmGet$app();
                if (realmGet$app != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
                }
                String realmGet$meanArterialPressure = object.realmGet$meanArterialPressure();
                if (realmGet$meanArterialPressure != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.meanArterialPressureColumn, rowIndex, realmGet$meanArterialPressure, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectColumn, rowIndex, object.realmGet$positionDetect(), false);
                String realmGet$deviceModel = object.realmGet$deviceModel();
                if (realmGet$deviceModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumn, rowIndex, realmGet$deviceModel, false);
                }
                String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
                if (realmGet$deviceSerialID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumn, rowIndex, realmGet$deviceSerialID, false);
                }
                String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
                if (realmGet$deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pulseRateDetectionColumn, rowIndex, object.realmGet$pulseRateDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectionColumn, rowIndex, object.realmGet$positionDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, object.realmGet$sequenceKey(), false);
                String realmGet$zipCode = object.realmGet$zipCode();
                if (realmGet$zipCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumn, rowIndex, realmGet$zipCode, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumn, rowIndex, object.realmGet$latitude(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumn, rowIndex, object.realmGet$longtitude(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.meanArticialPressureColumn, rowIndex, object.realmGet$meanArticialPressure(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteColumn, rowIndex, object.realmGet$isDelete(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
            }
        }
    }

    /**
     * Same flow as the single insert: a same-path proxy returns its existing row index, anything
     * else gets a row from OsObject.createRow and its index is cached. The difference in this body
     * is that each null String field is written with nativeSetNull, so the cell is explicitly null
     * rather than left as created.
     */
    public static long insertOrUpdate(Realm realm, TruReadBloodPressure object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(TruReadBloodPressure.class);
        long tableNativePtr = table.getNativePtr();
        TruReadBloodPressureColumnInfo columnInfo = (TruReadBloodPressureColumnInfo) realm.k().a(TruReadBloodPressure.class);
        // The row comes from OsObject.createRow exactly as in insert; nothing in this body looks
        // up an existing row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.dateColumn, rowIndex, object.realmGet$date(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.systolicColumn, rowIndex, object.realmGet$systolic(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.diastolicColumn, rowIndex, object.realmGet$diastolic(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pulseColumn, rowIndex, object.realmGet$pulse(), false);
        String realmGet$ekgID = object.realmGet$ekgID();
        if (realmGet$ekgID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ekgIDColumn, rowIndex, realmGet$ekgID, false);
        } else {
            // Explicit null for ekgID, a write insert leaves out.
            Table.nativeSetNull(tableNativePtr, columnInfo.ekgIDColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.artificatDetectionColumn, rowIndex, object.realmGet$artificatDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.ihbDetectionColumn, rowIndex, object.realmGet$ihbDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.countIrregularHeartBeatColumn, rowIndex, object.realmGet$countIrregularHeartBeat(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.irregularFlagColumn, rowIndex, object.realmGet$irregularFlag(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumn, rowIndex, object.realmGet$isManual(), false);
        String realmGet$notes = object.realmGet$notes();
        if (realmGet$notes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.notesColumn, rowIndex, realmGet$notes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.notesColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.movementFlagColumn, rowIndex, object.realmGet$movementFlag(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.positioningIndicatorColumn, rowIndex, object.realmGet$positioningIndicator(), false);
        String realmGet$roomTemperature = object.realmGet$roomTemperature();
        if (realmGet$roomTemperature != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.roomTemperatureColumn, rowIndex, realmGet$roomTemperature, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.roomTemperatureColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.cuffFlagKeyColumn, rowIndex, object.realmGet$cuffFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.consecutiveMeasurementColumn, rowIndex, object.realmGet$consecutiveMeasurement(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.irregularPulseDetectionFlagColumn, rowIndex, object.realmGet$irregularPulseDetectionFlag(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.movementDetectionFlagKeyColumn, rowIndex, object.realmGet$movementDetectionFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.cuffWrapDetectionFlagKeyColumn, rowIndex, object.realmGet$cuffWrapDetectionFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.internalTemperatureKeyColumn, rowIndex, object.realmGet$internalTemperatureKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.measurementStartingMethodKeyColumn, rowIndex, object.realmGet$measurementStartingMethodKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dateEnableKeyColumn, rowIndex, object.realmGet$dateEnableKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.errorDetailKeyColumn, rowIndex, object.realmGet$errorDetailKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.errorCodeKeyColumn, rowIndex, object.realmGet$errorCodeKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.atrialFibrillationDetectionFlagKeyColumn, rowIndex, object.realmGet$atrialFibrillationDetectionFlagKey(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.metsColumn, rowIndex, object.realmGet$mets(), false);
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appColumn, rowIndex, false);
        }
        String realmGet$meanArterialPressure = object.realmGet$meanArterialPressure();
        if (realmGet$meanArterialPressure != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.meanArterialPressureColumn, rowIndex, realmGet$meanArterialPressure, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.meanArterialPressureColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectColumn, rowIndex, object.realmGet$positionDetect(), false);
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
        String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pulseRateDetectionColumn, rowIndex, object.realmGet$pulseRateDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectionColumn, rowIndex, object.realmGet$positionDetection(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, object.realmGet$sequenceKey(), false);
        String realmGet$zipCode = object.realmGet$zipCode();
        if (realmGet$zipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumn, rowIndex, realmGet$zipCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.zipCodeColumn, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumn, rowIndex, object.realmGet$latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumn, rowIndex, object.realmGet$longtitude(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.meanArticialPressureColumn, rowIndex, object.realmGet$meanArticialPressure(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteColumn, rowIndex, object.realmGet$isDelete(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same skipping rules as the bulk insert: cached objects
     * are passed over, same-path proxies are cached with their own row index, and every other
     * object gets a new row whose null strings are written as explicit nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(TruReadBloodPressure.class);
        long tableNativePtr = table.getNativePtr();
        TruReadBloodPressureColumnInfo columnInfo = (TruReadBloodPressureColumnInfo) realm.k().a(TruReadBloodPressure.class);
        TruReadBloodPressure object = null;
        while (objects.hasNext()) {
            object = (TruReadBloodPressure) objects.next();
            // A repeated object in the iterator, or one already handled with the same map, is not
            // written twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                // Each remaining object gets its own new row, as in the single insertOrUpdate.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.dateColumn, rowIndex, object.realmGet$date(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.systolicColumn, rowIndex, object.realmGet$systolic(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.diastolicColumn, rowIndex, object.realmGet$diastolic(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pulseColumn, rowIndex, object.realmGet$pulse(), false);
                String realmGet$ekgID = object.realmGet$ekgID();
                if (realmGet$ekgID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ekgIDColumn, rowIndex, realmGet$ekgID, false);
                } else {
                    // Null ekgID is written as an explicit null, matching the single
                    // insertOrUpdate.
                    Table.nativeSetNull(tableNativePtr, columnInfo.ekgIDColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.artificatDetectionColumn, rowIndex, object.realmGet$artificatDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.ihbDetectionColumn, rowIndex, object.realmGet$ihbDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.countIrregularHeartBeatColumn, rowIndex, object.realmGet$countIrregularHeartBeat(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.irregularFlagColumn, rowIndex, object.realmGet$irregularFlag(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumn, rowIndex, object.realmGet$isManual(), false);
                String realmGet$notes = object.realmGet$notes();
                if (realmGet$notes != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.notesColumn, rowIndex, realmGet$notes, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.notesColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.movementFlagColumn, rowIndex, object.realmGet$movementFlag(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.positioningIndicatorColumn, rowIndex, object.realmGet$positioningIndicator(), false);
                String realmGet$roomTemperature = object.realmGet$roomTemperature();
                if (realmGet$roomTemperature != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.roomTemperatureColumn, rowIndex, realmGet$roomTemperature, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.roomTemperatureColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.cuffFlagKeyColumn, rowIndex, object.realmGet$cuffFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.consecutiveMeasurementColumn, rowIndex, object.realmGet$consecutiveMeasurement(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.irregularPulseDetectionFlagColumn, rowIndex, object.realmGet$irregularPulseDetectionFlag(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.movementDetectionFlagKeyColumn, rowIndex, object.realmGet$movementDetectionFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.cuffWrapDetectionFlagKeyColumn, rowIndex, object.realmGet$cuffWrapDetectionFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.internalTemperatureKeyColumn, rowIndex, object.realmGet$internalTemperatureKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.measurementStartingMethodKeyColumn, rowIndex, object.realmGet$measurementStartingMethodKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dateEnableKeyColumn, rowIndex, object.realmGet$dateEnableKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.errorDetailKeyColumn, rowIndex, object.realmGet$errorDetailKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.errorCodeKeyColumn, rowIndex, object.realmGet$errorCodeKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.atrialFibrillationDetectionFlagKeyColumn, rowIndex, object.realmGet$atrialFibrillationDetectionFlagKey(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumn, rowIndex, object.realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumn, rowIndex, object.realmGet$userNumberInDevice(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.metsColumn, rowIndex, object.realmGet$mets(), false);
                String realmGet$app = object.realmGet$app();
                if (realmGet$app != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appColumn, rowIndex, realmGet$app, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appColumn, rowIndex, false);
                }
                String realmGet$meanArterialPressure = object.realmGet$meanArterialPressure();
                if (realmGet$meanArterialPressure != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.meanArterialPressureColumn, rowIndex, realmGet$meanArterialPressure, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.meanArterialPressureColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectColumn, rowIndex, object.realmGet$positionDetect(), false);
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
                String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
                if (realmGet$deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, realmGet$deviceLocalName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumn, rowIndex, object.realmGet$localTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceColumn, rowIndex, object.realmGet$timeZoneDevice(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pulseRateDetectionColumn, rowIndex, object.realmGet$pulseRateDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.positionDetectionColumn, rowIndex, object.realmGet$positionDetection(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceKeyColumn, rowIndex, object.realmGet$sequenceKey(), false);
                String realmGet$zipCode = object.realmGet$zipCode();
                if (realmGet$zipCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumn, rowIndex, realmGet$zipCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.zipCodeColumn, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumn, rowIndex, object.realmGet$latitude(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumn, rowIndex, object.realmGet$longtitude(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.meanArticialPressureColumn, rowIndex, object.realmGet$meanArticialPressure(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteColumn, rowIndex, object.realmGet$isDelete(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumn, rowIndex, object.realmGet$isSynced(), false);
            }
        }
    }

    /**
     * Builds a plain TruReadBloodPressure holding every field of realmObject, reusing one copy per
     * source through cache. Returns null when realmObject is null or currentDepth exceeds
     * maxDepth: with maxDepth 0, depth 0 is copied and depth 1 returns null. This class has no
     * object-reference fields, so depth only decides that cut-off and whether a cached copy is
     * returned as is or filled again.
     */
    public static TruReadBloodPressure createDetachedCopy(TruReadBloodPressure realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Looked up by source object; each entry was stored together with the currentDepth at
        // which its copy was made.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TruReadBloodPressure unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TruReadBloodPressure();
            // The entry pairing currentDepth with the new copy is stored before any field is set.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Seen before at the same or a smaller depth: with the entry's a at 1 and
                // currentDepth 2, the cached copy is returned without copying again.
                return (TruReadBloodPressure) cachedObject.b;
            } else {
                // Reached at a smaller depth than before, e.g. entry a at 2 and currentDepth 1:
                // the same object is kept, a drops to 1 and every field is copied again below.
                unmanagedObject = (TruReadBloodPressure) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // Field-by-field copy through the accessors; String values, null included, are handed over
        // as the getter returned them.
        unmanagedObject.realmSet$date(realmObject.realmGet$date());
        unmanagedObject.realmSet$systolic(realmObject.realmGet$systolic());
        unmanagedObject.realmSet$diastolic(realmObject.realmGet$diastolic());
        unmanagedObject.realmSet$pulse(realmObject.realmGet$pulse());
        unmanagedObject.realmSet$ekgID(realmObject.realmGet$ekgID());
        unmanagedObject.realmSet$artificatDetection(realmObject.realmGet$artificatDetection());
        unmanagedObject.realmSet$ihbDetection(realmObject.realmGet$ihbDetection());
        unmanagedObject.realmSet$countIrregularHeartBeat(realmObject.realmGet$countIrregularHeartBeat());
        unmanagedObject.realmSet$irregularFlag(realmObject.realmGet$irregularFlag());
        unmanagedObject.realmSet$isManual(realmObject.realmGet$isManual());
        unmanagedObject.realmSet$notes(realmObject.realmGet$notes());
        unmanagedObject.realmSet$movementFlag(realmObject.realmGet$movementFlag());
        unmanagedObject.realmSet$positioningIndicator(realmObject.realmGet$positioningIndicator());
        unmanagedObject.realmSet$roomTemperature(realmObject.realmGet$roomTemperature());
        unmanagedObject.realmSet$cuffFlagKey(realmObject.realmGet$cuffFlagKey());
        unmanagedObject.realmSet$consecutiveMeasurement(realmObject.realmGet$consecutiveMeasurement());
        unmanagedObject.realmSet$irregularPulseDetectionFlag(realmObject.realmGet$irregularPulseDetectionFlag());
        unmanagedObject.realmSet$movementDetectionFlagKey(realmObject.realmGet$movementDetectionFlagKey());
        unmanagedObject.realmSet$cuffWrapDetectionFlagKey(realmObject.realmGet$cuffWrapDetectionFlagKey());
        unmanagedObject.realmSet$internalTemperatureKey(realmObject.realmGet$internalTemperatureKey());
        unmanagedObject.realmSet$measurementStartingMethodKey(realmObject.realmGet$measurementStartingMethodKey());
        unmanagedObject.realmSet$dateEnableKey(realmObject.realmGet$dateEnableKey());
        unmanagedObject.realmSet$errorDetailKey(realmObject.realmGet$errorDetailKey());
        unmanagedObject.realmSet$errorCodeKey(realmObject.realmGet$errorCodeKey());
        unmanagedObject.realmSet$atrialFibrillationDetectionFlagKey(realmObject.realmGet$atrialFibrillationDetectionFlagKey());
        unmanagedObject.realmSet$timeZone(realmObject.realmGet$timeZone());
        unmanagedObject.realmSet$userNumberInDevice(realmObject.realmGet$userNumberInDevice());
        unmanagedObject.realmSet$mets(realmObject.realmGet$mets());
        unmanagedObject.realmSet$app(realmObject.realmGet$app());
        unmanagedObject.realmSet$meanArterialPressure(realmObject.realmGet$meanArterialPressure());
        unmanagedObject.realmSet$positionDetect(realmObject.realmGet$positionDetect());
        unmanagedObject.realmSet$deviceModel(realmObject.realmGet$deviceModel());
        unmanagedObject.realmSet$deviceSerialID(realmObject.realmGet$deviceSerialID());
        unmanagedObject.realmSet$deviceLocalName(realmObject.realmGet$deviceLocalName());
        unmanagedObject.realmSet$localTime(realmObject.realmGet$localTime());
        unmanagedObject.realmSet$timeZoneDevice(realmObject.realmGet$timeZoneDevice());
        unmanagedObject.realmSet$pulseRateDetection(realmObject.realmGet$pulseRateDetection());
        unmanagedObject.realmSet$positionDetection(realmObject.realmGet$positionDetection());
        unmanagedObject.realmSet$sequenceKey(realmObject.realmGet$sequenceKey());
        unmanagedObject.realmSet$zipCode(realmObject.realmGet$zipCode());
        unmanagedObject.realmSet$latitude(realmObject.realmGet$latitude());
        unmanagedObject.realmSet$longtitude(realmObject.realmGet$longtitude());
        unmanagedObject.realmSet$meanArticialPressure(realmObject.realmGet$meanArticialPressure());
        unmanagedObject.realmSet$isDelete(realmObject.realmGet$isDelete());
        unmanagedObject.realmSet$isSynced(realmObject.realmGet$isSynced());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid(this) is false; otherwise lists all 45
     * fields in schema order as {name:value} groups joined by commas, e.g. "TruReadBloodPressure =
     * proxy[{date:0},{systolic:120},...,{isSynced:false}]". Null strings appear as the text null.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so no getter is called on an object that fails isValid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TruReadBloodPressure = proxy[");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systolic:");
        stringBuilder.append(realmGet$systolic());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{diastolic:");
        stringBuilder.append(realmGet$diastolic());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pulse:");
        stringBuilder.append(realmGet$pulse());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ekgID:");
        // A null ekgID is printed as the text null; the getter is called once for the test and
        // again for the value.
        stringBuilder.append(realmGet$ekgID() != null ? realmGet$ekgID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{artificatDetection:");
        stringBuilder.append(realmGet$artificatDetection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ihbDetection:");
        stringBuilder.append(realmGet$ihbDetection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countIrregularHeartBeat:");
        stringBuilder.append(realmGet$countIrregularHeartBeat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{irregularFlag:");
        stringBuilder.append(realmGet$irregularFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isManual:");
        stringBuilder.append(realmGet$isManual());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notes:");
        stringBuilder.append(realmGet$notes() != null ? realmGet$notes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{movementFlag:");
        stringBuilder.append(realmGet$movementFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positioningIndicator:");
        stringBuilder.append(realmGet$positioningIndicator());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{roomTemperature:");
        stringBuilder.append(realmGet$roomTemperature() != null ? realmGet$roomTemperature() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cuffFlagKey:");
        stringBuilder.append(realmGet$cuffFlagKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{consecutiveMeasurement:");
        stringBuilder.append(realmGet$consecutiveMeasurement());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{irregularPulseDetectionFlag:");
        stringBuilder.append(realmGet$irregularPulseDetectionFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{movementDetectionFlagKey:");
        stringBuilder.append(realmGet$movementDetectionFlagKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cuffWrapDetectionFlagKey:");
        stringBuilder.append(realmGet$cuffWrapDetectionFlagKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{internalTemperatureKey:");
        stringBuilder.append(realmGet$internalTemperatureKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{measurementStartingMethodKey:");
        stringBuilder.append(realmGet$measurementStartingMethodKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateEnableKey:");
        stringBuilder.append(realmGet$dateEnableKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errorDetailKey:");
        stringBuilder.append(realmGet$errorDetailKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{errorCodeKey:");
        stringBuilder.append(realmGet$errorCodeKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{atrialFibrillationDetectionFlagKey:");
        stringBuilder.append(realmGet$atrialFibrillationDetectionFlagKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        stringBuilder.append(realmGet$timeZone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNumberInDevice:");
        stringBuilder.append(realmGet$userNumberInDevice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mets:");
        stringBuilder.append(realmGet$mets());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{app:");
        stringBuilder.append(realmGet$app() != null ? realmGet$app() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meanArterialPressure:");
        stringBuilder.append(realmGet$meanArterialPressure() != null ? realmGet$meanArterialPressure() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionDetect:");
        stringBuilder.append(realmGet$positionDetect());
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
        stringBuilder.append("{deviceLocalName:");
        stringBuilder.append(realmGet$deviceLocalName() != null ? realmGet$deviceLocalName() : "null");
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
        stringBuilder.append("{pulseRateDetection:");
        stringBuilder.append(realmGet$pulseRateDetection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positionDetection:");
        stringBuilder.append(realmGet$positionDetection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceKey:");
        stringBuilder.append(realmGet$sequenceKey());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zipCode:");
        stringBuilder.append(realmGet$zipCode() != null ? realmGet$zipCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(realmGet$latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longtitude:");
        stringBuilder.append(realmGet$longtitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meanArticialPressure:");
        stringBuilder.append(realmGet$meanArticialPressure());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDelete:");
        stringBuilder.append(realmGet$isDelete());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSynced:");
        stringBuilder.append(realmGet$isSynced());
        stringBuilder.append("}");
        // The closing bracket follows the last group, so there is no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state the static helpers inspect through RealmObjectProxy; copyOrUpdate and the
     * insert methods read its c() and d() to compare realm paths and fetch row indexes.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the realm path, the string from getTable().d() and the row index with the usual
     * 31-multiplier scheme, the same three values equals compares, so equal proxies hash alike.
     * Field values play no part: changing systolic does not change the hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        // Starts at 17; a null path or table string adds 0 at its step.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: for rowIndex 4294967297, rowIndex >>> 32 is 1, the
        // XOR gives 4294967296 and the cast yields 0, while a small index such as 5 stays 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same realm path, same table string
     * and same row index. Field values are not compared, so two rows with identical readings are
     * unequal while two proxy instances over one row are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Exact class match, so a plain TruReadBloodPressure or any subclass never equals a proxy.
        if (com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy aTruReadBloodPressure = (com_elvodor_foresight_global_database_entities_vitals_TruReadBloodPressureRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aTruReadBloodPressure.proxyState.c().getPath();
        // Null-safe: two null paths count as equal, one null and one non-null as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aTruReadBloodPressure.proxyState.d().getTable().d();
        // The table strings are compared the same null-safe way as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, once path and table agree.
        if (proxyState.d().getIndex() != aTruReadBloodPressure.proxyState.d().getIndex()) return false;

        return true;
    }
}
