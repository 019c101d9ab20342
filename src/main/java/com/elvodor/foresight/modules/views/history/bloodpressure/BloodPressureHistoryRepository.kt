/*
 * Loads blood pressure readings for a history screen on a background coroutine and posts them,
 * with a count, through LiveData. The other methods read ranges, edit notes, delete readings and
 * look up symptoms or EKG recordings on the calling thread. A full load caches every reading in
 * allReadings and records whether any reading used a special measurement mode. A filtered load
 * only narrows the list already shown or cached, so it depends on an earlier full or range load.
 * Edits and deletes end by asking the sync scheduler for a sync.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BloodPressureHistoryRepository(private val context: Context) {

    private val syncScheduler = SyncScheduler(context)
    private val parentJob = Job()
    private val scope = CoroutineScope(parentJob + Dispatchers.Default)
    /**
     * Holds the latest load so the next call can cancel it before starting another one.
     */
    private var loadJob: Job? = null
    /**
     * Both flags are written only by loads, so they keep their old values until a load has
     * finished.
     */
    private var multipleDevices = false
    private var specialModeFound = false

    val countLiveData = MutableLiveData<Long>()
    val readingsLiveData = SingleEventLiveData<ArrayList<BloodPressure>>()

    private var allReadings = ArrayList<BloodPressure>()

    val hasSpecialMode: Boolean
        get() = specialModeFound
    val hasMultipleDevices: Boolean
        get() = multipleDevices

    fun hasHeartGuideConfigured(): Boolean {
        return ConnectedDeviceRepository.hasHeartGuideConfigured()
    }

    fun hasRecordings(): Boolean {
        return BloodPressureDataManager.count() > 0
    }

    fun getAllBloodPressureReading(isIrregularModeFilter: Boolean) {
        loadJob?.cancel()
        loadJob = scope.launch(Dispatchers.Default) {
            val readings: ArrayList<BloodPressure>
            if (isIrregularModeFilter.not()) {
                // This count covers every stored reading.
                countLiveData.postValue(BloodPressureDataManager.count())
                // Read from the database on every call, so a deleted reading is not listed again.
                allReadings = BloodPressureDataManager.getAllSorted() as ArrayList<BloodPressure>
                readings = allReadings
                // Only set on unfiltered loads, so a filtered load keeps the flag from the last
                // full load.
                specialModeFound = readings.any { BloodPressureDataManager.isSpecialMode(it.measurementMode) }
            } else {
                // Narrow the currently shown readings (the last loaded ones while none were posted)
                // down to special-mode measurements
                readings = (readingsLiveData.value ?: allReadings).filter { BloodPressureDataManager.isSpecialMode(it.measurementMode) } as ArrayList<BloodPressure>
                // The count is the filtered size: if 3 of 10 shown readings are special-mode, 3 is
                // posted.
                countLiveData.postValue(readings.size.toLong())
            }
            // Worked out from the list being posted, so on a filtered load only the special-mode
            // readings' devices count.
            updateMultipleDevices(readings)
            readingsLiveData.postValue(readings)
        }
    }

    fun getReadingsInRange(startMillis: Long, endMillis: Long): ArrayList<BloodPressure> {
        val readings = BloodPressureDataManager.getBetween(
            ForesightDateUtils.getStartOfDayMillis(startMillis),
            ForesightDateUtils.getEndOfDayMillis(endMillis)
        ) as ArrayList<BloodPressure>
        // Posts to the same LiveData as the full loads, so a filtered load run after this narrows
        // this range instead of all readings.
        readingsLiveData.postValue(readings)
        return readings
    }

    fun updateNotes(bloodPressure: BloodPressure?, notes: String?) {
        if (bloodPressure != null) {
            bloodPressure.notes = notes
            bloodPressure.isSynced = false
            BloodPressureDataManager.save(bloodPressure)
        }
        // A sync is scheduled even when no reading was given and nothing was saved.
        syncScheduler.scheduleSync()
    }

    fun deleteReading(createdDate: Long) {
        BloodPressureDataManager.deleteByDate(createdDate)
        syncScheduler.scheduleSync()
    }

    fun getSymptomsInRange(startDate: Long?, endDate: Long?): ArrayList<Symptoms> {
        // Both bounds are needed; if either is null, every stored symptom is returned.
        return if (startDate != null && endDate != null)
            SymptomsDataManager.getByCreatedDateRange(startDate, endDate) as ArrayList<Symptoms>
        else
            SymptomsDataManager.getAll() as ArrayList<Symptoms>
    }

    fun hasRecording(recordingId: String?): Boolean {
        // A null id returns false without querying the EKG store.
        return recordingId != null && EKGDataManager.findRecordingById(recordingId) != null
    }

    // True when the readings come from more than one named device
    private fun updateMultipleDevices(readings: ArrayList<BloodPressure>?) {
        // Readings with a null or empty device name are dropped before grouping. Names A, A and B
        // make two groups, so the result is true; names A and null make one group, so false; a
        // null list gives 0 groups, so false.
        multipleDevices = readings?.filter { it.deviceLocalName.isNullOrEmpty().not() }?.groupBy {
            it.deviceLocalName
        }?.values?.size ?: 0 > 1
    }
}
