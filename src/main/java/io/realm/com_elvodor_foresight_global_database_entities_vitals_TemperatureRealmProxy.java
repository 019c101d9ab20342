/*
 * Binds a Temperature record to a row of a Realm table named "Temperature", with one column per
 * persisted field and date as the lookup key. TemperatureColumnInfo resolves each column's index
 * once per schema, and both the proxy instances and the static helpers read those indices to get
 * and set values. A proxy takes its column info and ProxyState from the context object returned by
 * BaseRealm.h.get(), so every helper that builds a proxy prepares that context first and
 * constructs the proxy afterwards. The static helpers copy or update objects into a realm, insert
 * one or many objects, import from JSON and make detached unmanaged copies.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.Temperature;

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
 * Instances stand in for Temperature whenever a record is backed by a row: each realmGet$ and
 * realmSet$ override reads or writes that row instead of a Java field. equals and hashCode
 * identify a proxy by realm path, table name and row index, so two distinct proxy objects for the
 * same row compare equal.
 */
public class com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy extends Temperature
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface {

    /**
     * Holds the column index of each persisted field for one schema. Each index comes from
     * addColumnDetails using the column name, so the values follow the table layout in the schema,
     * not the order of the declarations below. Adding a persisted field means adding an index
     * field here, a line in the constructor, a line in the copy method a and a matching line in
     * createExpectedObjectSchemaInfo.
     */
    static final class TemperatureColumnInfo extends ColumnInfo {

        /**
         * Indices are held as long because the row and table accessors used throughout this class
         * take long column indices. Each one is only meaningful for the schema it was resolved
         * against.
         */
        long dateIndex;
        long temperatureInCelsiusIndex;
        long temperatureIndex;
        long temperatureUnitIndex;
        long sequenceNumberIndex;
        long isManualIndex;
        long timeZoneIndex;
        long userNumberInDeviceIndex;
        long appIndex;
        long deviceModelIndex;
        long deviceSerialIDIndex;
        long deviceLocalNameIndex;
        long localTimeIndex;
        long timeZoneDeviceIndex;
        long isDeleteIndex;
        long isSyncedIndex;
        long isGoogleFitDataIndex;
        long isSyncedToGoogleFitIndex;
        long isSyncedToSamsungHealthIndex;
        long levelKeyIndex;
        /**
         * Set from objectSchemaInfo.a() after all columns are registered. It is passed unchanged
         * to every OsObjectBuilder created by copy and update.
         */
        long maxColumnIndexValue;

        TemperatureColumnInfo(OsSchemaInfo schemaInfo) {
            // Twenty is the number of addColumnDetails calls that follow. The builder in
            // createExpectedObjectSchemaInfo declares the same count, so the two numbers must
            // change together when a field is added or removed.
            super(20);
            // The schema is fetched by the same name that getSimpleClassName returns and that
            // createExpectedObjectSchemaInfo declares. All three strings must stay identical for
            // these lookups to find this type's columns.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Temperature");
            // Each call passes the field name twice, as the Java name and as the column name. In
            // this constructor the two are identical on every line, so renaming a field means
            // changing both arguments.
            this.dateIndex = addColumnDetails("date", "date", objectSchemaInfo);
            this.temperatureInCelsiusIndex = addColumnDetails("temperatureInCelsius", "temperatureInCelsius", objectSchemaInfo);
            this.temperatureIndex = addColumnDetails("temperature", "temperature", objectSchemaInfo);
            this.temperatureUnitIndex = addColumnDetails("temperatureUnit", "temperatureUnit", objectSchemaInfo);
            this.sequenceNumberIndex = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.isManualIndex = addColumnDetails("isManual", "isManual", objectSchemaInfo);
            this.timeZoneIndex = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.userNumberInDeviceIndex = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
            this.appIndex = addColumnDetails("app", "app", objectSchemaInfo);
            this.deviceModelIndex = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
            this.deviceSerialIDIndex = addColumnDetails("deviceSerialID", "deviceSerialID", objectSchemaInfo);
            this.deviceLocalNameIndex = addColumnDetails("deviceLocalName", "deviceLocalName", objectSchemaInfo);
            this.localTimeIndex = addColumnDetails("localTime", "localTime", objectSchemaInfo);
            this.timeZoneDeviceIndex = addColumnDetails("timeZoneDevice", "timeZoneDevice", objectSchemaInfo);
            this.isDeleteIndex = addColumnDetails("isDelete", "isDelete", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.isGoogleFitDataIndex = addColumnDetails("isGoogleFitData", "isGoogleFitData", objectSchemaInfo);
            this.isSyncedToGoogleFitIndex = addColumnDetails("isSyncedToGoogleFit", "isSyncedToGoogleFit", objectSchemaInfo);
            this.isSyncedToSamsungHealthIndex = addColumnDetails("isSyncedToSamsungHealth", "isSyncedToSamsungHealth", objectSchemaInfo);
            this.levelKeyIndex = addColumnDetails("levelKey", "levelKey", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Copies every index from one column info into another, field by field. Both arguments are
         * cast to TemperatureColumnInfo, so column info for any other class fails with a
         * ClassCastException before anything is copied. An index field left out of this list would
         * keep its old value in the destination.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TemperatureColumnInfo src = (TemperatureColumnInfo) rawSrc;
            final TemperatureColumnInfo dst = (TemperatureColumnInfo) rawDst;
            dst.dateIndex = src.dateIndex;
            dst.temperatureInCelsiusIndex = src.temperatureInCelsiusIndex;
            dst.temperatureIndex = src.temperatureIndex;
            dst.temperatureUnitIndex = src.temperatureUnitIndex;
            dst.sequenceNumberIndex = src.sequenceNumberIndex;
            dst.isManualIndex = src.isManualIndex;
            dst.timeZoneIndex = src.timeZoneIndex;
            dst.userNumberInDeviceIndex = src.userNumberInDeviceIndex;
            dst.appIndex = src.appIndex;
            dst.deviceModelIndex = src.deviceModelIndex;
            dst.deviceSerialIDIndex = src.deviceSerialIDIndex;
            dst.deviceLocalNameIndex = src.deviceLocalNameIndex;
            dst.localTimeIndex = src.localTimeIndex;
            dst.timeZoneDeviceIndex = src.timeZoneDeviceIndex;
            dst.isDeleteIndex = src.isDeleteIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.isGoogleFitDataIndex = src.isGoogleFitDataIndex;
            dst.isSyncedToGoogleFitIndex = src.isSyncedToGoogleFitIndex;
            dst.isSyncedToSamsungHealthIndex = src.isSyncedToSamsungHealthIndex;
            dst.levelKeyIndex = src.levelKeyIndex;
            // maxColumnIndexValue is copied along with the indices, since copy and update size
            // their OsObjectBuilder from it.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo. It describes the columns this class expects and does not depend
     * on any open realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every getter and setter
     * dereferences them, so a proxy can only be used after injection.
     */
    private TemperatureColumnInfo columnInfo;
    private ProxyState<Temperature> proxyState;

    /**
     * The body dereferences proxyState, so proxyState must already have been set by
     * realm$injectObjectContext when it runs. The three places in this class that construct a
     * proxy each call a(...) on the shared context just before construction.
     */
    com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy() {
        proxyState.i();
    }

    /**
     * Fills columnInfo and proxyState from the context returned by BaseRealm.h.get(). Because of
     * the early return, repeated calls change nothing: once proxyState exists, the state it was
     * first given is kept and the context is not read again. The cast to TemperatureColumnInfo
     * means the context must have been prepared with this class's column info.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (TemperatureColumnInfo) context.c();
        this.proxyState = new ProxyState<Temperature>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * Every getter in this class takes the same two steps: it calls proxyState.c().b(), then reads
     * the row returned by proxyState.d() at the cached column index. date is the key column, so
     * this is the value that copyOrUpdate, insert and insertOrUpdate search for with table
     * lookups.
     */
    @Override
    public long realmGet$date() {
        proxyState.c().b();
        // The index comes from the column info injected for this proxy, not from the static schema
        // description, so the read follows the actual table layout.
        return (long) proxyState.d().getLong(columnInfo.dateIndex);
    }

    /**
     * The key cannot be changed on a managed object. When proxyState.f() reports true the call
     * returns without writing anything. Otherwise the c().b() call runs and a RealmException is
     * thrown for any value, even one equal to the current key, since no comparison is made.
     */
    @Override
    public void realmSet$date(long value) {
        if (proxyState.f()) {
            // Primary Key
            return;
        }
        proxyState.c().b();
        throw new RealmException("Primary key field 'date' cannot be changed after object was created.");
    }

    /**
     * The column is FLOAT, so the value has only float precision. A JSON value such as 36.6 is
     * narrowed by the (float) cast on import to about 36.59999847 before it is stored.
     */
    @Override
    public float realmGet$temperatureInCelsius() {
        proxyState.c().b();
        return (float) proxyState.d().getFloat(columnInfo.temperatureInCelsiusIndex);
    }

    /**
     * Every primitive setter has the same three outcomes. If proxyState.f() is true and
     * proxyState.a() is false, the value is dropped without a write. If both are true, the value
     * is written through the row's table, using the row's own index and a trailing true argument.
     * Otherwise proxyState.c().b() is called first, as in every getter, and the value is written
     * straight to the row.
     */
    @Override
    public void realmSet$temperatureInCelsius(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            // getIndex supplies the backing row's own position, so this table write lands on the
            // same row that the getters read.
            proxyState.d().getTable().a(this.columnInfo.temperatureInCelsiusIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setFloat(columnInfo.temperatureInCelsiusIndex, value);
        }
    }

    @Override
    public float realmGet$temperature() {
        proxyState.c().b();
        return (float) proxyState.d().getFloat(columnInfo.temperatureIndex);
    }

    @Override
    public void realmSet$temperature(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().a(this.columnInfo.temperatureIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setFloat(columnInfo.temperatureIndex, value);
        }
    }

    /**
     * Integer columns are stored as long and narrowed by the (int) cast, which keeps only the low
     * 32 bits. A stored 4294967297 reads back as 1, and 2147483648 reads back as -2147483648.
     */
    @Override
    public int realmGet$temperatureUnit() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.temperatureUnitIndex);
    }

    /**
     * Int values take the same b(...) overload and setLong path as the long fields. The int is
     * widened to long, so -1 is stored as -1, not as 4294967295.
     */
    @Override
    public void realmSet$temperatureUnit(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().b(this.columnInfo.temperatureUnitIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.temperatureUnitIndex, value);
        }
    }

    @Override
    public int realmGet$sequenceNumber() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.sequenceNumberIndex);
    }

    @Override
    public void realmSet$sequenceNumber(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().b(this.columnInfo.sequenceNumberIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.sequenceNumberIndex, value);
        }
    }

    /**
     * Boolean columns are read with getBoolean at the cached index. The (boolean) cast does not
     * change the value.
     */
    @Override
    public boolean realmGet$isManual() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isManualIndex);
    }

    /**
     * Boolean setters use the a(...) overload of the table on the first path and setBoolean on the
     * direct path. Apart from that they follow the same f()/a() branching as the numeric setters.
     */
    @Override
    public void realmSet$isManual(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().a(this.columnInfo.isManualIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isManualIndex, value);
        }
    }

    /**
     * timeZone is a long column with no conversion in either direction. The stored number comes
     * back exactly as it was written, whatever unit callers give it.
     */
    @Override
    public long realmGet$timeZone() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.timeZoneIndex);
    }

    @Override
    public void realmSet$timeZone(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().b(this.columnInfo.timeZoneIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.timeZoneIndex, value);
        }
    }

    @Override
    public int realmGet$userNumberInDevice() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.userNumberInDeviceIndex);
    }

    @Override
    public void realmSet$userNumberInDevice(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().b(this.columnInfo.userNumberInDeviceIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.userNumberInDeviceIndex, value);
        }
    }

    /**
     * The four string columns are the only nullable ones, so this getter may return null. The JSON
     * readers and insertOrUpdate pass null through to these columns instead of rejecting it.
     */
    @Override
    public String realmGet$app() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.appIndex);
    }

    /**
     * String setters add a null branch to the primitive pattern. On the table path, null uses the
     * a(...) overload that takes no value, and the direct path calls setNull. A non-null value
     * uses the overload with the value, or setString. Null is allowed here because the schema
     * declares these columns with the third flag false.
     */
    @Override
    public void realmSet$app(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            // The null check must run on both paths, because the table overload that carries a
            // value and setString are only reached with a non-null string.
            if (value == null) {
                proxyState.d().getTable().a(this.columnInfo.appIndex, proxyState.d().getIndex(), true);
            } else {
                proxyState.d().getTable().a(this.columnInfo.appIndex, proxyState.d().getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.appIndex);
            } else {
                proxyState.d().setString(columnInfo.appIndex, value);
            }
        }
    }

    @Override
    public String realmGet$deviceModel() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.deviceModelIndex);
    }

    @Override
    public void realmSet$deviceModel(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (value == null) {
                proxyState.d().getTable().a(this.columnInfo.deviceModelIndex, proxyState.d().getIndex(), true);
            } else {
                proxyState.d().getTable().a(this.columnInfo.deviceModelIndex, proxyState.d().getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.deviceModelIndex);
            } else {
                proxyState.d().setString(columnInfo.deviceModelIndex, value);
            }
        }
    }

    @Override
    public String realmGet$deviceSerialID() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.deviceSerialIDIndex);
    }

    @Override
    public void realmSet$deviceSerialID(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (value == null) {
                proxyState.d().getTable().a(this.columnInfo.deviceSerialIDIndex, proxyState.d().getIndex(), true);
            } else {
                proxyState.d().getTable().a(this.columnInfo.deviceSerialIDIndex, proxyState.d().getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.deviceSerialIDIndex);
            } else {
                proxyState.d().setString(columnInfo.deviceSerialIDIndex, value);
            }
        }
    }

    @Override
    public String realmGet$deviceLocalName() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.deviceLocalNameIndex);
    }

    @Override
    public void realmSet$deviceLocalName(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (value == null) {
                proxyState.d().getTable().a(this.columnInfo.deviceLocalNameIndex, proxyState.d().getIndex(), true);
            } else {
                proxyState.d().getTable().a(this.columnInfo.deviceLocalNameIndex, proxyState.d().getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.deviceLocalNameIndex);
            } else {
                proxyState.d().setString(columnInfo.deviceLocalNameIndex, value);
            }
        }
    }

    /**
     * localTime and timeZoneDevice are plain long columns like timeZone. Nothing in this class
     * relates them to date or to each other, so any consistency between them is up to the caller.
     */
    @Override
    public long realmGet$localTime() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.localTimeIndex);
    }

    @Override
    public void realmSet$localTime(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().b(this.columnInfo.localTimeIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.localTimeIndex, value);
        }
    }

    @Override
    public long realmGet$timeZoneDevice() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.timeZoneDeviceIndex);
    }

    @Override
    public void realmSet$timeZoneDevice(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().b(this.columnInfo.timeZoneDeviceIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.timeZoneDeviceIndex, value);
        }
    }

    /**
     * isDelete is an ordinary boolean column. Setting it only changes the stored value and leaves
     * the row in the table.
     */
    @Override
    public boolean realmGet$isDelete() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isDeleteIndex);
    }

    @Override
    public void realmSet$isDelete(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().a(this.columnInfo.isDeleteIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isDeleteIndex, value);
        }
    }

    @Override
    public boolean realmGet$isSynced() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isSyncedIndex);
    }

    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().a(this.columnInfo.isSyncedIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isSyncedIndex, value);
        }
    }

    @Override
    public boolean realmGet$isGoogleFitData() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isGoogleFitDataIndex);
    }

    @Override
    public void realmSet$isGoogleFitData(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().a(this.columnInfo.isGoogleFitDataIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isGoogleFitDataIndex, value);
        }
    }

    @Override
    public boolean realmGet$isSyncedToGoogleFit() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isSyncedToGoogleFitIndex);
    }

    @Override
    public void realmSet$isSyncedToGoogleFit(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().a(this.columnInfo.isSyncedToGoogleFitIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isSyncedToGoogleFitIndex, value);
        }
    }

    @Override
    public boolean realmGet$isSyncedToSamsungHealth() {
        proxyState.c().b();
        return (boolean) proxyState.d().getBoolean(columnInfo.isSyncedToSamsungHealthIndex);
    }

    @Override
    public void realmSet$isSyncedToSamsungHealth(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().a(this.columnInfo.isSyncedToSamsungHealthIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isSyncedToSamsungHealthIndex, value);
        }
    }

    /**
     * Read like the other int columns, with only the narrowing cast between storage and caller.
     * Any range check on this value has to happen where it is set.
     */
    @Override
    public int realmGet$levelKey() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.levelKeyIndex);
    }

    @Override
    public void realmSet$levelKey(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            proxyState.d().getTable().b(this.columnInfo.levelKeyIndex, proxyState.d().getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.levelKeyIndex, value);
        }
    }

    /**
     * Exposes the proxy's state to the static helpers. They call c() and d() on the state of other
     * objects to compare realm paths and reuse row indices.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Declares the schema this proxy expects, with one builder.a call per column in the same order
     * as the column info constructor. The three trailing flags follow a pattern the rest of the
     * class matches. date alone has all three set and is the field used as the key. The four
     * string columns have the third flag false and are the only fields the setters and JSON
     * readers let be null. Every other column has only the third flag set.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 20 equals the number of builder.a calls below and the super(20) in
        // TemperatureColumnInfo. The table name must match getSimpleClassName.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Temperature", 20, 0);
        builder.a("date", RealmFieldType.INTEGER, true, true, true);
        builder.a("temperatureInCelsius", RealmFieldType.FLOAT, false, false, true);
        builder.a("temperature", RealmFieldType.FLOAT, false, false, true);
        builder.a("temperatureUnit", RealmFieldType.INTEGER, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("isManual", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("timeZone", RealmFieldType.INTEGER, false, false, true);
        builder.a("userNumberInDevice", RealmFieldType.INTEGER, false, false, true);
        builder.a("app", RealmFieldType.STRING, false, false, false);
        builder.a("deviceModel", RealmFieldType.STRING, false, false, false);
        builder.a("deviceSerialID", RealmFieldType.STRING, false, false, false);
        builder.a("deviceLocalName", RealmFieldType.STRING, false, false, false);
        builder.a("localTime", RealmFieldType.INTEGER, false, false, true);
        builder.a("timeZoneDevice", RealmFieldType.INTEGER, false, false, true);
        builder.a("isDelete", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isGoogleFitData", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isSyncedToGoogleFit", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isSyncedToSamsungHealth", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("levelKey", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Returns a new TemperatureColumnInfo on each call, resolving all twenty indices against the
     * given schema. Keep the result if the indices are needed again rather than rebuilding it.
     */
    public static TemperatureColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TemperatureColumnInfo(schemaInfo);
    }

    /**
     * The returned name is also the table name used by createExpectedObjectSchemaInfo and the
     * column info constructor, and all three must agree.
     */
    public static String getSimpleClassName() {
        return "Temperature";
    }

    /**
     * Imports one JSON object. With update set, it first looks for a row whose date equals the
     * JSON date and, if one is found, wraps that row in a new proxy. Otherwise it creates an
     * object through realm.a keyed by the JSON date. Every field present in the JSON is then
     * written through the proxy's setters, and absent fields keep their values. Example:
     * {"date":1000,"temperature":36.6} with update true and an existing row for 1000 changes only
     * temperature, to 36.6f.
     */
    public static Temperature createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed unchanged to both realm.a calls below, so no field is excluded on creation.
        List<String> excludeFields = Collections.<String> emptyList();
        com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy obj = null;
        if (update) {
            Table table = realm.a(Temperature.class);
            TemperatureColumnInfo columnInfo = (TemperatureColumnInfo) realm.k().a(Temperature.class);
            long pkColumnIndex = columnInfo.dateIndex;
            // NO_MATCH is kept when the JSON date is null. A null key therefore never finds a row
            // and falls through to the creation branch.
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("date")) {
                rowIndex = table.a(pkColumnIndex, json.getLong("date"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                // The context's a(...) call must come before the proxy is constructed, because
                // realm$injectObjectContext reads its column info and ProxyState inputs from the
                // context fetched here. The finally block makes the closing call on the context
                // run even if building the proxy throws.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(Temperature.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched. A date key that is present but null is
        // passed on as a null key, and a missing date key throws before anything is created.
        if (obj == null) {
            if (json.has("date")) {
                if (json.isNull("date")) {
                    obj = (com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy) realm.a(Temperature.class,
                                                                                                                       null, true,
                                                                                                                       excludeFields);
                } else {
                    obj = (com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy) realm.a(Temperature.class,
                                                                                                                       json.getLong("date"),
                                                                                                                       true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'date'.");
            }
        }
        // Each non-nullable field follows the same rule: if the key is absent the field is
        // untouched, JSON null throws IllegalArgumentException, and any other value is converted
        // with the JSONObject getter and cast. If an exception is thrown part way through, the
        // fields handled earlier have already been written to obj.
        if (json.has("temperatureInCelsius")) {
            if (json.isNull("temperatureInCelsius")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'temperatureInCelsius' to null.");
            } else {
                // getDouble accepts any JSON number, and the float cast then rounds it. For
                // example, 36.6 becomes 36.6f, about 36.59999847.
                obj.realmSet$temperatureInCelsius((float) json.getDouble("temperatureInCelsius"));
            }
        }
        if (json.has("temperature")) {
            if (json.isNull("temperature")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'temperature' to null.");
            } else {
                obj.realmSet$temperature((float) json.getDouble("temperature"));
            }
        }
        if (json.has("temperatureUnit")) {
            if (json.isNull("temperatureUnit")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'temperatureUnit' to null.");
            } else {
                // getInt drops the fractional part of a number, so a JSON 2.9 stores 2. The (int)
                // cast has no further effect.
                obj.realmSet$temperatureUnit((int) json.getInt("temperatureUnit"));
            }
        }
        if (json.has("sequenceNumber")) {
            if (json.isNull("sequenceNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            } else {
                obj.realmSet$sequenceNumber((int) json.getInt("sequenceNumber"));
            }
        }
        if (json.has("isManual")) {
            if (json.isNull("isManual")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
            } else {
                obj.realmSet$isManual((boolean) json.getBoolean("isManual"));
            }
        }
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
            } else {
                obj.realmSet$timeZone((long) json.getLong("timeZone"));
            }
        }
        if (json.has("userNumberInDevice")) {
            if (json.isNull("userNumberInDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
            } else {
                obj.realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
            }
        }
        // String fields differ from the rest: a JSON null is stored as null instead of being
        // rejected, which matches the nullable columns in the schema.
        if (json.has("app")) {
            if (json.isNull("app")) {
                obj.realmSet$app(null);
            } else {
                obj.realmSet$app((String) json.getString("app"));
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
        if (json.has("isDelete")) {
            if (json.isNull("isDelete")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDelete' to null.");
            } else {
                obj.realmSet$isDelete((boolean) json.getBoolean("isDelete"));
            }
        }
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                obj.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        if (json.has("isGoogleFitData")) {
            if (json.isNull("isGoogleFitData")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isGoogleFitData' to null.");
            } else {
                obj.realmSet$isGoogleFitData((boolean) json.getBoolean("isGoogleFitData"));
            }
        }
        if (json.has("isSyncedToGoogleFit")) {
            if (json.isNull("isSyncedToGoogleFit")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToGoogleFit' to null.");
            } else {
                obj.realmSet$isSyncedToGoogleFit((boolean) json.getBoolean("isSyncedToGoogleFit"));
            }
        }
        if (json.has("isSyncedToSamsungHealth")) {
            if (json.isNull("isSyncedToSamsungHealth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToSamsungHealth' to null.");
            } else {
                obj.realmSet$isSyncedToSamsungHealth((boolean) json.getBoolean("isSyncedToSamsungHealth"));
            }
        }
        if (json.has("levelKey")) {
            if (json.isNull("levelKey")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'levelKey' to null.");
            } else {
                obj.realmSet$levelKey((int) json.getInt("levelKey"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged Temperature, then passes it to
     * realm.a and returns that call's result. Names are handled one at a time in stream order. A
     * name that appears twice overwrites the earlier value, and an unrecognised name has its value
     * skipped so the reader moves on to the next name.
     */
    @SuppressWarnings("cast")
    public static Temperature createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final Temperature obj = new Temperature();
        // Records whether a date name was read. The check runs only after the whole object has
        // been consumed, so a missing key is reported after every other field has been parsed.
        boolean hasDate = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("date")) {
                // The null token is consumed with skipValue before throwing, so the reader is left
                // past the offending value rather than on it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'date' to null.");
                } else {
                    // nextLong also accepts a JSON string holding an integer, such as "1000", but
                    // throws for a value it cannot represent exactly as a long, such as 1000.5.
                    obj.realmSet$date((long) reader.nextLong());
                }
                hasDate = true;
            } else if (name.equals("temperatureInCelsius")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'temperatureInCelsius' to null.");
                } else {
                    obj.realmSet$temperatureInCelsius((float) reader.nextDouble());
                }
            } else if (name.equals("temperature")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'temperature' to null.");
                } else {
                    obj.realmSet$temperature((float) reader.nextDouble());
                }
            } else if (name.equals("temperatureUnit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'temperatureUnit' to null.");
                } else {
                    // nextInt throws when the value does not fit an int exactly, so 2147483648 or
                    // 1.5 stop the import. The getInt path in createOrUpdateUsingJsonObject would
                    // instead cut off the fraction.
                    obj.realmSet$temperatureUnit((int) reader.nextInt());
                }
            } else if (name.equals("sequenceNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
                } else {
                    obj.realmSet$sequenceNumber((int) reader.nextInt());
                }
            } else if (name.equals("isManual")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
                } else {
                    obj.realmSet$isManual((boolean) reader.nextBoolean());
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
                    obj.realmSet$userNumberInDevice((int) reader.nextInt());
                }
            } else if (name.equals("app")) {
                // A nullable string accepts a JSON null: the token is skipped and null is stored.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$app(null);
                } else {
                    obj.realmSet$app((String) reader.nextString());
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
            } else if (name.equals("isGoogleFitData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isGoogleFitData' to null.");
                } else {
                    obj.realmSet$isGoogleFitData((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSyncedToGoogleFit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToGoogleFit' to null.");
                } else {
                    obj.realmSet$isSyncedToGoogleFit((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isSyncedToSamsungHealth")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSyncedToSamsungHealth' to null.");
                } else {
                    obj.realmSet$isSyncedToSamsungHealth((boolean) reader.nextBoolean());
                }
            } else if (name.equals("levelKey")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'levelKey' to null.");
                } else {
                    obj.realmSet$levelKey((int) reader.nextInt());
                }
            } else {
                // An unknown name is skipped along with its whole value, including nested objects
                // or arrays.
                reader.skipValue();
            }
        }
        // endObject is only valid once the loop has consumed every name, which the hasNext loop
        // guarantees.
        reader.endObject();
        // An object such as {"temperature":36.6} is fully parsed before this check rejects it. It
        // never reaches realm.a, so no record is created for it.
        if (!hasDate) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'date'.");
        }
        return realm.a(obj);
    }

    /**
     * Returns a managed Temperature in this realm for object. A proxy that already belongs to a
     * realm with the same path is returned as it is, and one whose realm has a different a value
     * from this realm is refused. Otherwise the cache is checked, so one source object maps to one
     * result. With update set and a row already holding the same date, that row's proxy is filled
     * by update; in every other case copy creates a new row.
     */
    public static Temperature copyOrUpdate(Realm realm, TemperatureColumnInfo columnInfo,
                                           Temperature object, boolean update,
                                           Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = proxy.realmGet$proxyState().c();
            if (otherRealm != null) {
                // This check comes before the path comparison, so an object whose realm has a
                // different a value is rejected even when both realms share a path.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The cache maps source objects to results already produced with this map. A hit returns
        // the earlier result without touching the table, even when update is true.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Temperature) cachedRealmObject;
        }

        Temperature realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as update and is cleared when no row holds this date, so update runs
        // only when it was asked for and a matching row exists. For example, update true with date
        // 1000 absent from the table leads to copy.
        if (canUpdate) {
            Table table = realm.a(Temperature.class);
            long pkColumnIndex = columnInfo.dateIndex;
            long rowIndex = table.a(pkColumnIndex, object.realmGet$date());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    context.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy();
                    // The proxy is cached before update runs, as copy also caches its result, so
                    // later calls with the same source and map return this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    context.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding every field of newObject, date included, through an
     * OsObjectBuilder sized by maxColumnIndexValue, and wraps the resulting row in a proxy. The
     * result is cached under newObject, so later calls for the same source return it instead of
     * creating another row. String fields are passed as they are, null included.
     */
    public static Temperature copy(Realm realm, TemperatureColumnInfo columnInfo,
                                   Temperature newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Temperature) cachedRealmObject;
        }

        Table table = realm.a(Temperature.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.a(columnInfo.dateIndex, newObject.realmGet$date());
        builder.a(columnInfo.temperatureInCelsiusIndex, newObject.realmGet$temperatureInCelsius());
        builder.a(columnInfo.temperatureIndex, newObject.realmGet$temperature());
        builder.a(columnInfo.temperatureUnitIndex, newObject.realmGet$temperatureUnit());
        builder.a(columnInfo.sequenceNumberIndex, newObject.realmGet$sequenceNumber());
        builder.a(columnInfo.isManualIndex, newObject.realmGet$isManual());
        builder.a(columnInfo.timeZoneIndex, newObject.realmGet$timeZone());
        builder.a(columnInfo.userNumberInDeviceIndex, newObject.realmGet$userNumberInDevice());
        builder.a(columnInfo.appIndex, newObject.realmGet$app());
        builder.a(columnInfo.deviceModelIndex, newObject.realmGet$deviceModel());
        builder.a(columnInfo.deviceSerialIDIndex, newObject.realmGet$deviceSerialID());
        builder.a(columnInfo.deviceLocalNameIndex, newObject.realmGet$deviceLocalName());
        builder.a(columnInfo.localTimeIndex, newObject.realmGet$localTime());
        builder.a(columnInfo.timeZoneDeviceIndex, newObject.realmGet$timeZoneDevice());
        builder.a(columnInfo.isDeleteIndex, newObject.realmGet$isDelete());
        builder.a(columnInfo.isSyncedIndex, newObject.realmGet$isSynced());
        builder.a(columnInfo.isGoogleFitDataIndex, newObject.realmGet$isGoogleFitData());
        builder.a(columnInfo.isSyncedToGoogleFitIndex, newObject.realmGet$isSyncedToGoogleFit());
        builder.a(columnInfo.isSyncedToSamsungHealthIndex, newObject.realmGet$isSyncedToSamsungHealth());
        builder.a(columnInfo.levelKeyIndex, newObject.realmGet$levelKey());

        // builder.a() produces the Row handed to newProxyInstance, so the row exists before the
        // proxy that wraps it is built.
        com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy realmObject = newProxyInstance(realm, builder.a());
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Calls a(...) on the shared context with the realm, the row and the column info found for
     * Temperature, then constructs the proxy so that realm$injectObjectContext can read them, and
     * finally makes the closing call on the context. The order must stay as it is: constructing
     * before the context call would inject whatever the context held before.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(Temperature.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Writes object into a row without building a proxy. If object is already managed by a realm
     * with this path, it is left alone and its row index is returned. Otherwise the row is found
     * by date or created with date as its key, the index is cached under object, and every other
     * column is set with the native setters. A null string is skipped, so that column keeps
     * whatever the row already held.
     */
    public static long insert(Realm realm, Temperature object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(Temperature.class);
        long tableNativePtr = table.getNativePtr();
        TemperatureColumnInfo columnInfo = (TemperatureColumnInfo) realm.k().a(Temperature.class);
        long pkColumnIndex = columnInfo.dateIndex;
        Long primaryKeyValue = object.realmGet$date();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$date());
        }
        // Example: inserting date 1000 into a table without that key creates the row, while a
        // second object with date 1000 takes the else branch.
        if (rowIndex == Table.NO_MATCH) {
            // The date is passed straight to row creation, so the new row starts with its key set
            // and the writes below never touch the date column.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$date());
        } else {
            // fails on a duplicate primary key
            Table.a(primaryKeyValue);
        }
        // The row index is cached before the columns are written, so the cache records the mapping
        // for object even if a later setter fails.
        cache.put(object, rowIndex);
        // From here on each value is written to the row found or created above. date is not
        // written again, because the row was created with it or found by it.
        Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureInCelsiusIndex, rowIndex, object.realmGet$temperatureInCelsius(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureIndex, rowIndex, object.realmGet$temperature(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.temperatureUnitIndex, rowIndex, object.realmGet$temperatureUnit(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, object.realmGet$isManual(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, object.realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, object.realmGet$userNumberInDevice(), false);
        // A null string leaves the column alone instead of writing null. On a freshly created row,
        // the column keeps the value the new row started with.
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        }
        String realmGet$deviceModel = object.realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
        }
        String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDIndex, rowIndex, realmGet$deviceSerialID, false);
        }
        String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameIndex, rowIndex, realmGet$deviceLocalName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceIndex, rowIndex, object.realmGet$timeZoneDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, object.realmGet$isDelete(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGoogleFitDataIndex, rowIndex, object.realmGet$isGoogleFitData(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitIndex, rowIndex, object.realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthIndex, rowIndex, object.realmGet$isSyncedToSamsungHealth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.levelKeyIndex, rowIndex, object.realmGet$levelKey(), false);
        return rowIndex;
    }

    /**
     * Applies the single insert's row handling to each element of the iterator, with the table,
     * native pointer, column info and key index fetched once before the loop. Elements already in
     * the cache are skipped, so an object that appears twice is written once. Managed objects of
     * this realm's path only record their own row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(Temperature.class);
        long tableNativePtr = table.getNativePtr();
        TemperatureColumnInfo columnInfo = (TemperatureColumnInfo) realm.k().a(Temperature.class);
        long pkColumnIndex = columnInfo.dateIndex;
        Temperature object = null;
        while (objects.hasNext()) {
            // Every element is cast to Temperature, so an iterator holding another model class
            // fails with ClassCastException at that element, after the earlier elements have been
            // written.
            object = (Temperature) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            Long primaryKeyValue = object.realmGet$date();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$date());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$date());
            } else {
                // fails on a duplicate primary key
                Table.a(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            // Values are read through the proxy interface instead of the Temperature type, but
            // each is still a call to the same getter.
            Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureInCelsiusIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$temperatureInCelsius(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$temperature(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.temperatureUnitIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$temperatureUnit(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$sequenceNumber(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isManual(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$timeZone(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
            String realmGet$app = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$app();
            if (realmGet$app != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
            }
            String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$deviceModel();
            if (realmGet$deviceModel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
            }
            String realmGet$deviceSerialID = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$deviceSerialID();
            if (realmGet$deviceSerialID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDIndex, rowIndex, realmGet$deviceSerialID, false);
            }
            String realmGet$deviceLocalName = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$deviceLocalName();
            if (realmGet$deviceLocalName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameIndex, rowIndex, realmGet$deviceLocalName, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$localTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$timeZoneDevice(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isDelete(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isSynced(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGoogleFitDataIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isGoogleFitData(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isSyncedToGoogleFit(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isSyncedToSamsungHealth(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.levelKeyIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$levelKey(), false);
        }
    }

    /**
     * Works like insert, except that a row already holding the same date is reused and overwritten
     * instead of going to the duplicate branch. Every column is written, including null for the
     * string fields, so the row ends up matching object; date is used only to find or create the
     * row. Example: for a row with app "x" and an object with app null, app is null afterwards.
     */
    public static long insertOrUpdate(Realm realm, Temperature object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(Temperature.class);
        long tableNativePtr = table.getNativePtr();
        TemperatureColumnInfo columnInfo = (TemperatureColumnInfo) realm.k().a(Temperature.class);
        long pkColumnIndex = columnInfo.dateIndex;
        long rowIndex = Table.NO_MATCH;
        Long primaryKeyValue = object.realmGet$date();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$date());
        }
        // Only a missing row is created. A row that already exists for this date goes straight to
        // the writes below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$date());
        }
        cache.put(object, rowIndex);
        Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureInCelsiusIndex, rowIndex, object.realmGet$temperatureInCelsius(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureIndex, rowIndex, object.realmGet$temperature(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.temperatureUnitIndex, rowIndex, object.realmGet$temperatureUnit(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, object.realmGet$sequenceNumber(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, object.realmGet$isManual(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, object.realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, object.realmGet$userNumberInDevice(), false);
        String realmGet$app = object.realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        } else {
            // Writing null explicitly lets an update clear a string stored earlier. The insert
            // methods have no such else branch.
            Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
        }
        String realmGet$deviceModel = object.realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, false);
        }
        String realmGet$deviceSerialID = object.realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDIndex, rowIndex, realmGet$deviceSerialID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDIndex, rowIndex, false);
        }
        String realmGet$deviceLocalName = object.realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameIndex, rowIndex, realmGet$deviceLocalName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, object.realmGet$localTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceIndex, rowIndex, object.realmGet$timeZoneDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, object.realmGet$isDelete(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGoogleFitDataIndex, rowIndex, object.realmGet$isGoogleFitData(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitIndex, rowIndex, object.realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthIndex, rowIndex, object.realmGet$isSyncedToSamsungHealth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.levelKeyIndex, rowIndex, object.realmGet$levelKey(), false);
        return rowIndex;
    }

    /**
     * Applies the single insertOrUpdate logic to each element, with the table data fetched once
     * before the loop. Cached elements are skipped, and managed objects of this realm's path
     * record their own row index. Every other element either overwrites the row with its date or
     * gets a new row. Two different objects with the same date both write to that one row, and the
     * later one wins.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(Temperature.class);
        long tableNativePtr = table.getNativePtr();
        TemperatureColumnInfo columnInfo = (TemperatureColumnInfo) realm.k().a(Temperature.class);
        long pkColumnIndex = columnInfo.dateIndex;
        Temperature object = null;
        while (objects.hasNext()) {
            object = (Temperature) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Long primaryKeyValue = object.realmGet$date();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$date());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$date());
            }
            cache.put(object, rowIndex);
            Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureInCelsiusIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$temperatureInCelsius(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.temperatureIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$temperature(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.temperatureUnitIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$temperatureUnit(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$sequenceNumber(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isManual(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$timeZone(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
            String realmGet$app = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$app();
            if (realmGet$app != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
            }
            String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$deviceModel();
            if (realmGet$deviceModel != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, false);
            }
            String realmGet$deviceSerialID = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$deviceSerialID();
            if (realmGet$deviceSerialID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDIndex, rowIndex, realmGet$deviceSerialID, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDIndex, rowIndex, false);
            }
            String realmGet$deviceLocalName = ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$deviceLocalName();
            if (realmGet$deviceLocalName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameIndex, rowIndex, realmGet$deviceLocalName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.localTimeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$localTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$timeZoneDevice(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isDelete(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isSynced(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGoogleFitDataIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isGoogleFitData(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isSyncedToGoogleFit(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$isSyncedToSamsungHealth(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.levelKeyIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) object).realmGet$levelKey(), false);
        }
    }

    /**
     * Makes an unmanaged Temperature holding the current values of realmObject, and returns null
     * past the depth limit or for a null input. The cache keeps one copy per source object, along
     * with the smallest depth it was filled at. A visit at an equal or greater depth reuses that
     * copy, while a visit at a smaller depth refills the same instance. Example: with maxDepth 1,
     * depths 0 and 1 give a copy and depth 2 gives null.
     */
    public static Temperature createDetachedCopy(Temperature realmObject, int currentDepth,
                                                 int maxDepth,
                                                 Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Temperature unmanagedObject;
        if (cachedObject == null) {
            // If the cache does not contain the entry, create a new object and add it to the cache.
            unmanagedObject = new Temperature();
            // The entry is stored before the fields are copied, so the cache already holds the
            // instance while its fields are filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Temperature) cachedObject.object;
            }
            // The same instance is kept, so references handed out earlier see the refreshed
            // values. Only minDepth changes in the cache entry.
            unmanagedObject = (Temperature) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Every field, including date, is copied through the setters of the unmanaged object,
        // which is a plain Temperature rather than this proxy.
        unmanagedObject.realmSet$date(realmObject.realmGet$date());
        unmanagedObject.realmSet$temperatureInCelsius(realmObject.realmGet$temperatureInCelsius());
        unmanagedObject.realmSet$temperature(realmObject.realmGet$temperature());
        unmanagedObject.realmSet$temperatureUnit(realmObject.realmGet$temperatureUnit());
        unmanagedObject.realmSet$sequenceNumber(realmObject.realmGet$sequenceNumber());
        unmanagedObject.realmSet$isManual(realmObject.realmGet$isManual());
        unmanagedObject.realmSet$timeZone(realmObject.realmGet$timeZone());
        unmanagedObject.realmSet$userNumberInDevice(realmObject.realmGet$userNumberInDevice());
        unmanagedObject.realmSet$app(realmObject.realmGet$app());
        unmanagedObject.realmSet$deviceModel(realmObject.realmGet$deviceModel());
        unmanagedObject.realmSet$deviceSerialID(realmObject.realmGet$deviceSerialID());
        unmanagedObject.realmSet$deviceLocalName(realmObject.realmGet$deviceLocalName());
        unmanagedObject.realmSet$localTime(realmObject.realmGet$localTime());
        unmanagedObject.realmSet$timeZoneDevice(realmObject.realmGet$timeZoneDevice());
        unmanagedObject.realmSet$isDelete(realmObject.realmGet$isDelete());
        unmanagedObject.realmSet$isSynced(realmObject.realmGet$isSynced());
        unmanagedObject.realmSet$isGoogleFitData(realmObject.realmGet$isGoogleFitData());
        unmanagedObject.realmSet$isSyncedToGoogleFit(realmObject.realmGet$isSyncedToGoogleFit());
        unmanagedObject.realmSet$isSyncedToSamsungHealth(realmObject.realmGet$isSyncedToSamsungHealth());
        unmanagedObject.realmSet$levelKey(realmObject.realmGet$levelKey());
        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with every field of newObject. All twenty columns go
     * into a new OsObjectBuilder, date included, and the builder ends with b() instead of the a()
     * that copy ends with. The proxy already bound to the row is returned rather than a new one,
     * and the flags set is passed to the builder unchanged.
     */
    static Temperature update(Realm realm, TemperatureColumnInfo columnInfo, Temperature realmObject,
                              Temperature newObject, Map<RealmModel, RealmObjectProxy> cache,
                              Set<ImportFlag> flags) {
        Table table = realm.a(Temperature.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // date is written like the other fields. It equals the key that copyOrUpdate used to find
        // this row, so the key's value stays the same.
        builder.a(columnInfo.dateIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$date());
        builder.a(columnInfo.temperatureInCelsiusIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$temperatureInCelsius());
        builder.a(columnInfo.temperatureIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$temperature());
        builder.a(columnInfo.temperatureUnitIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$temperatureUnit());
        builder.a(columnInfo.sequenceNumberIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$sequenceNumber());
        builder.a(columnInfo.isManualIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$isManual());
        builder.a(columnInfo.timeZoneIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$timeZone());
        builder.a(columnInfo.userNumberInDeviceIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$userNumberInDevice());
        builder.a(columnInfo.appIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$app());
        builder.a(columnInfo.deviceModelIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$deviceModel());
        builder.a(columnInfo.deviceSerialIDIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$deviceSerialID());
        builder.a(columnInfo.deviceLocalNameIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$deviceLocalName());
        builder.a(columnInfo.localTimeIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$localTime());
        builder.a(columnInfo.timeZoneDeviceIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$timeZoneDevice());
        builder.a(columnInfo.isDeleteIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$isDelete());
        builder.a(columnInfo.isSyncedIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$isSynced());
        builder.a(columnInfo.isGoogleFitDataIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$isGoogleFitData());
        builder.a(columnInfo.isSyncedToGoogleFitIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$isSyncedToGoogleFit());
        builder.a(columnInfo.isSyncedToSamsungHealthIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$isSyncedToSamsungHealth());
        builder.a(columnInfo.levelKeyIndex, ((com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxyInterface) newObject).realmGet$levelKey());
        builder.b();
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid reports false, before any getter runs.
     * Otherwise every field is listed in schema order, each wrapped in braces and separated by
     * commas, for example "Temperature =
     * proxy[{date:1000},{temperatureInCelsius:36.6},...,{levelKey:2}]". A null string appears as
     * the text null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Temperature = proxy[");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temperatureInCelsius:");
        stringBuilder.append(realmGet$temperatureInCelsius());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temperature:");
        stringBuilder.append(realmGet$temperature());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temperatureUnit:");
        stringBuilder.append(realmGet$temperatureUnit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceNumber:");
        stringBuilder.append(realmGet$sequenceNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isManual:");
        stringBuilder.append(realmGet$isManual());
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
        stringBuilder.append("{app:");
        stringBuilder.append(realmGet$app() != null ? realmGet$app() : "null");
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
        stringBuilder.append("{isDelete:");
        stringBuilder.append(realmGet$isDelete());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSynced:");
        stringBuilder.append(realmGet$isSynced());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isGoogleFitData:");
        stringBuilder.append(realmGet$isGoogleFitData());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSyncedToGoogleFit:");
        stringBuilder.append(realmGet$isSyncedToGoogleFit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSyncedToSamsungHealth:");
        stringBuilder.append(realmGet$isSyncedToSamsungHealth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelKey:");
        stringBuilder.append(realmGet$levelKey());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name and row index using the usual 17 and 31 multipliers. These
     * are the three things equals compares, so equal proxies get equal hashes. A null path or
     * table name contributes 0. The override applies to proxies only; plain Temperature objects do
     * not use it.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by xoring its halves. Index 5 contributes 5,
        // while index 4294967297 contributes (int)(4294967297 ^ 1) = 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two objects are equal only when both are exactly this proxy class and point at the same
     * realm path, table name and row index. An unmanaged Temperature is never equal to a proxy,
     * because its class differs, even when every field value matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // getClass is compared instead of instanceof, so an object of any other class, subclasses
        // included, is never equal to this proxy.
        if (com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy aTemperature =
            (com_elvodor_foresight_global_database_entities_vitals_TemperatureRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aTemperature.proxyState.c().getPath();
        // Paths are compared in a null-safe way: two null paths count as equal, while one null and
        // one non-null count as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aTemperature.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name have matched. The same index
        // in another table or realm does not make two proxies equal.
        if (proxyState.d().getIndex() != aTemperature.proxyState.d().getIndex()) return false;

        return true;
    }

}
