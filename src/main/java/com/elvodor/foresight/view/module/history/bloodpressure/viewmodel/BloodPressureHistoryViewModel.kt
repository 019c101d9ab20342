/*
 * Drives the blood pressure history screen for both the chart and the list. loadGraph gets the
 * stored readings into bpList and bpList_all. getListWithNextReadings then cuts pages from the end
 * of bpList and passes each page to updateBPList. That method maps readings to adapter items,
 * merges them into adapterList, and then either buffers them for the chart (bpListPage, then
 * schedulePaginationJob, then loadGraphData) or scrolls the list. scheduleChartJob then recomputes
 * the morning/evening flags, and applyFilter posts the visible items. Tab and range changes reset
 * these lists before paging starts again, and the UI reads every result through the
 * ObservableData/LiveData pairs.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appsettings.AppSettings
import bloodpressure.BloodPressureHistoryItem
import bloodpressure.MeasurementDevice
import bpadapter.BloodPressureAdapterDataMapper
import bpadapter.BloodPressureAdapterItem
import bpchart.BpChartRenderer
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.datamanagers.VitalDataManager
import com.elvodor.foresight.entities.user.Symptoms
import com.elvodor.foresight.entities.user.UserGoals
import com.elvodor.foresight.entities.user.UserTimePreferences
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.module.history.GraphScrollStatus
import com.elvodor.foresight.view.module.history.HistoryScreenMode
import com.elvodor.foresight.view.module.history.NoteVisibleType
import com.elvodor.foresight.view.module.history.PaginationStatus
import com.elvodor.foresight.view.module.history.ReadingsDateType
import com.elvodor.foresight.view.module.history.bloodpressure.BloodPressureFilterMenuName
import com.elvodor.foresight.view.utilities.charts.helper.compressed.GraphType
import com.elvodor.omronconnect.R
import datahelpers.BloodPressureHistoryDataHelper
import featureconfig.FeatureConfig
import formatting.TextFormatter
import historycommon.ChartState
import historycommon.CustomDateEvent
import historycommon.HistoryViewModel
import historycommon.ScreenEvent
import historycommon.TabEvent
import jobs.CancellableTask
import jobs.JobCallback
import jobs.JobCallbackHolder
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AnalyticsLogger
import logging.AppLogger
import utilities.DateUtils
import utilities.ObservableData
import utilities.takeFirstItem

/**
 * ViewModel for the blood pressure history screen; holds the chart and list state and data operations
 */
class BloodPressureHistoryViewModel(application: Application) : HistoryViewModel(application) {

    /**
     * Assigned only by the private secondary constructor; on an instance built through the public
     * constructor, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var view: HistoryViewModelView
    private lateinit var historyRepository: HistoryRepository
    lateinit var sugarEntryRepository: SugarEntryRepository

    /**
     * Runs the primary constructor first, so every field initializer below has already run before
     * the three lateinit references are assigned.
     */
    private constructor(
        view: HistoryViewModelView,
        app: Application,
        historyRepository: HistoryRepository,
        sugarEntryRepository: SugarEntryRepository
    ) : this(app) {
        this.view = view
        this.historyRepository = historyRepository
        this.sugarEntryRepository = sugarEntryRepository
    }

    /**
     * Function object that logs an action through AnalyticsLogger and then runs the wrapped
     * lambda, so it can stand wherever a () -> Unit is expected.
     */
    private class TrackedAction(
        private val action: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            AnalyticsLogger.logAction()
            // then run the action
            action()
        }
    }

    /**
     * Merges one symptoms record into the history items of the same day; items is held through a
     * Ref, so the list that is read is whatever the Ref points to when onBackgroundThread runs.
     */
    private class SymptomsDataCoroutine(
        private val items: Ref.ObjectRef<ArrayList<BloodPressureHistoryItem>>,
        private val symptoms: Symptoms,
        private val device: MeasurementDevice
    ) {

        /**
         * When items share the symptoms' day, it updates those items in place and returns an empty
         * list. Otherwise it builds one item from the symptoms and returns it in a one-element
         * list. For example, with two items on the symptoms' date, both get the new symptoms,
         * grade and average, and nothing is returned, so the caller must add only the returned
         * items itself.
         */
        fun onBackgroundThread(): List<BloodPressureHistoryItem> {

            val result = ArrayList<BloodPressureHistoryItem>()

            val filterItems =
                items.element.filter { DateUtils.isSameDay(it.date(), symptoms.createdDate) }

            if (filterItems.isNotEmpty()) {

                // existing items of the same day are updated in place
                filterItems.forEach { item ->
                    item.setSymptoms(symptoms)
                    // The device evaluation returns a pair whose first component becomes the
                    // average and whose second becomes the grade.
                    val (avg, grade) = device.evaluate(item.symptoms(), item.readings())

                    item.setGrade(grade)
                    item.setAverage(avg)

                }

            } else {


                // A new item is dated by the symptoms' creation date, so it sorts next to readings
                // taken that day.
                val item = BloodPressureHistoryItem(symptoms, symptoms.createdDate)
                val (avg, grade) = device.evaluate(symptoms, item.readings())

                item.setGrade(grade)
                item.setAverage(avg)


                result.add(item)

                return result

            }
            return result
        }
    }

    /**
     * Job callback that hands a finished list to the model's graph updates on success and puts the
     * chart back into the Loading state on error.
     */
    class DataLoadCallback(
        private val list: ArrayList<BloodPressure>,
        private val model: BloodPressureHistoryViewModel
    ): JobCallback {

        override fun onSuccess() {
            // Posts a new ArrayList holding the same elements, so later adds or removes on list do
            // not change the update already posted.
            val copy = ArrayList<BloodPressure>().apply { addAll(list) }

            model.graphUpdates.postValue(GraphUpdate.LoadGraphUpdate(copy))
        }

        override fun onError() {
            // An error is shown as the Loading state, not as an empty or error chart.
            model.chartStateLiveData().postValue(ChartState.Loading)
        }
    }

    // Core dependencies
    private val dataHelper = BloodPressureHistoryDataHelper(preferences)

    /**
     * Holds the overlay item currently shown; only showNextTutorialOverlay writes it.
     */
    private val tutorialSource = ObservableData<TutorialOverlayDetailsItem>()
    val tutorialOverlay: LiveData<TutorialOverlayDetailsItem> = tutorialSource
    /**
     * Replaced by fetchTutorialOverlayItems and consumed one item at a time by
     * showNextTutorialOverlay.
     */
    var tutorialOverlayItems: MutableList<TutorialOverlayDetailsItem> = ArrayList()
        private set

    /**
     * All renderer calls go through ?., so without a renderer chart work is skipped;
     * loadNextPageIfNeeded then reads every time span as 0.
     */
    var chartRenderer: BpChartRenderer? = null

    // Date range for filtering
    var startTimestamp: Long? = null
        private set
    var endTimestamp: Long? = null
        private set

    /**
     * Items loaded so far for the current tab or range. updateBPList reassigns it to a
     * deduplicated copy sorted newest first, so positions here match list rows.
     */
    var adapterList: ArrayList<BloodPressureAdapterItem> = arrayListOf()
        private set
    /**
     * Every stored reading, mapped once by doAllBPDataMappingFilter; updateBPList reuses these
     * items for readings that already have one rather than mapping them again.
     */
    var allBpHistoryAdapterDataList: ArrayList<BloodPressureAdapterItem> = arrayListOf()
        private set

    // Chart zoom and pagination tracking
    private var zoomLevel: Float = 0f
    /**
     * Index in bpList of the last reading not yet paged in. Paging walks from the end of bpList
     * toward index 0, and -1 means every page has been handed out. A value of 0, set by
     * resetRecords, makes the next page hold only bpList[0].
     */
    var nextReadingIndex: Int = 0

    /**
     * bpList is the current tab or range selection; restoreAllReadings and loadRangeRecords
     * rebuild it from bpList_all.
     */
    var bpList: ArrayList<BloodPressure> = arrayListOf()
    /**
     * Full set from storage. loadGraph appends to it, so callers that reload clear it first to
     * avoid duplicates.
     */
    var bpList_all: ArrayList<BloodPressure> = arrayListOf()
        private set
    /**
     * adapterList size at the moment the list screen opened. Back on the chart, items from this
     * index up to the current size are the ones paged in while the list was shown.
     */
    private var listModeStartIndex: Int = 0
    /**
     * Position chosen by scrollToSelectedReading: the matched record's index in adapterList, or
     * the caller's default when no chart selection matches.
     */
    var adapterPosition = -1
        private set
    /**
     * Every page handed to updateBPList, deduplicated by date; loadGraphData and
     * getRemainingReadings draw chart readings from it.
     */
    private var filteredBpList: ArrayList<BloodPressure> = arrayListOf()
    /**
     * Readings waiting to be drawn on the chart. updateBPList fills it, schedulePaginationJob
     * drains it, and loadNextPageIfNeeded sorts it, each while holding the view model's monitor.
     */
    var bpListPage: ArrayList<BloodPressure> = arrayListOf()
        private set
    /**
     * Multipliers used by getPageSize thresholds and by getPageFactor: 4 for most graph types and
     * 3 for yearly.
     */
    private var visibleCount: Int = 4
    private var pageSize: Int = 3

    // Filter menu options
    var filterMenuName = BloodPressureFilterMenuName.ALL
        private set
    /**
     * Maps a localized menu label to its filter; the linked map keeps labels in the order
     * setFilterOptions first saw them.
     */
    private val bloodPressureFilterMenuList = linkedMapOf<String, BloodPressureFilterMenuName>()

    /**
     * Internal, mutable [LiveData].
     *
     * Private MutableLiveData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val adapterListData = ObservableData<ArrayList<BloodPressureAdapterItem>>()

    /**
     * [LiveData] wrapper to expose only immutable data
     */
    val adapterListLive: LiveData<ArrayList<BloodPressureAdapterItem>> = adapterListData

    /**
     * Internal, mutable [LiveData].
     */
    val chartStateData = ObservableData<ChartState>()

    /**
     * [LiveData] wrapper to expose only immutable data
     */
    val chartStateLive: LiveData<ChartState> = chartStateData

    /**
     * Internal, mutable [LiveData].
     *
     * Private MutableLiveData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val scrollToPositionData = ObservableData<Int>()

    /**
     * [LiveData] wrapper to expose only immutable data
     */
    val scrollToPositionLive: LiveData<Int> = scrollToPositionData

    /**
     * Internal, mutable [LiveData].
     *
     * Private MutableLiveData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val emptyViewData = ObservableData<Int>()

    /**
     * [LiveData] wrapper to expose only immutable data
     */
    val emptyViewLive: LiveData<Int> = emptyViewData

    /**
     * Goal line visibility as View.VISIBLE or View.GONE, posted by updateGoalLineVisibility and
     * showGoalLineIfEnabled.
     */
    private val goalLineVisibilityData = ObservableData<Int>()
    val goalLineVisibilityLive: LiveData<Int> = goalLineVisibilityData

    /**
     * Posted only as View.GONE, when getListWithNextReadings finds that no pages remain.
     */
    private val paginationProgressData = ObservableData<Int>()
    val paginationProgressLive: LiveData<Int> = paginationProgressData

    /**
     * Internal, mutable [LiveData].
     *
     * Private MutableLiveData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val progressData = ObservableData<Int>()

    /**
     * [LiveData] wrapper to expose only immutable data
     */
    val progressLive: LiveData<Int> = progressData

    /**
     * Internal, mutable [LiveData].
     *
     * Private MutableLiveData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val listPositionData = ObservableData<Int>()

    /**
     * [LiveData] wrapper to expose only immutable data
     */
    val listPositionLive: LiveData<Int> = listPositionData

    /**
     * Nocturnal toggle visibility computed by updateChartVisibility.
     */
    private val nocturnalToggleData = ObservableData<Int>()
    val nocturnalToggleLive: LiveData<Int> = nocturnalToggleData

    /**
     * Internal, mutable [LiveData].
     *
     * Private MutableLiveData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val filterOptionsData = ObservableData<LinkedHashMap<String, BloodPressureFilterMenuName>>()

    /**
     * [LiveData] wrapper to expose only immutable data
     */
    val filterOptionsLive: LiveData<LinkedHashMap<String, BloodPressureFilterMenuName>> = filterOptionsData

    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val goalVisibilityData = ObservableData<ChartEvent>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val goalVisibilityLive: LiveData<ChartEvent> = goalVisibilityData

    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val dateRangeData = ObservableData<CustomDateEvent>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val dateRangeLive: LiveData<CustomDateEvent> = dateRangeData

    /**
     * Nocturnal filter visibility, posted by updateChartVisibility and setListScreenAndReload.
     */
    private val nocturnalFilterData = ObservableData<Int>()
    val nocturnalFilterLive: LiveData<Int> = nocturnalFilterData

    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val visibilityData = ObservableData<Int>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val visibilityLive: LiveData<Int> = visibilityData

    /**
     * Chart tutorial visibility; setDataTab posts only View.VISIBLE here.
     */
    private val chartTutorialData = ObservableData<Int>()
    val chartTutorialLive: LiveData<Int> = chartTutorialData

    /**
     * String resource id for the start-readings message, chosen in initializeData by hasHgDevice.
     */
    private val startReadingsMessageData = ObservableData<Int>()
    val startReadingsMessageLive: LiveData<Int> = startReadingsMessageData

    /**
     * Tab index posted by reloadSelectedTab from lastSelectedTab.
     */
    private val selectedTabData = ObservableData<Int>()
    val selectedTabLive: LiveData<Int> = selectedTabData

    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val dateTextData = ObservableData<TabEvent>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val dateTextLive: LiveData<TabEvent> = dateTextData

    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val screenData = ObservableData<ScreenEvent>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val screenLive: LiveData<ScreenEvent> = screenData

    // Data processing events
    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val listEventData = ObservableData<ListEvent>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val listEventLive: LiveData<ListEvent> = listEventData

    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val graphEventData = ObservableData<GraphEvent>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val graphEventLive: LiveData<GraphEvent> = graphEventData

    /**
     * Internal, mutable [LiveData] for Page observation.
     *
     * Private MutableObservableData so we can restrict:
     * - only ViewModel can set the values
     * - everyone else can read only.
     */
    private val aFibEventData = ObservableData<AFibEvent>()

    /**
     * [LiveData] wrapper to expose only immutable data for Page observation.
     */
    val aFibEventLive: LiveData<AFibEvent> = aFibEventData

    /**
     * Whether all readings requested so far have been loaded
     */
    private var dataState: ChartState = ChartState.Loaded

    // Chart and data loading jobs
    var dataLoadJob: CancellableTask? = null
    /**
     * cancelAllJobs stops these four jobs and dataLoadJob; the schedule methods cancel a running
     * job of the same kind before replacing it, except scheduleAllReadingsLoad.
     */
    private var enableTaskJob: CancellableTask? = null
    private var paginationJob: CancellableTask? = null
    private var graphJob: CancellableTask? = null
    private var chartJob: CancellableTask? = null

    /**
     * Current mode of the screen (Chart or List)
     */
    private var screenMode: HistoryScreenMode = HistoryScreenMode.CHART

    var selectedPosition: Int = -1

    /**
     * SHOW_ONLY_NOCTURNAL_READINGS_ON_DAILY_TAB records that nocturnal-only mode was left by
     * moving off the daily tab, so setTabAndLoad reloads nocturnal readings when tab 0 is chosen
     * again.
     */
    private var displayReadingType: DisplayReadingType = DisplayReadingType.SHOW_ALL_READINGS
    private var noteVisibleType: NoteVisibleType = NoteVisibleType.HIDE_NOTES
    /**
     * Blood pressure or pulse; only the two toggle methods switch it.
     */
    private var chartType: ChartType = ChartType.BlOOD_PRESSURE
    /**
     * updateGraphData sets REQUIRED and setTabAndLoad sets NOT_REQUIRED;
     * hasReadingsAndScrollRequired reads it.
     */
    var graphScrollStatus: GraphScrollStatus = GraphScrollStatus.NOT_REQUIRED
    var readingsDateType: ReadingsDateType = ReadingsDateType.ALL_READINGS

    /**
     * Becomes COMPLETED once getListWithNextReadings moves nextReadingIndex to -1; a tab change
     * sets it back to NOT_COMPLETED.
     */
    private var paginationStatus: PaginationStatus = PaginationStatus.NOT_COMPLETED

    /**
     * Most recent range as date label, start and end; posted only through rangeCallback.
     */
    var latestRange = MutableLiveData<Triple<String, Long, Long>>()
        private set

    /**
     * Posts the range to latestRange and sets the share start and end dates from start and end in
     * local time through updateDateRangeLive.
     */
    var rangeCallback: (String, Long, Long) -> Unit = { date, start, end ->
        latestRange.postValue(Triple(date, start, end))
        updateDateRangeLive(start, end)
    }
        private set

    // LiveData for Goal Metadata
    var latestGoal = MutableLiveData<Triple<Boolean, Int?, Int?>>()
        private set

    /**
     * Publishes goal visibility with the systolic and diastolic goals as one Triple.
     */
    var goalCallback: (Boolean, Int?, Int?) -> Unit = { isVisible, systolicGoal, diastolicGoal ->
        latestGoal.postValue(Triple(isVisible, systolicGoal, diastolicGoal))
    }
        private set

    // LiveData for Toggle Events
    var toggleDialogEvent = MutableLiveData<Boolean>()
        private set

    /**
     * Ignores its argument and always posts true, so observers see each call as a request to show
     * the dialog.
     */
    var toggleCallback: (Boolean) -> Unit = {
        toggleDialogEvent.postValue(true)
    }
        private set

    /**
     * Used for position 4 and any other position not in 0–3 or 5. It draws with the weekly graph
     * type and posts TabEvent.Custom, but it neither sets a tab index nor restores readings.
     */
    fun setWeeklyChart(tabChanged: Boolean) {
        chartRenderer?.setGraphType(GraphType.WEEKLY)
        clearShareDatesIfNoCustomRange()
        dateTextData.postValue(TabEvent.Custom(tabChanged))
    }

    /**
     * Sets the chart tab and loads data (no UI operations)
     */
    fun setTabAndLoad(tabChanged: Boolean, position: Int, reverseCheckFalse: Boolean) {
        // A tab change to the tab that is already selected does nothing.
        if (tabChanged && selectedTab.value == position) {
            return
        }

        // On a real tab change, paging and records start over and the renderer is disabled. Any
        // running data load is cancelled so an old page is not drawn on the new tab.
        if (tabChanged) {
            setPaginationCompleted(false)
            resetRecords()
            chartRenderer?.setEnabled(false)

            if (dataLoadJob?.isActive == true) {
                dataLoadJob?.cancel()
            }

            chartRenderer?.setVisible(true)
        }

        visibilityData.postValue(View.GONE)

        // Nocturnal-only readings are shown on the daily tab only
        if (isNocturnalDailyTab() && position == 0) {
            // Coming back to the daily tab after nocturnal-only mode was left there reloads
            // nocturnal-only readings.
            setListScreenAndReload(true)
        }

        if (isNocturnalOnly() && position != 0) {
            // Leaving the daily tab in nocturnal-only mode reloads all readings. The type is set
            // afterwards because setListScreenAndReload(false) resets it to SHOW_ALL_READINGS, and
            // the later daily-tab check depends on this value.
            setListScreenAndReload(false)
            displayReadingType = DisplayReadingType.SHOW_ONLY_NOCTURNAL_READINGS_ON_DAILY_TAB
        }

        graphScrollStatus = GraphScrollStatus.NOT_REQUIRED

        // Positions 0, 1, 2, 3 and 5 select the daily, weekly, monthly, yearly and half-yearly
        // tabs, restore all readings on a change, and may show the chart tutorial; other positions
        // go to the custom branch.
        when (position) {
            0 -> {
                setDailyChart(tabChanged)
                setDataTab(reverseCheckFalse)
            }

            1 -> {
                setWeeklyTab(tabChanged)
                setDataTab(reverseCheckFalse)
            }

            2 -> {
                setMonthlyChart(tabChanged)
                setDataTab(reverseCheckFalse)
            }

            3 -> {
                setYearlyChart(tabChanged)
                setDataTab(reverseCheckFalse)
            }

            5 -> {
                setHalfYearlyChart(tabChanged)
                setDataTab(reverseCheckFalse)
            }

            else -> {
                setWeeklyChart(tabChanged)
            }
        }
        // Runs after the graph type is set, because nocturnal toggle visibility depends on whether
        // the type is DAILY.
        updateChartVisibility()
    }

    fun finishPaginationIfNeeded() {
        // Tells the renderer that loading is finished when no fetch is pending or the last page
        // has been handed out.
        if (isDataLoaded() || isPaginationCompleted()) {
            chartRenderer?.onAllDataLoaded()
        }
    }

    /**
     * Refreshes the adapter items and their morning/evening flags in the background
     */
    fun scheduleChartJob() {
        // Cancels a running chart job first, so flags and filtering are computed for the latest
        // adapterList only.
        if (chartJob?.isActive == true) {
            chartJob?.cancel()
        }
        chartJob = JobCallbackHolder.schedule(object : JobCallback {
            override fun execute() {
                if (isListScreen()) {
                    progressData.postValue(View.VISIBLE)
                }

                // A snapshot keeps the flag loop off the live list while updateBPList may reassign
                // it. The items themselves are shared, so the flags land on adapterList's items.
                val adapterListCopy: ArrayList<BloodPressureAdapterItem> = arrayListOf()
                adapterListCopy.addAll(adapterList)

                applyAdapterList(adapterListCopy)
                // If the active filter now matches nothing, this requests another page.
                updateNotes()

                if (isListScreen()) {
                    progressData.postValue(View.GONE)
                }
            }

            override fun onComplete() {
                // Posts the filtered items after the flags are computed, because the
                // morning/evening filters read those flags.
                applyFilter()
            }
        })
    }

    fun setWeeklyTab(tabChanged: Boolean) {
        setSelectedTabIndex(1)
        chartRenderer?.setGraphType(GraphType.WEEKLY)
        if (tabChanged) {
            restoreAllReadings()
        }
        dateTextData.postValue(TabEvent.Weekly(tabChanged))
    }

    /**
     * Updates the display reading type filter
     */
    fun setDisplayNocturnal(isChecked: Boolean) {
        // Chooses between two of the three display types, so it also clears
        // SHOW_ONLY_NOCTURNAL_READINGS_ON_DAILY_TAB.
        displayReadingType = if (isChecked) {
            DisplayReadingType.SHOW_ONLY_NOCTURNAL_READINGS
        } else {
            DisplayReadingType.SHOW_ALL_READINGS
        }
    }

    fun setYearlyChart(tabChanged: Boolean) {
        setSelectedTabIndex(3)
        chartRenderer?.setGraphType(GraphType.YEARLY)
        if (tabChanged) {
            restoreAllReadings()
        }
        dateTextData.postValue(TabEvent.Yearly(tabChanged))
    }

    fun setFilterOptions(filterList: Array<String>) {
        // Each label is matched against three localized strings and unmatched labels are skipped.
        // Repeated calls add to the same map, so labels from earlier calls stay.
        filterList.forEach {
            when (it) {
                ForesightApplication.getAppContext().getString(R.string.ekg_filter_options_item_0_title) -> {
                    bloodPressureFilterMenuList[it] = BloodPressureFilterMenuName.ALL
                }
                ForesightApplication.getAppContext().getString(R.string.def_morning) -> {
                    bloodPressureFilterMenuList[it] = BloodPressureFilterMenuName.MORNING
                }
                ForesightApplication.getAppContext().getString(R.string.def_evening) -> {
                    bloodPressureFilterMenuList[it] = BloodPressureFilterMenuName.EVENING
                }
            }
        }
        // Posts the map instance itself, not a copy.
        filterOptionsData.postValue(bloodPressureFilterMenuList)
    }

    /**
     * Updates screen rotation state based on current orientation
     */
    fun updateRotationOrientation() {
        val win = ForesightApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)
        val orient = (win as WindowManager).defaultDisplay.rotation
        // Landscape means the display is rotated 90 or 270 degrees; 0 and 180 count as portrait.
        setLandscape(orient == Surface.ROTATION_90 || orient == Surface.ROTATION_270)
    }

    /**
     * Creates a placeholder adapter list for empty state
     */
    fun createPlaceholderList(): ArrayList<BloodPressureAdapterItem> {
        // Single row of "--" texts shown when there is nothing to list; refreshChartData and
        // updateChartScreenState treat a lone item dated 0 as no data.
        val adapterBP = BloodPressureAdapterItem()
        adapterBP.systolicText = "--"
        adapterBP.diastolicText = "--"
        adapterBP.pulseText = "--"
        return arrayListOf(adapterBP)
    }

    /**
     * Returns true when the readings come from more than one device
     */
    fun hasMultipleDevices(bpList: List<BloodPressure>): Boolean {
        // Tracks the last non-empty device name and counts each time a later non-empty name
        // differs from it, returning true at the second count. For example, [A, null, A] gives one
        // count and returns false, while [A, A, B] returns true at B. Null and empty names are
        // skipped.
        var lastDeviceName: String? = null
        var deviceCount = 0

        for (entry in bpList) {
            val currentDeviceName = entry.deviceLocalName

            // Count each change to a non-empty device name
            if (!currentDeviceName.isNullOrEmpty() && lastDeviceName != entry.deviceLocalName) {
                lastDeviceName = entry.deviceLocalName
                deviceCount++
                if (deviceCount > 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Updates the notes visibility setting
     */
    fun setNotesVisible(isVisible: Boolean) {
        noteVisibleType = if (isVisible) {
            NoteVisibleType.SHOW_NOTES
        } else {
            NoteVisibleType.HIDE_NOTES
        }
    }

    /**
     * Sets pagination completion status
     */
    fun setPaginationCompleted(isCompleted: Boolean) {
        paginationStatus = if (isCompleted) {
            PaginationStatus.COMPLETED
        } else {
            PaginationStatus.NOT_COMPLETED
        }
    }

    /**
     * Schedules a job that posts the given list as a LoadGraphUpdate; unlike DataLoadCallback, it
     * posts the list object itself without copying it.
     */
    fun createDataLoadJob(bloodPressureData: ArrayList<BloodPressure>): CancellableTask {
        return JobCallbackHolder.schedule(object : JobCallback {
            override fun execute() {
                graphEventData.postValue(GraphEvent.LoadGraphUpdate(bloodPressureData))
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Marks the reading as taken in the evening window of the user's time preferences
     */
    fun applyNightTimeFlag(
        bpReading: BloodPressureAdapterItem,
        nocturnalDaily: Int,
        normalPrefs: Int,
    ) {
        // Hour and minute are formatted in the reading's own time zone, so the window is compared
        // against the local time at which the reading was taken.
        val time = bpReading.measurementTime
        val prefs: UserTimePreferences? = getTimePreferences()

        // Without time preferences, the evening window defaults to 12:00–23:59.
        var startH = 12
        var startM = 0
        var endH = 23
        var endM = 59

        prefs?.let { timePref ->
            startH = timePref.eveningStartHours
            startM = timePref.eveningStartMinutes
            endH = timePref.eveningEndHours
            endM = timePref.eveningEndMinutes
        }

        val dateHour = DateUtils.formatTime(
            "HH",
            time,
            bpReading.timeZone
        ).toInt()

        val dateMinute = DateUtils.formatTime(
            "mm",
            time,
            bpReading.timeZone
        ).toInt()

        // normalPrefs selects the rule: 1 for a window that spans midnight, 0 for one within a
        // day, and any other value gives false. Same-day example with a window of 18:30–22:15:
        // 18:45 matches (start hour with minute at least 30), 20:00 matches (19 ≤ 20 < 22), and
        // 22:20 does not (end hour with minute above 15). Spanning example with 21:00–05:00: 23:10
        // matches because 23 > 21, and 03:00 matches because 3 < 5.
        val isNocturnal =
            // Evening window that spans midnight
            (normalPrefs == 1 &&
                    (dateHour > startH || (dateHour == startH && dateMinute >= startM) ||
                    dateHour < endH || (dateHour == endH && dateMinute <= endM))) ||

                    // Evening window within the same day
                    (normalPrefs == 0 &&
                            ((startH + 1 <= dateHour && dateHour < endH) ||
                                    (dateHour == startH && dateMinute >= startM) ||
                                    (dateHour == endH && dateMinute <= endM)))

        bpReading.isEvening = isNocturnal
    }

    /**
     * Cancels all active background jobs
     */
    fun cancelAllJobs() {
        if (dataLoadJob?.isActive == true) {
            dataLoadJob?.cancel()
        }
        if (enableTaskJob?.isActive == true) {
            enableTaskJob?.cancel()
        }
        if (paginationJob?.isActive == true) {
            paginationJob?.cancel()
        }
        if (graphJob?.isActive == true) {
            graphJob?.cancel()
        }
        if (chartJob?.isActive == true) {
            chartJob?.cancel()
        }
    }

    /**
     * screenMode true means the list screen. The mode is set before updateChartVisibility because
     * nocturnal toggle visibility depends on isListScreen.
     */
    fun updateListAndGraph(
        screenMode: Boolean,
        isLoading: Boolean,
        reset: Boolean,
        reload: Int,
        tmpBloodPressureList: ArrayList<BloodPressureAdapterItem>,
        mintCheckEnable: Boolean
    ) {
        // Update screen mode
        this.setScreenMode(screenMode)

        updateChartVisibility()

        // Update data based on screen mode
        if (screenMode) {
            setListPosition(isLoading, reload, tmpBloodPressureList)
        } else {
            updateGraphData(reset, mintCheckEnable)
        }
    }

    /**
     * Cancels the running chart job
     */
    fun cancelChartJob() {
        if (chartJob?.isActive == true) {
            chartJob?.cancel()
        }
    }

    /**
     * Finds the position of a record in the list based on timestamp
     */
    fun findRecordPosition(currentLine: Long?): Int {
        // Works on a copy so the loop is unaffected if adapterList is replaced meanwhile. Returns
        // the adapterList index whose localTime maps to the given chart time, or -1 for a null
        // time, no match, or no renderer.
        val list = ArrayList<BloodPressureAdapterItem>()
        list.addAll(adapterList)
        if (currentLine != null) {
            var position = 0
            for (record in list) {
                val renderer = chartRenderer
                if (renderer != null && currentLine == renderer.toChartTime(record.localTime)) {
                    return position
                }
                position++
            }
            return -1
        }
        return -1
    }

    /**
     * Reloads the daily chart with or without nocturnal-only readings
     */
    fun setListScreenAndReload(isNocturnalDailyOnly: Boolean) {
        // Switches between nocturnal-only and all readings, then clears the records and the full
        // list. It forces the daily tab, puts lastSelectedTab back into selectedTab, and reloads
        // from storage. restoreAllReadings runs after bpList_all is cleared, so bpList stays empty
        // until loadGraph's callback fills it again.
        setDisplayNocturnal(isNocturnalDailyOnly)

        if (!isNocturnalDailyOnly) {
            // The nocturnal filter is shown only when all readings are displayed.
            nocturnalFilterData.postValue(View.VISIBLE)
        } else {
            nocturnalFilterData.postValue(View.GONE)
        }

        resetRecords()
        this.bpList_all.clear()

        chartRenderer?.setData(null)
        chartRenderer?.setEnabled(false)
        chartRenderer?.setVisible(true)

        setSelectedTabIndex(0)
        restoreAllReadings()
        chartRenderer?.setGraphType(GraphType.DAILY)
        lastSelectedTab?.let {
            selectedTab.value = it
        }
        loadGraph(isNocturnalDailyOnly)
    }

    fun cancelDataLoadJob() {
        if (dataLoadJob?.isActive == true) {
            dataLoadJob?.cancel()
        }
    }

    /**
     * Marks the reading as taken in the morning window of the user's time preferences
     */
    fun applyMorningFlag(bpReading: BloodPressureAdapterItem, dayOffset: Int) {
        val time = bpReading.measurementTime
        val prefs: UserTimePreferences? = getTimePreferences()

        // Without time preferences, the morning window defaults to 00:00–11:59.
        var startH = 0
        var startM = 0
        var endH = 11
        var endM = 59

        prefs?.let { timePref ->
            startH = timePref.morningStartHours
            startM = timePref.morningStartMinutes
            endH = timePref.morningEndHours
            endM = timePref.morningEndMinutes
        }

        val dateHour = DateUtils.formatTime("HH", time, bpReading.timeZone).toInt()
        val dateMinute = DateUtils.formatTime("mm", time, bpReading.timeZone).toInt()

        // A reading matches when it falls in a full hour strictly inside the window, in the start
        // hour at or after the start minute, or in the end hour at or before the end minute. For
        // example, with a window of 06:00–09:30, 07:15 matches (7 ≤ 7 < 9), 09:20 matches, and
        // 09:40 does not.
        bpReading.isMorning = (startH + 1 <= dateHour && dateHour < endH) ||
                (dateHour == startH && dateMinute >= startM) ||
                (dateHour == endH && dateMinute <= endM)
    }

    /**
     * Removes duplicate and empty readings and sorts the remaining adapter items
     */
    fun distinctAdapterList(bpList: ArrayList<BloodPressureAdapterItem>): ArrayList<BloodPressureAdapterItem> {
        // Keeps the first item added for each date, drops items whose systolic is 0, and sorts
        // newest first. The order in which items were added therefore decides which duplicate
        // survives.
        val uniqueItems = bpList.distinctBy { it.date }
            .filter { it.systolic != 0L }
            .toMutableList()
        uniqueItems.takeIf { it.isNotEmpty() }?.sortWith(compareByDescending { it.date })
        return ArrayList(uniqueItems)
    }

    /**
     * Switching to the chart unlocks scrolling; reset clears the custom range and reloads through
     * the custom branch. With no chart entries, it shows either the empty view (nothing stored) or
     * a redraw followed by the next page. With entries, it first draws readings paged in on the
     * list screen; otherwise it refreshes when the entry count differs and an entry is
     * highlighted, and in every other case reports NoMoreData.
     */
    fun updateGraphData(reset: Boolean, mintCheckEnable: Boolean) {
        graphScrollStatus = GraphScrollStatus.REQUIRED
        chartRenderer?.setScrollLocked(false)
        chartRenderer?.setLoadingDisabled(true)
        if (reset) {
            clearCustomDateRange()
            setTabAndLoad(false, 4, mintCheckEnable)
        }
        screenData.postValue(ScreenEvent.ShowChart(reset))
        if (chartRenderer?.getEntries()?.isEmpty() == true) {
            if (dataHelper.getTotalReadings() <= 0L) {
                chartStateData.postValue(ChartState.ChartVisibility(View.GONE))
                emptyViewData.postValue(View.VISIBLE)
            } else {
                emptyViewData.postValue(View.GONE)
                chartStateData.postValue(ChartState.ChartVisibility(View.VISIBLE))
                refreshChartData()
                loadMoreReadings()
                setDataTab(mintCheckEnable)
            }
        } else {
            // For example, if the list screen opened with 60 items and scrolling raised
            // adapterList to 120, readings 60 to 119 still have to be drawn.
            if (listModeStartIndex < adapterList.size) {
                progressData.postValue(View.VISIBLE)
                loadGraphData(getRemainingReadings())
            } else if (chartRenderer?.getEntries()?.size != listModeStartIndex) {
                if (chartRenderer?.getHighlightedEntry() != null) {
                    progressData.postValue(View.VISIBLE)
                    graphEventData.postValue(GraphEvent.RefreshGraphUpdate(true))
                } else {
                    chartStateData.postValue(ChartState.NoMoreData)
                }
            } else {
                chartStateData.postValue(ChartState.NoMoreData)
            }
            setDataTab(mintCheckEnable)
        }
    }

    /**
     * Loads the next page of readings, walking backwards from [nextReadingIndex]
     */
    fun getListWithNextReadings() {
        // Page size is read before bpList is touched, since getPageSize depends on bpList's size.
        val lastIndex = nextReadingIndex
        val readingsPerPage = getPageSize()
        // An empty selection still goes through updateBPList so the empty state and placeholder
        // are shown.
        if (bpList.isEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                updateBPList(ArrayList())
            }
            return
        }
        // -1 means all pages were handed out, so the loader is hidden and chart scrolling is
        // unlocked.
        if (lastIndex == -1) {
            chartRenderer?.setLoadingDisabled(true)
            chartRenderer?.setScrollLocked(false)
            paginationProgressData.postValue(View.GONE)
            return
        }
        // Takes the page ending at lastIndex and clamps the start at 0. For example, with
        // nextReadingIndex 99 and a page of 10, bpList[90..99] is loaded and 89 is left. With 5
        // and a page of 10, the start is clamped to 0, 0..5 is loaded, nextReadingIndex becomes
        // -1, and paging is marked complete.
        val startIndex = (lastIndex - readingsPerPage + 1).takeIf { it > 0 } ?: 0
        val endIndex = lastIndex + 1
        nextReadingIndex = startIndex - 1
        setPaginationCompleted(nextReadingIndex == -1)
        chartRenderer?.setLastPage(isPaginationCompleted())
        viewModelScope.launch(Dispatchers.IO) {
            // The page is copied out of bpList before the coroutine starts, so later edits to
            // bpList do not change it.
            updateBPList(ArrayList(bpList.subList(startIndex, endIndex)))
        }
    }

    /**
     * Keeps the first reading per date and drops readings whose systolic is 0, keeping the input
     * order; it does not sort.
     */
    fun distinctBloodPressureList(list: ArrayList<BloodPressure>): ArrayList<BloodPressure> {
        val uniqueReadings = list.distinctBy { it.date }
            .filter { it.systolic != 0L }
            .toMutableList()
        return ArrayList(uniqueReadings)
    }

    /**
     * Loads the next page when the buffered readings span less than the visible chart range
     */
    @Synchronized
    fun loadNextPageIfNeeded(): Boolean {
        // With nothing buffered there is no span to measure, so nothing is fetched.
        if (bpListPage.isEmpty()) {
            return false
        }
        // Sorted oldest first so first() and last() bound the buffered time span.
        bpListPage.sortWith(compareBy { it.localTime })
        val firstTime = chartRenderer?.toChartTime(bpListPage.first().localTime) ?: 0L
        val timeSpan = (chartRenderer?.toChartTime(bpListPage.last().localTime) ?: 0L) - firstTime
        // If the buffered readings span no more than visible days times the page factor (in the
        // renderer's chart-time units) and pages remain, another page is fetched before drawing.
        // For example, 7 visible days with a factor of 4 gives a limit of 28. Without a renderer
        // every value is 0, so the limit is reached and loading continues until the last page.
        if (timeSpan <= ((chartRenderer?.getVisibleDays() ?: 0) * getPageFactor()).toLong() && !isPaginationCompleted()) {
            getListWithNextReadings()
            return true
        }
        return false
    }

    /**
     * An empty page ends loading. With nothing loaded it shows the empty state and placeholder;
     * otherwise it redraws the chart. Both paths lock chart scrolling and mark data as loaded. A
     * non-empty page is mapped and merged into adapterList, and the state is set to LoadMore so
     * loadMoreReadings fetches again.
     */
    suspend fun updateBPList(readings: ArrayList<BloodPressure>) {
        if (readings.isEmpty()) {
            if (adapterList.isEmpty()) {
                progressData.postValue(View.GONE)
                if (dataLoadJob?.isActive == true) {
                    dataLoadJob?.cancel()
                }
                chartRenderer?.setData(null)
                chartStateData.postValue(ChartState.Empty)
                adapterList.add(BloodPressureAdapterItem().apply {
                    systolicText = "--"
                    diastolicText = "--"
                    pulseText = "--"
                })
                chartRenderer?.setScrollLocked(true)
                setDataState(true)
            } else {
                if (isChartScreen()) {
                    refreshChartData()
                }
                emptyViewData.postValue(View.GONE)
                chartRenderer?.setScrollLocked(true)
                setDataState(true)
            }
            scheduleChartJob()
            return
        }
        // Both splits compare dates against the full mapped list: readings with no item there are
        // mapped now, and items that already exist are reused.
        val newReadings = getNewReadings(readings, allBpHistoryAdapterDataList)
        val existingItems = getExistingAdapterItems(readings, allBpHistoryAdapterDataList)
        // filteredBpList collects every page deduplicated by date, which keeps it in step with the
        // readings drawn from it.
        filteredBpList.addAll(readings)
        filteredBpList = distinctBloodPressureList(filteredBpList)
        if (newReadings.isNotEmpty()) {
            val bpDataList = viewModelScope.async(Dispatchers.IO) {
                getBloodPressureAdapterDataList(newReadings)
            }
            adapterList.addAll(bpDataList.await())
        }
        adapterList.addAll(existingItems)
        adapterList = distinctAdapterList(adapterList)
        if (isChartScreen()) {
            // Locks the view model's monitor, the same lock held by schedulePaginationJob and the
            // synchronized loadNextPageIfNeeded, so the buffer is not drained or sorted mid-add.
            synchronized(this) {
                bpListPage.addAll(readings)
            }
            schedulePaginationJob()
        } else {
            progressData.postValue(View.GONE)
            // On the list screen each new page scrolls back to the top row.
            scrollToPositionData.postValue(0)
        }
        setDataState(false)
        scheduleChartJob()
    }

    /**
     * Returns true when the active morning/evening filter leaves no readings
     */
    fun isFilterResultEmpty(bloodPressureList: List<BloodPressureAdapterItem>): Boolean {
        // Reports empty only when filtering is enabled and the active morning or evening filter
        // has no item whose flag is true; a null flag counts as not set, and ALL never reports
        // empty.
        if (isFilterEnabled()) {
            val name = filterMenuName
            if (name == BloodPressureFilterMenuName.MORNING) {
                if (bloodPressureList.none { it.isMorning == true }) {
                    return true
                }
            } else if (name == BloodPressureFilterMenuName.EVENING) {
                if (bloodPressureList.none { it.isEvening == true }) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * CHECK_DATA asks only for data-based overlays, while the other fetch type also checks
     * preferences. The bundle passes the all-readings flag and the current start and end dates.
     */
    fun fetchTutorialOverlayItems(isDataCheckOnly: Boolean) {
        tutorialOverlayItems.clear()
        tutorialOverlayItems = TutorialOverlayManager.getTutorialOverlayItems(
            TutorialOverlayManager.TutorialOverlayScreenName.BP_HISTORY,
            if (isDataCheckOnly) {
                TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA
            } else {
                TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
            },
            bundleOf(
                "SELECTED_TAB" to isAllReadings(),
                "START_DATE" to startDate.value,
                "END_DATE" to endDate.value
            )
        )
    }

    /**
     * Recomputes the morning and evening flags of the given adapter items
     */
    fun applyAdapterList(bloodPressureList: ArrayList<BloodPressureAdapterItem>) {
        // dayOffset becomes -1 when the morning start time already lies before the current time.
        // eveningMode from DateUtils becomes the normalPrefs argument that selects the evening
        // rule. Without time preferences both stay 0, so the same-day evening rule is used with
        // default windows.
        var dayOffset = 0
        var eveningMode = 0
        val timePreferences = getTimePreferences()
        if (timePreferences != null) {
            if (DateUtils.isBeforeCurrentTime(timePreferences.morningStartHours, timePreferences.morningStartMinutes)) {
                dayOffset = -1
            }
            eveningMode = DateUtils.getEveningMode(dayOffset, timePreferences)
        }
        // The flags are written on the calling thread, so they are set when this method returns.
        bloodPressureList.forEach { item ->
            applyMorningFlag(item, dayOffset)
            applyNightTimeFlag(item, dayOffset, eveningMode)
        }
    }

    /**
     * Returns the readings that have no adapter item yet
     */
    fun getNewReadings(
        list: ArrayList<BloodPressure>,
        allBpHistoryAdapterDataList: ArrayList<BloodPressureAdapterItem>
    ): List<BloodPressure> {
        // A reading is new when no mapped item has the same date; the check compares every reading
        // with every item.
        return list.filter { reading ->
            allBpHistoryAdapterDataList.none { it.date == reading.date }
        }
    }

    /**
     * Share dates are stored in local time, converted by DateUtils.
     */
    fun updateDateRangeLive(start: Long, end: Long) {
        shareStartDate.value = DateUtils.toLocalTime(start)
        shareEndDate.value = DateUtils.toLocalTime(end)
    }

    /**
     * Returns the adapter items that already exist for the given readings
     */
    fun getExistingAdapterItems(
        list: ArrayList<BloodPressure>,
        allBpHistoryAdapterDataList: ArrayList<BloodPressureAdapterItem>
    ): List<BloodPressureAdapterItem> {
        return allBpHistoryAdapterDataList.filter { item ->
            list.any { item.date == it.date }
        }
    }

    /**
     * After a refetch that includes preferences, every returned overlay is marked as shown and the
     * tutorial is closed.
     */
    fun skipTutorial() {
        setTutorialSkipped(true)
        fetchTutorialOverlayItems(false)
        for (item in tutorialOverlayItems) {
            TutorialOverlayManager.markAsShown(item.name)
        }
        tutorialTarget.value = null
        tutorialCompleted.value = true
    }

    fun isGoalAvailable(): Boolean {
        val userGoals = UserDataManager.getUserProfile()?.userGoals
        // A goal is available only when both systolic and diastolic goals are positive, the helper
        // has goals enabled, and at least one reading is stored.
        return userGoals != null && userGoals.systolic > 0 && userGoals.diastolic > 0 &&
                dataHelper.isGoalEnabled() && dataHelper.getTotalReadings() > 0L
    }

    /**
     * Updates the nocturnal toggle and filter visibility for the current graph type
     */
    fun updateChartVisibility() {
        // The toggle shows when nocturnal readings are supported and either the daily graph or the
        // list is on screen. In nocturnal-only mode the filter stays hidden even when the toggle
        // is visible.
        val isNocturnalToggleVisible = isNocturnalSupported() &&
                (chartRenderer?.getGraphType() == GraphType.DAILY || isListScreen())
        if (isNocturnalToggleVisible) {
            nocturnalToggleData.postValue(View.VISIBLE)
        } else {
            nocturnalToggleData.postValue(View.GONE)
        }
        if (isNocturnalOnly()) {
            nocturnalFilterData.postValue(View.GONE)
        } else if (isNocturnalToggleVisible) {
            nocturnalFilterData.postValue(View.VISIBLE)
        } else {
            nocturnalFilterData.postValue(View.GONE)
        }
    }

    fun showNextTutorialOverlay() {
        // A returned item is published and marked as shown, and tutorialCompleted is set once two
        // or fewer items remain in the list. With no item, the tutorial target is cleared and the
        // tutorial is completed.
        tutorialOverlayItems.takeFirstItem()?.let { item ->
            tutorialSource.value = item
            TutorialOverlayManager.markAsShown(item.name)
            if (tutorialOverlayItems.size <= 2) {
                tutorialCompleted.value = true
            }
        } ?: run {
            tutorialTarget.value = null
            tutorialCompleted.value = true
        }
    }

    /**
     * Switches to the list screen and scrolls to the reading selected on the chart
     */
    fun setListPosition(isLoading: Boolean, reload: Int, list: ArrayList<BloodPressureAdapterItem>) {
        val tab = selectedTab.value
        // The calendar is visible only on the custom tab (4) while loading; otherwise it is
        // hidden.
        val calendarVisibility = if (tab == null || tab != 4 || !isLoading) View.GONE else View.VISIBLE
        screenData.postValue(ScreenEvent.ShowList(calendarVisibility))
        chartRenderer?.setScrollLocked(true)
        chartRenderer?.setLoadingDisabled(false)
        // Recorded so updateGraphData can later draw just the readings paged in while the list was
        // shown.
        listModeStartIndex = adapterList.size
        scrollToSelectedReading(reload, list)
    }

    /**
     * The list is newest first, so the row at lastPosition gives the share start date and the row
     * at firstPosition the end date, both shifted by the time zone offset. On the chart screen
     * only the changed flag is set.
     */
    fun updateShareReportDates(firstPosition: Int, lastPosition: Int) {
        setShareDatesChanged(true)
        if (isListScreen()) {
            if (firstPosition != -1 && lastPosition != -1) {
                if (firstPosition < adapterList.size && lastPosition < adapterList.size) {
                    shareStartDate.value = adapterList[lastPosition].date - DateUtils.getTimeZoneOffset()
                    shareEndDate.value = adapterList[firstPosition].date - DateUtils.getTimeZoneOffset()
                } else {
                    AppLogger.logListState(adapterList, firstPosition, lastPosition)
                    AppLogger.logWarning("updateShareReportDates: Invalid positions or bpList is null/empty")
                }
            } else {
                AppLogger.logError("updateShareReportDates: Invalid positions - firstPosition: $firstPosition, lastPosition: $lastPosition")
            }
        }
    }

    /**
     * Clears loaded items and chart entries and shows the placeholder. It sets nextReadingIndex to
     * 0, so callers that page again set it afterwards.
     */
    fun resetRecords() {
        chartStateData.postValue(ChartState.Reset)
        cancelChartJob()
        adapterList.clear()
        chartRenderer?.getEntries()?.clear()
        resetNextReadingIndex()
        adapterListData.postValue(createPlaceholderList())
    }

    fun loadMoreReadings() {
        // Data is marked as loaded before the fetch so repeated calls do nothing until
        // updateBPList gets a non-empty page and sets LoadMore again.
        if (!isDataLoaded()) {
            setDataState(true)
            if (isChartScreen()) {
                chartStateData.postValue(ChartState.PaginationLoader(true))
            }
            chartRenderer?.setLoadingDisabled(false)
            chartRenderer?.setEnabled(false)
            getListWithNextReadings()
        } else {
            chartStateData.postValue(ChartState.PaginationLoader(false))
            chartRenderer?.setLoadingDisabled(true)
        }
    }

    /**
     * Loads more readings when the filtered list shows nothing
     */
    fun updateNotes() {
        // When the active filter leaves nothing visible, it pages in more readings. Together with
        // scheduleChartJob this repeats until a reading matches or an empty page ends loading.
        if (adapterList.size > 0 && isFilterResultEmpty(adapterList)) {
            loadMoreReadings()
        }
    }

    fun deleteReading(position: Int, date: Long) {
        // The item is looked up before the loop removes it, so its TruRead sub-readings are still
        // available for the database step.
        val reading = adapterList.firstOrNull { it.date == date }
        val hadMultipleDevices = isMultipleDevicesEnabled()
        for (index in 0 until adapterList.size) {
            // Only the first item with this date is removed; the reading is also removed from
            // every reading and mapped list.
            if (adapterList[index].date != date) {
                continue
            }
            val readingDate = adapterList[index].date
            bpList.removeAll { it.date == readingDate }
            bpList_all.removeAll { it.date == readingDate }
            filteredBpList.removeAll { it.date == readingDate }
            allBpHistoryAdapterDataList.removeAll { it.date == readingDate }
            AppLogger.logRemoval(adapterList, index)
            adapterList.removeAt(index)
            // The device flag is compared before and after removal, and the item icons are updated
            // only when removing this reading changed it.
            if (hadMultipleDevices != hasMultipleDevices(bpList_all)) {
                updateDeviceIconData(false)
            }
            listEventData.postValue(ListEvent.NotifyItemRemoved(position))
            graphEventData.postValue(GraphEvent.PerformDeleteUpdate(index))
            break
        }
        // TruRead readings are stored individually
        if (!reading?.truReadList.isNullOrEmpty()) {
            // Database deletion runs even when no adapter item matched. A reading with
            // sub-readings deletes each sub-reading by its own date; otherwise the given date is
            // deleted.
            reading?.truReadList?.forEach { truRead ->
                deleteReadingFromDatabase(truRead.date)
            }
        } else {
            deleteReadingFromDatabase(date)
        }
    }

    fun setDataTab(showTutorial: Boolean) {
        // The chart tutorial shows only for the blood pressure chart on the chart screen, and only
        // when the caller asks for it.
        if (isBloodPressureChart() && showTutorial && isChartScreen()) {
            chartTutorialData.postValue(View.VISIBLE)
        }
    }

    fun toggleBloodPressureChart(isGoalMode: Boolean) {
        // Does nothing when the blood pressure chart is already shown. Otherwise zoom is reset and
        // the renderer is disabled before the toggle event, and goal/average visibility is
        // computed for the given mode.
        if (isBloodPressureChart()) {
            return
        }
        zoomLevel = 0f
        setChartType(ChartType.BlOOD_PRESSURE)
        chartRenderer?.setEnabled(false)
        graphEventData.postValue(GraphEvent.ToggleBPPulseChartType(true))
        updateGoalAverageVisibility(isGoalMode)
    }

    fun updateGoalLineVisibility(isVisible: Boolean) {
        if (isVisible && isGoalLineAvailable()) {
            goalLineVisibilityData.postValue(View.VISIBLE)
        } else {
            goalLineVisibilityData.postValue(View.GONE)
        }
    }

    fun loadCustomDateRange() {
        // A stored start of 0 means no custom range; a null value still goes to the range branch,
        // where both texts may be null.
        val customStart = preferences.getLong("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE")
        if (customStart == null || customStart != 0L) {
            val startDateText = preferences.getLong("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE")?.let {
                DateUtils.formatDate(DateUtils.getDateFormatPattern(), it)
            }
            val endDateText = preferences.getLong("PREF_BLOOD_PRESSURE_CUSTOM_END_DATE")?.let {
                DateUtils.formatDate(DateUtils.getDateFormatPattern(), it)
            }
            dateRangeData.postValue(CustomDateEvent.DateRange(startDateText, endDateText))
        } else {
            dateRangeData.postValue(CustomDateEvent.NotSelected)
        }
    }

    /**
     * Posts the adapter items that match the morning/evening filter
     */
    fun applyFilter() {
        // The morning/evening filters build new lists, and ALL posts adapterList itself. A null
        // flag is treated as false.
        val list: ArrayList<BloodPressureAdapterItem> = when (filterMenuName) {
            BloodPressureFilterMenuName.MORNING -> adapterList.filterTo(ArrayList()) { it.isMorning ?: false }
            BloodPressureFilterMenuName.EVENING -> adapterList.filterTo(ArrayList()) { it.isEvening ?: false }
            else -> adapterList
        }
        // A placeholder is added only when the filter leaves nothing and adapterList is as large
        // as bpList, so no later page could add a match. For example, with 30 readings all loaded
        // and none in the evening, the placeholder appears; with 10 of 30 loaded, an empty list is
        // posted instead.
        if (list.isEmpty() && adapterList.size != -1 && adapterList.size == bpList.size) {
            list.add(BloodPressureAdapterItem().apply {
                systolicText = "--"
                diastolicText = "--"
                pulseText = "--"
            })
        }
        adapterListData.postValue(list)
    }

    fun release() {
        cancelAllJobs()
        dataHelper.clear()
    }

    /**
     * Updates filter menu name based on selected option
     */
    fun updateDateTimeFilter(
        itemValue: String,
        isFilterIconClicked: Boolean
    ) {
        // Acts only on a click with a known label that differs from the current filter. It
        // refilters only when readings exist.
        if (isFilterIconClicked) {
            val name = bloodPressureFilterMenuList[itemValue]
            if (name != null && bloodPressureFilterMenuList[itemValue] != filterMenuName) {
                filterMenuName = name
                if (bpList.isNotEmpty()) {
                    applyFilter()
                    updateNotes()
                }
            }
        }
    }

    /**
     * Switches the chart to pulse readings
     */
    fun toggleChartType() {
        // Does nothing when the pulse chart is already shown; goals are hidden because the pulse
        // chart has no goal view here.
        if (!isBloodPressureChart()) {
            return
        }

        setChartType(ChartType.PULSE)

        zoomLevel = 0f
        chartRenderer?.setEnabled(false)

        graphEventData.postValue(GraphEvent.ToggleBPPulseChartType(true))

        goalVisibilityData.postValue(ChartEvent.PulseChart)
    }

    /**
     * Sets custom date range for filtering
     */
    fun setCustomRange(startTimestamp: Long, endTimestamp: Long) {
        // Only apply for the custom tab or the list screen
        val currentTab = selectedTab.value
        // Applies only on the custom tab (4) or the list screen. Chart data is cleared only when
        // the range actually changes, but records are always reset.
        if (currentTab == 4 || isListScreen()) {
            // If changed range → clear chart data
            if (this.startTimestamp != startTimestamp ||
                this.endTimestamp != endTimestamp
            ) {
                chartRenderer?.setData(null)
            }

            resetRecords()

            this.startTimestamp = startTimestamp
            this.endTimestamp = endTimestamp

            readingsDateType = ReadingsDateType.CUSTOM_DATE_READINGS
            loadRangeRecords(startTimestamp, endTimestamp)
            // Set after loadRangeRecords because resetRecords put it at 0 and bpList has just been
            // rebuilt for the range.
            nextReadingIndex = bpList.lastIndex
            progressData.postValue(View.VISIBLE)
            scheduleGraphUpdate()
        }
    }

    fun showAverageChart() {
        // Locks scrolling and disables the renderer before posting the average view; showGoalChart
        // does the same for the goal view.
        chartRenderer?.setScrollLocked(true)
        chartRenderer?.setEnabled(false)
        graphEventData.postValue(GraphEvent.ToggleAverageGoalChartType(true))
    }

    /**
     * Runs the next page as a background job, replacing any job still running.
     */
    private fun scheduleGraphUpdate() {
        if (graphJob?.isActive == true) {
            graphJob?.cancel()
        }
        graphJob = JobCallbackHolder.schedule(
            object : JobCallback {
                override fun execute() {
                    getListWithNextReadings()
                }

                override fun onComplete() {}
            }
        )
    }

    fun showGoalChart() {
        chartRenderer?.setScrollLocked(true)
        chartRenderer?.setEnabled(false)
        graphEventData.postValue(GraphEvent.ToggleAverageGoalChartType(false))
    }

    fun loadRangeRecords(startTimestamp: Long, endTimestamp: Long) {
        bpList.clear()
        // Keeps readings whose localTime falls in the half-open range from the local start up to,
        // but not including, the local end.
        bpList.addAll(bpList_all.filter {
            val rangeStart = DateUtils.toLocalTime(startTimestamp)
            val rangeEnd = DateUtils.toLocalTime(endTimestamp)
            it.localTime in rangeStart until rangeEnd
        })
        dataHelper.setTotalReadings(bpList.size)
        updateChartScreenState(dataHelper.getTotalReadings())
        // The count is shown only for positive timestamps on supported data, and counts readings
        // with a positive diastolic value and a positive detection flag. For example, 5 readings
        // with 2 flagged give 2.
        if (startTimestamp > 0L && endTimestamp > 0L && dataHelper.isAfibSupported()) {
            aFibEventData.postValue(
                AFibEvent.ShowAFibDetectionCount(
                    bpList.count { it.diastolic > 0L && it.atrialFibrillationDetectionFlagKey > 0L }
                )
            )
        } else {
            aFibEventData.postValue(AFibEvent.HideAFibDetectionCount)
        }
    }

    fun schedulePaginationJob() {
        if (paginationJob?.isActive == true) {
            paginationJob?.cancel()
        }
        // If loadNextPageIfNeeded fetched another page, nothing is drawn yet. Otherwise the buffer
        // is drained under the view model's monitor and drawn; the lock names the outer instance
        // because this inside the object is the callback.
        paginationJob = JobCallbackHolder.schedule(object : JobCallback {
            override fun execute() {
                if (!loadNextPageIfNeeded()) {
                    val pageReadings = ArrayList<BloodPressure>()
                    synchronized(this@BloodPressureHistoryViewModel) {
                        pageReadings.addAll(bpListPage)
                        bpListPage.clear()
                    }
                    loadGraphData(pageReadings)
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Starts the one-time mapping of all readings and the full load. It picks the start message
     * and goal/average visibility, and sets chartTypeIndex to 0 for blood pressure or 1 for pulse.
     */
    fun initializeData(filterList: Array<String>, isGoalMode: Boolean) {
        doAllBPDataMappingFilter()
        progressData.postValue(View.VISIBLE)
        setFilterOptions(filterList)
        scheduleAllReadingsLoad()
        startReadingsMessageData.postValue(
            if (hasHgDevice()) R.string.bp_hg_start_readings_message else R.string.bp_start_readings_message
        )
        if (isBloodPressureChart()) {
            updateGoalAverageVisibility(isGoalMode)
            chartTypeIndex.value = 0
        } else {
            goalVisibilityData.postValue(ChartEvent.PulseChart)
            chartTypeIndex.value = 1
        }
    }

    /**
     * Number of readings to load per page for the selected tab
     */
    fun getPageSize(): Int {
        // The list screen always pages 60 readings. Chart tabs use a fixed size until bpList
        // passes a threshold, then a size based on bpList.size / 24. For example, on the monthly
        // tab 1000 readings exceed 4 × 100, so the page is 41 × 31 = 1271, while 300 readings give
        // 100. Tab 3, the custom tab and a null tab use a threshold of 3 × 600.
        val readingsPerDay = bpList.size / 24
        if (isListScreen()) {
            return 60
        }
        return when (selectedTab.value) {
            2 -> if (bpList.size > visibleCount * 100) readingsPerDay * 31 else 100
            5 -> if (bpList.size > visibleCount * 300) readingsPerDay * 24 else 300
            1 -> if (bpList.size > visibleCount * 50) readingsPerDay * 7 else 50
            0 -> if (bpList.size > visibleCount * 10) readingsPerDay else 10
            else -> if (bpList.size > pageSize * 600) readingsPerDay * 31 * 12 else 600
        }
    }

    /**
     * Restores all readings, then, if a tab was remembered, posts it and reloads it as an
     * unchanged tab so the same-tab early return is skipped.
     */
    fun reloadSelectedTab(reverseCheckFalse: Boolean) {
        restoreAllReadings()
        lastSelectedTab?.let {
            selectedTabData.postValue(it)
            setTabAndLoad(false, it, reverseCheckFalse)
            selectedTab.value = it
        }
    }

    fun showAllReadings() {
        readingsDateType = ReadingsDateType.ALL_READINGS
        // Cleared first because loadGraph appends to bpList_all.
        bpList_all.clear()
        loadGraph(isNocturnalOnly())
    }

    fun clearShareDatesIfNoCustomRange() {
        val customStart = preferences.getLong("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE")
        // Share dates are cleared only when the stored custom start is exactly 0; a null value
        // leaves them as they are.
        if (customStart != null && customStart == 0L) {
            shareStartDate.value = null
            shareEndDate.value = null
        }
    }

    /**
     * Resets dates and records and restores all stored readings
     */
    fun restoreAllReadings() {
        // It drops share dates and paged state, then restores bpList from the full stored set.
        shareStartDate.value = null
        shareEndDate.value = null
        dataHelper.clear()
        resetRecords()
        bpList.clear()
        bpList.addAll(bpList_all)
        // The total follows the restored list, and updateChartScreenState then shows either the
        // empty state or the goal/average view.
        dataHelper.setTotalReadings(bpList.size)
        updateChartScreenState(dataHelper.getTotalReadings())
    }

    fun updateUserGoals(systolic: Int, diastolic: Int, dbCallback: () -> Unit) {
        // Without a profile the callback runs right away. Otherwise the new goals replace the old
        // ones and the profile is marked unsynced before saving.
        UserDataManager.getUserProfile()?.let { profile ->
            val goals = UserGoals()
            goals.systolic = systolic
            goals.diastolic = diastolic
            profile.userGoals = goals
            profile.isSynced = false
            UserDataManager.updateUserProfile(profile) {
                dbCallback()
            }
        } ?: dbCallback()
    }

    fun updateNote(note: String?, date: Long, dbCallback: () -> Unit) {
        // The reading is looked up in bpList_all by date, so a date not found there passes null to
        // the helper.
        dataHelper.updateNote(getBloodPressure(date), note, dbCallback)
    }

    fun saveZoomLevel() {
        chartRenderer?.let {
            val currentZoom = it.getZoomLevel()
            // A zoom of exactly 10.0 is not stored, and the previous value is kept.
            if (currentZoom == 10.0f) {
                return
            }
            zoomLevel = currentZoom
        }
    }

    /**
     * Scrolls the list to the reading selected on the chart, or the closest one by date
     */
    fun scrollToSelectedReading(defaultPosition: Int, adapterList: ArrayList<BloodPressureAdapterItem>) {
        // The parameter shadows the field. The chart selection is found in the field list and then
        // matched in the passed list by equality or, failing that, by nearest date. For example, a
        // selected item dated 1000 against passed dates 900 and 1200 picks 900.
        val list = ArrayList<BloodPressureAdapterItem>()
        list.addAll(this.adapterList)
        val recordPosition = findRecordPosition(chartRenderer?.getSelectedTime())
        if (recordPosition != -1) {
            var indexOf = adapterList.indexOf(list[recordPosition])
            if (indexOf == -1 && adapterList.isNotEmpty()) {
                val closest = adapterList.minByOrNull { abs(it.date - list[recordPosition].date) }
                indexOf = adapterList.indexOf(closest)
            }
            if (indexOf != -1) {
                listPositionData.postValue(indexOf)
            }
            adapterPosition = recordPosition
        } else {
            adapterPosition = defaultPosition
        }
    }

    /**
     * Captures the current time format, unit, irregular heartbeat and device settings, so it is
     * built again on each mapping call.
     */
    fun createAdapterDataMapper(): BloodPressureAdapterDataMapper {
        return BloodPressureAdapterDataMapper(
            is24HourFormat(),
            isMmHgUnit(),
            isIrregularHeartbeatEnabled(),
            isMultipleDevicesEnabled(),
            ForesightApplication.getAppContext()
        )
    }

    /**
     * Restarts paging from the end of bpList. Running page and graph jobs are cancelled, and a new
     * page is scheduled only when the tab is not custom.
     */
    fun resetChartPagination() {
        aFibEventData.postValue(AFibEvent.HideAFibDetectionCount)
        chartRenderer?.setHighlightedEntry(null)
        nextReadingIndex = bpList.lastIndex
        if (bpList.isNotEmpty()) {
            if (paginationJob?.isActive == true) {
                paginationJob?.cancel()
            }
            if (graphJob?.isActive == true) {
                graphJob?.cancel()
            }
            val tab = selectedTab.value
            if (tab == null || tab != 4) {
                progressData.postValue(View.VISIBLE)
                scheduleGraphUpdate()
            }
        }
    }

    fun setDailyChart(tabChanged: Boolean) {
        setSelectedTabIndex(0)
        chartRenderer?.setGraphType(GraphType.DAILY)
        if (tabChanged) {
            restoreAllReadings()
        }
        dateTextData.postValue(TabEvent.Daily(tabChanged))
    }

    fun updateChartScreenState(readingCount: Long) {
        if (readingCount > 0L) {
            // false when nothing real is loaded (empty, or the lone placeholder dated 0); null
            // otherwise.
            val isLimitZoneRequired = if (adapterList.isEmpty() ||
                (adapterList.size == 1 && adapterList[0].date == 0L)
            ) false else null
            val goalAverageVisibility =
                if (!isGoalFeatureEnabled() || !isBloodPressureChart() || isAverageDismissed()) View.GONE else View.VISIBLE
            goalVisibilityData.postValue(ChartEvent.ChartScreenNotEmpty(goalAverageVisibility, isLimitZoneRequired))
        } else {
            chartStateData.postValue(ChartState.Empty)
        }
    }

    fun refreshChartData() {
        // Redraws only when real items exist: chart entries are cleared and rebuilt from
        // filteredBpList through loadGraphData.
        if (adapterList.isNotEmpty() && (adapterList.size != 1 || adapterList[0].date != 0L)) {
            chartStateData.postValue(ChartState.Reset)
            chartRenderer?.getEntries()?.clear()
            loadGraphData()
        }
    }

    fun showGoalLineIfEnabled(showTutorial: Boolean) {
        if (isGoalFeatureEnabled() && isBloodPressureChart()) {
            goalLineVisibilityData.postValue(View.VISIBLE)
            setDataTab(showTutorial)
        }
    }

    fun updateGoalAverageVisibility(isGoalMode: Boolean) {
        // Visible only with the goal feature on and the dismissal flag of the current mode unset.
        // For example, in goal mode with the average dismissed but the goal not dismissed, it
        // stays visible.
        val goalAverageVisibility =
            if (isGoalFeatureEnabled() && (!isGoalMode && !isAverageDismissed() || isGoalMode && !isGoalDismissed())) {
                View.VISIBLE
            } else {
                View.GONE
            }
        goalVisibilityData.postValue(ChartEvent.BloodPressureChart(goalAverageVisibility))
    }

    fun setHalfYearlyChart(tabChanged: Boolean) {
        setSelectedTabIndex(5)
        chartRenderer?.setGraphType(GraphType.HALF_YEARLY)
        if (tabChanged) {
            restoreAllReadings()
        }
        dateTextData.postValue(TabEvent.HalfYearly(tabChanged))
    }

    /**
     * Draws the given readings; without a list, the loaded readings that have adapter items are used
     */
    fun loadGraphData(list: ArrayList<BloodPressure>? = null) {
        var readings = list
        // With no list given, chart readings are the loaded pages that still have adapter items;
        // otherwise readings stays null and nothing happens.
        if (readings == null && filteredBpList.isNotEmpty() && adapterList.isNotEmpty()) {
            readings = filteredBpList.filterTo(ArrayList()) { reading ->
                adapterList.any { reading.date == it.date }
            }
        }
        // An explicitly empty list hides the chart, and a non-empty list replaces any running data
        // load.
        if (readings != null && readings.isEmpty()) {
            chartStateData.postValue(ChartState.ChartVisibility(View.GONE))
        }
        if (readings != null && readings.isNotEmpty()) {
            if (dataLoadJob?.isActive == true) {
                dataLoadJob?.cancel()
            }
            dataLoadJob = createDataLoadJob(readings)
        }
    }

    fun setMonthlyChart(tabChanged: Boolean) {
        setSelectedTabIndex(2)
        chartRenderer?.setGraphType(GraphType.MONTHLY)
        if (tabChanged) {
            restoreAllReadings()
        }
        dateTextData.postValue(TabEvent.Monthly(tabChanged))
    }

    fun setChartType(chartType: ChartType) {
        this.chartType = chartType
    }

    fun isNocturnalSupported(): Boolean {
        return dataHelper.isNocturnalSupported()
    }

    fun is24HourFormat(): Boolean {
        return UserDataManager.is24HourFormat()
    }

    fun hasHgDevice(): Boolean {
        return dataHelper.hasHgDevice()
    }

    fun setScreenMode(isList: Boolean) {
        screenMode = if (isList) HistoryScreenMode.LIST else HistoryScreenMode.CHART
    }

    fun getPageFactor(): Int {
        // Yearly uses pageSize (3); every other graph type uses visibleCount (4).
        return if (chartRenderer?.getGraphType() == GraphType.YEARLY) pageSize else visibleCount
    }

    fun isAllReadings(): Boolean {
        return readingsDateType == ReadingsDateType.ALL_READINGS
    }

    fun getFormattedText(text: String?) = TextFormatter.format(text)

    fun isGoalFeatureEnabled(): Boolean {
        // A null feature flag counts as disabled.
        return (FeatureConfig.isGoalSettingEnabled() ?: false) && isGoalAvailable()
    }

    fun isMultipleDevicesEnabled(): Boolean {
        return dataHelper.hasMultipleDevices()
    }

    fun setDataState(isLoaded: Boolean) {
        // Loaded means no page is pending; LoadMore means loadMoreReadings will fetch the next
        // page.
        dataState = if (isLoaded) ChartState.Loaded else ChartState.LoadMore
    }

    fun isBloodPressureChart(): Boolean {
        return chartType == ChartType.BlOOD_PRESSURE
    }

    fun isChartScreen(): Boolean {
        return screenMode == HistoryScreenMode.CHART
    }

    fun isMmHgUnit(): Boolean {
        return UserDataManager.isMmHgUnit()
    }

    fun isGoalLineAvailable(): Boolean {
        return isGoalFeatureEnabled() && isBloodPressureChart() && !isGoalDismissed()
    }

    fun isIrregularHeartbeatEnabled(): Boolean {
        return AppSettings.isIrregularHeartbeatEnabled()
    }

    fun hasReadingsAndScrollRequired(): Boolean {
        return adapterList.isNotEmpty() && isGraphScrollRequired()
    }

    fun isListScreen(): Boolean {
        return screenMode == HistoryScreenMode.LIST
    }

    fun isDataLoaded(): Boolean {
        return dataState == ChartState.Loaded
    }

    fun toggleNotes(showNotes: Boolean) {
        // The flag also affects later mapping through getNoteVisibility. Both lists are updated
        // concurrently, and both finish before the change is announced.
        viewModelScope.launch(Dispatchers.IO) {
            progressData.postValue(View.VISIBLE)
            setNotesVisible(showNotes)
            val allItemsUpdate = viewModelScope.async(Dispatchers.IO) {
                allBpHistoryAdapterDataList.forEach { it.isNotesVisible = showNotes }
            }
            val visibleItemsUpdate = viewModelScope.async(Dispatchers.IO) {
                adapterList.forEach { it.isNotesVisible = showNotes }
            }
            allItemsUpdate.await()
            visibleItemsUpdate.await()
            listEventData.postValue(ListEvent.NotifyDataSetChanged)
            progressData.postValue(View.GONE)
        }
    }

    fun isPaginationCompleted(): Boolean {
        return paginationStatus == PaginationStatus.COMPLETED
    }

    fun isGraphScrollRequired(): Boolean {
        return graphScrollStatus == GraphScrollStatus.REQUIRED
    }

    fun getNoteVisibility(): Boolean {
        return noteVisibleType == NoteVisibleType.SHOW_NOTES
    }

    fun isNocturnalOnly(): Boolean {
        return displayReadingType == DisplayReadingType.SHOW_ONLY_NOCTURNAL_READINGS
    }

    fun isNocturnalDailyTab(): Boolean {
        return displayReadingType == DisplayReadingType.SHOW_ONLY_NOCTURNAL_READINGS_ON_DAILY_TAB
    }

    fun updateDeviceIconData(hasMultipleDevices: Boolean) {
        // The flag is stored first because both item updates read it back from the helper.
        viewModelScope.launch(Dispatchers.IO) {
            progressData.postValue(View.VISIBLE)
            dataHelper.setMultipleDevices(hasMultipleDevices)
            val allItemsUpdate = viewModelScope.async(Dispatchers.IO) {
                allBpHistoryAdapterDataList.forEach { it.isDeviceIconVisible = dataHelper.hasMultipleDevices() }
            }
            val visibleItemsUpdate = viewModelScope.async(Dispatchers.IO) {
                adapterList.forEach { it.isDeviceIconVisible = dataHelper.hasMultipleDevices() }
            }
            allItemsUpdate.await()
            visibleItemsUpdate.await()
            listEventData.postValue(ListEvent.NotifyDataSetChanged)
            progressData.postValue(View.GONE)
        }
    }

    fun getRemainingReadings(): ArrayList<BloodPressure> {
        // Returns readings from listModeStartIndex up to adapterList size; filteredBpList must
        // hold at least that many entries, or subList throws IndexOutOfBoundsException.
        return ArrayList(filteredBpList.subList(listModeStartIndex, adapterList.size))
    }

    fun resetNextReadingIndex() {
        nextReadingIndex = 0
    }

    fun deleteReadingFromDatabase(date: Long) {
        // Screen state is refreshed from the new total only after the database delete reports
        // back.
        dataHelper.deleteReading(date) {
            updateChartScreenState(dataHelper.getTotalReadings())
        }
    }

    /**
     * Maps all stored readings to adapter items
     */
    fun doAllBPDataMappingFilter() {
        // Runs in a coroutine, so the method returns before mapping is done. The device flag is
        // stored before the mapper is built, because createAdapterDataMapper reads it. Flags are
        // computed on a copy whose items are shared with allBpHistoryAdapterDataList.
        viewModelScope.launch(Dispatchers.IO) {
            progressData.postValue(View.VISIBLE)
            val allReadings = VitalDataManager.getBloodPressureList() as ArrayList<BloodPressure>
            dataHelper.setMultipleDevices(hasMultipleDevices(allReadings))
            val bpDataList = viewModelScope.async(Dispatchers.IO) {
                getBloodPressureAdapterDataList(allReadings)
            }
            allBpHistoryAdapterDataList.addAll(bpDataList.await())
            val adapterItems = ArrayList<BloodPressureAdapterItem>()
            adapterItems.addAll(allBpHistoryAdapterDataList)
            async {
                applyAdapterList(adapterItems)
            }.await()
            progressData.postValue(View.GONE)
        }
    }

    fun scheduleAllReadingsLoad() {
        // Reloads all readings as a background job. It does not cancel an earlier job of this kind
        // or clear bpList_all before loadGraph appends to it.
        enableTaskJob = JobCallbackHolder.schedule(object : JobCallback {
            override fun execute() {
                readingsDateType = ReadingsDateType.ALL_READINGS
                loadGraph(isNocturnalOnly())
            }

            override fun onComplete() {}
        })
    }

    fun loadGraph(isNocturnalOnly: Boolean) {
        // In the helper's callback, paging restarts at the last index and bpList is replaced. The
        // new readings are added to bpList_all, and the renderer gets the whole list for its axis
        // before the first page is cut.
        dataHelper.loadBloodPressureList(isNocturnalOnly) { list: ArrayList<BloodPressure>, readingCount: Long ->
            nextReadingIndex = list.lastIndex
            bpList = list
            bpList_all.addAll(list)
            adapterList.clear()
            getHistoryChartRenderer()?.setReadings(bpList)
            graphEventData.postValue(GraphEvent.HandleYAxisUpdate(list))
            getListWithNextReadings()
            updateChartVisibility()
            updateChartScreenState(readingCount)
        }
    }

    fun getHistoryChartRenderer(): BpChartRenderer? {
        return chartRenderer
    }

    /**
     * Looks only in bpList_all and returns null when no reading has that date.
     */
    fun getBloodPressure(date: Long): BloodPressure? {
        return bpList_all.firstOrNull { it.date == date }
    }

    /**
     * Maps readings and the symptoms in the selected date range to adapter items
     */
    suspend fun getBloodPressureAdapterDataList(readings: List<BloodPressure>): ArrayList<BloodPressureAdapterItem> =
        withContext(Dispatchers.IO) {
            // Readings are mapped first. Each symptom in range (unbounded when all readings are
            // selected) is then mapped concurrently against those items, and the results are
            // flattened, appended and sorted newest first. Symptoms are mapped even when there are
            // no readings.
            var bpDataList = ArrayList<BloodPressureAdapterItem>()
            val dataMapper = createAdapterDataMapper()
            if (readings.isNotEmpty()) {
                bpDataList = dataMapper.mapReadings(readings, getNoteVisibility())
            }
            val rangeStart: Long?
            val rangeEnd: Long?
            if (!isAllReadings()) {
                rangeStart = startTimestamp
                rangeEnd = endTimestamp
            } else {
                rangeStart = null
                rangeEnd = null
            }
            val symptomItems = dataHelper.getSymptoms(rangeStart, rangeEnd).map { symptom ->
                async {
                    dataMapper.mapSymptom(symptom, bpDataList)
                }
            }.awaitAll().flatten()
            bpDataList.addAll(symptomItems)
            bpDataList.sortWith(compareByDescending { it.date })
            bpDataList
        }

    fun getTimePreferences(): UserTimePreferences? {
        return UserDataManager.getUserProfile()?.userTimePreferences
    }

    /**
     * SHOW_ONLY_NOCTURNAL_READINGS_ON_DAILY_TAB is set only by setTabAndLoad and makes a return to
     * the daily tab reload nocturnal readings.
     */
    enum class DisplayReadingType {
        SHOW_ONLY_NOCTURNAL_READINGS,
        SHOW_ALL_READINGS,
        SHOW_ONLY_NOCTURNAL_READINGS_ON_DAILY_TAB
    }

    enum class ChartType {
        BlOOD_PRESSURE,
        PULSE
    }

    /**
     * List adapter notifications posted through listEventLive.
     */
    sealed class ListEvent {
        data class NotifyItemChanged(val position: Int) : ListEvent()

        data class NotifyItemRemoved(val position: Int) : ListEvent()

        object NotifyDataSetChanged : ListEvent()
    }

    /**
     * Chart commands posted through graphEventLive: draw readings, update the Y axis, delete an
     * entry, or switch chart views.
     */
    sealed class GraphEvent {
        data class LoadGraphUpdate(val bpList: ArrayList<BloodPressure>) : GraphEvent()

        data class HandleYAxisUpdate(val bpList: ArrayList<BloodPressure>) : GraphEvent()

        data class PerformDeleteUpdate(val position: Int) : GraphEvent()

        data class ToggleBPPulseChartType(private val isToggle: Boolean) : GraphEvent()

        data class ToggleAverageGoalChartType(val isShowAverage: Boolean) : GraphEvent()

        data class RefreshGraphUpdate(private val isRefresh: Boolean) : GraphEvent()
    }

    /**
     * Goal/average visibility for the blood pressure chart, the pulse chart, or a non-empty chart
     * with an optional limit-zone flag.
     */
    sealed class ChartEvent {
        data class BloodPressureChart(val goalAverageVisibility: Int) : ChartEvent()

        object PulseChart : ChartEvent()

        data class ChartScreenNotEmpty(
            val goalAverageVisibility: Int,
            val isLimitZoneRequired: Boolean?
        ) : ChartEvent()
    }

    /**
     * Shows or hides the detection count computed by loadRangeRecords.
     */
    sealed class AFibEvent {
        data class ShowAFibDetectionCount(val count: Int) : AFibEvent()

        object HideAFibDetectionCount : AFibEvent()
    }
}
