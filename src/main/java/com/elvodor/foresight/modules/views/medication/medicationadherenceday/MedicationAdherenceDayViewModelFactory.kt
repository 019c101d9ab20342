/*
 * Holds one day's medication rows in medicationDataLiveData and passes through the time format
 * setting and whether a HeartGuide is configured. loadMedicationDay reads the entries inside a job
 * from AsyncJobRunnerFactory and publishes them only when that job reports it has finished.
 */
package com.elvodor.foresight.modules.views.medication.medicationadherenceday

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.medication.model.MedicationDay

/**
 * Data source of the adherence day screen: the medication rows of one day and the time format
 * inputs.
 */
class MedicationAdherenceDayViewModelFactory(private val context: Context) {

    val medicationDataLiveData = MutableLiveData<List<MedicationDay>>()

    fun is24HourFormat(): Boolean = UserProfileManager.is24HourFormat()

    fun hasNetworkConnection(): Boolean = ConnectedDeviceRepository.hasHeartGuideConfigured()

    fun loadMedicationDay(dayName: String, startDate: Long, endDate: Long, isOnline: Boolean) {
        // Both callbacks share this local list: onJobStarted replaces it and onJobFinished
        // publishes it. It starts empty, so there is a list to publish even if nothing is
        // assigned.
        var dayEntries: List<MedicationDay> = ArrayList()
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                dayEntries = MedicationDataManager.getDayEntries(dayName, startDate, endDate, isOnline)
            }

            override fun onJobFinished() {
                // The LiveData value is set directly, which the library allows only on the main
                // thread, so onJobFinished has to be delivered there.
                medicationDataLiveData.value = dayEntries
            }
        })
    }
}
