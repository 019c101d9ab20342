/*
 * Maps the four EKGCategoryData link lists of EKGCategories onto rows of a Realm table: the
 * symptoms, activities, diet and other fields each become one LIST column. A proxy instance takes
 * its realm, row and column indexes from the thread-local BaseRealm.objectContext, reads lists
 * through cached RealmList wrappers and writes them by replacing the row's list contents. The
 * static methods move objects into and out of the Realm in several ways: parsing JSON, deep
 * copying, inserting raw rows, and making detached unmanaged copies. Each walk carries an identity
 * cache, so an object that is reached twice is stored or copied only once. Element objects are
 * handed to the EKGCategoryData proxy's matching static methods.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.ekg.EKGCategories;
import com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData;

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

public class com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy extends EKGCategories
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface {

    /**
     * Holds the column index of each of the four list fields for one opened schema, resolved by
     * column name. Proxies read columnInfo.<field>Index instead of looking up names on each
     * access.
     */
    static final class EKGCategoriesColumnInfo extends ColumnInfo {

        /**
         * Filled by addColumnDetails in the constructor. These values are only meaningful for the
         * schema they were read from.
         */
        long symptomsIndex;
        long activitiesIndex;
        long dietIndex;
        long otherIndex;
        // handed to OsObjectBuilder when a new row is created
        long maxColumnIndex;

        /**
         * Looks up the "EKGCategories" object schema and asks it for the index of each list
         * column. Java and internal names are passed the same because the fields are stored under
         * their own names.
         */
        EKGCategoriesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 is the number of columns this info tracks, one for each addColumnDetails call
            // below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("EKGCategories");
            // If a field is added to the model, it needs its own addColumnDetails call here, a
            // matching builder.a entry in createExpectedObjectSchemaInfo, and a line in copy.
            this.symptomsIndex = addColumnDetails("symptoms", "symptoms", objectSchemaInfo);
            this.activitiesIndex = addColumnDetails("activities", "activities", objectSchemaInfo);
            this.dietIndex = addColumnDetails("diet", "diet", objectSchemaInfo);
            this.otherIndex = addColumnDetails("other", "other", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EKGCategoriesColumnInfo src = (EKGCategoriesColumnInfo) rawSrc;
            final EKGCategoriesColumnInfo dst = (EKGCategoriesColumnInfo) rawDst;
            dst.symptomsIndex = src.symptomsIndex;
            dst.activitiesIndex = src.activitiesIndex;
            dst.dietIndex = src.dietIndex;
            dst.otherIndex = src.otherIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller sees the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext and never reassigned. Every getter and setter indexes
     * rows through it, so it must be set before any field access.
     */
    private EKGCategoriesColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. After that it supplies the realm, the row, the
     * construction flag and the excluded field names that the setters consult.
     */
    private ProxyState<EKGCategories> proxyState;
    /**
     * Lazily created wrappers, one per list column. Each stays null until its getter first runs
     * and is then returned on every later call.
     */
    private RealmList<EKGCategoryData> symptomsRealmList;
    private RealmList<EKGCategoryData> activitiesRealmList;
    private RealmList<EKGCategoryData> dietRealmList;
    private RealmList<EKGCategoryData> otherRealmList;

    /**
     * The only statement marks construction as finished on proxyState. Setter calls made before
     * this point take the under-construction branch, which honours the accept-default flag and the
     * exclude list.
     */
    com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info, the accept-default flag and the exclude list out of the
     * thread's current BaseRealm.objectContext. newProxyInstance fills that context immediately
     * before constructing a proxy.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes a repeat call a no-op, so a proxy already bound to a row is never rebound to
        // whatever the thread context holds later.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so this only works on the thread that called
        // objectContext.set. If the context was already cleared, the fields would pick up cleared
        // values.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (EKGCategoriesColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<EKGCategories>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns a live RealmList backed by the symptoms column of this row. The first call builds it
     * from getModelList and stores it in symptomsRealmList; later calls return that same instance.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<EKGCategoryData> realmGet$symptoms() {
        // Runs before the cache check, so a closed or wrong-thread realm fails here even when the
        // list was already built.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (symptomsRealmList != null) {
            return symptomsRealmList;
        } else {
            // Wraps the row's list for symptomsIndex together with the element class, so the
            // RealmList can produce EKGCategoryData objects from the link targets.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.symptomsIndex);
            symptomsRealmList = new RealmList<EKGCategoryData>(EKGCategoryData.class, osList, proxyState.getRealm$realm());
            return symptomsRealmList;
        }
    }

    /**
     * Rewrites the symptoms links of this row from value. A null value only reaches osList.e() and
     * stores no elements. During construction the call may be skipped or may first copy unmanaged
     * items in, as the inner comments say.
     */
    @Override
    public void realmSet$symptoms(RealmList<EKGCategoryData> value) {
        if (proxyState.isUnderConstruction()) {
            // while under construction, nothing is set unless defaults are accepted and the field is not excluded
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("symptoms")) {
                return;
            }
            // copy unmanaged elements into the Realm
            if (value != null && !value.isManaged()) {
                // The cast to Realm is needed because copyToRealm is called on Realm, while
                // proxyState only holds a BaseRealm.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EKGCategoryData> original = value;
                value = new RealmList<EKGCategoryData>();
                for (EKGCategoryData item : original) {
                    // Null entries and objects that are already managed are kept as they are; only
                    // unmanaged items become new managed copies. The rebuilt list keeps the
                    // original order.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // This is reached both after the construction branch and directly for a finished proxy, so
        // the validity check covers every write path.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.symptomsIndex);
        // Equal sizes: overwrite each element in place; otherwise clear the list and append.
        int objects = (value == null) ? 0 : value.size();
        // For example, if value has 3 elements and osList.f() also gives 3, indexes 0, 1 and 2 go
        // through osList.d; if osList.f() gives 5, the else branch runs osList.e() and then
        // appends the 3 elements with osList.b.
        if (value != null && objects == osList.f()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each element is validated before its row index is taken. The cast below assumes
                // that the element passed this check as a proxy.
                proxyState.checkValidObject(linkedObject);
                // Links are stored by the target's row index, read from that element's own proxy
                // state, not by copying any element data.
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // osList.e() runs before the null check, so a null value still passes through it and
            // then returns with nothing appended.
            osList.e();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<EKGCategoryData> realmGet$activities() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (activitiesRealmList != null) {
            return activitiesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.activitiesIndex);
            activitiesRealmList = new RealmList<EKGCategoryData>(EKGCategoryData.class, osList, proxyState.getRealm$realm());
            return activitiesRealmList;
        }
    }

    @Override
    public void realmSet$activities(RealmList<EKGCategoryData> value) {
        if (proxyState.isUnderConstruction()) {
            // while under construction, nothing is set unless defaults are accepted and the field is not excluded
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("activities")) {
                return;
            }
            // copy unmanaged elements into the Realm
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EKGCategoryData> original = value;
                value = new RealmList<EKGCategoryData>();
                for (EKGCategoryData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.activitiesIndex);
        // Equal sizes: overwrite each element in place; otherwise clear the list and append.
        int objects = (value == null) ? 0 : value.size();
        // With 0 elements in value and 0 from osList.f(), the in-place loop runs zero times and
        // nothing changes.
        if (value != null && objects == osList.f()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.e();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<EKGCategoryData> realmGet$diet() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (dietRealmList != null) {
            return dietRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.dietIndex);
            dietRealmList = new RealmList<EKGCategoryData>(EKGCategoryData.class, osList, proxyState.getRealm$realm());
            return dietRealmList;
        }
    }

    @Override
    public void realmSet$diet(RealmList<EKGCategoryData> value) {
        if (proxyState.isUnderConstruction()) {
            // while under construction, nothing is set unless defaults are accepted and the field is not excluded
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("diet")) {
                return;
            }
            // copy unmanaged elements into the Realm
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EKGCategoryData> original = value;
                value = new RealmList<EKGCategoryData>();
                for (EKGCategoryData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.dietIndex);
        // Equal sizes: overwrite each element in place; otherwise clear the list and append.
        int objects = (value == null) ? 0 : value.size();
        if (value != null && objects == osList.f()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // This branch also handles value being null, as the early return below shows.
            osList.e();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<EKGCategoryData> realmGet$other() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (otherRealmList != null) {
            return otherRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.otherIndex);
            otherRealmList = new RealmList<EKGCategoryData>(EKGCategoryData.class, osList, proxyState.getRealm$realm());
            return otherRealmList;
        }
    }

    @Override
    public void realmSet$other(RealmList<EKGCategoryData> value) {
        if (proxyState.isUnderConstruction()) {
            // while under construction, nothing is set unless defaults are accepted and the field is not excluded
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("other")) {
                return;
            }
            // copy unmanaged elements into the Realm
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<EKGCategoryData> original = value;
                value = new RealmList<EKGCategoryData>();
                for (EKGCategoryData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.otherIndex);
        // Equal sizes: overwrite each element in place; otherwise clear the list and append.
        int objects = (value == null) ? 0 : value.size();
        if (value != null && objects == osList.f()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // When sizes differ, the list is rebuilt in the order of value rather than patched in
            // place.
            osList.e();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Returns the shared static description. It is built once, so callers must not expect a fresh
     * object on each call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * A new column info is resolved from the given schema on every call; nothing is cached here.
     */
    public static EKGCategoriesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EKGCategoriesColumnInfo(schemaInfo);
    }

    /**
     * This name must match the one used in the column info lookup and in the schema builder below.
     */
    public static String getSimpleClassName() {
        return "EKGCategories";
    }

    /**
     * Describes the table expected for EKGCategories: four LIST properties, each linking to the
     * "EKGCategoryData" class.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EKGCategories", 4, 0);
        // Property names here must match the addColumnDetails names in EKGCategoriesColumnInfo, or
        // the index lookups there would not find these columns.
        builder.a("symptoms", RealmFieldType.LIST, "EKGCategoryData");
        builder.a("activities", RealmFieldType.LIST, "EKGCategoryData");
        builder.a("diet", RealmFieldType.LIST, "EKGCategoryData");
        builder.a("other", RealmFieldType.LIST, "EKGCategoryData");
        return builder.a();
    }

    /**
     * Creates a new managed EKGCategories and fills only the lists the JSON mentions. A missing
     * key leaves that list untouched, a JSON null sends null to the setter, and an array clears
     * the list and appends one element object per entry.
     */
    @SuppressWarnings("cast")
    public static EKGCategories createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Each list key present in the JSON is added to the exclude list, which the setters check
        // while the object is under construction. For {"symptoms":[...],"diet":null} the list is
        // ["symptoms","diet"].
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("symptoms")) {
            excludeFields.add("symptoms");
        }
        if (json.has("activities")) {
            excludeFields.add("activities");
        }
        if (json.has("diet")) {
            excludeFields.add("diet");
        }
        if (json.has("other")) {
            excludeFields.add("other");
        }
        // Always creates a new object. The update flag is not used here and is only passed on to
        // element parsing.
        EKGCategories obj = realm.createObjectInternal(EKGCategories.class, true, excludeFields);

        // The cast exposes the realmSet$ and realmGet$ accessors, so the fields are written
        // through the proxy's setters and getters.
        final com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface) obj;
        if (json.has("symptoms")) {
            // For a managed proxy, null goes to the setter's branch that reaches osList.e() and
            // returns without appending.
            if (json.isNull("symptoms")) {
                objProxy.realmSet$symptoms(null);
            } else {
                // The getter's live list is cleared first, so only the JSON entries remain, in
                // array order.
                objProxy.realmGet$symptoms().clear();
                // getJSONArray throws JSONException if the value is not an array, and
                // getJSONObject below throws if an entry is not an object. Either aborts the
                // method, leaving the object already created.
                JSONArray array = json.getJSONArray("symptoms");
                for (int i = 0; i < array.length(); i++) {
                    // Each entry is turned into an element by the EKGCategoryData proxy, with the
                    // same realm and update flag.
                    EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$symptoms().add(item);
                }
            }
        }
        // Same handling as symptoms: missing key skipped, null sent to the setter, array cleared
        // and refilled.
        if (json.has("activities")) {
            if (json.isNull("activities")) {
                objProxy.realmSet$activities(null);
            } else {
                objProxy.realmGet$activities().clear();
                JSONArray array = json.getJSONArray("activities");
                for (int i = 0; i < array.length(); i++) {
                    EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$activities().add(item);
                }
            }
        }
        if (json.has("diet")) {
            if (json.isNull("diet")) {
                objProxy.realmSet$diet(null);
            } else {
                objProxy.realmGet$diet().clear();
                JSONArray array = json.getJSONArray("diet");
                for (int i = 0; i < array.length(); i++) {
                    EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$diet().add(item);
                }
            }
        }
        // Last of the four keys. JSON keys other than these four are never read.
        if (json.has("other")) {
            if (json.isNull("other")) {
                objProxy.realmSet$other(null);
            } else {
                objProxy.realmGet$other().clear();
                JSONArray array = json.getJSONArray("other");
                for (int i = 0; i < array.length(); i++) {
                    EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$other().add(item);
                }
            }
        }
        // This is the managed object from createObjectInternal, not a copy.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged EKGCategories, then copies it
     * into the realm and returns the managed result.
     */
    @SuppressWarnings("cast")
    public static EKGCategories createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is a plain EKGCategories, not this proxy, so its own accessors run here and
        // none of the proxy's row logic applies until copyToRealm.
        EKGCategories obj = new EKGCategories();
        final com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface objProxy = (com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface) obj;
        // beginObject requires the next token to start an object; beginArray below likewise
        // requires an array for any non-null list field.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("symptoms")) {
                // A JSON null is consumed with skipValue so the reader moves past it before the
                // field is set to null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$symptoms(null);
                } else {
                    // A fresh empty list is set before the array is read, so the items read next
                    // are added to that list.
                    objProxy.realmSet$symptoms(new RealmList<EKGCategoryData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The element parser reads the next object from the same reader, moving it
                        // forward, so this loop stops when hasNext reports the array's end.
                        EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$symptoms().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("activities")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$activities(null);
                } else {
                    objProxy.realmSet$activities(new RealmList<EKGCategoryData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$activities().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("diet")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$diet(null);
                } else {
                    objProxy.realmSet$diet(new RealmList<EKGCategoryData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$diet().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("other")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$other(null);
                } else {
                    objProxy.realmSet$other(new RealmList<EKGCategoryData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$other().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are skipped along with their whole value, nested content included.
                reader.skipValue();
            }
        }
        // endObject requires the reader to be at the end of the object, so it only succeeds after
        // every name has been handled or skipped.
        reader.endObject();
        // The managed copy returned here is a different instance from obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds a proxy bound to the given realm and row by placing them in the thread's
     * objectContext just before the constructor runs.
     */
    private static com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info passed here comes from the realm's schema for EKGCategories;
        // realm$injectObjectContext later casts it to EKGCategoriesColumnInfo.
        objectContext.set(realm, row, realm.getSchema().a(EKGCategories.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy();
        // Clearing right after construction keeps this realm and row from being seen by a later
        // construction on the same thread.
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Returns the object as is if it already belongs to a realm at the same path. Otherwise it
     * returns a cached copy if this walk already made one, or makes a new copy.
     */
    public static EKGCategories copyOrUpdate(Realm realm, EKGCategoriesColumnInfo columnInfo, EKGCategories object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // A proxy from another thread's realm is rejected with IllegalArgumentException
                // before any path comparison.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The path decides which realm an object belongs to, so a managed object from a
                // different realm file is copied like an unmanaged one.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object, so one source reached twice in one walk maps to
        // one managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EKGCategories) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row and copies the four lists into it element by element, using the cache to
     * reuse elements already copied in this walk.
     */
    public static EKGCategories copy(Realm realm, EKGCategoriesColumnInfo columnInfo, EKGCategories newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EKGCategories) cachedRealmObject;
        }

        // The row is created by OsObjectBuilder with maxColumnIndex and the import flags, and
        // newProxyInstance binds a proxy to it.
        Table table = realm.getTable(EKGCategories.class);
        com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy realmObject = newProxyInstance(realm, new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags).a());
        // The new proxy is cached before any list is copied, so a path that leads back to
        // newObject resolves to this proxy and stops instead of copying again.
        cache.put(newObject, realmObject);

        // A null source list is skipped, so the new row's list stays as created. A non-null list
        // is cleared first and then filled in order.
        RealmList<EKGCategoryData> symptomsList = newObject.realmGet$symptoms();
        if (symptomsList != null) {
            RealmList<EKGCategoryData> symptomsRealmList = realmObject.realmGet$symptoms();
            symptomsRealmList.clear();
            for (int i = 0; i < symptomsList.size(); i++) {
                EKGCategoryData symptomsItem = symptomsList.get(i);
                // A cached copy is reused directly. Otherwise copyOrUpdate on the element proxy
                // either returns the element or copies it, and that call also fills the shared
                // cache.
                EKGCategoryData cacheSymptoms = (EKGCategoryData) cache.get(symptomsItem);
                if (cacheSymptoms != null) {
                    symptomsRealmList.add(cacheSymptoms);
                } else {
                    symptomsRealmList.add(com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.EKGCategoryDataColumnInfo) realm.getSchema().a(EKGCategoryData.class), symptomsItem, update, cache, flags));
                }
            }
        }

        // Same copy loop as symptoms, for the activities column.
        RealmList<EKGCategoryData> activitiesList = newObject.realmGet$activities();
        if (activitiesList != null) {
            RealmList<EKGCategoryData> activitiesRealmList = realmObject.realmGet$activities();
            activitiesRealmList.clear();
            for (int i = 0; i < activitiesList.size(); i++) {
                EKGCategoryData activitiesItem = activitiesList.get(i);
                EKGCategoryData cacheActivities = (EKGCategoryData) cache.get(activitiesItem);
                if (cacheActivities != null) {
                    activitiesRealmList.add(cacheActivities);
                } else {
                    activitiesRealmList.add(com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.EKGCategoryDataColumnInfo) realm.getSchema().a(EKGCategoryData.class), activitiesItem, update, cache, flags));
                }
            }
        }

        RealmList<EKGCategoryData> dietList = newObject.realmGet$diet();
        if (dietList != null) {
            RealmList<EKGCategoryData> dietRealmList = realmObject.realmGet$diet();
            dietRealmList.clear();
            for (int i = 0; i < dietList.size(); i++) {
                EKGCategoryData dietItem = dietList.get(i);
                EKGCategoryData cacheDiet = (EKGCategoryData) cache.get(dietItem);
                if (cacheDiet != null) {
                    dietRealmList.add(cacheDiet);
                } else {
                    dietRealmList.add(com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.EKGCategoryDataColumnInfo) realm.getSchema().a(EKGCategoryData.class), dietItem, update, cache, flags));
                }
            }
        }

        // Same copy loop again, for the other column.
        RealmList<EKGCategoryData> otherList = newObject.realmGet$other();
        if (otherList != null) {
            RealmList<EKGCategoryData> otherRealmList = realmObject.realmGet$other();
            otherRealmList.clear();
            for (int i = 0; i < otherList.size(); i++) {
                EKGCategoryData otherItem = otherList.get(i);
                EKGCategoryData cacheOther = (EKGCategoryData) cache.get(otherItem);
                if (cacheOther != null) {
                    otherRealmList.add(cacheOther);
                } else {
                    otherRealmList.add(com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.EKGCategoryDataColumnInfo) realm.getSchema().a(EKGCategoryData.class), otherItem, update, cache, flags));
                }
            }
        }

        // The managed proxy is returned; newObject itself is not changed.
        return realmObject;
    }

    /**
     * Writes object as a new row without creating a proxy and returns its row index. Objects
     * already stored at this realm's path return their existing row index instead.
     */
    public static long insert(Realm realm, EKGCategories object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EKGCategories.class);
        table.getNativePtr();
        // Column indexes come from the realm's schema, not from a column info passed in by the
        // caller.
        EKGCategoriesColumnInfo columnInfo = (EKGCategoriesColumnInfo) realm.getSchema().a(EKGCategories.class);
        long rowIndex = OsObject.createRow(table);
        // The row index is cached before the lists are written, so an element path that leads back
        // to this object links to this row instead of inserting it again.
        cache.put(object, rowIndex);


        // A null list writes nothing. A non-null list is appended item by item through osList.b
        // onto the row's list for symptomsIndex.
        RealmList<EKGCategoryData> symptomsList = object.realmGet$symptoms();
        if (symptomsList != null) {
            OsList symptomsOsList = new OsList(table.i(rowIndex), columnInfo.symptomsIndex);
            for (EKGCategoryData symptomsItem : symptomsList) {
                // Elements already inserted in this walk reuse their cached row index; the rest
                // are inserted by the element proxy, which also returns their index.
                Long cacheItemIndexSymptoms = cache.get(symptomsItem);
                if (cacheItemIndexSymptoms == null) {
                    cacheItemIndexSymptoms = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, symptomsItem, cache);
                }
                symptomsOsList.b(cacheItemIndexSymptoms);
            }
        }


        // Same append loop for activities.
        RealmList<EKGCategoryData> activitiesList = object.realmGet$activities();
        if (activitiesList != null) {
            OsList activitiesOsList = new OsList(table.i(rowIndex), columnInfo.activitiesIndex);
            for (EKGCategoryData activitiesItem : activitiesList) {
                Long cacheItemIndexActivities = cache.get(activitiesItem);
                if (cacheItemIndexActivities == null) {
                    cacheItemIndexActivities = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, activitiesItem, cache);
                }
                activitiesOsList.b(cacheItemIndexActivities);
            }
        }


        RealmList<EKGCategoryData> dietList = object.realmGet$diet();
        if (dietList != null) {
            OsList dietOsList = new OsList(table.i(rowIndex), columnInfo.dietIndex);
            for (EKGCategoryData dietItem : dietList) {
                Long cacheItemIndexDiet = cache.get(dietItem);
                if (cacheItemIndexDiet == null) {
                    cacheItemIndexDiet = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, dietItem, cache);
                }
                dietOsList.b(cacheItemIndexDiet);
            }
        }


        RealmList<EKGCategoryData> otherList = object.realmGet$other();
        if (otherList != null) {
            OsList otherOsList = new OsList(table.i(rowIndex), columnInfo.otherIndex);
            for (EKGCategoryData otherItem : otherList) {
                Long cacheItemIndexOther = cache.get(otherItem);
                if (cacheItemIndexOther == null) {
                    cacheItemIndexOther = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, otherItem, cache);
                }
                otherOsList.b(cacheItemIndexOther);
            }
        }

        // This is the newly created row's index, also stored in the cache under object.
        return rowIndex;
    }

    /**
     * Same as insert, except that elements go through the element proxy's insertOrUpdate and each
     * list write picks between the two branches used by the setters.
     */
    public static long insertOrUpdate(Realm realm, EKGCategories object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EKGCategories.class);
        table.getNativePtr();
        EKGCategoriesColumnInfo columnInfo = (EKGCategoriesColumnInfo) realm.getSchema().a(EKGCategories.class);
        // A row is created here as well, with no lookup of an existing row for this object.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        // The list for this column is opened before the branch so both branches write to the same
        // list.
        OsList symptomsOsList = new OsList(table.i(rowIndex), columnInfo.symptomsIndex);
        RealmList<EKGCategoryData> symptomsList = object.realmGet$symptoms();
        // The in-place branch needs a non-null source list whose size equals osList.f(); any other
        // case takes the else branch.
        if (symptomsList != null && symptomsList.size() == symptomsOsList.f()) {
            // Equal sizes: overwrite each element in place.
            int objectCount = symptomsList.size();
            for (int i = 0; i < objectCount; i++) {
                EKGCategoryData symptomsItem = symptomsList.get(i);
                Long cacheItemIndexSymptoms = cache.get(symptomsItem);
                if (cacheItemIndexSymptoms == null) {
                    cacheItemIndexSymptoms = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, symptomsItem, cache);
                }
                symptomsOsList.d(i, cacheItemIndexSymptoms);
            }
        } else {
            // osList.e() runs even when symptomsList is null, and only the append loop is skipped.
            symptomsOsList.e();
            if (symptomsList != null) {
                for (EKGCategoryData symptomsItem : symptomsList) {
                    Long cacheItemIndexSymptoms = cache.get(symptomsItem);
                    if (cacheItemIndexSymptoms == null) {
                        cacheItemIndexSymptoms = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, symptomsItem, cache);
                    }
                    symptomsOsList.b(cacheItemIndexSymptoms);
                }
            }
        }


        // Same two-branch write for activities, with its own list for activitiesIndex.
        OsList activitiesOsList = new OsList(table.i(rowIndex), columnInfo.activitiesIndex);
        RealmList<EKGCategoryData> activitiesList = object.realmGet$activities();
        if (activitiesList != null && activitiesList.size() == activitiesOsList.f()) {
            // Equal sizes: overwrite each element in place.
            int objectCount = activitiesList.size();
            for (int i = 0; i < objectCount; i++) {
                EKGCategoryData activitiesItem = activitiesList.get(i);
                Long cacheItemIndexActivities = cache.get(activitiesItem);
                if (cacheItemIndexActivities == null) {
                    cacheItemIndexActivities = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, activitiesItem, cache);
                }
                activitiesOsList.d(i, cacheItemIndexActivities);
            }
        } else {
            activitiesOsList.e();
            if (activitiesList != null) {
                for (EKGCategoryData activitiesItem : activitiesList) {
                    Long cacheItemIndexActivities = cache.get(activitiesItem);
                    if (cacheItemIndexActivities == null) {
                        cacheItemIndexActivities = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, activitiesItem, cache);
                    }
                    activitiesOsList.b(cacheItemIndexActivities);
                }
            }
        }


        OsList dietOsList = new OsList(table.i(rowIndex), columnInfo.dietIndex);
        RealmList<EKGCategoryData> dietList = object.realmGet$diet();
        if (dietList != null && dietList.size() == dietOsList.f()) {
            // Equal sizes: overwrite each element in place.
            int objectCount = dietList.size();
            for (int i = 0; i < objectCount; i++) {
                EKGCategoryData dietItem = dietList.get(i);
                Long cacheItemIndexDiet = cache.get(dietItem);
                if (cacheItemIndexDiet == null) {
                    cacheItemIndexDiet = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, dietItem, cache);
                }
                dietOsList.d(i, cacheItemIndexDiet);
            }
        } else {
            dietOsList.e();
            if (dietList != null) {
                for (EKGCategoryData dietItem : dietList) {
                    Long cacheItemIndexDiet = cache.get(dietItem);
                    if (cacheItemIndexDiet == null) {
                        cacheItemIndexDiet = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, dietItem, cache);
                    }
                    dietOsList.b(cacheItemIndexDiet);
                }
            }
        }


        OsList otherOsList = new OsList(table.i(rowIndex), columnInfo.otherIndex);
        RealmList<EKGCategoryData> otherList = object.realmGet$other();
        if (otherList != null && otherList.size() == otherOsList.f()) {
            // Equal sizes: overwrite each element in place.
            int objectCount = otherList.size();
            for (int i = 0; i < objectCount; i++) {
                EKGCategoryData otherItem = otherList.get(i);
                Long cacheItemIndexOther = cache.get(otherItem);
                if (cacheItemIndexOther == null) {
                    cacheItemIndexOther = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, otherItem, cache);
                }
                otherOsList.d(i, cacheItemIndexOther);
            }
        } else {
            otherOsList.e();
            if (otherList != null) {
                for (EKGCategoryData otherItem : otherList) {
                    Long cacheItemIndexOther = cache.get(otherItem);
                    if (cacheItemIndexOther == null) {
                        cacheItemIndexOther = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, otherItem, cache);
                    }
                    otherOsList.b(cacheItemIndexOther);
                }
            }
        }

        // The returned index is also stored in the cache under object.
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator without returning indexes; the results end up in
     * cache. Column info is looked up once for the whole batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EKGCategories.class);
        table.getNativePtr();
        EKGCategoriesColumnInfo columnInfo = (EKGCategoriesColumnInfo) realm.getSchema().a(EKGCategories.class);
        EKGCategories object = null;
        while (objects.hasNext()) {
            object = (EKGCategories) objects.next();
            // Objects already in the cache are skipped, so duplicates in the iterator, or objects
            // reached earlier as elements, produce only one row.
            if(cache.containsKey(object)) {
                continue;
            }
            // Objects already stored at this path are cached with their existing row index, so
            // later elements that refer to them link to that row.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // From here on, each new object follows the same row creation and list appending as
            // the single-object insert.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);


            // Same null check and append loop as in the single insert, repeated for each of the
            // four lists.
            RealmList<EKGCategoryData> symptomsList = object.realmGet$symptoms();
            if (symptomsList != null) {
                OsList symptomsOsList = new OsList(table.i(rowIndex), columnInfo.symptomsIndex);
                for (EKGCategoryData symptomsItem : symptomsList) {
                    Long cacheItemIndexSymptoms = cache.get(symptomsItem);
                    if (cacheItemIndexSymptoms == null) {
                        cacheItemIndexSymptoms = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, symptomsItem, cache);
                    }
                    symptomsOsList.b(cacheItemIndexSymptoms);
                }
            }


            RealmList<EKGCategoryData> activitiesList = object.realmGet$activities();
            if (activitiesList != null) {
                OsList activitiesOsList = new OsList(table.i(rowIndex), columnInfo.activitiesIndex);
                for (EKGCategoryData activitiesItem : activitiesList) {
                    Long cacheItemIndexActivities = cache.get(activitiesItem);
                    if (cacheItemIndexActivities == null) {
                        cacheItemIndexActivities = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, activitiesItem, cache);
                    }
                    activitiesOsList.b(cacheItemIndexActivities);
                }
            }


            RealmList<EKGCategoryData> dietList = object.realmGet$diet();
            if (dietList != null) {
                OsList dietOsList = new OsList(table.i(rowIndex), columnInfo.dietIndex);
                for (EKGCategoryData dietItem : dietList) {
                    Long cacheItemIndexDiet = cache.get(dietItem);
                    if (cacheItemIndexDiet == null) {
                        cacheItemIndexDiet = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, dietItem, cache);
                    }
                    dietOsList.b(cacheItemIndexDiet);
                }
            }


            RealmList<EKGCategoryData> otherList = object.realmGet$other();
            if (otherList != null) {
                OsList otherOsList = new OsList(table.i(rowIndex), columnInfo.otherIndex);
                for (EKGCategoryData otherItem : otherList) {
                    Long cacheItemIndexOther = cache.get(otherItem);
                    if (cacheItemIndexOther == null) {
                        cacheItemIndexOther = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insert(realm, otherItem, cache);
                    }
                    otherOsList.b(cacheItemIndexOther);
                }
            }

        }
    }

    /**
     * Batch form of insertOrUpdate. It has the same skip rules as the batch insert, and each list
     * is written in place or rebuilt.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EKGCategories.class);
        table.getNativePtr();
        EKGCategoriesColumnInfo columnInfo = (EKGCategoriesColumnInfo) realm.getSchema().a(EKGCategories.class);
        EKGCategories object = null;
        while (objects.hasNext()) {
            object = (EKGCategories) objects.next();
            // Cached objects are skipped, so each object is written at most once per call.
            if(cache.containsKey(object)) {
                continue;
            }
            // Objects already in this realm are cached with their existing row index and get no
            // new row.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // Caching before the lists are written stops cycles through elements from creating a
            // second row.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);

            // Each list write uses the same two branches as the single-object insertOrUpdate.
            OsList symptomsOsList = new OsList(table.i(rowIndex), columnInfo.symptomsIndex);
            RealmList<EKGCategoryData> symptomsList = object.realmGet$symptoms();
            if (symptomsList != null && symptomsList.size() == symptomsOsList.f()) {
                // Equal sizes: overwrite each element in place.
                int objectCount = symptomsList.size();
                for (int i = 0; i < objectCount; i++) {
                    EKGCategoryData symptomsItem = symptomsList.get(i);
                    Long cacheItemIndexSymptoms = cache.get(symptomsItem);
                    if (cacheItemIndexSymptoms == null) {
                        cacheItemIndexSymptoms = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, symptomsItem, cache);
                    }
                    symptomsOsList.d(i, cacheItemIndexSymptoms);
                }
            } else {
                symptomsOsList.e();
                if (symptomsList != null) {
                    for (EKGCategoryData symptomsItem : symptomsList) {
                        Long cacheItemIndexSymptoms = cache.get(symptomsItem);
                        if (cacheItemIndexSymptoms == null) {
                            cacheItemIndexSymptoms = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, symptomsItem, cache);
                        }
                        symptomsOsList.b(cacheItemIndexSymptoms);
                    }
                }
            }


            OsList activitiesOsList = new OsList(table.i(rowIndex), columnInfo.activitiesIndex);
            RealmList<EKGCategoryData> activitiesList = object.realmGet$activities();
            if (activitiesList != null && activitiesList.size() == activitiesOsList.f()) {
                // Equal sizes: overwrite each element in place.
                int objectCount = activitiesList.size();
                for (int i = 0; i < objectCount; i++) {
                    EKGCategoryData activitiesItem = activitiesList.get(i);
                    Long cacheItemIndexActivities = cache.get(activitiesItem);
                    if (cacheItemIndexActivities == null) {
                        cacheItemIndexActivities = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, activitiesItem, cache);
                    }
                    activitiesOsList.d(i, cacheItemIndexActivities);
                }
            } else {
                activitiesOsList.e();
                if (activitiesList != null) {
                    for (EKGCategoryData activitiesItem : activitiesList) {
                        Long cacheItemIndexActivities = cache.get(activitiesItem);
                        if (cacheItemIndexActivities == null) {
                            cacheItemIndexActivities = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, activitiesItem, cache);
                        }
                        activitiesOsList.b(cacheItemIndexActivities);
                    }
                }
            }


            OsList dietOsList = new OsList(table.i(rowIndex), columnInfo.dietIndex);
            RealmList<EKGCategoryData> dietList = object.realmGet$diet();
            if (dietList != null && dietList.size() == dietOsList.f()) {
                // Equal sizes: overwrite each element in place.
                int objectCount = dietList.size();
                for (int i = 0; i < objectCount; i++) {
                    EKGCategoryData dietItem = dietList.get(i);
                    Long cacheItemIndexDiet = cache.get(dietItem);
                    if (cacheItemIndexDiet == null) {
                        cacheItemIndexDiet = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, dietItem, cache);
                    }
                    dietOsList.d(i, cacheItemIndexDiet);
                }
            } else {
                dietOsList.e();
                if (dietList != null) {
                    for (EKGCategoryData dietItem : dietList) {
                        Long cacheItemIndexDiet = cache.get(dietItem);
                        if (cacheItemIndexDiet == null) {
                            cacheItemIndexDiet = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, dietItem, cache);
                        }
                        dietOsList.b(cacheItemIndexDiet);
                    }
                }
            }


            OsList otherOsList = new OsList(table.i(rowIndex), columnInfo.otherIndex);
            RealmList<EKGCategoryData> otherList = object.realmGet$other();
            if (otherList != null && otherList.size() == otherOsList.f()) {
                // Equal sizes: overwrite each element in place.
                int objectCount = otherList.size();
                for (int i = 0; i < objectCount; i++) {
                    EKGCategoryData otherItem = otherList.get(i);
                    Long cacheItemIndexOther = cache.get(otherItem);
                    if (cacheItemIndexOther == null) {
                        cacheItemIndexOther = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, otherItem, cache);
                    }
                    otherOsList.d(i, cacheItemIndexOther);
                }
            } else {
                otherOsList.e();
                if (otherList != null) {
                    for (EKGCategoryData otherItem : otherList) {
                        Long cacheItemIndexOther = cache.get(otherItem);
                        if (cacheItemIndexOther == null) {
                            cacheItemIndexOther = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.insertOrUpdate(realm, otherItem, cache);
                        }
                        otherOsList.b(cacheItemIndexOther);
                    }
                }
            }

        }
    }

    /**
     * Builds an unmanaged copy of a managed object down to maxDepth levels of links. Lists at the
     * depth limit become null, and objects met more than once in the walk share one copy through
     * the cache.
     */
    public static EKGCategories createDetachedCopy(EKGCategories realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Elements are only copied when currentDepth is below maxDepth, so their depth never
        // exceeds it. This null return is reached for a null realmObject or a caller passing a
        // depth beyond maxDepth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cache entry holds the unmanaged copy and the lowest depth at which it was filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EKGCategories unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (EKGCategories) cachedObject.object;
            } else {
                // For example, an object filled first at depth 2 and met again at depth 1 keeps
                // the same instance, lowers minDepth to 1 and is filled again below, so it can
                // hold one more level of links.
                unmanagedObject = (EKGCategories) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new EKGCategories();
            // The entry is cached before the lists are filled, so a cycle back to this object
            // returns the cached copy at the check above.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxyInterface) realmObject;
        // At the limit, for example maxDepth 0 with currentDepth 0, all four lists are set to
        // null, not to empty lists.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$symptoms(null);
        } else {
            RealmList<EKGCategoryData> managedsymptomsList = realmSource.realmGet$symptoms();
            RealmList<EKGCategoryData> unmanagedsymptomsList = new RealmList<EKGCategoryData>();
            // A new list is set on every fill, so a refill at a lower depth replaces the lists
            // from the earlier fill instead of appending to them.
            unmanagedCopy.realmSet$symptoms(unmanagedsymptomsList);
            // Elements are copied one level deeper. For example, with maxDepth 1 the root's
            // elements are copied at depth 1, the limit.
            int nextDepth = currentDepth + 1;
            int size = managedsymptomsList.size();
            for (int i = 0; i < size; i++) {
                // Elements are copied through the EKGCategoryData proxy with the shared cache, so
                // an element in two lists gets one copy.
                EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createDetachedCopy(managedsymptomsList.get(i), nextDepth, maxDepth, cache);
                unmanagedsymptomsList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$activities(null);
        } else {
            RealmList<EKGCategoryData> managedactivitiesList = realmSource.realmGet$activities();
            RealmList<EKGCategoryData> unmanagedactivitiesList = new RealmList<EKGCategoryData>();
            unmanagedCopy.realmSet$activities(unmanagedactivitiesList);
            int nextDepth = currentDepth + 1;
            int size = managedactivitiesList.size();
            for (int i = 0; i < size; i++) {
                EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createDetachedCopy(managedactivitiesList.get(i), nextDepth, maxDepth, cache);
                unmanagedactivitiesList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$diet(null);
        } else {
            RealmList<EKGCategoryData> manageddietList = realmSource.realmGet$diet();
            RealmList<EKGCategoryData> unmanageddietList = new RealmList<EKGCategoryData>();
            unmanagedCopy.realmSet$diet(unmanageddietList);
            int nextDepth = currentDepth + 1;
            int size = manageddietList.size();
            for (int i = 0; i < size; i++) {
                EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createDetachedCopy(manageddietList.get(i), nextDepth, maxDepth, cache);
                unmanageddietList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$other(null);
        } else {
            RealmList<EKGCategoryData> managedotherList = realmSource.realmGet$other();
            RealmList<EKGCategoryData> unmanagedotherList = new RealmList<EKGCategoryData>();
            unmanagedCopy.realmSet$other(unmanagedotherList);
            int nextDepth = currentDepth + 1;
            int size = managedotherList.size();
            for (int i = 0; i < size; i++) {
                EKGCategoryData item = com_elvodor_foresight_global_database_entities_ekg_EKGCategoryDataRealmProxy.createDetachedCopy(managedotherList.get(i), nextDepth, maxDepth, cache);
                unmanagedotherList.add(item);
            }
        }

        // This is either the new instance or the cached one that was just filled again.
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The check comes first because the getters below call checkIfValid on the realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("EKGCategories = proxy[");
        stringBuilder.append("{symptoms:");
        stringBuilder.append("RealmList<EKGCategoryData>[").append(realmGet$symptoms().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activities:");
        stringBuilder.append("RealmList<EKGCategoryData>[").append(realmGet$activities().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{diet:");
        stringBuilder.append("RealmList<EKGCategoryData>[").append(realmGet$diet().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{other:");
        stringBuilder.append("RealmList<EKGCategoryData>[").append(realmGet$other().size()).append("]");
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
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().d();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null string adds 0. Each step multiplies by 31 and then adds the next part.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. For example, index 4294967297 gives 4294967297 ^ 1
        // = 4294967296, which becomes 0 as an int; index 5 gives 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must be exactly this proxy class, so a plain EKGCategories object is never
        // equal to a proxy, even with the same content.
        if (o == null || com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy aRealmObject = (com_elvodor_foresight_global_database_entities_ekg_EKGCategoriesRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmObject.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal; one null and one non-null are not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().d();
        String otherTableName = aRealmObject.proxyState.getRow$realm().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table value have matched.
        if (proxyState.getRow$realm().getIndex() != aRealmObject.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
