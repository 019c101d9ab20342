/*
 * Maps the UserMedication model onto a Realm table of sixteen columns, so that reads and writes go
 * to a stored Row instead of Java fields. Static helpers copy objects into a Realm, insert them,
 * update them, parse them from JSON, or detach unmanaged copies from them.
 * UserMedicationColumnInfo resolves each property name to a column index once per schema, and
 * every accessor then uses those indexes with the Row held in proxyState. Two properties are link
 * lists of MedicationReminderDay and MedicationReminderTime, and their items are handed to the
 * matching proxy classes. The copy, insert and detach paths pass one cache map down through those
 * calls, so an object reached twice maps to one result. Objects are keyed by the string id; the id
 * setter on a proxy never writes the column and either returns or throws.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderDay;
import com.elvodor.foresight.global.database.entities.user.medication.MedicationReminderTime;
import com.elvodor.foresight.global.database.entities.user.medication.UserMedication;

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
 * Proxy subclass of UserMedication whose getters and setters go to the Realm row rather than to
 * inherited fields. An instance can only work once proxyState is set, and
 * realm$injectObjectContext fills columnInfo and proxyState together. The two RealmList fields
 * cache list wrappers for the lifetime of the proxy, so repeated getter calls return one object.
 * All the static methods take the Realm and a cache from their caller and keep no state between
 * calls, apart from the shared expectedObjectSchemaInfo.
 */
@SuppressWarnings("all")
public class com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy extends UserMedication
    implements RealmObjectProxy, com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface {

    /**
     * Holds the column index of every property, resolved by name from the "UserMedication" object
     * schema, so accessors can address columns by number instead of by name. super(16) matches the
     * sixteen properties declared in createExpectedObjectSchemaInfo. A new property needs a field
     * here, an addColumnDetails call in the constructor, a line in copy and a line in the schema
     * builder; otherwise the accessors, copy and insert paths would have no index for it.
     */
    static final class UserMedicationColumnInfo extends ColumnInfo {
        long idIndex;
        long medicineIDIndex;
        long medicineNameIndex;
        long dosageIndex;
        long medicationPictureIndex;
        long frequencyDayIndex;
        long startDateIndex;
        long updatedDateIndex;
        long endDateIndex;
        long timeZoneIndex;
        long reminderDaysIndex;
        long reminderTimeIndex;
        long smartCapIdIndex;
        long isSyncedIndex;
        long isDeletedIndex;
        long isImageSyncedIndex;
        /**
         * Read from objectSchemaInfo.a() after all the columns are registered. copy and update
         * pass it to every new OsObjectBuilder together with the table and the import flags.
         */
        long maxColumnIndexValue;

        /**
         * Looks up the "UserMedication" schema with schemaInfo.a and registers each property with
         * the same Java name and column name. Each index is the value that addColumnDetails
         * returns, so the order of these calls does not fix the numbers the fields receive.
         */
        UserMedicationColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("UserMedication");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.medicineIDIndex = addColumnDetails("medicineID", "medicineID", objectSchemaInfo);
            this.medicineNameIndex = addColumnDetails("medicineName", "medicineName", objectSchemaInfo);
            this.dosageIndex = addColumnDetails("dosage", "dosage", objectSchemaInfo);
            this.medicationPictureIndex = addColumnDetails("medicationPicture", "medicationPicture", objectSchemaInfo);
            this.frequencyDayIndex = addColumnDetails("frequencyDay", "frequencyDay", objectSchemaInfo);
            this.startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.updatedDateIndex = addColumnDetails("updatedDate", "updatedDate", objectSchemaInfo);
            this.endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.timeZoneIndex = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.reminderDaysIndex = addColumnDetails("reminderDays", "reminderDays", objectSchemaInfo);
            this.reminderTimeIndex = addColumnDetails("reminderTime", "reminderTime", objectSchemaInfo);
            this.smartCapIdIndex = addColumnDetails("smartCapId", "smartCapId", objectSchemaInfo);
            this.isSyncedIndex = addColumnDetails("isSynced", "isSynced", objectSchemaInfo);
            this.isDeletedIndex = addColumnDetails("isDeleted", "isDeleted", objectSchemaInfo);
            this.isImageSyncedIndex = addColumnDetails("isImageSynced", "isImageSynced", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.a();
        }

        /**
         * Copies every index from rawSrc into rawDst, including maxColumnIndexValue. Both
         * arguments must be UserMedicationColumnInfo, or the casts throw ClassCastException. A
         * field left out of this list would keep a stale index in rawDst after the copy, and
         * accessors would then address the wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UserMedicationColumnInfo src = (UserMedicationColumnInfo) rawSrc;
            final UserMedicationColumnInfo dst = (UserMedicationColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.medicineIDIndex = src.medicineIDIndex;
            dst.medicineNameIndex = src.medicineNameIndex;
            dst.dosageIndex = src.dosageIndex;
            dst.medicationPictureIndex = src.medicationPictureIndex;
            dst.frequencyDayIndex = src.frequencyDayIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.updatedDateIndex = src.updatedDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.timeZoneIndex = src.timeZoneIndex;
            dst.reminderDaysIndex = src.reminderDaysIndex;
            dst.reminderTimeIndex = src.reminderTimeIndex;
            dst.smartCapIdIndex = src.smartCapIdIndex;
            dst.isSyncedIndex = src.isSyncedIndex;
            dst.isDeletedIndex = src.isDeletedIndex;
            dst.isImageSyncedIndex = src.isImageSyncedIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is loaded and returned by getExpectedObjectSchemaInfo, so every
     * caller receives the same schema object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext, together with proxyState. Every getter and
     * setter reads its column indexes from here.
     */
    private UserMedicationColumnInfo columnInfo;
    private ProxyState<UserMedication> proxyState;
    /**
     * Filled by the first call to realmGet$reminderDays and returned by every later call, so
     * callers share one RealmList wrapper over the stored list.
     */
    private RealmList<MedicationReminderDay> reminderDaysRealmList;
    /**
     * Filled on the first realmGet$reminderTime call, in the same way as reminderDaysRealmList.
     */
    private RealmList<MedicationReminderTime> reminderTimeRealmList;

    /**
     * The body calls i() on proxyState, so proxyState must already be non-null when the body runs.
     * Every site in this class that constructs the proxy first loads the RealmObjectContext from
     * BaseRealm.h with objectContext.a(realm, row, columnInfo, ...) and resets it with
     * objectContext.a() afterwards. That is the same context object that realm$injectObjectContext
     * reads.
     */
    com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy() {
        proxyState.i();
    }

    /**
     * Returns at once when proxyState is already set, so a second call cannot replace the state of
     * a live proxy. Otherwise it takes the RealmObjectContext from BaseRealm.h and builds a new
     * ProxyState over this object. That state receives the context's e(), f(), b() and d() values
     * in that order.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.h.get();
        // The cast is unchecked. The context must currently hold the column info of
        // UserMedication, or this throws ClassCastException before proxyState is assigned.
        this.columnInfo = (UserMedicationColumnInfo) context.c();
        this.proxyState = new ProxyState<UserMedication>(this);
        proxyState.a(context.e());
        proxyState.b(context.f());
        proxyState.a(context.b());
        proxyState.a(context.d());
    }

    /**
     * Every getter follows this shape: it calls b() on the Realm returned by proxyState.c(), then
     * reads the typed value at the column index from the Row returned by proxyState.d().
     */
    @Override
    public String realmGet$id() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.idIndex);
    }

    /**
     * value is never stored. When proxyState.f() is true the call returns with no effect;
     * otherwise b() is called on the Realm and a RealmException is thrown, so a managed object
     * keeps the id it was created with.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.f()) {
            return;
        }
        proxyState.c().b();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$medicineID() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.medicineIDIndex);
    }

    /**
     * String setters have two write paths. When proxyState.f() is true, nothing is written unless
     * proxyState.a() is also true; in that case the value goes through the row's Table with the
     * row index and a final true. When f() is false, b() is called on the Realm and the value is
     * written through the Row. On both paths a null value throws IllegalArgumentException before
     * any write, so a rejected call leaves the column unchanged.
     */
    @Override
    public void realmSet$medicineID(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'medicineID' to null.");
            }
            // Table.a receives the column index, the row's own index, the string and true; the Row
            // itself is used only to find its table and index.
            row.getTable().a(columnInfo.medicineIDIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'medicineID' to null.");
        }
        proxyState.d().setString(columnInfo.medicineIDIndex, value);
    }

    @Override
    public String realmGet$medicineName() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.medicineNameIndex);
    }

    /**
     * Uses the same two-path write as realmSet$medicineID on the medicineName column, and null is
     * rejected before any write.
     */
    @Override
    public void realmSet$medicineName(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'medicineName' to null.");
            }
            row.getTable().a(columnInfo.medicineNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'medicineName' to null.");
        }
        proxyState.d().setString(columnInfo.medicineNameIndex, value);
    }

    @Override
    public String realmGet$dosage() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.dosageIndex);
    }

    /**
     * Uses the same two-path write on the dosage column. An empty string passes the check; only
     * null is refused.
     */
    @Override
    public void realmSet$dosage(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dosage' to null.");
            }
            row.getTable().a(columnInfo.dosageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'dosage' to null.");
        }
        proxyState.d().setString(columnInfo.dosageIndex, value);
    }

    @Override
    public String realmGet$medicationPicture() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.medicationPictureIndex);
    }

    /**
     * Uses the same two-path write on the medicationPicture column, which stores a string and is
     * non-nullable through this setter.
     */
    @Override
    public void realmSet$medicationPicture(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'medicationPicture' to null.");
            }
            row.getTable().a(columnInfo.medicationPictureIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'medicationPicture' to null.");
        }
        proxyState.d().setString(columnInfo.medicationPictureIndex, value);
    }

    /**
     * The column holds a long and the cast keeps its low 32 bits. Values written by
     * realmSet$frequencyDay are ints, so they round-trip unchanged. A stored 4294967297 would read
     * back as 1.
     */
    @Override
    public int realmGet$frequencyDay() {
        proxyState.c().b();
        return (int) proxyState.d().getLong(columnInfo.frequencyDayIndex);
    }

    /**
     * Numeric setters skip the null check because the parameter is primitive. The int is widened
     * to long by Table.b on the first path and by setLong on the direct path.
     */
    @Override
    public void realmSet$frequencyDay(int value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.frequencyDayIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setLong(columnInfo.frequencyDayIndex, value);
    }

    @Override
    public long realmGet$startDate() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.startDateIndex);
    }

    /**
     * Follows the frequencyDay setter, except that the long is stored without widening. Any long
     * value, negative ones included, is accepted as is.
     */
    @Override
    public void realmSet$startDate(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.startDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setLong(columnInfo.startDateIndex, value);
    }

    @Override
    public long realmGet$updatedDate() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.updatedDateIndex);
    }

    /**
     * Uses the same two-path long write for updatedDate. Nothing in this class derives updatedDate
     * from the other columns; it holds whatever the caller passes.
     */
    @Override
    public void realmSet$updatedDate(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.updatedDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setLong(columnInfo.updatedDateIndex, value);
    }

    @Override
    public long realmGet$endDate() {
        proxyState.c().b();
        return proxyState.d().getLong(columnInfo.endDateIndex);
    }

    /**
     * Uses the same two-path long write for endDate. No check relates endDate to startDate here,
     * so an endDate earlier than startDate is stored without complaint.
     */
    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().b(columnInfo.endDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setLong(columnInfo.endDateIndex, value);
    }

    @Override
    public String realmGet$timeZone() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.timeZoneIndex);
    }

    /**
     * Uses the same two-path string write for timeZone. The string is stored as given, and null
     * throws IllegalArgumentException.
     */
    @Override
    public void realmSet$timeZone(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
            }
            row.getTable().a(columnInfo.timeZoneIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'timeZone' to null.");
        }
        proxyState.d().setString(columnInfo.timeZoneIndex, value);
    }

    /**
     * On the first call, wraps the model list read from the row at reminderDaysIndex in a
     * RealmList of MedicationReminderDay that is bound to the Realm from proxyState.c(). The
     * cached wrapper is tied to this proxy's row, so replacing the list contents through the
     * setter still leaves callers holding the same object.
     */
    @Override
    public RealmList<MedicationReminderDay> realmGet$reminderDays() {
        proxyState.c().b();
        // use the cached value if available
        if (reminderDaysRealmList != null) {
            return reminderDaysRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.reminderDaysIndex);
            reminderDaysRealmList = new RealmList<MedicationReminderDay>(MedicationReminderDay.class, osList, proxyState.c());
            return reminderDaysRealmList;
        }
    }

    /**
     * Replaces the stored reminderDays links with the items of value. When proxyState.f() is true,
     * nothing happens unless proxyState.a() is also true and "reminderDays" is not named in
     * proxyState.b(). If value is then non-null and value.b() is false, value is rebuilt as a new
     * list before linking.
     */
    @Override
    public void realmSet$reminderDays(RealmList<MedicationReminderDay> value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (proxyState.b().contains("reminderDays")) {
                return;
            }
            if (value != null && !value.b()) {
                // copy unmanaged items into the Realm before linking them
                final Realm realm = (Realm) this.proxyState.c();
                RealmList<MedicationReminderDay> original = value;
                value = new RealmList<MedicationReminderDay>();
                // Position is kept. Null items and items that RealmObject.isManaged accepts are
                // added unchanged, and every other item is replaced by the result of realm.a(item)
                // with no import flags.
                for (MedicationReminderDay item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[0]));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.reminderDaysIndex);
        // A null value counts as zero items here, and that count picks the branch below.
        int objects = (value != null) ? value.size() : 0;
        // When the item count equals osList.f(), slot i is overwritten through d(i, rowIndex) for
        // each i; for example, 3 items over a list where f() gives 3 write slots 0, 1 and 2.
        // Otherwise e() is called and each row index is appended with b(). Each item is passed to
        // proxyState.a and then cast to RealmObjectProxy to get its row index.
        if ((objects == osList.f())) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            // A null value with f() giving 0 takes the first branch and writes nothing. A null
            // value with any other f() result stops here, right after e().
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.a(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    /**
     * Caches its wrapper in reminderTimeRealmList in the same way, using the reminderTime column
     * index and MedicationReminderTime as the element class.
     */
    @Override
    public RealmList<MedicationReminderTime> realmGet$reminderTime() {
        proxyState.c().b();
        // use the cached value if available
        if (reminderTimeRealmList != null) {
            return reminderTimeRealmList;
        } else {
            OsList osList = proxyState.d().getModelList(columnInfo.reminderTimeIndex);
            reminderTimeRealmList = new RealmList<MedicationReminderTime>(MedicationReminderTime.class, osList, proxyState.c());
            return reminderTimeRealmList;
        }
    }

    /**
     * Follows the steps of realmSet$reminderDays on the reminderTime column, checking the name
     * "reminderTime" against proxyState.b() and using the same rebuild of an unmanaged list.
     */
    @Override
    public void realmSet$reminderTime(RealmList<MedicationReminderTime> value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            if (proxyState.b().contains("reminderTime")) {
                return;
            }
            if (value != null && !value.b()) {
                // copy unmanaged items into the Realm before linking them
                final Realm realm = (Realm) this.proxyState.c();
                RealmList<MedicationReminderTime> original = value;
                value = new RealmList<MedicationReminderTime>();
                for (MedicationReminderTime item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[0]));
                    }
                }
            }
        }

        proxyState.c().b();
        OsList osList = proxyState.d().getModelList(columnInfo.reminderTimeIndex);
        int objects = (value != null) ? value.size() : 0;
        // For example, a value of 2 items over a list where osList.f() gives 5 takes the else
        // branch. e() runs first, and then both row indexes are appended with b() in list order.
        if ((objects == osList.f())) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        } else {
            osList.e();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.a(linkedObject);
                osList.b(((RealmObjectProxy) linkedObject).realmGet$proxyState().d().getIndex());
            }
        }
    }

    @Override
    public String realmGet$smartCapId() {
        proxyState.c().b();
        return proxyState.d().getString(columnInfo.smartCapIdIndex);
    }

    /**
     * Uses the same two-path string write for smartCapId, so null is refused even though other
     * code may treat an empty id as "none".
     */
    @Override
    public void realmSet$smartCapId(String value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'smartCapId' to null.");
            }
            row.getTable().a(columnInfo.smartCapIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'smartCapId' to null.");
        }
        proxyState.d().setString(columnInfo.smartCapIdIndex, value);
    }

    @Override
    public boolean realmGet$isSynced() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isSyncedIndex);
    }

    /**
     * Boolean setters use the two-path pattern with no null check. On the first path the write
     * goes through Table.a with the row index and true; on the direct path it goes through
     * setBoolean.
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

    @Override
    public boolean realmGet$isDeleted() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isDeletedIndex);
    }

    /**
     * Uses the same boolean write for isDeleted. The row is only flagged here; nothing in this
     * method removes it.
     */
    @Override
    public void realmSet$isDeleted(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isDeletedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setBoolean(columnInfo.isDeletedIndex, value);
    }

    @Override
    public boolean realmGet$isImageSynced() {
        proxyState.c().b();
        return proxyState.d().getBoolean(columnInfo.isImageSyncedIndex);
    }

    /**
     * Uses the same boolean write for isImageSynced. Like isSynced, it is a stored flag that this
     * class never changes on its own.
     */
    @Override
    public void realmSet$isImageSynced(boolean value) {
        if (proxyState.f()) {
            if (!proxyState.a()) {
                return;
            }
            Row row = proxyState.d();
            row.getTable().a(columnInfo.isImageSyncedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.c().b();
        proxyState.d().setBoolean(columnInfo.isImageSyncedIndex, value);
    }

    /**
     * Declares the sixteen properties in the same order as the column info fields, passing the
     * name "UserMedication" and the counts 16 and 0 to the Builder. id is the only property whose
     * first two flags are true, and every scalar has its third flag true. The two LIST properties
     * name their targets as "ReminderDayMedication" and "ReminderTime", which are schema names and
     * differ from the Java class names MedicationReminderDay and MedicationReminderTime.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UserMedication", 16, 0);
        builder.a("id", RealmFieldType.STRING, true, true, true);
        builder.a("medicineID", RealmFieldType.STRING, false, false, true);
        builder.a("medicineName", RealmFieldType.STRING, false, false, true);
        builder.a("dosage", RealmFieldType.STRING, false, false, true);
        builder.a("medicationPicture", RealmFieldType.STRING, false, false, true);
        builder.a("frequencyDay", RealmFieldType.INTEGER, false, false, true);
        builder.a("startDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("updatedDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("endDate", RealmFieldType.INTEGER, false, false, true);
        builder.a("timeZone", RealmFieldType.STRING, false, false, true);
        builder.a("reminderDays", RealmFieldType.LIST, "ReminderDayMedication");
        builder.a("reminderTime", RealmFieldType.LIST, "ReminderTime");
        builder.a("smartCapId", RealmFieldType.STRING, false, false, true);
        builder.a("isSynced", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isDeleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isImageSynced", RealmFieldType.BOOLEAN, false, false, true);
        return builder.a();
    }

    /**
     * Returns the instance created at class load, so every call yields the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info on each call by resolving every index against the given schemaInfo.
     */
    public static UserMedicationColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserMedicationColumnInfo(schemaInfo);
    }

    /**
     * The same name appears in createExpectedObjectSchemaInfo and in the UserMedicationColumnInfo
     * lookup.
     */
    public static String getSimpleClassName() {
        return "UserMedication";
    }

    /**
     * Creates, or when update is true reuses, a managed UserMedication and copies into it each key
     * present in json; absent keys leave their columns as they are. A JSON null throws
     * IllegalArgumentException for the numbers and booleans right here. Strings pass null to the
     * setters above, which reject it on every path that writes. Only id and the two lists accept
     * null.
     */
    public static UserMedication createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Each list key present in json is collected here and passed to realm.a in the creation
        // call below. The lists themselves are filled later in this method, from the parsed
        // arrays.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("reminderDays")) {
            excludeFields.add("reminderDays");
        }
        if (json.has("reminderTime")) {
            excludeFields.add("reminderTime");
        }
        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy obj = null;
        // With update, the id column is searched for the JSON id. A null id skips the search and
        // leaves rowIndex at NO_MATCH, so a new object is created below instead.
        if (update) {
            Table table = realm.a(UserMedication.class);
            UserMedicationColumnInfo columnInfo = (UserMedicationColumnInfo) realm.k().a(UserMedication.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                rowIndex = table.a(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // realm$injectObjectContext reads its state from this same context, so the context
                // is loaded with the found row just before construction and reset in finally even
                // if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
                try {
                    objectContext.a(realm, table.i(rowIndex), realm.k().a(UserMedication.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched. A missing id key throws. A JSON null id
        // creates an object with a null key, and any other id creates one keyed by that string.
        // For example, {"id":"m1"} with update true and no stored "m1" ends here and creates a new
        // object keyed "m1".
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                // realm.a receives the class, the key, true and excludeFields. Its result is cast
                // to this proxy class, so it must return an instance of it.
                obj = (io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy) realm.a(UserMedication.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy) realm.a(UserMedication.class, json.getString("id"), true, excludeFields);
            }
        }
        // A present string key is always applied, even when it holds null. With update true, a
        // partial JSON object therefore changes only the columns it names.
        if (json.has("medicineID")) {
            if (json.isNull("medicineID")) {
                obj.realmSet$medicineID(null);
            } else {
                obj.realmSet$medicineID((String) json.getString("medicineID"));
            }
        }
        if (json.has("medicineName")) {
            if (json.isNull("medicineName")) {
                obj.realmSet$medicineName(null);
            } else {
                obj.realmSet$medicineName((String) json.getString("medicineName"));
            }
        }
        if (json.has("dosage")) {
            if (json.isNull("dosage")) {
                obj.realmSet$dosage(null);
            } else {
                obj.realmSet$dosage((String) json.getString("dosage"));
            }
        }
        if (json.has("medicationPicture")) {
            if (json.isNull("medicationPicture")) {
                obj.realmSet$medicationPicture(null);
            } else {
                obj.realmSet$medicationPicture((String) json.getString("medicationPicture"));
            }
        }
        // A JSON null throws before any write. json.getInt throws JSONException for a value it
        // cannot turn into an int.
        if (json.has("frequencyDay")) {
            if (json.isNull("frequencyDay")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'frequencyDay' to null.");
            } else {
                obj.realmSet$frequencyDay((int) json.getInt("frequencyDay"));
            }
        }
        // startDate, updatedDate and endDate share this shape. A null throws, and any value that
        // json.getLong cannot convert throws JSONException.
        if (json.has("startDate")) {
            if (json.isNull("startDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
            } else {
                obj.realmSet$startDate((long) json.getLong("startDate"));
            }
        }
        if (json.has("updatedDate")) {
            if (json.isNull("updatedDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updatedDate' to null.");
            } else {
                obj.realmSet$updatedDate((long) json.getLong("updatedDate"));
            }
        }
        if (json.has("endDate")) {
            if (json.isNull("endDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
            } else {
                obj.realmSet$endDate((long) json.getLong("endDate"));
            }
        }
        if (json.has("timeZone")) {
            if (json.isNull("timeZone")) {
                obj.realmSet$timeZone(null);
            } else {
                obj.realmSet$timeZone((String) json.getString("timeZone"));
            }
        }
        // A JSON null list goes to realmSet$reminderDays(null). An array first clears the stored
        // list and then adds one object per element, in array order. Each object is built by the
        // nested proxy's createOrUpdateUsingJsonObject with the same realm and update flag.
        // getJSONObject throws if an element is not a JSON object.
        if (json.has("reminderDays")) {
            if (json.isNull("reminderDays")) {
                obj.realmSet$reminderDays(null);
            } else {
                obj.realmGet$reminderDays().clear();
                JSONArray array = json.getJSONArray("reminderDays");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MedicationReminderDay reminderDaysItem = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$reminderDays().add(reminderDaysItem);
                }
            }
        }
        // Handled like reminderDays, with MedicationReminderTime objects built by their own proxy.
        // Earlier elements stay added if a later one throws.
        if (json.has("reminderTime")) {
            if (json.isNull("reminderTime")) {
                obj.realmSet$reminderTime(null);
            } else {
                obj.realmGet$reminderTime().clear();
                JSONArray array = json.getJSONArray("reminderTime");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MedicationReminderTime reminderTimeItem = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.realmGet$reminderTime().add(reminderTimeItem);
                }
            }
        }
        if (json.has("smartCapId")) {
            if (json.isNull("smartCapId")) {
                obj.realmSet$smartCapId(null);
            } else {
                obj.realmSet$smartCapId((String) json.getString("smartCapId"));
            }
        }
        // isSynced, isDeleted and isImageSynced all reject null and read with json.getBoolean,
        // which throws JSONException for a value it cannot read as a boolean.
        if (json.has("isSynced")) {
            if (json.isNull("isSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
            } else {
                obj.realmSet$isSynced((boolean) json.getBoolean("isSynced"));
            }
        }
        if (json.has("isDeleted")) {
            if (json.isNull("isDeleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
            } else {
                obj.realmSet$isDeleted((boolean) json.getBoolean("isDeleted"));
            }
        }
        if (json.has("isImageSynced")) {
            if (json.isNull("isImageSynced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isImageSynced' to null.");
            } else {
                obj.realmSet$isImageSynced((boolean) json.getBoolean("isImageSynced"));
            }
        }
        // Returns the managed proxy, whether it was found by id or newly created, with every
        // present key applied.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged UserMedication, then passes it to
     * realm.a and returns that result. Unlike the JSONObject path, it never searches for an
     * existing row. Keys may come in any order, because each name is matched as it is read.
     */
    @SuppressWarnings("cast")
    public static UserMedication createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Records that an id key appeared at all. A null id still counts, so only a missing key is
        // rejected after the loop.
        boolean jsonHasPrimaryKey = false;
        final UserMedication obj = new UserMedication();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek is checked first because nextString throws IllegalStateException on a null
                // token. A null is consumed with skipValue and then passed to the setter of the
                // unmanaged object.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$id(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("medicineID")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$medicineID((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$medicineID(null);
                }
            } else if (name.equals("medicineName")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$medicineName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$medicineName(null);
                }
            } else if (name.equals("dosage")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$dosage((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$dosage(null);
                }
            } else if (name.equals("medicationPicture")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$medicationPicture((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$medicationPicture(null);
                }
            } else if (name.equals("frequencyDay")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$frequencyDay((int) reader.nextInt());
                } else {
                    // skipValue consumes the null before the throw. For the numeric and boolean
                    // fields, a null is always an error on this path.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'frequencyDay' to null.");
                }
            } else if (name.equals("startDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$startDate((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDate' to null.");
                }
            } else if (name.equals("updatedDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$updatedDate((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updatedDate' to null.");
                }
            } else if (name.equals("endDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$endDate((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
                }
            } else if (name.equals("timeZone")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$timeZone((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$timeZone(null);
                }
            } else if (name.equals("reminderDays")) {
                // For a list key, the null check comes first. Otherwise an empty RealmList is set
                // on obj, and each array element is read by the nested proxy's
                // createUsingJsonStream with the same realm and reader before endArray closes the
                // array.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$reminderDays(null);
                } else {
                    obj.realmSet$reminderDays(new RealmList<MedicationReminderDay>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        MedicationReminderDay item = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$reminderDays().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("reminderTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$reminderTime(null);
                } else {
                    obj.realmSet$reminderTime(new RealmList<MedicationReminderTime>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        MedicationReminderTime item = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$reminderTime().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("smartCapId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$smartCapId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$smartCapId(null);
                }
            } else if (name.equals("isSynced")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$isSynced((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isSynced' to null.");
                }
            } else if (name.equals("isDeleted")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$isDeleted((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDeleted' to null.");
                }
            } else if (name.equals("isImageSynced")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$isImageSynced((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isImageSynced' to null.");
                }
            } else {
                // An unknown key is skipped together with its whole value, nested objects
                // included, so extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace, leaving the reader just after this object for
        // whatever the caller reads next.
        reader.endObject();
        // Checked only after the whole object has been read, so a stream without id throws here
        // even though every other field was parsed.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // realm.a receives the unmanaged object with no import flags. Callers receive its result,
        // not obj.
        return realm.a(obj, new ImportFlag[0]);
    }

    /**
     * Wraps an existing row in a new proxy. The context is loaded with realm, row and this class's
     * column info from realm.k(), the proxy is built, and objectContext.a() resets the context.
     */
    private static com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        objectContext.a(realm, row, realm.k().a(UserMedication.class), false, Collections.<String> emptyList());
        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy proxyObject = new com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Returns a managed UserMedication for object. That is object itself when it already belongs
     * to a Realm with the same path, or the cached result when cache holds object. When update is
     * true and a row with its id exists, it is that row updated from object; otherwise it is a new
     * copy.
     */
    public static UserMedication copyOrUpdate(Realm realm, UserMedicationColumnInfo columnInfo, UserMedication object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().c() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().c();
                // An object from a Realm whose a field differs from this realm's a field is
                // refused with IllegalArgumentException. One from a Realm with the same path needs
                // no copy and is returned unchanged.
                if (otherRealm.a != realm.a) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.h.get();
        // A second visit to the same source object in one copy run returns the proxy made on the
        // first visit.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UserMedication) cachedRealmObject;
        }

        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy realmObject = null;
        // an existing row is only updated when one with the same primary key is found
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(UserMedication.class);
            long pkColumnIndex = columnInfo.idIndex;
            // table.a searches the id column for object's id. NO_MATCH turns the call into a plain
            // copy, even though update was requested.
            long rowIndex = table.a(pkColumnIndex, object.realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.a(realm, table.i(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy();
                    // The new proxy is cached before update runs, so any later lookup of object in
                    // the same cache, including one from a nested copy, gets this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            // update writes every column of the found row from object. copy instead receives the
            // original update flag, which it passes on to the nested list copies.
            return update(realm, columnInfo, realmObject, (UserMedication) object, cache, flags);
        } else {
            return copy(realm, columnInfo, (UserMedication) object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject's values and wraps it in a proxy. The scalars go into one
     * OsObjectBuilder, and builder.a() turns them into a Row. The proxy is cached under newObject
     * before the lists are copied, so nested copies that reach newObject again get this proxy.
     * Each list item comes from the cache or from the nested proxy's copyOrUpdate, with update,
     * cache and flags passed on.
     */
    public static UserMedication copy(Realm realm, UserMedicationColumnInfo columnInfo, UserMedication newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserMedication) cachedRealmObject;
        }

        // newObject is read through the proxy interface, so it may be an unmanaged UserMedication
        // or a proxy that belongs to another Realm.
        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface) newObject;
        Table table = realm.a(UserMedication.class);
        // The builder is given the table, the column bound and the caller's flags. The list
        // columns are not added to it; they are filled after the row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        builder.a(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.a(columnInfo.medicineIDIndex, realmObjectSource.realmGet$medicineID());
        builder.a(columnInfo.medicineNameIndex, realmObjectSource.realmGet$medicineName());
        builder.a(columnInfo.dosageIndex, realmObjectSource.realmGet$dosage());
        builder.a(columnInfo.medicationPictureIndex, realmObjectSource.realmGet$medicationPicture());
        builder.a(columnInfo.frequencyDayIndex, realmObjectSource.realmGet$frequencyDay());
        builder.a(columnInfo.startDateIndex, realmObjectSource.realmGet$startDate());
        builder.a(columnInfo.updatedDateIndex, realmObjectSource.realmGet$updatedDate());
        builder.a(columnInfo.endDateIndex, realmObjectSource.realmGet$endDate());
        builder.a(columnInfo.timeZoneIndex, realmObjectSource.realmGet$timeZone());
        builder.a(columnInfo.smartCapIdIndex, realmObjectSource.realmGet$smartCapId());
        builder.a(columnInfo.isSyncedIndex, realmObjectSource.realmGet$isSynced());
        builder.a(columnInfo.isDeletedIndex, realmObjectSource.realmGet$isDeleted());
        builder.a(columnInfo.isImageSyncedIndex, realmObjectSource.realmGet$isImageSynced());

        Row row = builder.a();
        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // clear runs before the adds, so the new list holds exactly the source items in source
        // order. A null source list leaves the new row's list as the row was created.
        RealmList<MedicationReminderDay> reminderDaysList = realmObjectSource.realmGet$reminderDays();
        if (reminderDaysList != null) {
            RealmList<MedicationReminderDay> reminderDaysRealmList = realmObjectCopy.realmGet$reminderDays();
            reminderDaysRealmList.clear();
            for (int i = 0; i < reminderDaysList.size(); i++) {
                MedicationReminderDay reminderDaysItem = reminderDaysList.get(i);
                MedicationReminderDay cacheitem = (MedicationReminderDay) cache.get(reminderDaysItem);
                if (cacheitem != null) {
                    reminderDaysRealmList.add(cacheitem);
                } else {
                    // The column info for MedicationReminderDay is fetched from realm.k() for each
                    // uncached item and cast to that proxy's column info class.
                    reminderDaysRealmList.add(com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.MedicationReminderDayColumnInfo) realm.k().a(MedicationReminderDay.class), reminderDaysItem, update, cache, flags));
                }
            }
        }

        RealmList<MedicationReminderTime> reminderTimeList = realmObjectSource.realmGet$reminderTime();
        if (reminderTimeList != null) {
            RealmList<MedicationReminderTime> reminderTimeRealmList = realmObjectCopy.realmGet$reminderTime();
            reminderTimeRealmList.clear();
            for (int i = 0; i < reminderTimeList.size(); i++) {
                MedicationReminderTime reminderTimeItem = reminderTimeList.get(i);
                MedicationReminderTime cacheitem = (MedicationReminderTime) cache.get(reminderTimeItem);
                if (cacheitem != null) {
                    reminderTimeRealmList.add(cacheitem);
                } else {
                    reminderTimeRealmList.add(com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.MedicationReminderTimeColumnInfo) realm.k().a(MedicationReminderTime.class), reminderTimeItem, update, cache, flags));
                }
            }
        }
        return realmObjectCopy;
    }

    /**
     * Writes object into the table with native calls and returns its row index, without creating a
     * proxy. An object already managed by a Realm with the same path returns its own index and
     * nothing is written. A null id skips the search and creates a row with a null key.
     */
    public static long insert(Realm realm, UserMedication object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(UserMedication.class);
        // The native pointer is read once and used for every column write below.
        long tableNativePtr = table.getNativePtr();
        UserMedicationColumnInfo columnInfo = (UserMedicationColumnInfo) realm.k().a(UserMedication.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = (primaryKeyValue != null) ? Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue) : Table.NO_MATCH;
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // a row with this primary key already exists
            Table.a((Object) primaryKeyValue);
        }
        // The index is cached before the lists are written, so nested inserts that reach object
        // again reuse this row instead of inserting it twice.
        cache.put(object, rowIndex);
        // A null string is skipped, not written, so the column keeps the value the new row was
        // created with.
        String realmGet$medicineID = object.realmGet$medicineID();
        if (realmGet$medicineID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicineIDIndex, rowIndex, realmGet$medicineID, false);
        }
        String realmGet$medicineName = object.realmGet$medicineName();
        if (realmGet$medicineName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicineNameIndex, rowIndex, realmGet$medicineName, false);
        }
        String realmGet$dosage = object.realmGet$dosage();
        if (realmGet$dosage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dosageIndex, rowIndex, realmGet$dosage, false);
        }
        String realmGet$medicationPicture = object.realmGet$medicationPicture();
        if (realmGet$medicationPicture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicationPictureIndex, rowIndex, realmGet$medicationPicture, false);
        }
        // Primitives have no null case and are always written, with frequencyDay widened from int
        // to long.
        Table.nativeSetLong(tableNativePtr, columnInfo.frequencyDayIndex, rowIndex, object.realmGet$frequencyDay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedDateIndex, rowIndex, object.realmGet$updatedDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        String realmGet$timeZone = object.realmGet$timeZone();
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
        }
        // Each list item takes its cached row index if one is present, or else the index returned
        // by the nested proxy's insert. That index is appended to the row's list with b(), in
        // source order. A null list leaves the row's list as created.
        RealmList<MedicationReminderDay> realmGet$reminderDays = object.realmGet$reminderDays();
        if (realmGet$reminderDays != null) {
            OsList reminderDaysOsList = new OsList(table.i(rowIndex), columnInfo.reminderDaysIndex);
            for (MedicationReminderDay reminderDaysItem : realmGet$reminderDays) {
                Long cacheItemIndexreminderDays = cache.get(reminderDaysItem);
                if (cacheItemIndexreminderDays == null) {
                    cacheItemIndexreminderDays = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insert(realm, reminderDaysItem, cache);
                }
                reminderDaysOsList.b(cacheItemIndexreminderDays);
            }
        }
        RealmList<MedicationReminderTime> realmGet$reminderTime = object.realmGet$reminderTime();
        if (realmGet$reminderTime != null) {
            OsList reminderTimeOsList = new OsList(table.i(rowIndex), columnInfo.reminderTimeIndex);
            for (MedicationReminderTime reminderTimeItem : realmGet$reminderTime) {
                Long cacheItemIndexreminderTime = cache.get(reminderTimeItem);
                if (cacheItemIndexreminderTime == null) {
                    cacheItemIndexreminderTime = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insert(realm, reminderTimeItem, cache);
                }
                reminderTimeOsList.b(cacheItemIndexreminderTime);
            }
        }
        String realmGet$smartCapId = object.realmGet$smartCapId();
        if (realmGet$smartCapId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smartCapIdIndex, rowIndex, realmGet$smartCapId, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isImageSyncedIndex, rowIndex, object.realmGet$isImageSynced(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer, column info and key column are resolved
     * once, and then each object is written the same way as in the single insert. Nothing is
     * returned; each object's row index is left in cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(UserMedication.class);
        long tableNativePtr = table.getNativePtr();
        UserMedicationColumnInfo columnInfo = (UserMedicationColumnInfo) realm.k().a(UserMedication.class);
        long pkColumnIndex = columnInfo.idIndex;
        UserMedication object = null;
        while (objects.hasNext()) {
            object = (UserMedication) objects.next();
            // An object already cached in this run, whether from an earlier element or a nested
            // insert, is not written again.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                // A managed object of the same Realm path is only recorded with its own row index,
                // so later links to it resolve without a write.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            String primaryKeyValue = object.realmGet$id();
            long rowIndex = (primaryKeyValue != null) ? Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue) : Table.NO_MATCH;
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            } else {
                // a row with this primary key already exists
                Table.a((Object) primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$medicineID = object.realmGet$medicineID();
            if (realmGet$medicineID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.medicineIDIndex, rowIndex, realmGet$medicineID, false);
            }
            String realmGet$medicineName = object.realmGet$medicineName();
            if (realmGet$medicineName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.medicineNameIndex, rowIndex, realmGet$medicineName, false);
            }
            String realmGet$dosage = object.realmGet$dosage();
            if (realmGet$dosage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.dosageIndex, rowIndex, realmGet$dosage, false);
            }
            String realmGet$medicationPicture = object.realmGet$medicationPicture();
            if (realmGet$medicationPicture != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.medicationPictureIndex, rowIndex, realmGet$medicationPicture, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.frequencyDayIndex, rowIndex, object.realmGet$frequencyDay(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.updatedDateIndex, rowIndex, object.realmGet$updatedDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
            String realmGet$timeZone = object.realmGet$timeZone();
            if (realmGet$timeZone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
            }
            RealmList<MedicationReminderDay> realmGet$reminderDays = object.realmGet$reminderDays();
            if (realmGet$reminderDays != null) {
                OsList reminderDaysOsList = new OsList(table.i(rowIndex), columnInfo.reminderDaysIndex);
                for (MedicationReminderDay reminderDaysItem : realmGet$reminderDays) {
                    Long cacheItemIndexreminderDays = cache.get(reminderDaysItem);
                    if (cacheItemIndexreminderDays == null) {
                        cacheItemIndexreminderDays = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insert(realm, reminderDaysItem, cache);
                    }
                    reminderDaysOsList.b(cacheItemIndexreminderDays);
                }
            }
            RealmList<MedicationReminderTime> realmGet$reminderTime = object.realmGet$reminderTime();
            if (realmGet$reminderTime != null) {
                OsList reminderTimeOsList = new OsList(table.i(rowIndex), columnInfo.reminderTimeIndex);
                for (MedicationReminderTime reminderTimeItem : realmGet$reminderTime) {
                    Long cacheItemIndexreminderTime = cache.get(reminderTimeItem);
                    if (cacheItemIndexreminderTime == null) {
                        cacheItemIndexreminderTime = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insert(realm, reminderTimeItem, cache);
                    }
                    reminderTimeOsList.b(cacheItemIndexreminderTime);
                }
            }
            String realmGet$smartCapId = object.realmGet$smartCapId();
            if (realmGet$smartCapId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smartCapIdIndex, rowIndex, realmGet$smartCapId, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isImageSyncedIndex, rowIndex, object.realmGet$isImageSynced(), false);
        }
    }

    /**
     * Works like insert, with three differences. A row found by id is reused without calling
     * Table.a. Null strings are written with nativeSetNull, so earlier values are cleared. Both
     * lists are always rewritten. It returns the row index, or the existing index of an object
     * already managed by a Realm with the same path.
     */
    public static long insertOrUpdate(Realm realm, UserMedication object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex();
        }
        Table table = realm.a(UserMedication.class);
        long tableNativePtr = table.getNativePtr();
        UserMedicationColumnInfo columnInfo = (UserMedicationColumnInfo) realm.k().a(UserMedication.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = (primaryKeyValue != null) ? Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue) : Table.NO_MATCH;
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$medicineID = object.realmGet$medicineID();
        if (realmGet$medicineID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicineIDIndex, rowIndex, realmGet$medicineID, false);
        } else {
            // nativeSetNull overwrites any earlier value, so a null in object clears the column
            // rather than leaving an old string in a reused row.
            Table.nativeSetNull(tableNativePtr, columnInfo.medicineIDIndex, rowIndex, false);
        }
        String realmGet$medicineName = object.realmGet$medicineName();
        if (realmGet$medicineName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicineNameIndex, rowIndex, realmGet$medicineName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.medicineNameIndex, rowIndex, false);
        }
        String realmGet$dosage = object.realmGet$dosage();
        if (realmGet$dosage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dosageIndex, rowIndex, realmGet$dosage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dosageIndex, rowIndex, false);
        }
        String realmGet$medicationPicture = object.realmGet$medicationPicture();
        if (realmGet$medicationPicture != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.medicationPictureIndex, rowIndex, realmGet$medicationPicture, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.medicationPictureIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.frequencyDayIndex, rowIndex, object.realmGet$frequencyDay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.updatedDateIndex, rowIndex, object.realmGet$updatedDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
        String realmGet$timeZone = object.realmGet$timeZone();
        if (realmGet$timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, false);
        }
        // The list is opened on the row whether or not the source has one. When the source size
        // equals reminderDaysOsList.f(), each slot i is set with d(i, index); otherwise e() is
        // called and the indexes are appended with b(). For example, 2 source days over a list
        // where f() gives 4 take the second branch.
        OsList reminderDaysOsList = new OsList(table.i(rowIndex), columnInfo.reminderDaysIndex);
        RealmList<MedicationReminderDay> realmGet$reminderDays = object.realmGet$reminderDays();
        if (realmGet$reminderDays != null && realmGet$reminderDays.size() == reminderDaysOsList.f()) {
            int objectCount = realmGet$reminderDays.size();
            for (int i = 0; i < objectCount; i++) {
                MedicationReminderDay reminderDaysItem = realmGet$reminderDays.get(i);
                Long cacheItemIndexreminderDays = cache.get(reminderDaysItem);
                if (cacheItemIndexreminderDays == null) {
                    // Nested items also go through insertOrUpdate rather than insert, keeping the
                    // whole graph in update mode.
                    cacheItemIndexreminderDays = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insertOrUpdate(realm, reminderDaysItem, cache);
                }
                reminderDaysOsList.d(i, cacheItemIndexreminderDays);
            }
        } else {
            reminderDaysOsList.e();
            if (realmGet$reminderDays != null) {
                for (MedicationReminderDay reminderDaysItem : realmGet$reminderDays) {
                    Long cacheItemIndexreminderDays = cache.get(reminderDaysItem);
                    if (cacheItemIndexreminderDays == null) {
                        cacheItemIndexreminderDays = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insertOrUpdate(realm, reminderDaysItem, cache);
                    }
                    reminderDaysOsList.b(cacheItemIndexreminderDays);
                }
            }
        }
        // Applies the same rule to reminderTime. A null source always takes the else branch,
        // because the null test is evaluated before the size comparison, so it calls e() and
        // appends nothing.
        OsList reminderTimeOsList = new OsList(table.i(rowIndex), columnInfo.reminderTimeIndex);
        RealmList<MedicationReminderTime> realmGet$reminderTime = object.realmGet$reminderTime();
        if (realmGet$reminderTime != null && realmGet$reminderTime.size() == reminderTimeOsList.f()) {
            int objectCount = realmGet$reminderTime.size();
            for (int i = 0; i < objectCount; i++) {
                MedicationReminderTime reminderTimeItem = realmGet$reminderTime.get(i);
                Long cacheItemIndexreminderTime = cache.get(reminderTimeItem);
                if (cacheItemIndexreminderTime == null) {
                    cacheItemIndexreminderTime = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insertOrUpdate(realm, reminderTimeItem, cache);
                }
                reminderTimeOsList.d(i, cacheItemIndexreminderTime);
            }
        } else {
            reminderTimeOsList.e();
            if (realmGet$reminderTime != null) {
                for (MedicationReminderTime reminderTimeItem : realmGet$reminderTime) {
                    Long cacheItemIndexreminderTime = cache.get(reminderTimeItem);
                    if (cacheItemIndexreminderTime == null) {
                        cacheItemIndexreminderTime = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insertOrUpdate(realm, reminderTimeItem, cache);
                    }
                    reminderTimeOsList.b(cacheItemIndexreminderTime);
                }
            }
        }
        String realmGet$smartCapId = object.realmGet$smartCapId();
        if (realmGet$smartCapId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.smartCapIdIndex, rowIndex, realmGet$smartCapId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.smartCapIdIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isImageSyncedIndex, rowIndex, object.realmGet$isImageSynced(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skip rules as the bulk insert: cached objects are
     * passed over, and managed objects of the same Realm path only have their index cached.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(UserMedication.class);
        long tableNativePtr = table.getNativePtr();
        UserMedicationColumnInfo columnInfo = (UserMedicationColumnInfo) realm.k().a(UserMedication.class);
        long pkColumnIndex = columnInfo.idIndex;
        UserMedication object = null;
        while (objects.hasNext()) {
            object = (UserMedication) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().c() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().c().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().d().getIndex());
                continue;
            }
            String primaryKeyValue = object.realmGet$id();
            long rowIndex = (primaryKeyValue != null) ? Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue) : Table.NO_MATCH;
            if (rowIndex == Table.NO_MATCH) {
                // A row found by id is reused as is, and every column below is then overwritten
                // from object.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$medicineID = object.realmGet$medicineID();
            if (realmGet$medicineID != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.medicineIDIndex, rowIndex, realmGet$medicineID, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.medicineIDIndex, rowIndex, false);
            }
            String realmGet$medicineName = object.realmGet$medicineName();
            if (realmGet$medicineName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.medicineNameIndex, rowIndex, realmGet$medicineName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.medicineNameIndex, rowIndex, false);
            }
            String realmGet$dosage = object.realmGet$dosage();
            if (realmGet$dosage != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.dosageIndex, rowIndex, realmGet$dosage, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.dosageIndex, rowIndex, false);
            }
            String realmGet$medicationPicture = object.realmGet$medicationPicture();
            if (realmGet$medicationPicture != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.medicationPictureIndex, rowIndex, realmGet$medicationPicture, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.medicationPictureIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.frequencyDayIndex, rowIndex, object.realmGet$frequencyDay(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.startDateIndex, rowIndex, object.realmGet$startDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.updatedDateIndex, rowIndex, object.realmGet$updatedDate(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, object.realmGet$endDate(), false);
            String realmGet$timeZone = object.realmGet$timeZone();
            if (realmGet$timeZone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, realmGet$timeZone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneIndex, rowIndex, false);
            }
            // Same list rule as the single insertOrUpdate: an equal count replaces slots in place,
            // and any other count, or a null source, calls e() first.
            OsList reminderDaysOsList = new OsList(table.i(rowIndex), columnInfo.reminderDaysIndex);
            RealmList<MedicationReminderDay> realmGet$reminderDays = object.realmGet$reminderDays();
            if (realmGet$reminderDays != null && realmGet$reminderDays.size() == reminderDaysOsList.f()) {
                int objectCount = realmGet$reminderDays.size();
                for (int i = 0; i < objectCount; i++) {
                    MedicationReminderDay reminderDaysItem = realmGet$reminderDays.get(i);
                    Long cacheItemIndexreminderDays = cache.get(reminderDaysItem);
                    if (cacheItemIndexreminderDays == null) {
                        cacheItemIndexreminderDays = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insertOrUpdate(realm, reminderDaysItem, cache);
                    }
                    reminderDaysOsList.d(i, cacheItemIndexreminderDays);
                }
            } else {
                reminderDaysOsList.e();
                if (realmGet$reminderDays != null) {
                    for (MedicationReminderDay reminderDaysItem : realmGet$reminderDays) {
                        Long cacheItemIndexreminderDays = cache.get(reminderDaysItem);
                        if (cacheItemIndexreminderDays == null) {
                            cacheItemIndexreminderDays = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.insertOrUpdate(realm, reminderDaysItem, cache);
                        }
                        reminderDaysOsList.b(cacheItemIndexreminderDays);
                    }
                }
            }
            OsList reminderTimeOsList = new OsList(table.i(rowIndex), columnInfo.reminderTimeIndex);
            RealmList<MedicationReminderTime> realmGet$reminderTime = object.realmGet$reminderTime();
            if (realmGet$reminderTime != null && realmGet$reminderTime.size() == reminderTimeOsList.f()) {
                int objectCount = realmGet$reminderTime.size();
                for (int i = 0; i < objectCount; i++) {
                    MedicationReminderTime reminderTimeItem = realmGet$reminderTime.get(i);
                    Long cacheItemIndexreminderTime = cache.get(reminderTimeItem);
                    if (cacheItemIndexreminderTime == null) {
                        cacheItemIndexreminderTime = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insertOrUpdate(realm, reminderTimeItem, cache);
                    }
                    reminderTimeOsList.d(i, cacheItemIndexreminderTime);
                }
            } else {
                reminderTimeOsList.e();
                if (realmGet$reminderTime != null) {
                    for (MedicationReminderTime reminderTimeItem : realmGet$reminderTime) {
                        Long cacheItemIndexreminderTime = cache.get(reminderTimeItem);
                        if (cacheItemIndexreminderTime == null) {
                            cacheItemIndexreminderTime = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.insertOrUpdate(realm, reminderTimeItem, cache);
                        }
                        reminderTimeOsList.b(cacheItemIndexreminderTime);
                    }
                }
            }
            String realmGet$smartCapId = object.realmGet$smartCapId();
            if (realmGet$smartCapId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.smartCapIdIndex, rowIndex, realmGet$smartCapId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.smartCapIdIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSyncedIndex, rowIndex, object.realmGet$isSynced(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isDeletedIndex, rowIndex, object.realmGet$isDeleted(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isImageSyncedIndex, rowIndex, object.realmGet$isImageSynced(), false);
        }
    }

    /**
     * Builds an unmanaged UserMedication that holds realmObject's values and follows the lists
     * down to maxDepth. It returns null when realmObject is null or currentDepth exceeds maxDepth.
     * cache maps each source object to its copy and the depth that copy was made at, so shared or
     * cyclic references reuse one copy.
     */
    public static UserMedication createDetachedCopy(UserMedication realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // See if this object is already in the cache.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserMedication unmanagedObject;
        if (cachedObject == null) {
            // Didn't exist in cache -> create it
            unmanagedObject = new UserMedication();
            // The copy is cached before its fields are filled, so a reference that cycles back to
            // realmObject at an equal or deeper level finds this copy and stops.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // The cached copy can be reused if it was made at the same or a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (UserMedication) cachedObject.b;
            }
            // Otherwise overwrite the cached copy and record the lower depth.
            unmanagedObject = (UserMedication) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface unmanagedCopy = (com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface) unmanagedObject;
        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface realmSource = (com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface) realmObject;
        // Fields are copied through the setters of the unmanaged object, starting with the primary
        // key id.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$medicineID(realmSource.realmGet$medicineID());
        unmanagedCopy.realmSet$medicineName(realmSource.realmGet$medicineName());
        unmanagedCopy.realmSet$dosage(realmSource.realmGet$dosage());
        unmanagedCopy.realmSet$medicationPicture(realmSource.realmGet$medicationPicture());
        unmanagedCopy.realmSet$frequencyDay(realmSource.realmGet$frequencyDay());
        unmanagedCopy.realmSet$startDate(realmSource.realmGet$startDate());
        unmanagedCopy.realmSet$updatedDate(realmSource.realmGet$updatedDate());
        unmanagedCopy.realmSet$endDate(realmSource.realmGet$endDate());
        unmanagedCopy.realmSet$timeZone(realmSource.realmGet$timeZone());

        // Deep copy of reminderDays
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$reminderDays(null);
        } else {
            RealmList<MedicationReminderDay> managedreminderDaysList = realmSource.realmGet$reminderDays();
            RealmList<MedicationReminderDay> unmanagedreminderDaysList = new RealmList<MedicationReminderDay>();
            // The empty unmanaged list is attached before the loop, and whatever the nested
            // createDetachedCopy returns for each item is added in source order.
            unmanagedCopy.realmSet$reminderDays(unmanagedreminderDaysList);
            int nextDepth = currentDepth + 1;
            int size = managedreminderDaysList.size();
            for (int i = 0; i < size; i++) {
                MedicationReminderDay item = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.createDetachedCopy(managedreminderDaysList.get(i), nextDepth, maxDepth, cache);
                unmanagedreminderDaysList.add(item);
            }
        }

        // Deep copy of reminderTime
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$reminderTime(null);
        } else {
            RealmList<MedicationReminderTime> managedreminderTimeList = realmSource.realmGet$reminderTime();
            RealmList<MedicationReminderTime> unmanagedreminderTimeList = new RealmList<MedicationReminderTime>();
            unmanagedCopy.realmSet$reminderTime(unmanagedreminderTimeList);
            int nextDepth = currentDepth + 1;
            int size = managedreminderTimeList.size();
            for (int i = 0; i < size; i++) {
                MedicationReminderTime item = com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.createDetachedCopy(managedreminderTimeList.get(i), nextDepth, maxDepth, cache);
                unmanagedreminderTimeList.add(item);
            }
        }

        unmanagedCopy.realmSet$smartCapId(realmSource.realmGet$smartCapId());
        unmanagedCopy.realmSet$isSynced(realmSource.realmGet$isSynced());
        unmanagedCopy.realmSet$isDeleted(realmSource.realmGet$isDeleted());
        unmanagedCopy.realmSet$isImageSynced(realmSource.realmGet$isImageSynced());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with all sixteen values of newObject and
     * returns realmObject. Everything, the lists included, is collected in one OsObjectBuilder and
     * handed over by builder.b(). List items come from the cache or from the nested copyOrUpdate
     * with update forced to true. A null source list is written as an empty list, so the stored
     * list is emptied rather than kept.
     */
    static UserMedication update(Realm realm, UserMedicationColumnInfo columnInfo, UserMedication realmObject, UserMedication newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface realmObjectSource = (com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxyInterface) newObject;
        Table table = realm.a(UserMedication.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The id is written back as well. In the copyOrUpdate path the row was found by this same
        // id, so the key value does not change.
        builder.a(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.a(columnInfo.medicineIDIndex, realmObjectSource.realmGet$medicineID());
        builder.a(columnInfo.medicineNameIndex, realmObjectSource.realmGet$medicineName());
        builder.a(columnInfo.dosageIndex, realmObjectSource.realmGet$dosage());
        builder.a(columnInfo.medicationPictureIndex, realmObjectSource.realmGet$medicationPicture());
        builder.a(columnInfo.frequencyDayIndex, realmObjectSource.realmGet$frequencyDay());
        builder.a(columnInfo.startDateIndex, realmObjectSource.realmGet$startDate());
        builder.a(columnInfo.updatedDateIndex, realmObjectSource.realmGet$updatedDate());
        builder.a(columnInfo.endDateIndex, realmObjectSource.realmGet$endDate());
        builder.a(columnInfo.timeZoneIndex, realmObjectSource.realmGet$timeZone());

        RealmList<MedicationReminderDay> reminderDaysList = realmObjectSource.realmGet$reminderDays();
        if (reminderDaysList != null) {
            // A new RealmList gathers the managed items, and builder.c then assigns it to the list
            // column.
            RealmList<MedicationReminderDay> reminderDaysManagedCopy = new RealmList<MedicationReminderDay>();
            for (int i = 0; i < reminderDaysList.size(); i++) {
                MedicationReminderDay reminderDaysItem = reminderDaysList.get(i);
                MedicationReminderDay cacheItem = (MedicationReminderDay) cache.get(reminderDaysItem);
                if (cacheItem != null) {
                    reminderDaysManagedCopy.add(cacheItem);
                } else {
                    reminderDaysManagedCopy.add(com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderDayRealmProxy.MedicationReminderDayColumnInfo) realm.k().a(MedicationReminderDay.class), reminderDaysItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.reminderDaysIndex, reminderDaysManagedCopy);
        } else {
            builder.c(columnInfo.reminderDaysIndex, new RealmList<MedicationReminderDay>());
        }

        RealmList<MedicationReminderTime> reminderTimeList = realmObjectSource.realmGet$reminderTime();
        if (reminderTimeList != null) {
            RealmList<MedicationReminderTime> reminderTimeManagedCopy = new RealmList<MedicationReminderTime>();
            for (int i = 0; i < reminderTimeList.size(); i++) {
                MedicationReminderTime reminderTimeItem = reminderTimeList.get(i);
                MedicationReminderTime cacheItem = (MedicationReminderTime) cache.get(reminderTimeItem);
                if (cacheItem != null) {
                    reminderTimeManagedCopy.add(cacheItem);
                } else {
                    reminderTimeManagedCopy.add(com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.copyOrUpdate(realm, (com_elvodor_foresight_global_database_entities_user_medication_MedicationReminderTimeRealmProxy.MedicationReminderTimeColumnInfo) realm.k().a(MedicationReminderTime.class), reminderTimeItem, true, cache, flags));
                }
            }
            builder.c(columnInfo.reminderTimeIndex, reminderTimeManagedCopy);
        } else {
            builder.c(columnInfo.reminderTimeIndex, new RealmList<MedicationReminderTime>());
        }

        builder.a(columnInfo.smartCapIdIndex, realmObjectSource.realmGet$smartCapId());
        builder.a(columnInfo.isSyncedIndex, realmObjectSource.realmGet$isSynced());
        builder.a(columnInfo.isDeletedIndex, realmObjectSource.realmGet$isDeleted());
        builder.a(columnInfo.isImageSyncedIndex, realmObjectSource.realmGet$isImageSynced());

        // Nothing above writes to the row directly; builder.b() applies the collected values.
        // realmObject already points at the row and is returned as it is.
        builder.b();
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid fails, without reading any column.
     * Otherwise lists print only their size, so two reminder days appear as
     * {reminderDays:RealmList<MedicationReminderDay>[2]}, and a null string prints as null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserMedication = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{medicineID:");
        stringBuilder.append(realmGet$medicineID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{medicineName:");
        stringBuilder.append(realmGet$medicineName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dosage:");
        stringBuilder.append(realmGet$dosage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{medicationPicture:");
        stringBuilder.append(realmGet$medicationPicture());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{frequencyDay:");
        stringBuilder.append(realmGet$frequencyDay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        stringBuilder.append(realmGet$startDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedDate:");
        stringBuilder.append(realmGet$updatedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        stringBuilder.append(realmGet$timeZone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reminderDays:");
        stringBuilder.append("RealmList<MedicationReminderDay>[").append(realmGet$reminderDays().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reminderTime:");
        stringBuilder.append("RealmList<MedicationReminderTime>[").append(realmGet$reminderTime().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{smartCapId:");
        stringBuilder.append(realmGet$smartCapId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSynced:");
        stringBuilder.append(realmGet$isSynced());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDeleted:");
        stringBuilder.append(realmGet$isDeleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isImageSynced:");
        stringBuilder.append(realmGet$isImageSynced());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives other code this proxy's state. The copy and insert paths use its c() to compare Realm
     * paths and its d() to read row indexes.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, the table name from getTable().d() and the row index, which are the
     * same three values that equals compares, so equal proxies get equal hashes. A null path or
     * table name contributes 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.c().getPath();
        String tableName = proxyState.d().getTable().d();
        long rowIndex = proxyState.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. For example, row index 5 gives (int)(5 ^ (5 >>> 32))
        // = 5, which is added to 31 times the result so far.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of the same class and point at the same row,
     * meaning the same Realm path, the same table name and the same row index. Both string
     * comparisons handle null, so two null paths count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, an unmanaged UserMedication never equals a proxy, even
        // when they hold the same data.
        if (o == null || getClass() != o.getClass()) return false;

        com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy aUserMedication = (com_elvodor_foresight_global_database_entities_user_medication_UserMedicationRealmProxy)o;

        String path = proxyState.c().getPath();
        String otherPath = aUserMedication.proxyState.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.d().getTable().d();
        String otherTableName = aUserMedication.proxyState.d().getTable().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.d().getIndex() == aUserMedication.proxyState.d().getIndex();
    }
}
