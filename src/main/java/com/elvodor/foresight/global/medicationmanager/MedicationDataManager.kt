package com.elvodor.foresight.global.medicationmanager

import android.content.Intent
import android.graphics.Color
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalrelio.android.entity.SmartCapState
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.sendMedicationReadings
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.SmartCapDevice
import com.elvodor.foresight.entities.medication.MedicationReading
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingDetail
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.datasource.network.savedevice.requestmodel.SaveUserDeviceRequest
import com.elvodor.foresight.global.datasource.network.sendmedicationreading.requestmodels.MedicationReadingListRequest
import com.elvodor.foresight.global.datasource.network.sendmedicationreading.requestmodels.SendMedicationReadingRequest
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.ReminderDays
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.ReminderTime
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationDetails
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.medicationmanager.medicinelist.MedicineListLoader
import com.elvodor.foresight.global.medicationmanager.model.Medicine
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.booleanToInt
import com.elvodor.foresight.global.utils.getInternalStoragePath
import com.elvodor.foresight.global.utils.readTextFile
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.uicomponents.customcalendar.CalendarEvent
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewData
import com.elvodor.foresight.modules.connectivitymanager.smartcap.SmartCapForegroundService
import com.elvodor.foresight.modules.views.medication.MedicationReminderScheduler
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.foresight.modules.views.medication.medicationreport.model.MedicationReportModel
import com.elvodor.foresight.modules.views.profile.reminder.ReminderAdapterData
import com.elvodor.omronconnect.R

import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import auth.Refreshable
import app.network.response.ApiResult
import app.forceupdate.AppPreferences
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Central access point for medication data in the Foresight application.
 *
 * ## Key responsibilities:
 * - Medication and medication reading persistence in Realm
 * - Reminder time and day conversion, including the HeartGuide reminder limit
 * - Adherence counting for reports and the medication calendar
 * - Smart cap device records and foreground service control
 * - The cached medicine list loaded from storage or assets
 *
 * ## Data storage:
 * Uses Realm via [RealmManager] for queries and [DatabaseServices] for saves and deletions.
 */
object MedicationDataManager : Refreshable() {
    val instance: MedicationDataManager get() = this

    /**
     * Flag indicating whether the smart cap is syncing.
     */
    private var isSmartCapSync: Boolean = false

    /**
     * Cache of the medicine list, first loaded from assets and then replaced by [refresh].
     */
    private var cachedMedications: List<Medicine>? =
        MedicineListLoader.loadMedicineListFromAssets(ForesightApplication.appContext)

    /**
     * Database service wrapper for Realm saves and deletions.
     */
    private val database = DatabaseServices()

    /**
     * Kotlin runs property initializers and init blocks in textual order. Refresh therefore runs
     * after the cache and database are set, and it replaces the asset list when a stored file can
     * be read.
     */
    init {
        refresh()
    }

    /**
     * Marks all locally persisted medications as unsynced and saves them again.
     */
    fun markAllUnsynced() {
        val medications = getAllMedications()
        medications.forEach {
            it.isSynced = false
            // Each medication is saved on its own rather than as one list.
            database.save(it)
        }
    }

    /**
     * Updates the smart cap sync status flag.
     *
     * @param isSmartCapSync Boolean indicating if smart cap is syncing
     */
    fun setSmartCapSync(isSmartCapSync: Boolean) {
        this.isSmartCapSync = isSmartCapSync
    }

    /**
     * Retrieves all medications from the local database, detached from Realm.
     *
     * @return List of all [UserMedication] records
     */
    private fun getAllMedications(): List<UserMedication> =
        RealmManager.getDefaultRealm().use { realm ->
            val results = realm.where(UserMedication::class.java).findAll()
            // copyFromRealm returns unmanaged copies that stay readable after use closes the
            // Realm. They can be changed outside a transaction, as markAllUnsynced does.
            realm.copyFromRealm(results)
        }

    /**
     * Converts server medication details to the local database model.
     *
     * The local ID is built as `{medicineId}_{startDate}`.
     * Optional fields are only set when the server sends them.
     *
     * @param medicationDetails Server medication response object
     * @return [UserMedication] record ready for local database persistence
     */
    private fun toUserMedication(medicationDetails: UserMedicationDetails): UserMedication {
        val medication = UserMedication()
        // Two details with the same medicineId and startDate produce the same local id.
        medication.id = medicationDetails.medicineId + "_" + medicationDetails.startDate
        medication.medicineID = medicationDetails.medicineId
        medication.startDate = medicationDetails.startDate
        medicationDetails.dosage?.let { medication.dosage = it }
        medication.endDate = medicationDetails.endDate
        // Server time zone is in seconds, stored locally in milliseconds
        medicationDetails.timeZone?.let { medication.timeZone = (it.toLong() * 1000).toString() }
        medication.updatedDate = medicationDetails.updatedDate
        medication.frequencyDay = medicationDetails.frequencyDay
        medicationDetails.smartCapId?.let { medication.smartCapId = it }
        medicationDetails.medicineName?.let { medication.medicineName = it }
        medicationDetails.medicationPicture?.let { medication.medicationPicture = it }
        // A null or empty deleteFlag also marks the medication deleted. Only a non-empty value
        // other than "1", such as "0", keeps it live.
        medication.isDeleted = medicationDetails.deleteFlag.isNullOrEmpty() || medicationDetails.deleteFlag == "1"
        medicationDetails.reminderDays
        medication.reminderDays = convertReminderDays(medicationDetails.reminderDays)
        medication.reminderTime = convertReminderTimes(medicationDetails.reminderTime)
        // The synced flag follows whether cloud use is enabled for the user, not whether an upload
        // happened.
        medication.isSynced = UserProfileManager.isCloudUserEnabled()
        return medication
    }

    /**
     * Converts server reminder days to local records, one per day from Sunday to Saturday.
     *
     * @param reminderDays Server reminder days object with day flags
     * @return RealmList of [MedicationReminderDay] records, empty if no days were sent
     */
    private fun convertReminderDays(reminderDays: ReminderDays?): RealmList<MedicationReminderDay> {
        val realmList = RealmList<MedicationReminderDay>()
        reminderDays?.let {
            // Days are added Sunday to Saturday. getMedicationsForDay compares these names
            // case-insensitively with the name it is given.
            realmList.add(createReminderDay("sunday", it.sunday))
            realmList.add(createReminderDay("monday", it.monday))
            realmList.add(createReminderDay("tuesday", it.tuesday))
            realmList.add(createReminderDay("wednesday", it.wednesday))
            realmList.add(createReminderDay("thursday", it.thursday))
            realmList.add(createReminderDay("friday", it.friday))
            realmList.add(createReminderDay("saturday", it.saturday))
        }
        return realmList
    }

    /**
     * Creates a single reminder day record.
     *
     * @param reminderDay Day name
     * @param enable 1 if the reminder is enabled for this day
     * @return [MedicationReminderDay] record
     */
    fun createReminderDay(reminderDay: String, enable: Int): MedicationReminderDay {
        return MedicationReminderDay().apply {
            this.day = reminderDay
            // Only exactly 1 enables the day. Any other value, such as 2 or -1, leaves it
            // disabled.
            this.isEnable = (enable == 1)
        }
    }

    /**
     * Converts server reminder times to local records.
     *
     * @param reminderTimes Server reminder times, may be null
     * @return RealmList of [MedicationReminderTime] records
     */
    fun convertReminderTimes(reminderTimes: List<ReminderTime>?): RealmList<MedicationReminderTime> {
        val realmList = RealmList<MedicationReminderTime>()
        reminderTimes?.forEach { item ->
            val reminderTime = MedicationReminderTime()
            reminderTime.hour = item.hour
            reminderTime.minute = item.minute
            // The shown time, as convertReminderAdapterData formats it for the screens.
            reminderTime.date = ForesightDateUtils.formatTime(item.hour, item.minute,
                UserProfileManager.is24HourFormat(), ConnectedDeviceRepository.hasHeartGuideConfigured())
            reminderTime.isEnabled = item.isEnabled
            realmList.add(reminderTime)
        }
        return realmList
    }

    /**
     * Copies reminder times, switching entries with isEnabled == 0 to 1 while a HeartGuide
     * is present and fewer than 5 reminders are counted as enabled.
     *
     * @param reminderList Source list of reminder times to copy
     * @return New RealmList of [MedicationReminderTime]
     */
    fun copyReminderTimes(reminderList: List<MedicationReminderTime>): RealmList<MedicationReminderTime> {
        val newList = RealmList<MedicationReminderTime>()
        // The limit of 5 counts reminders already enabled elsewhere. With 3 enabled and a list of
        // three disabled entries, the first two are switched to 1 and the third stays 0.
        var currentActiveCount = ReminderDataManager.countEnabledReminders()

        reminderList.forEach { item ->
            var isEnabled = item.isEnabled

            // isHeartGuidePresent is only evaluated after the first two conditions hold. Without a
            // HeartGuide, every isEnabled value is copied unchanged.
            if (isEnabled == 0 && currentActiveCount < 5 && DeviceListManager.isHeartGuidePresent()) {
                currentActiveCount++
                isEnabled = 1
            }

            val reminderTime = MedicationReminderTime()
            reminderTime.hour = item.hour
            reminderTime.minute = item.minute
            reminderTime.isEnabled = isEnabled
            newList.add(reminderTime)
        }
        return newList
    }

    /**
     * Retrieves a non-deleted medication by medicine ID that has no end date or ends in the future.
     *
     * @param medicineId Medicine ID to search for
     * @return Matching [UserMedication] record, or null if not found
     */
    fun getMedicationByMedicineId(medicineId: String): UserMedication? =
        RealmManager.getDefaultRealm().use { realm ->
            val medication = realm.where(UserMedication::class.java)
                .equalTo("medicineID", medicineId)
                .notEqualTo("isDeleted", true)
                .beginGroup()
                .equalTo("endDate", 0L)
                .or()
                .greaterThan("endDate", System.currentTimeMillis())
                .endGroup()
                .findFirst()
            // The match is copied before use closes the Realm, so the returned object stays
            // readable.
            if (medication != null && RealmObject.isValid(medication)) realm.copyFromRealm(medication) else null
        }

    /**
     * Retrieves a non-deleted medication by name that has no end date or ends in the future.
     *
     * @param medicationName Name of medication to search for
     * @return Matching [UserMedication] record, or null if not found
     */
    fun getMedicationByName(medicationName: String): UserMedication? =
        RealmManager.getDefaultRealm().use { realm ->
            val medication = realm.where(UserMedication::class.java)
                .equalTo("medicineName", medicationName)
                .notEqualTo("isDeleted", true)
                // Accept medications that either have no end date (0) or haven't expired yet
                .beginGroup()
                .equalTo("endDate", 0L)
                .or()
                .greaterThan("endDate", System.currentTimeMillis())
                .endGroup()
                .findFirst()
            if (medication != null && RealmObject.isValid(medication)) realm.copyFromRealm(medication) else null
        }


    /**
     * Persists or updates a medication record in the local database.
     *
     * @param userMedication Medication record to save
     */
    fun saveMedication(userMedication: UserMedication) {
        database.save(userMedication)
    }

    /**
     * Persists or updates a medication reading in the local database.
     *
     * @param reading Medication reading record to persist
     */
    private fun saveReading(reading: MedicationReading) {
        database.save(reading)
    }

    /**
     * Deletes synced readings of a medication whose consumedTime lies within a date range.
     *
     * @param medicineId Medication ID to delete readings for
     * @param startDate Start date of range to delete
     * @param endDate End date of range to delete
     */
    private fun deleteMedicationReadingsBasedOnId(medicineId: String, startDate: Long, endDate: Long) {
        database.executeTransaction(RealmManager.getDefaultRealm()) { realm ->
            realm.where(MedicationReading::class.java)
                .between("consumedTime", startDate, endDate)
                .and()
                .equalTo("medicineID", medicineId)
                .and()
                .notEqualTo("isSynced", false)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Deletes all unsynced medication readings from the local database.
     */
    fun deleteUnSyncedReadings() {
        database.executeTransaction(RealmManager.getDefaultRealm()) { realm ->
            realm.where(MedicationReading::class.java)
                .equalTo("isSynced", false)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Deletes all medication readings from the local database.
     */
    fun deleteMedicationData() {
        database.executeTransaction(RealmManager.getDefaultRealm()) { realm ->
            realm.where(MedicationReading::class.java)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Persists medication data received from the server.
     *
     * ## Process:
     * 1. Converts server medication details to local models
     * 2. Schedules the medication for each reminder time with isEnabled == 0
     * 3. Saves medications to the local database
     * 4. Starts a HeartGuide update on the main dispatcher in a background coroutine
     *
     * @param medicationDetails List of server medication responses
     */
    fun insertUserMedicationInBackground(medicationDetails: List<UserMedicationDetails>?) {
        // A null or empty list does nothing, not even the HeartGuide update.
        medicationDetails?.let {
            if (medicationDetails.isNotEmpty()) {
                val medications = ArrayList<UserMedication>()
                medicationDetails.forEach { medicationDetail ->
                    val userMedication = toUserMedication(medicationDetail)

                    medications.add(userMedication)
                    userMedication.reminderTime?.forEach { reminderTime ->
                        if (reminderTime.isEnabled == 0)
                            MedicationReminderScheduler.scheduleMedication(userMedication)
                    }
                }
                if (medications.isNotEmpty()) {
                    saveMedications(medications)
                }
                // The cap service runs while a medication has a cap.
                refreshSmartCapService()

                // Push the changes to the connected HeartGuide device
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        ConnectedDeviceRepository.getHeartGuideDevice()?.let {
                            DeviceTransferManager.startUpdate(IxdadexPeripheral(it.localName, it.uuid), null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Persists multiple medications to the local database.
     *
     * @param medications List of medication records to save
     */
    private fun saveMedications(medications: List<UserMedication>) {
        database.saveList(medications)
    }

    /**
     * Retrieves medications not marked deleted that started by now and have no end date
     * or end after the start of today.
     *
     * Results sorted by start date ascending.
     *
     * @return List of matching [UserMedication] records
     */
    fun getDeletedMedications(): List<UserMedication> {
        return RealmManager.getDefaultRealm().use { realm ->
            val query = realm.where(UserMedication::class.java)
                .notEqualTo("isDeleted", true)
                .and()
                .lessThanOrEqualTo("startDate", System.currentTimeMillis())
                .beginGroup()
                .equalTo("endDate", 0L)
                .or()
                .greaterThan("endDate", ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis()))
                .endGroup()
                .sort("startDate", Sort.ASCENDING)
            query.findAll()
            realm.copyFromRealm(query.findAll())
        }
    }

    /**
     * Persists a smart cap device record to the local database.
     *
     * @param userDeviceRequest API request containing device metadata
     * @param smartCapState SDK state with binding and connection state
     */
    fun saveSmartCapDevice(
        userDeviceRequest: SaveUserDeviceRequest,
        smartCapState: SmartCapState
    ) {
        val device = SmartCapDevice().apply {
            // Null request fields become empty strings for these four fields. The fields below
            // keep null.
            deviceLocalName = userDeviceRequest.localName ?: ""
            macAddress = userDeviceRequest.macAddress ?: ""
            deviceModel = userDeviceRequest.deviceModel ?: ""
            displayName = userDeviceRequest.name ?: ""
            name = userDeviceRequest.name
            serialId = userDeviceRequest.deviceSerialID
            updatedTimestamp = System.currentTimeMillis()
            modelName = userDeviceRequest.modelName
            app = UserProfileManager.getAppMode()
            deviceModelSeries = userDeviceRequest.deviceModel
            // The SDK enum names are stored as text, and updateSmartCapDevice writes them the same
            // way.
            bindingStatus = smartCapState.bindingState.name
            connectedStatus = smartCapState.connectionState.name
            isActive = true
            isSynced = true
        }
        database.save(device)
    }

    /**
     * Retrieves a smart cap device by MAC address.
     *
     * @param macId MAC address of smart cap device
     * @return SmartCapDevice record, or null if not found
     */
    private fun getSmartCapDevice(macId: String): SmartCapDevice? =
        RealmManager.getDefaultRealm().use { realm ->
            val smartCapDevices =
                realm.where(SmartCapDevice::class.java).equalTo("macAddress", macId).findFirst()
            if (smartCapDevices != null && RealmObject.isValid(smartCapDevices)) realm.copyFromRealm(
                smartCapDevices
            ) else null
        }

    /**
     * Updates smart cap device binding and connection status.
     *
     * @param smartCapId MAC address of smart cap device to update
     * @param smartCapState Current SDK state with binding and connection status
     */
    fun updateSmartCapDevice(smartCapId: String, smartCapState: SmartCapState) {
        val smartCapDevice = getSmartCapDevice(smartCapId)
        // Nothing is saved when no device has this MAC address.
        smartCapDevice?.apply {
            bindingStatus = smartCapState.bindingState.name
            connectedStatus = smartCapState.connectionState.name
        }?.let {
            database.save(it)
        }
    }

    /**
     * Retrieves connection status of a smart cap device.
     *
     * @param smartCapId MAC address of smart cap device
     * @return Connection status string or null if device not found
     */
    fun getSmartCapConnectionStatus(smartCapId: String): String? =
        getSmartCapDevice(smartCapId)?.connectedStatus

    /**
     * Checks the region configuration for smart cap connection support.
     */
    fun isSmartCapConnectionEnabled(): Boolean {
        return RegionConfigManager.hasMedicinesList()
    }

    /**
     * Retrieves the medicine list value from the region configuration.
     */
    fun getSmartCapState(): String {
        return RegionConfigManager.getMedicinesList()
    }

    /**
     * Checks if smart cap feature is available in the region and the user is not an RPM user.
     */
    fun isSmartCapActive(): Boolean {
        return (RegionConfigManager.getMedicationCapAvailability() &&
                !UserProfileManager.isRpmUser())
    }
    fun isSmartCapSync(): Boolean {
        return isSmartCapSync
    }

    fun isSmartCapSetupComplete() =
        ConnectedDeviceRepository.getSmartCapCount() == 0 && isSmartCapActive()

    fun refreshSmartCapService() {
        // When smart cap use is not active, the service is neither started nor stopped.
        if (isSmartCapActive()) {
            if (getSmartCapMedication() != null) {
                SmartCapForegroundService.startService(ForesightApplication.appContext)
            } else {
                SmartCapForegroundService.stopService()
            }
        }
    }

    fun stopSmartCapService() {
        if (isSmartCapActive()) {
            SmartCapForegroundService.stopService()
        }
    }

    /**
     * Retrieves the first medication with a non-empty smartCapId.
     *
     * @return First [UserMedication] with smart cap ID, or null if none exists
     */
    private fun getSmartCapMedication(): UserMedication? =
        RealmManager.getDefaultRealm().use { realm ->
            val medications =
                realm.where(UserMedication::class.java).notEqualTo("smartCapId", "").findFirst()
            if (medications != null && RealmObject.isValid(medications)) realm.copyFromRealm(
                medications
            ) else null
        }

    /**
     * Replaces synced local readings within a date range with readings from the server.
     *
     * @param medicationReadingList New readings from server
     * @param startDate Filter start date
     * @param endDate Filter end date
     * @param medicineIdLocal Optional medication ID to limit the deletion to
     */
    fun saveReadingsFromServer(
        medicationReadingList: List<MedicationReadingDetail>,
        startDate: Long,
        endDate: Long,
        medicineIdLocal: String? = null
    ) {
        // The let block returns Unit, not null, so the elvis branch runs only when medicineIdLocal
        // is null. In that case synced readings of every medicine in the range are deleted.
        medicineIdLocal?.let {
            deleteMedicationReadingsBasedOnId(it, startDate, endDate)
        } ?: deleteMedicationReadingsBetweenDates(startDate, endDate)

        // Server readings are saved after the range delete. Saving them first would let the delete
        // remove the readings just written when they fall in the same range.
        saveReadingDetails(medicationReadingList)
    }

    /**
     * Deletes synced medication readings whose consumedTime lies within a date range.
     *
     * @param startDate Start date for deletion range
     * @param endDate End date for deletion range
     */
    fun deleteMedicationReadingsBetweenDates(startDate: Long, endDate: Long) {
        database.executeTransaction(RealmManager.getDefaultRealm()) { realm ->
            realm.where(MedicationReading::class.java)
                .between("consumedTime", startDate, endDate)
                .and()
                .notEqualTo("isSynced", false)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Converts server medication readings to local models and persists them.
     *
     * Each reading gets the current time plus its 1-based index as updatedTimestamp.
     *
     * @param medicationReadingList Server reading response objects
     */
    fun saveReadingDetails(medicationReadingList: List<MedicationReadingDetail>) {
        if (medicationReadingList.isNotEmpty()) {
            val medicationReadings = ArrayList<MedicationReading>()
            medicationReadingList.forEachIndexed { index, medicationReading ->
                medicationReadings.add(toMedicationReading(medicationReading, (Date().time + (index + 1))
                ))
            }

            if (medicationReadings.isNotEmpty())
                saveReadings(medicationReadings)
        }
    }

    /**
     * Converts a server medication reading to the local database model.
     *
     * @param user Server reading response object
     * @param updateTime Timestamp to record as updatedTimestamp
     * @return [MedicationReading] record ready for database persistence
     */
    private fun toMedicationReading(
        user: MedicationReadingDetail,
        updateTime: Long
    ): MedicationReading {
        val reading = MedicationReading()
        // Construct reading ID: medicineID_originalConsumedTime
        reading.readingId = user.medicineId + "_" + user.originalConsumedTime
        reading.medicineID = user.medicineId
        reading.originalConsumedTime = user.originalConsumedTime
        reading.consumedTime = user.consumedTime
        reading.status = user.status
        reading.frequency = user.frequencyDay
        if (!user.timeZone.isNullOrEmpty()) {
            // Convert time zone from seconds to milliseconds
            reading.timeZone = (user.timeZone!!.toLong() * 1000).toString()
        }
        reading.updatedTimestamp = updateTime
        return reading
    }

    /**
     * Persists multiple medication readings to the local database.
     *
     * @param medicationReadings List of reading records to save
     */
    private fun saveReadings(medicationReadings: List<MedicationReading>) {
        database.saveList(medicationReadings)
    }

    /**
     * Updates multiple medication records in the local database.
     *
     * @param medications List of medication records to update
     */
    fun updateMedications(medications: List<UserMedication>) {
        database.saveList(medications)
    }

    /**
     * Retrieves entries of the cached medicine list matching a medicine ID.
     *
     * @param medicineId Medicine ID to search for
     * @return List of matching [Medicine] records or null if list not loaded
     */
    fun getMedicationsByMedicineId(medicineId: String): List<Medicine>? =
        cachedMedications?.filter { it.medicineId == medicineId }

    /**
     * Reloads the medicine list and updates the cache.
     */
    override fun refresh() {
        cachedMedications = loadMedicationCache()
    }

    /**
     * Loads the medicine list from the stored file, falling back to the asset bundle.
     */
    private fun loadMedicationCache(): List<Medicine>? {
        val preferenceManager = AppPreferences(ForesightApplication.appContext)
        // The stored list version picks the file name, so a version without a file falls back to
        // the bundled assets.
        val medicationListVersion = preferenceManager.getMedicineListVersion()
        return loadMedicationsFromFile(medicationListVersion)
            ?: // Fall back to asset bundle if file loading fails
            MedicineListLoader.loadMedicineListFromAssets(ForesightApplication.appContext)
    }

    /**
     * Loads the medicine list from the file stored for a list version.
     *
     * @param fileVersion Medicine list version identifier for file path construction
     * @return Parsed medication list or null if loading failed
     */
    fun loadMedicationsFromFile(fileVersion: String): List<Medicine>? {
        val updatedFilePath = getInternalStoragePath(getMedicineListFileName(fileVersion)).toString()
        // A file that cannot be read yields null, which makes loadMedicationCache use the assets.
        return readTextFile(updatedFilePath)?.let {
            MedicineListLoader.parseMedicineList(it)
        }
    }

    /**
     * Searches the cached medicine list by name (case-insensitive, partial match).
     *
     * @param filter Text to search for in medication names
     * @return List of matching [Medicine] records or null if list not loaded
     */
    fun filterMedicationsByName(filter: String): List<Medicine>? =
        cachedMedications?.filter {
            // Both sides are lowercased with the default locale. An empty filter matches every
            // entry.
            it.medicineName.lowercase(Locale.getDefault()).contains(filter.lowercase(Locale.getDefault()))
        }


    /**
     * Retrieves a medication not marked deleted by smart cap ID.
     *
     * @param smartCapId Smart cap identifier
     * @return Matching [UserMedication] record, or null if not found
     */
    fun getDeletedMedicationBySmartCapId(smartCapId: String): UserMedication? {
        return RealmManager.getDefaultRealm().use { realm ->
            val medications =
                realm.where(UserMedication::class.java)
                    .notEqualTo("isDeleted", true)
                    .equalTo("smartCapId", smartCapId).findFirst()
            if (medications != null && RealmObject.isValid(medications)) realm.copyFromRealm(
                medications
            ) else null
        }
    }

    /**
     * Retrieves medication by local ID.
     *
     * @param medicationId Local medication ID to search for
     * @return Matching [UserMedication] record, or null if not found
     */
    fun getMedicationById(medicationId: String): UserMedication? =
        RealmManager.getDefaultRealm().use { realm ->
            val medications =
                realm.where(UserMedication::class.java).equalTo("id", medicationId).findFirst()
            if (medications != null && RealmObject.isValid(medications)) realm.copyFromRealm(medications) else null
        }

    fun findMedicationById(medicationId: String): UserMedication? {
        return RealmManager.getDefaultRealm().use { realm ->
            val medication =
                realm.where(UserMedication::class.java).equalTo("id", medicationId).findFirst()
            if (medication != null && RealmObject.isValid(medication)) realm.copyFromRealm(medication) else null
        }
    }

    /**
     * Persists a consumed medication reading from a smart cap event.
     *
     * ## Reading construction:
     * - Reading ID formatted from the medication ID and the consumed time
     * - Status: "consumed"
     * - Time zone offset at the consumed time
     * - Marked as unsynced
     *
     * @param smartCapId Smart cap device identifier
     * @param consumedTime Consumption time from smart cap device
     * @return Medicine ID of the medication if saved, null if medication not found
     */
    private fun saveConsumedReading(smartCapId: String, consumedTime: Long): String? {
        // Only a medication not flagged deleted is matched. A cap bound to a deleted medication
        // stores nothing, and null is returned.
        val medication = getDeletedMedicationBySmartCapId(smartCapId)

        medication?.let {
            val medicationReading = MedicationReading()
            val readingId =
                String.format(ForesightApplication.appContext.getString(R.string.def_underscore_between_strings), it.id, consumedTime)
            medicationReading.readingId = readingId
            medicationReading.medicineID = it.medicineID
            medicationReading.originalConsumedTime = consumedTime
            medicationReading.consumedTime = consumedTime
            medicationReading.status = "consumed"
            medicationReading.frequency = it.frequencyDay

            // The offset is taken at the consumed time rather than now, so a daylight saving
            // change between the event and the save does not shift the reading.
            medicationReading.timeZone = ForesightDateUtils.getOffsetAt(medicationReading.consumedTime).toString()
            medicationReading.transferTime = System.currentTimeMillis()
            // The reading stays unsynced so getUnsyncedReadings picks it up. The range deletes on
            // server refresh only remove readings whose isSynced is not false, so this one
            // survives them.
            medicationReading.isSynced = false

            saveReading(medicationReading)
            return it.medicineID
        }
        return null
    }

    /**
     * Persists a smart cap consumed reading and, when a network is available,
     * reloads today's readings from the server and notifies the tracking receiver.
     *
     * @param smartCapId Smart cap device MAC ID
     * @param consumedTime Millisecond timestamp when medication was consumed
     */
    fun sendConsumedReadingToServer(smartCapId: String, consumedTime: Long) {
        // The reading is stored before the network check, so it is kept even when offline and the
        // upload is skipped.
        val medicationId = saveConsumedReading(smartCapId, consumedTime)
        if (isNetworkAvailable(ForesightApplication.appContext)) {
            var medicationList: ApiResult<MedicationReadingResponse>? = null
            AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                override fun onJobStarted() {
                    // The result is handed from onJobStarted to onJobFinished through this
                    // captured variable. It stays null if the job never assigns it, and then
                    // nothing is refreshed.
                    medicationList = sendMedicationReadings(broadcast = false)
                }

                override fun onJobFinished() {
                    medicationList?.also {
                        it.responseBody?.apply {
                            data?.let { medicationDetails ->
                                val startDate = ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis())
                                val endDate = ForesightDateUtils.getEndOfDayMillis(System.currentTimeMillis())
                                // Only today's readings are replaced, limited to this medication.
                                // When medicationId is null, all synced readings of today are
                                // replaced.
                                saveReadingsFromServer(medicationDetails, startDate, endDate, medicationId)
                                LocalBroadcastManager.getInstance(ForesightApplication.appContext)
                                    .sendBroadcast(Intent("SMART_CAP_TRACKING_RECEIVER"))
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds adherence events for the medication calendar.
     *
     * Covers 56 days starting 10 days before [calendarStart]; only days before today are marked.
     *
     * Event colors:
     * - All doses consumed: shape_medication_all_adherence, white text
     * - Some doses consumed: shape_medication_less_than_adherence, black text
     * - No doses consumed: shape_medication_zero_adherence, white text (not for today)
     *
     * Days without scheduled doses get no event.
     *
     * @return Calendar events for display in medication calendar
     */

    fun buildCalendarDays(calendarStart: Calendar): List<CalendarEvent> {
        val baseDate = calendarStart.clone() as Calendar
        // The range starts 10 days before calendarStart and spans 56 days, covering offsets -10
        // through +45.
        baseDate.add(Calendar.DATE, -10)

        val calendarEvents = ArrayList<CalendarEvent>()
        for (i in 0 until 56) {
            val calendar = baseDate.clone() as Calendar
            calendar.add(Calendar.DATE, i)

            // Days at or after the value from resolveToday are skipped without querying.
            if (calendar.timeInMillis < ForesightDateUtils.getStartOfDayMillis(Date())) {
                val currentDay = ForesightDateUtils.formatDateUs("EEEE", calendar.timeInMillis) ?: ""
                val totalReminders =
                    getDayEntries(
                        currentDay,
                        ForesightDateUtils.getStartOfDayMillis(calendar.timeInMillis),
                        ForesightDateUtils.getEndOfDayMillis(calendar.timeInMillis),
                        true
                    ).size
                val consumedRemindersCount =
                    countConsumedReadings(
                        ForesightDateUtils.getStartOfDayMillis(calendar.timeInMillis),
                        ForesightDateUtils.getEndOfDayMillis(calendar.timeInMillis), currentDay
                    )

                // Days with no scheduled doses get no event, whatever readings exist.
                if (totalReminders > 0) {
                    // The check uses >=, so more consumed readings than scheduled doses still show
                    // full adherence.
                    if (consumedRemindersCount >= totalReminders) {
                        calendarEvents.add(CalendarEvent(calendar, R.drawable.shape_medication_all_adherence, Color.WHITE))
                    } else if (consumedRemindersCount > 0) {
                        calendarEvents.add(CalendarEvent(calendar, R.drawable.shape_medication_less_than_adherence, Color.BLACK))
                    } else {
                        // Today is not marked as zero adherence while its doses may still be taken
                        if (ForesightDateUtils.getStartOfDayMillis(calendar.timeInMillis)
                            != ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis())
                        ) {
                            calendarEvents.add(CalendarEvent(calendar, R.drawable.shape_medication_zero_adherence, Color.WHITE))
                        }
                    }
                }
            }
        }
        return calendarEvents
    }

    /**
     * Retrieves medications scheduled on a day of the week within a range.
     *
     * Deleted medications are only included when [forFutureDate] is true; then the
     * medications of synced readings in the range are added as well. Duplicates are removed
     * while preserving order.
     *
     * @param dayName Day of week
     * @param viewSt Range start date
     * @param viewEd Range end date
     * @param forFutureDate Whether to include deleted medications and reading medications
     * @return List of medications for the day
     */
    fun getMedicationsForDay(
        dayName: String?,
        viewSt: Long,
        viewEd: Long,
        forFutureDate: Boolean
    ): List<UserMedication> {
        // Medications are matched by overlap: a start at or before the range end, and no end or an
        // end after the range start.
        val medications = getMedicationsStartedBetween(viewSt, viewEd)
        val daysMedications = ArrayList<UserMedication>()
        // Filter medications to include only those scheduled for this day
        medications.filter { !(it.isDeleted && !forFutureDate) }.forEach {
            it.reminderDays?.forEach {reminderDay->
                when {
                    // The same medication can be added once per matching reminder day. Duplicates
                    // are removed below.
                    reminderDay.day.equals(dayName, ignoreCase = true) && reminderDay.isEnable -> {
                        daysMedications.add(it)
                    }
                }
            }
        }

        if (forFutureDate) {
            // Medications with readings in the range are added even when that weekday is not
            // enabled, so recorded doses still appear.
            daysMedications.addAll(getMedicationsForReadings(getUnsyncedReadingsInRange(viewSt, viewEd)))
        }
        // Remove duplicates while preserving order
        val uniqueSet = HashSet<String>()
        val uniqueList = ArrayList<UserMedication>()
        daysMedications.forEach { item ->
            if (uniqueSet.add(item.id)) {
                uniqueList.add(item)
            }
        }
        return uniqueList
    }

    /**
     * Retrieves medications active in a range.
     *
     * ## Filter logic:
     * - Medication starts before or at range end
     * - Medication has no end date or ends after range start
     *
     * @param viewSt Range start date
     * @param viewEd Range end date
     * @return List of medications active in the range, sorted by start date
     */
    fun getMedicationsStartedBetween(viewSt: Long, viewEd: Long): List<UserMedication> {
        return RealmManager.getDefaultRealm().use { realm ->
            val results = realm.where(UserMedication::class.java)
                .lessThanOrEqualTo("startDate", viewEd)
                .beginGroup()
                .equalTo("endDate", 0L)
                .or()
                .greaterThan("endDate", viewSt)
                .endGroup()
                .sort("startDate", Sort.ASCENDING)
                .findAll()
            realm.copyFromRealm(results)
        }
    }

    /**
     * Looks up the medication of each reading by its medicine ID.
     *
     * @param unSyncedReadings Readings to look up medications for
     * @return List of medications found for the readings
     */
    private fun getMedicationsForReadings(unSyncedReadings: List<MedicationReading>): List<UserMedication> {
        val scheduledMedications = ArrayList<UserMedication>()
        unSyncedReadings.forEach { medicationReading ->
            getMedicationByMedicineId(medicationReading.medicineID)?.let { scheduledMedications.add(it) }
        }
        return scheduledMedications
    }

    /**
     * Retrieves readings within a consumedTime range whose isSynced flag is not false.
     *
     * Results sorted by updatedTimestamp ascending.
     *
     * @param startDate Range start date (inclusive)
     * @param endDate Range end date (inclusive)
     * @return Matching readings
     */

    private fun getUnsyncedReadingsInRange(startDate: Long, endDate: Long): List<MedicationReading> {
        return RealmManager.getDefaultRealm().use { realm ->
            val readings = realm.where(MedicationReading::class.java)
                .between("consumedTime", startDate, endDate)
                .and()
                .notEqualTo("isSynced", false)
                .sort("updatedTimestamp", Sort.ASCENDING)
                .findAll()
            realm.copyFromRealm(readings)
        }
    }

    /**
     * Retrieves unsynced medication readings from the local database.
     *
     * @return List of [MedicationReading] records not yet synced
     */
    fun getUnsyncedReadings(): List<MedicationReading> {
        return RealmManager.getDefaultRealm().use { realm ->
            val results = realm.where(MedicationReading::class.java).equalTo("isSynced", false)
                .findAll()
            realm.copyFromRealm(results)
        }
    }

    /**
     * Counts unsynced medication readings in the local database.
     *
     * @return Number of [MedicationReading] records not yet synced
     */
    fun getUnsyncedReadingsCount(): Long {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(MedicationReading::class.java)
                .equalTo("isSynced", false)
                .count()
        }
    }

    /**
     * Retrieves all unsynced medications from the local database.
     *
     * @return List of [UserMedication] records not yet synced to server
     */
    /** After a medication sync: the medications that were waiting are marked synced. */
    fun updateUnSyncedMedications() {
        updateMedications(getUnsyncedMedications().onEach { it.isSynced = true })
    }

    fun getUnsyncedMedications(): List<UserMedication> {
        return RealmManager.getDefaultRealm().use { realm ->
            val results = realm.where(UserMedication::class.java)
                .equalTo("isSynced", false)
                .findAll()
            realm.copyFromRealm(results)
        }
    }

    /**
     * Counts the day entries with status "consumed" for a day.
     *
     * @param start Start of date range (millisecond timestamp)
     * @param end End of date range (millisecond timestamp)
     * @param dayName Day of week
     * @return Count of consumed entries in date range
     */

    private fun countConsumedReadings(start: Long, end: Long, dayName: String): Int {
        var consumedCount = 0
        // Only entries built from readings can carry "consumed". Synthesised entries are always
        // "unconsumed" and never count.
        getDayEntries(dayName, start, end, true).forEach { item ->
            when {
                item.status == "consumed" -> consumedCount++
            }
        }
        return consumedCount
    }

    /**
     * Retrieves the dose entries of medications scheduled on a day in a date range.
     *
     * For deleted medications only entries consumed up to their end date are kept.
     *
     * @param dayName Day of week
     * @param startDate Range start date
     * @param endDate Range end date
     * @return List of individual medication doses for this day
     */
    fun getDayEntries(dayName: String?, startDate: Long, endDate: Long, forFutureDate: Boolean = false):
            List<MedicationDay> {
        val medicationsForDay = getMedicationsForDay(dayName, startDate, endDate, forFutureDate)
        val dayEntries = ArrayList<MedicationDay>()
        medicationsForDay.forEach { medication ->
            val dayEntriesForMedication = buildDayEntries(ForesightDateUtils.toLocalMillis(startDate),
                ForesightDateUtils.toLocalMillis(endDate), medication)
            when {
                medication.isDeleted -> {
                    dayEntriesForMedication.forEach { eachDayEntry ->
                        if (medication.endDate >= eachDayEntry.consumedTime) {
                            dayEntries.add(eachDayEntry)
                        }
                    }
                }
                else -> {
                    dayEntries.addAll(dayEntriesForMedication)
                }
            }
        }
        return dayEntries
    }

    /**
     * Retrieves readings of a medication for a date range.
     *
     * Readings are queried with a one-day buffer on each side and kept when their consumed
     * time plus their time zone offset lies within the range. Readings without a time zone
     * are skipped.
     *
     * @param startDate Range start date
     * @param endDate Range end date
     * @param medicationId Medication ID to filter readings for
     * @return List of readings for this medication in range
     */
    private fun getReadingsForMedicine(
        startDate: Long,
        endDate: Long,
        medicationId: String
    ): ArrayList<MedicationReading> {
        // The query range is widened by 86,400,000 ms (24 hours) on each side. This lets readings
        // whose raw consumedTime lies outside the range, but whose shifted time lies inside it,
        // reach the filter below.
        val allDayMedicationReadings = getReadingsForMedicineInRange(
            medicationId,
            startDate - 86400000L,
            endDate + 86400000L
        )
        val readings = ArrayList<MedicationReading>()
        allDayMedicationReadings.forEach { medicationReading ->
            if (medicationReading.timeZone.isNotEmpty()) {
                // The reading's consumedTime is shifted by its stored offset in milliseconds
                // before comparing with the range. For example, a consumedTime of 1,000,000 with
                // timeZone "32400000" is compared as 33,400,000.
                val medicationTimeZone =
                    medicationReading.consumedTime + (medicationReading.timeZone.toLong())
                if (startDate <= medicationTimeZone && endDate >= medicationTimeZone) {
                    readings.add(medicationReading)
                }
            }
        }
        return readings
    }

    /**
     * Retrieves readings of a medication within a consumedTime range whose isSynced flag is not false.
     *
     * Results sorted by updatedTimestamp ascending.
     *
     * @param medicationId Medication ID to query
     * @param startDate Range start date
     * @param endDate Range end date
     * @return List of readings for the medication in the specified range
     */
    fun getReadingsForMedicineInRange(
        medicationId: String,
        startDate: Long,
        endDate: Long
    ): List<MedicationReading> {
        return RealmManager.getDefaultRealm().use { realm ->
            val readings = realm.where(MedicationReading::class.java)
                .between("consumedTime", startDate, endDate)
                .equalTo("medicineID", medicationId)
                .and()
                .notEqualTo("isSynced", false)
                .sort("updatedTimestamp", Sort.ASCENDING)
                .findAll()
            realm.copyFromRealm(readings)
        }
    }

    /**
     * Builds the request for sending medication readings to the server.
     *
     * Time zones are converted from milliseconds to seconds.
     *
     * @param medicationReadings Readings to send
     * @param freqIndex Frequency index set on every reading entry
     * @return [SendMedicationReadingRequest] for the server
     */
    fun buildSendMedicationReadingRequest(
        medicationReadings: List<MedicationReading>,
        freqIndex: Int?
    ): SendMedicationReadingRequest {
        val request = SendMedicationReadingRequest()
        request.app = UserProfileManager.getAppMode()
        val readingRequests = ArrayList<MedicationReadingListRequest>()
        medicationReadings.forEach { reading ->
            val readingRequest = MedicationReadingListRequest()
            // Every reading in the request gets the same freqIndex.
            readingRequest.freqIndex = freqIndex
            readingRequest.consumedTime = reading.consumedTime
            readingRequest.medicineId = reading.medicineID
            readingRequest.originalConsumedTime = reading.originalConsumedTime
            readingRequest.status = reading.status
            // Milliseconds are turned back into seconds with integer division, so "-18000000"
            // becomes "-18000". An empty timeZone makes toLong throw.
            readingRequest.timeZone = (reading.timeZone.toLong() / 1000).toString()
            readingRequest.transferTime = reading.transferTime
            readingRequests.add(readingRequest)
        }
        request.medicationReadingList = readingRequests
        return request
    }

    /**
     * Converts medication day entries to reading models.
     *
     * @param medicationDayList List of medication day entries to convert
     * @return List of [MedicationReading] objects
     */
    fun convertDayEntriesToReadings(medicationDayList: List<MedicationDay>): ArrayList<MedicationReading> {
        val medicationReadings = ArrayList<MedicationReading>()
        medicationDayList.forEach { medicationSchedule ->
            medicationReadings.add(
                convertDayToReading(
                    medicationSchedule
                )
            )
        }
        return medicationReadings
    }

    /**
     * Converts a medication day entry to a reading model.
     *
     * @param medicationDay Medication day entry
     * @return [MedicationReading] database model
     */
    private fun convertDayToReading(medicationDay: MedicationDay): MedicationReading {
        val medicationReading = MedicationReading()
        medicationReading.consumedTime = medicationDay.consumedTime
        medicationReading.medicineID = medicationDay.medicineId ?: ""
        medicationReading.originalConsumedTime = medicationDay.originalConsumedTime
        medicationReading.status = medicationDay.status
        medicationReading.timeZone = medicationDay.timeZone
        medicationReading.transferTime = medicationDay.transferTime
        return medicationReading
    }

    /**
     * Builds day entries for a medication spanning a date range.
     *
     * ## Two-path logic:
     * 1. **With readings**: converts each reading to a medication day entry,
     *    keeping status, time zone and times from the reading
     * 2. **Without readings**: creates one "unconsumed" entry per daily frequency
     *    with frequency index 1-N and the current time zone offset
     *
     * @param startDate Range start date
     * @param endDate Range end date
     * @param userMedication User medication to build entries for
     * @return List of medication day entries
     */
    fun buildDayEntries(
        startDate: Long,
        endDate: Long,
        userMedication: UserMedication
    ): List<MedicationDay> {
        val results = getReadingsForMedicine(startDate, endDate, userMedication.medicineID)
        val dayEntries = ArrayList<MedicationDay>()
        // Without readings, frequencyDay entries are synthesised. With frequencyDay 3 they get
        // frequencyIndex 1, 2 and 3 and reminder times 0, 1 and 2. A frequencyDay of 0 yields no
        // entries.
        if (results.isEmpty()) {
            for (i in 0 until userMedication.frequencyDay) {
                val medicationDay = MedicationDay().apply {
                    medicationId = userMedication.id
                    status = "unconsumed"
                    medicationId = userMedication.id
                    medicationPicture = userMedication.medicationPicture
                    medicineName = userMedication.medicineName
                    dosage = userMedication.dosage
                    smartCapId = userMedication.smartCapId
                    // The synthesised entry takes the medication's current offset, not the offset
                    // on the day being shown.
                    medicineId = userMedication.medicineID
                    timeZone = ForesightDateUtils.getTimeZoneOffsetMillis().toString()
                    reminderTime = getReminderTimeAt(userMedication, i)
                    frequencyIndex = i + 1
                }
                dayEntries.add(medicationDay)
            }
        } else {
            // With readings, one entry is built per reading, not per frequencyDay. Two doses a day
            // with three stored readings therefore yield three entries.
            results.forEachIndexed { index, medicationReading ->
                val medicationDay = MedicationDay().apply {
                    readingId = medicationReading.readingId
                    consumedTime = medicationReading.consumedTime
                    originalConsumedTime = medicationReading.originalConsumedTime
                    transferTime = medicationReading.transferTime
                    timeZone = medicationReading.timeZone
                    status = medicationReading.status

                    medicationId = userMedication.id
                    medicationPicture = userMedication.medicationPicture
                    medicineName = userMedication.medicineName
                    dosage = userMedication.dosage
                    smartCapId = userMedication.smartCapId
                    medicineId = userMedication.medicineID
                    // Readings are sorted by updatedTimestamp, and the Nth reading is paired with
                    // the Nth reminder time. Readings beyond the reminder list get a null
                    // reminderTime.
                    reminderTime = getReminderTimeAt(userMedication, index)
                }
                dayEntries.add(medicationDay)
            }
        }
        return dayEntries
    }

    /**
     * Builds adherence statistics for medication reporting.
     *
     * Reports with no scheduled doses are left out.
     *
     * @param startDate Report start date
     * @param endDate Report end date
     * @return List of [MedicationReportModel] for display in report view
     */
    fun buildMedicationReports(startDate: Long, endDate: Long): ArrayList<MedicationReportModel> {
        val medicationReports = ArrayList<MedicationReportModel>()
        val medications = getMedicationsStartedBetween(startDate, endDate)

        if (medications.isNotEmpty()) {
            medications.forEach { medication ->
                val readings = getReadingsForMedicine(
                    ForesightDateUtils.toLocalMillis(startDate),
                    ForesightDateUtils.toLocalMillis(endDate),
                    medication.medicineID
                )
                val status = countSkippedAndConsumed(readings)

                val medicationReport = MedicationReportModel().apply {
                    medicineID = medication.id
                    medicineName = medication.medicineName
                    totalDose = countScheduledDoses(startDate, endDate, medication)
                    doseSkipped = status[0]
                    doseConsumed = status[1]
                    // Remaining counts doses with neither status. Total 6, skipped 1 and consumed
                    // 3 leave 2.
                    doseRemaining = totalDose - (doseSkipped + doseConsumed)
                    // Percentage of consumed doses out of total scheduled doses
                    adherencePercentage = ((doseConsumed.toFloat() / totalDose) * 100).toInt()
                }
                // Medications with no scheduled doses in the range produce no report row.
                if (medicationReport.totalDose > 0) {
                    medicationReports.add(medicationReport)
                }
            }
        }
        return medicationReports
    }

    /**
     * Calculates total scheduled doses for a medication in a date range.
     *
     * Walks each day from the later of range start and medication start to the earlier of
     * range end and medication end, adding the medication's day entries for that day.
     *
     * @param startDate Range start date
     * @param endDate Range end date
     * @param medication Medication to count doses for
     * @return Total scheduled doses in range
     */
    private fun countScheduledDoses(
        startDate: Long,
        endDate: Long,
        medication: UserMedication
    ): Int {
        var totalDoses = 0
        val calendar = Calendar.getInstance().apply {
            timeInMillis = resolveStartTime(startDate, medication.startDate)
        }
        val resolvedEndDate = resolveEndTime(endDate, medication.endDate)
        // Each day in the loop runs a medication query and a reading query, so cost grows with the
        // length of the range. A 30-day report makes 30 rounds of queries.
        while (calendar.timeInMillis <= resolvedEndDate) {
            val todayName = ForesightDateUtils.formatDateUs("EEEE", calendar.timeInMillis)
            val medications = getMedicationsForDay(
                todayName,
                ForesightDateUtils.getStartOfDayMillis(calendar.timeInMillis),
                ForesightDateUtils.getEndOfDayMillis(calendar.timeInMillis),
                true
            )
            medications.forEach {
                // getMedicationsForDay returns every medication for the day, so only entries of
                // the medication being counted are added.
                if (it.id == medication.id) {
                    val start = ForesightDateUtils.toLocalMillis(
                        ForesightDateUtils.getStartOfDayMillis(calendar.timeInMillis)
                    )
                    val end = ForesightDateUtils.toLocalMillis(
                        ForesightDateUtils.getEndOfDayMillis(calendar.timeInMillis)
                    )
                    val dayEntries = buildDayEntries(start, end, it)
                    totalDoses += dayEntries.size
                }
            }
            // DAY_OF_MONTH addition rolls over month and year ends, so ranges spanning months are
            // walked day by day.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return totalDoses
    }

    /**
     * Counts skipped and consumed readings.
     *
     * @param readings List of medication readings to analyze
     * @return Array with [0] = skipped count, [1] = consumed count
     */
    private fun countSkippedAndConsumed(readings: List<MedicationReading>): Array<Int> {
        var skippedCount = 0
        var consumedCount = 0
        readings.forEach { item ->
            when {
                item.status == "skipped" -> {
                    skippedCount++
                }
                item.status == "consumed" -> {
                    consumedCount++
                }
            }
        }
        return arrayOf(skippedCount, consumedCount)
    }

    /**
     * Resolves the start time of a counting range.
     *
     * - If the medication starts at or after the range start: start of the medication's start day
     * - Otherwise: the range start
     *
     * @param currentTime Range start time
     * @param startDate Medication start date
     * @return Resolved start time
     */
    private fun resolveStartTime(currentTime: Long, startDate: Long): Long {
        // A medication starting inside the range is counted from the start of its start day, so a
        // dose on that first day is not cut off by a mid-day start time.
        return if (startDate >= currentTime) {
            ForesightDateUtils.getStartOfDayMillis(startDate)
        } else {
            currentTime
        }
    }

    /**
     * Resolves the end time of a counting range.
     *
     * - If the medication has an end date at or before the range end: end of that day
     * - Otherwise: the range end
     *
     * @param currentTime Range end time
     * @param endDate Medication end date
     * @return Resolved end time
     */
    private fun resolveEndTime(currentTime: Long, endDate: Long): Long {
        // An endDate of 0 means no end, so the range end is kept.
        return if (endDate != 0L && endDate <= currentTime) {
            ForesightDateUtils.getEndOfDayMillis(endDate)
        } else {
            currentTime
        }
    }

    /**
     * Retrieves the reminder time at an index of a medication's reminder list.
     *
     * @param medication User medication with reminder times
     * @param index Reminder time list index (0-based)
     * @return MedicationReminderTime object at index, or null if index out of range
     */
    private fun getReminderTimeAt(medication: UserMedication, index: Int): MedicationReminderTime? {
        // Out-of-range indexes return null instead of throwing, which happens when readings or
        // frequencyDay outnumber reminder times.
        if (medication.reminderTime == null || index >= medication.reminderTime!!.size) {
            return null
        }
        return medication.reminderTime?.get(index)
    }

    /**
     * Converts week view data objects to medication reminder day records.
     *
     * @param dayList List of week view models from UI
     * @return RealmList of [MedicationReminderDay] entries for database persistence
     */
    fun convertWeekDays(dayList: MutableList<WeekViewData>): RealmList<MedicationReminderDay> {
        val reminderDays = RealmList<MedicationReminderDay>()
        dayList.forEach { dayItem ->
            val reminderDay = MedicationReminderDay().apply {
                // Days are copied in the order the UI list gives them.
                day = dayItem.day
                isEnable = dayItem.isSelected
            }
            reminderDays.add(reminderDay)
        }
        return reminderDays
    }

    /**
     * Converts reminder adapter objects to medication reminder time records.
     *
     * Missing hours default to 10 and missing minutes to 0. The date text is formatted from
     * today's calendar at that hour and minute.
     *
     * @param reminderAdapterData List of reminder adapter objects from UI
     * @return RealmList of [MedicationReminderTime] database objects
     */
    fun convertReminderAdapterData(
        reminderAdapterData: List<ReminderAdapterData>
    ): RealmList<MedicationReminderTime> {
        val medicationReminderTimes = RealmList<MedicationReminderTime>()

        reminderAdapterData.forEach { reminder ->
            val cleanReminderDate = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, reminder.hour ?: 10)
                set(Calendar.MINUTE, reminder.minute ?: 0)
            }
            val reminderTime = MedicationReminderTime().apply {
                // A missing hour defaults to 10 and a missing minute to 0, matching the calendar
                // used for the date text.
                hour = reminder.hour ?: 10
                minute = reminder.minute ?: 0
                date = ForesightDateUtils.formatTime(
                    cleanReminderDate.timeInMillis,
                    UserProfileManager.is24HourFormat(),
                    ConnectedDeviceRepository.hasHeartGuideConfigured()
                )
                val enabled = if (reminder.isEnabled) 1 else 0
                booleanToInt(enabled != 0)
                isEnabled = enabled
            }
            medicationReminderTimes.add(reminderTime)
        }
        return medicationReminderTimes
    }
}
