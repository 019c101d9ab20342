/*
 * Stores the seven fields of the EKGRecordingConfiguration entity (one String and six nullable
 * Integers) in a database row instead of Java fields, by subclassing the entity and overriding its
 * realmGet$/realmSet$ accessors. A nested column-info class resolves each field name to a column
 * index once, and every getter, setter and static helper then addresses row cells by those
 * indices. Static helpers declare the expected schema, build objects from a JSONObject or a
 * streaming JsonReader, copy unmanaged objects into a Realm through an OsObjectBuilder, write rows
 * directly with native table calls, and make detached unmanaged copies. A proxy gets its column
 * info and ProxyState from the object context held in BaseRealm.h: newProxyInstance fills that
 * context before constructing the proxy, and realm$injectObjectContext copies it in. Equality and
 * hashing use only the realm path, the table's name string and the row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration;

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
 * Every field access on an instance goes through the overridden accessors below, which read and
 * write one database row. Within this file, instances come only from newProxyInstance, and each
 * one stays bound to the row it was created with.
 */
public class com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy extends EKGRecordingConfiguration
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface {

    /**
     * Holds the column index of each of the seven fields in the EKGRecordingConfiguration table,
     * plus maxColumnIndex. A proxy receives its instance through the object context in
     * realm$injectObjectContext.
     */
    static final class EKGRecordingConfigurationColumnInfo extends ColumnInfo {
        /**
         * Column indices are plain longs resolved once in the constructor. Getters, setters and
         * the insert helpers address cells only by these numbers and never by field name, so each
         * index must stay paired with the field it was resolved for.
         */
        long deviceTypeIndex;
        long leadsConfigIndex;
        long filterTypeIndex;
        long maxDurationIndex;
        long resetDurationIndex;
        long frequencyIndex;
        long sampleRateIndex;
        /**
         * Not tied to any one field. It is read from the object schema after the seven lookups,
         * and copy passes it to OsObjectBuilder to size the builder.
         */
        long maxColumnIndex;

        /**
         * Resolves all eight values against the schema it is given. A new instance is needed for
         * each OsSchemaInfo, which is what createColumnInfo does.
         */
        EKGRecordingConfigurationColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 passed to the superclass equals the number of field lookups below and the
            // number of columns declared in createExpectedObjectSchemaInfo. Adding a field
            // therefore means updating this count, the lookups, the copy method below and the
            // schema builder together.
            super(7);
            // Every index below is resolved against this single object schema, which is fetched
            // with the same class name that getSimpleClassName returns.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("EKGRecordingConfiguration");
            // Each field name is passed twice and the returned index is stored, so later reads and
            // writes never look a column up by its name.
            this.deviceTypeIndex = a("deviceType", "deviceType", objectSchemaInfo);
            this.leadsConfigIndex = a("leadsConfig", "leadsConfig", objectSchemaInfo);
            this.filterTypeIndex = a("filterType", "filterType", objectSchemaInfo);
            this.maxDurationIndex = a("maxDuration", "maxDuration", objectSchemaInfo);
            this.resetDurationIndex = a("resetDuration", "resetDuration", objectSchemaInfo);
            this.frequencyIndex = a("frequency", "frequency", objectSchemaInfo);
            this.sampleRateIndex = a("sampleRate", "sampleRate", objectSchemaInfo);
            // This value is assigned last, after every field index has been resolved, and is kept
            // only to size the builder in copy.
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies every index field from other into dst, one assignment per field. A field added to
         * this class but left out of this list would keep a stale index in dst.
         */
        @Override
        protected final void a(ColumnInfo other, ColumnInfo dst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subclass, so this method only pairs two column infos built for this entity.
            final EKGRecordingConfigurationColumnInfo src = (EKGRecordingConfigurationColumnInfo) other;
            final EKGRecordingConfigurationColumnInfo target = (EKGRecordingConfigurationColumnInfo) dst;
            target.deviceTypeIndex = src.deviceTypeIndex;
            target.leadsConfigIndex = src.leadsConfigIndex;
            target.filterTypeIndex = src.filterTypeIndex;
            target.maxDurationIndex = src.maxDurationIndex;
            target.resetDurationIndex = src.resetDurationIndex;
            target.frequencyIndex = src.frequencyIndex;
            target.sampleRateIndex = src.sampleRateIndex;
            target.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo. Its
     * column names and types must match those looked up in EKGRecordingConfigurationColumnInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until realm$injectObjectContext runs. The accessors dereference it without a null
     * check.
     */
    private EKGRecordingConfigurationColumnInfo columnInfo;
    /**
     * Also null until injection. Accessors, hashCode, equals and realmGet$proxyState all rely on
     * it, and realmGet$proxyState returns null before then.
     */
    private ProxyState<EKGRecordingConfiguration> proxyState;

    /**
     * In this file the constructor is called only from newProxyInstance, after the object context
     * has been given the realm, row and column info that realm$injectObjectContext copies into the
     * proxy.
     */
    com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection run at most once per proxy. A second call returns here and does not
        // replace the existing columnInfo or ProxyState.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context object that newProxyInstance fills before it constructs a proxy.
        // Injection only sees the right row if it happens while that context is still populated.
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The cast assumes the context was filled with this entity's column info. newProxyInstance
        // guarantees that by passing realm.k().a(EKGRecordingConfiguration.class).
        this.columnInfo = (EKGRecordingConfigurationColumnInfo) context.c();
        // The ProxyState is created with this proxy as its owner. The four values that follow come
        // straight from the context and are handed over without any checks.
        this.proxyState = new ProxyState<EKGRecordingConfiguration>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$deviceType() {
        // This call on the BaseRealm returned by proxyState.c() comes before every read, and
        // before every write on the direct path. That same BaseRealm supplies the path used by
        // hashCode and equals.
        proxyState.c().b();
        // deviceType is the only STRING column. Unlike the Integer getters there is no isNull
        // check, so whatever getString yields is returned as is.
        return (java.lang.String) proxyState.d().getString(columnInfo.deviceTypeIndex);
    }

    @Override
    public void realmSet$deviceType(String value) {
        // Setters have two paths. When proxyState.f() is true the write goes through the row's
        // table; otherwise it goes through the Row setters further down.
        if (proxyState.f()) {
            // On the table path, when proxyState.a() is false the setter returns at once. The
            // assignment is then dropped without any exception.
            if (!proxyState.a()) {
                return;
            }
            // The table-based write passes the column index, the row's own index and a trailing
            // true, instead of using Row.setString or Row.setNull.
            final Row row = proxyState.d();
            if (value == null) {
                // A null value uses the three-argument table call, which carries no value. A
                // non-null string uses the overload that takes the value.
                row.getTable().a(columnInfo.deviceTypeIndex, row.getIndex(), true);
            } else {row.getTable().a(columnInfo.deviceTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Direct path, taken when proxyState.f() is false. The same realm call as in the getter
        // runs before the row is modified.
        proxyState.c().b();
        if (value == null) {
            // A null argument clears the cell rather than being ignored, so passing null always
            // overwrites whatever was stored.
            proxyState.d().setNull(columnInfo.deviceTypeIndex);
            return;
        }
        // Reached only with a non-null string, because the null case returned just above.
        proxyState.d().setString(columnInfo.deviceTypeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$leadsConfig() {
        proxyState.c().b();
        // The INTEGER columns hold nullable Integers, so a null cell is reported as null before
        // getLong is consulted. This keeps a null cell distinct from any stored number.
        if (proxyState.d().isNull(columnInfo.leadsConfigIndex)) {
            return null;
        }
        // The stored long is narrowed to int. Values written by the setters came from an int, so
        // for example 12 is stored as 12L and read back as 12.
        return (int) proxyState.d().getLong(columnInfo.leadsConfigIndex);
    }

    @Override
    public void realmSet$leadsConfig(Integer value) {
        // Same two-path shape as realmSet$deviceType. The difference is that a non-null integer
        // goes through the table's b(...) call with value.intValue() instead of the string
        // overload.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // The null test must come before value.intValue() on the other branch; unboxing a null
            // Integer would throw NullPointerException.
            if (value == null) {
                row.getTable().a(columnInfo.leadsConfigIndex, row.getIndex(), true);
            } else {row.getTable().b(columnInfo.leadsConfigIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.leadsConfigIndex);
            return;
        }
        // value.intValue() is widened to long for setLong, so any int from Integer.MIN_VALUE to
        // Integer.MAX_VALUE fits without loss.
        proxyState.d().setLong(columnInfo.leadsConfigIndex, value.intValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$filterType() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.filterTypeIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.filterTypeIndex);
    }

    @Override
    public void realmSet$filterType(Integer value) {
        // As in the other integer setters, the table path runs only when proxyState.f() is true,
        // and it stores nothing when proxyState.a() is false.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.filterTypeIndex, row.getIndex(), true);
            } else {row.getTable().b(columnInfo.filterTypeIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.filterTypeIndex);
            return;
        }
        // Direct-path write of a non-null filterType. A null argument returned earlier after
        // clearing the cell.
        proxyState.d().setLong(columnInfo.filterTypeIndex, value.intValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$maxDuration() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.maxDurationIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.maxDurationIndex);
    }

    @Override
    public void realmSet$maxDuration(Integer value) {
        // Writes maxDuration by the same two-path logic. Each integer setter names its own column
        // index, so copying one setter to make another needs that index changed throughout.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.maxDurationIndex, row.getIndex(), true);
            } else {row.getTable().b(columnInfo.maxDurationIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.maxDurationIndex);
            return;
        }
        proxyState.d().setLong(columnInfo.maxDurationIndex, value.intValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$resetDuration() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.resetDurationIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.resetDurationIndex);
    }

    @Override
    public void realmSet$resetDuration(Integer value) {
        // The resetDuration setter mirrors maxDuration's. Only the column index differs.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.resetDurationIndex, row.getIndex(), true);
            } else {row.getTable().b(columnInfo.resetDurationIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.resetDurationIndex);
            return;
        }
        proxyState.d().setLong(columnInfo.resetDurationIndex, value.intValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$frequency() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.frequencyIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.frequencyIndex);
    }

    @Override
    public void realmSet$frequency(Integer value) {
        // The frequency setter keeps the same early return on the table path when proxyState.a()
        // is false.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.frequencyIndex, row.getIndex(), true);
            } else {row.getTable().b(columnInfo.frequencyIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.frequencyIndex);
            return;
        }
        proxyState.d().setLong(columnInfo.frequencyIndex, value.intValue());
    }

    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$sampleRate() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.sampleRateIndex)) {
            return null;
        }
        return (int) proxyState.d().getLong(columnInfo.sampleRateIndex);
    }

    @Override
    public void realmSet$sampleRate(Integer value) {
        // The sampleRate setter clears the cell for null and stores value.intValue() otherwise, on
        // both paths.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.sampleRateIndex, row.getIndex(), true);
            } else {row.getTable().b(columnInfo.sampleRateIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.sampleRateIndex);
            return;
        }
        proxyState.d().setLong(columnInfo.sampleRateIndex, value.intValue());
    }

    /**
     * Returns the field as is, so it is null on a proxy that has not been injected. copyOrUpdate
     * and the insert helpers call c() on this result to find the proxy's realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Declares the table this proxy expects. It must list the same seven names that the
     * column-info constructor resolves, with STRING for deviceType and INTEGER for the six Integer
     * fields.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 7 is the number of columns added below and matches the super(7) in the column-info
        // constructor.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EKGRecordingConfiguration", 7, 0);
        // Each column gets a name, a RealmFieldType and three boolean flags. All seven calls pass
        // false for every flag.
        builder.a("deviceType", RealmFieldType.STRING, false, false, false);
        builder.a("leadsConfig", RealmFieldType.INTEGER, false, false, false);
        builder.a("filterType", RealmFieldType.INTEGER, false, false, false);
        builder.a("maxDuration", RealmFieldType.INTEGER, false, false, false);
        builder.a("resetDuration", RealmFieldType.INTEGER, false, false, false);
        builder.a("frequency", RealmFieldType.INTEGER, false, false, false);
        builder.a("sampleRate", RealmFieldType.INTEGER, false, false, false);
        // The result is stored once in expectedObjectSchemaInfo at class load.
        return builder.a();
    }

    /**
     * Returns the same static instance on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh column info for the schema it is given. Indices from one schema are not
     * reused for another.
     */
    public static EKGRecordingConfigurationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGRecordingConfigurationColumnInfo(schemaInfo);
    }

    /**
     * This string matches the class name used in the schema builder and in the column-info lookup.
     */
    public static String getSimpleClassName() {
        return "EKGRecordingConfiguration";
    }

    /**
     * The update parameter is never read. A managed object is always created first, and then each
     * key present in json is applied through the setters.
     */
    @SuppressWarnings("cast")
    public static EKGRecordingConfiguration createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty list, so no field is excluded when the object is created.
        final List<String> excludeFields = Collections.emptyList();
        // The object exists before any JSON value is read. If a later key fails to convert, the
        // exception leaves obj with only the fields applied so far.
        EKGRecordingConfiguration obj = realm.a(EKGRecordingConfiguration.class, true, excludeFields);
        // A missing key leaves the field untouched, while a key with JSON null clears it. For
        // example, {"deviceType":null} stores null, and {} leaves deviceType as created.
        if (json.has("deviceType")) {
            if (json.isNull("deviceType")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$deviceType(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$deviceType((String) json.getString("deviceType"));
            }
        }
        // getInt already returns an int, so the cast has no effect. A value getInt cannot turn
        // into an int throws JSONException after deviceType has already been applied.
        if (json.has("leadsConfig")) {
            if (json.isNull("leadsConfig")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$leadsConfig(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$leadsConfig((int) json.getInt("leadsConfig"));
            }
        }
        // Same three cases per key: absent skips, null clears, any other value goes through
        // getInt.
        if (json.has("filterType")) {
            if (json.isNull("filterType")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$filterType(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$filterType((int) json.getInt("filterType"));
            }
        }
        if (json.has("maxDuration")) {
            if (json.isNull("maxDuration")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$maxDuration(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$maxDuration((int) json.getInt("maxDuration"));
            }
        }
        if (json.has("resetDuration")) {
            if (json.isNull("resetDuration")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$resetDuration(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$resetDuration((int) json.getInt("resetDuration"));
            }
        }
        if (json.has("frequency")) {
            if (json.isNull("frequency")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$frequency(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$frequency((int) json.getInt("frequency"));
            }
        }
        // sampleRate is the last key checked. Keys in json that none of these checks name are
        // ignored.
        if (json.has("sampleRate")) {
            if (json.isNull("sampleRate")) {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$sampleRate(null);
            } else {
                ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$sampleRate((int) json.getInt("sampleRate"));
            }
        }
        // Returns the managed object created above, with every present key applied.
        return obj;
    }

    /**
     * Fills an unmanaged object from the stream and hands it to realm.a only after the closing
     * brace has been read. A parse error therefore throws before anything reaches the Realm.
     */
    @SuppressWarnings("cast")
    public static EKGRecordingConfiguration createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Plain new creates an unmanaged instance, so the setter calls below store values on the
        // entity's own fields rather than in any row.
        final EKGRecordingConfiguration obj = new EKGRecordingConfiguration();
        reader.beginObject();
        // Keys may arrive in any order. A key that appears twice is applied twice, so the later
        // value wins; for example "frequency":250 followed by "frequency":500 leaves 500.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deviceType")) {
                // A JSON null must still be consumed with skipValue. Otherwise the reader would
                // still be on the null value when nextName runs on the next pass.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$deviceType(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$deviceType((String) reader.nextString());
                }
            } else if (name.equals("leadsConfig")) {
                // leadsConfig uses the same null handling and reads other values with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$leadsConfig(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$leadsConfig((int) reader.nextInt());
                }
            } else if (name.equals("filterType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$filterType(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$filterType((int) reader.nextInt());
                }
            } else if (name.equals("maxDuration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$maxDuration(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$maxDuration((int) reader.nextInt());
                }
            } else if (name.equals("resetDuration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$resetDuration(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$resetDuration((int) reader.nextInt());
                }
            } else if (name.equals("frequency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$frequency(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$frequency((int) reader.nextInt());
                }
            } else if (name.equals("sampleRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$sampleRate(null);
                } else {
                    ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) obj).realmSet$sampleRate((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped together with their whole value, including nested
                // objects or arrays, so extra fields in the input are harmless.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is left positioned after this object.
        reader.endObject();
        // Whatever realm.a returns for the filled unmanaged object is the result of this method.
        return realm.a(obj);
    }

    /**
     * The update flag is passed on to copy without being read here. An object that already belongs
     * to a realm is either rejected, returned unchanged, or copied, depending on the checks below.
     */
    public static EKGRecordingConfiguration copyOrUpdate(Realm realm, EKGRecordingConfigurationColumnInfo columnInfo, EKGRecordingConfiguration object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only proxies can already belong to a realm; a plain EKGRecordingConfiguration skips
        // straight to the cache lookup.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().c();
            if (otherRealm != null) {
                // When the a field of the two realms differs, the IllegalArgumentException shown
                // is thrown and nothing is copied.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy from a realm with the same path is returned itself, and no new row is
                // made. A proxy from a different path falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache is keyed by source object. A source object met twice during one operation maps
        // to the single managed copy made the first time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGRecordingConfiguration) cachedRealmObject;
        }

        // Reached only when no cached copy exists.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates one new row holding all seven field values and returns a proxy bound to it. The
     * update flag is not read.
     */
    public static EKGRecordingConfiguration copy(Realm realm, EKGRecordingConfigurationColumnInfo columnInfo, EKGRecordingConfiguration newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeats the cache check because copy can also be called directly, without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGRecordingConfiguration) cachedRealmObject;
        }

        // Fetches the table for this entity from the realm. The builder below writes into it.
        Table table = realm.a(EKGRecordingConfiguration.class);
        // maxColumnIndex from the column info sizes the builder. The flags set is passed through
        // unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.deviceTypeIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) newObject).realmGet$deviceType());
        // Each Integer getter result, null included, goes to the builder together with its column
        // index; the builder receives a value for every column.
        builder.a(columnInfo.leadsConfigIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) newObject).realmGet$leadsConfig());
        builder.a(columnInfo.filterTypeIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) newObject).realmGet$filterType());
        builder.a(columnInfo.maxDurationIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) newObject).realmGet$maxDuration());
        builder.a(columnInfo.resetDurationIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) newObject).realmGet$resetDuration());
        builder.a(columnInfo.frequencyIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) newObject).realmGet$frequency());
        builder.a(columnInfo.sampleRateIndex, ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) newObject).realmGet$sampleRate());

        // Create the underlying object and cache the managed copy
        Row row = builder.a();
        // Wraps the new row in a proxy through the object context, so the returned object reads
        // and writes that row.
        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The cache entry is added after the row exists, so later lookups of newObject in the same
        // operation get this proxy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }


    /**
     * Writes one object straight into the table with native calls and returns its row index
     * without creating a proxy. A proxy from a realm with the same path is not written again; its
     * existing row index is returned.
     */
    public static long insert(Realm realm, EKGRecordingConfiguration object, Map<RealmModel, Long> cache) {
        // The three conditions are checked left to right, so c() is only dereferenced for proxies
        // and getPath only when c() is non-null.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGRecordingConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        // Column indices come from realm.k().a(...) and are cast to this entity's column info
        // type.
        EKGRecordingConfigurationColumnInfo columnInfo = (EKGRecordingConfigurationColumnInfo) realm.k().a(EKGRecordingConfiguration.class);
        // The row is created and recorded in the cache before any field is written, so the mapping
        // exists as soon as the row does.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$deviceType();
        // Null fields are skipped, which leaves those cells at whatever value the new row starts
        // with.
        if (realmGet$deviceType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
        }

        Integer realmGet$leadsConfig = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$leadsConfig();
        if (realmGet$leadsConfig != null) {
            // The Integer is unboxed and widened to long for nativeSetLong. The trailing false is
            // passed on every native write in this method.
            Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig, false);
        }

        Integer realmGet$filterType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$filterType();
        if (realmGet$filterType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
        }

        Integer realmGet$maxDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$maxDuration();
        if (realmGet$maxDuration != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, realmGet$maxDuration, false);
        }

        Integer realmGet$resetDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$resetDuration();
        if (realmGet$resetDuration != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.resetDurationIndex, rowIndex, realmGet$resetDuration, false);
        }

        Integer realmGet$frequency = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$frequency();
        if (realmGet$frequency != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
        }

        Integer realmGet$sampleRate = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$sampleRate();
        if (realmGet$sampleRate != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sampleRateIndex, rowIndex, realmGet$sampleRate, false);
        }
        // The returned value is the index of the newly created row.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, its native pointer and the column info are fetched once and
     * reused for every object in the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(EKGRecordingConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingConfigurationColumnInfo columnInfo = (EKGRecordingConfigurationColumnInfo) realm.k().a(EKGRecordingConfiguration.class);
        EKGRecordingConfiguration object = null;
        while (objects.hasNext()) {
            object = (EKGRecordingConfiguration) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator produces only one row.
            if(!cache.containsKey(object)) {
                // Proxies from a realm with the same path are recorded with their existing row
                // index and are not written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                // Each unmanaged object gets a new row, cached before its fields are written, as
                // in the single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$deviceType();
                // As in the single insert, null values are skipped rather than written as null.
                if (realmGet$deviceType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
                }

                Integer realmGet$leadsConfig = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$leadsConfig();
                if (realmGet$leadsConfig != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig, false);
                }

                Integer realmGet$filterType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$filterType();
                if (realmGet$filterType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
                }

                Integer realmGet$maxDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$maxDuration();
                if (realmGet$maxDuration != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, realmGet$maxDuration, false);
                }

                Integer realmGet$resetDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$resetDuration();
                if (realmGet$resetDuration != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.resetDurationIndex, rowIndex, realmGet$resetDuration, false);
                }

                Integer realmGet$frequency = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
                }

                Integer realmGet$sampleRate = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$sampleRate();
                if (realmGet$sampleRate != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sampleRateIndex, rowIndex, realmGet$sampleRate, false);
                }

            }
        }
    }

    /**
     * Same lookup and row creation as insert. The difference is that every null field is written
     * explicitly with nativeSetNull instead of being skipped.
     */
    public static long insertOrUpdate(Realm realm, EKGRecordingConfiguration object, Map<RealmModel, Long> cache) {
        // A proxy from a realm with the same path returns its own row index, and none of its cells
        // are written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGRecordingConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingConfigurationColumnInfo columnInfo = (EKGRecordingConfigurationColumnInfo) realm.k().a(EKGRecordingConfiguration.class);
        // A new row is created here with OsObject.createRow, exactly as in insert.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$deviceType();
        if (realmGet$deviceType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
        } else {
            // An explicit nativeSetNull, so a null deviceType is always stored as null rather than
            // left at the row's starting value.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, false);
        }

        Integer realmGet$leadsConfig = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$leadsConfig();
        if (realmGet$leadsConfig != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig, false);
        } else {
            // The same explicit null write applies to each Integer column; all seven cells are
            // written whatever the object holds.
            Table.nativeSetNull(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, false);
        }

        Integer realmGet$filterType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$filterType();
        if (realmGet$filterType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, false);
        }

        Integer realmGet$maxDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$maxDuration();
        if (realmGet$maxDuration != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, realmGet$maxDuration, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, false);
        }

        Integer realmGet$resetDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$resetDuration();
        if (realmGet$resetDuration != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.resetDurationIndex, rowIndex, realmGet$resetDuration, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.resetDurationIndex, rowIndex, false);
        }

        Integer realmGet$frequency = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$frequency();
        if (realmGet$frequency != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex, false);
        }

        Integer realmGet$sampleRate = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$sampleRate();
        if (realmGet$sampleRate != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sampleRateIndex, rowIndex, realmGet$sampleRate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sampleRateIndex, rowIndex, false);
        }
        // Returns the index of the row created above.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It follows the same caching and skip rules as the batch insert
     * and writes explicit nulls for null fields.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(EKGRecordingConfiguration.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingConfigurationColumnInfo columnInfo = (EKGRecordingConfigurationColumnInfo) realm.k().a(EKGRecordingConfiguration.class);
        EKGRecordingConfiguration object = null;
        while (objects.hasNext()) {
            object = (EKGRecordingConfiguration) objects.next();
            // Already-cached objects are skipped, so duplicates in the iterator produce one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                // Each remaining unmanaged object gets a new row, which is cached before its cells
                // are set.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$deviceType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$deviceType();
                if (realmGet$deviceType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
                } else {
                    // Null values become explicit nulls here too, matching the single-object
                    // insertOrUpdate.
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, false);
                }

                Integer realmGet$leadsConfig = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$leadsConfig();
                if (realmGet$leadsConfig != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, false);
                }

                Integer realmGet$filterType = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$filterType();
                if (realmGet$filterType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, false);
                }

                Integer realmGet$maxDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$maxDuration();
                if (realmGet$maxDuration != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, realmGet$maxDuration, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, false);
                }

                Integer realmGet$resetDuration = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$resetDuration();
                if (realmGet$resetDuration != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.resetDurationIndex, rowIndex, realmGet$resetDuration, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.resetDurationIndex, rowIndex, false);
                }

                Integer realmGet$frequency = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex, false);
                }

                Integer realmGet$sampleRate = ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) object).realmGet$sampleRate();
                if (realmGet$sampleRate != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sampleRateIndex, rowIndex, realmGet$sampleRate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sampleRateIndex, rowIndex, false);
                }

            }
        }
    }

    /**
     * Builds an unmanaged EKGRecordingConfiguration holding the current values of realmObject. The
     * cache maps each source object to its copy and the depth at which that copy was made.
     */
    public static EKGRecordingConfiguration createDetachedCopy(EKGRecordingConfiguration realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth is checked before anything else. With maxDepth 0, a call at currentDepth 0 copies
        // the object, and a call at currentDepth 1 returns null. A null input also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGRecordingConfiguration unmanagedObject;
        // First time this source is seen, so a new unmanaged object is created and cached together
        // with the current depth.
        if (cachedObject == null) {
            unmanagedObject = new EKGRecordingConfiguration();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                // Example: an object cached at depth 1 and met again at depth 2 returns the
                // depth-1 copy unchanged, without copying its fields again.
                return (EKGRecordingConfiguration) cachedObject.b;
            } else {
                unmanagedObject = (EKGRecordingConfiguration) cachedObject.b;
                // Example: an object cached at depth 2 and met at depth 1 keeps the same unmanaged
                // instance, records depth 1, and then has its fields copied again below.
                cachedObject.a = currentDepth;
            }
        }
        ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) unmanagedObject).realmSet$deviceType(((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) realmObject).realmGet$deviceType());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) unmanagedObject).realmSet$leadsConfig(((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) realmObject).realmGet$leadsConfig());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) unmanagedObject).realmSet$filterType(((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) realmObject).realmGet$filterType());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) unmanagedObject).realmSet$maxDuration(((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) realmObject).realmGet$maxDuration());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) unmanagedObject).realmSet$resetDuration(((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) realmObject).realmGet$resetDuration());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) unmanagedObject).realmSet$frequency(((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) realmObject).realmGet$frequency());
        ((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) unmanagedObject).realmSet$sampleRate(((com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxyInterface) realmObject).realmGet$sampleRate());
        // All seven values are copied through the getters and setters above, so the copy stays the
        // same after later changes to the managed row.
        return unmanagedObject;
    }

    /**
     * Creates a proxy bound to row. The object context must hold the realm, the row and this
     * entity's column info while the constructor runs, which is why it is filled first.
     */
    private static com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // Fills the context with the realm, the row, the column info fetched for this entity,
        // false, and an empty list.
        objectContext.a(realm, row, realm.k().a(EKGRecordingConfiguration.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy obj = new com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy();
        // Called after construction, so the context is only modified again once the proxy exists.
        objectContext.a();
        return obj;
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // Assumes proxyState is set. The hash combines only the realm path, the table name string
        // and the row index, the same three values equals compares.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        // Uses the usual 17/31 scheme. A null path or table name contributes 0 instead of
        // throwing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves. For example,
        // rowIndex 5 gives 5, and rowIndex 4294967296 (2^32) gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact proxy class. A plain EKGRecordingConfiguration, or any subclass,
        // never equals a proxy, even if every field value matches.
        if (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy aEKGRecordingConfiguration = (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingConfigurationRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aEKGRecordingConfiguration.proxyState.c().getPath();
        // The path comparison is null-safe. Two null paths count as equal, while a null and a
        // non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aEKGRecordingConfiguration.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After path and table name match, the proxies are equal only if they are bound to the
        // same row index. Field values are never compared.
        if (proxyState.d().getIndex() != aEKGRecordingConfiguration.proxyState.d().getIndex()) return false;

        return true;
    }

    @Override
    public String toString() {
        // A proxy that RealmObject.isValid rejects prints the fixed text, and none of its getters
        // are called.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as EKGRecordingConfiguration =
        // proxy[{deviceType:null},{leadsConfig:12},...], with one braced entry per field in
        // declaration order.
        StringBuilder stringBuilder = new StringBuilder("EKGRecordingConfiguration = proxy[");
        stringBuilder.append("{deviceType:");
        // Each getter is called twice, once for the null test and once for the value, and a null
        // value is printed as the word null.
        stringBuilder.append(realmGet$deviceType() != null ? realmGet$deviceType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{leadsConfig:");
        stringBuilder.append(realmGet$leadsConfig() != null ? realmGet$leadsConfig() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filterType:");
        stringBuilder.append(realmGet$filterType() != null ? realmGet$filterType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxDuration:");
        stringBuilder.append(realmGet$maxDuration() != null ? realmGet$maxDuration() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{resetDuration:");
        stringBuilder.append(realmGet$resetDuration() != null ? realmGet$resetDuration() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{frequency:");
        stringBuilder.append(realmGet$frequency() != null ? realmGet$frequency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sampleRate:");
        stringBuilder.append(realmGet$sampleRate() != null ? realmGet$sampleRate() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
