/*
 * Stores and reads EKG recordings and the user's EKG settings in a Realm database, and builds
 * recording entities from cloud response models or plain maps. Each read opens a Realm through
 * RealmManager, closes it with use, and returns detached copies. Callers change those copies and
 * write them back through the DatabaseServices repository, whose save methods report completion
 * through callbacks or suspension. Local edits clear the synced flag, while records imported from
 * the cloud are stored as synced. The object also filters and de-duplicates history items, and
 * maps SDK enums and result values to stored or displayed values.
 */
package com.elvodor.foresight.datamanagers

import com.evdabex.api.EvdaBexDevice
import com.evdabex.api.FilterType
import com.evdabex.api.LeadConfiguration
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg.EKGCategory
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg.EKGCategorySymptoms
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg.EKGData
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg.EKGFileObject
import com.elvodor.foresight.datamanagers.database.DatabaseServices
import com.elvodor.foresight.datamanagers.database.RealmManager
import com.elvodor.foresight.entities.ekg.EKGCategories
import com.elvodor.foresight.entities.ekg.EKGCategoryData
import com.elvodor.foresight.entities.ekg.EKGError
import com.elvodor.foresight.entities.ekg.EKGEvaluation
import com.elvodor.foresight.entities.ekg.EKGOverReads
import com.elvodor.foresight.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.ekg.EKGRecordingConfiguration
import com.elvodor.foresight.entities.ekg.EKGRecordingDevice
import com.elvodor.foresight.entities.ekg.EKGTokenizedAnalysis
import com.elvodor.foresight.entities.user.ReminderData
import com.elvodor.foresight.entities.user.ReminderDay
import com.elvodor.foresight.entities.user.UserEKGSettings
import com.elvodor.omronconnect.R
import hf.SleepHistoryAdapter
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort
import jd.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lc.AlarmHelper
import od.DeviceIconUtils
import wg.EKGHistoryItem
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.stream.Collectors
import kotlin.math.roundToInt

object EKGDataManager {

    /**
     * Every write except deleteAllRecordings goes through this repository; reads open the Realm
     * directly.
     */
    private val repository = DatabaseServices()

    /**
     * Returns the newest non-deleted recording whose device type is "ACKDeviceTypeSakuraOne", with
     * a further localTime condition against the time DateUtils.getOneHourAgo() gives. It returns
     * null when nothing matches or the match is no longer valid.
     */
    fun findRecentSakuraRecording(): EKGRecording? {
        RealmManager.getRealm().use { realm ->
            realm.d0()
            val oneHourAgo = DateUtils.getOneHourAgo()
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("isDeleted", 0L)
                .sort("localTime", Sort.DESCENDING)
                .equalTo("device.deviceType", "ACKDeviceTypeSakuraOne")
                .B("localTime", oneHourAgo)
            // copyFromRealm is needed because the Realm closes when use exits, and a managed
            // object would be unusable after that.
            return query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
        }
    }

    fun findLatestSakuraRecording(): EKGRecording? {
        RealmManager.getRealm().use { realm ->
            realm.d0()
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("isDeleted", 0L)
                .sort("localTime", Sort.DESCENDING)
                .I("device.deviceType", "ACKDeviceTypeSakuraOne")
            return query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
        }
    }

    /**
     * Matches the exact recordedAt value; if several recordings share it, the first one findFirst
     * returns wins.
     */
    fun findRecordingByRecordedAt(recordedAt: Long): EKGRecording? {
        return realmFindRecording(recordedAt)
    }

    /**
     * Null both when no recording has that timestamp and when the recording has no categories
     * object.
     */
    private fun findCategoriesByRecordedAt(recordedAt: Long): EKGCategories? {
        return realmFindRecording(recordedAt)?.categories
    }

    /**
     * Returns an empty list rather than null when the recording or its categories are missing, or
     * for any other code. For example, category 103 gives an empty RealmList. The list belongs to
     * a detached copy, so editing it changes nothing stored; updateCategoryData is the write path.
     */
    fun getCategoryData(recordedAt: Long, category: Int): RealmList<EKGCategoryData>? {
        val cat = findCategoriesByRecordedAt(recordedAt) ?: return RealmList()
        // 101 symptoms, 102 activities, 104 other, 105 diet
        return when (category) {
            101 -> cat.symptoms
            102 -> cat.activities
            104 -> cat.other
            105 -> cat.diet
            else -> RealmList()
        }
    }

    /**
     * Does nothing when no settings are stored. Otherwise the reminders are cancelled first, and
     * then the stored UserEKGSettings are removed on the Main dispatcher.
     */
    suspend fun deleteEKGSettings() {
        getEkgSettings()?.let {
            AlarmHelper.cancelReminders(it)
            withContext(Dispatchers.Main) {
                deleteAllRecordings {}
            }
        }
    }

    /**
     * No isDeleted condition, so soft-deleted recordings that are not yet synced are included.
     */
    fun getUnsyncedRecordings(): List<EKGRecording> {
        RealmManager.getRealm().use { realm ->
            realm.d0()
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("isSynced", false)
            return realm.copyFromRealm(query.findAll())
        }
    }

    /**
     * Includes deleted recordings and every device type.
     */
    fun getAllRecordings(): List<EKGRecording> {
        RealmManager.getRealm().use { realm ->
            return realm.copyFromRealm(realm.where(EKGRecording::class.java).findAll())
        }
    }

    /**
     * Gives at most the 10 newest non-deleted recordings of the "ACKDeviceTypeSakuraOne" type. An
     * afterTimestamp of zero or less drops the localTime condition entirely.
     */
    fun getRecentSakuraRecordings(afterTimestamp: Long): List<EKGRecording> {
        RealmManager.getRealm().use { realm ->
            val query = realm.where(EKGRecording::class.java)
                .sort("localTime", Sort.DESCENDING)
            if (afterTimestamp > 0) query.A("localTime", afterTimestamp)
            query.equalTo("isDeleted", 0).I("device.deviceType", "ACKDeviceTypeSakuraOne")
            return realm.copyFromRealm(query.limit(10).findAll())
        }
    }

    /**
     * Like getRecentSakuraRecordings but with no limit and no time condition, newest localTime
     * first.
     */
    fun getSakuraRecordings(): List<EKGRecording> {
        RealmManager.getRealm().use { realm ->
            realm.d0()
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("isDeleted", 0).equalTo("device.deviceType", "ACKDeviceTypeSakuraOne") .sort("localTime", Sort.DESCENDING)
            return realm.copyFromRealm(query.findAll())
        }
    }

    /**
     * Only the first UserEKGSettings object is read, so the code treats settings as a single
     * stored object.
     */
    fun getEkgSettings(): UserEKGSettings? {
        RealmManager.getRealm().use { realm ->
            return realm.where(UserEKGSettings::class.java).findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
        }
    }

    fun findRecordingById(ekgId: String): EKGRecording? {
        return findRecordingByUuid(ekgId)
    }

    /**
     * Both bounds go through DateUtils.toLocalTime before the comparison, because localTime holds
     * recordedAt plus the zone offset (see toRecordings) rather than the raw timestamp.
     */
    fun findRecordingsInRange(fromDate: Long, toDate: Long): List<EKGRecording> {
        RealmManager.getRealm().use { realm ->
            realm.d0()
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("isDeleted", 0)
                .between("localTime", DateUtils.toLocalTime(fromDate), DateUtils.toLocalTime(toDate))
                .sort("localTime", Sort.DESCENDING)
            return realm.copyFromRealm(query.findAll())
        }
    }

    /**
     * Applies at most one content filter, in this precedence: favorites, then abnormal, then
     * result, then notes. Once one is set, the later ones are ignored. The date range applies only
     * when both bounds are non-null and is half-open. For example, abnormalOnly=false with
     * from=100 and to=200 keeps items with timestamp 100..199 whose abnormal is false.
     * favoriteOnly=false counts as unset, but abnormalOnly=false actively selects non-abnormal
     * items.
     */
    fun filterRecordings(
        fromDate: Long?, toDate: Long?,
        favoriteOnly: Boolean?, abnormalOnly: Boolean?,
        resultFilter: String?, hasNotesFilter: Boolean?,
        ekgDataList: ArrayList<EKGHistoryItem>
    ): List<EKGHistoryItem> {
        if (favoriteOnly == true) {
            if (fromDate != null && toDate != null) {
                return ekgDataList
                    .stream()
                    .filter { it.timestamp >= fromDate && it.timestamp < toDate }.filter { it.isFavorite }
                    .collect(Collectors.toList())
            } else {
                return ekgDataList
                    .stream().filter { it.isFavorite }
                    .collect(Collectors.toList())
            }
        } else if (abnormalOnly != null) {
            if (fromDate != null && toDate != null) {
                return ekgDataList
                    .stream()
                    .filter { it.timestamp >= fromDate && it.timestamp < toDate }.filter { it.abnormal == abnormalOnly }
                    .collect(Collectors.toList())
            } else {
                return ekgDataList
                    .stream().filter { it.abnormal == abnormalOnly }
                    .collect(Collectors.toList())
            }
        } else if (resultFilter != null) {
            if (fromDate != null && toDate != null) {
                return ekgDataList
                    .stream()
                    .filter { it.timestamp >= fromDate && it.timestamp < toDate }
                    .filter { (it.ekgRecording.evaluationResult?.kaiResult ?: "") == resultFilter }
                    .collect(Collectors.toList())
            } else {
                return ekgDataList
                    .stream()
                    .filter { (it.ekgRecording.evaluationResult?.kaiResult ?: "") == resultFilter }
                    .collect(Collectors.toList())
            }
        } else if (hasNotesFilter != null) {
            if (fromDate != null && toDate != null) {
                return ekgDataList
                    .stream()
                    .filter { it.timestamp >= fromDate && it.timestamp < toDate }
                    .filter { it.ekgRecording.overReads?.isNotEmpty() == true }
                    .collect(Collectors.toList())
            } else {
                return ekgDataList
                    .stream()
                    .filter { it.ekgRecording.overReads?.isNotEmpty() == true }
                    .collect(Collectors.toList())
            }
        } else if (fromDate != null && toDate != null) {
            return ekgDataList
                .stream()
                .filter { it.timestamp >= fromDate && it.timestamp < toDate }
                .collect(Collectors.toList())
        } else {
            // With nothing set, the same list instance is returned rather than a filtered copy.
            return ekgDataList
        }
    }

    /**
     * Reminders are scheduled before the save, and only when the list is non-empty and reminders
     * are enabled.
     */
    private suspend fun saveSettings(settings: UserEKGSettings) {
        if (settings.reminders.isNotEmpty() && settings.isReminderEnabled) {
            AlarmHelper.scheduleReminders(settings)
        }
        repository.saveSuspend(settings)
    }

    /**
     * Removes every UserEKGSettings object inside the lambda, and the callback runs inside that
     * same lambda.
     */
    private fun deleteAllRecordings(dbCallback: () -> Unit) {
        RealmManager.getRealm().use { r ->
            r.A1 { realm ->
                realm.delete(UserEKGSettings::class.java)
                dbCallback()
            }
        }
    }

    /**
     * Edits a detached copy found by recordedAt and clears synced, so getUnsyncedRecordings will
     * return it. The callback is also invoked when no recording matches.
     */
    fun setFavorite(recordedAt: Long, isFavorite: Boolean, dbCallback: () -> Unit) {
        realmFindRecording(recordedAt)?.let { record ->
            record.synced = false
            record.favorite = isFavorite
            repository.save(record, dbCallback)
        } ?: dbCallback()
    }

    /**
     * Replaces the whole list for the given category code with the supplied items, creating an
     * empty EKGCategories first if the record has none. For an unknown code no list changes, but
     * the record is still marked unsynced and saved. When no recording matches, only the callback
     * runs.
     */
    fun updateCategoryData(
        ekgCategoryDataList: ArrayList<EKGCategoryData>,
        recordedAt: Long,
        category: Int,
        dbCallback: () -> Unit
    ) {
        val record = realmFindRecording(recordedAt)
        if (record != null) {
            if (record.categories == null) {
                record.categories = EKGCategories()
            }
            record.categories?.let { ekgCategories ->
                when (category) {
                    101 -> ekgCategories.symptoms
                    102 -> ekgCategories.activities
                    104 -> ekgCategories.other
                    105 -> ekgCategories.diet
                    else -> null
                }?.let { categoryList ->
                    categoryList.clear()
                    categoryList.addAll(ekgCategoryDataList.toList())
                }
                record.synced = false
                saveRecording(record, dbCallback)
            } ?: dbCallback()
        } else {
            dbCallback()
        }
    }

    /**
     * Flags as synced every unsynced recording whose recordedAt lies more than 15 days before now;
     * a null recordedAt counts as 0, so such records are flagged too. For example, with the cutoff
     * at T, a recording at T-1 becomes synced and one at T+1 stays unsynced. The whole unsynced
     * list is saved back, including the unchanged entries.
     */
    fun markOldRecordingsSynced(dbCallback: () -> Unit) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -15)
        val unsynced = getUnsyncedRecordings()
        for (data in unsynced) {
            val millis = calendar.timeInMillis
            val d = data.recordedAt
            if (millis > (d ?: 0L)) {
                data.synced = true
            }
        }
        repository.saveAll(unsynced, dbCallback)
    }

    /**
     * A null or empty list writes nothing and only invokes the callback.
     */
    fun saveRecordingsFromCloud(list: List<EKGData>?, dbCallback: () -> Unit) {
        if (list.isNullOrEmpty()) {
            dbCallback()
        } else {
            val recordings = toRecordings(list)
            saveRecordingList(recordings, dbCallback)
        }
    }

    /**
     * Copies the file objects of the cloud data onto an existing recording and saves it.
     */
    fun applyCloudFiles(ekgRecord: EKGRecording, ekgData: EKGData, dbCallback: () -> Unit = {}) {
        // Only file objects present in the cloud data overwrite the recording's fields; absent
        // ones leave the existing values.
        ekgData.atcFile?.let { ekgRecord.ekgFile = toEntityFileObject(it) }
        ekgData.ekgImage?.let { ekgRecord.ekgImage = toEntityFileObject(it) }
        ekgData.enhancedAtcFile?.let { ekgRecord.enhancedEKGFile = toEntityFileObject(it) }
        ekgData.audioFile?.let { ekgRecord.audioFile = toEntityFileObject(it) }
        saveRecording(ekgRecord, dbCallback)
    }

    /**
     * An item whose recording has no uuid, but whose bloodPressure.ekgID is non-empty, is dropped
     * when some item's recording uuid equals that ekgID. Duplicates are collected first and
     * removed after the loop, because removing from an ArrayList inside forEach would throw
     * ConcurrentModificationException.
     */
    fun removeDuplicateRecordings(ekgDataList: ArrayList<EKGHistoryItem>) {
        val duplicates = ArrayList<EKGHistoryItem>()
        ekgDataList.forEach { item: EKGHistoryItem ->
            if ((item.ekgRecording.uuid == null || item.ekgRecording.uuid!!.isEmpty()) && item.bloodPressure?.ekgID != null && item.bloodPressure?.ekgID!!.isNotEmpty()) {
                val foundItem = ekgDataList.find {
                    item.bloodPressure?.ekgID == it.ekgRecording.uuid
                }
                if (foundItem != null) {
                    duplicates.add(item)
                }
            }
        }
        ekgDataList.removeAll(duplicates.toList())
    }

    /**
     * Builds a new recording from map values with nullable casts: a missing key gives null, while
     * a present value of another type throws ClassCastException. createdDate and timeZone come
     * from the current clock and device zone, not from the map. localTime is recordedAt plus
     * timeZone parsed as a number; for example, recordedAt 1000 with timeZone "200" gives 1200.
     * The callback receives this record once the save reports completion.
     */
    fun createRecordingFromMap(
        ekgDetailedMap: HashMap<String, Any?>,
        dbCallback: (record: EKGRecording?) -> Unit
    ) {
        val record = EKGRecording()
        record.uuid = ekgDetailedMap["uuid"] as String?
        record.originalPath = ekgDetailedMap["originalPath"] as String?
        record.enhancedPath = ekgDetailedMap["enhancedPath"] as String?
        record.recordedAt = ekgDetailedMap["recordedAt"] as Long?
        record.createdDate = Date().time
        record.duration = ekgDetailedMap["duration"] as Long?
        record.filesDirectory = ekgDetailedMap["filesDirectory"] as String?
        @Suppress("UNCHECKED_CAST")
        record.device = (ekgDetailedMap["device"] as HashMap<String, Any>?)?.let { deviceFromMap(it) }
        @Suppress("UNCHECKED_CAST")
        record.config = (ekgDetailedMap["config"] as HashMap<String, Any>?)?.let { configurationFromMap(it) }
        @Suppress("UNCHECKED_CAST")
        record.evaluationResult = (ekgDetailedMap["evaluationResult"] as HashMap<String, Any>?)?.let { evaluationFromMap(it) }
        record.timeZone = DateUtils.getCurrentTimeZoneOffset().toString()
        // A map offset of 0 is treated the same as a missing one and replaced by the device's
        // current offset.
        val offset = ekgDetailedMap["timeZoneOffset"] as Int?
        record.timeZoneOffset =  offset?.let { if(it == 0) DateUtils.getCurrentTimeZoneOffset().toInt() else it }?: DateUtils.getCurrentTimeZoneOffset().toInt()
        record.timeZone?.let { tz ->
            record.recordedAt?.let { recordedAt ->
                record.localTime = recordedAt.toLong() + tz.toLong()
            }
        }
        saveRecording(record, dbCallback = {
            dbCallback(record)
        })
    }

    /**
     * Counts every stored recording, including deleted ones and all device types.
     */
    fun hasAnyRecordings(): Boolean {
        return RealmManager.getRealm().use { realm -> realm.where(EKGRecording::class.java).count() > 0 }
    }

    /**
     * Returns false when no settings are stored or the chosen device type is neither
     * "ACKDeviceTypeMobile" nor "ACKDeviceTypeTriangle". Otherwise it is true when any stored
     * recording, deleted ones included, has a device type other than "ACKDeviceTypeSakuraOne".
     */
    fun isSakuraSyncNeeded(): Boolean {
        val savedDeviceType = getEkgSettings()?.ekgDeviceType
        val isChooseManuallySetting = savedDeviceType == "ACKDeviceTypeMobile" ||
                savedDeviceType == "ACKDeviceTypeTriangle"
        if (!isChooseManuallySetting) return false
        return hasSakuraRecording(getAllRecordings())
    }

    /**
     * A recording without a device object never counts as a match here.
     */
    fun hasSakuraRecordingStrict(allEKGRecords: List<EKGRecording>): Boolean {
        return allEKGRecords.any {
            it.device?.deviceType == "ACKDeviceTypeSakuraOne"
        }
    }

    // True when any recording comes from a device other than the Sakura one
    fun hasSakuraRecording(allEKGRecords: List<EKGRecording>): Boolean {
        // A recording with no device also satisfies this test, since null differs from the string.
        return allEKGRecords.any {
            it.device?.deviceType != "ACKDeviceTypeSakuraOne"
        }
    }

    /**
     * Clears synced on every stored recording, deleted ones included, and writes them all back in
     * one saveAll.
     */
    fun resetSyncStatus(dbCallback: () -> Unit) {
        val recordings = getAllRecordings()
        recordings.forEach { it.synced = false }
        repository.saveAll(recordings, dbCallback)
    }

    /**
     * Flags the given copies as synced in memory, then persists them; the records passed in are
     * changed too.
     */
    fun markRecordingsSynced(ekgRecords: List<EKGRecording>, dbCallback: () -> Unit) {
        ekgRecords.forEach { it.synced = true }
        saveRecordingList(ekgRecords, dbCallback)
    }

    /**
     * Same query as getUnsyncedRecordings, but it counts results without copying them.
     */
    fun countUnsyncedRecordings(): Int {
        RealmManager.getRealm().use { realm ->
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("isSynced", false)
            return query.findAll().size
        }
    }

    /**
     * Returns before the save runs, and the job is not cancelled with any caller's scope. Unlike
     * saveSettings, this path schedules no reminders.
     */
    fun launchSaveSettings(userEKGSettings: UserEKGSettings, dbCallback: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            saveSettingsWithCallback(userEKGSettings, dbCallback)
        }
    }

    private fun saveSettingsWithCallback(settings: UserEKGSettings, callback: () -> Unit) {
        repository.save(settings, callback)
    }


    /**
     * Returns the long dash for "too_short" or "unreadable" results, for a missing evaluation or
     * heart rate, and for a rate of zero or less. Otherwise it returns the rate rounded to an
     * integer; for example, 72.5f becomes "73". A NaN rate fails the > 0f test and so also gives
     * the dash.
     */
    fun getResultText(ekgRecording: EKGRecording?): String {
        val evalResult = ekgRecording?.evaluationResult
        return if ((evalResult?.kaiResult == "too_short" || evalResult?.kaiResult == "unreadable") ||
            evalResult?.averageHeartRate == null
        ) {
            ForesightApplication.appContext
                .getString(R.string.def_long_dash)
        } else {
            // averageHeartRate is non-null here because the null case returned the dash above.
            if (evalResult.averageHeartRate!! > 0f)
                evalResult.averageHeartRate?.roundToInt()?.toString()
                    ?: ForesightApplication.appContext.getString(R.string.def_long_dash)
            else ForesightApplication.appContext
                .getString(R.string.def_long_dash)
        }
    }

    /**
     * Shared lookup by exact recordedAt with no isDeleted condition, so soft-deleted recordings
     * are found too.
     */
    private fun realmFindRecording(recordedAt: Long): EKGRecording? {
        RealmManager.getRealm().use { realm ->
            realm.d0()
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("recordedAt", recordedAt)
            return query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
        }
    }

    private fun saveRecordingList(recordings: List<EKGRecording>, callback: () -> Unit) {
        repository.saveAll(recordings) { callback() }
    }

    /**
     * Builds seven reminders, one for each day value 0 to 6, all at 12:00, typed "ekg" and
     * enabled. saveSettings schedules them only if isReminderEnabled is set on the new settings,
     * and this method does not assign it.
     */
    suspend fun createDefaultSettings() {
        val daysList = mutableListOf<Int>()
        for (day in 0 until 7) {
            daysList.add(day)
        }
        val settings = UserEKGSettings()
        daysList.sort()
        daysList.forEachIndexed { _, day ->
            val reminder = ReminderData()
            reminder.hour = 12
            reminder.minute = 0
            reminder.type = "ekg"
            reminder.enabled = true
            val reminderDay = ReminderDay()
            reminderDay.day = day
            reminder.days = reminderDay
            settings.reminders.add(reminder)
        }
        settings.time = ForesightApplication.appContext
            .getString(R.string.default_ekg_reminder_time)
        saveSettings(settings)
    }

    /**
     * SleepHistoryAdapter receives the raw cloud list only after saveAllSuspend has returned.
     * Unlike saveRecordingsFromCloud, an empty list still goes through both steps.
     */
    suspend fun suspendInsertFromCloud(detailedList: List<EKGData>) {
        val recordings = toRecordings(detailedList)
        repository.saveAllSuspend(recordings)
        SleepHistoryAdapter().processEkgData(detailedList)
    }

    /**
     * A null display name becomes "", and isManual passes through DeviceIconUtils.orFalse before
     * it is stored.
     */
    private fun toSymptomCategoryData(symptomsList: List<EKGCategorySymptoms>): RealmList<EKGCategoryData> {
        val categoryList = RealmList<EKGCategoryData>()
        symptomsList.forEach {
            val data = EKGCategoryData()
            data.displayName= it.displayName?: ""
            data.manual= DeviceIconUtils.orFalse(it.isManual)
            categoryList.add(data)
        }
        return categoryList
    }

    /**
     * Also used for diet and other, which share the EKGCategory type; isManual is copied without
     * conversion.
     */
    private fun toActivityCategoryData(activitiesList: List<EKGCategory>): RealmList<EKGCategoryData> {
        val categoryList = RealmList<EKGCategoryData>()
        activitiesList.forEach {
            val data = EKGCategoryData()
            data.displayName= it.displayName?: ""
            data.manual = it.isManual
            categoryList.add(data)
        }
        return categoryList
    }

    /**
     * Builds new unmanaged recordings, one for each cloud item, in input order, all marked synced.
     * The uuid is set only when the cloud sends one.
     */
    private fun toRecordings(list: List<EKGData>): java.util.ArrayList<EKGRecording> {
        val recordings = java.util.ArrayList<EKGRecording>()
        list.forEach { data ->
            val record = EKGRecording()
            data.uuid?.let{record.uuid =it}
            record.recordedAt = data.measurementDate
            record.createdDate = data.createdDate
            // A missing cloud offset becomes 0, unlike createRecordingFromMap, which falls back to
            // the device offset.
            record.timeZoneOffset = data.timeZoneOffset?.toInt() ?: 0
            // A null or empty zone name leaves timeZone null, which later means localTime is not
            // set.
            if (data.timeZone != null && data.timeZone?.isNotEmpty() == true) {
                record.timeZone = DateUtils.getTimeZoneOffset(data.timeZone!!).toString()
            }
            record.duration = data.duration ?: 0L
            record.transferDate = data.transferDate ?: 0L

            // Missing device strings become "" and a missing lead config becomes 0; batteryLevel
            // is assigned only when the cloud sends it.
            data.device?.let { deviceData ->
                record.device = EKGRecordingDevice().apply {
                    deviceType = deviceData.deviceType ?: ""
                    hardwareRevision = deviceData.hardwareRevision ?: ""
                    firmwareRevision = deviceData.firmwareRevision ?: ""
                    serialNumber =  deviceData.serialNumber ?: ""
                    deviceData.batteryLevel?.let { batteryLevel = it.toFloat() }
                    uuid = deviceData.uuid ?: ""
                    leadsConfig = deviceData.leadsConfig ?: 0
                }
            }

            data.config?.let { configData ->
                record.config = EKGRecordingConfiguration().apply {
                    deviceType =  configData.deviceType ?: ""
                    leadsConfig = configData.leadsConfig ?: 0
                    filterType = configData.filterType ?: 0
                    maxDuration = configData.maxDuration ?: 0
                    resetDuration = configData.resetDuration ?: 0
                    frequency = configData.frequency ?: 0
                    sampleRate = configData.sampleRate ?: 0
                }
            }
            data.evaluationResult?.let { evalData ->
                record.evaluationResult = EKGEvaluation().apply {
                    kaiVersion =  evalData.kaiVersion ?: ""
                    kaiResult =evalData.kaiResult ?: ""
                    evalData.averageHeartRate?.let{
                        averageHeartRate = it.toFloat()
                    }
                    evalData.errors?.let { responseErrors ->
                        errors = RealmList<EKGError>().apply {
                            responseErrors.forEach { ekgError ->
                                val error = EKGError()
                                error.code =ekgError.code
                                error.title =ekgError.title
                                error.message =ekgError.message
                                error.link =ekgError.link
                                add(error)
                            }
                        }
                    }
                    // The cloud may send the flag as a boolean or as the number 1
                    inverted = if (evalData.isInverted is Boolean) {
                        evalData.isInverted as Boolean
                    } else {
                        evalData.isInverted == 1 || evalData.isInverted == 1.0
                    }
                }
            }

            // Only the value 1 marks the recording as favorite; null or any other number gives
            // false.
            record.favorite = data.starredByUser == 1
            record.latitude= data.latitude.toString()
            record.longitude= data.longitude.toString()
            record.zipCode = data.zipCode.toString()
            record.notes =data.notes?: ""
            record.synced = true // cloud data, already synced
            record.deleted =  data.deleteFlag ?: 0
            record.metaData =  data.metaData ?: ""
            record.app = data.app
            // Same rule as favorite: only 1 means guest user.
            record.guestUser = data.isGuestUser == 1

            data.categories?.let { categoriesData ->
                record.categories  = EKGCategories().apply {
                    categoriesData.symptoms?.let { symptoms = toSymptomCategoryData(it) }
                    categoriesData.activities?.let { activities = toActivityCategoryData(it) }
                    categoriesData.diet?.let { diet = toActivityCategoryData(it) }
                    categoriesData.other?.let { other = toActivityCategoryData(it) }
                }
            }

            data.atcFile?.let {  record.ekgFile = toEntityFileObject(it)
            }

            data.ekgImage?.let {record.ekgImage = toEntityFileObject(it)
            }

            data.overReads?.let { overReads ->
                record.overReads =  RealmList<EKGOverReads>().apply {
                    overReads.forEach {
                        val overread = EKGOverReads()
                        overread.reportAnalysis =it.reportAnalysis ?: ""
                        overread.diagnosedSeverity = it.diagnosedSeverity ?: ""
                        it.tokenizedAnalysis?.forEach {
                            overread.tokenizedAnalysis?.add(EKGTokenizedAnalysis().apply {
                                analysisName = it
                            })
                        }
                        // Only the url of the PDF is copied; key and expiry keep the defaults of a
                        // new EKGFileObject.
                        it.pdfFile?.let {
                            overread.pdfFile = com.elvodor.foresight.entities.ekg.EKGFileObject().apply {
                                it.url?.let { pdfUrl -> url = pdfUrl }
                            }
                        }
                        overread.createdAt = it.createdAt ?: 0L
                        this.add(overread)
                    }
                }

            }

            data.enhancedAtcFile?.let { record.enhancedEKGFile = toEntityFileObject(it)
            }

            // Built inline rather than with toEntityFileObject, but it applies the same defaults,
            // "" and 0, for missing values.
            data.audioFile?.let {
                record.audioFile = com.elvodor.foresight.entities.ekg.EKGFileObject().apply {
                    key = it.key ?: ""
                    url = it.url ?: ""
                    expires = it.expires ?: 0

                }
            }

            // Local time is only set when both the time zone and the recording time are known
            record.timeZone?.let{ tz ->
                record.recordedAt?.let { recordedAt ->
                    record.localTime = (recordedAt.plus(tz.toLong()))
                }
            }

            recordings.add(record)
        }
        return recordings
    }

    /**
     * Missing expiry becomes 0, and missing key or url becomes "".
     */
    private fun toEntityFileObject(fileObject: EKGFileObject): com.elvodor.foresight.entities.ekg.EKGFileObject {
        val entityFileObject = com.elvodor.foresight.entities.ekg.EKGFileObject()
        entityFileObject.expires = fileObject.expires ?: 0
        entityFileObject.key = fileObject.key ?: ""
        entityFileObject.url = fileObject.url ?: ""
        return entityFileObject
    }

    /**
     * The default callback does nothing, so callers that do not need completion can omit it.
     */
    fun saveRecording(ekgRecording: EKGRecording, dbCallback: () -> Unit = {}) {
        repository.save(ekgRecording) { dbCallback() }
    }

    /**
     * Soft delete looked up by recordedAt: the record stays stored with deleted set to 1 and
     * synced cleared, so queries that require isDeleted 0 skip it. The callback still runs when
     * nothing matches.
     */
    fun deleteRecordingById(recordedAt: Long, dbCallback: () -> Unit) {
        realmFindRecording(recordedAt)?.let { record ->
            record.synced = false
            record.deleted = 1
            repository.save(record) { dbCallback() }
        } ?: dbCallback()
    }

    /**
     * Returns the first recording with that uuid, whether or not it is deleted.
     */
    fun findRecordingByUuid(uuid: String?): EKGRecording? {
        RealmManager.getRealm().use { realm ->
            realm.d0()
            val query = realm.where(EKGRecording::class.java)
            query.equalTo("uuid", uuid)
            return query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
        }
    }

    /**
     * Each value must already have the exact boxed type: a Double under "batteryLevel" or a Long
     * under "leadsConfig" throws ClassCastException, and a missing key leaves the field null.
     */
    private fun deviceFromMap(deviceMap: HashMap<String, Any>): EKGRecordingDevice {
        val device = EKGRecordingDevice()
        device.let {
            it.deviceType = deviceMap["deviceType"] as String?
            it.hardwareRevision = deviceMap["hardwareRevision"] as String?
            it.firmwareRevision = deviceMap["firmwareRevision"] as String?
            it.serialNumber = deviceMap["serialNumber"] as String?
            it.batteryLevel = deviceMap["batteryLevel"] as Float?
            it.uuid = deviceMap["uuid"] as String?
            it.leadsConfig = deviceMap["leadsConfig"] as Int?
        }
        return device
    }

    /**
     * Any FilterType other than these two gives null.
     */
    fun toFilterTypeValue(filterType: FilterType): Int? {
        return when (filterType) {
            FilterType.ENHANCED -> 1
            FilterType.ORIGINAL -> 2
            else -> null
        }
    }

    private fun configurationFromMap(configurationMap: HashMap<String, Any>): EKGRecordingConfiguration {
        val configuration = EKGRecordingConfiguration()
        configuration.let {
            it.deviceType = configurationMap["deviceType"] as String?
            it.leadsConfig = configurationMap["leadsConfig"] as Int?
            it.filterType = configurationMap["filterType"] as Int?
            it.maxDuration = configurationMap["maxDuration"] as Int?
            it.resetDuration = configurationMap["resetDuration"] as Int?
            it.frequency = configurationMap["frequency"] as Int?
            it.sampleRate = configurationMap["sampleRate"] as Int?
        }
        return configuration
    }

    /**
     * The "isInverted" key fills inverted, and resultColor is set only on this path; toRecordings
     * never assigns it.
     */
    private fun evaluationFromMap(evaluationMap: HashMap<String, Any>): EKGEvaluation {
        val evaluation = EKGEvaluation()
        evaluation.let {
            it.kaiVersion = evaluationMap["kaiVersion"] as String?
            it.kaiResult = evaluationMap["kaiResult"] as String?
            it.averageHeartRate = evaluationMap["averageHeartRate"] as Float?
            it.inverted = evaluationMap["isInverted"] as Boolean?
            it.resultColor = evaluationMap["resultColor"] as Int?
        }
        return evaluation
    }

    /**
     * Any device other than the three listed gives null.
     */
    fun toDeviceTypeString(evdaBexDevice: EvdaBexDevice): String? {
        return when (evdaBexDevice) {
            EvdaBexDevice.KARDIA_MOBILE -> "ACKDeviceTypeMobile"
            EvdaBexDevice.TRIANGLE -> "ACKDeviceTypeTriangle"
            EvdaBexDevice.IXDADEX_COMPLETE -> "ACKDeviceTypeSakuraOne"
            else -> null
        }
    }

    /**
     * Any lead configuration other than SINGLE or SIX gives null.
     */
    fun toLeadConfigValue(leadType: LeadConfiguration): Int? {
        return when (leadType) {
            LeadConfiguration.SINGLE -> 1
            LeadConfiguration.SIX -> 2
            else -> null
        }
    }

    /**
     * True when the marker appears anywhere in the id, not only as a suffix.
     */
    fun isManualId(id: String): Boolean = id.contains("_MANUAL_")

    /**
     * Returns the text before the first "_MANUAL_", or the whole key when the marker is absent;
     * for example, "abc_MANUAL_2" gives "abc".
     */
    fun extractKeyPrefix(key: String): String = key.split("_MANUAL_")[0]
}
