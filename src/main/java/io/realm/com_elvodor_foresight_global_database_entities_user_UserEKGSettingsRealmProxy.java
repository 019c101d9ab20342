/*
 * Binds the UserEKGSettings model to a Realm table: a column-index holder resolves the positions
 * of its fourteen columns by name, and the proxy class reads and writes each field directly
 * through the Row it is bound to. Static helpers fill that table from JSON objects, JSON streams
 * and plain objects, and createDetachedCopy builds plain objects back from managed ones, recursing
 * into the ReminderData proxy for the reminders list. The recursive helpers share an identity
 * cache keyed by the source object, so an item met twice in one call tree is written or copied
 * once. A proxy instance depends on realm$injectObjectContext having set columnInfo and
 * proxyState, because every field accessor dereferences both.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.ReminderData;
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy
    extends UserEKGSettings
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface {

  /**
   * Holds the table column index of each UserEKGSettings field, looked up by name once so
   * accessors can address columns by number. The set of fields here must stay in step with the
   * names passed to addColumnDetails, with the copy method below, and with the names declared in
   * createExpectedObjectSchemaInfo, because all of them are matched by string.
   */
  static final class UserEKGSettingsColumnInfo extends ColumnInfo {

    /**
     * Column of the primary key; createOrUpdateUsingJsonObject, copyOrUpdate, insert and
     * insertOrUpdate all search for existing rows through this index before deciding to create
     * one.
     */
    long idIndex;
    long emailAddressIndex;
    long maxDurationIndex;
    long isVoiceNotesIndex;
    long isReminderEnabledIndex;
    /**
     * Points to a list column, read with getModelList and written through OsList, unlike the other
     * indexes, which feed scalar getters and setters.
     */
    long remindersIndex;
    long timeIndex;
    long mainsFilterIndex;
    long paperSizeIndex;
    long filterTypeIndex;
    long ekgDeviceTypeIndex;
    long leadConfigurationIndex;
    long updatedTimestampIndex;
    long metaDataIndex;
    // Schema value handed to OsObjectBuilder
    long objectSchemaValue;

    /**
     * The 14 given to super equals the number of addColumnDetails calls that follow; adding a
     * field means raising both. Each call passes the same name twice and stores the index it
     * returns in the matching field.
     */
    UserEKGSettingsColumnInfo(OsSchemaInfo schemaInfo) {
      super(14);
      // The lookup name must match the literal used in createExpectedObjectSchemaInfo and
      // getSimpleClassName, since all three refer to the same table by string.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("UserEKGSettings");
      this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
      this.emailAddressIndex = addColumnDetails("emailAddress", "emailAddress", objectSchemaInfo);
      this.maxDurationIndex = addColumnDetails("maxDuration", "maxDuration", objectSchemaInfo);
      this.isVoiceNotesIndex = addColumnDetails("isVoiceNotes", "isVoiceNotes", objectSchemaInfo);
      this.isReminderEnabledIndex = addColumnDetails("isReminderEnabled", "isReminderEnabled", objectSchemaInfo);
      this.remindersIndex = addColumnDetails("reminders", "reminders", objectSchemaInfo);
      this.timeIndex = addColumnDetails("time", "time", objectSchemaInfo);
      this.mainsFilterIndex = addColumnDetails("mainsFilter", "mainsFilter", objectSchemaInfo);
      this.paperSizeIndex = addColumnDetails("paperSize", "paperSize", objectSchemaInfo);
      this.filterTypeIndex = addColumnDetails("filterType", "filterType", objectSchemaInfo);
      this.ekgDeviceTypeIndex = addColumnDetails("ekgDeviceType", "ekgDeviceType", objectSchemaInfo);
      this.leadConfigurationIndex = addColumnDetails("leadConfiguration", "leadConfiguration", objectSchemaInfo);
      this.updatedTimestampIndex = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
      this.metaDataIndex = addColumnDetails("metaData", "metaData", objectSchemaInfo);
      this.objectSchemaValue = objectSchemaInfo.a();
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final UserEKGSettingsColumnInfo src = (UserEKGSettingsColumnInfo) rawSrc;
      final UserEKGSettingsColumnInfo dst = (UserEKGSettingsColumnInfo) rawDst;
      dst.idIndex = src.idIndex;
      dst.emailAddressIndex = src.emailAddressIndex;
      dst.maxDurationIndex = src.maxDurationIndex;
      dst.isVoiceNotesIndex = src.isVoiceNotesIndex;
      dst.isReminderEnabledIndex = src.isReminderEnabledIndex;
      dst.remindersIndex = src.remindersIndex;
      dst.timeIndex = src.timeIndex;
      dst.mainsFilterIndex = src.mainsFilterIndex;
      dst.paperSizeIndex = src.paperSizeIndex;
      dst.filterTypeIndex = src.filterTypeIndex;
      dst.ekgDeviceTypeIndex = src.ekgDeviceTypeIndex;
      dst.leadConfigurationIndex = src.leadConfigurationIndex;
      dst.updatedTimestampIndex = src.updatedTimestampIndex;
      dst.metaDataIndex = src.metaDataIndex;
      dst.objectSchemaValue = src.objectSchemaValue;
    }
  }

  /**
   * Built once when the class is initialised and handed out unchanged by
   * getExpectedObjectSchemaInfo, so every caller sees the same instance.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Assigned in realm$injectObjectContext; each field accessor reads a column index from it, so it
   * has to be set before the first get or set call.
   */
  private UserEKGSettingsColumnInfo columnInfo;
  /**
   * Links this proxy to its BaseRealm and Row; it stays null until realm$injectObjectContext runs,
   * which uses that null as its sign that injection has not happened yet.
   */
  private ProxyState<UserEKGSettings> proxyState;
  /**
   * Lazily built wrapper around the reminders list column, created on the first realmGet$reminders
   * call and then returned on later calls.
   */
  private RealmList<ReminderData> remindersRealmList;

  /**
   * The proxyState field has no initializer, so it keeps whatever value was assigned before this
   * body runs; the call here needs that value to be non-null.
   */
  com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy() {
    proxyState.i();
  }

  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
    // The cast assumes the context holds a UserEKGSettingsColumnInfo; the callers in this class
    // place realm.k().a(UserEKGSettings.class) or a columnInfo of this type there.
    this.columnInfo = (UserEKGSettingsColumnInfo) context.c();
    this.proxyState = new ProxyState<UserEKGSettings>(this);
    proxyState.a(context.e());
    proxyState.b(context.f());
    proxyState.a(context.b());
    proxyState.a(context.d());
  }

  @Override
  public int realmGet$id() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(int value) {
    if (proxyState.f()) {
      // Primary Key
      return;
    }
    proxyState.c().b();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$emailAddress() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.emailAddressIndex);
  }

  @Override
  public void realmSet$emailAddress(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'emailAddress' to null.");
      }
      // Every scalar setter's f() branch passes true as the last table argument; the Row path used
      // when f() is false has no such argument.
      row.getTable().a(columnInfo.emailAddressIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'emailAddress' to null.");
    }
    proxyState.d().setString(columnInfo.emailAddressIndex, value);
  }

  @Override
  public int realmGet$maxDuration() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.maxDurationIndex);
  }

  @Override
  public void realmSet$maxDuration(int value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.maxDurationIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setLong(columnInfo.maxDurationIndex, value);
  }

  @Override
  public boolean realmGet$isVoiceNotes() {
    proxyState.c().b();
    return proxyState.d().getBoolean(columnInfo.isVoiceNotesIndex);
  }

  @Override
  public void realmSet$isVoiceNotes(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.isVoiceNotesIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setBoolean(columnInfo.isVoiceNotesIndex, value);
  }

  @Override
  public boolean realmGet$isReminderEnabled() {
    proxyState.c().b();
    return proxyState.d().getBoolean(columnInfo.isReminderEnabledIndex);
  }

  @Override
  public void realmSet$isReminderEnabled(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().a(columnInfo.isReminderEnabledIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setBoolean(columnInfo.isReminderEnabledIndex, value);
  }

  @Override
  public RealmList<ReminderData> realmGet$reminders() {
    proxyState.c().b();
    // use the cached value if available
    if (remindersRealmList != null) {
      return remindersRealmList;
    } else {
      OsList osList = proxyState.d().getModelList(columnInfo.remindersIndex);
      // The wrapper is built from the element class, the OsList for the reminders column and the
      // BaseRealm from proxyState.c().
      remindersRealmList = new RealmList<ReminderData>(ReminderData.class, osList, proxyState.c());
      return remindersRealmList;
    }
  }

  @Override
  public void realmSet$reminders(RealmList<ReminderData> value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      // if the list contains unmanaged RealmObjects, convert them to managed.
      if (proxyState.b().contains("reminders")) {
        return;
      }
      if (value != null && !value.b()) {
        // Casting proxyState.c() to Realm means this branch expects the proxy's BaseRealm to be a
        // Realm rather than another subtype.
        final Realm realm = (Realm) proxyState.c();
        RealmList<ReminderData> managedCopy = new RealmList<ReminderData>();
        for (ReminderData item : value) {
          if (item == null || RealmObject.isManaged(item)) {
            managedCopy.add(item);
          } else {
            managedCopy.add(realm.a(item, new ImportFlag[] {}));
          }
        }
        value = managedCopy;
      }
    }

    proxyState.c().b();
    OsList osList = proxyState.d().getModelList(columnInfo.remindersIndex);
    // Example: three items in value against three entries in osList overwrites position i with
    // item i's row index through d(i, ...); two items against three entries takes the else branch,
    // which runs e() and then appends both with b().
    if (value != null && value.size() == osList.f()) {
      // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ReminderData linkedObject = value.get(i);
        // proxyState.a runs on each element before its Row is read, and the cast then requires
        // every element to be a RealmObjectProxy.
        proxyState.a(linkedObject);
        osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
      }
    } else {
      osList.e();
      // A null value ends the call right after osList.e(), with nothing appended.
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ReminderData linkedObject = value.get(i);
        proxyState.a(linkedObject);
        osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
      }
    }
  }

  @Override
  public String realmGet$time() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.timeIndex);
  }

  @Override
  public void realmSet$time(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'time' to null.");
      }
      row.getTable().a(columnInfo.timeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'time' to null.");
    }
    proxyState.d().setString(columnInfo.timeIndex, value);
  }

  @Override
  public int realmGet$mainsFilter() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.mainsFilterIndex);
  }

  @Override
  public void realmSet$mainsFilter(int value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.mainsFilterIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setLong(columnInfo.mainsFilterIndex, value);
  }

  @Override
  public int realmGet$paperSize() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.paperSizeIndex);
  }

  @Override
  public void realmSet$paperSize(int value) {
    // paperSize accepts any int at this layer; no validation happens between the argument and the
    // column.
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.paperSizeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setLong(columnInfo.paperSizeIndex, value);
  }

  @Override
  public int realmGet$filterType() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.filterTypeIndex);
  }

  @Override
  public void realmSet$filterType(int value) {
    // filterType follows the same pattern as the other int setters and stores the value as given.
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.filterTypeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setLong(columnInfo.filterTypeIndex, value);
  }

  @Override
  public String realmGet$ekgDeviceType() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.ekgDeviceTypeIndex);
  }

  @Override
  public void realmSet$ekgDeviceType(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'ekgDeviceType' to null.");
      }
      row.getTable().a(columnInfo.ekgDeviceTypeIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'ekgDeviceType' to null.");
    }
    proxyState.d().setString(columnInfo.ekgDeviceTypeIndex, value);
  }

  @Override
  public int realmGet$leadConfiguration() {
    proxyState.c().b();
    return (int) proxyState.d().getLong(columnInfo.leadConfigurationIndex);
  }

  @Override
  public void realmSet$leadConfiguration(int value) {
    // leadConfiguration is stored unchecked, just as the other int setters store their values.
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.leadConfigurationIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setLong(columnInfo.leadConfigurationIndex, value);
  }

  @Override
  public long realmGet$updatedTimestamp() {
    proxyState.c().b();
    return proxyState.d().getLong(columnInfo.updatedTimestampIndex);
  }

  @Override
  public void realmSet$updatedTimestamp(long value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      row.getTable().b(columnInfo.updatedTimestampIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    proxyState.d().setLong(columnInfo.updatedTimestampIndex, value);
  }

  @Override
  public String realmGet$metaData() {
    proxyState.c().b();
    return proxyState.d().getString(columnInfo.metaDataIndex);
  }

  @Override
  public void realmSet$metaData(String value) {
    if (proxyState.f()) {
      if (!proxyState.a()) {
        return;
      }
      Row row = proxyState.d();
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'metaData' to null.");
      }
      row.getTable().a(columnInfo.metaDataIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.c().b();
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'metaData' to null.");
    }
    proxyState.d().setString(columnInfo.metaDataIndex, value);
  }

  /**
   * Declares the table shape this model expects: the name "UserEKGSettings", 14 as the second
   * builder argument (matching the fourteen fields added below) and 0 as the third. The column
   * names here must equal those looked up in UserEKGSettingsColumnInfo, since both sides match
   * columns by string.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UserEKGSettings", 14, 0);
    // id is the only field added with true in all three boolean positions; each other scalar field
    // passes false, false, true.
    builder.a("id", RealmFieldType.INTEGER, true, true, true);
    builder.a("emailAddress", RealmFieldType.STRING, false, false, true);
    builder.a("maxDuration", RealmFieldType.INTEGER, false, false, true);
    builder.a("isVoiceNotes", RealmFieldType.BOOLEAN, false, false, true);
    builder.a("isReminderEnabled", RealmFieldType.BOOLEAN, false, false, true);
    // The list column is declared with the name of its element model, ReminderData, in place of
    // the boolean flags used for scalars.
    builder.a("reminders", RealmFieldType.LIST, "ReminderData");
    builder.a("time", RealmFieldType.STRING, false, false, true);
    builder.a("mainsFilter", RealmFieldType.INTEGER, false, false, true);
    builder.a("paperSize", RealmFieldType.INTEGER, false, false, true);
    builder.a("filterType", RealmFieldType.INTEGER, false, false, true);
    builder.a("ekgDeviceType", RealmFieldType.STRING, false, false, true);
    builder.a("leadConfiguration", RealmFieldType.INTEGER, false, false, true);
    builder.a("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
    builder.a("metaData", RealmFieldType.STRING, false, false, true);
    return builder.a();
  }

  /**
   * Returns the shared instance built at class initialisation, not a new one per call.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Each call builds a new holder whose indexes come from the given schema, not from
   * expectedObjectSchemaInfo.
   */
  public static UserEKGSettingsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new UserEKGSettingsColumnInfo(schemaInfo);
  }

  /**
   * Same literal as the schema name above; the three occurrences of this name must stay identical.
   */
  public static String getSimpleClassName() {
    return "UserEKGSettings";
  }

  /**
   * Finds or creates the managed object for json, then applies each key present. With update true
   * and a non-null id, the row whose id matches (table.a compared against Table.NO_MATCH) is
   * wrapped in a new proxy; otherwise an object comes from realm.a with the id, true and
   * excludeFields. Keys absent from json leave their fields as they are, so a partial JSON changes
   * only the fields it names.
   */
  public static UserEKGSettings createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Capacity 1 because "reminders" is the only name this method ever adds to the list.
    final List<String> excludeFields = new ArrayList<String>(1);
    com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy obj = null;
    if (update) {
      Table table = realm.a(UserEKGSettings.class);
      UserEKGSettingsColumnInfo columnInfo = (UserEKGSettingsColumnInfo) realm.k().a(UserEKGSettings.class);
      long pkColumnIndex = columnInfo.idIndex;
      long rowIndex = Table.NO_MATCH;
      // A JSON null id skips the lookup, so rowIndex stays NO_MATCH and the method falls through
      // to creating an object with a null key.
      if (!json.isNull("id")) {
        rowIndex = table.a(pkColumnIndex, json.getLong("id"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // objectContext.a() sits in finally, so it runs even when constructing the proxy throws,
        // and the filled context does not outlive this block.
        try {
          objectContext.a(realm, table.i(rowIndex), realm.k().a(UserEKGSettings.class), false, Collections.<String> emptyList());
          obj = new com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    if (obj == null) {
      // reminders is listed in excludeFields when json has that key; the list is then filled
      // further down from the JSON array.
      if (json.has("reminders")) {
        excludeFields.add("reminders");
      }
      if (json.has("id")) {
        if (json.isNull("id")) {
          obj = (com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy) realm.a(UserEKGSettings.class, null, true, excludeFields);
        } else {
          obj = (com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy) realm.a(UserEKGSettings.class, json.getInt("id"), true, excludeFields);
        }
      } else {
        // Without an id key the method throws before any other field is read or set.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
    }
    if (json.has("emailAddress")) {
      // An explicit null is passed to the setter, which throws IllegalArgumentException because
      // emailAddress is non-nullable; only a missing key is tolerated for this field.
      if (json.isNull("emailAddress")) {
        obj.realmSet$emailAddress(null);
      } else {
        obj.realmSet$emailAddress((String) json.getString("emailAddress"));
      }
    }
    if (json.has("maxDuration")) {
      // Unlike the string fields, a null for an int field is rejected here directly, before the
      // setter is reached.
      if (json.isNull("maxDuration")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'maxDuration' to null.");
      } else {
        obj.realmSet$maxDuration((int) json.getInt("maxDuration"));
      }
    }
    // Booleans follow the int rule: a JSON null throws here, a present value is read with
    // getBoolean.
    if (json.has("isVoiceNotes")) {
      if (json.isNull("isVoiceNotes")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isVoiceNotes' to null.");
      } else {
        obj.realmSet$isVoiceNotes((boolean) json.getBoolean("isVoiceNotes"));
      }
    }
    if (json.has("isReminderEnabled")) {
      if (json.isNull("isReminderEnabled")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isReminderEnabled' to null.");
      } else {
        obj.realmSet$isReminderEnabled((boolean) json.getBoolean("isReminderEnabled"));
      }
    }
    if (json.has("reminders")) {
      if (json.isNull("reminders")) {
        // A JSON null for reminders is passed on to realmSet$reminders(null) rather than rejected.
        obj.realmSet$reminders(null);
      } else {
        // The existing list is cleared first, so the array replaces rather than extends it.
        // Example: a stored list of four and an array of two leaves exactly the two parsed items,
        // in array order.
        obj.realmGet$reminders().clear();
        JSONArray array = json.getJSONArray("reminders");
        for (int i = 0; i < array.length(); i++) {
          // Each element is created or updated by the ReminderData proxy with the same realm and
          // the same update flag as this call.
          ReminderData item = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$reminders().add(item);
        }
      }
    }
    if (json.has("time")) {
      // time, like emailAddress, forwards a JSON null to its setter, which throws.
      if (json.isNull("time")) {
        obj.realmSet$time(null);
      } else {
        obj.realmSet$time((String) json.getString("time"));
      }
    }
    if (json.has("mainsFilter")) {
      if (json.isNull("mainsFilter")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'mainsFilter' to null.");
      } else {
        obj.realmSet$mainsFilter((int) json.getInt("mainsFilter"));
      }
    }
    if (json.has("paperSize")) {
      if (json.isNull("paperSize")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'paperSize' to null.");
      } else {
        obj.realmSet$paperSize((int) json.getInt("paperSize"));
      }
    }
    if (json.has("filterType")) {
      if (json.isNull("filterType")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'filterType' to null.");
      } else {
        obj.realmSet$filterType((int) json.getInt("filterType"));
      }
    }
    // ekgDeviceType handles null the same way; the setter's check is what rejects it.
    if (json.has("ekgDeviceType")) {
      if (json.isNull("ekgDeviceType")) {
        obj.realmSet$ekgDeviceType(null);
      } else {
        obj.realmSet$ekgDeviceType((String) json.getString("ekgDeviceType"));
      }
    }
    if (json.has("leadConfiguration")) {
      if (json.isNull("leadConfiguration")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'leadConfiguration' to null.");
      } else {
        obj.realmSet$leadConfiguration((int) json.getInt("leadConfiguration"));
      }
    }
    if (json.has("updatedTimestamp")) {
      // Read with getLong since this field holds a full long; the int fields above use getInt.
      if (json.isNull("updatedTimestamp")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
      } else {
        obj.realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
      }
    }
    if (json.has("metaData")) {
      if (json.isNull("metaData")) {
        obj.realmSet$metaData(null);
      } else {
        obj.realmSet$metaData((String) json.getString("metaData"));
      }
    }
    return obj;
  }

  @SuppressWarnings("cast")
  public static UserEKGSettings createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    UserEKGSettings obj = new UserEKGSettings();
    boolean jsonHasPrimaryKey = false;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("id")) {
        if (reader.peek() == JsonToken.NULL) {
          // skipValue consumes the null token before the throw, leaving the reader past this
          // value.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
        } else {
          // jsonHasPrimaryKey is set only after nextInt returns, so an id that fails to parse
          // throws from the reader with the flag still false.
          obj.realmSet$id((int) reader.nextInt());
          jsonHasPrimaryKey = true;
        }
      } else if (name.equals("emailAddress")) {
        // A null emailAddress is passed to the plain object's setter, unlike a null id, which is
        // rejected here directly.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$emailAddress(null);
        } else {
          obj.realmSet$emailAddress((String) reader.nextString());
        }
      } else if (name.equals("maxDuration")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'maxDuration' to null.");
        } else {
          obj.realmSet$maxDuration((int) reader.nextInt());
        }
      } else if (name.equals("isVoiceNotes")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isVoiceNotes' to null.");
        } else {
          obj.realmSet$isVoiceNotes((boolean) reader.nextBoolean());
        }
      } else if (name.equals("isReminderEnabled")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'isReminderEnabled' to null.");
        } else {
          obj.realmSet$isReminderEnabled((boolean) reader.nextBoolean());
        }
      } else if (name.equals("reminders")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$reminders(null);
        } else {
          // A fresh RealmList is set before the array is read, and each element is parsed by the
          // ReminderData proxy from the same reader, which advances past every nested object in
          // order.
          obj.realmSet$reminders(new RealmList<ReminderData>());
          reader.beginArray();
          while (reader.hasNext()) {
            ReminderData item = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createUsingJsonStream(realm, reader);
            obj.realmGet$reminders().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("time")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$time(null);
        } else {
          obj.realmSet$time((String) reader.nextString());
        }
      } else if (name.equals("mainsFilter")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'mainsFilter' to null.");
        } else {
          obj.realmSet$mainsFilter((int) reader.nextInt());
        }
      } else if (name.equals("paperSize")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'paperSize' to null.");
        } else {
          obj.realmSet$paperSize((int) reader.nextInt());
        }
      } else if (name.equals("filterType")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'filterType' to null.");
        } else {
          obj.realmSet$filterType((int) reader.nextInt());
        }
      } else if (name.equals("ekgDeviceType")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$ekgDeviceType(null);
        } else {
          obj.realmSet$ekgDeviceType((String) reader.nextString());
        }
      } else if (name.equals("leadConfiguration")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'leadConfiguration' to null.");
        } else {
          obj.realmSet$leadConfiguration((int) reader.nextInt());
        }
      } else if (name.equals("updatedTimestamp")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'updatedTimestamp' to null.");
        } else {
          obj.realmSet$updatedTimestamp((long) reader.nextLong());
        }
      } else if (name.equals("metaData")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$metaData(null);
        } else {
          obj.realmSet$metaData((String) reader.nextString());
        }
      } else {
        // Unknown names are skipped rather than rejected, so extra keys in the input have no
        // effect.
        reader.skipValue();
      }
    }
    reader.endObject();
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }
    // The parsed object goes to realm.a with an empty ImportFlag array, and what that call
    // returns, not obj, is the result.
    return realm.a(obj, new ImportFlag[] {});
  }

  /**
   * Makes object managed in realm. A proxy whose BaseRealm is set is checked first: differing a
   * fields throw, and an equal getPath returns the object itself. Then the cache is consulted, so
   * an object already handled in the same call tree returns its earlier result. With update true,
   * an existing row with the same id is wrapped, cached and overwritten by update; otherwise copy
   * creates a new row.
   */
  public static UserEKGSettings copyOrUpdate(Realm realm, UserEKGSettingsColumnInfo columnInfo, UserEKGSettings object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().c() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().c();
        // The a fields are compared before the paths, so an object from the same path but with a
        // different a value is still rejected.
        if (otherRealm.a != realm.a) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (UserEKGSettings) cachedRealmObject;
    }

    UserEKGSettings realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.a(UserEKGSettings.class);
      long pkColumnIndex = columnInfo.idIndex;
      long rowIndex = table.a(pkColumnIndex, object.realmGet$id());
      if (rowIndex == Table.NO_MATCH) {
        // No row has this id, so canUpdate becomes false and copy builds a new row even though
        // update was requested; copy still receives the caller's update flag for the nested
        // reminders.
        canUpdate = false;
      } else {
        try {
          objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy();
          // The proxy is cached before update runs, so any later lookup of object in the same
          // cache during update returns this proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.a();
        }
      }
    }

    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row from newObject's scalar fields with one OsObjectBuilder, wraps it in a
   * proxy, caches it, and only then copies the reminders list item by item. Items already in the
   * cache are reused; others go through the ReminderData copyOrUpdate with the same update flag
   * and flags.
   */
  public static UserEKGSettings copy(Realm realm, UserEKGSettingsColumnInfo columnInfo, UserEKGSettings newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (UserEKGSettings) cachedRealmObject;
    }

    Table table = realm.a(UserEKGSettings.class);
    // flags go straight to the builder; this method does not inspect them itself.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.objectSchemaValue, flags);

    // Add all non-"object reference" fields
    builder.a(columnInfo.idIndex, newObject.realmGet$id());
    // Thirteen scalar fields are added, id included; reminders is left out and filled only after
    // the row exists.
    builder.a(columnInfo.emailAddressIndex, newObject.realmGet$emailAddress());
    builder.a(columnInfo.maxDurationIndex, newObject.realmGet$maxDuration());
    builder.a(columnInfo.isVoiceNotesIndex, newObject.realmGet$isVoiceNotes());
    builder.a(columnInfo.isReminderEnabledIndex, newObject.realmGet$isReminderEnabled());
    builder.a(columnInfo.timeIndex, newObject.realmGet$time());
    builder.a(columnInfo.mainsFilterIndex, newObject.realmGet$mainsFilter());
    builder.a(columnInfo.paperSizeIndex, newObject.realmGet$paperSize());
    builder.a(columnInfo.filterTypeIndex, newObject.realmGet$filterType());
    builder.a(columnInfo.ekgDeviceTypeIndex, newObject.realmGet$ekgDeviceType());
    builder.a(columnInfo.leadConfigurationIndex, newObject.realmGet$leadConfiguration());
    builder.a(columnInfo.updatedTimestampIndex, newObject.realmGet$updatedTimestamp());
    builder.a(columnInfo.metaDataIndex, newObject.realmGet$metaData());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    Row row = builder.a();
    com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    // Finally add any object fields that needs to be expliclitly populated depending on the nested relationships and other rules
    RealmList<ReminderData> remindersList = newObject.realmGet$reminders();
    // A null source list leaves the new object's list as the builder created it; a non-null list
    // first clears the new list, then adds the items in source order.
    if (remindersList != null) {
      RealmList<ReminderData> remindersRealmList = realmObjectCopy.realmGet$reminders();
      remindersRealmList.clear();
      for (int i = 0; i < remindersList.size(); i++) {
        ReminderData remindersItem = remindersList.get(i);
        // The lookup key is the source item, so an item appearing twice in the list maps to one
        // managed item.
        ReminderData cachedremindersItem = (ReminderData) cache.get(remindersItem);
        if (cachedremindersItem != null) {
          remindersRealmList.add(cachedremindersItem);
        } else {
          // realm.k().a(ReminderData.class) supplies the ReminderData column info, cast to that
          // proxy's holder type.
          remindersRealmList.add(com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.ReminderDataColumnInfo) realm.k().a(ReminderData.class), remindersItem, update, cache, flags));
        }
      }
    }

    return realmObjectCopy;
  }

  /**
   * Writes object as a row without creating a proxy and returns its row index. A proxy already in
   * a realm with this path returns its own index unchanged. The row is found by id or created with
   * createRowWithPrimaryKey. Null strings are skipped, so those columns keep whatever the row
   * already held or was created with.
   */
  public static long insert(Realm realm, UserEKGSettings object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().c() != null && proxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().d().getIndex();
      }
    }
    // The table, native pointer and column indexes are looked up on each call; the iterator form
    // below fetches them once for all objects.
    Table table = realm.a(UserEKGSettings.class);
    long tableNativePtr = table.getNativePtr();
    UserEKGSettingsColumnInfo columnInfo = (UserEKGSettingsColumnInfo) realm.k().a(UserEKGSettings.class);
    long pkColumnIndex = columnInfo.idIndex;
    long rowIndex = Table.NO_MATCH;
    Integer primaryKeyValue = object.realmGet$id();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
    } else {
      // Reached only when a row with this id already exists; the insertOrUpdate methods have no
      // counterpart to this call.
      Table.a(primaryKeyValue);
    }
    // The row index is cached before the reminders are written, so any nested insert that meets
    // this object again finds its index in the cache instead of writing it a second time.
    cache.put(object, rowIndex);
    String realmGet$emailAddress = object.realmGet$emailAddress();
    if (realmGet$emailAddress != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.emailAddressIndex, rowIndex, realmGet$emailAddress, false);
    }
    // Scalar columns are written unconditionally; only the string columns have null checks.
    Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, object.realmGet$maxDuration(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isVoiceNotesIndex, rowIndex, object.realmGet$isVoiceNotes(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isReminderEnabledIndex, rowIndex, object.realmGet$isReminderEnabled(), false);

    RealmList<ReminderData> remindersList = object.realmGet$reminders();
    if (remindersList != null) {
      // Items are appended with b() to the row's list; insert does not touch existing list entries
      // first, whereas insertOrUpdate runs e() or overwrites by position.
      OsList remindersOsList = new OsList(table.i(rowIndex), columnInfo.remindersIndex);
      for (ReminderData remindersItem : remindersList) {
        Long cacheItemIndexremindersItem = cache.get(remindersItem);
        if (cacheItemIndexremindersItem == null) {
          cacheItemIndexremindersItem = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insert(realm, remindersItem, cache);
        }
        remindersOsList.b(cacheItemIndexremindersItem.longValue());
      }
    }

    String realmGet$time = object.realmGet$time();
    if (realmGet$time != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.mainsFilterIndex, rowIndex, object.realmGet$mainsFilter(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.paperSizeIndex, rowIndex, object.realmGet$paperSize(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, object.realmGet$filterType(), false);
    String realmGet$ekgDeviceType = object.realmGet$ekgDeviceType();
    if (realmGet$ekgDeviceType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.ekgDeviceTypeIndex, rowIndex, realmGet$ekgDeviceType, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.leadConfigurationIndex, rowIndex, object.realmGet$leadConfiguration(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
    String realmGet$metaData = object.realmGet$metaData();
    if (realmGet$metaData != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
    }
    return rowIndex;
  }

  /**
   * Bulk form of insert: table, native pointer and column indexes are fetched once before the
   * loop. Objects already in the cache are skipped, and proxies from a realm with this path just
   * record their own row index. Nothing is returned; the row index of each object is left in
   * cache.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.a(UserEKGSettings.class);
    long tableNativePtr = table.getNativePtr();
    UserEKGSettingsColumnInfo columnInfo = (UserEKGSettingsColumnInfo) realm.k().a(UserEKGSettings.class);
    long pkColumnIndex = columnInfo.idIndex;
    UserEKGSettings object = null;
    while (objects.hasNext()) {
      object = (UserEKGSettings) objects.next();
      // An object cached earlier, for example as a nested item, is skipped, so each object is
      // written at most once per cache.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().c() != null && proxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().d().getIndex());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      Integer primaryKeyValue = object.realmGet$id();
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
      } else {
        Table.a(primaryKeyValue);
      }
      cache.put(object, rowIndex);
      // The getters go through a cast to
      // com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface, so
      // every element must implement it or the cast throws ClassCastException.
      String realmGet$emailAddress = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$emailAddress();
      if (realmGet$emailAddress != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.emailAddressIndex, rowIndex, realmGet$emailAddress, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$maxDuration(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.isVoiceNotesIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$isVoiceNotes(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.isReminderEnabledIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$isReminderEnabled(), false);

      RealmList<ReminderData> remindersList = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$reminders();
      if (remindersList != null) {
        OsList remindersOsList = new OsList(table.i(rowIndex), columnInfo.remindersIndex);
        for (ReminderData remindersItem : remindersList) {
          Long cacheItemIndexremindersItem = cache.get(remindersItem);
          if (cacheItemIndexremindersItem == null) {
            cacheItemIndexremindersItem = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insert(realm, remindersItem, cache);
          }
          remindersOsList.b(cacheItemIndexremindersItem.longValue());
        }
      }

      String realmGet$time = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$time();
      if (realmGet$time != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.mainsFilterIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$mainsFilter(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.paperSizeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$paperSize(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$filterType(), false);
      String realmGet$ekgDeviceType = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$ekgDeviceType();
      if (realmGet$ekgDeviceType != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.ekgDeviceTypeIndex, rowIndex, realmGet$ekgDeviceType, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.leadConfigurationIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$leadConfiguration(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
      String realmGet$metaData = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$metaData();
      if (realmGet$metaData != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
      }
    }
  }

  /**
   * Same lookup as insert, but a found row is overwritten without the Table.a call, and null
   * strings are written with nativeSetNull instead of being skipped. The reminders list is made to
   * match the source: overwritten by position when lengths match, otherwise e() then appended.
   * Nested reminders go through the ReminderData insertOrUpdate.
   */
  public static long insertOrUpdate(Realm realm, UserEKGSettings object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().c() != null && proxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().d().getIndex();
      }
    }
    Table table = realm.a(UserEKGSettings.class);
    long tableNativePtr = table.getNativePtr();
    UserEKGSettingsColumnInfo columnInfo = (UserEKGSettingsColumnInfo) realm.k().a(UserEKGSettings.class);
    long pkColumnIndex = columnInfo.idIndex;
    long rowIndex = Table.NO_MATCH;
    Integer primaryKeyValue = object.realmGet$id();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
    }
    cache.put(object, rowIndex);
    String realmGet$emailAddress = object.realmGet$emailAddress();
    if (realmGet$emailAddress != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.emailAddressIndex, rowIndex, realmGet$emailAddress, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.emailAddressIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, object.realmGet$maxDuration(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isVoiceNotesIndex, rowIndex, object.realmGet$isVoiceNotes(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isReminderEnabledIndex, rowIndex, object.realmGet$isReminderEnabled(), false);

    // The OsList is built for each object, even when the source list is null, because the else
    // branch runs e() on it in that case too.
    OsList remindersOsList = new OsList(table.i(rowIndex), columnInfo.remindersIndex);
    RealmList<ReminderData> remindersList = object.realmGet$reminders();
    // Example: a source list of 2 against a stored list of 2 sets positions 0 and 1 with d(); 3
    // against 2 runs e() and appends all three. A null source list takes the else branch and only
    // runs e().
    if (remindersList != null && remindersList.size() == remindersOsList.f()) {
      int objectCount = remindersList.size();
      for (int i = 0; i < objectCount; i++) {
        ReminderData remindersItem = remindersList.get(i);
        Long cacheItemIndexremindersItem = cache.get(remindersItem);
        if (cacheItemIndexremindersItem == null) {
          cacheItemIndexremindersItem = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, remindersItem, cache);
        }
        remindersOsList.d(i, cacheItemIndexremindersItem.longValue());
      }
    } else {
      remindersOsList.e();
      if (remindersList != null) {
        for (ReminderData remindersItem : remindersList) {
          Long cacheItemIndexremindersItem = cache.get(remindersItem);
          if (cacheItemIndexremindersItem == null) {
            cacheItemIndexremindersItem = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, remindersItem, cache);
          }
          remindersOsList.b(cacheItemIndexremindersItem.longValue());
        }
      }
    }

    String realmGet$time = object.realmGet$time();
    if (realmGet$time != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.timeIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.mainsFilterIndex, rowIndex, object.realmGet$mainsFilter(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.paperSizeIndex, rowIndex, object.realmGet$paperSize(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, object.realmGet$filterType(), false);
    String realmGet$ekgDeviceType = object.realmGet$ekgDeviceType();
    if (realmGet$ekgDeviceType != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.ekgDeviceTypeIndex, rowIndex, realmGet$ekgDeviceType, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.ekgDeviceTypeIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.leadConfigurationIndex, rowIndex, object.realmGet$leadConfiguration(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, object.realmGet$updatedTimestamp(), false);
    String realmGet$metaData = object.realmGet$metaData();
    if (realmGet$metaData != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.metaDataIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Per-object steps match the single insertOrUpdate; the table and column lookups happen once
   * before the loop, and cached objects and proxies from a realm with this path are skipped as in
   * the bulk insert.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.a(UserEKGSettings.class);
    long tableNativePtr = table.getNativePtr();
    UserEKGSettingsColumnInfo columnInfo = (UserEKGSettingsColumnInfo) realm.k().a(UserEKGSettings.class);
    long pkColumnIndex = columnInfo.idIndex;
    UserEKGSettings object = null;
    while (objects.hasNext()) {
      object = (UserEKGSettings) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().c() != null && proxy.realmGet$proxyState().c().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().d().getIndex());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      Integer primaryKeyValue = object.realmGet$id();
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
      }
      cache.put(object, rowIndex);
      String realmGet$emailAddress = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$emailAddress();
      if (realmGet$emailAddress != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.emailAddressIndex, rowIndex, realmGet$emailAddress, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.emailAddressIndex, rowIndex, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.maxDurationIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$maxDuration(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.isVoiceNotesIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$isVoiceNotes(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.isReminderEnabledIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$isReminderEnabled(), false);

      // Built per object here as well, so e() can run on it when the source list is null or of a
      // different length.
      OsList remindersOsList = new OsList(table.i(rowIndex), columnInfo.remindersIndex);
      RealmList<ReminderData> remindersList = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$reminders();
      if (remindersList != null && remindersList.size() == remindersOsList.f()) {
        int objectCount = remindersList.size();
        for (int i = 0; i < objectCount; i++) {
          ReminderData remindersItem = remindersList.get(i);
          Long cacheItemIndexremindersItem = cache.get(remindersItem);
          if (cacheItemIndexremindersItem == null) {
            cacheItemIndexremindersItem = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, remindersItem, cache);
          }
          remindersOsList.d(i, cacheItemIndexremindersItem.longValue());
        }
      } else {
        remindersOsList.e();
        if (remindersList != null) {
          for (ReminderData remindersItem : remindersList) {
            Long cacheItemIndexremindersItem = cache.get(remindersItem);
            if (cacheItemIndexremindersItem == null) {
              cacheItemIndexremindersItem = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, remindersItem, cache);
            }
            remindersOsList.b(cacheItemIndexremindersItem.longValue());
          }
        }
      }

      String realmGet$time = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$time();
      if (realmGet$time != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.timeIndex, rowIndex, realmGet$time, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.timeIndex, rowIndex, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.mainsFilterIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$mainsFilter(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.paperSizeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$paperSize(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$filterType(), false);
      String realmGet$ekgDeviceType = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$ekgDeviceType();
      if (realmGet$ekgDeviceType != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.ekgDeviceTypeIndex, rowIndex, realmGet$ekgDeviceType, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.ekgDeviceTypeIndex, rowIndex, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.leadConfigurationIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$leadConfiguration(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
      String realmGet$metaData = ((com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxyInterface) object).realmGet$metaData();
      if (realmGet$metaData != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.metaDataIndex, rowIndex, realmGet$metaData, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.metaDataIndex, rowIndex, false);
      }
    }
  }

  /**
   * Builds an unmanaged copy of realmObject, going at most maxDepth levels into reminders. Returns
   * null for a null object or when currentDepth already exceeds maxDepth. The cache maps each
   * source to its copy and the depth it was made at: a copy made at the same or a shallower depth
   * is returned as is, while one made deeper is refilled at the current depth so its nested lists
   * reach further.
   */
  public static UserEKGSettings createDetachedCopy(UserEKGSettings realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    UserEKGSettings unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new UserEKGSettings();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Example: cached at depth 2 and now reached at depth 1, 1 >= 2 fails, so the copy is
      // refilled and cachedObject.a becomes 1. Reached again at depth 3 with 1 stored, 3 >= 1
      // holds and the copy is returned untouched.
      if (currentDepth >= cachedObject.a) {
        return (UserEKGSettings) cachedObject.b;
      }
      unmanagedObject = (UserEKGSettings) cachedObject.b;
      cachedObject.a = currentDepth;
    }
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    unmanagedObject.realmSet$emailAddress(realmObject.realmGet$emailAddress());
    unmanagedObject.realmSet$maxDuration(realmObject.realmGet$maxDuration());
    unmanagedObject.realmSet$isVoiceNotes(realmObject.realmGet$isVoiceNotes());
    unmanagedObject.realmSet$isReminderEnabled(realmObject.realmGet$isReminderEnabled());

    // Deep copy of reminders
    if (currentDepth == maxDepth) {
      // At the last allowed depth reminders is set to null, not to an empty list.
      unmanagedObject.realmSet$reminders(null);
    } else {
      RealmList<ReminderData> managedremindersList = realmObject.realmGet$reminders();
      RealmList<ReminderData> unmanagedremindersList = new RealmList<ReminderData>();
      // The new list is attached before it is filled, and each element is copied one level deeper;
      // with maxDepth 1 from depth 0, the reminders are copied at depth 1 and their own lists are
      // cut off there.
      unmanagedObject.realmSet$reminders(unmanagedremindersList);
      int nextDepth = currentDepth + 1;
      int size = managedremindersList.size();
      for (int i = 0; i < size; i++) {
        ReminderData item = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createDetachedCopy(managedremindersList.get(i), nextDepth, maxDepth, cache);
        unmanagedremindersList.add(item);
      }
    }

    // The fields after reminders are set even when the list was cut off at maxDepth.
    unmanagedObject.realmSet$time(realmObject.realmGet$time());
    unmanagedObject.realmSet$mainsFilter(realmObject.realmGet$mainsFilter());
    unmanagedObject.realmSet$paperSize(realmObject.realmGet$paperSize());
    unmanagedObject.realmSet$filterType(realmObject.realmGet$filterType());
    unmanagedObject.realmSet$ekgDeviceType(realmObject.realmGet$ekgDeviceType());
    unmanagedObject.realmSet$leadConfiguration(realmObject.realmGet$leadConfiguration());
    unmanagedObject.realmSet$updatedTimestamp(realmObject.realmGet$updatedTimestamp());
    unmanagedObject.realmSet$metaData(realmObject.realmGet$metaData());
    return unmanagedObject;
  }

  /**
   * Wraps an existing Row in a new proxy by placing realm, row and the UserEKGSettings column info
   * in the context from BaseRealm.h, constructing the proxy, and then calling objectContext.a().
   */
  private static com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
    objectContext.a(realm, row, realm.k().a(UserEKGSettings.class), false, Collections.<String> emptyList());
    com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy obj = new com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy();
    objectContext.a();
    return obj;
  }

  /**
   * Overwrites realmObject's row with every field of newObject through one OsObjectBuilder and
   * builder.b(), then returns realmObject itself. Reminders become a list of managed items: cached
   * ones are reused and the rest go through the ReminderData copyOrUpdate with update forced to
   * true. A null source list is passed as an empty list rather than skipped.
   */
  static UserEKGSettings update(Realm realm, UserEKGSettingsColumnInfo columnInfo, UserEKGSettings realmObject, UserEKGSettings newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.a(UserEKGSettings.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.objectSchemaValue, flags);
    // The id is passed to the builder too, the same value copyOrUpdate used to find this row.
    builder.a(columnInfo.idIndex, newObject.realmGet$id());
    builder.a(columnInfo.emailAddressIndex, newObject.realmGet$emailAddress());
    builder.a(columnInfo.maxDurationIndex, newObject.realmGet$maxDuration());
    builder.a(columnInfo.isVoiceNotesIndex, newObject.realmGet$isVoiceNotes());
    builder.a(columnInfo.isReminderEnabledIndex, newObject.realmGet$isReminderEnabled());

    // Update all fields that point towards Realm Objects with the newest versions
    RealmList<ReminderData> remindersList = newObject.realmGet$reminders();
    if (remindersList != null) {
      RealmList<ReminderData> remindersManagedCopy = new RealmList<ReminderData>();
      for (int i = 0; i < remindersList.size(); i++) {
        ReminderData remindersItem = remindersList.get(i);
        ReminderData cacheremindersItem = (ReminderData) cache.get(remindersItem);
        if (cacheremindersItem != null) {
          remindersManagedCopy.add(cacheremindersItem);
        } else {
          remindersManagedCopy.add(com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.ReminderDataColumnInfo) realm.k().a(ReminderData.class), remindersItem, true, cache, flags));
        }
      }
      // builder.c receives the list of managed items built above; the else branch gives it an
      // empty list for a null source.
      builder.c(columnInfo.remindersIndex, remindersManagedCopy);
    } else {
      builder.c(columnInfo.remindersIndex, new RealmList<ReminderData>());
    }

    builder.a(columnInfo.timeIndex, newObject.realmGet$time());
    builder.a(columnInfo.mainsFilterIndex, newObject.realmGet$mainsFilter());
    builder.a(columnInfo.paperSizeIndex, newObject.realmGet$paperSize());
    builder.a(columnInfo.filterTypeIndex, newObject.realmGet$filterType());
    builder.a(columnInfo.ekgDeviceTypeIndex, newObject.realmGet$ekgDeviceType());
    builder.a(columnInfo.leadConfigurationIndex, newObject.realmGet$leadConfiguration());
    builder.a(columnInfo.updatedTimestampIndex, newObject.realmGet$updatedTimestamp());
    builder.a(columnInfo.metaDataIndex, newObject.realmGet$metaData());

    // builder.b() is called once, after all fourteen fields have been added, and realmObject, not
    // a new proxy, is returned.
    builder.b();
    return realmObject;
  }

  @Override
  @SuppressWarnings("cast")
  public String toString() {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("UserEKGSettings = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{emailAddress:");
    stringBuilder.append(realmGet$emailAddress());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{maxDuration:");
    stringBuilder.append(realmGet$maxDuration());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isVoiceNotes:");
    stringBuilder.append(realmGet$isVoiceNotes());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isReminderEnabled:");
    stringBuilder.append(realmGet$isReminderEnabled());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{reminders:");
    stringBuilder.append("RealmList<ReminderData>[").append(realmGet$reminders().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{time:");
    stringBuilder.append(realmGet$time());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{mainsFilter:");
    stringBuilder.append(realmGet$mainsFilter());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{paperSize:");
    stringBuilder.append(realmGet$paperSize());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{filterType:");
    stringBuilder.append(realmGet$filterType());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ekgDeviceType:");
    stringBuilder.append(realmGet$ekgDeviceType());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{leadConfiguration:");
    stringBuilder.append(realmGet$leadConfiguration());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{updatedTimestamp:");
    stringBuilder.append(realmGet$updatedTimestamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{metaData:");
    stringBuilder.append(realmGet$metaData());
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
    String realmName = proxyState.c().getPath();
    String tableName = proxyState.d().getTable().d();
    long rowIndex = proxyState.d().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy aUserEKGSettings = (com_elvodor_foresight_global_database_entities_user_UserEKGSettingsRealmProxy)o;

    String path = proxyState.c().getPath();
    String otherPath = aUserEKGSettings.proxyState.c().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.d().getTable().d();
    String otherTableName = aUserEKGSettings.proxyState.d().getTable().d();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // With path and table already equal, a differing row index means the two proxies refer to
    // different rows.
    if (proxyState.d().getIndex() != aUserEKGSettings.proxyState.d().getIndex()) return false;

    return true;
  }
}
