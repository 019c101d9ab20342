/*
 * Connects the reminder screen to stored data: it publishes active EKG reminders and a medication
 * list through LiveData and writes the user's switch changes back. updateReminders groups the
 * edited rows by parent id and updates the matching stored reminder or medication. It then saves
 * both sets, reschedules all reminders, starts a transfer to a connected device if the repository
 * returns one, and finally requests a cloud sync. The two LiveData holders are the only state it
 * keeps.
 */
package com.elvodor.foresight.modules.views.profile.reminder

import androidx.lifecycle.MutableLiveData
import app.connectivity.DeviceTransferManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.reminders.ReminderScheduler
import app.logging.TaggedLogger

class ReminderViewModel {
    /**
     * Observed by the screen; postValue lets loads run off the main thread and delivers the value
     * on it later, keeping only the last value if several are posted before delivery.
     */
    val remindersLiveData = MutableLiveData<ArrayList<Reminder>>()
    val medicationsLiveData = MutableLiveData<ArrayList<UserMedication>>()
    private fun saveMedications(updatedMedications: List<UserMedication>) {
        MedicationDataManager.instance.updateMedications(updatedMedications)
    }

    private fun saveReminders(updatedReminders: List<Reminder>) {
        ReminderDataManager.instance.saveUnsynced(updatedReminders)
    }

    private fun fetchMedications(): ArrayList<UserMedication> {
        // The cast requires the manager to return an ArrayList; any other List type throws
        // ClassCastException.
        return MedicationDataManager.instance.getDeletedMedications() as ArrayList<UserMedication>
    }

    /**
     * Rows from the same reminder or medication share parentReminderId, so each group rebuilds one
     * whole stored entity. For example, rows A1 and A2 with a known type and row B1 with another
     * type give one Reminder holding two entries and one UserMedication holding one.
     */
    fun updateReminders(updatedReminders: ArrayList<ReminderAdapterData>) {
        val remindersById = mutableListOf<Reminder>()
        val medicationsById = mutableListOf<UserMedication>()
        val groupedReminderList = updatedReminders.groupBy {
            it.parentReminderId
        }
        groupedReminderList.forEach {
            val firstItem = it.value.first()
            // Only the first row of each group is checked for its type, so all rows in a group
            // must share it.
            if (ReminderDataManager.instance.isKnownType(firstItem.type)) {
                val reminder = ReminderDataManager.instance.getReminderById(firstItem.parentReminderId)
                // An id with no stored reminder is skipped without error, and the same holds for
                // medications below.
                if (reminder != null) {
                    reminder.isSynced = false
                    reminder.reminderList = ReminderDataManager.instance.toReminderDataList(it.value)
                    remindersById.add(reminder)
                }
            } else {
                val medication =
                    MedicationDataManager.instance.findMedicationById(firstItem.parentReminderId)
                if (medication != null) {
                    medication.isSynced = false
                    medication.reminderTime =
                        MedicationDataManager.instance.convertReminderAdapterData(it.value.toMutableList())
                    medicationsById.add(medication)
                }
            }
        }

        TaggedLogger.log("Update", "Reminder value changed by user")
        // Both saves run even when a list is empty, and they come before rescheduling, the device
        // transfer and the sync request.
        saveReminders(remindersById)
        saveMedications(medicationsById)
        ReminderScheduler.rescheduleAll()
        val connectedDevice: ConnectedDevice? = ConnectedDeviceRepository.instance.getHeartGuideDevice()
        // Without a connected device, only local rescheduling and the cloud sync happen.
        if (connectedDevice != null) {
            DeviceTransferManager.startUpdate(IxdadexPeripheral(connectedDevice.localName, connectedDevice.uuid), null)
        }
        SyncScheduler(ForesightApplication.appContext).scheduleSync()
    }

    fun loadReminders() {
        val reminders = ReminderDataManager.instance.getActiveEkgReminders()
        // Same cast rule as fetchMedications: the manager must return an ArrayList.
        remindersLiveData.postValue(reminders as ArrayList<Reminder>)
    }

    fun loadMedications() {
        medicationsLiveData.postValue(fetchMedications())
    }
}
