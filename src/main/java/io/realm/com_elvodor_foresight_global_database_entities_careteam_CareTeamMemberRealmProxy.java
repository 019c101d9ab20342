/*
 * Binds the CareTeamMember model to rows of a Realm table that holds five string columns (email,
 * careGiverId, status, frequency, name) and a list of links to CareTeamVitalOption rows called
 * shareInfo. Instance accessors read and write the proxy's Row through column indexes kept in
 * CareTeamMemberColumnInfo, which is resolved by field name from the schema. Static helpers bring
 * data in from JSON objects, JSON streams, unmanaged objects (copyOrUpdate, copy, update) and
 * direct row writes (insert, insertOrUpdate), and createDetachedCopy builds unmanaged copies the
 * other way. Each of these passes a shared cache map down into the matching CareTeamVitalOption
 * proxy method, so an item met twice in one call is handled once. equals and hashCode compare
 * proxies by realm path, table name and row index, not by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.careteam.CareTeamMember;
import com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption;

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

/**
 * Managed subclass of CareTeamMember: every field access goes to the row held by proxyState, and
 * the static methods are the entry points the rest of the realm code uses to create, copy, insert
 * and detach CareTeamMember objects.
 */
public class com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy extends CareTeamMember
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface {

    /**
     * Caches one column index per model field, so accessors never look columns up by name at run
     * time; a proxy keeps the instance it gets from the thread's ObjectContext in its columnInfo
     * field.
     */
    static final class CareTeamMemberColumnInfo extends ColumnInfo {

        long emailIndex;
        long careGiverIdIndex;
        long statusIndex;
        long frequencyIndex;
        long nameIndex;
        long shareInfoIndex;
        /**
         * Passed to OsObjectBuilder in copy and update as the column bound for the row they build.
         */
        long maxColumnIndexValue;

        CareTeamMemberColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 matches the six index fields filled in below; a new model field needs this
            // count, a new index field, a lookup here and a line in a(src, dst).
            super(6);
            // The schema entry is fetched under the name "CareTeamMember", which must stay the
            // same as getSimpleClassName and the name given in createExpectedObjectSchemaInfo, or
            // the lookups below are made against a different entry.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("CareTeamMember");
            // Each field uses the same string for its Java name and its column name, so renaming a
            // column here without renaming it in createExpectedObjectSchemaInfo would break the
            // lookup.
            this.emailIndex = this.a("email", "email", objectSchemaInfo);
            this.careGiverIdIndex = this.a("careGiverId", "careGiverId", objectSchemaInfo);
            this.statusIndex = this.a("status", "status", objectSchemaInfo);
            this.frequencyIndex = this.a("frequency", "frequency", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
            this.shareInfoIndex = this.a("shareInfo", "shareInfo", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Copies every cached index from src into dst; both arguments must really be
         * CareTeamMemberColumnInfo or the casts throw ClassCastException, and a field left out
         * here would keep a stale index in dst.
         */
        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final CareTeamMemberColumnInfo src1 = (CareTeamMemberColumnInfo)src;
            final CareTeamMemberColumnInfo dst1 = (CareTeamMemberColumnInfo)dst;
            dst1.emailIndex = src1.emailIndex;
            dst1.careGiverIdIndex = src1.careGiverIdIndex;
            dst1.statusIndex = src1.statusIndex;
            dst1.frequencyIndex = src1.frequencyIndex;
            dst1.nameIndex = src1.nameIndex;
            dst1.shareInfoIndex = src1.shareInfoIndex;
            dst1.maxColumnIndexValue = src1.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is loaded and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both columnInfo and proxyState stay null until realm$injectObjectContext runs; every
     * accessor below dereferences them.
     */
    private CareTeamMemberColumnInfo columnInfo;
    private ProxyState<CareTeamMember> proxyState;
    /**
     * Holds the RealmList made on the first realmGet$shareInfo call, so later calls on this proxy
     * return that same instance.
     */
    private RealmList<CareTeamVitalOption> shareInfoRealmList;

    /**
     * Within this class a proxy is only constructed right after objectContext.a(realm, row,
     * columnInfo, ...) has been called (newProxyInstance, copyOrUpdate,
     * createOrUpdateUsingJsonObject), so the context it reads belongs to the row it is meant to
     * wrap.
     */
    com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy() {
        this.proxyState.i();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection run at most once per proxy; a second call keeps the
        // existing columnInfo and proxyState rather than replacing them with whatever the
        // thread-local context now holds.
        if (this.proxyState != null) {
            return;
        }
        // The context comes from a thread-local, so this must run on the same thread that filled
        // it with objectContext.a(realm, row, ...) and before that context's a() is called.
        final BaseRealm.ObjectContext context = BaseRealm.objectContextThreadLocal.get();
        this.columnInfo = (CareTeamMemberColumnInfo) context.c();
        this.proxyState = new ProxyState<CareTeamMember>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$email() {
        // Every accessor first calls b() on the realm returned by proxyState.c() and only then
        // reads the row; keep that order when adding accessors.
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.emailIndex);
    }

    @Override
    public void realmSet$email(String value) {
        // Outside the f() branch this setter never writes: once the realm call returns it throws
        // RealmException, so email can only be given when the row is made, for example through
        // realm.a(CareTeamMember.class, key, ...) or OsObjectBuilder in copy.
        if (proxyState.f()) {
            // The primary key is set when the row is created.
            return;
        }
        proxyState.c().b();
        throw new RealmException("Primary key field 'email' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$careGiverId() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.careGiverIdIndex);
    }

    /**
     * Two paths: when proxyState.f() is true the value goes to the row's Table together with the
     * row's index and a trailing true, but only when proxyState.a() is also true; otherwise it is
     * written with Row.setString after the realm call. Null is rejected with
     * IllegalArgumentException on both paths before anything is written.
     */
    @Override
    public void realmSet$careGiverId(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            // The null check sits before the table write, so a rejected value leaves the column
            // unchanged.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'careGiverId' to null.");
            }
            row.getTable().a(columnInfo.careGiverIdIndex, row.getIndex(), value, true);
            return;
        }

        // Here the realm call comes before the null check, so its effects happen even when the
        // value is then rejected.
        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'careGiverId' to null.");
        }
        proxyState.d().setString(columnInfo.careGiverIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$status() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.statusIndex);
    }

    /**
     * Same two-path rule as realmSet$careGiverId: silent return when f() is true but a() is false,
     * IllegalArgumentException on null in either path.
     */
    @Override
    public void realmSet$status(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            }
            row.getTable().a(columnInfo.statusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
        }
        proxyState.d().setString(columnInfo.statusIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$frequency() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.frequencyIndex);
    }

    /**
     * Same two-path rule as realmSet$careGiverId, applied to the frequency column.
     */
    @Override
    public void realmSet$frequency(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'frequency' to null.");
            }
            row.getTable().a(columnInfo.frequencyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'frequency' to null.");
        }
        proxyState.d().setString(columnInfo.frequencyIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.c().b();
        return (java.lang.String) proxyState.d().getString(columnInfo.nameIndex);
    }

    /**
     * Same two-path rule as realmSet$careGiverId, applied to the name column.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            final Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            row.getTable().a(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
        }
        proxyState.d().setString(columnInfo.nameIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<CareTeamVitalOption> realmGet$shareInfo() {
        // The realm call still runs on every get, even when the cached list is returned.
        proxyState.c().b();
        if (shareInfoRealmList != null) {
            return shareInfoRealmList;
        } else {
            // The RealmList wraps the row's OsList for the shareInfo column and is bound to the
            // realm from proxyState.c(), so items read from it come from that realm.
            OsList osList = proxyState.d().getModelList(columnInfo.shareInfoIndex);
            shareInfoRealmList = new RealmList<CareTeamVitalOption>(CareTeamVitalOption.class, osList, proxyState.c());
            return shareInfoRealmList;
        }
    }

    @Override
    public void realmSet$shareInfo(RealmList<CareTeamVitalOption> value) {
        // On the f() path the call is ignored when proxyState.a() is false or when proxyState.b()
        // contains "shareInfo"; otherwise unmanaged items are first replaced by managed ones
        // before the links are written.
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (proxyState.b().contains("shareInfo")) {
                return;
            }

            // Only runs when value.b() is false; the caller's list is left as it was and a new
            // RealmList collects the results, keeping null and already managed items as they are
            // and passing each unmanaged item through realm.a(item) with no import flags.
            if (value != null && !value.b()) {
                // The cast needs the proxy's realm to be a Realm, not some other BaseRealm
                // subclass.
                Realm realm = (Realm) proxyState.c();
                RealmList<CareTeamVitalOption> original = value;
                value = new RealmList<CareTeamVitalOption>();
                for (CareTeamVitalOption item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.shareInfoIndex);
        // Example: the row holds 3 links and value has 3 items, so the in-place branch runs; with
        // 2 existing links, or with value null, the else branch runs instead.
        if (value != null && value.size() == osList.f()) {
            // Same size: overwrite the links in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                CareTeamVitalOption linkedObject = value.get(i);
                // proxyState.a runs on each item before its row index is read, and the item must
                // be a RealmObjectProxy or the cast on the next line throws ClassCastException.
                proxyState.a((RealmModel) linkedObject);
                osList.d(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            // osList.e() runs before the null test, so a null value ends the method after that
            // call with no links appended.
            osList.e();
            if (value == null) {
                return;
            }
            int objects = value.size();
            // Items are appended in list order, so the stored link order follows value.
            for (int i = 0; i < objects; i++) {
                CareTeamVitalOption linkedObject = value.get(i);
                proxyState.a((RealmModel) linkedObject);
                osList.b(((RealmObjectProxy)linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Declares "CareTeamMember" with six properties; the order and names of the five STRING
     * properties and the shareInfo LIST linked to "CareTeamVitalOption" must stay in step with
     * CareTeamMemberColumnInfo, which finds each of them by name.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("CareTeamMember", 6, 0);
        builder.a("email", RealmFieldType.STRING, true, true, true);
        builder.a("careGiverId", RealmFieldType.STRING, false, false, true);
        builder.a("status", RealmFieldType.STRING, false, false, true);
        builder.a("frequency", RealmFieldType.STRING, false, false, true);
        builder.a("name", RealmFieldType.STRING, false, false, true);
        builder.a("shareInfo", RealmFieldType.LIST, "CareTeamVitalOption");
        return builder.a();
    }

    /**
     * Returns the instance built once at class load; callers share it.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * A new CareTeamMemberColumnInfo resolves all six indexes from schemaInfo at once.
     */
    public static CareTeamMemberColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CareTeamMemberColumnInfo(schemaInfo);
    }

    /**
     * Must stay equal to the schema name used in CareTeamMemberColumnInfo and
     * createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "CareTeamMember";
    }

    /**
     * With update true, finds the row whose email equals the JSON "email" and edits it; otherwise,
     * or when no row matches, it creates a row keyed by that email. Only keys present in the JSON
     * are applied; absent keys leave columns untouched, and a JSON null for any string field
     * reaches a setter that throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static CareTeamMember createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 1 because "shareInfo" is the only name this method ever adds.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy obj = null;
        if (update) {
            Table table = realm.a(CareTeamMember.class);
            CareTeamMemberColumnInfo columnInfo = (CareTeamMemberColumnInfo) realm.k().a(CareTeamMember.class);
            long pkColumnIndex = columnInfo.emailIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for a JSON null and for a missing key, so either case
            // leaves rowIndex at NO_MATCH; a missing key then fails in the create branch below,
            // while a null key is passed on to realm.a as null.
            if (!json.isNull("email")) {
                rowIndex = table.a(pkColumnIndex, json.getString("email"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.ObjectContext objectContext = BaseRealm.objectContextThreadLocal.get();
                // The finally makes sure objectContext.a() runs even if creating the proxy throws,
                // so a later proxy on this thread does not pick up this row's context.
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(CareTeamMember.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // The exclusion is listed before the row is created, and only when the JSON carries
            // shareInfo; the list itself is filled in further down.
            if (json.has("shareInfo")) {
                excludeFields.add("shareInfo");
            }
            // Example: update false and JSON {"name":"x"} reaches here and throws, since nothing
            // can key the new row without email.
            if (!json.has("email")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'email'.");
            }
            if (json.isNull("email")) {
                obj = (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy) realm.a(CareTeamMember.class, null, true, excludeFields);
            } else {
                obj = (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy) realm.a(CareTeamMember.class, json.getString("email"), true, excludeFields);
            }
        }

        if (json.has("careGiverId")) {
            if (json.isNull("careGiverId")) {
                obj.realmSet$careGiverId(null);
            } else {
                obj.realmSet$careGiverId((String) json.getString("careGiverId"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                obj.realmSet$status(null);
            } else {
                obj.realmSet$status((String) json.getString("status"));
            }
        }
        if (json.has("frequency")) {
            if (json.isNull("frequency")) {
                obj.realmSet$frequency(null);
            } else {
                obj.realmSet$frequency((String) json.getString("frequency"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        // A JSON null goes to realmSet$shareInfo(null); an array replaces the list contents rather
        // than adding to them.
        if (json.has("shareInfo")) {
            if (json.isNull("shareInfo")) {
                obj.realmSet$shareInfo(null);
            } else {
                // Clearing first makes the stored list match the array exactly: a row with 2 links
                // given an array of 3 objects ends with just those 3.
                obj.realmGet$shareInfo().clear();
                JSONArray array = json.getJSONArray("shareInfo");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object or getJSONObject throws JSONException;
                    // the update flag is passed down, so nested items follow the same
                    // create-or-update rule as the member.
                    CareTeamVitalOption item = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$shareInfo().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged CareTeamMember and hands it to
     * realm.a(obj) only after the whole object has been consumed. Unknown keys are skipped, so the
     * reader stays aligned for whatever follows.
     */
    public static CareTeamMember createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        CareTeamMember obj = new CareTeamMember();
        // Set as soon as the "email" key is seen, even with a null value; only a missing key makes
        // the method throw after endObject.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("email")) {
                // A NULL token must be consumed with skipValue before the field is set to null, or
                // the reader would still sit on that token when the loop calls nextName.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$email((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$email(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("careGiverId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$careGiverId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$careGiverId(null);
                }
            } else if (name.equals("status")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$status((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$status(null);
                }
            } else if (name.equals("frequency")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$frequency((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$frequency(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$name(null);
                }
            } else if (name.equals("shareInfo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$shareInfo(null);
                } else {
                    // A fresh list is set first and each array element is then read by the
                    // CareTeamVitalOption stream reader from this same reader, so each nested call
                    // must consume exactly one object.
                    obj.realmSet$shareInfo(new RealmList<CareTeamVitalOption>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        CareTeamVitalOption item = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$shareInfo().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Skipping unknown keys, nested values included, keeps the reader positioned on
                // the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs after endObject, so the whole object has already been read from the
        // stream when it throws.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'email'.");
        }
        return realm.a(obj);
    }

    /**
     * Wraps an existing row in a new proxy by loading the thread's ObjectContext with that row,
     * constructing the proxy, which picks the context up, and then calling objectContext.a().
     */
    private static com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContextThreadLocal.get();
        // Passes the column info registered for CareTeamMember, false and an empty list, the same
        // arguments the JSON update path uses.
        objectContext.a(realm, row, realm.k().a(CareTeamMember.class), false, Collections.<String>emptyList());
        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns a managed CareTeamMember for object. A proxy from another thread throws
     * IllegalArgumentException; one whose realm has this realm's path is returned as is;
     * everything else is looked up in the cache and then either updated in place by email or
     * copied into a new row.
     */
    public static CareTeamMember copyOrUpdate(Realm realm, CareTeamMemberColumnInfo columnInfo,
                                              CareTeamMember object, boolean update,
                                              Map<RealmModel, RealmObjectProxy> cache,
                                              Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().c() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().c();
                // Comparing thread ids comes before the path check, so an object from a realm with
                // the same path but another thread still throws rather than being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                                                               " threads cannot be copied into this Realm instance.");
                }
                // A proxy from a realm with a different path is not returned here and goes on to
                // be copied or updated like an unmanaged object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext context = BaseRealm.objectContextThreadLocal.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        // A cache hit returns the proxy already made for this source in the current call tree, so
        // a source met twice yields one row, not two.
        if (cachedRealmObject != null) {
            return (CareTeamMember) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(CareTeamMember.class);
            long pkColumnIndex = columnInfo.emailIndex;
            String value = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$email();
            long rowIndex = table.a(pkColumnIndex, value);
            if (rowIndex == Table.NO_MATCH) {
                // No row has this email, so the method falls back to copy, which still receives
                // the caller's update flag for the nested items.
                canUpdate = false;
            } else {
                try {
                    context.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy();
                    // The proxy is cached before update runs, so nested copies that reach this
                    // same source object again get this proxy instead of starting another row.
                    cache.put(object, realmObject);
                } finally {
                    context.a();
                }
            }
        }

        // Example: update true and an existing row with the same email goes to update; update
        // false always goes to copy.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's five string fields through OsObjectBuilder, wraps it with
     * newProxyInstance and then fills the shareInfo links.
     */
    public static CareTeamMember copy(Realm realm, CareTeamMemberColumnInfo columnInfo,
                                      CareTeamMember newObject, boolean update,
                                      Map<RealmModel, RealmObjectProxy> cache,
                                      Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CareTeamMember) cachedRealmObject;
        }

        CareTeamMember realmObjectSource = newObject;

        Table table = realm.a(CareTeamMember.class);
        // maxColumnIndexValue and the import flags go into the builder, which collects values by
        // column index before the row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        builder.a(columnInfo.emailIndex, realmObjectSource.realmGet$email());
        builder.a(columnInfo.careGiverIdIndex, realmObjectSource.realmGet$careGiverId());
        builder.a(columnInfo.statusIndex, realmObjectSource.realmGet$status());
        builder.a(columnInfo.frequencyIndex, realmObjectSource.realmGet$frequency());
        builder.a(columnInfo.nameIndex, realmObjectSource.realmGet$name());

        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // Cached right after the row is made and before shareInfo is walked, so a link chain that
        // leads back to newObject resolves to this copy rather than recursing again.
        cache.put(newObject, realmObjectCopy);

        RealmList<CareTeamVitalOption> shareInfoList = realmObjectSource.realmGet$shareInfo();
        if (shareInfoList != null) {
            RealmList<CareTeamVitalOption> shareInfoRealmList = realmObjectCopy.realmGet$shareInfo();
            // The new row's list is cleared before items are added, so only newObject's items end
            // up in it.
            shareInfoRealmList.clear();
            for (int i = 0; i < shareInfoList.size(); i++) {
                CareTeamVitalOption shareInfoItem = shareInfoList.get(i);
                // Items already handled in this call are reused from the cache; the others go
                // through the CareTeamVitalOption copyOrUpdate with the same update flag and
                // cache.
                CareTeamVitalOption cacheshareInfo = (CareTeamVitalOption) cache.get(shareInfoItem);
                if (cacheshareInfo != null) {
                    shareInfoRealmList.add(cacheshareInfo);
                } else {
                    shareInfoRealmList.add(com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.CareTeamVitalOptionColumnInfo) realm.k().a(CareTeamVitalOption.class), shareInfoItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object into a row without building proxies and returns the row index. A managed
     * object from a realm at the same path returns its own index at once; otherwise the row is
     * found by email, or created when none matches.
     */
    public static long insert(Realm realm, CareTeamMember object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(CareTeamMember.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamMemberColumnInfo columnInfo = (CareTeamMemberColumnInfo) realm.k().a(CareTeamMember.class);
        long pkColumnIndex = columnInfo.emailIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$email();
        long rowIndex = Table.NO_MATCH;
        // A null email skips the search, so rowIndex stays NO_MATCH and a row is created with a
        // null key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // Reached only when a row with this email already exists; this branch does not call
            // createRowWithPrimaryKey.
            Table.a((Object) primaryKeyValue);
        }
        // Recorded before the list is written, so a nested insert that reaches this object again
        // finds the index in the cache.
        cache.put(object, rowIndex);
        String realmGet$careGiverId = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$careGiverId();
        // Null strings are skipped rather than written, so those columns keep whatever value the
        // row already has; insertOrUpdate writes nulls instead.
        if (realmGet$careGiverId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.careGiverIdIndex, rowIndex, realmGet$careGiverId, false);
        }
        String realmGet$status = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        }
        String realmGet$frequency = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$frequency();
        if (realmGet$frequency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
        }
        String realmGet$name = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }

        RealmList<CareTeamVitalOption> shareInfoList = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$shareInfo();
        if (shareInfoList != null) {
            // Links are appended in list order with no clearing beforehand; items missing from the
            // cache are inserted first through the CareTeamVitalOption insert so their row indexes
            // are known.
            OsList shareInfoOsList = new OsList(table.i(rowIndex), columnInfo.shareInfoIndex);
            for (CareTeamVitalOption shareInfoItem : shareInfoList) {
                Long cacheItemIndexshareInfo = cache.get(shareInfoItem);
                if (cacheItemIndexshareInfo == null) {
                    cacheItemIndexshareInfo = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insert(realm, shareInfoItem, cache);
                }
                shareInfoOsList.b(cacheItemIndexshareInfo);
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, its native pointer and column info are resolved once before
     * the loop, and each object is written the same way as in the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(CareTeamMember.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamMemberColumnInfo columnInfo = (CareTeamMemberColumnInfo) realm.k().a(CareTeamMember.class);
        long pkColumnIndex = columnInfo.emailIndex;
        CareTeamMember object = null;
        while (objects.hasNext()) {
            object = (CareTeamMember) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator, or was inserted earlier as a nested item, is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    // A managed object from a realm at the same path only has its own row index
                    // cached; none of its fields are written.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$email();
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
                String realmGet$careGiverId = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$careGiverId();
                if (realmGet$careGiverId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.careGiverIdIndex, rowIndex, realmGet$careGiverId, false);
                }
                String realmGet$status = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                }
                String realmGet$frequency = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
                }
                String realmGet$name = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }

                RealmList<CareTeamVitalOption> shareInfoList = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$shareInfo();
                if (shareInfoList != null) {
                    OsList shareInfoOsList = new OsList(table.i(rowIndex), columnInfo.shareInfoIndex);
                    for (CareTeamVitalOption shareInfoItem : shareInfoList) {
                        Long cacheItemIndexshareInfo = cache.get(shareInfoItem);
                        if (cacheItemIndexshareInfo == null) {
                            cacheItemIndexshareInfo = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insert(realm, shareInfoItem, cache);
                        }
                        shareInfoOsList.b(cacheItemIndexshareInfo);
                    }
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same email is reused and overwritten without the
     * extra call insert makes, null strings are written as nulls, and the link list is replaced
     * rather than appended to.
     */
    public static long insertOrUpdate(Realm realm, CareTeamMember object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(CareTeamMember.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamMemberColumnInfo columnInfo = (CareTeamMemberColumnInfo) realm.k().a(CareTeamMember.class);
        long pkColumnIndex = columnInfo.emailIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$email();
        long rowIndex = Table.NO_MATCH;
        // A null email skips the search, so every object with a null key goes to
        // createRowWithPrimaryKey.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$careGiverId = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$careGiverId();
        // Writing null through nativeSetNull rather than skipping makes the row mirror the object,
        // so an older value in that column does not survive.
        if (realmGet$careGiverId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.careGiverIdIndex, rowIndex, realmGet$careGiverId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.careGiverIdIndex, rowIndex, false);
        }
        String realmGet$status = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$status();
        if (realmGet$status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
        }
        String realmGet$frequency = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$frequency();
        if (realmGet$frequency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex, false);
        }
        String realmGet$name = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }

        // The OsList is opened on the row before the object's list is read, because its current
        // size decides between overwriting and rebuilding.
        OsList shareInfoOsList = new OsList(table.i(rowIndex), columnInfo.shareInfoIndex);
        RealmList<CareTeamVitalOption> shareInfoList = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$shareInfo();
        // Example: an existing row with 2 links and an object list of 2 overwrites both positions;
        // a list of 3, or of 0 against 2, clears and appends instead.
        if (shareInfoList != null && shareInfoList.size() == shareInfoOsList.f()) {
            // Same size: overwrite the links in place.
            int objects = shareInfoList.size();
            for (int i = 0; i < objects; i++) {
                CareTeamVitalOption shareInfoItem = shareInfoList.get(i);
                Long cacheItemIndexshareInfo = cache.get(shareInfoItem);
                if (cacheItemIndexshareInfo == null) {
                    // Uncached items are written with the CareTeamVitalOption insertOrUpdate, so
                    // nested items also replace existing rows instead of being added again.
                    cacheItemIndexshareInfo = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insertOrUpdate(realm, shareInfoItem, cache);
                }
                shareInfoOsList.d(i, cacheItemIndexshareInfo);
            }
        } else {
            // osList.e() runs even when the object's list is null, so a null list leaves the row
            // with no links appended.
            shareInfoOsList.e();
            if (shareInfoList != null) {
                for (CareTeamVitalOption shareInfoItem : shareInfoList) {
                    Long cacheItemIndexshareInfo = cache.get(shareInfoItem);
                    if (cacheItemIndexshareInfo == null) {
                        cacheItemIndexshareInfo = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insertOrUpdate(realm, shareInfoItem, cache);
                    }
                    shareInfoOsList.b(cacheItemIndexshareInfo);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: the same overwrite rules per object, with lookups resolved once
     * before the loop and objects already in the cache skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(CareTeamMember.class);
        long tableNativePtr = table.getNativePtr();
        CareTeamMemberColumnInfo columnInfo = (CareTeamMemberColumnInfo) realm.k().a(CareTeamMember.class);
        long pkColumnIndex = columnInfo.emailIndex;
        CareTeamMember object = null;
        while (objects.hasNext()) {
            object = (CareTeamMember) objects.next();
            // Skipping cached objects means a duplicate in the iterator does not rewrite its row a
            // second time.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$email();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$careGiverId = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$careGiverId();
                if (realmGet$careGiverId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.careGiverIdIndex, rowIndex, realmGet$careGiverId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.careGiverIdIndex, rowIndex, false);
                }
                String realmGet$status = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$status();
                if (realmGet$status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statusIndex, rowIndex, realmGet$status, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statusIndex, rowIndex, false);
                }
                String realmGet$frequency = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$frequency();
                if (realmGet$frequency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.frequencyIndex, rowIndex, realmGet$frequency, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.frequencyIndex, rowIndex, false);
                }
                String realmGet$name = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }

                OsList shareInfoOsList = new OsList(table.i(rowIndex), columnInfo.shareInfoIndex);
                RealmList<CareTeamVitalOption> shareInfoList = ((com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) object).realmGet$shareInfo();
                if (shareInfoList != null && shareInfoList.size() == shareInfoOsList.f()) {
                    // Same size: overwrite the links in place.
                    int objects1 = shareInfoList.size();
                    for (int i = 0; i < objects1; i++) {
                        CareTeamVitalOption shareInfoItem = shareInfoList.get(i);
                        Long cacheItemIndexshareInfo = cache.get(shareInfoItem);
                        if (cacheItemIndexshareInfo == null) {
                            cacheItemIndexshareInfo = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insertOrUpdate(realm, shareInfoItem, cache);
                        }
                        shareInfoOsList.d(i, cacheItemIndexshareInfo);
                    }
                } else {
                    shareInfoOsList.e();
                    if (shareInfoList != null) {
                        for (CareTeamVitalOption shareInfoItem : shareInfoList) {
                            Long cacheItemIndexshareInfo = cache.get(shareInfoItem);
                            if (cacheItemIndexshareInfo == null) {
                                cacheItemIndexshareInfo = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.insertOrUpdate(realm, shareInfoItem, cache);
                            }
                            shareInfoOsList.b(cacheItemIndexshareInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject, following links down to maxDepth. Returns null for
     * a null object or when currentDepth is already past maxDepth; the cache maps each managed
     * object to its copy and the depth it was copied at.
     */
    public static CareTeamMember createDetachedCopy(CareTeamMember realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CareTeamMember unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CareTeamMember();
            // The new copy is cached before its fields are filled, so a link chain that leads back
            // here gets this copy rather than recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy; if it was made at a greater depth, refill it from this depth.
            if (currentDepth >= cachedObject.a) {
                // Example: a copy cached at depth 1 and reached again at depth 2 is returned as
                // is; reached again at depth 0 it falls to the else branch and is refilled.
                return (CareTeamMember) cachedObject.b;
            } else {
                unmanagedObject = (CareTeamMember) cachedObject.b;
                // Recording the shallower depth lets its links be copied further, since fewer
                // levels are used up from here.
                cachedObject.a = currentDepth;
            }
        }
        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) realmObject;
        // The setters of the unmanaged copy are used, not those of this proxy, so the write rules
        // in this class do not apply to these calls.
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$careGiverId(realmSource.realmGet$careGiverId());
        unmanagedCopy.realmSet$status(realmSource.realmGet$status());
        unmanagedCopy.realmSet$frequency(realmSource.realmGet$frequency());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());

        // Deep copy of shareInfo
        if (currentDepth == maxDepth) {
            // At the depth limit shareInfo is set to null rather than an empty list; example:
            // maxDepth 0 and currentDepth 0 give a copy whose shareInfo is null.
            unmanagedCopy.realmSet$shareInfo(null);
        } else {
            RealmList<CareTeamVitalOption> managedshareInfoList = realmSource.realmGet$shareInfo();
            RealmList<CareTeamVitalOption> unmanagedshareInfoList = new RealmList<CareTeamVitalOption>();
            // The empty list is attached before it is filled, so the copy already holds it while
            // the nested copies run.
            unmanagedCopy.realmSet$shareInfo(unmanagedshareInfoList);
            // Items are copied one level deeper: with currentDepth 0 and maxDepth 1 each item is
            // copied at depth 1, where the item's own links reach the limit.
            int nextDepth = currentDepth + 1;
            int size = managedshareInfoList.size();
            for (int i = 0; i < size; i++) {
                CareTeamVitalOption item = com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.createDetachedCopy(managedshareInfoList.get(i), nextDepth, maxDepth, cache);
                unmanagedshareInfoList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Writes every field of newObject, key included, into an OsObjectBuilder for the
     * CareTeamMember table, adds a complete replacement shareInfo list and applies it with
     * builder.b(); the same realmObject that was passed in is returned.
     */
    static CareTeamMember update(Realm realm, CareTeamMemberColumnInfo columnInfo, CareTeamMember realmObject, CareTeamMember newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface realmObjectTarget = (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) realmObject;
        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxyInterface) newObject;
        Table table = realm.a(CareTeamMember.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.a(columnInfo.emailIndex, realmObjectSource.realmGet$email());
        builder.a(columnInfo.careGiverIdIndex, realmObjectSource.realmGet$careGiverId());
        builder.a(columnInfo.statusIndex, realmObjectSource.realmGet$status());
        builder.a(columnInfo.frequencyIndex, realmObjectSource.realmGet$frequency());
        builder.a(columnInfo.nameIndex, realmObjectSource.realmGet$name());

        // Items are resolved to managed objects first, either from the cache or through
        // copyOrUpdate, so the builder only receives managed list items.
        RealmList<CareTeamVitalOption> shareInfoList = realmObjectSource.realmGet$shareInfo();
        if (shareInfoList != null) {
            RealmList<CareTeamVitalOption> shareInfoRealmList = new RealmList<CareTeamVitalOption>();
            for (int i = 0; i < shareInfoList.size(); i++) {
                CareTeamVitalOption shareInfoItem = shareInfoList.get(i);
                CareTeamVitalOption cacheshareInfo = (CareTeamVitalOption) cache.get(shareInfoItem);
                if (cacheshareInfo != null) {
                    shareInfoRealmList.add(cacheshareInfo);
                } else {
                    // Nested items are always passed update true here, whatever flag the caller
                    // originally used.
                    shareInfoRealmList.add(com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_careteam_CareTeamVitalOptionRealmProxy.CareTeamVitalOptionColumnInfo) realm.k().a(CareTeamVitalOption.class), shareInfoItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.shareInfoIndex, shareInfoRealmList);
        } else {
            // A null source list is given to the builder as an empty RealmList, not as null.
            builder.c(columnInfo.shareInfoIndex, new RealmList<CareTeamVitalOption>());
        }

        builder.b();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object is reported without touching its row, so toString can be called on it
        // without reading any field.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: "CareTeamMember =
        // proxy[{email:a@b},{careGiverId:7},{status:on},{frequency:daily},{name:Ann},{shareInfo:RealmList<CareTeamVitalOption>[2]}]".
        StringBuilder stringBuilder = new StringBuilder("CareTeamMember = proxy[");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{careGiverId:");
        stringBuilder.append(realmGet$careGiverId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{frequency:");
        stringBuilder.append(realmGet$frequency());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shareInfo:");
        // Only the list size is printed, never its items, so the string stays short even for long
        // lists.
        stringBuilder.append("RealmList<CareTeamVitalOption>[").append(realmGet$shareInfo().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns null until realm$injectObjectContext has run; the static helpers read it on any
        // object that is a RealmObjectProxy.
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Identity is realm path, table name and row index, the same three values equals compares,
        // so equal proxies give equal hashes.
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The XOR with the upper half folds the 64-bit index into an int; with a null path, a null
        // table name and rowIndex 5 the result is 17*31*31 + 5 = 506452.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The exact class check means an unmanaged CareTeamMember never equals a proxy, even with
        // the same field values.
        if (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy aCareTeamMember = (com_elvodor_foresight_global_database_entities_careteam_CareTeamMemberRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aCareTeamMember.proxyState.c().getPath();
        // The path comparison is null-safe: two null paths count as equal, while one null and one
        // non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aCareTeamMember.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies on the same table in the same realm are equal only when they point at the same
        // row index.
        if (proxyState.d().getIndex() != aCareTeamMember.proxyState.d().getIndex()) return false;

        return true;
    }

}
