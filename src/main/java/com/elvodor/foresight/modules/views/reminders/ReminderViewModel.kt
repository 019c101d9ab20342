/*
 * Backs the reminders screen. Callers fill reminderDataList, and buildReminderList turns it into
 * header and item rows grouped by reminder type, then refreshes emptyState. The medication and
 * reminder LiveData pass straight through to MedicationListRepository. Writes go to
 * ReminderRepository, which either uploads or saves locally, depending on whether the user has
 * cloud enabled. The reminder type options are loaded once at construction and may be trimmed in
 * init.
 */
package com.elvodor.foresight.modules.views.reminders

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.parsers.remindertypeoptions.model.ReminderTypeOptions
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListRepository
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import io.realm.RealmList

class ReminderViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * This is the input to buildReminderList, and emptyState reflects whether this list is empty,
     * not whether the built rows are.
     */
    val reminderDataList: ArrayList<ReminderMenuAdapterData> = arrayListOf()

    private val reminderRepository = ReminderRepository()

    /**
     * Declared before the init block because Kotlin runs initializers in order, and init removes
     * an entry from this list.
     */
    val reminderTypeOptions: ArrayList<ReminderTypeOptions> =
        reminderRepository.getReminderTypeOptions(application)

    /**
     * A MedicationListRepository serves as the data source. The medication and reminder LiveData
     * are read straight from it on each access.
     */
    private val medicationListRepository = MedicationListRepository(application)

    val medicationReminders: MutableLiveData<ArrayList<UserMedication>>
        get() = medicationListRepository.medicationsLiveData

    val reminders: MutableLiveData<ArrayList<Reminder>>
        get() = medicationListRepository.remindersLiveData

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var measurementReminders: ArrayList<Reminder>

    /**
     * buildReminderList clears and refills this same instance and returns it, so anyone holding an
     * earlier result sees the new rows.
     */
    val reminderListItems: ArrayList<ViewTypeItem> = arrayListOf()

    val emptyState = MutableLiveData<Boolean>()

    fun isCloudUserEnabled() = UserProfileManager.isCloudUserEnabled()

    val userMedicationResponse: MutableLiveData<ApiResult<UserMedicationResponse>?> get() = reminderRepository.getMedicationResponse()

    init {
        // The resting heart rate reminder is only offered when EKG is available for the user
        if (!RegionConfigManager.isEkgAvailableForUser()) {
            // The option is matched by name, and only the first match is removed.
            reminderTypeOptions.find { it.name == "reminders_resting_heart_rate_label" }?.let {
                reminderTypeOptions.remove(it)
            }
        }
    }

    private fun updateEmptyState() {
        // LiveData.value must be set on the main thread, so buildReminderList must be called
        // there.
        emptyState.value = reminderDataList.isEmpty()
    }

    fun buildReminderList(): ArrayList<ViewTypeItem> {

        reminderListItems.clear()

        val remindersList = ArrayList<ReminderMenuAdapterData>()

        // Merge the measurement reminders of each type into one entry holding all of their times
        val measurements =
            reminderDataList.groupBy { data -> data.measurementReminderType }.toMutableMap()
        // Dropping the null key keeps entries that have no measurement type, such as medications,
        // out of the merged measurement entries.
        measurements.remove(null)
        for (measurement in measurements.values) {

            val reminderMenuAdapterData = ReminderMenuAdapterData()

            if (measurement.isNotEmpty()) {
                reminderMenuAdapterData.reminderType = "Measurements"
                // The id, days and flags come from the first entry of each group, and only the
                // times are collected from all of its entries.
                reminderMenuAdapterData.measurementId = measurement.first().measurementId
                reminderMenuAdapterData.measurementReminderType =
                    measurement.first().measurementReminderType
                reminderMenuAdapterData.measurementReminderDays =
                    measurement.first().measurementReminderDays
                reminderMenuAdapterData.measurementReminderIsEnabled =
                    measurement.first().measurementReminderIsEnabled
                reminderMenuAdapterData.measurementIsReminderSynced =
                    measurement.first().measurementIsReminderSynced
                reminderMenuAdapterData.reminderTime = RealmList()
                measurement.forEach {
                    // A null slot is added when the hour or minute is missing, so each source
                    // entry keeps one slot. setReminderTimeText hides the row when the first slot
                    // is null. For example, entries at 7:00, at 12:00 and with no hour give the
                    // times [7:00, 12:00, null].
                    reminderMenuAdapterData.reminderTime?.add(
                        if (it.measurementReminderHour != null &&
                            it.measurementReminderMinute != null
                        ) MedicationReminderTime(
                            it.measurementReminderHour!!,
                            it.measurementReminderMinute!!
                        ) else null
                    )
                }
            }
            remindersList.add(reminderMenuAdapterData)
        }

        val reminderMenuAdapterDataList = ArrayList<ReminderMenuAdapterData>()

        // Only the exact type "Medication" is kept, so entries of any other type that have no
        // measurement type are left out of the list.
        val medicationList = reminderDataList.filter { it.reminderType == "Medication" }

        reminderMenuAdapterDataList.addAll(medicationList)

        remindersList.addAll(reminderMenuAdapterDataList)

        // groupBy keeps keys in first-seen order, so the "Measurements" section comes before
        // "Medication" whenever both exist.
        val filteredList = remindersList.groupBy { it.reminderType }

        val keys = filteredList.keys.toMutableList()

        // Each key adds one header followed by its items. For example, two measurement types and
        // one medication give [header, item, item, header, item].
        for (key in keys) {
            val res = ReminderTypeHeader()
            res.reminderType = key
            reminderListItems.add(res)

            val list = filteredList.get(key)
            list?.let { it ->
                for (data in it) {
                    val reminderMenuItem = ReminderMenuItem()
                    reminderMenuItem.reminderMenuAdapterData = data
                    reminderListItems.add(reminderMenuItem)
                }
            }

        }

        updateEmptyState()

        return reminderListItems

    }


    fun hasSubscription() = SubscriptionPrefs(application).isPremiumFeatures

    fun loadReminders() {
        medicationListRepository.loadReminders()
    }

    fun clearReminders() {
        // This delegates to reloadMedications on the list repository.
        medicationListRepository.reloadMedications()
    }

    fun updateReminder(reminderDataList: ReminderMenuAdapterData) {
        // The caller's object is marked as deleted before it is dispatched, so the upload or local
        // save carries that flag.
        reminderDataList.isDeleted = true
        if (UserProfileManager.isCloudUserEnabled()) {
            reminderRepository.uploadMedicationReminder(reminderDataList)
        } else {
            reminderRepository.saveMenuReminder(reminderDataList)
        }
    }

    fun removeMeasurementReminder(measurementReminderId: String) {
        reminderRepository.deleteMeasurementReminder(measurementReminderId)
    }

}
