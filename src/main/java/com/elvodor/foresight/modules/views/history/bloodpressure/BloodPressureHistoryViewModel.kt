/*
 * Backs the blood pressure history screen. The repository supplies readings, and loadPage slices
 * them out of allReadings backwards from the newest end into pageLiveData. buildListItems then
 * merges them with symptoms into list rows. pageCursor is the shared paging state: each loadPage
 * moves it down one page, sets endReached when a page reaches index 0, and reports
 * noMoreDataLiveData once the cursor has passed the start. The compressed chart helper, when the
 * region config selects it, sets both the page size and the span check in loadPageIfInRange.
 * loadTutorialOverlays fills a tutorial queue, and each showNextTutorial call takes one item from
 * it.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.core.os.bundleOf
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.helper.base.compressed.GraphType
import com.elvodor.foresight.global.chart.helper.bloodpressure.compressed.BloodPressureCompressedChartHelper
import com.elvodor.foresight.global.chart.helper.core.PaginatedLineChartHelper
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.indexToLetter
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.history.HistoryViewModel

class BloodPressureHistoryViewModel(application: Application) : HistoryViewModel(application) {
    private val repository = BloodPressureHistoryRepository(application)
    var isVisible = true
    val isFeatureEnabled = UserProfileManager.instance.isRpmUser()
    val isDataSyncPending: Boolean
        get() = repository.hasHeartGuideConfigured()
    val isSyncEnabled: Boolean
        get() = repository.hasMultipleDevices
    val isTeleHealthEnabled: Boolean
        get() = RegionConfigManager.instance.isSymptomFeatureEnabled()
    val isAutoSyncEnabled: Boolean
        get() = UserProfileManager.instance.isDayMonthFormat()

    // To Handle for the Tutorial
    val tutorialOverlayLiveData = SingleEventLiveData<TutorialOverlayDetailsItem>()
    /**
     * Replaced on each loadTutorialOverlays call and drained by showNextTutorial.
     */
    private var tutorialOverlays = mutableListOf<TutorialOverlayDetailsItem>()

    /**
     * Each emitted page is a slice of allReadings in the same order, or an empty list when
     * allReadings is empty.
     */
    val pageLiveData = SingleEventLiveData<ArrayList<BloodPressure>>()
    val noMoreDataLiveData = SingleEventLiveData<Boolean>()

    // Readings used by pagination and the list builder.
    var allReadings = arrayListOf<BloodPressure>()
    var filteredReadings = arrayListOf<BloodPressure>()
    var pendingReadings = arrayListOf<BloodPressure>()
    var listItems = arrayListOf<TruReadBloodPressureData>()
    /**
     * Three-state: only true lifts the symptom date bounds in buildListItems, and the value is
     * also sent to the tutorial lookup as SELECTED_TAB.
     */
    var allReadingsMode: Boolean? = null

    var startTime: Long? = null
    var endTime: Long? = null
    var selectedIndex: Int = -1
    /**
     * Index in allReadings of the newest reading not yet paged; it must not exceed
     * allReadings.lastIndex or subList in loadPage throws, and -1 means the start has been passed.
     */
    var pageCursor = 0
    var isDataLoaded = false
    var rangeStart = 0
    /**
     * Set when a page reaches index 0; loadPageIfInRange loads nothing more while it is true.
     */
    var endReached = false

    var chartHelper: PaginatedLineChartHelper<BloodPressure>? = null
    private val chartType
        get() = RegionConfigManager.instance.getHistoryBloodPressure()
    val isCompressedChart: Boolean
        get() = chartType == "COMPRESSED"
    private val monthlyGroupSize = 4
    private val yearlyGroupSize = 3
    /**
     * 3 for a yearly compressed graph, 4 for any other graph type or when no compressed helper is
     * in use.
     */
    private val groupSize: Int
        get() = when (findCompressedChartHelper()?.graphType) {
            GraphType.YEARLY -> yearlyGroupSize
            else -> monthlyGroupSize
        }
    /**
     * Grows with the data once it passes a threshold. With 480 readings, slices is 20: tab 0 gives
     * 20 (480 > 40), tab 1 gives 140 (480 > 200), tab 2 gives 620 (480 > 400), and any other tab
     * gives 600 (480 is not above 1800).
     */
    private val pageSize: Int
        get() {
            val slices = (allReadings.size / 24)
            return when (selectedTab.value) {
                2 -> if (allReadings.size > monthlyGroupSize * 100) slices * 31 else 100
                1 -> if (allReadings.size > monthlyGroupSize * 50) slices * 7 else 50
                0 -> if (allReadings.size > monthlyGroupSize * 10) slices else 10
                else -> if (allReadings.size > yearlyGroupSize * 600) slices * 31 * 12 else 600
            }
        }

    // The readings paged into the list so far (pages walk back from the end), oldest first.
    val windowReadings: ArrayList<BloodPressure>
        get() = ArrayList(allReadings.drop(pageCursor + 1))

    val isUserLoggedIn: Boolean
        get() = UserProfileManager.instance.is24HourFormat()
    val lastSyncTime
        get() = repository.countLiveData
    val isDataSyncing: Boolean
        get() = repository.hasSpecialMode

    fun shouldShowGoalChart(): Boolean {
        val goalsEnabled = RegionConfigManager.instance.getBpGoalsEnabled()
        // A null region goal setting counts as false, and complete goals are required either way.
        return ((goalsEnabled ?: false) || isFeatureEnabled) && hasCompleteGoals()
    }

    // Trend panel needs the goal chart, visibility and a non-custom date range
    fun canShowTrendPanel(): Boolean {
        return shouldShowGoalChart() && isVisible && !isCustomDate
    }

    private fun hasCompleteGoals(): Boolean {
        val goals = UserProfileManager.instance.userProfile?.userGoals ?: return false
        // Without a profile or goals this is false; both targets must be positive and the
        // repository must hold recordings.
        return goals.systolic > 0 && goals.diastolic > 0 && repository.hasRecordings()
    }

    fun updateOrientation() {
        val display = (ForesightApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val rotation = display.rotation
        // Report mode is on only in the two landscape rotations, 90 and 270 degrees.
        setReportMode(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
    }

    fun onZoomChanged(scale: Float) {}

    fun hasListItems(): Boolean {
        // Rows alone are not enough; isDataLoaded must also be set.
        return listItems.isNotEmpty() && isDataLoaded
    }

    fun refreshChart() {
        chartHelper?.apply {
            if (scale == 10f) {
            }
        }
    }

    fun setSyncEnabled(isSyncEnabled: Boolean) {
        // The flag goes straight to the repository's full load, the same call setSyncPending
        // makes.
        repository.getAllBloodPressureReading(isSyncEnabled)
    }

    fun getReadingsLiveData() = repository.readingsLiveData

    fun setSyncPending(isSyncPending: Boolean) {
        repository.getAllBloodPressureReading(isSyncPending)
    }

    fun findCompressedChartHelper(): BloodPressureCompressedChartHelper? {
        // When the region config selects the compressed chart, chartHelper must be null or a
        // BloodPressureCompressedChartHelper, or this cast throws.
        return if (isCompressedChart) chartHelper as BloodPressureCompressedChartHelper? else null
    }

    val compressedChartHelper: BloodPressureCompressedChartHelper? get() = findCompressedChartHelper()

    fun loadTutorialOverlays(isDateChange: Boolean) {
        // A date change checks data only, otherwise preferences are checked too; the bundle
        // carries the current mode and the base class's date range.
        tutorialOverlays.clear()
        tutorialOverlays = TutorialOverlayManager.instance.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.BP_HISTORY,
            if (isDateChange) TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA else TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES,
            bundleOf(
                "SELECTED_TAB" to allReadingsMode,
                "START_DATE" to startMillis.value,
                "END_DATE" to endMillis.value
            )
        )
    }

    fun showNextTutorial() {
        // Each call pushes one item to the LiveData and checks its overlay by name; once two or
        // fewer items remain, the overlay is also flagged visible.
        tutorialOverlays.pop()?.also {
            tutorialOverlayLiveData.value = it
            TutorialOverlayManager.instance.checkOverlayEnabled(it.name)
            if (tutorialOverlays.size <= 2) {
                overlayVisibilityEvent.value = true
            }
        } ?: run {
            // With the queue empty, the current item is cleared and visibility is still set to
            // true.
            overlayItemEvent.value = null
            overlayVisibilityEvent.value = true
        }
    }

    fun hasHeartGuide(): Boolean = DeviceListManager.isHeartGuidePresent()

    @Synchronized
    fun loadPageIfInRange(): Boolean {
        if (pendingReadings.isEmpty()) {
            return false
        }
        // This is the same list object, so the sort reorders pendingReadings in place.
        val refreshedReadings = pendingReadings
        if (refreshedReadings.size > 1) {
            refreshedReadings.sortBy { it.localTime }
        }
        // Without a compressed helper both positions and daysInPeriod are 0, so the check passes
        // whenever endReached is false.
        val firstGrpPos = findCompressedChartHelper()?.toStepIndex(refreshedReadings.first().localTime) ?: 0
        val lastGrpPos = findCompressedChartHelper()?.toStepIndex(refreshedReadings.last().localTime) ?: 0
        // Example: with daysInPeriod 30 and monthly groups the limit is 120 steps; pending
        // readings spanning 130 steps load nothing and return false.
        return if ((lastGrpPos - firstGrpPos) <= ((findCompressedChartHelper()?.daysInPeriod ?: 0f) * groupSize) && !endReached) {
            loadPage(); true
        } else {
            false
        }
    }

    /**
     * The next loadPage then ends its page at index 0.
     */
    fun resetPageCursor() {
        pageCursor = 0
    }

    fun loadPage() {
        val cursor = pageCursor
        // The non-compressed chart always pages 10 readings at a time.
        val scale = if (isCompressedChart) pageSize else 10
        if (allReadings.isEmpty()) {
            pageLiveData.value = arrayListOf()
        } else if (cursor == -1) {
            noMoreDataLiveData.value = true
        } else {
            // Trace with 25 readings, cursor 24 and scale 10: the pages are 15..24, then 5..14,
            // then 0..4 (start clamps from -5), which leaves cursor -1 and endReached true; the
            // call after that only signals noMoreDataLiveData.
            val start = (cursor - scale + 1).takeIf { it > 0 } ?: 0
            val end = cursor + 1
            pageCursor = start - 1
            endReached = pageCursor == -1
            pageLiveData.value = ArrayList(allReadings.subList(start, end))
        }
    }

    // Merges readings with the symptoms of the same day, newest first.
    @Synchronized
    fun buildListItems(results: ArrayList<BloodPressure>): ArrayList<TruReadBloodPressureData> {
        val resultsList = arrayListOf<TruReadBloodPressureData>()
        // One row per reading; the EKG flag is set when the repository holds a recording for the
        // reading's ekgID.
        results.forEach { result ->
            resultsList.add(TruReadBloodPressureData(
                bloodPressure = result,
                date = result.date,
                isEkgIndicatorRequired = repository.hasRecording(result.ekgID)
            ))
        }
        // When allReadingsMode is true, symptoms are fetched with no date bounds.
        val startDate = if (allReadingsMode != true) startTime else null
        val endDate = if (allReadingsMode != true) endTime else null
        // A symptom is attached to every reading row of the same day; when no reading matches, the
        // symptom becomes its own row with its created date.
        repository.getSymptomsInRange(startDate, endDate).forEach { symptom ->
            val filterList = resultsList.filter { ForesightDateUtils.isSameDay(it.bloodPressure?.date ?: 0L, symptom.createdDate) }
            // When several symptoms fall on one day, the later one overwrites the earlier on the
            // reading rows.
            filterList.ifEmpty { null }?.also { filtered ->
                filtered.forEach { it.symptoms = symptom }
            } ?: resultsList.add(TruReadBloodPressureData(symptoms = symptom, date = symptom.createdDate))
        }
        if (resultsList.size > 1) {
            resultsList.sortByDescending { it.date }
        }
        return resultsList
    }

    fun isMultiUserDevice(localName: String?): Boolean {
        return DeviceListManager.checkIfMultiUserDevice(localName)
    }

    fun getDeviceName(localName: String?): String? {
        // A null localName gives null. Tele-health devices are checked first; after that, the US
        // and the fallback use the configuration name, while the EU uses the display name.
        return localName?.let {
            when {
                DeviceListManager.checkIfTeleHealth(it) -> DeviceListManager.getTeleHealthDeviceFromLocalName(it)?.name
                RegionConfigManager.instance.isUs() -> DeviceListManager.getDeviceConfiguration(it)?.name
                RegionConfigManager.instance.isEu() -> DeviceListManager.getDeviceConfiguration(it)?.displayName
                else -> DeviceListManager.getDeviceConfiguration(it)?.name
            }
        }
    }

    fun saveReading(localName: String?, bloodPressure: BloodPressure?) {
        repository.updateNotes(bloodPressure, localName)
    }

    /**
     * Devices that pass checkIfReliOn show the value through indexToLetter; all others show the
     * plain number.
     */
    fun formatReliValue(localName: String?, value: Int): String =
        if (DeviceListManager.checkIfReliOn(localName)) indexToLetter(value)
        else value.toString()

    fun deleteReading(vitalId: Long) = repository.deleteReading(vitalId)

    /** The readings of the period reach the list through the readings observer, as a full load does. */
    fun loadReadingsInRange(startMillis: Long, endMillis: Long) = repository.getReadingsInRange(startMillis, endMillis)
}
