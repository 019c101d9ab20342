/*
 * Builds the EKG history list by reading recordings on a background coroutine. For the "BP_EKG"
 * tag it also reads blood pressure readings. It filters the entries with
 * EKGDataManager.filterEkgHistory and appends the result to the shared readings list. Each
 * getEKGReadings call cancels the previous fetch and waits for it, so only one fetch changes
 * readings, lastTimestamp and offset at a time. The "EKG" tag pages through recordings using
 * lastTimestamp as a cursor, while "BP_EKG" reads the database once and then refilters the cached
 * bpReadings. Results reach observers through LiveData posted from the background thread, and the
 * other methods pass edits to the data managers and schedule a sync.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Context

import androidx.lifecycle.MutableLiveData

import app.garrolix.GarroLixRepository

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.history.ekg.summary.EKGRecordingDisplay
import com.elvodor.omronconnect.R

import java8.util.function.Function
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EKGHistoryRepository(private val context: Context) {

    /**
     * Set to 0 as soon as a load is requested. When the fetch finishes, it holds the number of
     * entries that fetch read before filtering. Later "BP_EKG" calls read nothing, so they leave
     * it at 0.
     */
    var offset = 0

    /**
     * True until the first "BP_EKG" fetch reads the database. reset() does not restore it, so
     * bpReadings is not reloaded for this instance.
     */
    private var initialLoad = true
    /**
     * Paging cursor for the "EKG" tag. A value of 0 makes the next fetch start a fresh list.
     * Otherwise it holds the localTime of the oldest entry of the previous page and is passed to
     * findRecentSakuraRecordings.
     */
    var lastTimestamp = 0L

    private val syncManager = SyncScheduler(context)

    val loadingState = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()
    val countLiveData = MutableLiveData<Int>()

    /**
     * Accumulated entries exposed to the view model. Fetches append filtered entries to it, and it
     * is cleared at the start of a first "EKG" page or of any "BP_EKG" fetch.
     */
    val readings = arrayListOf<EKGRecordingDisplay>()

    private val job = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(job + Dispatchers.Default)

    /**
     * Unfiltered "BP_EKG" entries from the first fetch, kept so later filter changes run without
     * another database read.
     */
    val bpReadings = arrayListOf<EKGRecordingDisplay>()

    var fetchJob: Job? = null
        private set

    /** Clears [readings] and resets [lastTimestamp] **/
    fun reset() {
        // Only the list and the cursor are reset; offset, initialLoad and bpReadings keep their
        // values.
        readings.clear()
        lastTimestamp = 0
    }

    /**
     * Changes the given list in place and also returns it, so callers may ignore the result.
     * Sorting runs for every tag, so "EKG" pages also end up newest first.
     */
    private fun appendBloodPressureReadings(readings: ArrayList<EKGRecordingDisplay>, historyTag: String): ArrayList<EKGRecordingDisplay> {
        // For "BP_EKG", every stored blood pressure reading is added as an entry with an empty recording.
        // The list is then sorted newest first.
        if (historyTag == "BP_EKG") {
            val is24HourFormat = UserProfileManager.is24HourFormat()
            val isDayMonthFormat = UserProfileManager.isDayMonthFormat()
            val showHeartGuide = ConnectedDeviceRepository.hasActiveHeartGuide()
            BloodPressureDataManager.getHemDeviceReadings().toList()?.map { bp ->
                EKGRecordingDisplay(
                    EKGRecording(),
                    is24HourFormat,
                    isDayMonthFormat,
                    showHeartGuide
                ).apply {
                    localTime = bp.localTime
                    dateText = ForesightDateUtils.formatDateTimeWithPattern(bp.date, bp.timeZone, is24HourFormat, isDayMonthFormat, showHeartGuide)
                        ?: ForesightApplication.getInstance().getString(R.string.label_no_value)
                    bloodPressure = bp
                }
            }?.let {
                readings += it
            }
        }
        if (readings.size > 1) {
            readings.sortWith(DescendingTimeComparator())
        }
        return readings
    }

    /** Loads readings from database with the given parameters **/
    fun getEKGReadings(
        startDate: Long?,
        endDate: Long?,
        showFavoriteOnly: Boolean?,
        allEkgButtonSelected: Boolean?,
        enteredText: String?,
        sortByTitle: Boolean?,
        historyTag: String
    ) {
        // Reset on the calling thread, so repositoryOffset reads 0 until the new fetch finishes.
        offset = 0
        val previousJob = fetchJob
        // Cancelling only asks the old job to stop. The new job joins it first, so the old job has
        // returned at its isActive check or finished before this one clears or appends to
        // readings.
        previousJob?.cancel()
        fetchJob = scope.launch(Dispatchers.Default) {
            previousJob?.join()
            // This local list shadows the readings field. The shared list is reached through
            // this@EKGHistoryRepository.
            val readings: ArrayList<EKGRecordingDisplay> = arrayListOf()
            var items: ArrayList<EKGRecordingDisplay> = arrayListOf()
            var nextTimestamp = lastTimestamp

            // For any tag other than "EKG" or "BP_EKG", nothing is cleared or fetched and items
            // stays empty, so the call only posts the current count and states.
            if (lastTimestamp == 0L && historyTag == "EKG") {
                this@EKGHistoryRepository.readings.clear()
            } else if (historyTag == "BP_EKG") {
                this@EKGHistoryRepository.readings.clear()
            }

            if (this@EKGHistoryRepository.readings.isEmpty()) {
                emptyState.postValue(true)
            }

            val is24HourFormat = UserProfileManager.is24HourFormat()
            val isDayMonthFormat = UserProfileManager.isDayMonthFormat()
            val showHeartGuide = ConnectedDeviceRepository.hasActiveHeartGuide()

            // Later "BP_EKG" calls skip this block and go straight to filtering bpReadings, so
            // rows saved after the first fetch do not appear.
            if (initialLoad && historyTag == "BP_EKG") {
                readings += StreamSupport.stream(EKGDataManager.findSakuraRecordings())
                    .map(AllRecordingsMapper(is24HourFormat, isDayMonthFormat, showHeartGuide))
                    .collect(Collectors.toList())

                appendBloodPressureReadings(readings, historyTag)

                val sync = GarroLixRepository()
                sync.downloadEKGFiles(readings)

                bpReadings += readings
                initialLoad = false
            } else if (historyTag == "EKG") {
                readings += StreamSupport.stream(EKGDataManager.findRecentSakuraRecordings(lastTimestamp))
                    .map(PagedRecordingsMapper(is24HourFormat, isDayMonthFormat, showHeartGuide))
                    .collect(Collectors.toList())

                appendBloodPressureReadings(readings, historyTag)

                if (readings.isNotEmpty()) {
                    // Entries are sorted newest first, so the last one is the oldest. For example,
                    // localTimes 300, 200, 100 give a cursor of 100 for the next page. An empty
                    // page keeps the old cursor.
                    nextTimestamp = readings[readings.size - 1].localTime
                }

                val sync = GarroLixRepository()
                sync.downloadEKGFiles(readings)

                // Only this page is filtered. The result must be an ArrayList, or the cast throws
                // ClassCastException. Start and end dates are converted with toLocalMillis only
                // when they are given.
                items = EKGDataManager.filterEkgHistory(
                    startDate?.let { ForesightDateUtils.toLocalMillis(it) },
                    endDate?.let { ForesightDateUtils.toLocalMillis(it) },
                    showFavoriteOnly,
                    allEkgButtonSelected,
                    enteredText,
                    sortByTitle,
                    readings
                ) as ArrayList<EKGRecordingDisplay>
            }

            if (historyTag == "BP_EKG") {
                items = EKGDataManager.filterEkgHistory(
                    startDate?.let { ForesightDateUtils.toLocalMillis(it) },
                    endDate?.let { ForesightDateUtils.toLocalMillis(it) },
                    showFavoriteOnly,
                    allEkgButtonSelected,
                    enteredText,
                    sortByTitle,
                    bpReadings
                ) as ArrayList<EKGRecordingDisplay>
            }

            // A fetch that a newer call cancelled stops before touching shared state.
            if (!isActive) {
                return@launch
            }

            if (historyTag == "EKG") {
                // The cursor moves only after the isActive check, so a cancelled fetch cannot skip
                // a page.
                lastTimestamp = nextTimestamp
                // If the last shared entry has neither a recording uuid nor a blood pressure, the
                // whole list is cleared before appending. An empty list also passes this test and
                // simply stays empty.
                if (this@EKGHistoryRepository.readings.lastOrNull()?.ekgRecord?.uuid == null &&
                    this@EKGHistoryRepository.readings.lastOrNull()?.bloodPressure == null
                ) {
                    this@EKGHistoryRepository.readings.clear()
                }
            }

            this@EKGHistoryRepository.readings += items
            // The posted count is the size of the whole accumulated list, not of this page.
            countLiveData.postValue(this@EKGHistoryRepository.readings.size)

            offset = readings.size

            // Both states are posted only when a fetch completes without being cancelled. Nothing
            // here posts false to loadingState.
            loadingState.postValue(true)
            emptyState.postValue(false)
        }
    }

    /** Mapper for converting [EKGRecording] readings into [EKGRecordingDisplay] readings **/
    private class AllRecordingsMapper(val is24HourFormat: Boolean, val isDayMonthFormat: Boolean, val showHeartGuide: Boolean) :
        Function<EKGRecording, EKGRecordingDisplay> {
        override fun apply(reading: EKGRecording): EKGRecordingDisplay {
            return EKGRecordingDisplay(reading, is24HourFormat, isDayMonthFormat, showHeartGuide)
        }
    }

    /** A mapper for converting [EKGRecording] readings into [EKGRecordingDisplay] readings **/
    private class PagedRecordingsMapper(val is24HourFormat: Boolean, val isDayMonthFormat: Boolean, val showHeartGuide: Boolean) :
        Function<EKGRecording, EKGRecordingDisplay> {
        override fun apply(reading: EKGRecording): EKGRecordingDisplay {
            return EKGRecordingDisplay(reading, is24HourFormat, isDayMonthFormat, showHeartGuide)
        }
    }

    /**
     * Orders entries newest first by localTime. Any element that is not an EKGRecordingDisplay
     * throws ClassCastException.
     */
    private class DescendingTimeComparator<T> : kotlin.Comparator<T> {
        override fun compare(first: T, second: T): Int = compareValues((second as EKGRecordingDisplay).localTime, (first as EKGRecordingDisplay).localTime)
    }

    /** Delete recordings based on [recordedAt] timestamp */
    fun deleteRecording(recordedAt: Long) {
        EKGDataManager.deleteRecording(recordedAt)
    }

    /** Get recording from [EKGDataManager] based on [recordedAt] */
    fun getRecording(recordedAt: Long): EKGRecording? {
        return EKGDataManager.findRecordingByRecordedAt(recordedAt)
    }

    fun setRecordingFavorite(recordedAt: Long, setFavorite: Boolean) {
        EKGDataManager.setFavoriteByRecordedAt(recordedAt, setFavorite)
    }

    fun findRecordingByUuid(uuid: String): EKGRecording? {
        return EKGDataManager.findRecordingByUuid(uuid)
    }

    /** Delete blood pressure from [BloodPressureDataManager] based on [recordedAt] */
    fun deleteBloodPressure(recordedAt: Long) {
        BloodPressureDataManager.deleteByDate(recordedAt)
    }

    /** Save blood pressure changes and schedule sync **/
    fun updateBloodPressure(bloodPressure: BloodPressure?) {
        // A null value saves nothing, but a sync is still scheduled.
        bloodPressure?.let {
            it.isSynced = false
            BloodPressureDataManager.save(it)
        }
        syncManager.scheduleSync()
    }

    /** Save recording changes and schedule a sync with the cloud based on [ekgRecording] **/
    fun updateRecording(ekgRecording: EKGRecording) {
        ekgRecording.isSynced = false
        EKGDataManager.saveRecording(ekgRecording)
        syncManager.scheduleSync()
    }

    fun requestSync() {
        syncManager.scheduleSync()
    }
}
