/*
 * Backs each SmartCapDevice stored in a Realm database with a proxy whose getters and setters read
 * and write one table row through a ProxyState, using the column indexes kept in
 * SmartCapDeviceColumnInfo. Static helpers describe a 17-column schema keyed by the string
 * deviceLocalName, and build managed objects from JSON objects or JSON streams. Other helpers copy
 * plain objects into the database (copyOrUpdate, copy, update), write rows by direct native table
 * calls (insert, insertOrUpdate), and turn managed objects back into plain ones
 * (createDetachedCopy). The proxy constructor takes no arguments and realm$injectObjectContext
 * pulls its state from the object context in BaseRealm.h, so every factory here loads that context
 * with objectContext.a(realm, row, columnInfo, false, emptyList) just before `new` and makes the
 * zero-argument objectContext.a() call after it. equals and hashCode both identify a proxy by
 * realm path, the table value from getTable().d() and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.devices.SmartCapDevice;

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
 * Extends the entity class and implements the generated accessor interface, so code typed as
 * SmartCapDevice transparently gets the row-backed realmGet$/realmSet$ methods below; columnInfo
 * and proxyState are filled once by realm$injectObjectContext and are then shared by every
 * accessor of this instance.
 */
public class com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy extends SmartCapDevice
    implements RealmObjectProxy,
        com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface {

  /**
   * Maps each of the 17 persisted fields to its column index within one opened schema, so
   * accessors can address a row cell by a long index instead of by name; built by createColumnInfo
   * from an OsSchemaInfo, and the fields are non-final because copy overwrites them from another
   * instance.
   */
  static final class SmartCapDeviceColumnInfo extends ColumnInfo {

    /**
     * Index of the deviceLocalName column, the primary key: createOrUpdateUsingJsonObject and
     * copyOrUpdate search it with table.a, insert and insertOrUpdate with
     * Table.nativeFindFirstString.
     */
    long deviceLocalNameIndex;
    long macAddressIndex;
    long deviceModelIndex;
    long displayNameIndex;
    long serialIdIndex;
    long nameIndex;
    long updatedTimestampIndex;
    long modelNameIndex;
    long userNumberInDeviceIndex;
    /**
     * autoSync is an int column, not a boolean one, so any int value is stored and returned, not
     * just 0 and 1.
     */
    long autoSyncIndex;
    long dciIndex;
    long appIndex;
    long deviceModelSeriesIndex;
    long bindingStatusIndex;
    long connectedStatusIndex;
    long isActiveIndex;
    long isSyncedIndex;
    /**
     * Taken from objectSchemaInfo.a() after all columns are registered and passed as the second
     * argument to every OsObjectBuilder in copy and update, so it must come from the same schema
     * as the indexes above.
     */
    long maxColumnIndexValue;

    /**
     * super(17) matches the seventeen addColumnDetails calls below; adding a persisted field means
     * raising this count, the count in createExpectedObjectSchemaInfo, and adding an index field
     * here and in copy.
     */
    SmartCapDeviceColumnInfo(OsSchemaInfo schemaInfo) {
      super(17);
      // The class name "SmartCapDevice" used for the lookup must stay equal to the name in
      // createExpectedObjectSchemaInfo and getSimpleClassName, otherwise the indexes would be
      // resolved against another class's schema entry.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SmartCapDevice");
      // Each call passes the same string as the Java field name and as the stored column name, so
      // no field is renamed in storage; the returned long is what every accessor later uses as its
      // column index.
      this.deviceLocalNameIndex = addColumnDetails("deviceLocalName", "deviceLocalName", objectSchemaInfo);
      this.macAddressIndex = addColumnDetails("macAddress", "macAddress", objectSchemaInfo);
      this.deviceModelIndex = addColumnDetails("deviceModel", "deviceModel", objectSchemaInfo);
      this.displayNameIndex = addColumnDetails("displayName", "displayName", objectSchemaInfo);
      this.serialIdIndex = addColumnDetails("serialId", "serialId", objectSchemaInfo);
      this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
      this.updatedTimestampIndex = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
      this.modelNameIndex = addColumnDetails("modelName", "modelName", objectSchemaInfo);
      this.userNumberInDeviceIndex = addColumnDetails("userNumberInDevice", "userNumberInDevice", objectSchemaInfo);
      this.autoSyncIndex = addColumnDetails("autoSync", "autoSync", objectSchemaInfo);
      this.dciIndex = addColumnDetails("dci", "dci", objectSchemaInfo);
      this.appIndex = addColumnDetails("app", "app", objectSchemaInfo);
      this.deviceModelSeriesIndex = addColumnDetails("deviceModelSeries", "deviceModelSeries", objectSchemaInfo);
      this.bindingStatusIndex = addColumnDetails("bindingStatus", "bindingStatus", objectSchemaInfo);
      this.connectedStatusIndex = addColumnDetails("connectedStatus", "connectedStatus", objectSchemaInfo);
      this.isActiveIndex = addColumnDetails("isActive", "isActive", objectSchemaInfo);
      this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
      // Read only after all seventeen columns are registered, so it reflects the complete schema
      // entry for this class.
      this.maxColumnIndexValue = objectSchemaInfo.a();
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final SmartCapDeviceColumnInfo src = (SmartCapDeviceColumnInfo) rawSrc;
      final SmartCapDeviceColumnInfo dst = (SmartCapDeviceColumnInfo) rawDst;
      dst.deviceLocalNameIndex = src.deviceLocalNameIndex;
      dst.macAddressIndex = src.macAddressIndex;
      dst.deviceModelIndex = src.deviceModelIndex;
      dst.displayNameIndex = src.displayNameIndex;
      dst.serialIdIndex = src.serialIdIndex;
      dst.nameIndex = src.nameIndex;
      dst.updatedTimestampIndex = src.updatedTimestampIndex;
      dst.modelNameIndex = src.modelNameIndex;
      dst.userNumberInDeviceIndex = src.userNumberInDeviceIndex;
      dst.autoSyncIndex = src.autoSyncIndex;
      dst.dciIndex = src.dciIndex;
      dst.appIndex = src.appIndex;
      dst.deviceModelSeriesIndex = src.deviceModelSeriesIndex;
      dst.bindingStatusIndex = src.bindingStatusIndex;
      dst.connectedStatusIndex = src.connectedStatusIndex;
      dst.isActiveIndex = src.isActiveIndex;
      dst.isSyncedIndex = src.isSyncedIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }

  /**
   * Initialized once when the class loads, because the static initializer calls
   * createExpectedObjectSchemaInfo; getExpectedObjectSchemaInfo then returns this same instance on
   * every call.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Both fields stay null until realm$injectObjectContext runs, and every getter, setter, equals
   * and hashCode dereferences proxyState, so an instance that was never injected throws
   * NullPointerException on any of them.
   */
  private SmartCapDeviceColumnInfo columnInfo;
  private ProxyState<SmartCapDevice> proxyState;

  /**
   * The first statement dereferences proxyState, which only realm$injectObjectContext assigns in
   * this class, so construction relies on that injection having already taken place; this is why
   * the factories fill the object context right before each `new`.
   */
  com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy() {
    proxyState.i();
  }

  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.ObjectContext context = BaseRealm.h.get();
    // The cast assumes the context was loaded with a SmartCapDeviceColumnInfo, as every factory in
    // this class does with realm.k().a(SmartCapDevice.class) or the columnInfo argument; any other
    // ColumnInfo type throws ClassCastException here.
    this.columnInfo = (SmartCapDeviceColumnInfo) context.c();
    this.proxyState = new ProxyState<SmartCapDevice>(this);
    proxyState.a(context.e());
    proxyState.b(context.f());
    proxyState.a(context.b());
    proxyState.a(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$deviceLocalName() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.deviceLocalNameIndex);
  }

  @Override
  public void realmSet$deviceLocalName(String value) {
    if (proxyState.f()) {
      // The primary key is left untouched while the object is under construction.
      return;
    }
    proxyState.c().b();
    throw new RealmException("Primary key field 'deviceLocalName' cannot be changed after object was created.");
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$macAddress() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.macAddressIndex);
  }

  @Override
  public void realmSet$macAddress(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      // The null check sits after fetching the row but before any write, so a rejected null leaves
      // the stored macAddress unchanged; with proxyState.a() false the check is never reached and
      // null is silently ignored.
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'macAddress' to null.");
      }
      row.getTable().a(columnInfo.macAddressIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'macAddress' to null.");
      }
      // Reached only after the null check above, so setString never receives null for this column.
      proxyState.d().setString(columnInfo.macAddressIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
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
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'deviceModel' to null.");
      }
      row.getTable().a(columnInfo.deviceModelIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'deviceModel' to null.");
      }
      proxyState.d().setString(columnInfo.deviceModelIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$displayName() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.displayNameIndex);
  }

  @Override
  public void realmSet$displayName(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'displayName' to null.");
      }
      row.getTable().a(columnInfo.displayNameIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'displayName' to null.");
      }
      proxyState.d().setString(columnInfo.displayNameIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$serialId() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.serialIdIndex);
  }

  @Override
  public void realmSet$serialId(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.serialIdIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.serialIdIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.serialIdIndex);
      } else {
        proxyState.d().setString(columnInfo.serialIdIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$name() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.nameIndex);
  }

  @Override
  public void realmSet$name(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.nameIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.nameIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.nameIndex);
      } else {
        proxyState.d().setString(columnInfo.nameIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$updatedTimestamp() {
    proxyState.c().b();
    return (long) proxyState.d().getLong(columnInfo.updatedTimestampIndex);
  }

  @Override
  public void realmSet$updatedTimestamp(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.updatedTimestampIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.updatedTimestampIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$modelName() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.modelNameIndex);
  }

  @Override
  public void realmSet$modelName(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.modelNameIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.modelNameIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.modelNameIndex);
      } else {
        proxyState.d().setString(columnInfo.modelNameIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$userNumberInDevice() {
    // The column is read as a long and narrowed by the int cast, keeping only the low 32 bits; for
    // example a stored 4294967297 (2^32 + 1) comes back as 1. Values written through
    // realmSet$userNumberInDevice are ints widened to long, so those always round-trip.
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.userNumberInDeviceIndex);
  }

  @Override
  public void realmSet$userNumberInDevice(int value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.userNumberInDeviceIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.userNumberInDeviceIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$autoSync() {
    // Narrowed from long to int in the same way as userNumberInDevice, so a value written here as
    // an int is read back unchanged.
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.autoSyncIndex);
  }

  @Override
  public void realmSet$autoSync(int value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.autoSyncIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.autoSyncIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$dci() {
    // Same int-over-long storage as autoSync and userNumberInDevice: a stored value outside the
    // int range would be cut to its low 32 bits by the cast.
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.dciIndex);
  }

  @Override
  public void realmSet$dci(int value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.dciIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setLong(columnInfo.dciIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$app() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.appIndex);
  }

  @Override
  public void realmSet$app(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.appIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.appIndex, row.getIndex(), value, true);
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
  @SuppressWarnings("cast")
  public String realmGet$deviceModelSeries() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.deviceModelSeriesIndex);
  }

  @Override
  public void realmSet$deviceModelSeries(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        row.getTable().a(columnInfo.deviceModelSeriesIndex, row.getIndex(), true);
      } else {
        row.getTable().a(columnInfo.deviceModelSeriesIndex, row.getIndex(), value, true);
      }
    } else {
      proxyState.c().b();
      if (value == null) {
        proxyState.d().setNull(columnInfo.deviceModelSeriesIndex);
      } else {
        proxyState.d().setString(columnInfo.deviceModelSeriesIndex, value);
      }
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$bindingStatus() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.bindingStatusIndex);
  }

  @Override
  public void realmSet$bindingStatus(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'bindingStatus' to null.");
      }
      row.getTable().a(columnInfo.bindingStatusIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'bindingStatus' to null.");
      }
      proxyState.d().setString(columnInfo.bindingStatusIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$connectedStatus() {
    proxyState.c().b();
    return (java.lang.String) proxyState.d().getString(columnInfo.connectedStatusIndex);
  }

  @Override
  public void realmSet$connectedStatus(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'connectedStatus' to null.");
      }
      row.getTable().a(columnInfo.connectedStatusIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'connectedStatus' to null.");
      }
      proxyState.d().setString(columnInfo.connectedStatusIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isActive() {
    proxyState.c().b();
    return (boolean) proxyState.d().getBoolean(columnInfo.isActiveIndex);
  }

  @Override
  public void realmSet$isActive(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.isActiveIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setBoolean(columnInfo.isActiveIndex, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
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
      Row row = proxyState.d();
      row.getTable().a(columnInfo.isSyncedIndex, row.getIndex(), value, true);
    } else {
      proxyState.c().b();
      proxyState.d().setBoolean(columnInfo.isSyncedIndex, value);
    }
  }

  /**
   * The property calls run in the same order as the addColumnDetails calls in
   * SmartCapDeviceColumnInfo, and the 17 passed to the builder matches their count. The last
   * boolean flag is true exactly for the columns whose setters reject null or take primitives, and
   * false for the five nullable strings; the first two flags are true only for deviceLocalName,
   * the field every setter and error message treats as primary key.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("SmartCapDevice", 17, 0);
    builder.a("deviceLocalName", RealmFieldType.STRING, true, true, true);
    builder.a("macAddress", RealmFieldType.STRING, false, false, true);
    builder.a("deviceModel", RealmFieldType.STRING, false, false, true);
    builder.a("displayName", RealmFieldType.STRING, false, false, true);
    builder.a("serialId", RealmFieldType.STRING, false, false, false);
    builder.a("name", RealmFieldType.STRING, false, false, false);
    builder.a("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
    builder.a("modelName", RealmFieldType.STRING, false, false, false);
    builder.a("userNumberInDevice", RealmFieldType.INTEGER, false, false, true);
    builder.a("autoSync", RealmFieldType.INTEGER, false, false, true);
    builder.a("dci", RealmFieldType.INTEGER, false, false, true);
    builder.a("app", RealmFieldType.STRING, false, false, false);
    builder.a("deviceModelSeries", RealmFieldType.STRING, false, false, false);
    builder.a("bindingStatus", RealmFieldType.STRING, false, false, true);
    builder.a("connectedStatus", RealmFieldType.STRING, false, false, true);
    builder.a("isActive", RealmFieldType.BOOLEAN, false, false, true);
    builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
    return builder.a();
  }

  /**
   * Hands out the shared static instance built at class load, so callers must not expect a fresh
   * schema object per call.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Each call builds a new column info whose indexes are resolved against the schemaInfo given, so
   * two schemas yield two independent instances.
   */
  public static SmartCapDeviceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new SmartCapDeviceColumnInfo(schemaInfo);
  }

  /**
   * Must match the name used in SmartCapDeviceColumnInfo and createExpectedObjectSchemaInfo.
   */
  public static String getSimpleClassName() {
    return "SmartCapDevice";
  }

  public static SmartCapDevice createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    SmartCapDevice obj = null;
    // The lookup runs only in update mode; with update false every call goes straight to the
    // realm.a creation path below.
    if (update) {
      Table table = realm.a(SmartCapDevice.class);
      SmartCapDeviceColumnInfo columnInfo = (SmartCapDeviceColumnInfo) realm.k().a(SmartCapDevice.class);
      long pkColumnIndex = columnInfo.deviceLocalNameIndex;
      long rowIndex = Table.NO_MATCH;
      // org.json's isNull is true both for a JSON null and for a missing key, so in either case no
      // search happens and rowIndex stays Table.NO_MATCH.
      if (!json.isNull("deviceLocalName")) {
        rowIndex = table.a(pkColumnIndex, json.getString("deviceLocalName"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        // The try/finally guarantees the zero-argument objectContext.a() call runs even if
        // constructing the proxy throws.
        try {
          objectContext.a(realm, table.i(rowIndex), realm.k().a(SmartCapDevice.class), false, Collections.<String> emptyList());
          obj = new io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    // obj is still null when update is false, when the key was null or missing, or when no row
    // matched.
    if (obj == null) {
      // A missing key is rejected here; a key present with JSON null passes and leads to the
      // realm.a call with a null key below.
      if (!json.has("deviceLocalName")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'deviceLocalName'.");
      }
      if (json.isNull("deviceLocalName")) {
        obj = (io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy) realm.a(SmartCapDevice.class, null, true, excludeFields);
      } else {
        obj = (io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy) realm.a(SmartCapDevice.class, json.getString("deviceLocalName"), true, excludeFields);
      }
    }
    // Each field block is skipped when the key is absent, so an absent key never overwrites
    // anything; the casts to the accessor interface dispatch to whatever object realm.a or the
    // proxy constructor produced.
    if (json.has("macAddress")) {
      if (json.isNull("macAddress")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$macAddress(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$macAddress((String) json.getString("macAddress"));
      }
    }
    if (json.has("deviceModel")) {
      if (json.isNull("deviceModel")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$deviceModel(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$deviceModel((String) json.getString("deviceModel"));
      }
    }
    if (json.has("displayName")) {
      if (json.isNull("displayName")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$displayName(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$displayName((String) json.getString("displayName"));
      }
    }
    if (json.has("serialId")) {
      if (json.isNull("serialId")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$serialId(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$serialId((String) json.getString("serialId"));
      }
    }
    if (json.has("name")) {
      if (json.isNull("name")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$name(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
      }
    }
    // Primitive columns cannot receive null through a setter, so a JSON null for updatedTimestamp
    // is rejected here directly, possibly after earlier fields in this method were already
    // written.
    if (json.has("updatedTimestamp")) {
      if (json.isNull("updatedTimestamp")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
      }
    }
    if (json.has("modelName")) {
      if (json.isNull("modelName")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$modelName(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$modelName((String) json.getString("modelName"));
      }
    }
    // Same direct rejection for the int columns userNumberInDevice, autoSync and dci.
    if (json.has("userNumberInDevice")) {
      if (json.isNull("userNumberInDevice")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$userNumberInDevice((int) json.getInt("userNumberInDevice"));
      }
    }
    if (json.has("autoSync")) {
      if (json.isNull("autoSync")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'autoSync' to null.");
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$autoSync((int) json.getInt("autoSync"));
      }
    }
    if (json.has("dci")) {
      if (json.isNull("dci")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'dci' to null.");
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$dci((int) json.getInt("dci"));
      }
    }
    if (json.has("app")) {
      if (json.isNull("app")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$app(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$app((String) json.getString("app"));
      }
    }
    if (json.has("deviceModelSeries")) {
      if (json.isNull("deviceModelSeries")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$deviceModelSeries(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$deviceModelSeries((String) json.getString("deviceModelSeries"));
      }
    }
    // bindingStatus is required, so a JSON null passed on here reaches realmSet$bindingStatus,
    // which throws IllegalArgumentException.
    if (json.has("bindingStatus")) {
      if (json.isNull("bindingStatus")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$bindingStatus(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$bindingStatus((String) json.getString("bindingStatus"));
      }
    }
    if (json.has("connectedStatus")) {
      if (json.isNull("connectedStatus")) {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$connectedStatus(null);
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$connectedStatus((String) json.getString("connectedStatus"));
      }
    }
    // The two boolean columns reject JSON null in the same direct way as the numeric ones.
    if (json.has("isActive")) {
      if (json.isNull("isActive")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isActive' to null.");
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$isActive((boolean) json.getBoolean("isActive"));
      }
    }
    if (json.has("isSynced")) {
      if (json.isNull("isSynced")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
      } else {
        ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj).realmSet$isSynced((boolean) json.getBoolean("isSynced"));
      }
    }
    // The returned object is either the proxy on the matched row or the object from realm.a; the
    // caller gets it with all present keys applied.
    return obj;
  }

  @SuppressWarnings("cast")
  public static SmartCapDevice createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    SmartCapDevice obj = new SmartCapDevice();
    final com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) obj;
    // Set as soon as the deviceLocalName key is seen, even with a null value, so
    // {"deviceLocalName":null} passes the check after the loop while {} fails it.
    boolean jsonHasPrimaryKey = false;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("deviceLocalName")) {
        // Peeking first avoids calling nextString on a NULL token, which JsonReader rejects;
        // skipValue consumes the null so the reader stays positioned on the next name.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$deviceLocalName((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$deviceLocalName(null);
        }
        jsonHasPrimaryKey = true;
      } else if (name.equals("macAddress")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$macAddress((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$macAddress(null);
        }
      } else if (name.equals("deviceModel")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$deviceModel((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$deviceModel(null);
        }
      } else if (name.equals("displayName")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$displayName((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$displayName(null);
        }
      } else if (name.equals("serialId")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$serialId((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$serialId(null);
        }
      } else if (name.equals("name")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$name((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$name(null);
        }
      } else if (name.equals("updatedTimestamp")) {
        // nextLong accepts a number token, or a string that parses as a long, and throws
        // otherwise, so a non-numeric value fails the whole import.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$updatedTimestamp((long) reader.nextLong());
        } else {
          reader.skipValue();
          // The null is consumed before throwing, but the exception still leaves the reader inside
          // the unfinished object and nothing is handed to the realm.
          throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
        }
      } else if (name.equals("modelName")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$modelName((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$modelName(null);
        }
      } else if (name.equals("userNumberInDevice")) {
        // nextInt throws NumberFormatException for values that do not fit an int, so an
        // out-of-range userNumberInDevice fails instead of being truncated.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$userNumberInDevice((int) reader.nextInt());
        } else {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'userNumberInDevice' to null.");
        }
      } else if (name.equals("autoSync")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$autoSync((int) reader.nextInt());
        } else {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'autoSync' to null.");
        }
      } else if (name.equals("dci")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$dci((int) reader.nextInt());
        } else {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'dci' to null.");
        }
      } else if (name.equals("app")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$app((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$app(null);
        }
      } else if (name.equals("deviceModelSeries")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$deviceModelSeries((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$deviceModelSeries(null);
        }
      } else if (name.equals("bindingStatus")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$bindingStatus((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$bindingStatus(null);
        }
      } else if (name.equals("connectedStatus")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$connectedStatus((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$connectedStatus(null);
        }
      } else if (name.equals("isActive")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$isActive((boolean) reader.nextBoolean());
        } else {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isActive' to null.");
        }
      } else if (name.equals("isSynced")) {
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$isSynced((boolean) reader.nextBoolean());
        } else {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
        }
      } else {
        // Any unrecognized name has its value skipped, including whole nested objects or arrays,
        // so extra keys in the JSON are tolerated.
        reader.skipValue();
      }
    }
    // Consumes the closing brace so a caller reading an array of objects can continue with the
    // next one.
    reader.endObject();
    // Checked only after the whole object is read, because the key may appear anywhere in the
    // object.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'deviceLocalName'.");
    }
    // The plain object built above is passed to realm.a and the result of that call, not obj
    // itself, is returned.
    return realm.a(obj, new ImportFlag[0]);
  }

  private static com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
    final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
    objectContext.a(realm, row, realm.k().a(SmartCapDevice.class), false, Collections.<String>emptyList());
    com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy obj = new com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy();
    objectContext.a();
    return obj;
  }

  /**
   * Returns an existing managed object unchanged when it already belongs to a realm at the same
   * path, returns a cached result when the source was already processed in this operation, and
   * otherwise either updates the row with the same primary key (update true and key found) or
   * creates a new one through copy.
   */
  public static SmartCapDevice copyOrUpdate(Realm realm, SmartCapDeviceColumnInfo columnInfo, SmartCapDevice object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // This check comes before the path check: a managed object whose realm has a different a
      // value than the target realm is rejected with an IllegalArgumentException about other
      // threads, even if the paths match.
      if (proxy.realmGet$proxyState().c() != null && proxy.realmGet$proxyState().c().a != realm.a) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
      }
      // An object already managed by a realm at this path needs no copy, so it is returned as is
      // and the cache is not touched.
      if (proxy.realmGet$proxyState().c() != null && proxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
        return object;
      }
    }
    final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
    // The cache maps each source object to its managed result for the duration of one copy
    // operation, so a source met twice yields one managed object.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (SmartCapDevice) cachedRealmObject;
    }

    SmartCapDevice realmObject = null;
    boolean canUpdate = update;
    // Only update mode looks for an existing row; otherwise the lookup is skipped and copy always
    // builds a new row.
    if (canUpdate) {
      Table table = realm.a(SmartCapDevice.class);
      long pkColumnIndex = columnInfo.deviceLocalNameIndex;
      long rowIndex = table.a(pkColumnIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceLocalName());
      // No row holds the key, so canUpdate turns false and the call falls to copy, which still
      // receives the original update flag.
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new io.realm.com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy();
          // The proxy is cached before update writes its fields, so the mapping exists from this
          // point on.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.a();
        }
      }
    }

    // update returns the proxy on the found row; copy returns a fresh proxy on a new row.
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Reads all 17 values from the source through its realmGet$ methods, collects them by column
   * index in an OsObjectBuilder sized with maxColumnIndexValue and the import flags, turns the
   * builder into a row with builder.a(), and wraps that row with newProxyInstance.
   */
  public static SmartCapDevice copy(Realm realm, SmartCapDeviceColumnInfo columnInfo, SmartCapDevice newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Checked again here because copy can be reached without copyOrUpdate's own cache check.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (SmartCapDevice) cachedRealmObject;
    }

    com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) newObject;

    Table table = realm.a(SmartCapDevice.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

    // The source is read through the accessor interface, so a proxy source is read from its row
    // and a plain entity from its own fields; the primary key goes in with the other values.
    builder.a(columnInfo.deviceLocalNameIndex, realmObjectSource.realmGet$deviceLocalName());
    builder.a(columnInfo.macAddressIndex, realmObjectSource.realmGet$macAddress());
    builder.a(columnInfo.deviceModelIndex, realmObjectSource.realmGet$deviceModel());
    builder.a(columnInfo.displayNameIndex, realmObjectSource.realmGet$displayName());
    builder.a(columnInfo.serialIdIndex, realmObjectSource.realmGet$serialId());
    builder.a(columnInfo.nameIndex, realmObjectSource.realmGet$name());
    builder.a(columnInfo.updatedTimestampIndex, realmObjectSource.realmGet$updatedTimestamp());
    builder.a(columnInfo.modelNameIndex, realmObjectSource.realmGet$modelName());
    builder.a(columnInfo.userNumberInDeviceIndex, realmObjectSource.realmGet$userNumberInDevice());
    builder.a(columnInfo.autoSyncIndex, realmObjectSource.realmGet$autoSync());
    builder.a(columnInfo.dciIndex, realmObjectSource.realmGet$dci());
    builder.a(columnInfo.appIndex, realmObjectSource.realmGet$app());
    builder.a(columnInfo.deviceModelSeriesIndex, realmObjectSource.realmGet$deviceModelSeries());
    builder.a(columnInfo.bindingStatusIndex, realmObjectSource.realmGet$bindingStatus());
    builder.a(columnInfo.connectedStatusIndex, realmObjectSource.realmGet$connectedStatus());
    builder.a(columnInfo.isActiveIndex, realmObjectSource.realmGet$isActive());
    builder.a(columnInfo.isSyncedIndex, realmObjectSource.realmGet$isSynced());

    // Create the row and wrap it in a managed proxy
    com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
    // Caching the copy lets later references to the same source within this operation return this
    // proxy instead of building a second row.
    cache.put(newObject, realmObjectCopy);
    return realmObjectCopy;
  }

  /**
   * Writes one object straight into the table with native setters and returns its row index;
   * nothing is wrapped in a proxy. Null strings are skipped, so on a fresh row those columns keep
   * whatever value row creation gave them, while primitives are always written.
   */
  public static long insert(Realm realm, SmartCapDevice object, Map<RealmModel,Long> cache) {
    // An object already managed by a realm at this path is not written again; its existing row
    // index is returned.
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
    }
    Table table = realm.a(SmartCapDevice.class);
    long tableNativePtr = table.getNativePtr();
    SmartCapDeviceColumnInfo columnInfo = (SmartCapDeviceColumnInfo) realm.k().a(SmartCapDevice.class);
    long pkColumnIndex = columnInfo.deviceLocalNameIndex;
    String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceLocalName();
    long rowIndex = Table.NO_MATCH;
    // A null primary key is never searched for; rowIndex stays Table.NO_MATCH and a row is created
    // with a null key.
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // When a row already holds the key, the key is passed to Table.a instead of creating a row; if
    // that call returns, the field writes below go into the found row.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    } else {
      Table.a((Object) primaryKeyValue);
    }
    // The cache entry is written before the fields, so the row index is recorded even if a later
    // write throws.
    cache.put(object, rowIndex);
    String realmGet$macAddress = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$macAddress();
    // Only non-null strings are written, so inserting an object whose macAddress is null leaves
    // the column untouched.
    if (realmGet$macAddress != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
    }
    String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModel();
    if (realmGet$deviceModel != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
    }
    String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$displayName();
    if (realmGet$displayName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
    }
    String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$serialId();
    if (realmGet$serialId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
    }
    String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    }
    // updatedTimestamp is written unconditionally, as are all primitive columns.
    Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
    String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$modelName();
    if (realmGet$modelName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$autoSync(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$dci(), false);
    String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$app();
    if (realmGet$app != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
    }
    String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModelSeries();
    if (realmGet$deviceModelSeries != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
    }
    String realmGet$bindingStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$bindingStatus();
    if (realmGet$bindingStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bindingStatusIndex, rowIndex, realmGet$bindingStatus, false);
    }
    String realmGet$connectedStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$connectedStatus();
    if (realmGet$connectedStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.connectedStatusIndex, rowIndex, realmGet$connectedStatus, false);
    }
    // Booleans are written unconditionally, like the long and int columns.
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isActive(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isSynced(), false);
    return rowIndex;
  }

  /**
   * Batch form of insert that resolves the table, its native pointer, the column info and the
   * primary key index once and reuses them for every object. Objects already in the cache are
   * skipped, so an object appearing twice in the iterator is written once; an item that is not a
   * SmartCapDevice fails the cast with ClassCastException.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.a(SmartCapDevice.class);
    long tableNativePtr = table.getNativePtr();
    SmartCapDeviceColumnInfo columnInfo = (SmartCapDeviceColumnInfo) realm.k().a(SmartCapDevice.class);
    long pkColumnIndex = columnInfo.deviceLocalNameIndex;
    SmartCapDevice object = null;
    while (objects.hasNext()) {
      object = (SmartCapDevice) objects.next();
      if(!cache.containsKey(object)) {
        // Already-managed objects at this path only get their row index cached, then the loop
        // moves to the next object without writing.
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
          continue;
        }
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceLocalName();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
          // Same existing-key handling as the single-object insert: the key goes to Table.a and,
          // if that returns, the found row receives the writes below.
          Table.a((Object) primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$macAddress = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$macAddress();
        if (realmGet$macAddress != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
        }
        String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
        }
        String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$displayName();
        if (realmGet$displayName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        }
        String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$serialId();
        if (realmGet$serialId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
        }
        String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$modelName();
        if (realmGet$modelName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$autoSync(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$dci(), false);
        String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$app();
        if (realmGet$app != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        }
        String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModelSeries();
        if (realmGet$deviceModelSeries != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
        }
        String realmGet$bindingStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$bindingStatus();
        if (realmGet$bindingStatus != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bindingStatusIndex, rowIndex, realmGet$bindingStatus, false);
        }
        String realmGet$connectedStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$connectedStatus();
        if (realmGet$connectedStatus != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.connectedStatusIndex, rowIndex, realmGet$connectedStatus, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isSynced(), false);
      }
    }
  }

  /**
   * Unlike insert, a found row is reused without further checks and every column is rewritten,
   * with null strings written as null cells. For example, if the stored row for key d1 has
   * serialId "S1" and the object has serialId null, this method leaves the row with serialId null,
   * while insert would skip that column.
   */
  public static long insertOrUpdate(Realm realm, SmartCapDevice object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
    }
    Table table = realm.a(SmartCapDevice.class);
    long tableNativePtr = table.getNativePtr();
    SmartCapDeviceColumnInfo columnInfo = (SmartCapDeviceColumnInfo) realm.k().a(SmartCapDevice.class);
    long pkColumnIndex = columnInfo.deviceLocalNameIndex;
    String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceLocalName();
    long rowIndex = Table.NO_MATCH;
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // A row is created only when the key was null or not found; otherwise the found row is
    // overwritten in place.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
    }
    cache.put(object, rowIndex);
    String realmGet$macAddress = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$macAddress();
    if (realmGet$macAddress != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.macAddressIndex, rowIndex, false);
    }
    String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModel();
    if (realmGet$deviceModel != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, false);
    }
    String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$displayName();
    if (realmGet$displayName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
    }
    String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$serialId();
    if (realmGet$serialId != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.serialIdIndex, rowIndex, false);
    }
    String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
    }
    // Primitive columns are always written, so the row ends up holding exactly the object's
    // values.
    Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
    String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$modelName();
    if (realmGet$modelName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.modelNameIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$autoSync(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$dci(), false);
    String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$app();
    if (realmGet$app != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
    }
    String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModelSeries();
    if (realmGet$deviceModelSeries != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, false);
    }
    String realmGet$bindingStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$bindingStatus();
    if (realmGet$bindingStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.bindingStatusIndex, rowIndex, realmGet$bindingStatus, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.bindingStatusIndex, rowIndex, false);
    }
    String realmGet$connectedStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$connectedStatus();
    if (realmGet$connectedStatus != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.connectedStatusIndex, rowIndex, realmGet$connectedStatus, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.connectedStatusIndex, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isActive(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isSynced(), false);
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate with the same per-object rules: cached objects are skipped,
   * managed objects at this path only get their row index cached, others are upserted by primary
   * key with every column rewritten.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.a(SmartCapDevice.class);
    long tableNativePtr = table.getNativePtr();
    SmartCapDeviceColumnInfo columnInfo = (SmartCapDeviceColumnInfo) realm.k().a(SmartCapDevice.class);
    long pkColumnIndex = columnInfo.deviceLocalNameIndex;
    SmartCapDevice object = null;
    while (objects.hasNext()) {
      object = (SmartCapDevice) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
          continue;
        }
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceLocalName();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Cached before the field writes, as in the single-object method.
        cache.put(object, rowIndex);
        String realmGet$macAddress = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$macAddress();
        if (realmGet$macAddress != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.macAddressIndex, rowIndex, false);
        }
        String realmGet$deviceModel = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModel();
        if (realmGet$deviceModel != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, realmGet$deviceModel, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelIndex, rowIndex, false);
        }
        String realmGet$displayName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$displayName();
        if (realmGet$displayName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
        }
        String realmGet$serialId = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$serialId();
        if (realmGet$serialId != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.serialIdIndex, rowIndex, realmGet$serialId, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.serialIdIndex, rowIndex, false);
        }
        String realmGet$name = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        String realmGet$modelName = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$modelName();
        if (realmGet$modelName != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.modelNameIndex, rowIndex, realmGet$modelName, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.modelNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userNumberInDeviceIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$userNumberInDevice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.autoSyncIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$autoSync(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dciIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$dci(), false);
        String realmGet$app = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$app();
        if (realmGet$app != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.appIndex, rowIndex, realmGet$app, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.appIndex, rowIndex, false);
        }
        String realmGet$deviceModelSeries = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$deviceModelSeries();
        if (realmGet$deviceModelSeries != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, realmGet$deviceModelSeries, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.deviceModelSeriesIndex, rowIndex, false);
        }
        String realmGet$bindingStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$bindingStatus();
        if (realmGet$bindingStatus != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.bindingStatusIndex, rowIndex, realmGet$bindingStatus, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.bindingStatusIndex, rowIndex, false);
        }
        String realmGet$connectedStatus = ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$connectedStatus();
        if (realmGet$connectedStatus != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.connectedStatusIndex, rowIndex, realmGet$connectedStatus, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.connectedStatusIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isActiveIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isActive(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) object).realmGet$isSynced(), false);
      }
    }
  }

  public static SmartCapDevice createDetachedCopy(SmartCapDevice realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Returns null past the depth limit or for a null input; for example with maxDepth 2 a call at
    // currentDepth 3 returns null without touching the cache.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // The cache maps each managed object to its plain copy and the depth at which that copy was
    // made, so one managed object yields one plain instance per detach operation.
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    SmartCapDevice unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new SmartCapDevice();
      // The entry is stored before the fields are copied, so a cycle that leads back here would
      // find the copy instead of recursing.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.a) {
        // For example an object first copied at depth 2 and met again at depth 3 returns the
        // cached copy, since 3 >= 2.
        return (SmartCapDevice) cachedObject.b;
      } else {
        unmanagedObject = (SmartCapDevice) cachedObject.b;
        // Met again at a smaller depth, say 1 after 2, the same plain instance is kept and its
        // recorded depth lowered to 1, then its fields are copied again below so identity is
        // preserved.
        cachedObject.a = currentDepth;
      }
    }
    // All 17 fields are scalars (strings, ints, a long and booleans), so there are no nested calls
    // and currentDepth only matters for the cache bookkeeping above.
    com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) unmanagedObject;
    com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) realmObject;

    // Deep copy of deviceLocalName
    unmanagedCopy.realmSet$deviceLocalName(realmSource.realmGet$deviceLocalName());

    // Deep copy of macAddress
    unmanagedCopy.realmSet$macAddress(realmSource.realmGet$macAddress());

    // Deep copy of deviceModel
    unmanagedCopy.realmSet$deviceModel(realmSource.realmGet$deviceModel());

    // Deep copy of displayName
    unmanagedCopy.realmSet$displayName(realmSource.realmGet$displayName());

    // Deep copy of serialId
    unmanagedCopy.realmSet$serialId(realmSource.realmGet$serialId());

    // Deep copy of name
    unmanagedCopy.realmSet$name(realmSource.realmGet$name());

    // Deep copy of updatedTimestamp
    unmanagedCopy.realmSet$updatedTimestamp(realmSource.realmGet$updatedTimestamp());

    // Deep copy of modelName
    unmanagedCopy.realmSet$modelName(realmSource.realmGet$modelName());

    // Deep copy of userNumberInDevice
    unmanagedCopy.realmSet$userNumberInDevice(realmSource.realmGet$userNumberInDevice());

    // Deep copy of autoSync
    unmanagedCopy.realmSet$autoSync(realmSource.realmGet$autoSync());

    // Deep copy of dci
    unmanagedCopy.realmSet$dci(realmSource.realmGet$dci());

    // Deep copy of app
    unmanagedCopy.realmSet$app(realmSource.realmGet$app());

    // Deep copy of deviceModelSeries
    unmanagedCopy.realmSet$deviceModelSeries(realmSource.realmGet$deviceModelSeries());

    // Deep copy of bindingStatus
    unmanagedCopy.realmSet$bindingStatus(realmSource.realmGet$bindingStatus());

    // Deep copy of connectedStatus
    unmanagedCopy.realmSet$connectedStatus(realmSource.realmGet$connectedStatus());

    // Deep copy of isActive
    unmanagedCopy.realmSet$isActive(realmSource.realmGet$isActive());

    // Deep copy of isSynced
    unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());

    // The plain object is returned whether it was new or reused from the cache.
    return unmanagedObject;
  }

  static SmartCapDevice update(Realm realm, SmartCapDeviceColumnInfo columnInfo, SmartCapDevice realmObject, SmartCapDevice newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Loads all 17 values of newObject, including the primary key, into a new OsObjectBuilder on
    // this table with the import flags, then calls builder.b(); realmObject itself is not passed
    // to the builder and is returned unchanged as the result.
    com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxyInterface) newObject;
    Table table = realm.a(SmartCapDevice.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

    builder.a(columnInfo.deviceLocalNameIndex, realmObjectSource.realmGet$deviceLocalName());
    builder.a(columnInfo.macAddressIndex, realmObjectSource.realmGet$macAddress());
    builder.a(columnInfo.deviceModelIndex, realmObjectSource.realmGet$deviceModel());
    builder.a(columnInfo.displayNameIndex, realmObjectSource.realmGet$displayName());
    builder.a(columnInfo.serialIdIndex, realmObjectSource.realmGet$serialId());
    builder.a(columnInfo.nameIndex, realmObjectSource.realmGet$name());
    builder.a(columnInfo.updatedTimestampIndex, realmObjectSource.realmGet$updatedTimestamp());
    builder.a(columnInfo.modelNameIndex, realmObjectSource.realmGet$modelName());
    builder.a(columnInfo.userNumberInDeviceIndex, realmObjectSource.realmGet$userNumberInDevice());
    builder.a(columnInfo.autoSyncIndex, realmObjectSource.realmGet$autoSync());
    builder.a(columnInfo.dciIndex, realmObjectSource.realmGet$dci());
    builder.a(columnInfo.appIndex, realmObjectSource.realmGet$app());
    builder.a(columnInfo.deviceModelSeriesIndex, realmObjectSource.realmGet$deviceModelSeries());
    builder.a(columnInfo.bindingStatusIndex, realmObjectSource.realmGet$bindingStatus());
    builder.a(columnInfo.connectedStatusIndex, realmObjectSource.realmGet$connectedStatus());
    builder.a(columnInfo.isActiveIndex, realmObjectSource.realmGet$isActive());
    builder.a(columnInfo.isSyncedIndex, realmObjectSource.realmGet$isSynced());
    // All values must be added before this call, since it is the only step after the builder is
    // filled.
    builder.b();
    return realmObject;
  }

  @SuppressWarnings("ArrayToString")
  @Override
  public String toString() {
    // An invalid object returns a fixed text instead of touching its row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Produces, for example, SmartCapDevice =
    // proxy[{deviceLocalName:d1},{macAddress:m},...,{isSynced:false}], one braced name:value pair
    // per field in schema order.
    StringBuilder stringBuilder = new StringBuilder("SmartCapDevice = proxy[");
    stringBuilder.append("{deviceLocalName:");
    stringBuilder.append(realmGet$deviceLocalName());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{macAddress:");
    stringBuilder.append(realmGet$macAddress());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deviceModel:");
    stringBuilder.append(realmGet$deviceModel());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{displayName:");
    stringBuilder.append(realmGet$displayName());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{serialId:");
    // Nullable string fields go through an explicit check so a null cell prints as the word null;
    // the required fields are appended directly.
    stringBuilder.append(realmGet$serialId() != null ? realmGet$serialId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{updatedTimestamp:");
    stringBuilder.append(realmGet$updatedTimestamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{modelName:");
    stringBuilder.append(realmGet$modelName() != null ? realmGet$modelName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userNumberInDevice:");
    stringBuilder.append(realmGet$userNumberInDevice());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{autoSync:");
    stringBuilder.append(realmGet$autoSync());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{dci:");
    stringBuilder.append(realmGet$dci());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{app:");
    stringBuilder.append(realmGet$app() != null ? realmGet$app() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deviceModelSeries:");
    stringBuilder.append(realmGet$deviceModelSeries() != null ? realmGet$deviceModelSeries() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{bindingStatus:");
    stringBuilder.append(realmGet$bindingStatus());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{connectedStatus:");
    stringBuilder.append(realmGet$connectedStatus());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isActive:");
    stringBuilder.append(realmGet$isActive());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSynced:");
    stringBuilder.append(realmGet$isSynced());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact class comparison means a plain SmartCapDevice is never equal to a proxy, even with
    // the same field values.
    if (o == null || com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy.class != o.getClass()) {
      return false;
    }
    com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy other = (com_elvodor_foresight_global_database_entities_devices_SmartCapDeviceRealmProxy) o;

    String path = proxyState.c().getPath();
    String otherPath = other.proxyState.c().getPath();
    // The path comparison treats two null paths as equal and a null against a non-null path as
    // different.
    if (path != null ? !path.equals(otherPath) : otherPath != null) {
      return false;
    }

    String tableName = proxyState.d().getTable().d();
    String otherTableName = other.proxyState.d().getTable().d();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
      return false;
    }

    // Both objects must be on the same row of the same table in the same realm file for this to be
    // true.
    return proxyState.d().getIndex() == other.proxyState.d().getIndex();
  }

  @SuppressWarnings("RedundantOverride")
  @Override
  public int hashCode() {
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().getTable().d();
    long rowIndex = proxyState.d().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }
}
