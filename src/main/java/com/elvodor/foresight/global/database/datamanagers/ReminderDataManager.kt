/*
 * Keeps the local Realm store of measurement reminders in step with the app and the server. Reads
 * open a realm and copy the results out with copyFromRealm, so callers get detached objects that
 * outlive the realm. Writes go back through one DatabaseServices writer. The isSynced flag ties
 * the pieces together: edits, soft deletes and migrations clear it, getUnsyncedReminders picks
 * those rows up for upload, markSynced sets it again, and mergeServerReminders writes server data
 * in. Reminders of the server's medication type become UserMedication records handed to
 * MedicationDataManager, which also supplies part of the count behind the cap of five enabled
 * times.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.syncUserMedications
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.cloudsync.syncUserMedications
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.ReminderDayModel
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.SyncReminderModel
import com.elvodor.foresight.global.datasource.network.reminder.responsemodels.ReminderResponse
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.ReminderTime
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.parsers.remindertypeoptions.ReminderTypeOptionsParser
import com.elvodor.foresight.modules.views.profile.reminder.ReminderAdapterData
import com.elvodor.foresight.modules.views.reminders.ReminderMenuAdapterData
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort

object ReminderDataManager {

    /**
     * Returns the object itself, so callers using instance and callers using the object name share
     * one state.
     */
    val instance: ReminderDataManager get() = this
    /**
     * Every save in this object goes through this single writer, while each read opens its own
     * realm through RealmManager.
     */
    private val writer = DatabaseServices()


    /**
     * Writes the reminder as given and leaves isSynced alone, so callers set that flag first.
     */
    fun saveReminder(reminder: Reminder) {
        writer.save(reminder)
    }


    private fun saveReminders(reminders: List<Reminder>) {
        writer.saveList(reminders)
    }


    /**
     * Returns the non-deleted reminders whose type is not "ekg", as detached copies. The copy is
     * needed because use closes the realm as soon as the block returns.
     */
    fun getActiveEkgReminders(): List<Reminder> {
        RealmManager.getRealm().use { realm ->
            val reminders = realm.copyFromRealm(
                realm.where(Reminder::class.java)
                    .equalTo("isDelete", false)
                    .notEqualTo("type", "ekg")
                    .findAll()
            )
            return reminders
        }
    }

    /**
     * Runs the same query as getActiveEkgReminders, then drops any reminder whose type is not in
     * the parsed option list, so types the options no longer offer are left out.
     */
    fun getEkgRemindersByType(): List<Reminder> {
        val ekgReminders = RealmManager.getRealm().use { realm ->
            realm.copyFromRealm(
                realm.where(Reminder::class.java)
                    .equalTo("isDelete", false)
                    .notEqualTo("type", "ekg")
                    .findAll()
            )
        }
        return ekgReminders
            .filter { isKnownType(it.type) }
    }

    /**
     * Counts single enabled times, not reminders. A reminder with entries enabled, disabled,
     * enabled adds 2, and each medication time whose isEnabled is 1 adds one. Medications come
     * from MedicationDataManager.getDeletedMedications, and one with a null reminderTime adds
     * nothing.
     */
    fun countEnabledReminders(): Int {
        val ekgReminders = getActiveEkgReminders()
        val medicationReminders = MedicationDataManager.getDeletedMedications()

        var count = 0
        for (reminder in ekgReminders) {
            for (tempReminder in reminder.reminderList) {
                if (tempReminder.isEnabled) {
                    count += 1
                }
            }
        }

        for (medicationTime in medicationReminders) {
            if (medicationTime.reminderTime != null) {
                for (medicationReminder in medicationTime.reminderTime!!) {
                    if (medicationReminder.isEnabled == 1) count += 1
                }
            }
        }

        return count
    }

    /**
     * Unlike the other reads this has no filter, so soft-deleted and unknown-type reminders are
     * included.
     */
    fun getAllReminders(): List<Reminder> {
        RealmManager.getRealm().use { realm ->
            val reminders = realm.copyFromRealm(
                realm.where(Reminder::class.java).findAll()
            )
            return reminders
        }
    }

    /**
     * Parses the option list anew on each call, so the filters that call this per reminder parse
     * it once per row.
     */
    fun isKnownType(type: String?): Boolean {
        return ReminderTypeOptionsParser.parse(ForesightApplication.instance).map { it.name }.contains(type)
    }

    /**
     * Moves every active "def_general" reminder to "def_blood_pressure" with all its times
     * disabled. If any reminder changed, the whole active list, changed or not, is saved as
     * unsynced and a sync is scheduled. If none changed, nothing is written.
     */
    fun migrateGeneralReminders() {
        val reminders = getActiveEkgReminders()
        var touched = false
        for (reminder in reminders) {
            if (reminder.type == "def_general") {
                reminder.type = "def_blood_pressure"
                for (item in reminder.reminderList) {
                    item.isEnabled = false
                }
                touched = true
            }
        }

        if (touched) {
            saveUnsynced(reminders)
            SyncScheduler(ForesightApplication.instance).scheduleSync()
        }
    }

    /**
     * Fetches at most 100 unsynced rows, newest date first, and only then drops unknown types. The
     * result can therefore hold fewer than 100 rows while more unsynced rows remain. Deleted rows
     * are not filtered out, so soft deletes reach the upload too.
     */
    fun getUnsyncedReminders(): List<Reminder> {
        val reminders = RealmManager.getRealm().use { realm ->
            val list = realm.copyFromRealm(
                realm.where(Reminder::class.java)
                    .sort("date", Sort.DESCENDING)
                    .equalTo("isSynced", false)
                    .limit(100)
                    .findAll()
            )
            list
        }

        return reminders.filter { reminder ->
            isKnownType(reminder.type)
        }
    }

    /**
     * Sets the flag and saves each reminder on its own, one write per item.
     */
    fun markSynced(reminders: List<Reminder>) {
        reminders.forEach { reminder ->
            reminder.isSynced = true
            saveReminder(reminder)
        }
    }

    /**
     * Clears the flag on all given reminders and writes them in one list save.
     */
    fun saveUnsynced(reminders: List<Reminder>) {
        reminders.forEach { reminder ->
            reminder.isSynced = false
        }
        saveReminders(reminders)
    }

    /**
     * Starts from getAllReminders, so soft-deleted rows are included and every row is sent again
     * on the next upload.
     */
    fun markAllUnsynced() {
        getAllReminders().forEach { reminder ->
            reminder.isSynced = false
            saveReminder(reminder)
        }
    }

    /**
     * Returns a detached copy, or null when no row has this id or the found object is no longer
     * valid.
     */
    fun getReminderById(reminderId: String): Reminder? {
        return RealmManager.getRealm().use { realm ->
            val reminder = realm.where(Reminder::class.java)
                .equalTo("id", reminderId)
                .findFirst()
            if (reminder == null ||  !RealmObject.isValid(reminder)) {
                null
            } else realm.copyFromRealm(reminder)
        }
    }

    /**
     * Soft delete: the row stays, with isDelete set and isSynced cleared, so the next upload
     * carries the deletion. An unknown id does nothing.
     */
    fun deleteReminder(reminderId: String) {
        val reminder = getReminderById(reminderId)
        reminder?.let {
            it.isSynced = false
            it.isDelete = true
            writer.save(it)
        }
    }

    /**
     * Folds the server's reminder responses into local rows in two passes. The first groups
     * responses that have at least one enabled time by type and writes one merged reminder per
     * type. The second writes every response not recorded in syncedReminderIds as a deleted,
     * unsynced local reminder.
     */
    fun mergeServerReminders(reminders: ArrayList<ReminderResponse>) {
        val syncedReminderIds = ArrayList<String?>()


        // A response is kept only if some entry has isEnabled exactly 1; the rest fall through to
        // the second pass.
        val activeReminders = reminders.filter { reminder ->
            reminder.reminderList.any { it.isEnabled == 1}
        }

        // Group by type
        val groupedByType = activeReminders.groupBy { it.type }

        // Merge the days of each type and drop duplicate times
        groupedByType.forEach { (type, reminderGroup) ->
            val reminderList = arrayListOf<ReminderData>()

            // A null deleteFlag counts as not deleted; only a value of 1 removes the response from
            // the merge.
            val filteredActiveReminders = reminderGroup.filter { it.deleteFlag == null || it.deleteFlag!!.toInt() != 1 }

            if (filteredActiveReminders.isNotEmpty()) {
                // The merged row takes the id of the first non-deleted response in the group, so
                // the other responses of that type are not added to syncedReminderIds.
                var reminderId = filteredActiveReminders.first().id
                var reminderDays = ReminderDay()
                filteredActiveReminders.forEach { reminderItem ->
                    reminderList.addAll(fromSyncModels(reminderItem.reminderList))
                    // Day flags are combined across every entry of every response, and once a day
                    // is 1 it stays 1. Example: Monday values 0, then 1, then 0 give 1.
                    reminderDays = mergeDays(reminderDays, reminderItem.reminderList)
                }
                // Every entry gets the same merged ReminderDay, replacing the per-entry days built
                // by fromSyncModels.
                reminderList.forEach {
                    it.days = reminderDays
                }

                // Keeps the first entry for each hour and minute pair. Example: 8:00 enabled from
                // the first response and 8:00 disabled from the second leave only the enabled one.
                val uniqueTimes = HashSet<Pair<Int?, Int?>>()
                val uniqueList = arrayListOf<ReminderData>()

                reminderList.forEach { reminderItem ->
                    if (uniqueTimes.add(Pair(reminderItem.hour, reminderItem.minute))) {
                        uniqueList.add(reminderItem)
                    }
                }

                // Compares the raw server type, before toDefaultType maps it.
                if (filteredActiveReminders.first().type != "medication") {
                    val newReminder = Reminder().apply {
                        id = reminderId
                        this.type = toDefaultType(filteredActiveReminders.first().type)
                        date = filteredActiveReminders.first().reminderDate
                        isDelete = filteredActiveReminders.first().deleteFlag?.toInt() == 1
                        // Rows from app "OCM" are stored as synced; rows from any other app stay
                        // unsynced and will be uploaded.
                        isSynced = filteredActiveReminders.first().app == "OCM"
                        this.reminderList = uniqueList.toRealmList()
                    }

                    saveReminder(newReminder)
                    syncedReminderIds.add(reminderId)
                } else {
                    // Medication groups become a UserMedication and a medication sync is started.
                    // Their id is not added to syncedReminderIds, so the second pass also sees
                    // these responses.
                    val medication = toUserMedication(filteredActiveReminders.first(), uniqueList)
                    MedicationDataManager.saveMedication(medication)
                    syncUserMedications()
                }
            }
        }

        // Reaches responses with no enabled time, later members of a merged type group and
        // medication responses. A response flagged as deleted is skipped entirely here.
        reminders.forEach { reminder ->
            if (!syncedReminderIds.contains(reminder.id)) {

                if (reminder.deleteFlag?.toInt() == 1) return@forEach

                // Stored as deleted but unsynced, so the next upload sends the deletion back.
                val newReminder = Reminder().apply {
                    id = reminder.id
                    this.type = toDefaultType(reminder.type)
                    date = reminder.reminderDate
                    isDelete = true
                    isSynced = false
                    reminderList = fromSyncModels(reminder.reminderList)
                }

                saveReminder(newReminder)

            }
        }
    }

    /**
     * Copies the four fields into new ReminderData objects; each adapter item's days object is
     * assigned, not rebuilt.
     */
    fun toReminderDataList(reminderAdapterDataList: List<ReminderAdapterData>): RealmList<ReminderData> {
        val list = RealmList<ReminderData>()

        val reminderList = reminderAdapterDataList.map {
            val reminderData = ReminderData()
            reminderData.hour = it.hour
            reminderData.minute = it.minute
            reminderData.isEnabled = it.isEnabled
            reminderData.days = it.days

            reminderData
        }

        list.addAll(reminderList)

        return list
    }

    /**
     * Builds one menu item per time entry; a reminder with a null type produces an empty list.
     */
    fun toListItems(reminder: Reminder): ArrayList<ReminderMenuAdapterData> {
        val reminderAdapterDataList = ArrayList<ReminderMenuAdapterData>()

        reminder.reminderList.forEach {
            reminder.type?.let { type ->
                val newItem = ReminderMenuAdapterData(
                    measurementReminderType = type,
                    measurementId = reminder.id,
                    measurementReminderHour = it.hour,
                    measurementReminderMinute = it.minute,
                    reminderType = type,
                    measurementReminderDays = it.days,
                    measurementReminderIsEnabled = it.isEnabled,
                    measurementIsReminderSynced = reminder.isSynced
                )
                reminderAdapterDataList.add(newItem)
            }
        }

        return reminderAdapterDataList
    }

    /**
     * isEnabled is true only for the value 1, and a missing days model leaves days null.
     */
    private fun fromSyncModels(reminderSyncModels: ArrayList<SyncReminderModel>): RealmList<ReminderData> {
        val reminderDataList = RealmList<ReminderData>()

        reminderSyncModels.forEach {
            val reminderData = ReminderData()
            reminderData.hour = it.hour
            reminderData.minute = it.minute
            reminderData.isEnabled = it.isEnabled == 1
            reminderData.days = it.days?.let { days -> fromDayModel(days) }

            reminderDataList.add(reminderData)
        }

        return reminderDataList
    }

    /**
     * Passes the seven flags to ReminderDay with Sunday first; other calls here, such as the one
     * in migrateRestingHeartRate, use the same order.
     */
    private fun fromDayModel(days: ReminderDayModel): ReminderDay {
        return ReminderDay(
            days.sunday,
            days.monday,
            days.tuesday,
            days.wednesday,
            days.thursday,
            days.friday,
            days.saturday
        )
    }

    /**
     * Changes and returns the ReminderDay passed in. For each day, a 1 already set is kept;
     * otherwise the incoming value wins, including null when the entry has no days. For values
     * other than 1 the result therefore depends on entry order.
     */
    private fun mergeDays(oldReminderDays: ReminderDay, reminderDays: ArrayList<SyncReminderModel>): ReminderDay {
        reminderDays.forEach { reminderDay ->
            oldReminderDays.monday = if (oldReminderDays.monday == 1) 1 else reminderDay.days?.monday
            oldReminderDays.tuesday = if (oldReminderDays.tuesday == 1) 1 else reminderDay.days?.tuesday
            oldReminderDays.wednesday = if (oldReminderDays.wednesday == 1) 1 else reminderDay.days?.wednesday
            oldReminderDays.thursday = if (oldReminderDays.thursday == 1) 1 else reminderDay.days?.thursday
            oldReminderDays.friday = if (oldReminderDays.friday == 1) 1 else reminderDay.days?.friday
            oldReminderDays.saturday = if (oldReminderDays.saturday == 1) 1 else reminderDay.days?.saturday
            oldReminderDays.sunday = if (oldReminderDays.sunday == 1) 1 else reminderDay.days?.sunday
        }

        return oldReminderDays
    }

    /**
     * Maps stored type keys to the names toDefaultType accepts, and sends anything unknown, null
     * included, as "measure". The medication key is the one mapping that does not round-trip.
     */
    fun toDisplayType(type: String?): String {
        return when(type) {
            "Medication" -> "medication"
            "def_weight" -> "weight"
            "def_temperature" -> "temperature"
            "def_blood_pressure" -> "measure"
            "def_oxygen" -> "oxygen"
            "reminders_resting_heart_rate_label" -> "restingHeartRate"
            "def_general" -> "normal"
            else -> "measure"
        }
    }

    /**
     * Turns server type names into stored keys. Unknown and null types both become
     * "def_blood_pressure", and two spellings map to the resting heart rate key.
     */
    private fun toDefaultType(type: String?): String {
        return when(type) {
            "medication" -> "menu_medication_title"
            "weight" -> "def_weight"
            "temperature" -> "def_temperature"
            "measure" -> "def_blood_pressure"
            "oxygen" -> "def_oxygen"
            "restingHeartRate" -> "reminders_resting_heart_rate_label"
            "resting_heart_rate" -> "reminders_resting_heart_rate_label"
            "normal" -> "def_general"
            else -> "def_blood_pressure"
        }
    }

    /**
     * Changes and saves only resting heart rate reminders, unlike migrateGeneralReminders, which
     * saves the whole list. Each time is reset to a disabled Monday 10:00 entry under the blood
     * pressure type.
     */
    fun migrateRestingHeartRate() {
        val reminders = getActiveEkgReminders()
        var touched = false
        val filteredReminders = reminders.filter { it.type == "reminders_resting_heart_rate_label" }

        filteredReminders.forEach { reminder ->
            reminder.type = "def_blood_pressure"
            reminder.reminderList.forEach {
                it.isEnabled = false
                // Arguments run Sunday first, so only Monday is set.
                it.days = ReminderDay(0, 1, 0, 0, 0, 0, 0)
                it.minute = 0
                it.hour = 10
            }
            touched = true
        }
        if (touched) {
            // Saved as unsynced, and a sync is scheduled.
            saveUnsynced(filteredReminders)
            SyncScheduler(ForesightApplication.instance).scheduleSync()
        }
    }

    /**
     * Copies the entries into a new unmanaged RealmList so it can be assigned to a Reminder's
     * reminderList.
     */
    private fun ArrayList<ReminderData>.toRealmList(): RealmList<ReminderData> {
        val list = RealmList<ReminderData>()
        list.addAll(this)
        return list
    }

    /**
     * A missing hour becomes 10 and a missing minute becomes 0 before conversion. Example:
     * null:null gives 10:00.
     */
    private fun ArrayList<ReminderData>.toMedicationReminderTimes(): RealmList<MedicationReminderTime> {
        val times = ArrayList<ReminderTime>()
        this.forEach { reminder ->
            val newTime = ReminderTime()
            newTime.hour = reminder.hour ?: 10
            newTime.minute = reminder.minute ?: 0

            times.add(newTime)
        }

        return MedicationDataManager.convertReminderTimes(times)
    }

    /**
     * Adds seven day entries per time, so two times give fourteen entries. A missing days object
     * or flag is written as 0.
     */
    private fun ArrayList<ReminderData>.toMedicationDays(): RealmList<MedicationReminderDay> {
        val times = RealmList<MedicationReminderDay>()
        this.forEach { reminder ->
            times.add(MedicationDataManager.createReminderDay("sunday", reminder.days?.sunday ?: 0))
            times.add(MedicationDataManager.createReminderDay("monday", reminder.days?.monday ?: 0))
            times.add(MedicationDataManager.createReminderDay("tuesday", reminder.days?.tuesday ?: 0))
            times.add(MedicationDataManager.createReminderDay("wednesday", reminder.days?.wednesday ?: 0))
            times.add(MedicationDataManager.createReminderDay("thursday", reminder.days?.thursday ?: 0))
            times.add(MedicationDataManager.createReminderDay("friday", reminder.days?.friday ?: 0))
            times.add(MedicationDataManager.createReminderDay("saturday", reminder.days?.saturday ?: 0))
        }

        return times
    }

    /**
     * Sets only the enabled days to 1; days not enabled keep whatever ReminderDay() starts with,
     * and unknown day names are ignored.
     */
    private fun RealmList<MedicationReminderDay>.daysFromMedication(): ReminderDay {
        val days = arrayListOf<String>()
        this.forEach { reminder ->
            if (reminder.isEnable) {
                days.add(reminder.day)
            }
        }

        val reminderDay = ReminderDay()

        days.forEach { day ->
            when (day) {
                "sunday" -> reminderDay.sunday = 1
                "monday" -> reminderDay.monday = 1
                "tuesday" -> reminderDay.tuesday = 1
                "wednesday" -> reminderDay.wednesday = 1
                "thursday" -> reminderDay.thursday = 1
                "friday" -> reminderDay.friday = 1
                "saturday" -> reminderDay.saturday = 1
            }
        }

        return reminderDay
    }


    /**
     * Builds reminder entries for medication times, all sharing one ReminderDay built from the
     * enabled medication days.
     */
    fun buildMedicationReminders(medicationDays: RealmList<MedicationReminderDay>, reminderList: ArrayList<MedicationReminderTime>): RealmList<ReminderData> {
        val reminderData = RealmList<ReminderData>()
        val days = medicationDays.daysFromMedication()

        // Counts times already enabled across reminders and medications, so the cap of five
        // applies to the whole app.
        var enabledCount = countEnabledReminders()

        if (reminderList.size != 0) {
            reminderList.forEachIndexed { index, reminder ->
                val reminderBuilder = ReminderData()
                reminderBuilder.hour = reminder.hour
                reminderBuilder.minute = reminder.minute
                // Only enabled while fewer than five reminders are on
                val isEnabled = enabledCount < 5
                if (isEnabled) {
                    enabledCount += 1
                }
                reminderBuilder.isEnabled = isEnabled

                reminderBuilder.days = days

                reminderData.add(reminderBuilder)
            }
        } else {
            // With no times, a single disabled placeholder with hour and minute -1 is returned, so
            // the result is never empty.
            val reminderBuilder = ReminderData()
            reminderBuilder.hour = -1
            reminderBuilder.minute = -1
            reminderBuilder.isEnabled = false
            reminderBuilder.days = days

            reminderData.add(reminderBuilder)
        }

        return reminderData
    }

    /**
     * Builds a UserMedication from one medication response and its merged, de-duplicated entries,
     * with isSynced false so it is uploaded later.
     */
    private fun toUserMedication(reminderItem: ReminderResponse, reminderList: ArrayList<ReminderData>): UserMedication {
        val userMedication = UserMedication()
        userMedication.medicineName = "Medication"
        // Joins the response id and date with an underscore, so the same response id on another
        // date gives a separate record.
        userMedication.id = reminderItem.id + "_" + reminderItem.reminderDate
        userMedication.medicineID = reminderItem.id
        userMedication.startDate = reminderItem.reminderDate
        reminderItem.timeZone?.let {
            // Example: 3600 is stored as "3600000".
            userMedication.timeZone = (it.toLong() * 1000).toString()
        }
        userMedication.updatedDate = reminderItem.reminderDate
        // Counts the response's own entries before merging, so duplicates removed earlier still
        // count here.
        userMedication.frequencyDay = reminderItem.reminderList.size
        userMedication.isDeleted = reminderItem.deleteFlag?.toInt() == 1
        userMedication.reminderDays = reminderList.toMedicationDays()
        userMedication.reminderTime = reminderList.toMedicationReminderTimes()
        userMedication.isSynced = false

        return userMedication
    }
}
