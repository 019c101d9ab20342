/*
 * Reads medications and reminders from singleton data managers and publishes them through LiveData
 * fields that other classes observe. postValue is used, so the reload methods may be called from
 * any thread.
 */
package com.elvodor.foresight.modules.views.medication.medicationlist

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager

class MedicationListRepository(applicationContext: Context) {

    // Live data
    val medicationsLiveData = MutableLiveData<ArrayList<UserMedication>>()
    val remindersLiveData = MutableLiveData<ArrayList<Reminder>>()

    fun fetchMedications(): ArrayList<UserMedication> {
        // The cast throws ClassCastException unless the manager returns an actual ArrayList.
        return MedicationDataManager.instance.getDeletedMedications() as ArrayList<UserMedication>
    }

    fun loadReminders() {
        // postValue hands the value to the main thread; if it is called again before that runs,
        // only the latest list reaches observers.
        remindersLiveData.postValue(ReminderDataManager.instance.getActiveEkgReminders() as ArrayList<Reminder>)
    }

    fun reloadMedications() {
        // Each call publishes a freshly fetched list to observers of medicationsLiveData.
        medicationsLiveData.postValue(fetchMedications())
    }
}
