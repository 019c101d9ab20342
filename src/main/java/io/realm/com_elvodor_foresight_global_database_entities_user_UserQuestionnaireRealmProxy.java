/*
 * Backs the UserQuestionnaire model with a database row: a proxy keeps no field values itself but
 * reads and writes them through the Row in its ProxyState, at column positions that
 * UserQuestionnaireColumnInfo takes from the schema named "UserQuestionnaireModel". Static helpers
 * bring data in from a JSONObject, a JsonReader stream or an unmanaged object, and
 * createDetachedCopy brings it back out into a plain object. The five DiseaseData lists are handed
 * to the matching static methods of the DiseaseData proxy with the same identity cache, so one
 * source object met twice in a pass yields one row. Rows are looked up by the string key
 * emailAddress before any new row is made.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.DiseaseData;
import com.elvodor.foresight.global.database.entities.user.UserQuestionnaire;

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
 * Every realmGet$ and realmSet$ override replaces the model's own field access, so on an instance
 * of this class values come from the row and never from fields inherited from UserQuestionnaire;
 * all of them go through proxyState and columnInfo, which realm$injectObjectContext has to fill
 * first.
 */
public class com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy extends UserQuestionnaire
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface {

    /**
     * Holds one column position per persisted field, looked up once per schema so that the
     * accessors and the static writers can address columns by number instead of by name; the
     * fourteen index fields plus maxColumnIndex are its whole state, and both the constructor and
     * copy list every one of them.
     */
    static final class UserQuestionnaireColumnInfo extends ColumnInfo {
        long emailAddressIndex;
        long ethnicityIndex;
        long recommendedBloodPressureIndex;
        long geneticCvdIndex;
        long familyStatusIndex;
        long educationIndex;
        long jobDescriptionIndex;
        long cvdDiseaseIndex;
        long othersIndex;
        long chronicDiseaseIndex;
        long otherChronicDiseasesIndex;
        long otherHealthComplaintsIndex;
        long isSyncedIndex;
        long updatedTimestampIndex;
        /**
         * Filled from objectSchemaInfo.a() and passed as the size argument to each OsObjectBuilder
         * made in copy and update, so it comes from the same schema lookup as the column positions
         * used with those builders.
         */
        long maxColumnIndex;

        /**
         * The 14 passed to the superclass equals the number of addColumnDetails calls below: seven
         * string columns, five list columns, one boolean and one long.
         */
        UserQuestionnaireColumnInfo(OsSchemaInfo schemaInfo) {
            super(14);
            // The lookup is by the schema name "UserQuestionnaireModel", the same string used in
            // createExpectedObjectSchemaInfo and returned by getSimpleClassName; the positions
            // recorded here are those of whichever schema this name selects.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("UserQuestionnaireModel");
            // Every call passes the same string in both name positions, so each field here has a
            // single name; a field whose column name differed would show two different strings in
            // its call.
            this.emailAddressIndex = addColumnDetails("emailAddress", "emailAddress", objectSchemaInfo);
            this.ethnicityIndex = addColumnDetails("ethnicity", "ethnicity", objectSchemaInfo);
            this.recommendedBloodPressureIndex = addColumnDetails("recommendedBloodPressure", "recommendedBloodPressure", objectSchemaInfo);
            this.geneticCvdIndex = addColumnDetails("geneticCvd", "geneticCvd", objectSchemaInfo);
            this.familyStatusIndex = addColumnDetails("familyStatus", "familyStatus", objectSchemaInfo);
            this.educationIndex = addColumnDetails("education", "education", objectSchemaInfo);
            this.jobDescriptionIndex = addColumnDetails("jobDescription", "jobDescription", objectSchemaInfo);
            this.cvdDiseaseIndex = addColumnDetails("cvdDisease", "cvdDisease", objectSchemaInfo);
            this.othersIndex = addColumnDetails("others", "others", objectSchemaInfo);
            this.chronicDiseaseIndex = addColumnDetails("chronicDisease", "chronicDisease", objectSchemaInfo);
            this.otherChronicDiseasesIndex = addColumnDetails("otherChronicDiseases", "otherChronicDiseases", objectSchemaInfo);
            this.otherHealthComplaintsIndex = addColumnDetails("otherHealthComplaints", "otherHealthComplaints", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.updatedTimestampIndex = addColumnDetails("updatedTimestamp", "updatedTimestamp", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies every index from src to dst, maxColumnIndex included; an index added to the
         * constructor but left out here would keep its old value in dst after a copy. Both
         * arguments are cast to UserQuestionnaireColumnInfo, so column info of another model class
         * raises ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UserQuestionnaireColumnInfo src = (UserQuestionnaireColumnInfo) rawSrc;
            final UserQuestionnaireColumnInfo dst = (UserQuestionnaireColumnInfo) rawDst;
            dst.emailAddressIndex = src.emailAddressIndex;
            dst.ethnicityIndex = src.ethnicityIndex;
            dst.recommendedBloodPressureIndex = src.recommendedBloodPressureIndex;
            dst.geneticCvdIndex = src.geneticCvdIndex;
            dst.familyStatusIndex = src.familyStatusIndex;
            dst.educationIndex = src.educationIndex;
            dst.jobDescriptionIndex = src.jobDescriptionIndex;
            dst.cvdDiseaseIndex = src.cvdDiseaseIndex;
            dst.othersIndex = src.othersIndex;
            dst.chronicDiseaseIndex = src.chronicDiseaseIndex;
            dst.otherChronicDiseasesIndex = src.otherChronicDiseasesIndex;
            dst.otherHealthComplaintsIndex = src.otherHealthComplaintsIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.updatedTimestampIndex = src.updatedTimestampIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class is initialised and returned unchanged by
     * getExpectedObjectSchemaInfo, so every caller shares the same description of the fourteen
     * expected properties.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext, together with proxyState; every accessor reads a
     * column position from it.
     */
    private UserQuestionnaireColumnInfo columnInfo;
    /**
     * Assigned only in realm$injectObjectContext and never reset in this class; its Row supplies
     * every value the accessors return, and equals and hashCode compare proxies by what it holds
     * rather than by object identity.
     */
    private ProxyState<UserQuestionnaire> proxyState;
    /**
     * Lazily built list wrappers, one per list field, each created on the first call to its getter
     * and then returned for the rest of this proxy's life; nothing in this class sets them back to
     * null, and the list setters write to the stored list without replacing these wrappers.
     */
    private RealmList<DiseaseData> cvdDiseaseRealmList;
    private RealmList<DiseaseData> othersRealmList;
    private RealmList<DiseaseData> chronicDiseaseRealmList;
    private RealmList<DiseaseData> otherChronicDiseasesRealmList;
    private RealmList<DiseaseData> otherHealthComplaintsRealmList;

    /**
     * The superclass constructor runs before this body and proxyState has no initialiser, so this
     * line needs realm$injectObjectContext to have assigned proxyState already, or it throws
     * NullPointerException; the static helpers below fill the object context right before each new
     * of this class.
     */
    com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy() {
        proxyState.i();
    }

    /**
     * Calling this more than once is harmless: once proxyState is set the method returns at once,
     * so the context is read only on the first call and later calls cannot swap the row or column
     * info.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The static helpers below also fetch their context from BaseRealm.h.get(), hand it the
        // realm, a row, the column info, false and an empty list, construct a proxy, and then call
        // objectContext.a() with no arguments.
        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The cast ties the proxy to UserQuestionnaireColumnInfo; if the context holds column info
        // of another model class, injection fails here with ClassCastException before proxyState
        // is assigned.
        this.columnInfo = (UserQuestionnaireColumnInfo) context.c();
        // proxyState is created first and then receives four values straight from the context
        // getters, so the proxy ends up with exactly what the caller stored in the context.
        this.proxyState = new ProxyState<UserQuestionnaire>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Every getter runs proxyState.c().b() before touching the row and then reads the column at
     * the position kept in columnInfo; among the string getters only that position differs.
     */
    @Override
    public String realmGet$emailAddress() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.emailAddressIndex);
    }

    /**
     * emailAddress is the only column flagged true, true, true in createExpectedObjectSchemaInfo,
     * and this setter never stores anything: when proxyState.f() is true the value is dropped,
     * otherwise it throws RealmException. A key reaches a row only when the row is made, through
     * createRowWithPrimaryKey, realm.a or the builders in copy and update.
     */
    @Override
    public void realmSet$emailAddress(String value) {
        if (proxyState.f()) {
            // Primary Key
            return;
        }

        // The pre-check runs ahead of the throw, so whatever it enforces is reported before the
        // key-change message.
        proxyState.c().b();
        throw new RealmException("Primary key field 'emailAddress' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$ethnicity() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.ethnicityIndex);
    }

    /**
     * Setters take one of two paths. When proxyState.f() is true, nothing happens unless
     * proxyState.a() is also true, and then the value is written through the row's table by row
     * index and column position, without the pre-check the getters run. Otherwise the pre-check
     * runs and the row itself is written.
     */
    @Override
    public void realmSet$ethnicity(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            // In both paths null goes to a separate null-writing call, so a null value never
            // reaches the string-writing call.
            if (value == null) {
                row.getTable().a(columnInfo.ethnicityIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.ethnicityIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.ethnicityIndex);
        } else {
            proxyState.d().setString(columnInfo.ethnicityIndex, value);
        }
    }

    /**
     * Same read path as realmGet$ethnicity at recommendedBloodPressureIndex; a null result means
     * the column holds null, which the setter below can store.
     */
    @Override
    public String realmGet$recommendedBloodPressure() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.recommendedBloodPressureIndex);
    }

    /**
     * Follows the two-path pattern of realmSet$ethnicity, writing only at
     * recommendedBloodPressureIndex, with null again routed to the null-writing calls.
     */
    @Override
    public void realmSet$recommendedBloodPressure(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.recommendedBloodPressureIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.recommendedBloodPressureIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.recommendedBloodPressureIndex);
        } else {
            proxyState.d().setString(columnInfo.recommendedBloodPressureIndex, value);
        }
    }

    /**
     * Returns the string at geneticCvdIndex after the same pre-check as the other getters.
     */
    @Override
    public String realmGet$geneticCvd() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.geneticCvdIndex);
    }

    /**
     * Same two paths as realmSet$ethnicity. The bulk writers treat this column differently on
     * null: insert skips a null value on its new row, whereas insertOrUpdate writes null
     * explicitly, since it can reach a row that already holds a value.
     */
    @Override
    public void realmSet$geneticCvd(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.geneticCvdIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.geneticCvdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.geneticCvdIndex);
        } else {
            proxyState.d().setString(columnInfo.geneticCvdIndex, value);
        }
    }

    /**
     * Reads familyStatusIndex; like every string column except the key, it can come back null.
     */
    @Override
    public String realmGet$familyStatus() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.familyStatusIndex);
    }

    /**
     * Same two-path pattern. createOrUpdateUsingJsonObject calls this only when the JSON has a
     * familyStatus key, so on an existing row an absent key leaves the stored text as it was,
     * while an explicit JSON null clears it.
     */
    @Override
    public void realmSet$familyStatus(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.familyStatusIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.familyStatusIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.familyStatusIndex);
        } else {
            proxyState.d().setString(columnInfo.familyStatusIndex, value);
        }
    }

    /**
     * Reads educationIndex with the same pre-check as the other getters.
     */
    @Override
    public String realmGet$education() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.educationIndex);
    }

    /**
     * Same two-path pattern. createUsingJsonStream does not reach this method: it calls
     * realmSet$education on a plain UserQuestionnaire, so the model's own setter runs there.
     */
    @Override
    public void realmSet$education(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.educationIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.educationIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.educationIndex);
        } else {
            proxyState.d().setString(columnInfo.educationIndex, value);
        }
    }

    /**
     * Reads jobDescriptionIndex; toString prints the text "null" when this returns null.
     */
    @Override
    public String realmGet$jobDescription() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.jobDescriptionIndex);
    }

    /**
     * Same two-path pattern as the other string setters, at jobDescriptionIndex.
     */
    @Override
    public void realmSet$jobDescription(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                row.getTable().a(columnInfo.jobDescriptionIndex, row.getIndex(), true);
            } else {
                row.getTable().a(columnInfo.jobDescriptionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.c().b();
        if (value == null) {
            proxyState.d().setNull(columnInfo.jobDescriptionIndex);
        } else {
            proxyState.d().setString(columnInfo.jobDescriptionIndex, value);
        }
    }

    /**
     * The first call wraps the row's model list at cvdDiseaseIndex in a RealmList bound to the
     * same realm and keeps it in cvdDiseaseRealmList; later calls return that same wrapper, so two
     * calls yield the identical object. The pre-check runs on every call, cached or not.
     */
    @Override
    public RealmList<DiseaseData> realmGet$cvdDisease() {
        proxyState.c().b();
        // use the cached value if available
        if (cvdDiseaseRealmList != null) {
            return cvdDiseaseRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.cvdDiseaseIndex);
            cvdDiseaseRealmList = new RealmList<DiseaseData>(DiseaseData.class, osList, proxyState.c());
            return cvdDiseaseRealmList;
        }
    }

    /**
     * Replaces the stored list contents with the items of value, in order. Under proxyState.f()
     * the call does nothing when proxyState.a() is false or when proxyState.b() contains
     * "cvdDisease"; both names are checked by exact string.
     */
    @Override
    public void realmSet$cvdDisease(RealmList<DiseaseData> value) {
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("cvdDisease")) {
                return;
            }
            // Unless value.b() is true, a fresh RealmList is built in which null and already
            // managed items are kept as they are and each other item is replaced by realm.a(item)
            // with no import flags; the caller's list is not modified, only the local reference
            // moves to the new list.
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<DiseaseData> original = value;
                value = new RealmList<DiseaseData>();
                for (DiseaseData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        // From here both paths meet; in the path where proxyState.f() is false the list is used as
        // given, with no conversion step.
        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.cvdDiseaseIndex);
        // The stored list is rewritten in place when value has exactly osList.f() entries, and
        // emptied with e() and rebuilt otherwise. Example: with three items and osList.f() equal
        // to 3, d(0,…), d(1,…) and d(2,…) replace the three positions; with osList.f() equal to 5,
        // e() runs and three b(…) calls append the items.
        if (value != null && value.size() == osList.f()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                // Each item goes through proxyState.a before its row index is read through the
                // item's own proxyState, so what the list stores is the index of the item's Row;
                // an item that is not a RealmObjectProxy cannot get past the cast on the next
                // line.
                proxyState.a(diseaseDataItem);
                osList.d(i, ((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            // A null value therefore ends with e() having run and nothing appended; the return
            // only skips the append loop.
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.b(((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Same lazy wrapper as realmGet$cvdDisease, kept in othersRealmList and bound to othersIndex.
     */
    @Override
    public RealmList<DiseaseData> realmGet$others() {
        proxyState.c().b();
        // use the cached value if available
        if (othersRealmList != null) {
            return othersRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.othersIndex);
            othersRealmList = new RealmList<DiseaseData>(DiseaseData.class, osList, proxyState.c());
            return othersRealmList;
        }
    }

    /**
     * The five list setters share this code line for line, differing only in the field name
     * checked against proxyState.b() and in the column position.
     */
    @Override
    public void realmSet$others(RealmList<DiseaseData> value) {
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("others")) {
                return;
            }
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<DiseaseData> original = value;
                value = new RealmList<DiseaseData>();
                for (DiseaseData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.othersIndex);
        if (value != null && value.size() == osList.f()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.d(i, ((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.b(((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * toString and the static copy and insert helpers reach this list only through this getter, so
     * on a proxy they all share the cached wrapper.
     */
    @Override
    public RealmList<DiseaseData> realmGet$chronicDisease() {
        proxyState.c().b();
        // use the cached value if available
        if (chronicDiseaseRealmList != null) {
            return chronicDiseaseRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.chronicDiseaseIndex);
            chronicDiseaseRealmList = new RealmList<DiseaseData>(DiseaseData.class, osList, proxyState.c());
            return chronicDiseaseRealmList;
        }
    }

    /**
     * Example of the conversion step, when value.b() is false: a list holding a managed item A, an
     * unmanaged item B and null becomes a new list holding A, the result of realm.a(B), and null,
     * in that order.
     */
    @Override
    public void realmSet$chronicDisease(RealmList<DiseaseData> value) {
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("chronicDisease")) {
                return;
            }
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<DiseaseData> original = value;
                value = new RealmList<DiseaseData>();
                for (DiseaseData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.chronicDiseaseIndex);
        if (value != null && value.size() == osList.f()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.d(i, ((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.b(((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * createOrUpdateUsingJsonObject calls this getter once to clear the list and once per array
     * element to add to it; every call returns the same cached wrapper.
     */
    @Override
    public RealmList<DiseaseData> realmGet$otherChronicDiseases() {
        proxyState.c().b();
        // use the cached value if available
        if (otherChronicDiseasesRealmList != null) {
            return otherChronicDiseasesRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.otherChronicDiseasesIndex);
            otherChronicDiseasesRealmList = new RealmList<DiseaseData>(DiseaseData.class, osList, proxyState.c());
            return otherChronicDiseasesRealmList;
        }
    }

    /**
     * When proxyState.f() is false the conversion step is skipped entirely, so every item must
     * already be a proxy whose own proxyState yields a row.
     */
    @Override
    public void realmSet$otherChronicDiseases(RealmList<DiseaseData> value) {
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("otherChronicDiseases")) {
                return;
            }
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<DiseaseData> original = value;
                value = new RealmList<DiseaseData>();
                for (DiseaseData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.otherChronicDiseasesIndex);
        if (value != null && value.size() == osList.f()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.d(i, ((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.b(((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * createDetachedCopy reads this list from the managed source and only calls size and get(i) on
     * it.
     */
    @Override
    public RealmList<DiseaseData> realmGet$otherHealthComplaints() {
        proxyState.c().b();
        // use the cached value if available
        if (otherHealthComplaintsRealmList != null) {
            return otherHealthComplaintsRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.otherHealthComplaintsIndex);
            otherHealthComplaintsRealmList = new RealmList<DiseaseData>(DiseaseData.class, osList, proxyState.c());
            return otherHealthComplaintsRealmList;
        }
    }

    /**
     * createOrUpdateUsingJsonObject calls this setter only with null; a non-null JSON array is
     * written by clearing the list through the getter and adding to it instead.
     */
    @Override
    public void realmSet$otherHealthComplaints(RealmList<DiseaseData> value) {
        if (proxyState.f()) {
            if (!proxyState.a() || proxyState.b().contains("otherHealthComplaints")) {
                return;
            }
            if (value != null && !value.b()) {
                Realm realm = (Realm) proxyState.c();
                RealmList<DiseaseData> original = value;
                value = new RealmList<DiseaseData>();
                for (DiseaseData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.otherHealthComplaintsIndex);
        if (value != null && value.size() == osList.f()) {
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.d(i, ((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            if (value == null) {
                return;
            }
            int objectCount = value.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData diseaseDataItem = (DiseaseData) value.get(i);
                proxyState.a(diseaseDataItem);
                osList.b(((RealmObjectProxy) diseaseDataItem).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Reads the boolean at isSyncedIndex; there is no null case because a primitive is returned,
     * and the JSON importers refuse a null for this column.
     */
    @Override
    public boolean realmGet$isSynced() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isSyncedIndex);
    }

    /**
     * Same two paths as the string setters but with no null branch, since a primitive cannot be
     * null; the first path writes through the table's a method, whereas realmSet$updatedTimestamp
     * uses the table's b method for its long.
     */
    @Override
    public void realmSet$isSynced(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isSyncedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.c().b();
        proxyState.d().setBoolean(columnInfo.isSyncedIndex, value);
    }

    /**
     * Returns the long at updatedTimestampIndex; hashCode and equals ignore it, so two proxies on
     * the same row compare equal whatever this value is.
     */
    @Override
    public long realmGet$updatedTimestamp() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.updatedTimestampIndex);
    }

    /**
     * Long counterpart of realmSet$isSynced: the first path writes through the table's b method
     * and returns, the other runs the pre-check and setLong on the row.
     */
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

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder gets the name "UserQuestionnaireModel" and the count 14, matching the
        // fourteen property calls below: seven strings, five lists, one boolean and one integer.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("UserQuestionnaireModel", 14, 0);
        // Only the key column gets true in all three flag positions; the other strings get false
        // throughout, and isSynced and updatedTimestamp get true only in the last one, the same
        // two columns whose null values both JSON importers reject.
        builder.a("emailAddress", RealmFieldType.STRING, true, true, true);
        builder.a("ethnicity", RealmFieldType.STRING, false, false, false);
        builder.a("recommendedBloodPressure", RealmFieldType.STRING, false, false, false);
        builder.a("geneticCvd", RealmFieldType.STRING, false, false, false);
        builder.a("familyStatus", RealmFieldType.STRING, false, false, false);
        builder.a("education", RealmFieldType.STRING, false, false, false);
        builder.a("jobDescription", RealmFieldType.STRING, false, false, false);
        // List properties name their item type by the schema name "KeyValueObject" rather than by
        // the Java class DiseaseData, just as this class's own schema is called
        // "UserQuestionnaireModel" rather than UserQuestionnaire.
        builder.a("cvdDisease", RealmFieldType.LIST, "KeyValueObject");
        builder.a("others", RealmFieldType.LIST, "KeyValueObject");
        builder.a("chronicDisease", RealmFieldType.LIST, "KeyValueObject");
        builder.a("otherChronicDiseases", RealmFieldType.LIST, "KeyValueObject");
        builder.a("otherHealthComplaints", RealmFieldType.LIST, "KeyValueObject");
        builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("updatedTimestamp", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    /**
     * Returns the instance built once at class initialisation; callers receive the same object
     * every time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates new column info on each call, reading positions from the given schema info; nothing
     * here keeps the result.
     */
    public static UserQuestionnaireColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserQuestionnaireColumnInfo(schemaInfo);
    }

    /**
     * Returns the schema name, not the Java class name; it is the same string used by the column
     * info constructor and by createExpectedObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "UserQuestionnaireModel";
    }

    /**
     * Writes one JSON object into the realm and returns the managed object. With update true it
     * first looks for a row whose emailAddress equals the JSON key and edits that row if found;
     * otherwise, or with update false, it creates a row through realm.a with the key. Afterwards
     * only keys present in the JSON are written.
     */
    public static UserQuestionnaire createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the names of list fields present in the JSON, for the create call only; there
        // are five list fields, so at most five names are added.
        final List<String> excludeFields = new ArrayList<String>(5);
        UserQuestionnaire obj = null;
        if (update) {
            Table table = realm.a(UserQuestionnaire.class);
            UserQuestionnaireColumnInfo columnInfo = (UserQuestionnaireColumnInfo) realm.k().a(UserQuestionnaire.class);
            long pkColumnIndex = columnInfo.emailAddressIndex;
            long rowIndex = -1L;
            // JSONObject.isNull is also true when the key is missing, so a JSON object without
            // emailAddress, or with a null one, skips the lookup and rowIndex stays -1.
            if (!json.isNull("emailAddress")) {
                rowIndex = table.a(pkColumnIndex, json.getString("emailAddress"));
            }
            // Only a row index other than -1 builds a proxy here; the context gets the realm, the
            // row from table.i, the column info, false and an empty list, and the finally block
            // runs the no-argument objectContext.a() even if the constructor throws.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(UserQuestionnaire.class), false, Collections.<String> emptyList());
                    obj = new com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row was found. Example: update true and a JSON object
        // without emailAddress: the lookup is skipped, obj stays null, has("emailAddress") is
        // false, and IllegalArgumentException is thrown before anything is written.
        if (obj == null) {
            if (json.has("cvdDisease")) {
                excludeFields.add("cvdDisease");
            }
            if (json.has("others")) {
                excludeFields.add("others");
            }
            if (json.has("chronicDisease")) {
                excludeFields.add("chronicDisease");
            }
            if (json.has("otherChronicDiseases")) {
                excludeFields.add("otherChronicDiseases");
            }
            if (json.has("otherHealthComplaints")) {
                excludeFields.add("otherHealthComplaints");
            }
            if (json.has("emailAddress")) {
                if (json.isNull("emailAddress")) {
                    // A present but null key is passed to realm.a as a null key; the cast requires
                    // the returned object to be an instance of this proxy class.
                    obj = (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy) realm.a(UserQuestionnaire.class, null, true, excludeFields);
                } else {
                    obj = (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy) realm.a(UserQuestionnaire.class, json.getString("emailAddress"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'emailAddress'.");
            }
        }
        // From here on the same setters run for a found row and for a new one; each scalar key is
        // written only when present, and a JSON null becomes a null string.
        if (json.has("ethnicity")) {
            if (json.isNull("ethnicity")) {
                obj.realmSet$ethnicity(null);
            } else {
                obj.realmSet$ethnicity((String) json.getString("ethnicity"));
            }
        }
        if (json.has("recommendedBloodPressure")) {
            if (json.isNull("recommendedBloodPressure")) {
                obj.realmSet$recommendedBloodPressure(null);
            } else {
                obj.realmSet$recommendedBloodPressure((String) json.getString("recommendedBloodPressure"));
            }
        }
        if (json.has("geneticCvd")) {
            if (json.isNull("geneticCvd")) {
                obj.realmSet$geneticCvd(null);
            } else {
                obj.realmSet$geneticCvd((String) json.getString("geneticCvd"));
            }
        }
        if (json.has("familyStatus")) {
            if (json.isNull("familyStatus")) {
                obj.realmSet$familyStatus(null);
            } else {
                obj.realmSet$familyStatus((String) json.getString("familyStatus"));
            }
        }
        if (json.has("education")) {
            if (json.isNull("education")) {
                obj.realmSet$education(null);
            } else {
                obj.realmSet$education((String) json.getString("education"));
            }
        }
        if (json.has("jobDescription")) {
            if (json.isNull("jobDescription")) {
                obj.realmSet$jobDescription(null);
            } else {
                obj.realmSet$jobDescription((String) json.getString("jobDescription"));
            }
        }
        // A null array is passed to realmSet$cvdDisease as null; a non-null array clears the list
        // through its getter and appends one DiseaseData per element, each created or updated by
        // the DiseaseData proxy with the same update flag.
        if (json.has("cvdDisease")) {
            if (json.isNull("cvdDisease")) {
                obj.realmSet$cvdDisease(null);
            } else {
                obj.realmGet$cvdDisease().clear();
                JSONArray array = json.getJSONArray("cvdDisease");
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // leaving the list with only the items added before that element.
                    DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$cvdDisease().add(item);
                }
            }
        }
        if (json.has("others")) {
            if (json.isNull("others")) {
                obj.realmSet$others(null);
            } else {
                obj.realmGet$others().clear();
                JSONArray array = json.getJSONArray("others");
                for (int i = 0; i < array.length(); i++) {
                    DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$others().add(item);
                }
            }
        }
        // Same handling as cvdDisease; the five arrays are processed in the fixed order of this
        // code, not in the order the keys appear in the JSON.
        if (json.has("chronicDisease")) {
            if (json.isNull("chronicDisease")) {
                obj.realmSet$chronicDisease(null);
            } else {
                obj.realmGet$chronicDisease().clear();
                JSONArray array = json.getJSONArray("chronicDisease");
                for (int i = 0; i < array.length(); i++) {
                    DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$chronicDisease().add(item);
                }
            }
        }
        if (json.has("otherChronicDiseases")) {
            if (json.isNull("otherChronicDiseases")) {
                obj.realmSet$otherChronicDiseases(null);
            } else {
                obj.realmGet$otherChronicDiseases().clear();
                JSONArray array = json.getJSONArray("otherChronicDiseases");
                for (int i = 0; i < array.length(); i++) {
                    DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$otherChronicDiseases().add(item);
                }
            }
        }
        if (json.has("otherHealthComplaints")) {
            if (json.isNull("otherHealthComplaints")) {
                obj.realmSet$otherHealthComplaints(null);
            } else {
                obj.realmGet$otherHealthComplaints().clear();
                JSONArray array = json.getJSONArray("otherHealthComplaints");
                for (int i = 0; i < array.length(); i++) {
                    DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$otherHealthComplaints().add(item);
                }
            }
        }
        // A JSON null for isSynced or updatedTimestamp raises IllegalArgumentException, and by
        // then every earlier field, the five lists included, has already been written to the row;
        // this method does not undo those writes.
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
                obj.realmSet$updatedTimestamp((long) json.getLong("updatedTimestamp"));
            }
        }
        // On the update path this is the proxy built over the found row; otherwise it is the
        // object realm.a returned for the new key.
        return obj;
    }

    /**
     * Parses one JSON object from the stream into a plain UserQuestionnaire, then hands it to
     * realm.a with no import flags and returns the result. Keys may come in any order, and the
     * emailAddress key only has to be present: an explicit null counts as found.
     */
    public static UserQuestionnaire createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // obj is a plain model instance, not a proxy, so the realmSet$ calls below go to
        // UserQuestionnaire's own setters rather than to this class's; fields missing from the
        // stream keep whatever a new UserQuestionnaire starts with.
        UserQuestionnaire obj = new UserQuestionnaire();
        boolean foundPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("emailAddress")) {
                // A null token is consumed with skipValue before the setter runs, so the reader
                // moves past the value whichever branch is taken.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$emailAddress(null);
                } else {
                    obj.realmSet$emailAddress((String) reader.nextString());
                }
                // Set after either branch, so {"emailAddress": null} passes the check at the end,
                // while a stream that never names the key does not.
                foundPrimaryKey = true;
            } else if (name.equals("ethnicity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$ethnicity(null);
                } else {
                    obj.realmSet$ethnicity((String) reader.nextString());
                }
            } else if (name.equals("recommendedBloodPressure")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$recommendedBloodPressure(null);
                } else {
                    obj.realmSet$recommendedBloodPressure((String) reader.nextString());
                }
            } else if (name.equals("geneticCvd")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$geneticCvd(null);
                } else {
                    obj.realmSet$geneticCvd((String) reader.nextString());
                }
            } else if (name.equals("familyStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$familyStatus(null);
                } else {
                    obj.realmSet$familyStatus((String) reader.nextString());
                }
            } else if (name.equals("education")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$education(null);
                } else {
                    obj.realmSet$education((String) reader.nextString());
                }
            } else if (name.equals("jobDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$jobDescription(null);
                } else {
                    obj.realmSet$jobDescription((String) reader.nextString());
                }
            } else if (name.equals("cvdDisease")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$cvdDisease(null);
                } else {
                    // The field first gets a new empty RealmList, then the DiseaseData proxy's
                    // stream method is called for the array's elements until hasNext is false, and
                    // endArray closes the array.
                    obj.realmSet$cvdDisease(new RealmList<DiseaseData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$cvdDisease().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("others")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$others(null);
                } else {
                    obj.realmSet$others(new RealmList<DiseaseData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$others().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("chronicDisease")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$chronicDisease(null);
                } else {
                    obj.realmSet$chronicDisease(new RealmList<DiseaseData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$chronicDisease().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("otherChronicDiseases")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$otherChronicDiseases(null);
                } else {
                    obj.realmSet$otherChronicDiseases(new RealmList<DiseaseData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$otherChronicDiseases().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("otherHealthComplaints")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$otherHealthComplaints(null);
                } else {
                    obj.realmSet$otherHealthComplaints(new RealmList<DiseaseData>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$otherHealthComplaints().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before the throw, yet the whole object is abandoned;
                    // nothing has been stored, because obj reaches realm.a only at the end.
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
            } else {
                // JsonReader.skipValue skips a whole value, nested objects and arrays included, so
                // extra keys in the JSON do not disturb parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check runs only after endObject, so a missing key is reported after the whole
        // object has been read.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'emailAddress'.");
        }
        // The plain object reaches the realm only here, and no import flags are passed.
        return realm.a(obj, new ImportFlag[]{});
    }

    /**
     * Builds a proxy over an existing row of otherRealm: the object context gets the realm, the
     * row, this class's column info from otherRealm, false and an empty list, the constructor
     * reads them, and the no-argument objectContext.a() follows. copy uses it to wrap the row its
     * builder returns.
     */
    private static com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy newProxyInstance(BaseRealm otherRealm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(otherRealm, row, otherRealm.k().a(UserQuestionnaire.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns a managed object for object in realm. A proxy whose realm has the same path is
     * returned unchanged; otherwise, when update is true and a row with the same emailAddress
     * exists, update overwrites it, and in every other case copy creates a new row. The cache maps
     * source objects to results for the whole operation and is shared with the nested DiseaseData
     * copies.
     */
    public static UserQuestionnaire copyOrUpdate(Realm realm, UserQuestionnaireColumnInfo columnInfo, UserQuestionnaire object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().c();
            if (otherRealm != null) {
                // Compares the a fields of the two realms; when they differ the object is refused
                // with the cross-thread message and the paths are never compared.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives where it is wanted, so it is returned
                // as is and no cache entry is added.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // A source already handled in this pass returns the earlier result, which keeps one source
        // object from producing two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UserQuestionnaire) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy realmObject = null;
        // canUpdate starts from the caller's flag and can only be turned off below, never on.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(UserQuestionnaire.class);
            long pkColumnIndex = columnInfo.emailAddressIndex;
            String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$emailAddress();
            // The key is read from the source object and looked up in the key column; a null key
            // is passed to the lookup as is.
            long rowIndex = table.a(pkColumnIndex, primaryKeyValue);
            // A lookup result of -1 falls back to copy even though update was requested, so a
            // missing row never makes this method fail.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy();
                    // The cache entry is made before update runs, so any lookup of this source
                    // object while its lists are being converted already finds the proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // update returns the proxy passed to it and copy returns the proxy over the row it
        // creates; both are in the cache by then.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject: scalar fields go into an OsObjectBuilder, the builder's
     * row is wrapped by newProxyInstance, and the five lists are filled afterwards through the new
     * proxy's getters. The update flag is not used for this row itself; it is only passed on to
     * the DiseaseData copies.
     */
    public static UserQuestionnaire copy(Realm realm, UserQuestionnaireColumnInfo columnInfo, UserQuestionnaire newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Repeated here because copy is public and can be called without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserQuestionnaire) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) newObject;

        Table table = realm.a(UserQuestionnaire.class);
        // The builder is sized by maxColumnIndex from the same column info whose positions are
        // used below, and the import flags are handed to it unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.a(columnInfo.emailAddressIndex, realmObjectSource.realmGet$emailAddress());
        builder.a(columnInfo.ethnicityIndex, realmObjectSource.realmGet$ethnicity());
        builder.a(columnInfo.recommendedBloodPressureIndex, realmObjectSource.realmGet$recommendedBloodPressure());
        builder.a(columnInfo.geneticCvdIndex, realmObjectSource.realmGet$geneticCvd());
        builder.a(columnInfo.familyStatusIndex, realmObjectSource.realmGet$familyStatus());
        builder.a(columnInfo.educationIndex, realmObjectSource.realmGet$education());
        builder.a(columnInfo.jobDescriptionIndex, realmObjectSource.realmGet$jobDescription());
        // The two primitives are boxed for the builder. Lists are not given to the builder here,
        // unlike in update; they are filled once the row exists, through the new proxy's list
        // getters.
        builder.a(columnInfo.isSyncedIndex, Boolean.valueOf(realmObjectSource.realmGet$isSynced()));
        builder.a(columnInfo.updatedTimestampIndex, Long.valueOf(realmObjectSource.realmGet$updatedTimestamp()));

        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy realmObjectCopy = newProxyInstance(realm, builder.a());
        // Caching before the lists are copied means any later lookup of newObject in this pass,
        // nested calls included, returns this proxy.
        cache.put(newObject, realmObjectCopy);

        // A null source list leaves the new row's list as created; a non-null one is cleared and
        // refilled in source order, and an item already in the cache is added again instead of
        // being copied again.
        RealmList<DiseaseData> cvdDiseaseList = realmObjectSource.realmGet$cvdDisease();
        if (cvdDiseaseList != null) {
            RealmList<DiseaseData> cvdDiseaseRealmList = realmObjectCopy.realmGet$cvdDisease();
            cvdDiseaseRealmList.clear();
            for (int i = 0; i < cvdDiseaseList.size(); i++) {
                DiseaseData diseaseDataItem = cvdDiseaseList.get(i);
                DiseaseData cachecvdDisease = (DiseaseData) cache.get(diseaseDataItem);
                if (cachecvdDisease != null) {
                    cvdDiseaseRealmList.add(cachecvdDisease);
                } else {
                    // Items not in the cache go to the DiseaseData proxy's copyOrUpdate with the
                    // caller's update flag, the shared cache and the import flags, using
                    // DiseaseData's column info from realm.k().
                    cvdDiseaseRealmList.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, update, cache, flags));
                }
            }
        }

        RealmList<DiseaseData> othersList = realmObjectSource.realmGet$others();
        if (othersList != null) {
            RealmList<DiseaseData> othersRealmList = realmObjectCopy.realmGet$others();
            othersRealmList.clear();
            for (int i = 0; i < othersList.size(); i++) {
                DiseaseData diseaseDataItem = othersList.get(i);
                DiseaseData cacheothers = (DiseaseData) cache.get(diseaseDataItem);
                if (cacheothers != null) {
                    othersRealmList.add(cacheothers);
                } else {
                    othersRealmList.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, update, cache, flags));
                }
            }
        }

        RealmList<DiseaseData> chronicDiseaseList = realmObjectSource.realmGet$chronicDisease();
        if (chronicDiseaseList != null) {
            RealmList<DiseaseData> chronicDiseaseRealmList = realmObjectCopy.realmGet$chronicDisease();
            chronicDiseaseRealmList.clear();
            for (int i = 0; i < chronicDiseaseList.size(); i++) {
                DiseaseData diseaseDataItem = chronicDiseaseList.get(i);
                DiseaseData cachechronicDisease = (DiseaseData) cache.get(diseaseDataItem);
                if (cachechronicDisease != null) {
                    chronicDiseaseRealmList.add(cachechronicDisease);
                } else {
                    chronicDiseaseRealmList.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, update, cache, flags));
                }
            }
        }

        RealmList<DiseaseData> otherChronicDiseasesList = realmObjectSource.realmGet$otherChronicDiseases();
        if (otherChronicDiseasesList != null) {
            RealmList<DiseaseData> otherChronicDiseasesRealmList = realmObjectCopy.realmGet$otherChronicDiseases();
            otherChronicDiseasesRealmList.clear();
            for (int i = 0; i < otherChronicDiseasesList.size(); i++) {
                DiseaseData diseaseDataItem = otherChronicDiseasesList.get(i);
                DiseaseData cacheotherChronicDiseases = (DiseaseData) cache.get(diseaseDataItem);
                if (cacheotherChronicDiseases != null) {
                    otherChronicDiseasesRealmList.add(cacheotherChronicDiseases);
                } else {
                    otherChronicDiseasesRealmList.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, update, cache, flags));
                }
            }
        }

        // Last of the five list blocks; the order of the blocks is the order in which items are
        // handed to the DiseaseData proxy.
        RealmList<DiseaseData> otherHealthComplaintsList = realmObjectSource.realmGet$otherHealthComplaints();
        if (otherHealthComplaintsList != null) {
            RealmList<DiseaseData> otherHealthComplaintsRealmList = realmObjectCopy.realmGet$otherHealthComplaints();
            otherHealthComplaintsRealmList.clear();
            for (int i = 0; i < otherHealthComplaintsList.size(); i++) {
                DiseaseData diseaseDataItem = otherHealthComplaintsList.get(i);
                DiseaseData cacheotherHealthComplaints = (DiseaseData) cache.get(diseaseDataItem);
                if (cacheotherHealthComplaints != null) {
                    otherHealthComplaintsRealmList.add(cacheotherHealthComplaints);
                } else {
                    otherHealthComplaintsRealmList.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, update, cache, flags));
                }
            }
        }

        // The proxy over the new row; the caller gets a managed object, not newObject.
        return realmObjectCopy;
    }

    /**
     * Writes object as a new row straight through the native table and returns its row index. A
     * proxy whose realm has the same path is not written again; its existing row index is
     * returned. Unlike insertOrUpdate, an existing row with the same key is never reused but
     * reported as a duplicate.
     */
    public static long insert(Realm realm, UserQuestionnaire object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(UserQuestionnaire.class);
        // The native pointer is fetched once and reused for every column write of this row.
        long tableNativePtr = table.getNativePtr();
        UserQuestionnaireColumnInfo columnInfo = (UserQuestionnaireColumnInfo) realm.k().a(UserQuestionnaire.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$emailAddress();
        long rowIndex = -1L;
        // Only a non-null key is searched for; a null key leaves rowIndex at -1 and goes straight
        // to row creation.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex != -1L) {
            // reports the duplicate primary key
            Table.a((Object) primaryKeyValue);
            throw null;
        }
        // The key is written as part of row creation, which is why no later line sets the key
        // column.
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        // The row index is cached before the lists are written, so nested inserts that look up
        // this object find its row instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$ethnicity = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$ethnicity();
        // A null string is skipped rather than written as null, leaving the column of the new row
        // as creation made it; insertOrUpdate, which can reach an existing row, writes the null
        // instead.
        if (realmGet$ethnicity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ethnicityIndex, rowIndex, realmGet$ethnicity, false);
        }
        String realmGet$recommendedBloodPressure = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$recommendedBloodPressure();
        if (realmGet$recommendedBloodPressure != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.recommendedBloodPressureIndex, rowIndex, realmGet$recommendedBloodPressure, false);
        }
        String realmGet$geneticCvd = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$geneticCvd();
        if (realmGet$geneticCvd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.geneticCvdIndex, rowIndex, realmGet$geneticCvd, false);
        }
        String realmGet$familyStatus = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$familyStatus();
        if (realmGet$familyStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyStatusIndex, rowIndex, realmGet$familyStatus, false);
        }
        String realmGet$education = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$education();
        if (realmGet$education != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.educationIndex, rowIndex, realmGet$education, false);
        }
        String realmGet$jobDescription = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$jobDescription();
        if (realmGet$jobDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jobDescriptionIndex, rowIndex, realmGet$jobDescription, false);
        }

        // Each non-null list gets an OsList over the new row and column, and its items are
        // appended in source order: cached row indexes are used directly and uncached items are
        // inserted through the DiseaseData proxy first. A null list writes nothing.
        RealmList<DiseaseData> cvdDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$cvdDisease();
        if (cvdDiseaseList != null) {
            OsList cvdDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.cvdDiseaseIndex);
            for (DiseaseData cvdDiseaseItem : cvdDiseaseList) {
                // The one map holds row indexes for objects of this class and for DiseaseData
                // items alike, so parents and items share it.
                Long cacheitem = cache.get(cvdDiseaseItem);
                if (cacheitem == null) {
                    cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, cvdDiseaseItem, cache);
                }
                cvdDiseaseOsList.b(cacheitem);
            }
        }

        RealmList<DiseaseData> othersList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$others();
        if (othersList != null) {
            OsList othersOsList = new OsList(table.i(rowIndex), columnInfo.othersIndex);
            for (DiseaseData othersItem : othersList) {
                Long cacheitem = cache.get(othersItem);
                if (cacheitem == null) {
                    cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, othersItem, cache);
                }
                othersOsList.b(cacheitem);
            }
        }

        RealmList<DiseaseData> chronicDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$chronicDisease();
        if (chronicDiseaseList != null) {
            OsList chronicDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.chronicDiseaseIndex);
            for (DiseaseData chronicDiseaseItem : chronicDiseaseList) {
                Long cacheitem = cache.get(chronicDiseaseItem);
                if (cacheitem == null) {
                    cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, chronicDiseaseItem, cache);
                }
                chronicDiseaseOsList.b(cacheitem);
            }
        }

        RealmList<DiseaseData> otherChronicDiseasesList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherChronicDiseases();
        if (otherChronicDiseasesList != null) {
            OsList otherChronicDiseasesOsList = new OsList(table.i(rowIndex), columnInfo.otherChronicDiseasesIndex);
            for (DiseaseData otherChronicDiseasesItem : otherChronicDiseasesList) {
                Long cacheitem = cache.get(otherChronicDiseasesItem);
                if (cacheitem == null) {
                    cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, otherChronicDiseasesItem, cache);
                }
                otherChronicDiseasesOsList.b(cacheitem);
            }
        }

        RealmList<DiseaseData> otherHealthComplaintsList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherHealthComplaints();
        if (otherHealthComplaintsList != null) {
            OsList otherHealthComplaintsOsList = new OsList(table.i(rowIndex), columnInfo.otherHealthComplaintsIndex);
            for (DiseaseData otherHealthComplaintsItem : otherHealthComplaintsList) {
                Long cacheitem = cache.get(otherHealthComplaintsItem);
                if (cacheitem == null) {
                    cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, otherHealthComplaintsItem, cache);
                }
                otherHealthComplaintsOsList.b(cacheitem);
            }
        }

        // The two primitives are written last, after the five lists, and always, since a primitive
        // has no null case to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, its native pointer, the column info and the key position
     * are fetched once for the whole iterator, and each object is then written as in the
     * single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(UserQuestionnaire.class);
        long tableNativePtr = table.getNativePtr();
        UserQuestionnaireColumnInfo columnInfo = (UserQuestionnaireColumnInfo) realm.k().a(UserQuestionnaire.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        UserQuestionnaire object = null;
        while (objects.hasNext()) {
            object = (UserQuestionnaire) objects.next();
            // Objects already in the cache, whether written earlier in this batch or as items of
            // another object, are skipped entirely; a managed object of the same realm path is
            // only recorded with its existing row index.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$emailAddress();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // A duplicate key stops the batch here; objects written earlier in the same call
                // are not undone by this method.
                if (rowIndex != -1L) {
                    // reports the duplicate primary key
                    Table.a((Object) primaryKeyValue);
                    throw null;
                }
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                cache.put(object, rowIndex);
                String realmGet$ethnicity = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$ethnicity();
                if (realmGet$ethnicity != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ethnicityIndex, rowIndex, realmGet$ethnicity, false);
                }
                String realmGet$recommendedBloodPressure = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$recommendedBloodPressure();
                if (realmGet$recommendedBloodPressure != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.recommendedBloodPressureIndex, rowIndex, realmGet$recommendedBloodPressure, false);
                }
                String realmGet$geneticCvd = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$geneticCvd();
                if (realmGet$geneticCvd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.geneticCvdIndex, rowIndex, realmGet$geneticCvd, false);
                }
                String realmGet$familyStatus = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$familyStatus();
                if (realmGet$familyStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyStatusIndex, rowIndex, realmGet$familyStatus, false);
                }
                String realmGet$education = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$education();
                if (realmGet$education != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.educationIndex, rowIndex, realmGet$education, false);
                }
                String realmGet$jobDescription = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$jobDescription();
                if (realmGet$jobDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jobDescriptionIndex, rowIndex, realmGet$jobDescription, false);
                }

                RealmList<DiseaseData> cvdDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$cvdDisease();
                if (cvdDiseaseList != null) {
                    OsList cvdDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.cvdDiseaseIndex);
                    for (DiseaseData cvdDiseaseItem : cvdDiseaseList) {
                        Long cacheitem = cache.get(cvdDiseaseItem);
                        if (cacheitem == null) {
                            cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, cvdDiseaseItem, cache);
                        }
                        cvdDiseaseOsList.b(cacheitem);
                    }
                }

                RealmList<DiseaseData> othersList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$others();
                if (othersList != null) {
                    OsList othersOsList = new OsList(table.i(rowIndex), columnInfo.othersIndex);
                    for (DiseaseData othersItem : othersList) {
                        Long cacheitem = cache.get(othersItem);
                        if (cacheitem == null) {
                            cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, othersItem, cache);
                        }
                        othersOsList.b(cacheitem);
                    }
                }

                RealmList<DiseaseData> chronicDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$chronicDisease();
                if (chronicDiseaseList != null) {
                    OsList chronicDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.chronicDiseaseIndex);
                    for (DiseaseData chronicDiseaseItem : chronicDiseaseList) {
                        Long cacheitem = cache.get(chronicDiseaseItem);
                        if (cacheitem == null) {
                            cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, chronicDiseaseItem, cache);
                        }
                        chronicDiseaseOsList.b(cacheitem);
                    }
                }

                RealmList<DiseaseData> otherChronicDiseasesList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherChronicDiseases();
                if (otherChronicDiseasesList != null) {
                    OsList otherChronicDiseasesOsList = new OsList(table.i(rowIndex), columnInfo.otherChronicDiseasesIndex);
                    for (DiseaseData otherChronicDiseasesItem : otherChronicDiseasesList) {
                        Long cacheitem = cache.get(otherChronicDiseasesItem);
                        if (cacheitem == null) {
                            cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, otherChronicDiseasesItem, cache);
                        }
                        otherChronicDiseasesOsList.b(cacheitem);
                    }
                }

                RealmList<DiseaseData> otherHealthComplaintsList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherHealthComplaints();
                if (otherHealthComplaintsList != null) {
                    OsList otherHealthComplaintsOsList = new OsList(table.i(rowIndex), columnInfo.otherHealthComplaintsIndex);
                    for (DiseaseData otherHealthComplaintsItem : otherHealthComplaintsList) {
                        Long cacheitem = cache.get(otherHealthComplaintsItem);
                        if (cacheitem == null) {
                            cacheitem = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insert(realm, otherHealthComplaintsItem, cache);
                        }
                        otherHealthComplaintsOsList.b(cacheitem);
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
            }
        }
    }

    /**
     * Writes object into the row with the same emailAddress, creating the row when none exists,
     * and returns its row index. Every column is written, nulls included, and every list is
     * rewritten from the source, so afterwards the row mirrors the object whatever it held before.
     */
    public static long insertOrUpdate(Realm realm, UserQuestionnaire object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(UserQuestionnaire.class);
        long tableNativePtr = table.getNativePtr();
        UserQuestionnaireColumnInfo columnInfo = (UserQuestionnaireColumnInfo) realm.k().a(UserQuestionnaire.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$emailAddress();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Unlike insert, a found row is reused without complaint; only a key with no row, or a
        // null key, which is never searched for, creates one.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$ethnicity = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$ethnicity();
        if (realmGet$ethnicity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ethnicityIndex, rowIndex, realmGet$ethnicity, false);
        } else {
            // Writing null clears any value an earlier write left in an existing row.
            Table.nativeSetNull(tableNativePtr, columnInfo.ethnicityIndex, rowIndex, false);
        }
        String realmGet$recommendedBloodPressure = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$recommendedBloodPressure();
        if (realmGet$recommendedBloodPressure != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.recommendedBloodPressureIndex, rowIndex, realmGet$recommendedBloodPressure, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.recommendedBloodPressureIndex, rowIndex, false);
        }
        String realmGet$geneticCvd = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$geneticCvd();
        if (realmGet$geneticCvd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.geneticCvdIndex, rowIndex, realmGet$geneticCvd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.geneticCvdIndex, rowIndex, false);
        }
        String realmGet$familyStatus = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$familyStatus();
        if (realmGet$familyStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyStatusIndex, rowIndex, realmGet$familyStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.familyStatusIndex, rowIndex, false);
        }
        String realmGet$education = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$education();
        if (realmGet$education != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.educationIndex, rowIndex, realmGet$education, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.educationIndex, rowIndex, false);
        }
        String realmGet$jobDescription = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$jobDescription();
        if (realmGet$jobDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jobDescriptionIndex, rowIndex, realmGet$jobDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jobDescriptionIndex, rowIndex, false);
        }

        // The OsList is built for every list column even when the source list is null, because the
        // else branch calls e() on it in that case too.
        OsList cvdDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.cvdDiseaseIndex);
        RealmList<DiseaseData> cvdDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$cvdDisease();
        // Same size check as the list setters. Example: osList.f() is 2 and the source is [P, Q]:
        // positions 0 and 1 are overwritten with their row indexes; with source [P, Q, R], e()
        // runs and three indexes are appended; with a null source, e() runs and nothing is
        // appended.
        if (cvdDiseaseList != null && cvdDiseaseList.size() == cvdDiseaseOsList.f()) {
            int objectCount = cvdDiseaseList.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData cvdDiseaseItem = cvdDiseaseList.get(i);
                Long cacheItemIndexcvdDisease = cache.get(cvdDiseaseItem);
                if (cacheItemIndexcvdDisease == null) {
                    // Uncached items go to the DiseaseData proxy's insertOrUpdate rather than its
                    // insert, with the same cache.
                    cacheItemIndexcvdDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, cvdDiseaseItem, cache);
                }
                cvdDiseaseOsList.d(i, cacheItemIndexcvdDisease);
            }
        } else {
            cvdDiseaseOsList.e();
            if (cvdDiseaseList != null) {
                for (DiseaseData cvdDiseaseItem : cvdDiseaseList) {
                    Long cacheItemIndexcvdDisease = cache.get(cvdDiseaseItem);
                    if (cacheItemIndexcvdDisease == null) {
                        cacheItemIndexcvdDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, cvdDiseaseItem, cache);
                    }
                    cvdDiseaseOsList.b(cacheItemIndexcvdDisease);
                }
            }
        }

        OsList othersOsList = new OsList(table.i(rowIndex), columnInfo.othersIndex);
        RealmList<DiseaseData> othersList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$others();
        if (othersList != null && othersList.size() == othersOsList.f()) {
            int objectCount = othersList.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData othersItem = othersList.get(i);
                Long cacheItemIndexothers = cache.get(othersItem);
                if (cacheItemIndexothers == null) {
                    cacheItemIndexothers = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, othersItem, cache);
                }
                othersOsList.d(i, cacheItemIndexothers);
            }
        } else {
            othersOsList.e();
            if (othersList != null) {
                for (DiseaseData othersItem : othersList) {
                    Long cacheItemIndexothers = cache.get(othersItem);
                    if (cacheItemIndexothers == null) {
                        cacheItemIndexothers = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, othersItem, cache);
                    }
                    othersOsList.b(cacheItemIndexothers);
                }
            }
        }

        OsList chronicDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.chronicDiseaseIndex);
        RealmList<DiseaseData> chronicDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$chronicDisease();
        if (chronicDiseaseList != null && chronicDiseaseList.size() == chronicDiseaseOsList.f()) {
            int objectCount = chronicDiseaseList.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData chronicDiseaseItem = chronicDiseaseList.get(i);
                Long cacheItemIndexchronicDisease = cache.get(chronicDiseaseItem);
                if (cacheItemIndexchronicDisease == null) {
                    cacheItemIndexchronicDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, chronicDiseaseItem, cache);
                }
                chronicDiseaseOsList.d(i, cacheItemIndexchronicDisease);
            }
        } else {
            chronicDiseaseOsList.e();
            if (chronicDiseaseList != null) {
                for (DiseaseData chronicDiseaseItem : chronicDiseaseList) {
                    Long cacheItemIndexchronicDisease = cache.get(chronicDiseaseItem);
                    if (cacheItemIndexchronicDisease == null) {
                        cacheItemIndexchronicDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, chronicDiseaseItem, cache);
                    }
                    chronicDiseaseOsList.b(cacheItemIndexchronicDisease);
                }
            }
        }

        OsList otherChronicDiseasesOsList = new OsList(table.i(rowIndex), columnInfo.otherChronicDiseasesIndex);
        RealmList<DiseaseData> otherChronicDiseasesList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherChronicDiseases();
        if (otherChronicDiseasesList != null && otherChronicDiseasesList.size() == otherChronicDiseasesOsList.f()) {
            int objectCount = otherChronicDiseasesList.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData otherChronicDiseasesItem = otherChronicDiseasesList.get(i);
                Long cacheItemIndexotherChronicDiseases = cache.get(otherChronicDiseasesItem);
                if (cacheItemIndexotherChronicDiseases == null) {
                    cacheItemIndexotherChronicDiseases = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherChronicDiseasesItem, cache);
                }
                otherChronicDiseasesOsList.d(i, cacheItemIndexotherChronicDiseases);
            }
        } else {
            otherChronicDiseasesOsList.e();
            if (otherChronicDiseasesList != null) {
                for (DiseaseData otherChronicDiseasesItem : otherChronicDiseasesList) {
                    Long cacheItemIndexotherChronicDiseases = cache.get(otherChronicDiseasesItem);
                    if (cacheItemIndexotherChronicDiseases == null) {
                        cacheItemIndexotherChronicDiseases = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherChronicDiseasesItem, cache);
                    }
                    otherChronicDiseasesOsList.b(cacheItemIndexotherChronicDiseases);
                }
            }
        }

        OsList otherHealthComplaintsOsList = new OsList(table.i(rowIndex), columnInfo.otherHealthComplaintsIndex);
        RealmList<DiseaseData> otherHealthComplaintsList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherHealthComplaints();
        if (otherHealthComplaintsList != null && otherHealthComplaintsList.size() == otherHealthComplaintsOsList.f()) {
            int objectCount = otherHealthComplaintsList.size();
            for (int i = 0; i < objectCount; i++) {
                DiseaseData otherHealthComplaintsItem = otherHealthComplaintsList.get(i);
                Long cacheItemIndexotherHealthComplaints = cache.get(otherHealthComplaintsItem);
                if (cacheItemIndexotherHealthComplaints == null) {
                    cacheItemIndexotherHealthComplaints = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherHealthComplaintsItem, cache);
                }
                otherHealthComplaintsOsList.d(i, cacheItemIndexotherHealthComplaints);
            }
        } else {
            otherHealthComplaintsOsList.e();
            if (otherHealthComplaintsList != null) {
                for (DiseaseData otherHealthComplaintsItem : otherHealthComplaintsList) {
                    Long cacheItemIndexotherHealthComplaints = cache.get(otherHealthComplaintsItem);
                    if (cacheItemIndexotherHealthComplaints == null) {
                        cacheItemIndexotherHealthComplaints = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherHealthComplaintsItem, cache);
                    }
                    otherHealthComplaintsOsList.b(cacheItemIndexotherHealthComplaints);
                }
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$isSynced(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object steps; objects already in the cache,
     * from this call or from earlier use of the same map, are skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(UserQuestionnaire.class);
        long tableNativePtr = table.getNativePtr();
        UserQuestionnaireColumnInfo columnInfo = (UserQuestionnaireColumnInfo) realm.k().a(UserQuestionnaire.class);
        long pkColumnIndex = columnInfo.emailAddressIndex;
        UserQuestionnaire object = null;
        while (objects.hasNext()) {
            object = (UserQuestionnaire) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().c() != null && ((RealmObjectProxy)object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().d().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$emailAddress();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // An existing row with the key is reused, so an iterator yielding two different
                // unmanaged objects with the same emailAddress ends with one row holding the
                // second object's values.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$ethnicity = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$ethnicity();
                if (realmGet$ethnicity != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ethnicityIndex, rowIndex, realmGet$ethnicity, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ethnicityIndex, rowIndex, false);
                }
                String realmGet$recommendedBloodPressure = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$recommendedBloodPressure();
                if (realmGet$recommendedBloodPressure != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.recommendedBloodPressureIndex, rowIndex, realmGet$recommendedBloodPressure, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.recommendedBloodPressureIndex, rowIndex, false);
                }
                String realmGet$geneticCvd = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$geneticCvd();
                if (realmGet$geneticCvd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.geneticCvdIndex, rowIndex, realmGet$geneticCvd, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.geneticCvdIndex, rowIndex, false);
                }
                String realmGet$familyStatus = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$familyStatus();
                if (realmGet$familyStatus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyStatusIndex, rowIndex, realmGet$familyStatus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.familyStatusIndex, rowIndex, false);
                }
                String realmGet$education = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$education();
                if (realmGet$education != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.educationIndex, rowIndex, realmGet$education, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.educationIndex, rowIndex, false);
                }
                String realmGet$jobDescription = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$jobDescription();
                if (realmGet$jobDescription != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jobDescriptionIndex, rowIndex, realmGet$jobDescription, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.jobDescriptionIndex, rowIndex, false);
                }

                OsList cvdDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.cvdDiseaseIndex);
                RealmList<DiseaseData> cvdDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$cvdDisease();
                if (cvdDiseaseList != null && cvdDiseaseList.size() == cvdDiseaseOsList.f()) {
                    int objectCount = cvdDiseaseList.size();
                    for (int i = 0; i < objectCount; i++) {
                        DiseaseData cvdDiseaseItem = cvdDiseaseList.get(i);
                        Long cacheItemIndexcvdDisease = cache.get(cvdDiseaseItem);
                        if (cacheItemIndexcvdDisease == null) {
                            cacheItemIndexcvdDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, cvdDiseaseItem, cache);
                        }
                        cvdDiseaseOsList.d(i, cacheItemIndexcvdDisease);
                    }
                } else {
                    cvdDiseaseOsList.e();
                    if (cvdDiseaseList != null) {
                        for (DiseaseData cvdDiseaseItem : cvdDiseaseList) {
                            Long cacheItemIndexcvdDisease = cache.get(cvdDiseaseItem);
                            if (cacheItemIndexcvdDisease == null) {
                                cacheItemIndexcvdDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, cvdDiseaseItem, cache);
                            }
                            cvdDiseaseOsList.b(cacheItemIndexcvdDisease);
                        }
                    }
                }

                OsList othersOsList = new OsList(table.i(rowIndex), columnInfo.othersIndex);
                RealmList<DiseaseData> othersList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$others();
                if (othersList != null && othersList.size() == othersOsList.f()) {
                    int objectCount = othersList.size();
                    for (int i = 0; i < objectCount; i++) {
                        DiseaseData othersItem = othersList.get(i);
                        Long cacheItemIndexothers = cache.get(othersItem);
                        if (cacheItemIndexothers == null) {
                            cacheItemIndexothers = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, othersItem, cache);
                        }
                        othersOsList.d(i, cacheItemIndexothers);
                    }
                } else {
                    othersOsList.e();
                    if (othersList != null) {
                        for (DiseaseData othersItem : othersList) {
                            Long cacheItemIndexothers = cache.get(othersItem);
                            if (cacheItemIndexothers == null) {
                                cacheItemIndexothers = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, othersItem, cache);
                            }
                            othersOsList.b(cacheItemIndexothers);
                        }
                    }
                }

                OsList chronicDiseaseOsList = new OsList(table.i(rowIndex), columnInfo.chronicDiseaseIndex);
                RealmList<DiseaseData> chronicDiseaseList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$chronicDisease();
                if (chronicDiseaseList != null && chronicDiseaseList.size() == chronicDiseaseOsList.f()) {
                    int objectCount = chronicDiseaseList.size();
                    for (int i = 0; i < objectCount; i++) {
                        DiseaseData chronicDiseaseItem = chronicDiseaseList.get(i);
                        Long cacheItemIndexchronicDisease = cache.get(chronicDiseaseItem);
                        if (cacheItemIndexchronicDisease == null) {
                            cacheItemIndexchronicDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, chronicDiseaseItem, cache);
                        }
                        chronicDiseaseOsList.d(i, cacheItemIndexchronicDisease);
                    }
                } else {
                    chronicDiseaseOsList.e();
                    if (chronicDiseaseList != null) {
                        for (DiseaseData chronicDiseaseItem : chronicDiseaseList) {
                            Long cacheItemIndexchronicDisease = cache.get(chronicDiseaseItem);
                            if (cacheItemIndexchronicDisease == null) {
                                cacheItemIndexchronicDisease = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, chronicDiseaseItem, cache);
                            }
                            chronicDiseaseOsList.b(cacheItemIndexchronicDisease);
                        }
                    }
                }

                OsList otherChronicDiseasesOsList = new OsList(table.i(rowIndex), columnInfo.otherChronicDiseasesIndex);
                RealmList<DiseaseData> otherChronicDiseasesList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherChronicDiseases();
                if (otherChronicDiseasesList != null && otherChronicDiseasesList.size() == otherChronicDiseasesOsList.f()) {
                    int objectCount = otherChronicDiseasesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        DiseaseData otherChronicDiseasesItem = otherChronicDiseasesList.get(i);
                        Long cacheItemIndexotherChronicDiseases = cache.get(otherChronicDiseasesItem);
                        if (cacheItemIndexotherChronicDiseases == null) {
                            cacheItemIndexotherChronicDiseases = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherChronicDiseasesItem, cache);
                        }
                        otherChronicDiseasesOsList.d(i, cacheItemIndexotherChronicDiseases);
                    }
                } else {
                    otherChronicDiseasesOsList.e();
                    if (otherChronicDiseasesList != null) {
                        for (DiseaseData otherChronicDiseasesItem : otherChronicDiseasesList) {
                            Long cacheItemIndexotherChronicDiseases = cache.get(otherChronicDiseasesItem);
                            if (cacheItemIndexotherChronicDiseases == null) {
                                cacheItemIndexotherChronicDiseases = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherChronicDiseasesItem, cache);
                            }
                            otherChronicDiseasesOsList.b(cacheItemIndexotherChronicDiseases);
                        }
                    }
                }

                OsList otherHealthComplaintsOsList = new OsList(table.i(rowIndex), columnInfo.otherHealthComplaintsIndex);
                RealmList<DiseaseData> otherHealthComplaintsList = ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$otherHealthComplaints();
                if (otherHealthComplaintsList != null && otherHealthComplaintsList.size() == otherHealthComplaintsOsList.f()) {
                    int objectCount = otherHealthComplaintsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        DiseaseData otherHealthComplaintsItem = otherHealthComplaintsList.get(i);
                        Long cacheItemIndexotherHealthComplaints = cache.get(otherHealthComplaintsItem);
                        if (cacheItemIndexotherHealthComplaints == null) {
                            cacheItemIndexotherHealthComplaints = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherHealthComplaintsItem, cache);
                        }
                        otherHealthComplaintsOsList.d(i, cacheItemIndexotherHealthComplaints);
                    }
                } else {
                    otherHealthComplaintsOsList.e();
                    if (otherHealthComplaintsList != null) {
                        for (DiseaseData otherHealthComplaintsItem : otherHealthComplaintsList) {
                            Long cacheItemIndexotherHealthComplaints = cache.get(otherHealthComplaintsItem);
                            if (cacheItemIndexotherHealthComplaints == null) {
                                cacheItemIndexotherHealthComplaints = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.insertOrUpdate(realm, otherHealthComplaintsItem, cache);
                            }
                            otherHealthComplaintsOsList.b(cacheItemIndexotherHealthComplaints);
                        }
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$isSynced(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.updatedTimestampIndex, rowIndex, ((com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) object).realmGet$updatedTimestamp(), false);
            }
        }
    }

    /**
     * Builds an unmanaged UserQuestionnaire from realmObject, copying lists down to maxDepth
     * levels. This object sits at currentDepth and list items one level deeper, and the cache maps
     * each source to its copy so an item shared by several lists is copied once per call tree.
     */
    public static UserQuestionnaire createDetachedCopy(UserQuestionnaire realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth past the limit or a null source yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // A first visit creates the copy and records currentDepth with it. On a later visit the
        // entry's a field is compared with currentDepth: if currentDepth is not smaller, the
        // cached b object is returned untouched; otherwise a is lowered to currentDepth and the
        // same object is filled again. Example: maxDepth 2, seen first at depth 2 with null lists,
        // then at depth 1: a becomes 1 and its lists get filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserQuestionnaire unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UserQuestionnaire();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (UserQuestionnaire) cachedObject.b;
            }
            unmanagedObject = (UserQuestionnaire) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) realmObject;
        // unmanagedCopy is a plain UserQuestionnaire, so these calls reach the model's own
        // setters, the key setter included, which on a proxy would never store anything.
        unmanagedCopy.realmSet$emailAddress(realmSource.realmGet$emailAddress());
        unmanagedCopy.realmSet$ethnicity(realmSource.realmGet$ethnicity());
        unmanagedCopy.realmSet$recommendedBloodPressure(realmSource.realmGet$recommendedBloodPressure());
        unmanagedCopy.realmSet$geneticCvd(realmSource.realmGet$geneticCvd());
        unmanagedCopy.realmSet$familyStatus(realmSource.realmGet$familyStatus());
        unmanagedCopy.realmSet$education(realmSource.realmGet$education());
        unmanagedCopy.realmSet$jobDescription(realmSource.realmGet$jobDescription());

        // Deep copy of cvdDisease
        if (currentDepth == maxDepth) {
            // At the depth limit each list of the copy becomes null rather than an empty list, so
            // an uncopied list can be told apart from an empty one.
            unmanagedCopy.realmSet$cvdDisease(null);
        } else {
            // Below the limit the new list is attached to the copy before it is filled; it is the
            // same object, so items added afterwards show up in the copy. Items are copied at
            // currentDepth + 1, which never exceeds maxDepth in this branch.
            RealmList<DiseaseData> managedcvdDiseaseList = realmSource.realmGet$cvdDisease();
            RealmList<DiseaseData> unmanagedcvdDiseaseList = new RealmList<DiseaseData>();
            unmanagedCopy.realmSet$cvdDisease(unmanagedcvdDiseaseList);
            int nextDepth = currentDepth + 1;
            int size = managedcvdDiseaseList.size();
            for (int i = 0; i < size; i++) {
                DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createDetachedCopy(managedcvdDiseaseList.get(i), nextDepth, maxDepth, cache);
                unmanagedcvdDiseaseList.add(item);
            }
        }

        // Deep copy of others
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$others(null);
        } else {
            RealmList<DiseaseData> managedothersList = realmSource.realmGet$others();
            RealmList<DiseaseData> unmanagedothersList = new RealmList<DiseaseData>();
            unmanagedCopy.realmSet$others(unmanagedothersList);
            int nextDepth = currentDepth + 1;
            int size = managedothersList.size();
            for (int i = 0; i < size; i++) {
                DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createDetachedCopy(managedothersList.get(i), nextDepth, maxDepth, cache);
                unmanagedothersList.add(item);
            }
        }

        // Deep copy of chronicDisease
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$chronicDisease(null);
        } else {
            RealmList<DiseaseData> managedchronicDiseaseList = realmSource.realmGet$chronicDisease();
            RealmList<DiseaseData> unmanagedchronicDiseaseList = new RealmList<DiseaseData>();
            unmanagedCopy.realmSet$chronicDisease(unmanagedchronicDiseaseList);
            int nextDepth = currentDepth + 1;
            int size = managedchronicDiseaseList.size();
            for (int i = 0; i < size; i++) {
                DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createDetachedCopy(managedchronicDiseaseList.get(i), nextDepth, maxDepth, cache);
                unmanagedchronicDiseaseList.add(item);
            }
        }

        // Deep copy of otherChronicDiseases
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$otherChronicDiseases(null);
        } else {
            RealmList<DiseaseData> managedotherChronicDiseasesList = realmSource.realmGet$otherChronicDiseases();
            RealmList<DiseaseData> unmanagedotherChronicDiseasesList = new RealmList<DiseaseData>();
            unmanagedCopy.realmSet$otherChronicDiseases(unmanagedotherChronicDiseasesList);
            int nextDepth = currentDepth + 1;
            int size = managedotherChronicDiseasesList.size();
            for (int i = 0; i < size; i++) {
                DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createDetachedCopy(managedotherChronicDiseasesList.get(i), nextDepth, maxDepth, cache);
                unmanagedotherChronicDiseasesList.add(item);
            }
        }

        // Deep copy of otherHealthComplaints
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$otherHealthComplaints(null);
        } else {
            RealmList<DiseaseData> managedotherHealthComplaintsList = realmSource.realmGet$otherHealthComplaints();
            RealmList<DiseaseData> unmanagedotherHealthComplaintsList = new RealmList<DiseaseData>();
            unmanagedCopy.realmSet$otherHealthComplaints(unmanagedotherHealthComplaintsList);
            int nextDepth = currentDepth + 1;
            int size = managedotherHealthComplaintsList.size();
            for (int i = 0; i < size; i++) {
                DiseaseData item = com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.createDetachedCopy(managedotherHealthComplaintsList.get(i), nextDepth, maxDepth, cache);
                unmanagedotherHealthComplaintsList.add(item);
            }
        }
        // The primitives are copied last and at every depth, the limit included.
        unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());
        unmanagedCopy.realmSet$updatedTimestamp(realmSource.realmGet$updatedTimestamp());
        return unmanagedObject;
    }

    /**
     * Writes every field of newObject over the existing row behind realmObject, using one builder
     * for scalars, key and lists. A null list in newObject is sent as an empty list, so it empties
     * the stored list, whereas in copy a null list leaves the new row's list alone. Returns
     * realmObject itself.
     */
    static UserQuestionnaire update(Realm realm, UserQuestionnaireColumnInfo columnInfo, UserQuestionnaire realmObject, UserQuestionnaire newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxyInterface) newObject;
        Table table = realm.a(UserQuestionnaire.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        // The key goes into the builder too; it is the same value copyOrUpdate used to find this
        // row.
        builder.a(columnInfo.emailAddressIndex, realmObjectSource.realmGet$emailAddress());
        builder.a(columnInfo.ethnicityIndex, realmObjectSource.realmGet$ethnicity());
        builder.a(columnInfo.recommendedBloodPressureIndex, realmObjectSource.realmGet$recommendedBloodPressure());
        builder.a(columnInfo.geneticCvdIndex, realmObjectSource.realmGet$geneticCvd());
        builder.a(columnInfo.familyStatusIndex, realmObjectSource.realmGet$familyStatus());
        builder.a(columnInfo.educationIndex, realmObjectSource.realmGet$education());
        builder.a(columnInfo.jobDescriptionIndex, realmObjectSource.realmGet$jobDescription());

        RealmList<DiseaseData> cvdDiseaseList = realmObjectSource.realmGet$cvdDisease();
        // Each item is taken from the cache when present, otherwise passed to the DiseaseData
        // proxy's copyOrUpdate with update fixed to true, whereas copy passes on the caller's
        // flag.
        if (cvdDiseaseList != null) {
            RealmList<DiseaseData> cvdDiseaseManagedCopy = new RealmList<DiseaseData>();
            for (int i = 0; i < cvdDiseaseList.size(); i++) {
                DiseaseData diseaseDataItem = cvdDiseaseList.get(i);
                DiseaseData cachecvdDisease = (DiseaseData) cache.get(diseaseDataItem);
                if (cachecvdDisease != null) {
                    cvdDiseaseManagedCopy.add(cachecvdDisease);
                } else {
                    cvdDiseaseManagedCopy.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.cvdDiseaseIndex, cvdDiseaseManagedCopy);
        } else {
            builder.c(columnInfo.cvdDiseaseIndex, new RealmList<DiseaseData>());
        }

        RealmList<DiseaseData> othersList = realmObjectSource.realmGet$others();
        if (othersList != null) {
            RealmList<DiseaseData> othersManagedCopy = new RealmList<DiseaseData>();
            for (int i = 0; i < othersList.size(); i++) {
                DiseaseData diseaseDataItem = othersList.get(i);
                DiseaseData cacheothers = (DiseaseData) cache.get(diseaseDataItem);
                if (cacheothers != null) {
                    othersManagedCopy.add(cacheothers);
                } else {
                    othersManagedCopy.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.othersIndex, othersManagedCopy);
        } else {
            builder.c(columnInfo.othersIndex, new RealmList<DiseaseData>());
        }

        RealmList<DiseaseData> chronicDiseaseList = realmObjectSource.realmGet$chronicDisease();
        if (chronicDiseaseList != null) {
            RealmList<DiseaseData> chronicDiseaseManagedCopy = new RealmList<DiseaseData>();
            for (int i = 0; i < chronicDiseaseList.size(); i++) {
                DiseaseData diseaseDataItem = chronicDiseaseList.get(i);
                DiseaseData cachechronicDisease = (DiseaseData) cache.get(diseaseDataItem);
                if (cachechronicDisease != null) {
                    chronicDiseaseManagedCopy.add(cachechronicDisease);
                } else {
                    chronicDiseaseManagedCopy.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.chronicDiseaseIndex, chronicDiseaseManagedCopy);
        } else {
            builder.c(columnInfo.chronicDiseaseIndex, new RealmList<DiseaseData>());
        }

        RealmList<DiseaseData> otherChronicDiseasesList = realmObjectSource.realmGet$otherChronicDiseases();
        if (otherChronicDiseasesList != null) {
            RealmList<DiseaseData> otherChronicDiseasesManagedCopy = new RealmList<DiseaseData>();
            for (int i = 0; i < otherChronicDiseasesList.size(); i++) {
                DiseaseData diseaseDataItem = otherChronicDiseasesList.get(i);
                DiseaseData cacheotherChronicDiseases = (DiseaseData) cache.get(diseaseDataItem);
                if (cacheotherChronicDiseases != null) {
                    otherChronicDiseasesManagedCopy.add(cacheotherChronicDiseases);
                } else {
                    otherChronicDiseasesManagedCopy.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.otherChronicDiseasesIndex, otherChronicDiseasesManagedCopy);
        } else {
            builder.c(columnInfo.otherChronicDiseasesIndex, new RealmList<DiseaseData>());
        }

        RealmList<DiseaseData> otherHealthComplaintsList = realmObjectSource.realmGet$otherHealthComplaints();
        if (otherHealthComplaintsList != null) {
            RealmList<DiseaseData> otherHealthComplaintsManagedCopy = new RealmList<DiseaseData>();
            for (int i = 0; i < otherHealthComplaintsList.size(); i++) {
                DiseaseData diseaseDataItem = otherHealthComplaintsList.get(i);
                DiseaseData cacheotherHealthComplaints = (DiseaseData) cache.get(diseaseDataItem);
                if (cacheotherHealthComplaints != null) {
                    otherHealthComplaintsManagedCopy.add(cacheotherHealthComplaints);
                } else {
                    otherHealthComplaintsManagedCopy.add(com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_DiseaseDataRealmProxy.DiseaseDataColumnInfo) realm.k().a(DiseaseData.class), diseaseDataItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.otherHealthComplaintsIndex, otherHealthComplaintsManagedCopy);
        } else {
            builder.c(columnInfo.otherHealthComplaintsIndex, new RealmList<DiseaseData>());
        }

        builder.a(columnInfo.isSyncedIndex, Boolean.valueOf(realmObjectSource.realmGet$isSynced()));
        builder.a(columnInfo.updatedTimestampIndex, Long.valueOf(realmObjectSource.realmGet$updatedTimestamp()));
        // builder.b() is called once, after all fourteen columns have been handed to the builder.
        builder.b();
        // This is the proxy copyOrUpdate built over the found row and cached for newObject.
        return realmObject;
    }

    @Override
    public String toString() {
        // An object failing RealmObject.isValid returns a fixed text without touching its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output ends like ...,{isSynced:true},{updatedTimestamp:0}] for those two values; lists
        // show only their size, such as {cvdDisease:RealmList<DiseaseData>[3]}, never their items.
        StringBuilder stringBuilder = new StringBuilder("UserQuestionnaire = proxy[");
        stringBuilder.append("{emailAddress:");
        // The key is appended without a null check; StringBuilder.append prints "null" for a null
        // String anyway, so the output matches the guarded fields.
        stringBuilder.append(realmGet$emailAddress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ethnicity:");
        stringBuilder.append(realmGet$ethnicity() != null ? realmGet$ethnicity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recommendedBloodPressure:");
        stringBuilder.append(realmGet$recommendedBloodPressure() != null ? realmGet$recommendedBloodPressure() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geneticCvd:");
        stringBuilder.append(realmGet$geneticCvd() != null ? realmGet$geneticCvd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{familyStatus:");
        stringBuilder.append(realmGet$familyStatus() != null ? realmGet$familyStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{education:");
        stringBuilder.append(realmGet$education() != null ? realmGet$education() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jobDescription:");
        stringBuilder.append(realmGet$jobDescription() != null ? realmGet$jobDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cvdDisease:");
        stringBuilder.append("RealmList<DiseaseData>[").append(realmGet$cvdDisease().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{others:");
        stringBuilder.append("RealmList<DiseaseData>[").append(realmGet$others().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chronicDisease:");
        stringBuilder.append("RealmList<DiseaseData>[").append(realmGet$chronicDisease().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherChronicDiseases:");
        stringBuilder.append("RealmList<DiseaseData>[").append(realmGet$otherChronicDiseases().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{otherHealthComplaints:");
        stringBuilder.append("RealmList<DiseaseData>[").append(realmGet$otherHealthComplaints().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSynced:");
        stringBuilder.append(realmGet$isSynced());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedTimestamp:");
        stringBuilder.append(realmGet$updatedTimestamp());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, the table's d() value and the row index, the same three inputs
     * equals compares, so equal proxies hash alike; no field value is read.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        // Starts at 17 and multiplies by 31 per part; a null path or table value contributes 0
        // instead of failing.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves: row 5 gives 5,
        // and row 4294967296 (1 shifted left by 32) gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of exactly this class and share the realm path, the
     * table's d() value and the row index; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // getClass is compared rather than using instanceof, so a plain UserQuestionnaire, or any
        // subclass of this proxy, is never equal to it.
        if (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy.class != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy aUserQuestionnaire = (com_elvodor_foresight_global_database_entities_user_UserQuestionnaireRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aUserQuestionnaire.proxyState.c().getPath();
        // Paths are compared null-safely: two null paths count as equal, one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aUserQuestionnaire.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.d().getIndex() != aUserQuestionnaire.proxyState.d().getIndex()) return false;

        return true;
    }
}
