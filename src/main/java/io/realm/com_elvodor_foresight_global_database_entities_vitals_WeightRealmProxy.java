/*
 * Binds Weight objects to rows of the "WeightData" table in a Realm database. A static schema
 * description and WeightColumnInfo supply the 31 column indexes. Instance accessors read and write
 * the bound Row through proxyState, and static helpers turn JSON, plain objects or iterators of
 * objects into rows. startDate is the primary key: every lookup, creation and update goes through
 * it, and the proxy's startDate setter refuses changes on a finished object. Proxies are built by
 * loading realm, row and column info into the thread-local context from BaseRealm.h, constructing
 * the object, then calling objectContext.a(); realm$injectObjectContext reads its values from that
 * same context. The insert helpers leave null strings unset, while the insertOrUpdate helpers
 * write nulls explicitly; both record each object's row index in the caller's cache.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.vitals.Weight;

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
 * Subclass of Weight whose field accessors are overridden to go to a database row instead of Java
 * fields, so code typed against Weight reads and writes stored values without knowing it holds a
 * proxy. Getters always hit the row; no value is kept in the Java object. Adding a field to Weight
 * means touching every part of this class: the column-info fields, both WeightColumnInfo methods,
 * the schema builder, accessors, JSON readers, copy, update, the insert helpers,
 * createDetachedCopy and toString.
 */
public class com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy extends Weight
        implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface {

    /**
     * Built once when the class is loaded and shared by every caller of
     * getExpectedObjectSchemaInfo. The property names, types and count here must agree with what
     * WeightColumnInfo looks up by name, or an index lookup fails.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext. Every accessor indexes the row through it, so an
     * accessor called before injection fails on a null reference.
     */
    private WeightColumnInfo columnInfo;
    /**
     * Holds the row, the owning BaseRealm and the other per-object state. The accessors obtain the
     * Row from d() and the BaseRealm from c(), as copyOrUpdate and the setters show by their
     * assignments.
     */
    private ProxyState<Weight> proxyState;

    /**
     * Maps each Weight property to its column index in the opened file's table. Indexes are looked
     * up by name at construction, so the order of the addColumnDetails calls does not have to
     * match the physical column order.
     */
    static final class WeightColumnInfo extends ColumnInfo {

        /**
         * One index per stored property, 31 in all, plus maxColumnIndexValue below. These are
         * plain mutable longs, so the copy method a must list every one of them, or a copied info
         * would keep stale indexes for any field it misses.
         */
        long measurementColumnIndex;
        long restingMetabolismColumnIndex;
        long skeletalMuscleLevelColumnIndex;
        long skeletalMusclePercentageColumnIndex;
        long bodyFatLevelColumnIndex;
        long bodyFatPercentageColumnIndex;
        long visceralFatLevelColumnIndex;
        long visceralFatLevelClassificationColumnIndex;
        long userNumberInDeviceColumnIndex;
        long startDateColumnIndex;
        long isSyncedColumnIndex;
        long updatedTimestampColumnIndex;
        long primaryDateStringColumnIndex;
        long bmiColumnIndex;
        long sequenceNumberColumnIndex;
        long zipCodeColumnIndex;
        long latitudeColumnIndex;
        long longtitudeColumnIndex;
        long isManualColumnIndex;
        long deviceModelColumnIndex;
        long deviceLocalNameColumnIndex;
        long appColumnIndex;
        long deviceSerialIDColumnIndex;
        long timeZoneColumnIndex;
        long localTimeColumnIndex;
        long deleteFlagColumnIndex;
        long weightInLbsColumnIndex;
        long isHistoricDataColumnIndex;
        long isSyncedToGoogleFitColumnIndex;
        long isSyncedToSamsungHealthColumnIndex;
        long isDiscardedColumnIndex;
        /**
         * Taken from the schema after all columns are registered. copy and update use it to size
         * their OsObjectBuilder, so it must cover the highest index assigned above.
         */
        long maxColumnIndexValue;

        /**
         * Resolves every column by its property name in the "WeightData" schema. Java names and
         * column names are identical for all 31 columns, so renaming a Weight field without
         * renaming the stored column would break the lookup here.
         */
        WeightColumnInfo(OsSchemaInfo schemaInfo) {
            // 31 is the number of addColumnDetails calls that follow and the property count given
            // to the schema builder; the three must change together.
            super(31);
            // The name passed here must equal the one used in createExpectedObjectSchemaInfo and
            // returned by getSimpleClassName, since all three refer to the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("WeightData");
            this.measurementColumnIndex = addColumnDetails("measurement", "measurement", objectSchemaInfo);
            this.restingMetabolismColumnIndex = addColumnDetails("restingMetabolism", "restingMetabolism", objectSchemaInfo);
            this.skeletalMuscleLevelColumnIndex = addColumnDetails("skeletalMuscleLevel", "skeletalMuscleLevel", objectSchemaInfo);
            this.skeletalMusclePercentageColumnIndex = addColumnDetails("skeletalMusclePercentage", "skeletalMusclePercentage", objectSchemaInfo);
            this.bodyFatLevelColumnIndex = addColumnDetails("bodyFatLevel", "bodyFatLevel", objectSchemaInfo);
            this.bodyFatPercentageColumnIndex = addColumnDetails("bodyFatPercentage", "bodyFatPercentage", objectSchemaInfo);
            this.visceralFatLevelColumnIndex = addColumnDetails("visceralFatLevel", "visceralFatLevel", objectSchemaInfo);
            this.visceralFatLevelClassificationColumnIndex = addColumnDetails("visceralFatLevelClassification", "visceralFatLevelClassification", objectSchemaInfo);
            this.userNumberInDeviceColumnIndex = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
            this.startDateColumnIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.isSyncedColumnIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.updatedTimestampColumnIndex = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.primaryDateStringColumnIndex = addColumnDetails("primaryDateString", "primaryDateString", objectSchemaInfo);
            this.bmiColumnIndex = addColumnDetails("bmi", "bmi", objectSchemaInfo);
            this.sequenceNumberColumnIndex = addColumnDetails("sequenceNumber", "sequenceNumber", objectSchemaInfo);
            this.zipCodeColumnIndex = addColumnDetails("zipCode", "zipCode", objectSchemaInfo);
            this.latitudeColumnIndex = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            this.longtitudeColumnIndex = addColumnDetails("longtitude", "longtitude", objectSchemaInfo);
            this.isManualColumnIndex = addColumnDetails("isManual", "isManual", objectSchemaInfo);
            this.deviceModelColumnIndex = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
            this.deviceLocalNameColumnIndex = addColumnDetails("deviceLocalName", "deviceLocalName", objectSchemaInfo);
            this.appColumnIndex = addColumnDetails("app", "app", objectSchemaInfo);
            this.deviceSerialIDColumnIndex = addColumnDetails("deviceSerialID", "deviceSerialID", objectSchemaInfo);
            this.timeZoneColumnIndex = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.localTimeColumnIndex = addColumnDetails("localTime", "localTime", objectSchemaInfo);
            this.deleteFlagColumnIndex = addColumnDetails("deleteFlag", "deleteFlag", objectSchemaInfo);
            this.weightInLbsColumnIndex = addColumnDetails("weightInLbs", "weightInLbs", objectSchemaInfo);
            this.isHistoricDataColumnIndex = addColumnDetails("isHistoricData", "isHistoricData", objectSchemaInfo);
            this.isSyncedToGoogleFitColumnIndex = addColumnDetails("isSyncedToGoogleFit", "isSyncedToGoogleFit", objectSchemaInfo);
            this.isSyncedToSamsungHealthColumnIndex = addColumnDetails("isSyncedToSamsungHealth", "isSyncedToSamsungHealth", objectSchemaInfo);
            this.isDiscardedColumnIndex = addColumnDetails("isDiscarded", "isDiscarded", objectSchemaInfo);
            // Read only after the 31 registrations, so it reflects the full schema rather than a
            // partial one.
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Copies every index from one WeightColumnInfo to another, including maxColumnIndexValue.
         * Both casts assume the two arguments are WeightColumnInfo; passing any other ColumnInfo
         * subtype throws ClassCastException.
         */
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final WeightColumnInfo srcInfo = (WeightColumnInfo) src;
            final WeightColumnInfo dstInfo = (WeightColumnInfo) dst;
            dstInfo.measurementColumnIndex = srcInfo.measurementColumnIndex;
            dstInfo.restingMetabolismColumnIndex = srcInfo.restingMetabolismColumnIndex;
            dstInfo.skeletalMuscleLevelColumnIndex = srcInfo.skeletalMuscleLevelColumnIndex;
            dstInfo.skeletalMusclePercentageColumnIndex = srcInfo.skeletalMusclePercentageColumnIndex;
            dstInfo.bodyFatLevelColumnIndex = srcInfo.bodyFatLevelColumnIndex;
            dstInfo.bodyFatPercentageColumnIndex = srcInfo.bodyFatPercentageColumnIndex;
            dstInfo.visceralFatLevelColumnIndex = srcInfo.visceralFatLevelColumnIndex;
            dstInfo.visceralFatLevelClassificationColumnIndex = srcInfo.visceralFatLevelClassificationColumnIndex;
            dstInfo.userNumberInDeviceColumnIndex = srcInfo.userNumberInDeviceColumnIndex;
            dstInfo.startDateColumnIndex = srcInfo.startDateColumnIndex;
            dstInfo.isSyncedColumnIndex = srcInfo.isSyncedColumnIndex;
            dstInfo.updatedTimestampColumnIndex = srcInfo.updatedTimestampColumnIndex;
            dstInfo.primaryDateStringColumnIndex = srcInfo.primaryDateStringColumnIndex;
            dstInfo.bmiColumnIndex = srcInfo.bmiColumnIndex;
            dstInfo.sequenceNumberColumnIndex = srcInfo.sequenceNumberColumnIndex;
            dstInfo.zipCodeColumnIndex = srcInfo.zipCodeColumnIndex;
            dstInfo.latitudeColumnIndex = srcInfo.latitudeColumnIndex;
            dstInfo.longtitudeColumnIndex = srcInfo.longtitudeColumnIndex;
            dstInfo.isManualColumnIndex = srcInfo.isManualColumnIndex;
            dstInfo.deviceModelColumnIndex = srcInfo.deviceModelColumnIndex;
            dstInfo.deviceLocalNameColumnIndex = srcInfo.deviceLocalNameColumnIndex;
            dstInfo.appColumnIndex = srcInfo.appColumnIndex;
            dstInfo.deviceSerialIDColumnIndex = srcInfo.deviceSerialIDColumnIndex;
            dstInfo.timeZoneColumnIndex = srcInfo.timeZoneColumnIndex;
            dstInfo.localTimeColumnIndex = srcInfo.localTimeColumnIndex;
            dstInfo.deleteFlagColumnIndex = srcInfo.deleteFlagColumnIndex;
            dstInfo.weightInLbsColumnIndex = srcInfo.weightInLbsColumnIndex;
            dstInfo.isHistoricDataColumnIndex = srcInfo.isHistoricDataColumnIndex;
            dstInfo.isSyncedToGoogleFitColumnIndex = srcInfo.isSyncedToGoogleFitColumnIndex;
            dstInfo.isSyncedToSamsungHealthColumnIndex = srcInfo.isSyncedToSamsungHealthColumnIndex;
            dstInfo.isDiscardedColumnIndex = srcInfo.isDiscardedColumnIndex;
            dstInfo.maxColumnIndexValue = srcInfo.maxColumnIndexValue;
        }
    }

    /**
     * The field proxyState has no initializer, so this line needs it to be non-null by the time
     * the constructor body runs. realm$injectObjectContext is the only method in this class that
     * assigns it.
     */
    com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy() {
        proxyState.i();
    }

    /**
     * Binds the proxy to the row, realm and column info held in the thread-local context. This is
     * why callers such as newProxyInstance set that context before constructing a proxy and reset
     * it afterwards.
     */
    @Override
    public void realm$injectObjectContext() {
        // The early return makes a second call a no-op, so state injected once is never replaced
        // by whatever a later context holds.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local. Its values are only meaningful while a caller on this same
        // thread sits between objectContext.a(...) and objectContext.a().
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The cast assumes the context was loaded with this class's column info, as every caller
        // in this class does by passing realm.k().a(Weight.class) or a WeightColumnInfo.
        this.columnInfo = (WeightColumnInfo) context.c();
        // columnInfo is assigned before proxyState is built and filled, so by the time injection
        // returns every accessor has both the index map and the row it needs.
        this.proxyState = new ProxyState<Weight>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * Each getter first calls b() on the BaseRealm from c(), then reads the bound Row at this
     * field's column index. Every getter in the class keeps that order, so the value always comes
     * from storage at call time.
     */
    @Override
    public float realmGet$measurement() {
        proxyState.c().b();
        return proxyState.d().getFloat(columnInfo.measurementColumnIndex);
    }

    /**
     * Two paths for every non-key setter. When proxyState.f() is true, the write goes through the
     * row's Table using the row index, and is skipped entirely when proxyState.a() is false.
     * Otherwise b() is called on the realm first and the value is set directly on the Row.
     */
    @Override
    public void realmSet$measurement(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // Writes the float by column and row index through the table rather than through the
            // Row object, which is the only difference from the else branch.
            row.getTable().a(columnInfo.measurementColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            // Direct write on the bound row; the b() call above always precedes it, matching the
            // read path.
            proxyState.d().setFloat(columnInfo.measurementColumnIndex, value);
        }
    }

    /**
     * Same read pattern as measurement, but the column holds a double, so no narrowing happens.
     */
    @Override
    public double realmGet$restingMetabolism() {
        proxyState.c().b();
        return proxyState.d().getDouble(columnInfo.restingMetabolismColumnIndex);
    }

    /**
     * Double counterpart of the measurement setter: the table call receives the double, and the
     * direct path uses setDouble.
     */
    @Override
    public void realmSet$restingMetabolism(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.restingMetabolismColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setDouble(columnInfo.restingMetabolismColumnIndex, value);
        }
    }

    @Override
    public double realmGet$skeletalMuscleLevel() {
        proxyState.c().b();
        return proxyState.d().getDouble(columnInfo.skeletalMuscleLevelColumnIndex);
    }

    @Override
    public void realmSet$skeletalMuscleLevel(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.skeletalMuscleLevelColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setDouble(columnInfo.skeletalMuscleLevelColumnIndex, value);
        }
    }

    /**
     * Float column. Values arriving as doubles from JSON are narrowed before they reach the
     * setter, so what is read back here is the float value.
     */
    @Override
    public float realmGet$skeletalMusclePercentage() {
        proxyState.c().b();
        return proxyState.d().getFloat(columnInfo.skeletalMusclePercentageColumnIndex);
    }

    @Override
    public void realmSet$skeletalMusclePercentage(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.skeletalMusclePercentageColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setFloat(columnInfo.skeletalMusclePercentageColumnIndex, value);
        }
    }

    /**
     * Stored as a double, unlike bodyFatPercentage below, which is a float; the schema builder
     * declares the same split.
     */
    @Override
    public double realmGet$bodyFatLevel() {
        proxyState.c().b();
        return proxyState.d().getDouble(columnInfo.bodyFatLevelColumnIndex);
    }

    @Override
    public void realmSet$bodyFatLevel(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.bodyFatLevelColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setDouble(columnInfo.bodyFatLevelColumnIndex, value);
        }
    }

    @Override
    public float realmGet$bodyFatPercentage() {
        proxyState.c().b();
        return proxyState.d().getFloat(columnInfo.bodyFatPercentageColumnIndex);
    }

    @Override
    public void realmSet$bodyFatPercentage(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.bodyFatPercentageColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setFloat(columnInfo.bodyFatPercentageColumnIndex, value);
        }
    }

    /**
     * Double column read with the same c().b() then read order as every other getter.
     */
    @Override
    public double realmGet$visceralFatLevel() {
        proxyState.c().b();
        return proxyState.d().getDouble(columnInfo.visceralFatLevelColumnIndex);
    }

    @Override
    public void realmSet$visceralFatLevel(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.visceralFatLevelColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setDouble(columnInfo.visceralFatLevelColumnIndex, value);
        }
    }

    /**
     * Stored and returned as a double, although some sources feed this column through JSON double
     * parsing only.
     */
    @Override
    public double realmGet$visceralFatLevelClassification() {
        proxyState.c().b();
        return proxyState.d().getDouble(columnInfo.visceralFatLevelClassificationColumnIndex);
    }

    @Override
    public void realmSet$visceralFatLevelClassification(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.visceralFatLevelClassificationColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setDouble(columnInfo.visceralFatLevelClassificationColumnIndex, value);
        }
    }

    /**
     * The column is INTEGER in the schema and read as long, then narrowed to int. A stored value
     * outside int range wraps; for example 4294967297 (2^32 + 1) would come back as 1.
     */
    @Override
    public int realmGet$userNumberInDevice() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.userNumberInDeviceColumnIndex);
    }

    /**
     * Integer columns use the table's b(...) overload in the f() branch, where floats, doubles and
     * booleans use a(...). The int widens to long with no change in value.
     */
    @Override
    public void realmSet$userNumberInDevice(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.userNumberInDeviceColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.userNumberInDeviceColumnIndex, value);
        }
    }

    /**
     * Reads the primary key column. The value is fixed once the row exists, because this proxy's
     * setter below never writes it.
     */
    @Override
    public long realmGet$startDate() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.startDateColumnIndex);
    }

    /**
     * On a finished object this always throws, and in the f() branch it returns without writing.
     * In neither case is the key column changed through the proxy. A different key therefore means
     * a different row, created by copy, insert or the JSON helpers.
     */
    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.f()) {
            // Primary Key
            return;
        }
        // b() on the realm still runs before the exception, in the same order as in every other
        // accessor.
        proxyState.c().b();
        throw new RealmException("Primary key field 'startDate' cannot be changed after object was created.");
    }

    /**
     * Boolean columns are read with getBoolean and need no conversion.
     */
    @Override
    public boolean realmGet$isSynced() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isSyncedColumnIndex);
    }

    /**
     * Boolean setter with the same two paths; the f() branch uses the a(...) overload, as floats
     * and doubles do.
     */
    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isSyncedColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isSyncedColumnIndex, value);
        }
    }

    /**
     * Full 64-bit long, so unlike the int fields there is no narrowing on read.
     */
    @Override
    public long realmGet$updatedTimestamp() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.updatedTimestampColumnIndex);
    }

    /**
     * Long column, so the f() branch uses the integer b(...) overload, like userNumberInDevice.
     */
    @Override
    public void realmSet$updatedTimestamp(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.updatedTimestampColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.updatedTimestampColumnIndex, value);
        }
    }

    /**
     * Nullable string column. The result can be null, as the null checks in toString allow for.
     */
    @Override
    public String realmGet$primaryDateString() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.primaryDateStringColumnIndex);
    }

    /**
     * The only setters that accept null are the string ones, and null takes a separate call in
     * both branches. In the f() branch the table's three-argument a(...) receives only column, row
     * and flag; in the direct branch setNull is used instead of setString.
     */
    @Override
    public void realmSet$primaryDateString(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                // Null has its own table call without a value argument, so it never reaches the
                // string overload.
                row.getTable().a(columnInfo.primaryDateStringColumnIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.primaryDateStringColumnIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                // setNull rather than setString(null). The schema marks this column as nullable,
                // which allows the null.
                proxyState.d().setNull(columnInfo.primaryDateStringColumnIndex);
            } else {
                proxyState.d().setString(columnInfo.primaryDateStringColumnIndex, value);
            }
        }
    }

    /**
     * Float column with no special handling, same as measurement.
     */
    @Override
    public float realmGet$bmi() {
        proxyState.c().b();
        return proxyState.d().getFloat(columnInfo.bmiColumnIndex);
    }

    @Override
    public void realmSet$bmi(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.bmiColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setFloat(columnInfo.bmiColumnIndex, value);
        }
    }

    /**
     * INTEGER column narrowed to int on read, as with userNumberInDevice.
     */
    @Override
    public int realmGet$sequenceNumber() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.sequenceNumberColumnIndex);
    }

    /**
     * The int is widened to long for storage, so a round trip through this setter and its getter
     * returns the same value.
     */
    @Override
    public void realmSet$sequenceNumber(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.sequenceNumberColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.sequenceNumberColumnIndex, value);
        }
    }

    /**
     * Nullable string; same behaviour as primaryDateString.
     */
    @Override
    public String realmGet$zipCode() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.zipCodeColumnIndex);
    }

    /**
     * Same null handling as primaryDateString: null and non-null values go through different table
     * or row calls.
     */
    @Override
    public void realmSet$zipCode(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.zipCodeColumnIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.zipCodeColumnIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.zipCodeColumnIndex);
            } else {
                proxyState.d().setString(columnInfo.zipCodeColumnIndex, value);
            }
        }
    }

    /**
     * Double column. The paired column below is spelled longtitude, and that spelling is the
     * stored column name, so it must not be corrected in one place only.
     */
    @Override
    public double realmGet$latitude() {
        proxyState.c().b();
        return proxyState.d().getDouble(columnInfo.latitudeColumnIndex);
    }

    @Override
    public void realmSet$latitude(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.latitudeColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setDouble(columnInfo.latitudeColumnIndex, value);
        }
    }

    /**
     * Reads the column named "longtitude", which is the name registered in WeightColumnInfo and in
     * the schema builder.
     */
    @Override
    public double realmGet$longtitude() {
        proxyState.c().b();
        return proxyState.d().getDouble(columnInfo.longtitudeColumnIndex);
    }

    @Override
    public void realmSet$longtitude(double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.longtitudeColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setDouble(columnInfo.longtitudeColumnIndex, value);
        }
    }

    /**
     * Boolean read with the standard c().b() then read order.
     */
    @Override
    public boolean realmGet$isManual() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isManualColumnIndex);
    }

    @Override
    public void realmSet$isManual(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isManualColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isManualColumnIndex, value);
        }
    }

    /**
     * Nullable string column. It is one of five string columns, all declared with the last builder
     * flag false.
     */
    @Override
    public String realmGet$deviceModel() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.deviceModelColumnIndex);
    }

    /**
     * Same null split as the other string setters.
     */
    @Override
    public void realmSet$deviceModel(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.deviceModelColumnIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.deviceModelColumnIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.deviceModelColumnIndex);
            } else {
                proxyState.d().setString(columnInfo.deviceModelColumnIndex, value);
            }
        }
    }

    /**
     * Nullable string, read without conversion.
     */
    @Override
    public String realmGet$deviceLocalName() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.deviceLocalNameColumnIndex);
    }

    @Override
    public void realmSet$deviceLocalName(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.deviceLocalNameColumnIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.deviceLocalNameColumnIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.deviceLocalNameColumnIndex);
            } else {
                proxyState.d().setString(columnInfo.deviceLocalNameColumnIndex, value);
            }
        }
    }

    /**
     * Nullable string column named "app".
     */
    @Override
    public String realmGet$app() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.appColumnIndex);
    }

    @Override
    public void realmSet$app(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.appColumnIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.appColumnIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.appColumnIndex);
            } else {
                proxyState.d().setString(columnInfo.appColumnIndex, value);
            }
        }
    }

    /**
     * Nullable string; null is preserved on read.
     */
    @Override
    public String realmGet$deviceSerialID() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.deviceSerialIDColumnIndex);
    }

    @Override
    public void realmSet$deviceSerialID(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.deviceSerialIDColumnIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.deviceSerialIDColumnIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.deviceSerialIDColumnIndex);
            } else {
                proxyState.d().setString(columnInfo.deviceSerialIDColumnIndex, value);
            }
        }
    }

    /**
     * Stored as a full long. createOrUpdateUsingJsonObject reads it with getLong, so no int
     * narrowing happens on the way in.
     */
    @Override
    public long realmGet$timeZone() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.timeZoneColumnIndex);
    }

    /**
     * Long setter using the integer b(...) overload in the f() branch.
     */
    @Override
    public void realmSet$timeZone(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.timeZoneColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.timeZoneColumnIndex, value);
        }
    }

    /**
     * Full 64-bit long read.
     */
    @Override
    public long realmGet$localTime() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.localTimeColumnIndex);
    }

    @Override
    public void realmSet$localTime(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.localTimeColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.localTimeColumnIndex, value);
        }
    }

    /**
     * INTEGER column returned as int; it has the same wrap-around on out-of-range stored values as
     * the other int getters.
     */
    @Override
    public int realmGet$deleteFlag() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.deleteFlagColumnIndex);
    }

    /**
     * The int widens to long; both branches store the same value.
     */
    @Override
    public void realmSet$deleteFlag(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.deleteFlagColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.deleteFlagColumnIndex, value);
        }
    }

    /**
     * Float column. JSON input arrives as a double and is cast to float before it reaches this
     * setter.
     */
    @Override
    public float realmGet$weightInLbs() {
        proxyState.c().b();
        return proxyState.d().getFloat(columnInfo.weightInLbsColumnIndex);
    }

    @Override
    public void realmSet$weightInLbs(float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.weightInLbsColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setFloat(columnInfo.weightInLbsColumnIndex, value);
        }
    }

    /**
     * Boolean read.
     */
    @Override
    public boolean realmGet$isHistoricData() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isHistoricDataColumnIndex);
    }

    @Override
    public void realmSet$isHistoricData(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isHistoricDataColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isHistoricDataColumnIndex, value);
        }
    }

    /**
     * Boolean read, same pattern.
     */
    @Override
    public boolean realmGet$isSyncedToGoogleFit() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isSyncedToGoogleFitColumnIndex);
    }

    @Override
    public void realmSet$isSyncedToGoogleFit(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isSyncedToGoogleFitColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isSyncedToGoogleFitColumnIndex, value);
        }
    }

    /**
     * Boolean read, same pattern.
     */
    @Override
    public boolean realmGet$isSyncedToSamsungHealth() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isSyncedToSamsungHealthColumnIndex);
    }

    @Override
    public void realmSet$isSyncedToSamsungHealth(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isSyncedToSamsungHealthColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setBoolean(columnInfo.isSyncedToSamsungHealthColumnIndex, value);
        }
    }

    /**
     * Despite being paired with boolean-like fields, this column is INTEGER in the schema and
     * typed int here, so any int value, not just 0 or 1, is kept.
     */
    @Override
    public int realmGet$isDiscarded() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.isDiscardedColumnIndex);
    }

    /**
     * Last setter; same int path as deleteFlag.
     */
    @Override
    public void realmSet$isDiscarded(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.isDiscardedColumnIndex, row.getIndex(), value, true);
        } else {
            proxyState.c().b();
            proxyState.d().setLong(columnInfo.isDiscardedColumnIndex, value);
        }
    }

    /**
     * Declares the table layout this class expects: 31 properties with types from RealmFieldType.
     * The order of builder calls here is the order properties are declared, but WeightColumnInfo
     * finds columns by name, not by position.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 31 must equal the number of builder.a calls below and the count passed to ColumnInfo in
        // WeightColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("WeightData", 31, 0);
        // The three booleans after the type are passed as written. Across this method, only the
        // string properties pass false as the last one, and those are exactly the fields whose
        // setters accept null.
        builder.a("measurement", RealmFieldType.FLOAT, false, false, true);
        builder.a("restingMetabolism", RealmFieldType.DOUBLE, false, false, true);
        builder.a("skeletalMuscleLevel", RealmFieldType.DOUBLE, false, false, true);
        builder.a("skeletalMusclePercentage", RealmFieldType.FLOAT, false, false, true);
        builder.a("bodyFatLevel", RealmFieldType.DOUBLE, false, false, true);
        builder.a("bodyFatPercentage", RealmFieldType.FLOAT, false, false, true);
        builder.a("visceralFatLevel", RealmFieldType.DOUBLE, false, false, true);
        builder.a("visceralFatLevelClassification", RealmFieldType.DOUBLE, false, false, true);
        builder.a("userNumberInDevice", RealmFieldType.INTEGER, false, false, true);
        // startDate is the only property with its first two flags true, and it is the column every
        // lookup in this class uses as the primary key.
        builder.a("startDate", RealmFieldType.INTEGER, true, true, true);
        builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        // The first nullable property. The JSON readers set it to null on a JSON null instead of
        // throwing.
        builder.a("primaryDateString", RealmFieldType.STRING, false, false, false);
        builder.a("bmi", RealmFieldType.FLOAT, false, false, true);
        builder.a("sequenceNumber", RealmFieldType.INTEGER, false, false, true);
        builder.a("zipCode", RealmFieldType.STRING, false, false, false);
        builder.a("latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("longtitude", RealmFieldType.DOUBLE, false, false, true);
        builder.a("isManual", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("deviceModel", RealmFieldType.STRING, false, false, false);
        builder.a("deviceLocalName", RealmFieldType.STRING, false, false, false);
        builder.a("app", RealmFieldType.STRING, false, false, false);
        builder.a("deviceSerialID", RealmFieldType.STRING, false, false, false);
        builder.a("timeZone", RealmFieldType.INTEGER, false, false, true);
        builder.a("localTime", RealmFieldType.INTEGER, false, false, true);
        builder.a("deleteFlag", RealmFieldType.INTEGER, false, false, true);
        builder.a("weightInLbs", RealmFieldType.FLOAT, false, false, true);
        builder.a("isHistoricData", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isSyncedToGoogleFit", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isSyncedToSamsungHealth", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isDiscarded", RealmFieldType.INTEGER, false, false, true);
        // builder.a() here returns the finished OsObjectSchemaInfo that is stored in
        // expectedObjectSchemaInfo.
        return builder.a();
    }

    /**
     * Returns the instance built once at class load; callers share it rather than getting a fresh
     * copy each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * A new WeightColumnInfo is built on each call, resolving indexes against the given schema.
     */
    public static WeightColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new WeightColumnInfo(schemaInfo);
    }

    /**
     * Same name as used in WeightColumnInfo and the schema builder; a mismatch would point callers
     * at a different table.
     */
    public static String getSimpleClassName() {
        return "WeightData";
    }

    /**
     * Fills a managed Weight from a JSONObject. With update true, a row whose startDate matches
     * the JSON key is reused; otherwise a new row is created with that key. Only keys present in
     * the JSON are applied, so absent fields keep their stored or default values. JSON null on a
     * non-nullable field throws, while on a string field it stores null.
     */
    public static Weight createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // No fields are excluded. The same empty list is passed to realm.a when a new object is
        // created below.
        final List<String> excludeFields = Collections.<String> emptyList();
        Weight obj = null;
        if (update) {
            // The key column index comes from the realm's registered column info for Weight, not
            // from a parameter, unlike copyOrUpdate.
            Table table = realm.a(Weight.class);
            long pkColumnIndex = ((WeightColumnInfo) realm.k().a(Weight.class)).startDateColumnIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for a JSON null and for a missing key. Either way no
            // lookup is done, rowIndex stays NO_MATCH, and the creation path below decides what
            // happens.
            if (!json.isNull("startDate")) {
                rowIndex = table.a(pkColumnIndex, json.getLong("startDate"));
            }
            // A match binds a new proxy to the existing row. For example, JSON with startDate 1500
            // and update true reuses the row whose startDate is 1500 and then overwrites only the
            // fields present in the JSON.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                try {
                    // Loads realm, row, column info, false and an empty list into the thread-local
                    // context just before constructing the proxy, which realm$injectObjectContext
                    // reads from that context.
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(Weight.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy();
                } finally {
                    // In finally, so the second call on the context runs even if constructing the
                    // proxy throws, and the context is not left loaded with this row.
                    objectContext.a();
                }
            }
        }
        // Reached when update is false, or when no row matched. A present key creates a new row; a
        // missing key is rejected.
        if (obj == null) {
            if (json.has("startDate")) {
                if (json.isNull("startDate")) {
                    // A present but null startDate still creates an object, passing null as the
                    // key to realm.a. This differs from createUsingJsonStream, which throws on a
                    // null startDate.
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy) realm.a(Weight.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy) realm.a(Weight.class, json.getLong("startDate"), true, excludeFields);
                }
            } else {
                // Only reached when the key is entirely absent. With update true that case also
                // skipped the lookup above, because isNull is true for a missing key.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
            }
        }

        // Fields are applied one by one in this fixed order through the proxy setters. If a later
        // field is JSON null and throws, the earlier fields have already been written to the
        // object. startDate is never set here because it is fixed when the row is found or
        // created.
        if (json.has("measurement")) {
            if (json.isNull("measurement")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'measurement' to null.");
            } else {
                // getDouble then a float cast. For example 70.1 becomes the nearest float,
                // 70.0999984741..., which is what the float column stores.
                obj.realmSet$measurement((float) json.getDouble("measurement"));
            }
        }
        if (json.has("restingMetabolism")) {
            if (json.isNull("restingMetabolism")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'restingMetabolism' to null.");
            } else {
                obj.realmSet$restingMetabolism(json.getDouble("restingMetabolism"));
            }
        }
        if (json.has("skeletalMuscleLevel")) {
            if (json.isNull("skeletalMuscleLevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'skeletalMuscleLevel' to null.");
            } else {
                obj.realmSet$skeletalMuscleLevel(json.getDouble("skeletalMuscleLevel"));
            }
        }
        if (json.has("skeletalMusclePercentage")) {
            if (json.isNull("skeletalMusclePercentage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'skeletalMusclePercentage' to null.");
            } else {
                obj.realmSet$skeletalMusclePercentage((float) json.getDouble("skeletalMusclePercentage"));
            }
        }
        if (json.has("bodyFatLevel")) {
            if (json.isNull("bodyFatLevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bodyFatLevel' to null.");
            } else {
                obj.realmSet$bodyFatLevel(json.getDouble("bodyFatLevel"));
            }
        }
        if (json.has("bodyFatPercentage")) {
            if (json.isNull("bodyFatPercentage")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bodyFatPercentage' to null.");
            } else {
                obj.realmSet$bodyFatPercentage((float) json.getDouble("bodyFatPercentage"));
            }
        }
        if (json.has("visceralFatLevel")) {
            if (json.isNull("visceralFatLevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'visceralFatLevel' to null.");
            } else {
                obj.realmSet$visceralFatLevel(json.getDouble("visceralFatLevel"));
            }
        }
        if (json.has("visceralFatLevelClassification")) {
            if (json.isNull("visceralFatLevelClassification")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'visceralFatLevelClassification' to null.");
            } else {
                obj.realmSet$visceralFatLevelClassification(json.getDouble("visceralFatLevelClassification"));
            }
        }
        if (json.has("userNumberInDevice")) {
            if (json.isNull("userNumberInDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
            } else {
                // getInt reads the value as an int; the extra cast is a no-op. The setter widens
                // it to long for the INTEGER column.
                obj.realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
            }
        }
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                obj.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        if (json.has("updatedTimestamp")) {
            if (json.isNull("updatedTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
            } else {
                // Long read without narrowing, since updatedTimestamp is a 64-bit column.
                obj.realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
            }
        }
        // Nullable string: JSON null stores null through the setter instead of throwing, unlike
        // the numeric and boolean fields.
        if (json.has("primaryDateString")) {
            if (json.isNull("primaryDateString")) {
                obj.realmSet$primaryDateString(null);
            } else {
                obj.realmSet$primaryDateString((String) json.getString("primaryDateString"));
            }
        }
        if (json.has("bmi")) {
            if (json.isNull("bmi")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bmi' to null.");
            } else {
                obj.realmSet$bmi((float) json.getDouble("bmi"));
            }
        }
        if (json.has("sequenceNumber")) {
            if (json.isNull("sequenceNumber")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
            } else {
                obj.realmSet$sequenceNumber((int) json.getInt("sequenceNumber"));
            }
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
            } else {
                obj.realmSet$latitude((double) json.getDouble("latitude"));
            }
        }
        if (json.has("longtitude")) {
            if (json.isNull("longtitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'longtitude' to null.");
            } else {
                obj.realmSet$longtitude((double) json.getDouble("longtitude"));
            }
        }
        if (json.has("isManual")) {
            if (json.isNull("isManual")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
            } else {
                obj.realmSet$isManual((boolean) json.getBoolean("isManual"));
            }
        }
        if (json.has("deviceModel")) {
            if (json.isNull("deviceModel")) {
                obj.realmSet$deviceModel(null);
            } else {
                obj.realmSet$deviceModel((String) json.getString("deviceModel"));
            }
        }
        if (json.has("deviceLocalName")) {
            if (json.isNull("deviceLocalName")) {
                obj.realmSet$deviceLocalName(null);
            } else {
                obj.realmSet$deviceLocalName((String) json.getString("deviceLocalName"));
            }
        }
        if (json.has("app")) {
            if (json.isNull("app")) {
                obj.realmSet$app(null);
            } else {
                obj.realmSet$app((String) json.getString("app"));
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
                // getLong matches the long timeZone column, so large values survive.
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
        if (json.has("deleteFlag")) {
            if (json.isNull("deleteFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deleteFlag' to null.");
            } else {
                obj.realmSet$deleteFlag((int) json.getInt("deleteFlag"));
            }
        }
        if (json.has("weightInLbs")) {
            if (json.isNull("weightInLbs")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'weightInLbs' to null.");
            } else {
                obj.realmSet$weightInLbs((float) json.getDouble("weightInLbs"));
            }
        }
        if (json.has("isHistoricData")) {
            if (json.isNull("isHistoricData")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isHistoricData' to null.");
            } else {
                obj.realmSet$isHistoricData((boolean) json.getBoolean("isHistoricData"));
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
        if (json.has("isDiscarded")) {
            if (json.isNull("isDiscarded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDiscarded' to null.");
            } else {
                // The last field. After this every present key has been applied and obj is
                // returned bound to its row.
                obj.realmSet$isDiscarded((int) json.getInt("isDiscarded"));
            }
        }
        return obj;
    }

    /**
     * Parses one JSON object from a stream into a plain, unmanaged Weight, then hands it to
     * realm.a with no import flags and returns that result. Unknown keys are skipped. A JSON null
     * on any non-nullable field, startDate included, throws, and so does an object with no
     * startDate key.
     */
    public static Weight createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain Weight, not a proxy, so these setters act on the object itself; that includes
        // realmSet$startDate, which in this proxy class would throw.
        Weight obj = new Weight();
        // The reader must be positioned at the start of an object; beginObject and the closing
        // endObject bracket the loop.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("measurement")) {
                // peek looks at the value without consuming it, so the null branch must skipValue
                // before throwing. The exception still propagates, so the reader is left
                // mid-object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'measurement' to null.");
                } else {
                    // The stream value is read as a double and narrowed to float, the same
                    // conversion the JSONObject path uses.
                    obj.realmSet$measurement((float) reader.nextDouble());
                }
            } else if (name.equals("restingMetabolism")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'restingMetabolism' to null.");
                } else {
                    obj.realmSet$restingMetabolism((double) reader.nextDouble());
                }
            } else if (name.equals("skeletalMuscleLevel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'skeletalMuscleLevel' to null.");
                } else {
                    obj.realmSet$skeletalMuscleLevel((double) reader.nextDouble());
                }
            } else if (name.equals("skeletalMusclePercentage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'skeletalMusclePercentage' to null.");
                } else {
                    obj.realmSet$skeletalMusclePercentage((float) reader.nextDouble());
                }
            } else if (name.equals("bodyFatLevel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'bodyFatLevel' to null.");
                } else {
                    obj.realmSet$bodyFatLevel((double) reader.nextDouble());
                }
            } else if (name.equals("bodyFatPercentage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'bodyFatPercentage' to null.");
                } else {
                    obj.realmSet$bodyFatPercentage((float) reader.nextDouble());
                }
            } else if (name.equals("visceralFatLevel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'visceralFatLevel' to null.");
                } else {
                    obj.realmSet$visceralFatLevel((double) reader.nextDouble());
                }
            } else if (name.equals("visceralFatLevelClassification")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'visceralFatLevelClassification' to null.");
                } else {
                    obj.realmSet$visceralFatLevelClassification((double) reader.nextDouble());
                }
            } else if (name.equals("userNumberInDevice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
                } else {
                    obj.realmSet$userNumberInDevice((int) reader.nextInt());
                }
            } else if (name.equals("startDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                } else {
                    obj.realmSet$startDate((long) reader.nextLong());
                }
                // Only reached when the key was read successfully, because the null branch throws
                // first. The flag therefore means a usable key was seen.
                jsonHasPrimaryKey = true;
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
            } else if (name.equals("primaryDateString")) {
                // Nullable string: null is consumed and stored as null rather than rejected.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$primaryDateString(null);
                } else {
                    obj.realmSet$primaryDateString((String) reader.nextString());
                }
            } else if (name.equals("bmi")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'bmi' to null.");
                } else {
                    obj.realmSet$bmi((float) reader.nextDouble());
                }
            } else if (name.equals("sequenceNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceNumber' to null.");
                } else {
                    obj.realmSet$sequenceNumber((int) reader.nextInt());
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
            } else if (name.equals("isManual")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isManual' to null.");
                } else {
                    obj.realmSet$isManual((boolean) reader.nextBoolean());
                }
            } else if (name.equals("deviceModel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceModel(null);
                } else {
                    obj.realmSet$deviceModel((String) reader.nextString());
                }
            } else if (name.equals("deviceLocalName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceLocalName(null);
                } else {
                    obj.realmSet$deviceLocalName((String) reader.nextString());
                }
            } else if (name.equals("app")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$app(null);
                } else {
                    obj.realmSet$app((String) reader.nextString());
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
            } else if (name.equals("deleteFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'deleteFlag' to null.");
                } else {
                    obj.realmSet$deleteFlag((int) reader.nextInt());
                }
            } else if (name.equals("weightInLbs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'weightInLbs' to null.");
                } else {
                    obj.realmSet$weightInLbs((float) reader.nextDouble());
                }
            } else if (name.equals("isHistoricData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isHistoricData' to null.");
                } else {
                    obj.realmSet$isHistoricData((boolean) reader.nextBoolean());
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
            } else if (name.equals("isDiscarded")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDiscarded' to null.");
                } else {
                    obj.realmSet$isDiscarded((int) reader.nextInt());
                }
            } else {
                // Any key not named above is consumed and ignored, so extra JSON fields do not
                // break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read. A missing key is reported after all
        // other fields were parsed, not at the first field.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'startDate'.");
        }
        // Nothing is written to the realm until parsing has finished without error; an exception
        // above leaves only the unmanaged object, which is discarded.
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Returns a managed Weight for the given object. An object already managed by the same realm
     * path is returned as is, an object already in the cache returns its cached copy, and
     * otherwise the key decides between updating an existing row (update true and key found) and
     * copying into a new row.
     */
    public static Weight copyOrUpdate(Realm realm, WeightColumnInfo columnInfo, Weight object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // Only objects whose BaseRealm from c() is non-null take part in this check; unmanaged
            // objects go straight to the cache lookup.
            if (realmObjectProxy.realmGet$proxyState().c() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().c();
                // The a fields of the two BaseRealm instances are compared by identity. A mismatch
                // throws with the message about other threads instead of copying.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives in this realm, so no copy is made
                // and the caller gets the very same instance back.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache is shared across one copy operation. An object seen earlier returns the same
        // managed copy, so it is not copied twice.
        RealmModel realmModel = (RealmObjectProxy) cache.get(object);
        if (realmModel != null) {
            return (Weight) realmModel;
        }

        io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy realmObject = null;
        boolean canUpdate = update;
        // With update false, copy is always used. With update true, a key lookup runs first and
        // may still fall back to copy.
        if (canUpdate) {
            Table table = realm.a(Weight.class);
            long pkColumnIndex = columnInfo.startDateColumnIndex;
            long rowIndex = table.a(pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
            // No row holds this key yet, so the object is copied as a new row even though update
            // was requested.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The existing row is wrapped in a proxy through the thread-local context, the
                    // same way as in createOrUpdateUsingJsonObject.
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy();
                    // Cached before update runs, so any further reference to the same source
                    // object in this operation resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // Example: update true and key 1500 present leads to update, which overwrites the existing
        // row with the object's values; key 1500 absent leads to copy, which creates a new row
        // with key 1500.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from every field of newObject and returns a proxy bound to it. The update
     * flag is not read in this method. A cached copy is returned unchanged if newObject was
     * already handled in this operation.
     */
    public static Weight copy(Realm realm, WeightColumnInfo columnInfo, Weight newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again here because copy can be called directly, not only through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Weight) cachedRealmObject;
        }

        Table table = realm.a(Weight.class);
        // The builder collects values by column index and is sized from maxColumnIndexValue, so
        // every index below must fall within that bound. The flags given by the caller are passed
        // on to the builder.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.measurementColumnIndex, Float.valueOf(newObject.realmGet$measurement()));
        builder.a(columnInfo.restingMetabolismColumnIndex, Double.valueOf(newObject.realmGet$restingMetabolism()));
        builder.a(columnInfo.skeletalMuscleLevelColumnIndex, Double.valueOf(newObject.realmGet$skeletalMuscleLevel()));
        builder.a(columnInfo.skeletalMusclePercentageColumnIndex, Float.valueOf(newObject.realmGet$skeletalMusclePercentage()));
        builder.a(columnInfo.bodyFatLevelColumnIndex, Double.valueOf(newObject.realmGet$bodyFatLevel()));
        builder.a(columnInfo.bodyFatPercentageColumnIndex, Float.valueOf(newObject.realmGet$bodyFatPercentage()));
        builder.a(columnInfo.visceralFatLevelColumnIndex, Double.valueOf(newObject.realmGet$visceralFatLevel()));
        builder.a(columnInfo.visceralFatLevelClassificationColumnIndex, Double.valueOf(newObject.realmGet$visceralFatLevelClassification()));
        builder.a(columnInfo.userNumberInDeviceColumnIndex, Integer.valueOf(newObject.realmGet$userNumberInDevice()));
        // The primary key is written along with the other values, so the new row carries the
        // source object's startDate.
        builder.a(columnInfo.startDateColumnIndex, Long.valueOf(newObject.realmGet$startDate()));
        builder.a(columnInfo.isSyncedColumnIndex, Boolean.valueOf(newObject.realmGet$isSynced()));
        builder.a(columnInfo.updatedTimestampColumnIndex, Long.valueOf(newObject.realmGet$updatedTimestamp()));
        // The string can be null here; the builder receives it as is, and the column is nullable.
        builder.a(columnInfo.primaryDateStringColumnIndex, newObject.realmGet$primaryDateString());
        builder.a(columnInfo.bmiColumnIndex, Float.valueOf(newObject.realmGet$bmi()));
        builder.a(columnInfo.sequenceNumberColumnIndex, Integer.valueOf(newObject.realmGet$sequenceNumber()));
        builder.a(columnInfo.zipCodeColumnIndex, newObject.realmGet$zipCode());
        builder.a(columnInfo.latitudeColumnIndex, Double.valueOf(newObject.realmGet$latitude()));
        builder.a(columnInfo.longtitudeColumnIndex, Double.valueOf(newObject.realmGet$longtitude()));
        builder.a(columnInfo.isManualColumnIndex, Boolean.valueOf(newObject.realmGet$isManual()));
        builder.a(columnInfo.deviceModelColumnIndex, newObject.realmGet$deviceModel());
        builder.a(columnInfo.deviceLocalNameColumnIndex, newObject.realmGet$deviceLocalName());
        builder.a(columnInfo.appColumnIndex, newObject.realmGet$app());
        builder.a(columnInfo.deviceSerialIDColumnIndex, newObject.realmGet$deviceSerialID());
        builder.a(columnInfo.timeZoneColumnIndex, Long.valueOf(newObject.realmGet$timeZone()));
        builder.a(columnInfo.localTimeColumnIndex, Long.valueOf(newObject.realmGet$localTime()));
        builder.a(columnInfo.deleteFlagColumnIndex, Integer.valueOf(newObject.realmGet$deleteFlag()));
        builder.a(columnInfo.weightInLbsColumnIndex, Float.valueOf(newObject.realmGet$weightInLbs()));
        builder.a(columnInfo.isHistoricDataColumnIndex, Boolean.valueOf(newObject.realmGet$isHistoricData()));
        builder.a(columnInfo.isSyncedToGoogleFitColumnIndex, Boolean.valueOf(newObject.realmGet$isSyncedToGoogleFit()));
        builder.a(columnInfo.isSyncedToSamsungHealthColumnIndex, Boolean.valueOf(newObject.realmGet$isSyncedToSamsungHealth()));
        builder.a(columnInfo.isDiscardedColumnIndex, Integer.valueOf(newObject.realmGet$isDiscarded()));

        // Create the underlying object and cache it
        Row row = builder.a();
        // newProxyInstance binds a fresh proxy to the row just built, using the realm's registered
        // column info.
        com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Records the mapping so repeated references to newObject in the same operation reuse this
        // copy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Wraps an existing row in a new proxy by loading the thread-local context, constructing the
     * proxy, and calling objectContext.a() again. The column info comes from the realm, not from a
     * parameter.
     */
    private static com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(Weight.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Writes one object into the table without creating a proxy and returns its row index. The key
     * is looked up first; an absent key gets a new row with that key. Null strings are skipped, so
     * they keep whatever the row already had, and for a new row that means the column default.
     */
    public static long insert(Realm realm, Weight object, Map<RealmModel, Long> cache) {
        // An object already managed by a realm at the same path is not written again; its current
        // row index is returned.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        final Table table = realm.a(Weight.class);
        long tableNativePtr = table.getNativePtr();
        WeightColumnInfo columnInfo = (WeightColumnInfo) realm.k().a(Weight.class);
        long pkColumnIndex = columnInfo.startDateColumnIndex;
        // Searches the primary key column directly through the table's native pointer, with the
        // key read from the object.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
        if (rowIndex == Table.NO_MATCH) {
            // A new row is created with the key already set, so the value writes below always
            // target a row that holds this startDate.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
        } else {
            // When a row with this key already exists, the key is handed to Table.a rather than a
            // new row being made. insertOrUpdate has no such branch and simply overwrites the
            // found row.
            Table.a(((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
        }
        // Recorded before the values are written, so the cache maps the object to its row even if
        // a later write fails.
        cache.put(object, rowIndex);
        // Non-string fields are all written unconditionally, one native setter per type, using the
        // indexes from the realm's column info.
        Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$measurement(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.restingMetabolismColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$restingMetabolism(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.skeletalMuscleLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMuscleLevel(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.skeletalMusclePercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMusclePercentage(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.bodyFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatLevel(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.bodyFatPercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatPercentage(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevel(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelClassificationColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevelClassification(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        // A null string is not written at all here. insertOrUpdate writes an explicit null
        // instead, so only that method clears a previously stored string.
        String realmGet$primaryDateString = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$primaryDateString();
        if (realmGet$primaryDateString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.primaryDateStringColumnIndex, rowIndex, realmGet$primaryDateString, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.bmiColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bmi(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$sequenceNumber(), false);
        String realmGet$zipCode = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$zipCode();
        if (realmGet$zipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumnIndex, rowIndex, realmGet$zipCode, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$longtitude(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isManual(), false);
        String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumnIndex, rowIndex, realmGet$deviceModel, false);
        }
        String realmGet$deviceLocalName = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumnIndex, rowIndex, realmGet$deviceLocalName, false);
        }
        String realmGet$app = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appColumnIndex, rowIndex, realmGet$app, false);
        }
        String realmGet$deviceSerialID = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumnIndex, rowIndex, realmGet$deviceSerialID, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$localTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.deleteFlagColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deleteFlag(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.weightInLbsColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$weightInLbs(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isHistoricDataColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isHistoricData(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToSamsungHealth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.isDiscardedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isDiscarded(), false);
        // The row index, either newly created or found by the key.
        return rowIndex;
    }

    /**
     * Same per-object logic as the single insert, applied to each item from the iterator. The
     * table, native pointer and column info are fetched once for the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(Weight.class);
        long tableNativePtr = table.getNativePtr();
        WeightColumnInfo columnInfo = (WeightColumnInfo) realm.k().a(Weight.class);
        long pkColumnIndex = columnInfo.startDateColumnIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            // Every item is cast to Weight, so an iterator carrying any other model type throws
            // ClassCastException.
            object = (Weight) objects.next();
            // An object already in the cache, for example the same instance appearing twice in the
            // iterator, is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // A managed object from the same realm path is not rewritten; only its row
                    // index is recorded, and the loop moves to the next item.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
                } else {
                    // Same found-key branch as the single insert: the key is passed to Table.a and
                    // no new row is made.
                    Table.a(((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
                }
                cache.put(object, rowIndex);
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$measurement(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.restingMetabolismColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$restingMetabolism(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.skeletalMuscleLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMuscleLevel(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.skeletalMusclePercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMusclePercentage(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.bodyFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatLevel(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.bodyFatPercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatPercentage(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevel(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelClassificationColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevelClassification(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
                String realmGet$primaryDateString = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$primaryDateString();
                // Null strings are skipped in the batch too, matching the single insert.
                if (realmGet$primaryDateString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.primaryDateStringColumnIndex, rowIndex, realmGet$primaryDateString, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.bmiColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bmi(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$sequenceNumber(), false);
                String realmGet$zipCode = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$zipCode();
                if (realmGet$zipCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumnIndex, rowIndex, realmGet$zipCode, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$latitude(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$longtitude(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isManual(), false);
                String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceModel();
                if (realmGet$deviceModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumnIndex, rowIndex, realmGet$deviceModel, false);
                }
                String realmGet$deviceLocalName = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceLocalName();
                if (realmGet$deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumnIndex, rowIndex, realmGet$deviceLocalName, false);
                }
                String realmGet$app = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$app();
                if (realmGet$app != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appColumnIndex, rowIndex, realmGet$app, false);
                }
                String realmGet$deviceSerialID = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceSerialID();
                if (realmGet$deviceSerialID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumnIndex, rowIndex, realmGet$deviceSerialID, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$localTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.deleteFlagColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deleteFlag(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.weightInLbsColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$weightInLbs(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isHistoricDataColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isHistoricData(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToGoogleFit(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToSamsungHealth(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.isDiscardedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isDiscarded(), false);
            }
        }
    }

    /**
     * Upsert of one object: the row with this startDate is found or created, then every field is
     * written, including explicit nulls for null strings. Returns the row index. Same-path managed
     * objects return their current index without writing.
     */
    public static long insertOrUpdate(Realm realm, Weight object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        final Table table = realm.a(Weight.class);
        long tableNativePtr = table.getNativePtr();
        WeightColumnInfo columnInfo = (WeightColumnInfo) realm.k().a(Weight.class);
        long pkColumnIndex = columnInfo.startDateColumnIndex;
        // The comparison with null is always true for a boxed long, so this always runs the key
        // search and never uses the -1 fallback.
        long rowIndex = Long.valueOf(((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate()) != null ? Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate()) : -1L;
        // No row has this key, so one is created with it. A found row is reused and overwritten,
        // with no call to Table.a as in insert.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
        }
        // Cached before writing, the same ordering as in insert.
        cache.put(object, rowIndex);
        Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$measurement(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.restingMetabolismColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$restingMetabolism(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.skeletalMuscleLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMuscleLevel(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.skeletalMusclePercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMusclePercentage(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.bodyFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatLevel(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.bodyFatPercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatPercentage(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevel(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelClassificationColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevelClassification(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        String realmGet$primaryDateString = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$primaryDateString();
        if (realmGet$primaryDateString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.primaryDateStringColumnIndex, rowIndex, realmGet$primaryDateString, false);
        } else {
            // Clears the stored string when the object holds null. Example: a row with zipCode
            // "12345" updated from an object with a null zipCode ends with a null zipCode, whereas
            // insert would have left "12345".
            Table.nativeSetNull(tableNativePtr, columnInfo.primaryDateStringColumnIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.bmiColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bmi(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$sequenceNumber(), false);
        String realmGet$zipCode = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$zipCode();
        if (realmGet$zipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumnIndex, rowIndex, realmGet$zipCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.zipCodeColumnIndex, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$longtitude(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isManual(), false);
        String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumnIndex, rowIndex, realmGet$deviceModel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelColumnIndex, rowIndex, false);
        }
        String realmGet$deviceLocalName = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceLocalName();
        if (realmGet$deviceLocalName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumnIndex, rowIndex, realmGet$deviceLocalName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumnIndex, rowIndex, false);
        }
        String realmGet$app = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$app();
        if (realmGet$app != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appColumnIndex, rowIndex, realmGet$app, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appColumnIndex, rowIndex, false);
        }
        String realmGet$deviceSerialID = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceSerialID();
        if (realmGet$deviceSerialID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumnIndex, rowIndex, realmGet$deviceSerialID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDColumnIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$timeZone(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$localTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.deleteFlagColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deleteFlag(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.weightInLbsColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$weightInLbs(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isHistoricDataColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isHistoricData(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToGoogleFit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToSamsungHealth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.isDiscardedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isDiscarded(), false);
        // Index of the found or created row.
        return rowIndex;
    }

    /**
     * Batch upsert with the same rules as the single insertOrUpdate, fetching the table, native
     * pointer and column info once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(Weight.class);
        long tableNativePtr = table.getNativePtr();
        WeightColumnInfo columnInfo = (WeightColumnInfo) realm.k().a(Weight.class);
        long pkColumnIndex = columnInfo.startDateColumnIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (Weight) objects.next();
            // Items already cached, including repeats within the iterator, are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // Same-path managed objects only record their current row index.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                // As in the single version, the key search always runs, because the boxed value is
                // never null.
                long rowIndex = Long.valueOf(((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate()) != null ? Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate()) : -1L;
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$startDate());
                }
                cache.put(object, rowIndex);
                Table.nativeSetFloat(tableNativePtr, columnInfo.measurementColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$measurement(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.restingMetabolismColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$restingMetabolism(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.skeletalMuscleLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMuscleLevel(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.skeletalMusclePercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$skeletalMusclePercentage(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.bodyFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatLevel(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.bodyFatPercentageColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bodyFatPercentage(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevel(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.visceralFatLevelClassificationColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$visceralFatLevelClassification(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
                String realmGet$primaryDateString = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$primaryDateString();
                if (realmGet$primaryDateString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.primaryDateStringColumnIndex, rowIndex, realmGet$primaryDateString, false);
                } else {
                    // Null strings are written as null in the batch upsert as well.
                    Table.nativeSetNull(tableNativePtr, columnInfo.primaryDateStringColumnIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.bmiColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$bmi(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceNumberColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$sequenceNumber(), false);
                String realmGet$zipCode = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$zipCode();
                if (realmGet$zipCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zipCodeColumnIndex, rowIndex, realmGet$zipCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.zipCodeColumnIndex, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$latitude(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.longtitudeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$longtitude(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isManualColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isManual(), false);
                String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceModel();
                if (realmGet$deviceModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceModelColumnIndex, rowIndex, realmGet$deviceModel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelColumnIndex, rowIndex, false);
                }
                String realmGet$deviceLocalName = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceLocalName();
                if (realmGet$deviceLocalName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLocalNameColumnIndex, rowIndex, realmGet$deviceLocalName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceLocalNameColumnIndex, rowIndex, false);
                }
                String realmGet$app = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$app();
                if (realmGet$app != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appColumnIndex, rowIndex, realmGet$app, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appColumnIndex, rowIndex, false);
                }
                String realmGet$deviceSerialID = ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deviceSerialID();
                if (realmGet$deviceSerialID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceSerialIDColumnIndex, rowIndex, realmGet$deviceSerialID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceSerialIDColumnIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.timeZoneColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$timeZone(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.localTimeColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$localTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.deleteFlagColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$deleteFlag(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.weightInLbsColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$weightInLbs(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isHistoricDataColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isHistoricData(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToGoogleFitColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToGoogleFit(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedToSamsungHealthColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isSyncedToSamsungHealth(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.isDiscardedColumnIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) object).realmGet$isDiscarded(), false);
            }
        }
    }

    /**
     * Makes a plain, unmanaged Weight holding the current values of realmObject. The cache is
     * keyed by source object and records the depth at which each copy was made, so repeated
     * sources return one shared copy. Beyond maxDepth, or for a null source, the result is null.
     */
    public static Weight createDetachedCopy(Weight realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 0 copies and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        // cachedObject.b holds the copy made earlier, and cachedObject.a the depth it was made at,
        // as the constructor arguments just below show.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Weight unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Weight();
            // Cached before the fields are filled, so a lookup for the same source during this
            // call would find this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
             if (currentDepth >= cachedObject.a) {
                 // Seen before at the same or a shallower depth: the earlier copy is reused
                 // unchanged. Example: cached at depth 1 and asked again at depth 2, the depth-1
                 // copy is returned.
                 return (Weight) cachedObject.b;
             } else {
                 unmanagedObject = (Weight) cachedObject.b;
                 // Seen before only deeper down: the same copy is refilled below and its recorded
                 // depth lowered, for example from 2 to 1.
                 cachedObject.a = currentDepth;
             }
        }
        // Both sides are used through the accessor interface. Reads go to the row when realmObject
        // is a proxy, and writes go to the plain Weight.
        com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$measurement(realmSource.realmGet$measurement());
        unmanagedCopy.realmSet$restingMetabolism(realmSource.realmGet$restingMetabolism());
        unmanagedCopy.realmSet$skeletalMuscleLevel(realmSource.realmGet$skeletalMuscleLevel());
        unmanagedCopy.realmSet$skeletalMusclePercentage(realmSource.realmGet$skeletalMusclePercentage());
        unmanagedCopy.realmSet$bodyFatLevel(realmSource.realmGet$bodyFatLevel());
        unmanagedCopy.realmSet$bodyFatPercentage(realmSource.realmGet$bodyFatPercentage());
        unmanagedCopy.realmSet$visceralFatLevel(realmSource.realmGet$visceralFatLevel());
        unmanagedCopy.realmSet$visceralFatLevelClassification(realmSource.realmGet$visceralFatLevelClassification());
        unmanagedCopy.realmSet$userNumberInDevice(realmSource.realmGet$userNumberInDevice());
        // The copy is a plain Weight, so this call goes to Weight's own setter, not to the
        // throwing one in this class, and the key is carried over.
        unmanagedCopy.realmSet$startDate(realmSource.realmGet$startDate());
        unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());
        unmanagedCopy.realmSet$updatedTimestamp(realmSource.realmGet$updatedTimestamp());
        unmanagedCopy.realmSet$primaryDateString(realmSource.realmGet$primaryDateString());
        unmanagedCopy.realmSet$bmi(realmSource.realmGet$bmi());
        unmanagedCopy.realmSet$sequenceNumber(realmSource.realmGet$sequenceNumber());
        unmanagedCopy.realmSet$zipCode(realmSource.realmGet$zipCode());
        unmanagedCopy.realmSet$latitude(realmSource.realmGet$latitude());
        unmanagedCopy.realmSet$longtitude(realmSource.realmGet$longtitude());
        unmanagedCopy.realmSet$isManual(realmSource.realmGet$isManual());
        unmanagedCopy.realmSet$deviceModel(realmSource.realmGet$deviceModel());
        unmanagedCopy.realmSet$deviceLocalName(realmSource.realmGet$deviceLocalName());
        unmanagedCopy.realmSet$app(realmSource.realmGet$app());
        unmanagedCopy.realmSet$deviceSerialID(realmSource.realmGet$deviceSerialID());
        unmanagedCopy.realmSet$timeZone(realmSource.realmGet$timeZone());
        unmanagedCopy.realmSet$localTime(realmSource.realmGet$localTime());
        unmanagedCopy.realmSet$deleteFlag(realmSource.realmGet$deleteFlag());
        unmanagedCopy.realmSet$weightInLbs(realmSource.realmGet$weightInLbs());
        unmanagedCopy.realmSet$isHistoricData(realmSource.realmGet$isHistoricData());
        unmanagedCopy.realmSet$isSyncedToGoogleFit(realmSource.realmGet$isSyncedToGoogleFit());
        unmanagedCopy.realmSet$isSyncedToSamsungHealth(realmSource.realmGet$isSyncedToSamsungHealth());
        unmanagedCopy.realmSet$isDiscarded(realmSource.realmGet$isDiscarded());

        // The copy holds no reference to the row, so later changes to the stored row do not reach
        // it.
        return unmanagedObject;
    }

    /**
     * Writes every field of newObject into the row behind realmObject, using one OsObjectBuilder,
     * and returns realmObject. The primary key is written too; copyOrUpdate only reaches here
     * after finding a row with that same key.
     */
    static Weight update(Realm realm, WeightColumnInfo columnInfo, Weight realmObject, Weight newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxyInterface) newObject;
        Table table = realm.a(Weight.class);
        // Sized by maxColumnIndexValue as in copy. The caller's flags are passed to the builder.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.a(columnInfo.measurementColumnIndex, Float.valueOf(realmObjectSource.realmGet$measurement()));
        builder.a(columnInfo.restingMetabolismColumnIndex, Double.valueOf(realmObjectSource.realmGet$restingMetabolism()));
        builder.a(columnInfo.skeletalMuscleLevelColumnIndex, Double.valueOf(realmObjectSource.realmGet$skeletalMuscleLevel()));
        builder.a(columnInfo.skeletalMusclePercentageColumnIndex, Float.valueOf(realmObjectSource.realmGet$skeletalMusclePercentage()));
        builder.a(columnInfo.bodyFatLevelColumnIndex, Double.valueOf(realmObjectSource.realmGet$bodyFatLevel()));
        builder.a(columnInfo.bodyFatPercentageColumnIndex, Float.valueOf(realmObjectSource.realmGet$bodyFatPercentage()));
        builder.a(columnInfo.visceralFatLevelColumnIndex, Double.valueOf(realmObjectSource.realmGet$visceralFatLevel()));
        builder.a(columnInfo.visceralFatLevelClassificationColumnIndex, Double.valueOf(realmObjectSource.realmGet$visceralFatLevelClassification()));
        builder.a(columnInfo.userNumberInDeviceColumnIndex, Integer.valueOf(realmObjectSource.realmGet$userNumberInDevice()));
        // The key value equals the one used to find the row in copyOrUpdate, so writing it does
        // not move the object to another key.
        builder.a(columnInfo.startDateColumnIndex, Long.valueOf(realmObjectSource.realmGet$startDate()));
        builder.a(columnInfo.isSyncedColumnIndex, Boolean.valueOf(realmObjectSource.realmGet$isSynced()));
        builder.a(columnInfo.updatedTimestampColumnIndex, Long.valueOf(realmObjectSource.realmGet$updatedTimestamp()));
        builder.a(columnInfo.primaryDateStringColumnIndex, realmObjectSource.realmGet$primaryDateString());
        builder.a(columnInfo.bmiColumnIndex, Float.valueOf(realmObjectSource.realmGet$bmi()));
        builder.a(columnInfo.sequenceNumberColumnIndex, Integer.valueOf(realmObjectSource.realmGet$sequenceNumber()));
        builder.a(columnInfo.zipCodeColumnIndex, realmObjectSource.realmGet$zipCode());
        builder.a(columnInfo.latitudeColumnIndex, Double.valueOf(realmObjectSource.realmGet$latitude()));
        builder.a(columnInfo.longtitudeColumnIndex, Double.valueOf(realmObjectSource.realmGet$longtitude()));
        builder.a(columnInfo.isManualColumnIndex, Boolean.valueOf(realmObjectSource.realmGet$isManual()));
        builder.a(columnInfo.deviceModelColumnIndex, realmObjectSource.realmGet$deviceModel());
        builder.a(columnInfo.deviceLocalNameColumnIndex, realmObjectSource.realmGet$deviceLocalName());
        builder.a(columnInfo.appColumnIndex, realmObjectSource.realmGet$app());
        builder.a(columnInfo.deviceSerialIDColumnIndex, realmObjectSource.realmGet$deviceSerialID());
        builder.a(columnInfo.timeZoneColumnIndex, Long.valueOf(realmObjectSource.realmGet$timeZone()));
        builder.a(columnInfo.localTimeColumnIndex, Long.valueOf(realmObjectSource.realmGet$localTime()));
        builder.a(columnInfo.deleteFlagColumnIndex, Integer.valueOf(realmObjectSource.realmGet$deleteFlag()));
        builder.a(columnInfo.weightInLbsColumnIndex, Float.valueOf(realmObjectSource.realmGet$weightInLbs()));
        builder.a(columnInfo.isHistoricDataColumnIndex, Boolean.valueOf(realmObjectSource.realmGet$isHistoricData()));
        builder.a(columnInfo.isSyncedToGoogleFitColumnIndex, Boolean.valueOf(realmObjectSource.realmGet$isSyncedToGoogleFit()));
        builder.a(columnInfo.isSyncedToSamsungHealthColumnIndex, Boolean.valueOf(realmObjectSource.realmGet$isSyncedToSamsungHealth()));
        builder.a(columnInfo.isDiscardedColumnIndex, Integer.valueOf(realmObjectSource.realmGet$isDiscarded()));
        // builder.b() is called here where copy calls builder.a(). No new row is returned; the
        // existing proxy stays the handle.
        builder.b();
        // The proxy passed in, now reading the values just written.
        return realmObject;
    }

    /**
     * Builds a one-line dump of every field in schema order. An object for which
     * RealmObject.isValid is false returns "Invalid object" without touching the row.
     */
    @Override
    public String toString() {
        // Checked first because every append below reads through the getters, which go to the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like "Weight =
        // proxy[{measurement:70.1},{restingMetabolism:1500.0},...,{isDiscarded:0}]": each field is
        // wrapped in braces and separated by commas.
        StringBuilder stringBuilder = new StringBuilder("Weight = proxy[");
        stringBuilder.append("{measurement:");
        stringBuilder.append(realmGet$measurement());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{restingMetabolism:");
        stringBuilder.append(realmGet$restingMetabolism());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skeletalMuscleLevel:");
        stringBuilder.append(realmGet$skeletalMuscleLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skeletalMusclePercentage:");
        stringBuilder.append(realmGet$skeletalMusclePercentage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bodyFatLevel:");
        stringBuilder.append(realmGet$bodyFatLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bodyFatPercentage:");
        stringBuilder.append(realmGet$bodyFatPercentage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{visceralFatLevel:");
        stringBuilder.append(realmGet$visceralFatLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{visceralFatLevelClassification:");
        stringBuilder.append(realmGet$visceralFatLevelClassification());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNumberInDevice:");
        stringBuilder.append(realmGet$userNumberInDevice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        stringBuilder.append(realmGet$startDate());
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
        stringBuilder.append("{primaryDateString:");
        // Null strings are printed as the literal text null; non-null strings appear without
        // quotes.
        stringBuilder.append(realmGet$primaryDateString() != null ? realmGet$primaryDateString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bmi:");
        stringBuilder.append(realmGet$bmi());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceNumber:");
        stringBuilder.append(realmGet$sequenceNumber());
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
        stringBuilder.append("{isManual:");
        stringBuilder.append(realmGet$isManual());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceModel:");
        stringBuilder.append(realmGet$deviceModel() != null ? realmGet$deviceModel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceLocalName:");
        stringBuilder.append(realmGet$deviceLocalName() != null ? realmGet$deviceLocalName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{app:");
        stringBuilder.append(realmGet$app() != null ? realmGet$app() : "null");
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
        stringBuilder.append("{deleteFlag:");
        stringBuilder.append(realmGet$deleteFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weightInLbs:");
        stringBuilder.append(realmGet$weightInLbs());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isHistoricData:");
        stringBuilder.append(realmGet$isHistoricData());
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
        stringBuilder.append("{isDiscarded:");
        stringBuilder.append(realmGet$isDiscarded());
        stringBuilder.append("}");
        // The last field is followed directly by the closing bracket, with no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the per-object state so static helpers such as copyOrUpdate and insert can reach
     * another proxy's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, the table name string from getTable().d() and the row index, the same
     * three values equals compares, so equal proxies get equal hashes. It reads the row, so it
     * assumes proxyState is set.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        // Standard 17 and 31 combination: result = 31 * (31 * (31 * 17 + pathHash) + tableHash) +
        // rowPart.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. Example: index 5 gives 5, while index 4294967297
        // (2^32 + 1) gives 1 XOR 4294967297 = 4294967296, which casts to int 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same realm path, same table name and
     * same row index. Field values are not compared, so two rows holding identical data are not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Exact class match, so a plain Weight never equals a proxy even if its fields match.
        if (getClass() != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy aWeight = (com_elvodor_foresight_global_database_entities_vitals_WeightRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aWeight.proxyState.c().getPath();
        // Null-aware comparison: two null paths count as equal, and one null against one non-null
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aWeight.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal paths and tables reduce the test to the row index, the same value hashCode folds
        // in.
        return proxyState.d().getIndex() == aWeight.proxyState.d().getIndex();
    }
}
