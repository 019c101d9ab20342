/*
 * Maps the UserMedicalConditions model onto a Realm table with an emailAddress key, four nullable
 * double columns and a list of MedicalCondition links. A column-index holder resolves each column
 * once per schema, and the proxy's getters and setters read or write the current Row through those
 * indices. Static helpers create or update rows from a JSONObject or a streaming JsonReader, copy
 * unmanaged objects in (copyOrUpdate, copy, update), write rows directly through native Table
 * calls (insert, insertOrUpdate), and build detached copies down to a chosen depth. Every path
 * that touches linked MedicalCondition objects passes one shared identity cache so each object in
 * a graph is handled once. The thread-local BaseRealm.h context must be filled before a proxy is
 * constructed, because realm$injectObjectContext reads it.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.MedicalCondition;
import com.elvodor.foresight.global.database.entities.user.UserMedicalConditions;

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

public class com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy extends UserMedicalConditions
        implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxyInterface {

    /**
     * Holds the column index of each UserMedicalConditions field for one schema, so accessors
     * never look columns up by name. Instances are obtained by casting context.c() or
     * realm.k().a(...), so those calls must return this type for this class.
     */
    static final class UserMedicalConditionsColumnInfo extends ColumnInfo {

        /**
         * Each index is the value returned by addColumnDetails for its field. Getters, setters and
         * the static helpers all pass these values to Row, Table and OsObjectBuilder calls.
         */
        long emailAddressIndex;
        long diastolicIndex;
        long systolicIndex;
        long hdlIndex;
        long totalCholestrolIndex;
        long conditionsIndex;
        /**
         * Passed to every OsObjectBuilder constructed in copy and update, alongside the table.
         */
        long schemaInfoKey;

        /**
         * Resolves all six columns against the "UserMedicalConditions" entry of the given schema.
         * The names here must match those declared in createExpectedObjectSchemaInfo.
         */
        UserMedicalConditionsColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 matches the number of addColumnDetails calls below: five scalar columns plus
            // the conditions list.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("UserMedicalConditions");
            this.emailAddressIndex = addColumnDetails("emailAddress", "emailAddress", objectSchemaInfo);
            this.diastolicIndex = addColumnDetails("diastolic", "diastolic", objectSchemaInfo);
            this.systolicIndex = addColumnDetails("systolic", "systolic", objectSchemaInfo);
            this.hdlIndex = addColumnDetails("hdl", "hdl", objectSchemaInfo);
            this.totalCholestrolIndex = addColumnDetails("totalCholestrol", "totalCholestrol", objectSchemaInfo);
            this.conditionsIndex = addColumnDetails("conditions", "conditions", objectSchemaInfo);
            // Read after the columns are registered, from the same object schema they came from.
            this.schemaInfoKey = objectSchemaInfo.a();
        }

        /**
         * Copies every index and the schema key from one holder to another of the same class. Both
         * arguments are cast unchecked, so passing a different ColumnInfo subclass throws
         * ClassCastException.
         */
        @SuppressWarnings("ArrayToString")
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UserMedicalConditionsColumnInfo src = (UserMedicalConditionsColumnInfo) rawSrc;
            final UserMedicalConditionsColumnInfo dst = (UserMedicalConditionsColumnInfo) rawDst;
            dst.emailAddressIndex = src.emailAddressIndex;
            dst.diastolicIndex = src.diastolicIndex;
            dst.systolicIndex = src.systolicIndex;
            dst.hdlIndex = src.hdlIndex;
            dst.totalCholestrolIndex = src.totalCholestrolIndex;
            dst.conditionsIndex = src.conditionsIndex;
            dst.schemaInfoKey = src.schemaInfoKey;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until realm$injectObjectContext runs; every accessor dereferences it, so no accessor
     * works before injection.
     */
    private UserMedicalConditionsColumnInfo columnInfo;
    /**
     * Set once by realm$injectObjectContext and then returned by realmGet$proxyState; hashCode and
     * every accessor depend on it.
     */
    private ProxyState<UserMedicalConditions> proxyState;
    /**
     * Lazily created view of the conditions link list, kept so repeated realmGet$conditions calls
     * return the same RealmList instance.
     */
    private RealmList<MedicalCondition> conditionsRealmList;

    com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy() {
        proxyState.i();
    }

    /**
     * Fills columnInfo and proxyState from the thread-local BaseRealm.h context. That context is
     * set by newProxyInstance and the update branches of the JSON and copyOrUpdate helpers just
     * before they construct a proxy, and cleared afterwards.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early when state already exists, so a second call cannot overwrite the row the
        // proxy is bound to.
        if (this.proxyState != null) {
            return;
        }

        // Values read here are only meaningful while the caller still holds the context it set;
        // after objectContext.a() runs in their finally blocks, the context is no longer read.
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        this.columnInfo = (UserMedicalConditionsColumnInfo) context.c();
        this.proxyState = new ProxyState<UserMedicalConditions>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * Reads the key column as a String straight from the bound row; proxyState.c().b() runs first
     * on every read and write in this class.
     */
    public String realmGet$emailAddress() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.emailAddressIndex);
    }

    /**
     * The key cannot be changed through the proxy. When proxyState.f() is true the call is
     * silently ignored; otherwise it always ends in a RealmException after proxyState.c().b()
     * runs, whatever the value.
     */
    public void realmSet$emailAddress(String value) {
        if (proxyState.f()) {
            // Primary Key
            return;
        }

        proxyState.c().b();
        throw new RealmException("Primary key field 'emailAddress' cannot be changed after object was created.");
    }

    /**
     * Returns null when the column holds null and the stored double boxed otherwise, so an unset
     * value and 0.0 stay distinct.
     */
    public Double realmGet$diastolic() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.diastolicIndex)) {
            return null;
        }
        return (double) proxyState.d().getDouble(columnInfo.diastolicIndex);
    }

    /**
     * Has two write paths. When proxyState.f() is true, it writes through the row's Table with the
     * row index and a trailing true, and does nothing at all if proxyState.a() is false. Otherwise
     * it writes through the Row itself.
     */
    public void realmSet$diastolic(Double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // A null Double is written as a null cell rather than unboxed, which would throw
            // NullPointerException.
            if (value == null) {
                row.getTable().a(columnInfo.diastolicIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.diastolicIndex, row.getIndex(), value.doubleValue(), true);
            }
            return;
        }

        // The direct path runs proxyState.c().b() before writing, as the getters do.
        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.diastolicIndex);
        } else {
            proxyState.d().setDouble(columnInfo.diastolicIndex, value);
        }
    }

    /**
     * Same null-or-double read as realmGet$diastolic, against the systolic column.
     */
    public Double realmGet$systolic() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.systolicIndex)) {
            return null;
        }
        return (double) proxyState.d().getDouble(columnInfo.systolicIndex);
    }

    /**
     * Same two-path write as realmSet$diastolic, against the systolic column; null clears the
     * cell.
     */
    public void realmSet$systolic(Double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.systolicIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.systolicIndex, row.getIndex(), value.doubleValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.systolicIndex);
        } else {
            proxyState.d().setDouble(columnInfo.systolicIndex, value);
        }
    }

    /**
     * Same null-or-double read as realmGet$diastolic, against the hdl column.
     */
    public Double realmGet$hdl() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.hdlIndex)) {
            return null;
        }
        return (double) proxyState.d().getDouble(columnInfo.hdlIndex);
    }

    /**
     * Same two-path write as realmSet$diastolic, against the hdl column; null clears the cell.
     */
    public void realmSet$hdl(Double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.hdlIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.hdlIndex, row.getIndex(), value.doubleValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.hdlIndex);
        } else {
            proxyState.d().setDouble(columnInfo.hdlIndex, value);
        }
    }

    /**
     * Same null-or-double read as realmGet$diastolic, against the totalCholestrol column.
     */
    public Double realmGet$totalCholestrol() {
        proxyState.c().b();
        if (proxyState.d().isNull(columnInfo.totalCholestrolIndex)) {
            return null;
        }
        return (double) proxyState.d().getDouble(columnInfo.totalCholestrolIndex);
    }

    /**
     * Same two-path write as realmSet$diastolic, against the totalCholestrol column; null clears
     * the cell.
     */
    public void realmSet$totalCholestrol(Double value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.totalCholestrolIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.totalCholestrolIndex, row.getIndex(), value.doubleValue(), true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.totalCholestrolIndex);
        } else {
            proxyState.d().setDouble(columnInfo.totalCholestrolIndex, value);
        }
    }

    /**
     * Returns a RealmList over the row's link list; changes made through it change the stored
     * links rather than a detached copy.
     */
    public RealmList<MedicalCondition> realmGet$conditions() {
        proxyState.c().b();
        // use the cached value if available
        if (conditionsRealmList != null) {
            // Because the list is cached in a field, a caller that clears or adds through one
            // returned list sees the same changes in any later call.
            return conditionsRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.conditionsIndex);
            conditionsRealmList = new RealmList<MedicalCondition>(MedicalCondition.class, osList, proxyState.c());
            return conditionsRealmList;
        }
    }

    /**
     * Replaces the stored links with the elements of value, in order. A null value leaves the link
     * list emptied.
     */
    public void realmSet$conditions(RealmList<MedicalCondition> value) {
        if (proxyState.f()) {
            // In the proxyState.f() branch the call is dropped when proxyState.a() is false or
            // when "conditions" is among the names returned by proxyState.b().
            if (!proxyState.a() || proxyState.b().contains("conditions")) {
                return;
            }
            // When value is non-null and value.b() is false, the list is rebuilt: nulls and
            // objects already managed are kept as they are, and every other item is replaced by
            // the result of realm.a(item) on the owning Realm.
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<MedicalCondition> original = value;
                value = new RealmList<MedicalCondition>();
                for (MedicalCondition item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[0]));
                    }
                }
            }
        }

        // Both branches continue here, so the list written below may be the rebuilt one.
        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.conditionsIndex);
        // For lists of equal lengths we're able to just update the list.
        int objects = (value == null) ? 0 : value.size();
        // Example: with 3 stored links and a 3-element value, each position i is replaced through
        // osList.d(i, row). With 3 stored and 2 new, the list goes through osList.e() and then
        // both rows are added through osList.b.
        if (value != null && objects == osList.f()) {
            // proxyState.a(linkedObject) runs before the cast to RealmObjectProxy, so each element
            // is checked before its row index is read.
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            // Otherwise we first clear the link list and then add all the new values to it.
            osList.e();
            // A null value stops after osList.e(), so the links end up removed rather than left in
            // place.
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.a(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Declares the table layout the proxy expects: emailAddress as STRING with its first two flags
     * true, four DOUBLE columns with all flags false, and conditions as a LIST linked to the
     * "MedicalCondition" class.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 6 is the number of properties added below; renaming a column here without changing
        // UserMedicalConditionsColumnInfo breaks the index lookups.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("UserMedicalConditions", 6, 0);
        builder.a("emailAddress", RealmFieldType.STRING, true, true, false);
        builder.a("diastolic", RealmFieldType.DOUBLE, false, false, false);
        builder.a("systolic", RealmFieldType.DOUBLE, false, false, false);
        builder.a("hdl", RealmFieldType.DOUBLE, false, false, false);
        builder.a("totalCholestrol", RealmFieldType.DOUBLE, false, false, false);
        builder.a("conditions", RealmFieldType.LIST, "MedicalCondition");
        return builder.a();
    }

    /**
     * Returns the instance built once at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call resolves the columns against the given schema and returns a new holder.
     */
    public static UserMedicalConditionsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserMedicalConditionsColumnInfo(schemaInfo);
    }

    /**
     * The class name used in the schema lookups in UserMedicalConditionsColumnInfo and
     * createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "UserMedicalConditions";
    }

    /**
     * Builds or updates a managed UserMedicalConditions from a JSONObject. Keys absent from the
     * JSON leave the stored value untouched, while keys present with JSON null set the column to
     * null. Example: with update true, an existing row for "a@b", and
     * {"emailAddress":"a@b","hdl":null}, hdl becomes null and diastolic keeps its stored value.
     */
    @SuppressWarnings("cast")
    public static UserMedicalConditions createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // conditions is excluded from creation only when the JSON carries it, because it is then
        // filled element by element further down.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("conditions")) {
            excludeFields.add("conditions");
        }
        // Stays null unless update is true and a row with the JSON key already exists.
        com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy obj = null;
        if (update) {
            Table table = realm.a(UserMedicalConditions.class);
            UserMedicalConditionsColumnInfo columnInfo = (UserMedicalConditionsColumnInfo) realm.k().a(UserMedicalConditions.class);
            // Lookup is by the emailAddress column; a JSON null key is looked up with table.d
            // instead of table.a.
            long pkColumnIndex = columnInfo.emailAddressIndex;
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("emailAddress")) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, json.getString("emailAddress"));
            }
            // A found row is wrapped in a new proxy while the thread-local context points at it.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                // objectContext.a() runs in finally, so the context is reset even if the proxy
                // constructor throws.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(UserMedicalConditions.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched.
        if (obj == null) {
            // The key must be present, though it may be JSON null, in which case null is passed as
            // the key value.
            if (!json.has("emailAddress")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'emailAddress'.");
            }
            // The returned object is cast to this proxy class, since the setters below are called
            // on it.
            obj = (com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy) realm.a(UserMedicalConditions.class, json.isNull("emailAddress") ? null : json.getString("emailAddress"), true, excludeFields);
        }

        // Each scalar follows the same rule: skip if the key is absent, set null if it is JSON
        // null, and otherwise read it with getDouble.
        if (json.has("diastolic")) {
            if (json.isNull("diastolic")) {
                obj.realmSet$diastolic(null);
            } else {
                obj.realmSet$diastolic((double) json.getDouble("diastolic"));
            }
        }
        if (json.has("systolic")) {
            if (json.isNull("systolic")) {
                obj.realmSet$systolic(null);
            } else {
                obj.realmSet$systolic((double) json.getDouble("systolic"));
            }
        }
        if (json.has("hdl")) {
            if (json.isNull("hdl")) {
                obj.realmSet$hdl(null);
            } else {
                obj.realmSet$hdl((double) json.getDouble("hdl"));
            }
        }
        if (json.has("totalCholestrol")) {
            if (json.isNull("totalCholestrol")) {
                obj.realmSet$totalCholestrol(null);
            } else {
                obj.realmSet$totalCholestrol((double) json.getDouble("totalCholestrol"));
            }
        }
        // A JSON null list goes through realmSet$conditions(null), which removes all links.
        if (json.has("conditions")) {
            if (json.isNull("conditions")) {
                obj.realmSet$conditions(null);
            } else {
                // Existing links are cleared before the array is read, so the result holds exactly
                // the JSON elements in array order.
                obj.realmGet$conditions().clear();
                JSONArray array = json.getJSONArray("conditions");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is created or updated through the MedicalCondition proxy with
                    // the same update flag as this call.
                    MedicalCondition item = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$conditions().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new, unmanaged UserMedicalConditions, then
     * passes it to realm.a and returns that result. Unknown names are skipped, so extra fields in
     * the input do not fail the read.
     */
    @SuppressWarnings("cast")
    public static UserMedicalConditions createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Filled through its own setters; no row exists until realm.a runs at the end.
        UserMedicalConditions obj = new UserMedicalConditions();
        // Tracks presence of the key, not its value: an explicit JSON null still counts as found.
        boolean emailAddressFound = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Null tokens are consumed with skipValue before the field is set to null; otherwise
            // the reader would stay on the null token and the next nextName would fail.
            if (name.equals("emailAddress")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$emailAddress((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$emailAddress(null);
                }
                emailAddressFound = true;
            } else if (name.equals("diastolic")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$diastolic((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    obj.realmSet$diastolic(null);
                }
            } else if (name.equals("systolic")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$systolic((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    obj.realmSet$systolic(null);
                }
            } else if (name.equals("hdl")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$hdl((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    obj.realmSet$hdl(null);
                }
            } else if (name.equals("totalCholestrol")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$totalCholestrol((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    obj.realmSet$totalCholestrol(null);
                }
            } else if (name.equals("conditions")) {
                // A JSON null list sets conditions to null; any other value must be an array of
                // objects.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$conditions(null);
                } else {
                    // A fresh list is set first, so realmGet$conditions below adds to that list.
                    obj.realmSet$conditions(new RealmList<MedicalCondition>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element is read by the MedicalCondition stream reader, which
                        // consumes exactly one object from the same reader.
                        MedicalCondition item = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$conditions().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Values of unknown names are consumed whole, including nested objects or arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so a missing key fails with the
        // reader already past the object.
        if (!emailAddressFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'emailAddress'.");
        }
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Returns a managed object for the given input. An input already managed by a Realm at the
     * same path is returned as is. With update true and a row for its key, the existing row is
     * updated; otherwise a new row is created through copy.
     */
    public static UserMedicalConditions copyOrUpdate(Realm realm, UserMedicalConditionsColumnInfo columnInfo, UserMedicalConditions object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only proxies can already belong to a Realm; plain model objects always fall through to
        // the copy or update below.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().c() != null) {
                BaseRealm realm$realm = realmObjectProxy.realmGet$proxyState().c();
                // When the a fields of the two Realm instances differ, the copy is refused with an
                // IllegalArgumentException.
                if (realm$realm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A managed object from a Realm with a different path is not returned here; it
                // goes on to be copied like an unmanaged one.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The cache maps source objects to the managed objects already made for them in this
        // operation, so shared or cyclic references resolve to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UserMedicalConditions) cachedRealmObject;
        }

        UserMedicalConditions realmObject = null;
        // canUpdate starts as the caller's flag and is dropped to false when no row has the key.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(UserMedicalConditions.class);
            long pkColumnIndex = columnInfo.emailAddressIndex;
            long rowIndex = Table.NO_MATCH;
            String value = object.realmGet$emailAddress();
            if (value == null) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value);
            }
            // Example: update true and no row with key "a@b" makes this call copy, but still
            // passes update true down to the linked MedicalCondition objects.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                // The proxy for the existing row is built under the thread-local context and reset
                // in finally.
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy();
                    // Cached before update runs, so linked objects that point back at this source
                    // find the existing proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // update overwrites the found row from the source; copy creates a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding the source's key and scalars, then fills its conditions list. A
     * source already in the cache returns its mapped object without creating a row.
     */
    public static UserMedicalConditions copy(Realm realm, UserMedicalConditionsColumnInfo columnInfo, UserMedicalConditions newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserMedicalConditions) cachedRealmObject;
        }

        Table table = realm.a(UserMedicalConditions.class);
        // The builder collects values per column index, and builder.a() then yields the Row that
        // newProxyInstance binds to.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.schemaInfoKey, flags);
        builder.a(columnInfo.emailAddressIndex, newObject.realmGet$emailAddress());
        builder.a(columnInfo.diastolicIndex, newObject.realmGet$diastolic());
        builder.a(columnInfo.systolicIndex, newObject.realmGet$systolic());
        builder.a(columnInfo.hdlIndex, newObject.realmGet$hdl());
        builder.a(columnInfo.totalCholestrolIndex, newObject.realmGet$totalCholestrol());

        // The key is supplied to the builder with the other values, so the row gets it at the same
        // time as the scalars.
        com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy realmObject = newProxyInstance(realm, builder.a());
        // Cached before the links are copied, so a MedicalCondition graph that leads back to
        // newObject reuses this proxy rather than creating a second row.
        cache.put(newObject, realmObject);

        // A null source list leaves the new row's list untouched; a non-null one is cleared and
        // rebuilt in order.
        RealmList<MedicalCondition> conditionsList = newObject.realmGet$conditions();
        if (conditionsList != null) {
            RealmList<MedicalCondition> conditionsRealmList = realmObject.realmGet$conditions();
            conditionsRealmList.clear();
            for (int i = 0; i < conditionsList.size(); i++) {
                MedicalCondition conditionsItem = conditionsList.get(i);
                // Cached MedicalCondition objects are reused; others go through MedicalCondition's
                // copyOrUpdate with this call's update flag and shared cache.
                MedicalCondition cacheconditions = (MedicalCondition) cache.get(conditionsItem);
                if (cacheconditions != null) {
                    conditionsRealmList.add(cacheconditions);
                } else {
                    conditionsRealmList.add(com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.MedicalConditionColumnInfo) realm.k().a(MedicalCondition.class), conditionsItem, update, cache, flags));
                }
            }
        }

        return realmObject;
    }

    /**
     * Writes one object straight into the table through native calls and returns its row index,
     * without building a proxy. An object already managed by a Realm at the same path returns its
     * current row index and writes nothing.
     */
    public static long insert(Realm realm, UserMedicalConditions object, Map<RealmModel,Long> cache) {
        // The path check makes objects from another Realm file get inserted as new data, not
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(UserMedicalConditions.class);
        long tableNativePtr = table.getNativePtr();
        UserMedicalConditionsColumnInfo columnInfo = (UserMedicalConditionsColumnInfo) realm.k().a(UserMedicalConditions.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        String primaryKeyValue = object.realmGet$emailAddress();
        long rowIndex = Table.NO_MATCH;
        // A null key is looked up with nativeFindFirstNull, since a string search takes a non-null
        // value.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A missing key creates a row carrying it; a found key is passed to Table.a and is not
        // updated here, unlike insertOrUpdate.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.a((Object) primaryKeyValue);
        }
        // Recorded before the links are written, so MedicalCondition inserts that reach this
        // object again see its row index.
        cache.put(object, rowIndex);
        Double realmGet$diastolic = object.realmGet$diastolic();
        // Null doubles are skipped rather than written, so the row keeps whatever the column held
        // before for that field.
        if (realmGet$diastolic != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.diastolicIndex, rowIndex, realmGet$diastolic, false);
        }
        Double realmGet$systolic = object.realmGet$systolic();
        if (realmGet$systolic != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.systolicIndex, rowIndex, realmGet$systolic, false);
        }
        Double realmGet$hdl = object.realmGet$hdl();
        if (realmGet$hdl != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.hdlIndex, rowIndex, realmGet$hdl, false);
        }
        Double realmGet$totalCholestrol = object.realmGet$totalCholestrol();
        if (realmGet$totalCholestrol != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.totalCholestrolIndex, rowIndex, realmGet$totalCholestrol, false);
        }

        // Links are only written when the source list is non-null; each element's row index comes
        // from the cache or a nested MedicalCondition insert.
        RealmList<MedicalCondition> conditionsList = object.realmGet$conditions();
        if (conditionsList != null) {
            // The OsList is opened on the row just found or created, at the conditions column.
            OsList conditionsOsList = new OsList(table.i(rowIndex), columnInfo.conditionsIndex);
            for (MedicalCondition conditionsItem : conditionsList) {
                Long cacheItemIndexconditions = cache.get(conditionsItem);
                if (cacheItemIndexconditions == null) {
                    cacheItemIndexconditions = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insert(realm, conditionsItem, cache);
                }
                conditionsOsList.b(cacheItemIndexconditions.longValue());
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insert: the table, its native pointer and the column indices are read once,
     * then each object is handled as in the single-object version.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(UserMedicalConditions.class);
        long tableNativePtr = table.getNativePtr();
        UserMedicalConditionsColumnInfo columnInfo = (UserMedicalConditionsColumnInfo) realm.k().a(UserMedicalConditions.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        UserMedicalConditions object = null;
        while (objects.hasNext()) {
            object = (UserMedicalConditions) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator, or
            // reached earlier through links, is written once.
            if(!cache.containsKey(object)) {
                // Same-path managed objects only record their existing row index and move on to
                // the next object.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = object.realmGet$emailAddress();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // As in the single insert, a found key goes to Table.a and is not overwritten.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.a((Object) primaryKeyValue);
                }
                // Cached before scalars and links for the same reason as in the single insert.
                cache.put(object, rowIndex);
                Double realmGet$diastolic = object.realmGet$diastolic();
                if (realmGet$diastolic != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.diastolicIndex, rowIndex, realmGet$diastolic, false);
                }
                Double realmGet$systolic = object.realmGet$systolic();
                if (realmGet$systolic != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.systolicIndex, rowIndex, realmGet$systolic, false);
                }
                Double realmGet$hdl = object.realmGet$hdl();
                if (realmGet$hdl != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.hdlIndex, rowIndex, realmGet$hdl, false);
                }
                Double realmGet$totalCholestrol = object.realmGet$totalCholestrol();
                if (realmGet$totalCholestrol != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.totalCholestrolIndex, rowIndex, realmGet$totalCholestrol, false);
                }

                // Links are handled as in the single insert, with nested MedicalCondition inserts
                // sharing this cache.
                RealmList<MedicalCondition> conditionsList = object.realmGet$conditions();
                if (conditionsList != null) {
                    OsList conditionsOsList = new OsList(table.i(rowIndex), columnInfo.conditionsIndex);
                    for (MedicalCondition conditionsItem : conditionsList) {
                        Long cacheItemIndexconditions = cache.get(conditionsItem);
                        if (cacheItemIndexconditions == null) {
                            cacheItemIndexconditions = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insert(realm, conditionsItem, cache);
                        }
                        conditionsOsList.b(cacheItemIndexconditions.longValue());
                    }
                }

            }
        }
    }

    /**
     * Writes one object into the table, reusing the row with the same key if one exists and
     * overwriting all of its columns. Unlike insert, null doubles are written as null and the link
     * list is replaced, so the row ends up matching the source.
     */
    public static long insertOrUpdate(Realm realm, UserMedicalConditions object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(UserMedicalConditions.class);
        long tableNativePtr = table.getNativePtr();
        UserMedicalConditionsColumnInfo columnInfo = (UserMedicalConditionsColumnInfo) realm.k().a(UserMedicalConditions.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        String primaryKeyValue = object.realmGet$emailAddress();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A found row is reused silently; only a missing key creates a new row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Cached before links are written so that cycles through MedicalCondition resolve to this
        // row index.
        cache.put(object, rowIndex);
        Double realmGet$diastolic = object.realmGet$diastolic();
        if (realmGet$diastolic != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.diastolicIndex, rowIndex, realmGet$diastolic, false);
        } else {
            // Writing null explicitly clears a value left by an earlier insert or update.
            Table.nativeSetNull(tableNativePtr, columnInfo.diastolicIndex, rowIndex, false);
        }
        Double realmGet$systolic = object.realmGet$systolic();
        if (realmGet$systolic != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.systolicIndex, rowIndex, realmGet$systolic, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.systolicIndex, rowIndex, false);
        }
        Double realmGet$hdl = object.realmGet$hdl();
        if (realmGet$hdl != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.hdlIndex, rowIndex, realmGet$hdl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hdlIndex, rowIndex, false);
        }
        Double realmGet$totalCholestrol = object.realmGet$totalCholestrol();
        if (realmGet$totalCholestrol != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.totalCholestrolIndex, rowIndex, realmGet$totalCholestrol, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalCholestrolIndex, rowIndex, false);
        }

        // The stored list is opened even when the source list is null, because in that case it is
        // still emptied below.
        OsList conditionsOsList = new OsList(table.i(rowIndex), columnInfo.conditionsIndex);
        RealmList<MedicalCondition> conditionsList = object.realmGet$conditions();
        // Example: 2 stored links and 2 source items overwrite positions 0 and 1 through d; 2
        // stored and 3 source, or a null source, take the other branch.
        if (conditionsList != null && conditionsList.size() == conditionsOsList.f()) {
            // Same length: overwrite each element in place
            int objects = conditionsList.size();
            for (int i = 0; i < objects; i++) {
                MedicalCondition conditionsItem = conditionsList.get(i);
                Long cacheItemIndexconditions = cache.get(conditionsItem);
                if (cacheItemIndexconditions == null) {
                    cacheItemIndexconditions = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                }
                conditionsOsList.d(i, cacheItemIndexconditions.longValue());
            }
        } else {
            // conditionsOsList.e() runs before the null check, so a null source list leaves the
            // row with no links.
            conditionsOsList.e();
            // Each item's row index comes from the cache or a nested MedicalCondition
            // insertOrUpdate that shares it.
            if (conditionsList != null) {
                for (MedicalCondition conditionsItem : conditionsList) {
                    Long cacheItemIndexconditions = cache.get(conditionsItem);
                    if (cacheItemIndexconditions == null) {
                        cacheItemIndexconditions = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                    }
                    conditionsOsList.b(cacheItemIndexconditions.longValue());
                }
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: table data and column indices are read once, objects already
     * in the cache are skipped, and the rest are written with the same overwrite-all rules as the
     * single version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(UserMedicalConditions.class);
        long tableNativePtr = table.getNativePtr();
        UserMedicalConditionsColumnInfo columnInfo = (UserMedicalConditionsColumnInfo) realm.k().a(UserMedicalConditions.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        UserMedicalConditions object = null;
        while (objects.hasNext()) {
            object = (UserMedicalConditions) objects.next();
            // The cache check makes repeated objects in the iterator cost one write.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = object.realmGet$emailAddress();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // As in the single insertOrUpdate, an existing row for the key is reused and
                // overwritten.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Double realmGet$diastolic = object.realmGet$diastolic();
                if (realmGet$diastolic != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.diastolicIndex, rowIndex, realmGet$diastolic, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.diastolicIndex, rowIndex, false);
                }
                Double realmGet$systolic = object.realmGet$systolic();
                if (realmGet$systolic != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.systolicIndex, rowIndex, realmGet$systolic, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.systolicIndex, rowIndex, false);
                }
                Double realmGet$hdl = object.realmGet$hdl();
                if (realmGet$hdl != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.hdlIndex, rowIndex, realmGet$hdl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hdlIndex, rowIndex, false);
                }
                Double realmGet$totalCholestrol = object.realmGet$totalCholestrol();
                if (realmGet$totalCholestrol != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.totalCholestrolIndex, rowIndex, realmGet$totalCholestrol, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.totalCholestrolIndex, rowIndex, false);
                }

                // A null source list still empties the stored links, as in the single version.
                OsList conditionsOsList = new OsList(table.i(rowIndex), columnInfo.conditionsIndex);
                RealmList<MedicalCondition> conditionsList = object.realmGet$conditions();
                if (conditionsList != null && conditionsList.size() == conditionsOsList.f()) {
                    // Same length: overwrite each element in place
                    int objectcount = conditionsList.size();
                    for (int i = 0; i < objectcount; i++) {
                        MedicalCondition conditionsItem = conditionsList.get(i);
                        Long cacheItemIndexconditions = cache.get(conditionsItem);
                        if (cacheItemIndexconditions == null) {
                            cacheItemIndexconditions = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                        }
                        conditionsOsList.d(i, cacheItemIndexconditions.longValue());
                    }
                } else {
                    // The list goes through e() first, so with a null source the row ends with no
                    // links.
                    conditionsOsList.e();
                    if (conditionsList != null) {
                        for (MedicalCondition conditionsItem : conditionsList) {
                            Long cacheItemIndexconditions = cache.get(conditionsItem);
                            if (cacheItemIndexconditions == null) {
                                cacheItemIndexconditions = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.insertOrUpdate(realm, conditionsItem, cache);
                            }
                            conditionsOsList.b(cacheItemIndexconditions.longValue());
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following conditions links down to maxDepth. A
     * null input, or a depth past maxDepth, yields null.
     */
    public static UserMedicalConditions createDetachedCopy(UserMedicalConditions realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: currentDepth 2 with maxDepth 1 returns null, which is how over-deep
        // MedicalCondition references end up as null entries.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its copy and a depth, so an object reached twice
        // yields one unmanaged instance.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserMedicalConditions unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UserMedicalConditions();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reaching a cached object at the same or a greater depth returns the existing copy
            // unchanged, since its links were already copied at least as deep.
            if (currentDepth >= cachedObject.a) {
                return (UserMedicalConditions) cachedObject.b;
            } else {
                unmanagedObject = (UserMedicalConditions) cachedObject.b;
                cachedObject.a = currentDepth; // Reset current depth if lower.
            }
        }
        // When a cached copy is reached at a shallower depth, this point is reached again and its
        // fields are refilled, so the copy gains links that the earlier, deeper visit cut off.
        unmanagedObject.realmSet$emailAddress(realmObject.realmGet$emailAddress());
        unmanagedObject.realmSet$diastolic(realmObject.realmGet$diastolic());
        unmanagedObject.realmSet$systolic(realmObject.realmGet$systolic());
        unmanagedObject.realmSet$hdl(realmObject.realmGet$hdl());
        unmanagedObject.realmSet$totalCholestrol(realmObject.realmGet$totalCholestrol());

        // Deep copy of conditions
        if (currentDepth == maxDepth) {
            // At exactly maxDepth the copy keeps its scalars, but its list is null rather than
            // empty.
            unmanagedObject.realmSet$conditions(null);
        } else {
            // Example: maxDepth 1 from depth 0 copies each linked MedicalCondition at depth 1, and
            // their own links stop there.
            RealmList<MedicalCondition> managedconditionsList = realmObject.realmGet$conditions();
            RealmList<MedicalCondition> unmanagedconditionsList = new RealmList<MedicalCondition>();
            unmanagedObject.realmSet$conditions(unmanagedconditionsList);
            // Each linked copy is made one level deeper with the same cache, so shared
            // MedicalCondition objects stay shared in the copy.
            int nextDepth = currentDepth + 1;
            int size = managedconditionsList.size();
            for (int i = 0; i < size; i++) {
                MedicalCondition item = com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.createDetachedCopy(managedconditionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedconditionsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Creates a proxy bound to the given row. The thread-local context is filled first, because
     * realm$injectObjectContext reads it.
     */
    private static com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // The false flag and empty list are passed as in the update branches of copyOrUpdate and
        // the JSON reader.
        objectContext.a(realm, row, realm.k().a(UserMedicalConditions.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy obj = new com_elvodor_foresight_global_database_entities_user_UserMedicalConditionsRealmProxy();
        // Run after the constructor; unlike the other call sites, it is not in a finally block.
        objectContext.a();
        return obj;
    }

    /**
     * Overwrites an existing managed row from newObject and returns the proxy passed in as
     * realmObject. Every scalar column, the key included, is written, so nulls in newObject clear
     * the stored values.
     */
    static UserMedicalConditions update(Realm realm, UserMedicalConditionsColumnInfo columnInfo, UserMedicalConditions realmObject, UserMedicalConditions newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.a(UserMedicalConditions.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.schemaInfoKey, flags);
        // The key sent to the builder equals the one the row was found by in copyOrUpdate, so the
        // row's identity does not change.
        builder.a(columnInfo.emailAddressIndex, newObject.realmGet$emailAddress());
        builder.a(columnInfo.diastolicIndex, newObject.realmGet$diastolic());
        builder.a(columnInfo.systolicIndex, newObject.realmGet$systolic());
        builder.a(columnInfo.hdlIndex, newObject.realmGet$hdl());
        builder.a(columnInfo.totalCholestrolIndex, newObject.realmGet$totalCholestrol());

        // The list is rebuilt from cached or copied MedicalCondition objects and handed to the
        // builder as a whole.
        RealmList<MedicalCondition> conditionsList = newObject.realmGet$conditions();
        if (conditionsList != null) {
            RealmList<MedicalCondition> conditionsRealmList = new RealmList<MedicalCondition>();
            for (int i = 0; i < conditionsList.size(); i++) {
                MedicalCondition conditionsItem = conditionsList.get(i);
                MedicalCondition cacheconditions = (MedicalCondition) cache.get(conditionsItem);
                if (cacheconditions != null) {
                    conditionsRealmList.add(cacheconditions);
                } else {
                    // Linked objects are always copied or updated with update true here, whatever
                    // flag the caller started with.
                    conditionsRealmList.add(com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_MedicalConditionRealmProxy.MedicalConditionColumnInfo) realm.k().a(MedicalCondition.class), conditionsItem, true, cache, flags));
                }
            }
            // The builder receives the rebuilt list, which takes the place of the stored links.
            builder.c(columnInfo.conditionsIndex, conditionsRealmList);
        } else {
            // A null source list is written as an empty list, so the row loses all its links.
            builder.c(columnInfo.conditionsIndex, new RealmList<MedicalCondition>());
        }

        // Values given to the builder before this call are not written to the row until
        // builder.b() runs.
        builder.b();
        return realmObject;
    }

    /**
     * Returns the state set by realm$injectObjectContext; it is null before injection.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Describes a valid object by its field values and the size of its link list. Example:
     * "UserMedicalConditions =
     * proxy[{emailAddress:a@b},{diastolic:80.0},{systolic:null},{hdl:null},{totalCholestrol:null},{conditions:RealmList<MedicalCondition>[2]}]".
     */
    @Override
    public String toString() {
        // Checked first, since reading fields of an object that is no longer valid would fail.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }

        // Each getter is called twice, once for the null test and once for the value, and every
        // call runs proxyState.c().b() again.
        return "UserMedicalConditions = proxy[" +
                "{emailAddress:" + (realmGet$emailAddress() != null ? realmGet$emailAddress() : "null") + "}" +
                "," +
                "{diastolic:" + (realmGet$diastolic() != null ? realmGet$diastolic() : "null") + "}" +
                "," +
                "{systolic:" + (realmGet$systolic() != null ? realmGet$systolic() : "null") + "}" +
                "," +
                "{hdl:" + (realmGet$hdl() != null ? realmGet$hdl() : "null") + "}" +
                "," +
                "{totalCholestrol:" + (realmGet$totalCholestrol() != null ? realmGet$totalCholestrol() : "null") + "}" +
                "," +
                "{conditions:" + "RealmList<MedicalCondition>[" + realmGet$conditions().size() + "]" + "}" +
                "]";
    }

    /**
     * Derives the hash from the owning Realm's path, the value of getTable().d() and the row
     * index. Two proxies on the same row of the same file therefore hash equally, whatever their
     * field values.
     */
    @Override
    public int hashCode() {
        // proxyState is dereferenced without a check, so calling this on a proxy before injection
        // throws NullPointerException.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        // Standard 17/31 mixing: each step multiplies the running result by 31 and adds the next
        // part, with 0 used for a null string.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by xor of its halves. Example: index 5 gives 5, and
        // index 4294967297 (2^32+1) gives 1 xor 4294967297 = 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
