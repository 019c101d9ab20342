/*
 * Connects the add-medication screen to the medication, reminder, profile and device data
 * managers, mostly by passing calls straight through. Saving is the only asynchronous path.
 * saveMedication builds a list of detail requests and runs the sync on an async job. It then
 * publishes the outcome to the LiveData returned by getMedicationResult, which the view model
 * hands on to the screen.
 */
package com.elvodor.foresight.modules.views.medication.addmedication

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.MedicationDetailsRequest
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.buildUserMedicationRequest
import com.elvodor.foresight.global.cloudsync.syncUserMedications
import com.elvodor.foresight.global.cloudsync.toMedicationDetailsRequest
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.medicationmanager.model.Medicine
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewData
import io.realm.RealmList

class AddMedicationRepository(private var context: Context) {
    /**
     * Receives the outcome of each saveMedication call. It starts empty, so observers see nothing
     * until the first save finishes.
     */
    private val medicationResult: MutableLiveData<ApiResult<UserMedicationResponse>> =
        MutableLiveData()
    private val reminders = MutableLiveData<ArrayList<Reminder>>()


    fun getMedicationById(medicationId: String): UserMedication? {
        return MedicationDataManager.instance.getMedicationByMedicineId(medicationId)
    }

    fun getMedicationByName(medicationName: String): UserMedication? {
        return MedicationDataManager.instance.getMedicationByName(medicationName)
    }

    /**
     * isSmartMedication is passed unchanged to toMedicationDetailsRequest for the medication being
     * saved. A medication displaced from the same smart cap is always sent with 0.
     */
    fun saveMedication(
        userMedication: UserMedication,
        isSmartMedication: Int = 0
    ) {
        // All requests go out together in one sync call: any displaced medication first, the saved
        // one last.
        val medicationDetailsRequest = ArrayList<MedicationDetailsRequest>()

        if (userMedication.smartCapId.isNotEmpty()) {
            // first check is any previous medication uses this smartCapId,and reset smartCapId data
            val previousMedication: UserMedication? =
                MedicationDataManager.instance
                    .getDeletedMedicationBySmartCapId(userMedication.smartCapId)

            // The displaced record is changed in place, with its picture and cap link cleared
            // whether or not it is sent. It is added as its own request only when it is a
            // different medicine. If its medicineID matches, only the new record is sent.
            previousMedication?.let {
                it.medicationPicture = ""
                it.smartCapId = ""
                if (userMedication.medicineID != it.medicineID)
                    medicationDetailsRequest.add(toMedicationDetailsRequest(it, 0))
            }
        }

        medicationDetailsRequest.add(toMedicationDetailsRequest(userMedication, isSmartMedication))

        // Shared between the two job callbacks: written while the job runs and read when it
        // finishes.
        var medicationSaveResult: ApiResult<UserMedicationResponse>? = null

        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                medicationSaveResult = syncUserMedications(
                    request = buildUserMedicationRequest(medicationDetailsRequest),
                )
            }

            override fun onJobFinished() {
                // Uses setValue rather than postValue, so this relies on onJobFinished being
                // called on the main thread.
                medicationResult.value = medicationSaveResult
            }

        })
    }


    fun convertReminderTimes(reminderList: List<MedicationReminderTime>): RealmList<MedicationReminderTime> {
        return MedicationDataManager.instance.copyReminderTimes(reminderList)
    }

    fun getMedicationResult(): MutableLiveData<ApiResult<UserMedicationResponse>> {
        return medicationResult
    }


    init {
        SyncScheduler(context)
    }

    fun isUserLoggedIn(): Boolean {
        // Returns the profile's 24-hour-format flag. The view model's validateDate passes it as
        // the first argument of is24HourOrDefault.
        return UserProfileManager.instance.is24HourFormat()
    }

    fun hasMedications(): Boolean {
        // Returns the connected-device configuration flag, used as the second argument of that
        // same is24HourOrDefault check.
        return ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
    }

    /**
     * Looks up by the medication's own unique id, unlike getMedicationById above, which looks up
     * by medicine id.
     */
    fun findMedicationById(medicationId: String): UserMedication? {
        return MedicationDataManager.instance.getMedicationById(medicationId)
    }

    fun loadReminders() {
        // postValue lets this be called from any thread; observers receive the list on the main
        // thread.
        reminders.postValue(ReminderDataManager.instance.getActiveEkgReminders() as ArrayList<Reminder>)
    }

    fun convertReminderDays(dayList: MutableList<WeekViewData>): RealmList<MedicationReminderDay> {
        return MedicationDataManager.instance.convertWeekDays(dayList)
    }

    fun getMedicineDetails(medicineId: String): List<Medicine>? {
        return MedicationDataManager.instance.getMedicationsByMedicineId(medicineId)
    }

}
