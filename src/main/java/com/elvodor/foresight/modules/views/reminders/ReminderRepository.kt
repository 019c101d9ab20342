/*
 * Gathers the data access behind the reminder screens: measurement reminders through
 * ReminderDataManager, medication reminders through MedicationDataManager, and the list of
 * reminder types offered. Results reach observers through two LiveData objects, one for the stored
 * reminder list and one for the server reply to a medication upload. Saving or deleting a
 * measurement reminder changes the local store first, then refreshes the configured heart guide
 * device, if there is one, and schedules a cloud sync. Medication reminders are either written
 * locally or uploaded to the server.
 */
package com.elvodor.foresight.modules.views.reminders

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.connectivity.DeviceTransferManager
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.buildUserMedicationRequest
import com.elvodor.foresight.global.cloudsync.syncUserMedications
import com.elvodor.foresight.global.cloudsync.toReminderDetailsRequest
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.MedicationDetailsRequest
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationDetails
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.medicationmanager.model.Medicine
import com.elvodor.foresight.global.parsers.remindertypeoptions.ReminderTypeOptionsParser
import com.elvodor.foresight.global.parsers.remindertypeoptions.model.ReminderTypeOptions
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewData
import io.realm.RealmList

class ReminderRepository {

    /**
     * Holds the outcome of uploadMedicationReminder and stays null until an upload finishes.
     */
    private val medicationResponseLiveData = MutableLiveData<ApiResult<UserMedicationResponse>?>()

    /**
     * Filled by loadReminders and null until that method is first called.
     */
    private val remindersLiveData: MutableLiveData<ArrayList<Reminder>?> = MutableLiveData()

    fun getReminders(): MutableLiveData<ArrayList<Reminder>?> = remindersLiveData

    fun getMedicationResponse(): MutableLiveData<ApiResult<UserMedicationResponse>?> = medicationResponseLiveData

    /**
     * Starts from the parsed option list and drops entries by id when the region lacks a feature:
     * id 106 is removed when oxygen is unavailable, and id 105 when temperature is unavailable.
     * Entries are removed in place from the parsed list.
     */
    fun getReminderTypeOptions(context: Context): ArrayList<ReminderTypeOptions> {
        val reminderTypeOptions = ReminderTypeOptionsParser.parse(context) as ArrayList<ReminderTypeOptions>
        if (!RegionConfigManager.isOxygenAvailable())
            reminderTypeOptions.removeAll { reminderTypeOption -> reminderTypeOption.id == 106 }
        if (!RegionConfigManager.isTemperatureAvailable())
            reminderTypeOptions.removeAll { reminderTypeOption -> reminderTypeOption.id == 105 }
        return reminderTypeOptions
    }

    fun findMedicationById(medicationId: String): UserMedication? {
        return MedicationDataManager.getMedicationById(medicationId)
    }

    fun findMedicationByKey(medicationId: String): UserMedication? {
        return MedicationDataManager.getMedicationByMedicineId(medicationId)
    }

    fun findMedicationByName(medicationName: String): UserMedication? {
        return MedicationDataManager.getMedicationByName(medicationName)
    }

    fun getMedicationReminders(medicineId: String): List<Medicine>? {
        return MedicationDataManager.getMedicationsByMedicineId(medicineId)
    }

    fun saveReminderTimes(reminderList: List<MedicationReminderTime>): RealmList<MedicationReminderTime> {
        return MedicationDataManager.copyReminderTimes(reminderList)
    }

    fun saveReminderDays(dayList: MutableList<WeekViewData>): RealmList<MedicationReminderDay> {
        return MedicationDataManager.convertWeekDays(dayList)
    }

    fun is24HourFormat(): Boolean {
        return UserProfileManager.is24HourFormat()
    }

    fun getReminder(reminderId: String): Reminder? {
        return ReminderDataManager.getReminderById(reminderId)
    }

    fun isDeviceConnected(): Boolean {
        return ConnectedDeviceRepository.hasHeartGuideConfigured()
    }

    /**
     * Converts the menu data into one request and then into the stored medication model, dropping
     * null reminder times, and hands it to a background insert. Nothing is sent to the server
     * here.
     */
    fun saveMenuReminder(reminderMenuAdapterData: ReminderMenuAdapterData, dashboardId: Int = 0) {
        val reminderDetailsRequests: ArrayList<MedicationDetailsRequest> = ArrayList()
        reminderDetailsRequests.add(toReminderDetailsRequest(reminderMenuAdapterData, dashboardId))
        val medicationDetails: ArrayList<UserMedicationDetails> = ArrayList()

        for (param in reminderDetailsRequests) {
            val userMedicationDetails = UserMedicationDetails(
                    medicineId = param.medicineId.toString(),
                    timeZone = param.timeZone,
                    medicineName = param.medicineName,
                    deleteFlag = param.deleteFlag,
                    endDate = param.endDate,
                    updatedDate = param.updatedDate,
                    startDate = param.startDate,
                    frequencyDay = param.frequencyDay,
                    reminderDays = param.reminderDays,
                    reminderTime = param.reminderTime?.filterNotNull()
            )
            medicationDetails.add(userMedicationDetails)
        }
        MedicationDataManager.insertUserMedicationInBackground(medicationDetails)
    }

    /**
     * postValue lets this run off the main thread. Observers receive the value later on the main
     * thread, and if several values are posted quickly, only the latest one is delivered.
     */
    fun loadReminders() {
        val reminders = ReminderDataManager.getAllReminders() as ArrayList<Reminder>
        remindersLiveData.postValue(reminders)
    }

    /**
     * Builds the same single request as saveMenuReminder but uploads it instead of storing it. The
     * result is held in a local variable captured by the listener, written in onJobStarted and
     * published in onJobFinished, so the finish callback must run after the start callback.
     * Publishing assigns value, which LiveData allows only on the main thread.
     */
    fun uploadMedicationReminder(reminderMenuAdapterData: ReminderMenuAdapterData, dashboardId: Int = 0) {
        val reminderDetailsRequests: ArrayList<MedicationDetailsRequest> = ArrayList()
        reminderDetailsRequests.add(toReminderDetailsRequest(reminderMenuAdapterData, dashboardId))

        var result: ApiResult<UserMedicationResponse>? = null

        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                result =  syncUserMedications(buildUserMedicationRequest(reminderDetailsRequests))
            }

            override fun onJobFinished() {
                getMedicationResponse().value = result
            }

        })
    }

    /**
     * The reminder is saved before the alarms are rescheduled, the device is updated and the sync
     * is scheduled, so each later step runs after the store holds the reminder. The device update
     * is skipped when no heart guide device is found.
     */
    fun saveMeasurementReminder(reminder: Reminder) {
        ReminderDataManager.saveReminder(reminder)
        ReminderScheduler.rescheduleAll()
        val heartGuideDevice = ConnectedDeviceRepository.getHeartGuideDevice()
        if (heartGuideDevice != null) {
            DeviceTransferManager.startUpdate(
                IxdadexPeripheral(heartGuideDevice.localName, heartGuideDevice.uuid),
                null
            )
        }
        SyncScheduler(ForesightApplication.getInstance()).scheduleSync()
    }

    fun deleteMeasurementReminder(measurementReminderId: String) {
        if (
            !ConnectedDeviceRepository.hasHeartGuideConfigured()) {
            ReminderScheduler.getNotificationTypeCode(measurementReminderId)
        }
        // After removal, the same steps as in saveMeasurementReminder follow: the configured
        // device is refreshed and a cloud sync is scheduled.
        ReminderDataManager.deleteReminder(measurementReminderId)
        val heartGuideDevice = ConnectedDeviceRepository.getHeartGuideDevice()
        if (heartGuideDevice != null) {
            DeviceTransferManager.startUpdate(
                IxdadexPeripheral(heartGuideDevice.localName, heartGuideDevice.uuid),
                null
            )
        }
        SyncScheduler(ForesightApplication.getInstance()).scheduleSync()
    }
}
