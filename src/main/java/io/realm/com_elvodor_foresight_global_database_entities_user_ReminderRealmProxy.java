/*
 * Backs the Reminder model with a proxy whose getters and setters read and write columns of the
 * "Reminder" table, using the proxy state's row and the column indices held in ReminderColumnInfo.
 * Static helpers build the expected schema, create objects from a JSON tree or a JSON stream, copy
 * unmanaged objects in (copyOrUpdate picks between update and copy), write rows directly through
 * native table calls (insert and insertOrUpdate), and build depth-limited unmanaged copies. The
 * reminderList field links to ReminderData rows, and each of these paths hands list elements to
 * the matching static method of the ReminderData proxy. The copy, insert and detach paths thread
 * one cache map through those calls, so an object reached twice maps to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.Reminder;
import com.elvodor.foresight.global.database.entities.user.ReminderData;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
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

/**
 * Proxy subclass of Reminder that redirects every field accessor to a database row; columnInfo,
 * proxyState and the cached list wrapper are per-instance state filled in by
 * realm$injectObjectContext and realmGet$reminderList.
 */
public class com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy extends Reminder
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface {

    /**
     * Column index for each of the six persisted fields plus maxColumnIndexValue. The indices are
     * resolved by name from the schema, so the accessors never depend on fixed column positions.
     */
    static final class ReminderColumnInfo extends ColumnInfo {
        long maxColumnIndexValue;
        long idIndex;
        long typeIndex;
        long isDeleteIndex;
        long dateIndex;
        long reminderListIndex;
        long isSyncedIndex;

        ReminderColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 passed to super matches the six addColumnDetails calls below.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Reminder");
            // Each field is registered under the same name for the Java field and the schema
            // column, and the returned index is what every accessor and native call later uses.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.isDeleteIndex = addColumnDetails("isDelete", "isDelete", objectSchemaInfo);
            this.dateIndex = addColumnDetails("date", "date", objectSchemaInfo);
            this.reminderListIndex = addColumnDetails("reminderList", "reminderList", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            // Read from the object schema and later passed to OsObjectBuilder by copy and update.
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ReminderColumnInfo src = (ReminderColumnInfo) rawSrc;
            final ReminderColumnInfo dst = (ReminderColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.typeIndex = src.typeIndex;
            dst.isDeleteIndex = src.isDeleteIndex;
            dst.dateIndex = src.dateIndex;
            dst.reminderListIndex = src.reminderListIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext from the object context's column info; getters and setters
     * read their column indices from here.
     */
    private ReminderColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs; every accessor, equals and hashCode
     * dereference it.
     */
    private ProxyState<Reminder> proxyState;
    /**
     * Cache for the wrapper made by the first realmGet$reminderList call, so later calls return
     * the same RealmList over the same OsList.
     */
    private RealmList<ReminderData> reminderListRealmList;

    com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy() {
        proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.ObjectContext context = BaseRealm.h.get();
        this.columnInfo = (ReminderColumnInfo) context.c();
        this.proxyState = new ProxyState<Reminder>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.c().b();
        // Reads the string at idIndex of the proxy's row; id is the primary-key column.
        return (java.lang.String) proxyState.d().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        // Primary Key
        if (!proxyState.f()) {
            proxyState.c().b();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        // Two write paths follow the same shape in every scalar setter: when proxyState.f() is
        // true the value goes through the row's table with the row index, and nothing is written
        // when proxyState.a() is false; otherwise it is written straight on the row.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // type is the only nullable scalar besides id, so a null value becomes a null cell
            // rather than an exception.
            if (value == null) {
                row.getTable().a(columnInfo.typeIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.typeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.c().b();
        // Direct path: null goes through setNull, anything else through setString on the same
        // typeIndex column.
        if (value == null) {
            proxyState.d().setNull(columnInfo.typeIndex);
        } else {
            proxyState.d().setString(columnInfo.typeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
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
            final Row row = proxyState.d();
            row.getTable().a(columnInfo.isDeleteIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setBoolean(columnInfo.isDeleteIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$date() {
        proxyState.c().b();
        return (long) proxyState.d().getLong(columnInfo.dateIndex);
    }

    @Override
    public void realmSet$date(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            row.getTable().b(columnInfo.dateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setLong(columnInfo.dateIndex, value);
    }

    @Override
    public RealmList<ReminderData> realmGet$reminderList() {
        proxyState.c().b();
        // use the cached value if available
        if (reminderListRealmList != null) {
            return reminderListRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.reminderListIndex);
            reminderListRealmList = new RealmList<ReminderData>(ReminderData.class, osList, proxyState.c());
            return reminderListRealmList;
        }
    }

    @Override
    public void realmSet$reminderList(RealmList<ReminderData> value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (proxyState.b().contains("reminderList")) {
                return;
            }
            // replace unmanaged elements with managed copies
            if (value != null && !value.b()) {
                Realm realm = (Realm) this.proxyState.c();
                RealmList<ReminderData> original = value;
                RealmList<ReminderData> managedCopy = new RealmList<>();
                for (ReminderData reminderDataList : original) {
                    if (reminderDataList == null || RealmObject.isManaged(reminderDataList)) {
                        managedCopy.add(reminderDataList);
                    } else {
                        ReminderData copy = realm.a(reminderDataList, new ImportFlag[0]);
                        managedCopy.add(copy);
                    }
                }
                value = managedCopy;
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.reminderListIndex);
        // Equal-length case: with 3 stored links and a 3-element value, each of positions 0..2
        // gets d(i, rowIndex). With a 2-element value the else branch runs: osList.e(), then b()
        // with each row index in order.
        if (value != null && value.size() == osList.f()) {
            // Lists of equal length: set each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ReminderData linkedObject = value.get(i);
                // proxyState.a is called on each element before its row index is read through the
                // element's own proxy state.
                proxyState.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            // A null value ends after osList.e(), with nothing added.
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
            final Row row = proxyState.d();
            row.getTable().a(columnInfo.isSyncedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setBoolean(columnInfo.isSyncedIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 6 matches the six properties added below; the table and class name "Reminder" must
        // agree with ReminderColumnInfo and getSimpleClassName.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Reminder", 6, 0);
        // The last flag is true for id, isDelete, date and isSynced and false for type; the JSON
        // readers below likewise accept null only for id and type and throw
        // IllegalArgumentException on null for the other three.
        builder.a("id", RealmFieldType.STRING, true, true, true);
        builder.a("type", RealmFieldType.STRING, false, false, false);
        builder.a("isDelete", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("date", RealmFieldType.INTEGER, false, false, true);
        // reminderList is a LIST column whose elements are rows of the ReminderData class.
        builder.a("reminderList", RealmFieldType.LIST, "ReminderData");
        builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh ReminderColumnInfo, resolving every index from the given schema.
     */
    public static ReminderColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ReminderColumnInfo(schemaInfo);
    }

    /**
     * The name used for the table and for the schema lookup in ReminderColumnInfo.
     */
    public static String getSimpleClassName() {
        return "Reminder";
    }

    /**
     * With update true, an existing row is found by the JSON "id" and wrapped in a proxy; if none
     * matches, or update is false, a new object is created with "id" as primary key. Afterwards
     * each key present in the JSON is applied through the setters, so absent keys keep the row's
     * current values. It throws IllegalArgumentException when "id" is missing on the create path
     * and when isDelete, date or isSynced is JSON null.
     */
    public static Reminder createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy obj = null;
        if (update) {
            Table table = realm.a(Reminder.class);
            long pkColumnIndex = ((ReminderColumnInfo) realm.k().a(Reminder.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null id skips the lookup, leaving rowIndex at NO_MATCH so the create path
            // runs.
            if (!json.isNull("id")) {
                rowIndex = table.a(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
                // The proxy is constructed while the context holds the found row and its column
                // info; objectContext.a() sits in finally so it runs even if construction throws.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(Reminder.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // reminderList is excluded from creation because it is filled from the JSON array
            // further down.
            if (json.has("reminderList")) {
                excludeFields.add("reminderList");
            }
            if (json.has("id")) {
                // A JSON null id creates the object with a null primary-key value instead of
                // throwing.
                if (json.isNull("id")) {
                    obj = (com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy) realm.a(Reminder.class, null, true, excludeFields);
                } else {
                    obj = (com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy) realm.a(Reminder.class, json.getString("id"), true, excludeFields);
                }
            } else {
                // Reached only when no existing row was matched, so an update of a found row never
                // needs "id" again.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                obj.realmSet$type(null);
            } else {
                obj.realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("isDelete")) {
            if (json.isNull("isDelete")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDelete' to null.");
            } else {
                obj.realmSet$isDelete((boolean) json.getBoolean("isDelete"));
            }
        }
        if (json.has("date")) {
            if (json.isNull("date")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'date' to null.");
            } else {
                obj.realmSet$date((long) json.getLong("date"));
            }
        }
        if (json.has("reminderList")) {
            // JSON null goes through the setter, which calls e() on the stored list and returns.
            if (json.isNull("reminderList")) {
                obj.realmSet$reminderList(null);
            } else {
                // The list is cleared, then each array element is built by ReminderData's JSON
                // method with the same update flag and appended, so [a, b] ends as exactly two
                // links in that order.
                obj.realmGet$reminderList().clear();
                JSONArray array = json.getJSONArray("reminderList");
                for (int i = 0; i < array.length(); i++) {
                    ReminderData item = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$reminderList().add(item);
                }
            }
        }
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                obj.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Reminder createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean jsonHasPrimaryKey = false;
        final Reminder obj = new Reminder();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token must be consumed with skipValue before moving on; an explicit
                // null id still counts as present and sets jsonHasPrimaryKey.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$id(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$type(null);
                }
            } else if (name.equals("isDelete")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$isDelete((boolean) reader.nextBoolean());
                } else {
                    // The null is skipped before throwing; the same holds for date and isSynced.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDelete' to null.");
                }
            } else if (name.equals("date")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$date((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'date' to null.");
                }
            } else if (name.equals("reminderList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$reminderList(null);
                } else {
                    // A new empty list replaces any current one, and the elements are read between
                    // beginArray and endArray, each parsed by ReminderData's stream method from
                    // the same reader.
                    obj.realmSet$reminderList(new RealmList<ReminderData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ReminderData item = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$reminderList().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$isSynced((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                }
            } else {
                // Unknown keys are skipped so the reader stays positioned at the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.a(obj, new ImportFlag[] {});
    }

    /**
     * Sets the context to the given row and the Reminder column info, constructs the proxy under
     * that context, then calls objectContext.a(); unlike the lookups in
     * createOrUpdateUsingJsonObject and copyOrUpdate there is no finally here.
     */
    private static com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(Reminder.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns the object itself when it is already a proxy of a realm with the same path.
     * Otherwise it checks the cache, then with update true looks for a row with the same id. A
     * match gets a proxy that is cached and passed to update; no match, or update false, goes to
     * copy. Example: update true and id "r1" absent, so canUpdate becomes false and copy runs,
     * still receiving update=true for nested ReminderData.
     */
    public static Reminder copyOrUpdate(Realm realm, ReminderColumnInfo columnInfo, Reminder object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().c() != null) {
                BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().c();
                // The two realms' a fields must match, otherwise IllegalArgumentException is
                // thrown before any path comparison.
                if (realm$realm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.h.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Reminder) cachedRealmObject;
        }

        Reminder realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(Reminder.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.a(pkColumnIndex, object.realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy();
                    // Cached before update runs so nested references back to this object resolve
                    // to this proxy instead of another lookup.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Returns the cached copy if this object was already copied in this run. Otherwise the scalar
     * fields go into an OsObjectBuilder, the row is created and wrapped by newProxyInstance, and
     * only then is reminderList filled.
     */
    public static Reminder copy(Realm realm, ReminderColumnInfo columnInfo, Reminder newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Reminder) cachedRealmObject;
        }

        // the proxy object is created by Realm from the row built here
        Table table = realm.a(Reminder.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.idIndex, newObject.realmGet$id());
        builder.a(columnInfo.typeIndex, newObject.realmGet$type());
        builder.a(columnInfo.isDeleteIndex, newObject.realmGet$isDelete());
        builder.a(columnInfo.dateIndex, newObject.realmGet$date());
        builder.a(columnInfo.isSyncedIndex, newObject.realmGet$isSynced());

        // Create the underlying object and cache it before setting any object/objectlist references
        com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy realmObject = newProxyInstance(realm, builder.a());
        // Caching before the list is filled lets a ReminderData that leads back to this Reminder
        // find it in the cache instead of copying it again without end.
        cache.put(newObject, realmObject);

        RealmList<ReminderData> reminderListList = newObject.realmGet$reminderList();
        if (reminderListList != null) {
            RealmList<ReminderData> reminderListRealmList = realmObject.realmGet$reminderList();
            // The new row's list is cleared, then each element is taken from the cache if present
            // or passed to ReminderData.copyOrUpdate with the same update flag and cache, keeping
            // the source order.
            reminderListRealmList.clear();
            for (int i = 0; i < reminderListList.size(); i++) {
                ReminderData reminderListItem = reminderListList.get(i);
                ReminderData cachereminderList = (ReminderData) cache.get(reminderListItem);
                if (cachereminderList != null) {
                    reminderListRealmList.add(cachereminderList);
                } else {
                    reminderListRealmList.add(com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.ReminderDataColumnInfo) realm.k().a(ReminderData.class), reminderListItem, update, cache, flags));
                }
            }
        }

        return realmObject;
    }

    /**
     * Writes one object through native table calls and returns its row index. An object that is
     * already a proxy of a realm with the same path returns its own row index and nothing is
     * written.
     */
    public static long insert(Realm realm, Reminder object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(Reminder.class);
        long tableNativePtr = table.getNativePtr();
        ReminderColumnInfo columnInfo = (ReminderColumnInfo) realm.k().a(Reminder.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        // A null id skips the search, so createRowWithPrimaryKey is asked for a row with a null
        // key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // When a row with this id is already found, Table.a is called with the key and no new
            // row is created.
            Table.a((Object) primaryKeyValue);
        }
        // Cached before the list so nested references to this object resolve to this row index.
        cache.put(object, rowIndex);
        String realmGet$type = object.realmGet$type();
        // A null type is not written at all here, unlike insertOrUpdate, which writes an explicit
        // null.
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, object.realmGet$isDelete(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, object.realmGet$date(), false);

        RealmList<ReminderData> reminderListList = object.realmGet$reminderList();
        if (reminderListList != null) {
            // Elements are added with b() in list order without e() first, each row index taken
            // from the cache or from ReminderData.insert sharing the same cache.
            OsList reminderListOsList = new OsList(table.i(rowIndex), columnInfo.reminderListIndex);
            for (ReminderData reminderListItem : reminderListList) {
                Long cacheItemIndexreminderList = cache.get(reminderListItem);
                if (cacheItemIndexreminderList == null) {
                    cacheItemIndexreminderList = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insert(realm, reminderListItem, cache);
                }
                reminderListOsList.b(cacheItemIndexreminderList);
            }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        return rowIndex;
    }

    /**
     * Runs the same steps as single-object insert for each element, but resolves the table, native
     * pointer and column info once. Objects already in the cache are skipped, so a duplicate in
     * the iterator is written once; same-realm proxies are only recorded with their existing row
     * index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(Reminder.class);
        long tableNativePtr = table.getNativePtr();
        ReminderColumnInfo columnInfo = (ReminderColumnInfo) realm.k().a(Reminder.class);
        long pkColumnIndex = columnInfo.idIndex;
        Reminder object = null;
        while (objects.hasNext()) {
            object = (Reminder) objects.next();
            // The cache holds both objects written earlier in this call and those reached through
            // other objects' lists.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.a((Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$type = ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface) object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface) object).realmGet$isDelete(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface) object).realmGet$date(), false);

                RealmList<ReminderData> reminderListList = ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface) object).realmGet$reminderList();
                if (reminderListList != null) {
                    OsList reminderListOsList = new OsList(table.i(rowIndex), columnInfo.reminderListIndex);
                    for (ReminderData reminderListItem : reminderListList) {
                        Long cacheItemIndexreminderList = cache.get(reminderListItem);
                        if (cacheItemIndexreminderList == null) {
                            cacheItemIndexreminderList = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insert(realm, reminderListItem, cache);
                        }
                        reminderListOsList.b(cacheItemIndexreminderList);
                    }
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface) object).realmGet$isSynced(), false);
            }
        }
    }

    /**
     * Like insert, but a row found by id is reused and overwritten: a null type becomes an
     * explicit null and the stored list is rewritten. With 2 stored links and a 2-element list,
     * each position is set in place; with a 3-element list, e() is called and then b() three
     * times. A null list reaches only e(), so nothing is re-added.
     */
    public static long insertOrUpdate(Realm realm, Reminder object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(Reminder.class);
        long tableNativePtr = table.getNativePtr();
        ReminderColumnInfo columnInfo = (ReminderColumnInfo) realm.k().a(Reminder.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No Table.a call here: an existing row with the same id is simply reused.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, object.realmGet$isDelete(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, object.realmGet$date(), false);

        // The OsList is opened even when the object's list is null, because the else branch still
        // calls e() on it.
        OsList reminderListOsList = new OsList(table.i(rowIndex), columnInfo.reminderListIndex);
        RealmList<ReminderData> reminderListList = object.realmGet$reminderList();
        if (reminderListList != null && reminderListList.size() == reminderListOsList.f()) {
            // Lists of equal length: set each element in place.
            int objects = reminderListList.size();
            for (int i = 0; i < objects; i++) {
                ReminderData reminderListItem = reminderListList.get(i);
                Long cacheItemIndexreminderList = cache.get(reminderListItem);
                if (cacheItemIndexreminderList == null) {
                    cacheItemIndexreminderList = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, reminderListItem, cache);
                }
                reminderListOsList.d(i, cacheItemIndexreminderList);
            }
        } else {
            reminderListOsList.e();
            if (reminderListList != null) {
                for (ReminderData reminderListItem : reminderListList) {
                    Long cacheItemIndexreminderList = cache.get(reminderListItem);
                    if (cacheItemIndexreminderList == null) {
                        cacheItemIndexreminderList = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, reminderListItem, cache);
                    }
                    reminderListOsList.b(cacheItemIndexreminderList);
                }
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: per element it repeats the single-object steps, skipping
     * objects already in the cache and only recording the row index of proxies from a realm with
     * the same path.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(Reminder.class);
        long tableNativePtr = table.getNativePtr();
        ReminderColumnInfo columnInfo = (ReminderColumnInfo) realm.k().a(Reminder.class);
        long pkColumnIndex = columnInfo.idIndex;
        Reminder object = null;
        while (objects.hasNext()) {
            object = (Reminder) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().c() != null && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$type = ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface)object).realmGet$type();
                if (realmGet$type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeleteIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface)object).realmGet$isDelete(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dateIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface)object).realmGet$date(), false);

                OsList reminderListOsList = new OsList(table.i(rowIndex), columnInfo.reminderListIndex);
                RealmList<ReminderData> reminderListList = ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface) object).realmGet$reminderList();
                // Same equal-length rule as the single-object form: positions are set in place
                // only when the sizes match, otherwise e() is called and the elements are added
                // with b() in order.
                if (reminderListList != null && reminderListList.size() == reminderListOsList.f()) {
                    // Lists of equal length: set each element in place.
                    int objectCount = reminderListList.size();
                    for (int i = 0; i < objectCount; i++) {
                        ReminderData reminderListItem = reminderListList.get(i);
                        Long cacheItemIndexreminderList = cache.get(reminderListItem);
                        if (cacheItemIndexreminderList == null) {
                            cacheItemIndexreminderList = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, reminderListItem, cache);
                        }
                        reminderListOsList.d(i, cacheItemIndexreminderList);
                    }
                } else {
                    reminderListOsList.e();
                    if (reminderListList != null) {
                        for (ReminderData reminderListItem : reminderListList) {
                            Long cacheItemIndexreminderList = cache.get(reminderListItem);
                            if (cacheItemIndexreminderList == null) {
                                cacheItemIndexreminderList = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.insertOrUpdate(realm, reminderListItem, cache);
                            }
                            reminderListOsList.b(cacheItemIndexreminderList);
                        }
                    }
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_ReminderRealmProxyInterface) object).realmGet$isSynced(), false);
            }
        }
    }

    /**
     * Builds an unmanaged Reminder from a managed one, copying links down to maxDepth. The cache
     * maps each source to its copy and the shallowest depth at which it was filled, so shared and
     * circular references reuse one copy. It returns null past maxDepth or for a null source.
     */
    public static Reminder createDetachedCopy(Reminder realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Reminder unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object; refill it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Reminder) cachedObject.object;
            }
            unmanagedObject = (Reminder) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new Reminder();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$isDelete(realmObject.realmGet$isDelete());
        unmanagedObject.realmSet$date(realmObject.realmGet$date());

        // At the depth limit the list is set to null rather than to an empty list.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$reminderList(null);
        } else {
            RealmList<ReminderData> managedreminderListList = realmObject.realmGet$reminderList();
            RealmList<ReminderData> unmanagedreminderListList = new RealmList<ReminderData>();
            // The empty list is attached before its elements are copied, and each element is
            // detached at currentDepth + 1 with the same cache.
            unmanagedObject.realmSet$reminderList(unmanagedreminderListList);
            int nextDepth = currentDepth + 1;
            int size = managedreminderListList.size();
            for (int i = 0; i < size; i++) {
                ReminderData item = com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.createDetachedCopy(managedreminderListList.get(i), nextDepth, maxDepth, cache);
                unmanagedreminderListList.add(item);
            }
        }

        unmanagedObject.realmSet$isSynced(realmObject.realmGet$isSynced());
        return unmanagedObject;
    }

    /**
     * Rewrites every column of the existing row behind realmObject from newObject through one
     * OsObjectBuilder, and returns realmObject itself. List elements come from the cache or from
     * ReminderData.copyOrUpdate with update forced to true.
     */
    static Reminder update(Realm realm, ReminderColumnInfo columnInfo, Reminder realmObject, Reminder newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a(Reminder.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.idIndex, newObject.realmGet$id());
        builder.a(columnInfo.typeIndex, newObject.realmGet$type());
        builder.a(columnInfo.isDeleteIndex, newObject.realmGet$isDelete());
        builder.a(columnInfo.dateIndex, newObject.realmGet$date());

        // Add all object references
        RealmList<ReminderData> reminderListList = newObject.realmGet$reminderList();
        if (reminderListList != null) {
            RealmList<ReminderData> reminderListRealmList = new RealmList<ReminderData>();
            for (int i = 0; i < reminderListList.size(); i++) {
                ReminderData reminderListItem = reminderListList.get(i);
                ReminderData cachereminderList = (ReminderData) cache.get(reminderListItem);
                if (cachereminderList != null) {
                    reminderListRealmList.add(cachereminderList);
                } else {
                    reminderListRealmList.add(com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_ReminderDataRealmProxy.ReminderDataColumnInfo) realm.k().a(ReminderData.class), reminderListItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.reminderListIndex, reminderListRealmList);
        } else {
            // A null list on the source is written as an empty list, so it never leaves the old
            // links in place.
            builder.c(columnInfo.reminderListIndex, new RealmList<ReminderData>());
        }

        builder.a(columnInfo.isSyncedIndex, newObject.realmGet$isSynced());

        // builder.b() is the last call, after every field, including the list, has been added to
        // the builder.
        builder.b();

        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Reminder = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDelete:");
        stringBuilder.append(realmGet$isDelete());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reminderList:");
        stringBuilder.append("RealmList<ReminderData>[").append(realmGet$reminderList().size()).append("]");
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

        com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy aReminder = (com_elvodor_foresight_global_database_entities_user_ReminderRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aReminder.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aReminder.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().getIndex() != aReminder.proxyState.d().getIndex()) return false;

        return true;
    }
}
