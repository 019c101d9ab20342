/*
 * Stores EKGRecordingDevice model objects in a Realm table with seven nullable columns: five
 * strings, one float (batteryLevel) and one integer (leadsConfig). The proxy subclass overrides
 * each accessor so that it reads and writes the bound Row through ProxyState, using column indexes
 * held in EKGRecordingDeviceColumnInfo. Static helpers build the expected schema, create objects
 * from a JSONObject or a streaming JsonReader, copy unmanaged objects into a Realm with
 * OsObjectBuilder, bulk-insert through the native Table setters, and build detached unmanaged
 * copies. The copy and insert helpers take an identity cache that maps each source object to its
 * result, so a caller can reuse the result instead of writing the same source twice. Equality and
 * hashing depend on the realm path, the table name and the row index, not on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice;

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

public class com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy extends EKGRecordingDevice
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxyInterface {

    /**
     * Holds the column index of each persisted field for the table. The indexes are read from the
     * runtime schema, so they follow the stored file rather than the order of the Java fields.
     */
    static final class EKGRecordingDeviceColumnInfo extends ColumnInfo {

        long deviceTypeIndex;
        long hardwareRevisionIndex;
        long firmwareRevisionIndex;
        long serialNumberIndex;
        long batteryLevelIndex;
        long uuidIndex;
        long leadsConfigIndex;
        /**
         * Read from the object schema at construction. copy passes it to OsObjectBuilder together
         * with the table.
         */
        long maxColumnIndexValue;

        EKGRecordingDeviceColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 matches the seven addColumnDetails calls below. Adding a field means changing
            // this count, adding a call here and adding a line in the copy method that follows.
            super(7);
            // The class name must match the one used by getSimpleClassName and
            // createExpectedObjectSchemaInfo, or the lookup will not find this schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("EKGRecordingDevice");
            // Each call registers a Java field name with its column name (identical for every
            // field here) and returns the index that the accessors and native setters use.
            this.deviceTypeIndex = addColumnDetails("deviceType", "deviceType", objectSchemaInfo);
            this.hardwareRevisionIndex = addColumnDetails("hardwareRevision", "hardwareRevision", objectSchemaInfo);
            this.firmwareRevisionIndex = addColumnDetails("firmwareRevision", "firmwareRevision", objectSchemaInfo);
            this.serialNumberIndex = addColumnDetails("serialNumber", "serialNumber", objectSchemaInfo);
            this.batteryLevelIndex = addColumnDetails("batteryLevel", "batteryLevel", objectSchemaInfo);
            this.uuidIndex = addColumnDetails("uuid", "uuid", objectSchemaInfo);
            this.leadsConfigIndex = addColumnDetails("leadsConfig", "leadsConfig", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EKGRecordingDeviceColumnInfo src = (EKGRecordingDeviceColumnInfo) rawSrc;
            final EKGRecordingDeviceColumnInfo dst = (EKGRecordingDeviceColumnInfo) rawDst;
            dst.deviceTypeIndex = src.deviceTypeIndex;
            dst.hardwareRevisionIndex = src.hardwareRevisionIndex;
            dst.firmwareRevisionIndex = src.firmwareRevisionIndex;
            dst.serialNumberIndex = src.serialNumberIndex;
            dst.batteryLevelIndex = src.batteryLevelIndex;
            dst.uuidIndex = src.uuidIndex;
            dst.leadsConfigIndex = src.leadsConfigIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo returns this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Null until realm$injectObjectContext runs. Every accessor dereferences it without a check.
     */
    private EKGRecordingDeviceColumnInfo columnInfo;
    /**
     * Set only by realm$injectObjectContext. The accessors, toString, hashCode and equals all go
     * through it to reach the realm and the row.
     */
    private ProxyState<EKGRecordingDevice> proxyState;

    /**
     * The body dereferences proxyState, so the field must already be set when this line runs.
     * newProxyInstance fills the thread-local context before it calls this constructor.
     */
    com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context that newProxyInstance filled just before it constructed
        // this proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        columnInfo = (EKGRecordingDeviceColumnInfo) context.c();
        proxyState = new ProxyState<EKGRecordingDevice>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    public String realmGet$deviceType() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.deviceTypeIndex);
    }

    @Override
    public void realmSet$deviceType(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // Null calls the Table overload that takes no value. A non-null value calls the
            // overload that takes the string.
            if (value == null) {
                row.getTable().a(columnInfo.deviceTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.deviceTypeIndex, row.getIndex(), value, true);
            }

        } else {
            // Same realm call the getters make, run before the direct Row write.
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.deviceTypeIndex);
            } else {
                proxyState.d().setString(columnInfo.deviceTypeIndex, value);
            }

        }

    }

    @Override
    public String realmGet$hardwareRevision() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.hardwareRevisionIndex);
    }

    @Override
    public void realmSet$hardwareRevision(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.hardwareRevisionIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.hardwareRevisionIndex, row.getIndex(), value, true);
            }

        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.hardwareRevisionIndex);
            } else {
                proxyState.d().setString(columnInfo.hardwareRevisionIndex, value);
            }

        }

    }

    @Override
    public String realmGet$firmwareRevision() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.firmwareRevisionIndex);
    }

    @Override
    public void realmSet$firmwareRevision(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.firmwareRevisionIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.firmwareRevisionIndex, row.getIndex(), value, true);
            }

        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.firmwareRevisionIndex);
            } else {
                proxyState.d().setString(columnInfo.firmwareRevisionIndex, value);
            }

        }

    }

    @Override
    public String realmGet$serialNumber() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.serialNumberIndex);
    }

    @Override
    public void realmSet$serialNumber(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.serialNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.serialNumberIndex, row.getIndex(), value, true);
            }

        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.serialNumberIndex);
            } else {
                proxyState.d().setString(columnInfo.serialNumberIndex, value);
            }

        }

    }

    @Override
    public Float realmGet$batteryLevel() {
        proxyState.c().b();
        // The null check comes first, so an empty cell returns null rather than a number.
        if (proxyState.d().isNull(columnInfo.batteryLevelIndex)) {
            return null;
        }
        return (float) proxyState.d().getFloat(columnInfo.batteryLevelIndex);
    }

    @Override
    public void realmSet$batteryLevel(Float value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.batteryLevelIndex, row.getIndex(), true);
            } else {
                // value.floatValue() unboxes only in this branch, after the null branch has been
                // taken for null.
                row.getTable().a(columnInfo.batteryLevelIndex, row.getIndex(), value.floatValue(), true);
            }

        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.batteryLevelIndex);
            } else {
                // The Float is unboxed when it is passed to setFloat. The null case was handled
                // just above.
                proxyState.d().setFloat(columnInfo.batteryLevelIndex, value);
            }

        }

    }

    @Override
    public String realmGet$uuid() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.uuidIndex);
    }

    @Override
    public void realmSet$uuid(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.uuidIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.uuidIndex, row.getIndex(), value, true);
            }

        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.uuidIndex);
            } else {
                proxyState.d().setString(columnInfo.uuidIndex, value);
            }

        }

    }

    @Override
    public Integer realmGet$leadsConfig() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.leadsConfigIndex)) {
            return null;
        }
        // The stored long is narrowed to int. A value outside int range wraps: 4294967297 (2^32 +
        // 1) comes back as 1.
        return (int) proxyState.d().getLong(columnInfo.leadsConfigIndex);
    }

    @Override
    public void realmSet$leadsConfig(Integer value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.leadsConfigIndex, row.getIndex(), true);
            } else {
                // Integer values go through the Table b overload with the Integer widened to long.
                // The string, float and null writes use a.
                row.getTable().b(columnInfo.leadsConfigIndex, row.getIndex(), value.longValue(), true);
            }

        } else {
            proxyState.c().b();
            if (value == null) {
                proxyState.d().setNull(columnInfo.leadsConfigIndex);
            } else {
                // Widened to long before setLong. Any Integer fits, so the read-back narrowing in
                // the getter returns the same value.
                proxyState.d().setLong(columnInfo.leadsConfigIndex, value.longValue());
            }

        }

    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The first argument is the table name shared with ColumnInfo and getSimpleClassName. The
        // 7 is the number of properties added below.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("EKGRecordingDevice", 7, 0);
        // The type given to each property must match its accessor: STRING for the five text
        // fields, FLOAT for batteryLevel, INTEGER for leadsConfig. The field names must match the
        // names used in EKGRecordingDeviceColumnInfo.
        builder.a("deviceType", RealmFieldType.STRING, false, false, false);
        builder.a("hardwareRevision", RealmFieldType.STRING, false, false, false);
        builder.a("firmwareRevision", RealmFieldType.STRING, false, false, false);
        builder.a("serialNumber", RealmFieldType.STRING, false, false, false);
        builder.a("batteryLevel", RealmFieldType.FLOAT, false, false, false);
        builder.a("uuid", RealmFieldType.STRING, false, false, false);
        builder.a("leadsConfig", RealmFieldType.INTEGER, false, false, false);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh index table from the given schema on every call, so the indexes reflect that
     * schema and not expectedObjectSchemaInfo.
     */
    public static EKGRecordingDeviceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGRecordingDeviceColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "EKGRecordingDevice";
    }

    /**
     * Creates a managed object first, then sets only the keys present in json. An absent key
     * leaves the new object's initial value, and a JSON null sets null. Keys not listed here are
     * ignored. getString, getDouble and getInt throw JSONException when a value cannot be read as
     * the requested type.
     */
    public static EKGRecordingDevice createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
        throws JSONException {
        // The empty list excludes no fields from the object that realm.a creates.
        final List<String> excludeFields = Collections.emptyList();
        EKGRecordingDevice obj = realm.a(EKGRecordingDevice.class, true, excludeFields);
        if (json.has("deviceType")) {
            if (json.isNull("deviceType")) {
                obj.realmSet$deviceType(null);
            } else {
                obj.realmSet$deviceType((String) json.getString("deviceType"));
            }
        }
        if (json.has("hardwareRevision")) {
            if (json.isNull("hardwareRevision")) {
                obj.realmSet$hardwareRevision(null);
            } else {
                obj.realmSet$hardwareRevision((String) json.getString("hardwareRevision"));
            }
        }
        if (json.has("firmwareRevision")) {
            if (json.isNull("firmwareRevision")) {
                obj.realmSet$firmwareRevision(null);
            } else {
                obj.realmSet$firmwareRevision((String) json.getString("firmwareRevision"));
            }
        }
        if (json.has("serialNumber")) {
            if (json.isNull("serialNumber")) {
                obj.realmSet$serialNumber(null);
            } else {
                obj.realmSet$serialNumber((String) json.getString("serialNumber"));
            }
        }
        if (json.has("batteryLevel")) {
            if (json.isNull("batteryLevel")) {
                obj.realmSet$batteryLevel(null);
            } else {
                // The double from JSON is narrowed to float. 3.75 stays exact, while 0.1 becomes
                // the nearest float, about 0.10000000149.
                obj.realmSet$batteryLevel((float) json.getDouble("batteryLevel"));
            }
        }
        if (json.has("uuid")) {
            if (json.isNull("uuid")) {
                obj.realmSet$uuid(null);
            } else {
                obj.realmSet$uuid((String) json.getString("uuid"));
            }
        }
        if (json.has("leadsConfig")) {
            if (json.isNull("leadsConfig")) {
                obj.realmSet$leadsConfig(null);
            } else {
                // getInt yields an int directly. A JSON value such as 7 becomes Integer 7 through
                // autoboxing.
                obj.realmSet$leadsConfig((int) json.getInt("leadsConfig"));
            }
        }
        return obj;
    }

    /**
     * Fills an unmanaged EKGRecordingDevice while it consumes exactly one JSON object, then hands
     * it to realm.a and returns that result instead of the local instance.
     */
    public static EKGRecordingDevice createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        EKGRecordingDevice obj = new EKGRecordingDevice();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deviceType")) {
                // A null token must be consumed with skipValue. Without that, the next nextName
                // call would find an unread value and the reader would throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$deviceType(null);
                } else {
                    obj.realmSet$deviceType((String) reader.nextString());
                }
            } else if (name.equals("hardwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$hardwareRevision(null);
                } else {
                    obj.realmSet$hardwareRevision((String) reader.nextString());
                }
            } else if (name.equals("firmwareRevision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$firmwareRevision(null);
                } else {
                    obj.realmSet$firmwareRevision((String) reader.nextString());
                }
            } else if (name.equals("serialNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$serialNumber(null);
                } else {
                    obj.realmSet$serialNumber((String) reader.nextString());
                }
            } else if (name.equals("batteryLevel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$batteryLevel(null);
                } else {
                    // nextDouble is narrowed to float, with the same rounding as the JSONObject
                    // path: 0.1 becomes about 0.10000000149.
                    obj.realmSet$batteryLevel((float) reader.nextDouble());
                }
            } else if (name.equals("uuid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$uuid(null);
                } else {
                    obj.realmSet$uuid((String) reader.nextString());
                }
            } else if (name.equals("leadsConfig")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$leadsConfig(null);
                } else {
                    // nextInt throws NumberFormatException when the token cannot be represented
                    // exactly as an int, for example 1.5.
                    obj.realmSet$leadsConfig((int) reader.nextInt());
                }
            } else {
                // Unknown names are skipped, together with any nested object or array they hold,
                // so extra keys do not break parsing.
                reader.skipValue();
            }
        }
        // Closes the object that beginObject opened. The loop ends only when hasNext reports no
        // more names.
        reader.endObject();
        return realm.a(obj);
    }

    /**
     * Returns the object itself when it is already managed by a realm with the same path. It
     * throws IllegalArgumentException when the source realm's a field differs from this realm's.
     * Otherwise it returns the cached copy if there is one, or delegates to copy.
     */
    public static EKGRecordingDevice copyOrUpdate(Realm realm, EKGRecordingDeviceColumnInfo columnInfo, EKGRecordingDevice object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().c() != null) {
                BaseRealm realm$realm = realmObjectProxy.realmGet$proxyState().c();
                // The a fields are compared by reference. The error text shows this case rejects
                // objects that belong to a realm instance on another thread.
                if (realm$realm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A managed object from a different path falls through and is copied like an
                // unmanaged one.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // A cache hit returns the proxy produced earlier for this same source object, so no second
        // row is created.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGRecordingDevice) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Checks the cache again because callers can invoke copy directly. Each field value is read
     * through the source's getters and staged in the builder under its column index.
     */
    public static EKGRecordingDevice copy(Realm realm, EKGRecordingDeviceColumnInfo columnInfo, EKGRecordingDevice newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGRecordingDevice) cachedRealmObject;
        }

        OsObjectBuilder builder = new OsObjectBuilder(realm.a(EKGRecordingDevice.class),
                columnInfo.maxColumnIndexValue, flags);
        builder.a(columnInfo.deviceTypeIndex, newObject.realmGet$deviceType());
        builder.a(columnInfo.hardwareRevisionIndex, newObject.realmGet$hardwareRevision());
        builder.a(columnInfo.firmwareRevisionIndex, newObject.realmGet$firmwareRevision());
        builder.a(columnInfo.serialNumberIndex, newObject.realmGet$serialNumber());
        builder.a(columnInfo.batteryLevelIndex, newObject.realmGet$batteryLevel());
        builder.a(columnInfo.uuidIndex, newObject.realmGet$uuid());
        builder.a(columnInfo.leadsConfigIndex, newObject.realmGet$leadsConfig());

        // The row is created only here, after all seven values have been staged.
        Row realmObjectCopyRow = builder.a();
        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy realmObjectCopy = newProxyInstance(realm, realmObjectCopyRow);
        // The cache records source to proxy, so a later copy or copyOrUpdate with the same source
        // returns this proxy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Returns the existing row index when the object is already managed by a realm with this path.
     * Otherwise it creates a new row and writes only the non-null fields, so a null field leaves
     * the new row's initial cell value.
     */
    public static long insert(Realm realm, EKGRecordingDevice object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGRecordingDevice.class);
        long tableNativePtr = table.getNativePtr();
        // Column info is looked up from the realm's schema, so the indexes match this realm's
        // table.
        EKGRecordingDeviceColumnInfo columnInfo = (EKGRecordingDeviceColumnInfo) realm.k().a(EKGRecordingDevice.class);
        long rowIndex = OsObject.createRow(table);
        // The cache entry is written before any field, so the returned index and the cached index
        // are always the same.
        cache.put(object, rowIndex);
        String realmGet$deviceType = object.realmGet$deviceType();
        if (realmGet$deviceType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
        }
        String realmGet$hardwareRevision = object.realmGet$hardwareRevision();
        if (realmGet$hardwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hardwareRevisionIndex, rowIndex, realmGet$hardwareRevision, false);
        }
        String realmGet$firmwareRevision = object.realmGet$firmwareRevision();
        if (realmGet$firmwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firmwareRevisionIndex, rowIndex, realmGet$firmwareRevision, false);
        }
        String realmGet$serialNumber = object.realmGet$serialNumber();
        if (realmGet$serialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
        }
        Float realmGet$batteryLevel = object.realmGet$batteryLevel();
        if (realmGet$batteryLevel != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.batteryLevelIndex, rowIndex, realmGet$batteryLevel, false);
        }
        String realmGet$uuid = object.realmGet$uuid();
        if (realmGet$uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        }
        // Kept as Number so that longValue() can widen the Integer for nativeSetLong. For example,
        // 12 is written as 12L.
        Number realmGet$leadsConfig = object.realmGet$leadsConfig();
        if (realmGet$leadsConfig != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig.longValue(), false);
        }
        return rowIndex;
    }

    /**
     * Resolves the table, the native pointer and the column info once for the whole iterator. An
     * object already present in the cache is skipped, so a duplicate in the iterator produces one
     * row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(EKGRecordingDevice.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingDeviceColumnInfo columnInfo = (EKGRecordingDeviceColumnInfo) realm.k().a(EKGRecordingDevice.class);
        EKGRecordingDevice object = null;
        while (objects.hasNext()) {
            object = (EKGRecordingDevice) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object from this realm path is only recorded with its own row index;
                // none of its fields are written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$deviceType = object.realmGet$deviceType();
                if (realmGet$deviceType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
                }
                String realmGet$hardwareRevision = object.realmGet$hardwareRevision();
                if (realmGet$hardwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hardwareRevisionIndex, rowIndex, realmGet$hardwareRevision, false);
                }
                String realmGet$firmwareRevision = object.realmGet$firmwareRevision();
                if (realmGet$firmwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firmwareRevisionIndex, rowIndex, realmGet$firmwareRevision, false);
                }
                String realmGet$serialNumber = object.realmGet$serialNumber();
                if (realmGet$serialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
                }
                Float realmGet$batteryLevel = object.realmGet$batteryLevel();
                if (realmGet$batteryLevel != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.batteryLevelIndex, rowIndex, realmGet$batteryLevel, false);
                }
                String realmGet$uuid = object.realmGet$uuid();
                if (realmGet$uuid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
                }
                Number realmGet$leadsConfig = object.realmGet$leadsConfig();
                if (realmGet$leadsConfig != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig.longValue(), false);
                }
            }
        }
    }

    /**
     * Follows the same steps as the single insert, except that a null field is written explicitly
     * with nativeSetNull. Each call still creates a new row with OsObject.createRow, and no
     * existing row is looked up.
     */
    public static long insertOrUpdate(Realm realm, EKGRecordingDevice object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(EKGRecordingDevice.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingDeviceColumnInfo columnInfo = (EKGRecordingDeviceColumnInfo) realm.k().a(EKGRecordingDevice.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$deviceType = object.realmGet$deviceType();
        if (realmGet$deviceType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
        } else {
            // An explicit null write, where insert would leave the cell untouched.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, false);
        }
        String realmGet$hardwareRevision = object.realmGet$hardwareRevision();
        if (realmGet$hardwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hardwareRevisionIndex, rowIndex, realmGet$hardwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hardwareRevisionIndex, rowIndex, false);
        }
        String realmGet$firmwareRevision = object.realmGet$firmwareRevision();
        if (realmGet$firmwareRevision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firmwareRevisionIndex, rowIndex, realmGet$firmwareRevision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firmwareRevisionIndex, rowIndex, false);
        }
        String realmGet$serialNumber = object.realmGet$serialNumber();
        if (realmGet$serialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, false);
        }
        Float realmGet$batteryLevel = object.realmGet$batteryLevel();
        if (realmGet$batteryLevel != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.batteryLevelIndex, rowIndex, realmGet$batteryLevel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.batteryLevelIndex, rowIndex, false);
        }
        String realmGet$uuid = object.realmGet$uuid();
        if (realmGet$uuid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
        }
        Number realmGet$leadsConfig = object.realmGet$leadsConfig();
        if (realmGet$leadsConfig != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. It has the same cache-skip and same-path rules as the bulk
     * insert, and it writes explicit nulls for missing values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(EKGRecordingDevice.class);
        long tableNativePtr = table.getNativePtr();
        EKGRecordingDeviceColumnInfo columnInfo = (EKGRecordingDeviceColumnInfo) realm.k().a(EKGRecordingDevice.class);
        EKGRecordingDevice object = null;
        while (objects.hasNext()) {
            object = (EKGRecordingDevice) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$deviceType = object.realmGet$deviceType();
                if (realmGet$deviceType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, realmGet$deviceType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceTypeIndex, rowIndex, false);
                }
                String realmGet$hardwareRevision = object.realmGet$hardwareRevision();
                if (realmGet$hardwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hardwareRevisionIndex, rowIndex, realmGet$hardwareRevision, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hardwareRevisionIndex, rowIndex, false);
                }
                String realmGet$firmwareRevision = object.realmGet$firmwareRevision();
                if (realmGet$firmwareRevision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firmwareRevisionIndex, rowIndex, realmGet$firmwareRevision, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firmwareRevisionIndex, rowIndex, false);
                }
                String realmGet$serialNumber = object.realmGet$serialNumber();
                if (realmGet$serialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, realmGet$serialNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serialNumberIndex, rowIndex, false);
                }
                Float realmGet$batteryLevel = object.realmGet$batteryLevel();
                if (realmGet$batteryLevel != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.batteryLevelIndex, rowIndex, realmGet$batteryLevel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.batteryLevelIndex, rowIndex, false);
                }
                String realmGet$uuid = object.realmGet$uuid();
                if (realmGet$uuid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uuidIndex, rowIndex, realmGet$uuid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uuidIndex, rowIndex, false);
                }
                Number realmGet$leadsConfig = object.realmGet$leadsConfig();
                if (realmGet$leadsConfig != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, realmGet$leadsConfig.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.leadsConfigIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth, for example depth 3
     * with maxDepth 2. All fields are scalars, so depth only affects the cache bookkeeping here.
     */
    public static EKGRecordingDevice createDetachedCopy(EKGRecordingDevice realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGRecordingDevice unmanagedObject;
        // On a first visit, a new unmanaged object is cached with its depth before its fields are
        // copied. For an entry cached at depth 2, a visit at depth 1 refills it and lowers its
        // depth to 1, while a visit at depth 3 returns it unchanged.
        if (cachedObject == null) {
            unmanagedObject = new EKGRecordingDevice();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (EKGRecordingDevice) cachedObject.b;
            } else {
                unmanagedObject = (EKGRecordingDevice) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        // Each value is read through the source's getter, which reads the row when the source is
        // managed, and is stored in the plain object through its setter.
        unmanagedObject.realmSet$deviceType(realmObject.realmGet$deviceType());
        unmanagedObject.realmSet$hardwareRevision(realmObject.realmGet$hardwareRevision());
        unmanagedObject.realmSet$firmwareRevision(realmObject.realmGet$firmwareRevision());
        unmanagedObject.realmSet$serialNumber(realmObject.realmGet$serialNumber());
        unmanagedObject.realmSet$batteryLevel(realmObject.realmGet$batteryLevel());
        unmanagedObject.realmSet$uuid(realmObject.realmGet$uuid());
        unmanagedObject.realmSet$leadsConfig(realmObject.realmGet$leadsConfig());
        return unmanagedObject;
    }

    /**
     * Fills the thread-local context with the realm, the row, this class's column info, false and
     * an empty list. It then constructs the proxy, whose injection reads that context, and calls
     * objectContext.a() only after construction, so this order must be kept.
     */
    private static com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(EKGRecordingDevice.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy obj = new com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy();
        objectContext.a();
        return obj;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EKGRecordingDevice = proxy[");
        stringBuilder.append("{deviceType:");
        stringBuilder.append(realmGet$deviceType() != null ? realmGet$deviceType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hardwareRevision:");
        stringBuilder.append(realmGet$hardwareRevision() != null ? realmGet$hardwareRevision() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firmwareRevision:");
        stringBuilder.append(realmGet$firmwareRevision() != null ? realmGet$firmwareRevision() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serialNumber:");
        stringBuilder.append(realmGet$serialNumber() != null ? realmGet$serialNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{batteryLevel:");
        stringBuilder.append(realmGet$batteryLevel() != null ? realmGet$batteryLevel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uuid:");
        stringBuilder.append(realmGet$uuid() != null ? realmGet$uuid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{leadsConfig:");
        stringBuilder.append(realmGet$leadsConfig() != null ? realmGet$leadsConfig() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        // A null path or table name contributes 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match, so an unmanaged EKGRecordingDevice or any other subclass is
        // never equal to a proxy.
        if (o == null || com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy aEKGRecordingDevice = (com_elvodor_foresight_global_database_entities_ekg_EKGRecordingDeviceRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aEKGRecordingDevice.proxyState.c().getPath();
        // Two null paths count as equal. A null path on only one side makes the objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aEKGRecordingDevice.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, once the path and table name have matched.
        if (proxyState.d().getIndex() != aEKGRecordingDevice.proxyState.d().getIndex()) return false;

        return true;
    }
}
