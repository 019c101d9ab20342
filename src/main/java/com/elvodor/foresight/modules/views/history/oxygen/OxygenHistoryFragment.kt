/*
 * Drives an oxygen history screen that shows readings either as a chart, switchable between oxygen
 * level and pulse rate, or as a paged list, and keeps the two views in step. The view model holds
 * the shared state: fullList, chartHelper, compressedChartHelper, isPulseMode and
 * isPendingOperation; the fragment itself adds only loadingNext and the pending chart job. Data
 * arrives through getOxygenList, whose observer resets fullList, feeds the chart and calls
 * paginate; each page result is merged into fullList, deduplicated by date and sorted newest
 * first, and updateChartData then schedules a delayed job that plots the readings and calls
 * exitCustomDateMode to show the chart. onCreate must obtain the view model before anything else
 * runs, because every other member, the lazy adapter included, reads it.
 */
package com.elvodor.foresight.modules.views.history.oxygen

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.CustomLinearLayoutManager
import com.elvodor.foresight.global.chart.helper.base.compressed.GraphType
import com.elvodor.foresight.global.chart.helper.oxygen.compressed.OxygenCompressedChartHelper
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.makeInvisible
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.EndlessScrollListener
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenUnderstandReadingsActivity
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker
import app.async.AsyncJobListener
import app.async.AsyncJobRunner
import app.async.AsyncJobRunnerFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Oxygen history screen: oxygen level and pulse rate chart with a list of readings.
 */
class OxygenHistoryFragment : HistoryComponentFragment(),
    OxygenHistoryAdapter.SwipeOptionListener, Reloadable {

    /**
     * Read only by the scroll listener, as its isLoading answer; this class never assigns it.
     */
    private var loadingPrevious = false
    /**
     * Assigned after every page result: true once a page comes back empty. While true,
     * requestNextPage stops paging, the scroll listener reports the last page, and the chart's
     * third callback asks for a shown-range update.
     */
    private var loadingNext = false

    /**
     * Assigned in onCreate; any member called before onCreate would fail with an uninitialized
     * lateinit property.
     */
    private lateinit var oxygenHistoryViewModel: OxygenHistoryViewModel
    /**
     * Cast from the attaching context in onAttach, so hosting this fragment in anything other than
     * a BaseActivity throws a ClassCastException there.
     */
    private lateinit var homeActivity: BaseActivity
    /**
     * The most recent delayed plotting job from createChartLoader. It is cancelled before a new
     * one is made, on a touched tab change and when the first page is empty, so at most one plot
     * is pending at a time.
     */
    private var pendingTask: AsyncJobRunner? = null

    /**
     * Built on first access, so the flags passed here are read once and fixed for the adapter's
     * lifetime. fullList is passed as it is at that moment, and the page observer later replaces
     * fullList with a new ArrayList, so the current list is always handed over again through
     * setOxygenHistoryList.
     */
    private val oxygenHistoryAdapter: OxygenHistoryAdapter by lazy {
        OxygenHistoryAdapter(
            requireBaseActivity(),
            oxygenHistoryViewModel.fullList,
            this,
            oxygenHistoryViewModel.hasAnyData(),
            oxygenHistoryViewModel.isDayMonthFormat(),
            oxygenHistoryViewModel.featureEnabled,
            oxygenHistoryViewModel.isHeartGuidePresent()
        )
    }

    /**
     * Caches the host activity before any view work; it is used for launching screens, the toolbar
     * and the tablet check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as BaseActivity
    }

    /**
     * super.onClick runs for every click first, so ids not listed here, such as bt_list and
     * bt_chart, are left to it. The numbers 9 and 10 are passed to handleAnalytics as given.
     * tv_pulse switches the chart to pulse rate through handleOrientationChange.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_understand_reading -> {
                handleAnalytics(10)
                openUnderstandReadings()
            }
            R.id.iv_expand_bp_chart -> {
                handleAnalytics(9)
                toggleChartExpansion()
            }
            R.id.tv_oxygen -> {
                AnalyticsTracker.instance.trackScreenAction("HISTORY_OXYGEN", "HISTORY_OXYGEN_OXYGEN_LEVEL_TAB_SEGMENT_ACTION")
                showOxygenLevel()
            }
            R.id.tv_pulse -> {
                AnalyticsTracker.instance.trackScreenAction("HISTORY_OXYGEN", "HISTORY_OXYGEN_PULSE_TAB_SEGMENT_ACTION")
                handleOrientationChange()
            }
        }
    }

    /**
     * The base handling runs first, then the oxygen readings explanation screen is launched on the
     * host activity.
     */
    override fun openUnderstandReadings() {
        super.openUnderstandReadings()
        homeActivity.launchActivity<OxygenUnderstandReadingsActivity>()
    }

    /**
     * The history type and the current vital in HistoryPreferences are both set to "Oxygen" before
     * the view model is fetched. The disallow-recreate flag is set only for the compressed chart,
     * but onDestroy clears it unconditionally.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initHistoryType("Oxygen")
        HistoryPreferences(ForesightApplication.getInstance()).apply {
            currentHistoryVital = "Oxygen"
        }
        oxygenHistoryViewModel = ViewModelProvider(this).get(OxygenHistoryViewModel::class.java)
        if (oxygenHistoryViewModel.isCompressedChart()) {
            homeActivity.setDisallowRecreate(true)
        }
    }

    /**
     * All six views route to onClick; each lookup is null-safe, so a view missing from the
     * inflated layouts is skipped silently.
     */
    private fun setClickListeners() {
        view?.findViewById<AppCompatTextView>(R.id.bt_list)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.bt_chart)?.setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.iv_expand_bp_chart)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_oxygen)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_pulse)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_understand_reading)?.setOnClickListener(this)
    }

    /**
     * Resets the flag that onCreate may have set, before the base class is destroyed; it casts
     * activity, so it assumes the fragment is still attached here.
     */
    override fun onDestroy() {
        (activity as BaseActivity).setDisallowRecreate(false)
        super.onDestroy()
    }

    /**
     * The top section reuses the shared history top layout. It is inflated before
     * setClickListeners runs in onViewCreated, so tv_understand_reading exists when its listener
     * is attached and can be hidden here when featureEnabled is true.
     */
    private fun addTopSectionView() {
        val topSection = view?.findViewById<FrameLayout>(R.id.fl_history_top_section)
        topSection?.addView(
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_bp_history_top_view, topSection, false)
        )
        if (oxygenHistoryViewModel.featureEnabled) {
            view?.findViewById<AppCompatTextView>(R.id.tv_understand_reading)?.hideView()
        }
    }

    /**
     * Adds the oxygen / pulse chart type options to the legends container.
     */
    private fun buildSegmentLabels() {
        // Inflated into fl_legends, the container that setListMode and exitCustomDateMode show and
        // hide with the chart.
        val legends = view?.findViewById<FrameLayout>(R.id.fl_legends)
        legends?.addView(
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_oxygen_chart_type_options, legends, false)
        )
    }

    /**
     * Entering list mode hides the chart controls, stops chart dragging and loading, records the
     * list length in startIndex, aligns the list with the chart selection and keeps at least a
     * placeholder row. Leaving list mode does the reverse, then picks how to refill the chart.
     */
    override fun setListMode(listMode: Boolean) {
        super.setListMode(listMode)
        if (listMode) {

            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.hideView()
            view?.findViewById<AppCompatImageView>(R.id.iv_expand_bp_chart)?.hideView()
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.hideView()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.hideView()
            view?.findViewById<View>(R.id.view_top)?.hideView()
            oxygenHistoryViewModel.compressedChartHelper?.setLoading(true)
            oxygenHistoryViewModel.compressedChartHelper?.setChartDragEnabled(false)

            // The list length at entry; leaving list mode compares it with fullList.size to detect
            // readings that were paged in while the list was shown.
            oxygenHistoryViewModel.startIndex = oxygenHistoryViewModel.fullList.size
            syncListWithChart()
            // Runs after syncListWithChart, so an empty list is searched first and only then gets
            // its placeholder Oxygen().
            ensureNonEmptyList()
        } else {
            // Set true on return to the chart; exitCustomDateMode sets it back to false once the
            // chart is shown.
            oxygenHistoryViewModel.hasData = true
            // Clearing the recycled view pool before handing over fullList keeps old row views
            // from being reused for the new list.
            view?.findViewById<RecyclerView>(R.id.rv_history_component)?.recycledViewPool?.clear()
            oxygenHistoryAdapter.setOxygenHistoryList(oxygenHistoryViewModel.fullList)
            oxygenHistoryViewModel.compressedChartHelper?.setLoading(false)
            oxygenHistoryViewModel.compressedChartHelper?.setChartDragEnabled(true)

            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.showView()
            view?.findViewById<AppCompatImageView>(R.id.iv_expand_bp_chart)?.showView()
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.showView()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.showView()
            view?.findViewById<View>(R.id.view_top)?.showView()
            // Compared with true, so a null chartHelper or null items skips this branch and falls
            // through to the startIndex check.
            if (oxygenHistoryViewModel.chartHelper?.items?.isEmpty() == true) {
                // A timestamp value of 0L shows the empty state and leaves the method; any other
                // value redraws from fullList and reapplies the current range through
                // loadSelectedRange.
                if (oxygenHistoryViewModel.getTimestampLiveData().value == 0L) {
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
                    return
                } else {
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
                    clearEmptyDates()

                    loadSelectedRange()
                    return
                }
            }
            // For example, 20 readings at entry and 40 on return gives 20 < 40, so updateChartData
            // runs with getTrimmedRange(); with no new readings the chart is only shown again
            // through exitCustomDateMode.
            if (oxygenHistoryViewModel.startIndex < oxygenHistoryViewModel.fullList.size) {
                updateChartData(oxygenHistoryViewModel.getTrimmedRange())
            } else {
                exitCustomDateMode()
            }
        }
    }

    /**
     * Rebuilds the chart layout after a rotation when the compressed chart is shown.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        // The chart timeout check runs on every configuration change, before the
        // compressed-chart-only orientation work.
        oxygenHistoryViewModel.checkChartTimeout()

        if (oxygenHistoryViewModel.isCompressedChart()) {
            // The view model's orientation state is updated before the layout is rebuilt, so
            // refreshLayoutForOrientation sees the new state.
            oxygenHistoryViewModel.updateOrientation()
            refreshLayoutForOrientation()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        // The top section, chart and legends are inflated first, so the lookups later in this
        // method, the click and scroll listeners included, find their views. setupLineChart also
        // creates chartHelper before the observers use it.
        addTopSectionView()
        setupLineChart()
        buildSegmentLabels()
        // Reset to null so loadSelectedRange does nothing until loadCustomDateData marks a load as
        // pending.
        oxygenHistoryViewModel.isPendingOperation = null
        // The chart helper starts enabled only when a pagination listener is already attached to
        // it.
        oxygenHistoryViewModel.chartHelper?.enabled =
            oxygenHistoryViewModel.chartHelper?.paginationListener != null
        super.onViewCreated(view, bundle)
        bringCollapseToFront()
        observeViewModel()
        // Tied to the view lifecycle scope, so it is cancelled with the view; nothing is launched
        // when no view lifecycle owner is present.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            loadCustomDateData()
        }
        // The empty chart text depends on whether any readings are stored at all.
        if (oxygenHistoryViewModel.hasStoredData()) {
            setEmptyChartText(R.string.oxygen_pulse_oximeter_readings_message)
        } else {
            setEmptyChartText(R.string.def_start_readings_manual_message)
        }
        setToolbar(R.string.oxygen_history_title)
        setClickListeners()
        addScrollListener()
        // The oxygen label is selected while isPulseMode is true, the same pairing that
        // showOxygenLevel and handleOrientationChange keep. previousTab and the optional segment
        // position are 0 for oxygen level and 1 for pulse rate.
        view.findViewById<AppCompatTextView>(R.id.tv_oxygen)?.isSelected = oxygenHistoryViewModel.isPulseMode
        view.findViewById<AppCompatTextView>(R.id.tv_pulse)?.isSelected = !oxygenHistoryViewModel.isPulseMode
        oxygenHistoryViewModel.previousTab.value = if (oxygenHistoryViewModel.isPulseMode) 0 else 1
        view.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)
            ?.setPosition(if (!oxygenHistoryViewModel.isPulseMode) 1 else 0)
        // The date slider and chart start hidden; exitCustomDateMode or the branches of
        // setListMode show the chart once there is something to draw.
        view.findViewById<DateSliderView>(R.id.date_slider_view).hideView()
        view.findViewById<ForesightLineChartView>(R.id.flcv_history_component).hideView()
    }

    /**
     * After the base observers, hideToolbarOnce registers the list, page and end-of-data
     * observers; the tab, timestamp and tutorial observers follow, all bound to
     * viewLifecycleOwner.
     */
    override fun observeViewModel() {
        super.observeViewModel()

        val vm = oxygenHistoryViewModel
        hideToolbarOnce()

        // Each tab value is forwarded as a touched selection; see SelectedTabObserver.
        vm.selectedTab.observe(
            viewLifecycleOwner,
            SelectedTabObserver(vm, this)
        )
        vm.getTimestampLiveData().observe(
            viewLifecycleOwner,
            TimestampObserver(vm, this)
        )
        // The empty-state event stores whether an overlay was requested and advances the tutorial;
        // the tutorial observer below skips overlays while that flag is true.
        oxygenHistoryViewModel.emptyStateEvent.observe(viewLifecycleOwner, Observer {
            oxygenHistoryViewModel.isOverlayRequested = it
            oxygenHistoryViewModel.showNextTutorial()
        })
        oxygenHistoryViewModel.tutorialLiveData.observe(
            viewLifecycleOwner,
            Observer {
                if (!getHistoryViewModel().isOverlayRequested) {
                    handleTutorialOverlay(it)
                }
            }
        )
    }

    /**
     * Reloading is the same action as reaching the end of the list: one more page, unless the last
     * page was already seen.
     */
    override fun reload() {
        requestNextPage()
    }

    /**
     * A touched selection that matches the stored tab returns at once. Otherwise a touched
     * selection clears and reloads the data, disables the chart helper and cancels any pending
     * plot before the graph type is changed.
     */
    override fun onTabSelected(
        selectedPosition: Int,
        isTouched: Boolean,
    ) {
        if (isTouched && oxygenHistoryViewModel.selectedTab.value == selectedPosition) return

        if (isTouched) {
            setupOptionalSegment()
            oxygenHistoryViewModel.chartHelper?.enabled = false
            if (pendingTask?.isActive() == true) {
                pendingTask?.cancel()
            }
            oxygenHistoryViewModel.chartHelper?.isPaged = true
        }

        // The range label stays hidden until the chart helper's range callback in setupLineChart
        // shows it with new text.
        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hideView()
        // Positions 0, 1 and 2 map to daily, weekly and monthly graphs; every other position is
        // treated as yearly, the custom range case.
        when (selectedPosition) {
            0 -> {
                oxygenHistoryViewModel.compressedChartHelper?.graphType = GraphType.DAILY
                onAllTabSelected(isTouched)
                // Only an untouched daily selection reloads here, because a touched one was
                // already reloaded through setupOptionalSegment above.
                if (!isTouched) loadCustomDateData()
            }
            1 -> {
                oxygenHistoryViewModel.compressedChartHelper?.graphType = GraphType.WEEKLY
                resetDateSlider(isTouched)
                requireView().findViewById<DateSliderView>(R.id.date_slider_view).hideView()
            }
            2 -> {
                oxygenHistoryViewModel.compressedChartHelper?.graphType = GraphType.MONTHLY
                onMonthlyTabSelected(isTouched)
                requireView().findViewById<DateSliderView>(R.id.date_slider_view).hideView()
            }
            else -> {
                oxygenHistoryViewModel.compressedChartHelper?.graphType = GraphType.YEARLY
                // Without both bounds of a selected range, the legends are hidden for this tab.
                if (oxygenHistoryViewModel.selectedStartMillis.value == null || oxygenHistoryViewModel.selectedEndMillis.value == null) {
                    view?.findViewById<FrameLayout>(R.id.fl_legends)?.hideView()
                }
                onCustomTabSelected(isTouched)
                updateDateRangeViews(false)
                requireView().findViewById<View>(R.id.cl_custom_date).hideView()
            }
        }
    }

    override fun onDateRangeChanged(startMillis: Long, endMillis: Long) {
        // The period the date slider sets (week, month): the chart and the list are cleared and
        // hold only that period's readings.
        setupOptionalSegment(startMillis, endMillis)
    }

    /**
     * The share report gets the visible range: updateDateRange fills the selected bounds from the
     * list in list mode before the report opens with REQUEST_CODE_OXYGEN_REPORT.
     */
    override fun openShareScreen() {
        getHistoryViewModel().isRangeSelected = true
        AnalyticsTracker.instance.trackScreen("HISTORY_OXYGEN_SHARE_REPORT")
        updateDateRange()
        showShareReport(REQUEST_CODE_OXYGEN_REPORT)
    }

    /**
     * Matches the reading by timestamp, not by position, and removes only the first reading with
     * that date from the range readings and fullList. When that leaves fullList empty, a
     * placeholder Oxygen() is added and handed to the adapter so the list shows one row.
     * deleteOxygen runs whether or not a match was found.
     */
    override fun onDeleteRequested(position: Int, timestamp: Long) {
        for (i in 0 until oxygenHistoryViewModel.fullList.size) {
            if (oxygenHistoryViewModel.fullList[i].date == timestamp) {
                oxygenHistoryViewModel.getRangeReadings().remove(oxygenHistoryViewModel.fullList[i])
                oxygenHistoryViewModel.fullList.removeAt(i)
                oxygenHistoryAdapter.notifyItemRemoved(i)
                if (oxygenHistoryViewModel.fullList.isEmpty()) {
                    view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hideView()
                    oxygenHistoryViewModel.fullList.add(Oxygen())
                    view?.findViewById<RecyclerView>(R.id.rv_history_component)?.recycledViewPool?.clear()
                    oxygenHistoryAdapter.setOxygenHistoryList(oxygenHistoryViewModel.fullList)
                }
                break
            }
        }
        oxygenHistoryViewModel.deleteOxygen(timestamp)
    }

    /**
     * Adds the oxygen list layout to the list container.
     */
    override fun setupChart() {
        // Inflates the oxygen list layout into the list container; the list's RecyclerView is set
        // up in loadHistoryData.
        val listContainer = view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)
        listContainer?.addView(
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_oxygen_history_view, listContainer, false)
        )
    }

    /**
     * Looked up on every call, so it is null when there is no view.
     */
    override fun getChartContainer(): ForesightLineChartView? =
        view?.findViewById(R.id.flcv_history_component)

    /**
     * The yearly tab is offered only with the compressed chart.
     */
    override fun supportsYearlyTab(): Boolean = oxygenHistoryViewModel.isCompressedChart()

    /**
     * Sets up the layout manager and adapter of the history list.
     */
    override fun loadHistoryData() {
        // A fresh CustomLinearLayoutManager is built from the application context on each call;
        // scrollToPositionWithOffset and the visible-position lookups elsewhere cast it to
        // LinearLayoutManager.
        view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager = CustomLinearLayoutManager(
            homeActivity.applicationContext
        )
        // With no item animator, full list swaps and removals change rows without animation.
        view?.findViewById<RecyclerView>(R.id.rv_history_component)?.itemAnimator = null
        // Stable ids are switched on only once; RecyclerView throws if they are changed while the
        // adapter has observers, which it has after being attached to an earlier view.
        if (!oxygenHistoryAdapter.hasStableIds()) {
            oxygenHistoryAdapter.setHasStableIds(true)
        }
        view?.findViewById<RecyclerView>(R.id.rv_history_component)?.adapter = oxygenHistoryAdapter
    }

    /**
     * Custom dates are restored from the oxygen-specific preference keys, so they do not mix with
     * other vitals' ranges.
     */
    override fun refreshChartData() {
        restoreCustomDates(
            "PREF_OXYGEN_CUSTOM_START_DATE",
            "PREF_OXYGEN_CUSTOM_END_DATE",
        )
    }

    /**
     * Clears the chart and makes it invisible on the main thread.
     */
    override fun clearChart() {
        // The chart is cleared at once, but hidden later in a main-thread coroutine; the view is
        // looked up when that coroutine runs, so nothing happens if the view is gone by then.
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.clearChart()
        GlobalScope.launch(Dispatchers.Main) {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.makeInvisible()
        }
    }

    /**
     * Loads Oxygen data for the selected date range, resetting the chart first if a load was already running.
     */
    override fun loadCustomDateData() {
        // If a load is already pending, the data is cleared and reloaded and the chart entries are
        // dropped first. The first call after onViewCreated sees null and skips this reset.
        if (oxygenHistoryViewModel.isPendingOperation == true) {
            setupOptionalSegment()
            oxygenHistoryViewModel.chartHelper?.entries = null
        }
        oxygenHistoryViewModel.isPendingOperation = true
        // Marks the load as pending and resets the view model's current index, which the
        // getOxygenList observer later sets to the last index of the loaded list.
        oxygenHistoryViewModel.resetCurrentIndex()
    }

    /**
     * Reloads data, or applies the current date range when no reload is pending.
     */
    private fun loadSelectedRange() {
        // Three states: null does nothing, true restarts the load, false reapplies the stored
        // range.
        val wasPending = oxygenHistoryViewModel.isPendingOperation

        if (wasPending != null) {
            if (wasPending) {
                loadCustomDateData()
            } else {
                val vm = getHistoryViewModel()
                // Tab 3 uses the range the user selected on the chart; all other tabs use the view
                // model's startMillis and endMillis.
                val startDateState = if (
                    vm.selectedTab.value
                    == 3
                ) {
                    vm.selectedStartMillis
                } else {
                    vm.startMillis
                }
                val endDateState = if (vm.selectedTab.value == 3) {
                    vm.selectedEndMillis
                } else {
                    vm.endMillis
                }

                val startMillis = startDateState.value

                val endMillis = endDateState.value

                // If either bound is missing, nothing is reloaded.
                if (startMillis == null || endMillis == null) return

                onDateRangeChanged(startMillis, endMillis)
            }
        }
    }

    /**
     * Position 0 shows oxygen level and any other position shows pulse rate; both calls return
     * early when that mode is already shown.
     */
    override fun onOptionalSegmentSelected(position: Int) {
        super.onOptionalSegmentSelected(position)
        if (position != 0) {
            handleOrientationChange()
        } else {
            showOxygenLevel()
        }
    }

    /**
     * Returns the first visible list position; 0 when there is no view or layout manager, and -1
     * when the layout manager has no visible item.
     */
    private fun handleBackPressed(): Int {
        val rvPosition = ((view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager) as LinearLayoutManager?
            )?.findFirstVisibleItemPosition() ?: 0
        return rvPosition
    }

    /**
     * Returns the reading at the first visible list position.
     */
    private fun getFirstVisibleReading() : Oxygen? {
        // Only -1 yields null; any other index reads fullList directly, so the adapter's positions
        // must match fullList.
        val index = handleBackPressed()
        var end: Oxygen? = null
        if (index != -1) {
            end = getHistoryViewModel().fullList[index]
            return end
        }
        return end
    }

    /**
     * Adds pagination scroll listener for the RecyclerView.
     */
    private fun addScrollListener() {
        // Expects the list's LinearLayoutManager from loadHistoryData to be in place already; the
        // cast throws if it is missing.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_history_component)
        recyclerView?.addOnScrollListener(object : EndlessScrollListener(view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager) {

                override fun isLoading(): Boolean = loadingPrevious

                // The last-page answer is loadingNext, which the page observer sets when a page
                // comes back empty.
                override fun isLastPage(): Boolean = loadingNext

                override fun loadNextPage() {
                    requestNextPage()
                }
            },
        )
    }

    /**
     * Switches the chart from oxygen level to pulse rate.
     */
    private fun handleOrientationChange() {
        // Runs only while oxygen level is shown (isPulseMode true); the guard stops repeated taps
        // from toggling the display mode back. Zoom is reset to 0 and the chart helper disabled
        // before the toggle.
        if (!oxygenHistoryViewModel.isPulseMode) return
        oxygenHistoryViewModel.isPulseMode = false
        oxygenHistoryViewModel.onZoomChanged(0f)
        oxygenHistoryViewModel.chartHelper?.enabled = false
        oxygenHistoryViewModel.compressedChartHelper?.toggleDisplayMode()
        view?.findViewById<AppCompatTextView>(R.id.tv_oxygen)?.isSelected = false
        view?.findViewById<AppCompatTextView>(R.id.tv_pulse)?.isSelected = true
    }

    /**
     * Shows the chart on its own, hiding the toolbar and the date controls.
     */
    private fun showStartDatePicker() {
        // Used after a rotation on phones in report mode: hides the toolbar and all date and
        // segment controls, keeps the screen on and shows the collapse button.
        homeActivity.toolbar?.hideView()
        homeActivity.setKeepScreenOn()
        requireView().findViewById<DateSliderView>(R.id.date_slider_view).hideView()
        view?.findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.hideView()
        requireView().findViewById<View>(R.id.cl_custom_date).hideView()
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).hideView()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.hideView()
        requireView().findViewById<View>(R.id.view_custom_date).hideView()
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).showView()
    }

    /**
     * Brings back the toolbar and the date controls after the chart was shown on its own.
     */
    private fun restoreDefaultLayout() {
        // Undoes showStartDatePicker apart from the date slider, cl_custom_date and
        // view_custom_date, which stay hidden.
        homeActivity.toolbar?.showView()
        homeActivity.clearKeepScreenOn()
        view?.findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.showView()
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).showView()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.showView()
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).hideView()
    }

    /**
     * Loads the next page, or stops the chart loading when the last page is reached.
     */
    private fun requestNextPage() {
        // While more pages may exist, the chart helper is disabled and the next page requested;
        // after the last page, the chart's loading state is ended and dragging re-enabled.
        if (!loadingNext) {
            oxygenHistoryViewModel.chartHelper?.enabled = false
            oxygenHistoryViewModel.paginate()
        } else {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.loading = false
            oxygenHistoryViewModel.compressedChartHelper?.setChartDragEnabled(true)
        }
    }

    /**
     * Observes the loaded list, the page results and the end of the data.
     */
    private fun hideToolbarOnce() {
        // Each new list restarts paging: rangeList gets a copy, pageList the list itself,
        // currentIndex its last index (-1 when empty), fullList is emptied, the chart is fed the
        // readings, and paginate requests the first page.
        oxygenHistoryViewModel.getOxygenList().observe(viewLifecycleOwner, Observer { result ->
            oxygenHistoryViewModel.rangeList = ArrayList(result.toList())
            oxygenHistoryViewModel.pageList = result
            oxygenHistoryViewModel.currentIndex = result.size - 1
            oxygenHistoryViewModel.fullList.clear()
            oxygenHistoryViewModel.chartHelper?.mergeItems(result)
            setChartSeries(result)
            oxygenHistoryViewModel.paginate()
        })
        // Each page result takes one of three paths: readings were returned, nothing was returned
        // and nothing is loaded, or nothing was returned after earlier pages.
        oxygenHistoryViewModel.pageLiveData.observe(viewLifecycleOwner, Observer { results ->
            var isLastPage = true
            if (results.isNotEmpty()) {
                oxygenHistoryViewModel.fullList.addAll(results)
                // distinctBy keeps the first reading for each date, that is, the one already in
                // fullList. For example, 10 loaded readings plus a page of 10 that repeats 2 dates
                // gives 20 before and 18 after, then sorted newest first. The new ArrayList
                // replaces the reference the adapter was given.
                oxygenHistoryViewModel.fullList = ArrayList(oxygenHistoryViewModel.fullList.distinctBy { it.date })
                oxygenHistoryViewModel.fullList.sortByDescending { it.date }
                oxygenHistoryViewModel.getRangeReadings().addAll(results)
                // In list mode the chart is not redrawn here; setListMode catches up through
                // startIndex when the chart returns.
                if (!listMode) {
                    updateChartData(results)
                }
                isLastPage = false
            } else if (oxygenHistoryViewModel.fullList.isEmpty()) {
                view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
                if (pendingTask?.isActive() == true) {
                    pendingTask?.cancel()
                }
                oxygenHistoryViewModel.chartHelper?.items?.clear()
                oxygenHistoryViewModel.chartHelper?.entries = null
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.showView()
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.limitZoneRequired = false
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.postInvalidate()
                oxygenHistoryViewModel.fullList.addAll(results)
                oxygenHistoryViewModel.fullList.sortByDescending { it.date }
                if (oxygenHistoryViewModel.fullList.isEmpty()) {
                    oxygenHistoryViewModel.fullList.add(Oxygen())
                }
                oxygenHistoryViewModel.chartHelper?.setLoading(true)
            } else {
                if (!listMode) {
                    clearEmptyDates()
                }
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                oxygenHistoryViewModel.chartHelper?.setLoading(true)
            }
            // loadingNext is true only when the last page came back empty; the scroll listener and
            // requestNextPage stop paginating while it is true.
            loadingNext = isLastPage
            // When rows are already laid out, the list swap is posted to run after the current
            // message; otherwise it is applied at once.
            view?.findViewById<RecyclerView>(R.id.rv_history_component)?.run {
                if (childCount > 0) {
                    post { oxygenHistoryAdapter.setOxygenHistoryList(oxygenHistoryViewModel.fullList) }
                } else {
                    oxygenHistoryAdapter.setOxygenHistoryList(oxygenHistoryViewModel.fullList)
                }
            }
        })
        // At the end of the data the compressed chart is made draggable again and its loading
        // indicators are turned off.
        oxygenHistoryViewModel.endReachedLiveData.observe(viewLifecycleOwner, Observer {
            oxygenHistoryViewModel.compressedChartHelper?.setChartDragEnabled(true)
            oxygenHistoryViewModel.compressedChartHelper?.setLoading(false)
            view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
        })
    }

    /**
     * Shows the chart once its data is loaded and moves it to the reading at the list position.
     */
    private fun exitCustomDateMode() {
        // Shows the chart and its container; legends are shown only outside list mode.
        view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
        showChartContainer(true)
        if (!listMode) {
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.showView()
        }
        // When items are loaded and the first visible list row differs from the stored
        // selectedPosition, the chart scrolls to that row's localTime so it shows the reading the
        // list was left at.
        if (oxygenHistoryViewModel.hasLoadedItems()) {
            if (oxygenHistoryViewModel.selectedPosition != handleBackPressed()) {
                val endDate = getFirstVisibleReading()
                endDate?.localTime?.let {
                    oxygenHistoryViewModel.compressedChartHelper?.scrollToTimestamp(it)
                }
            }
        }
        // Resets the flag that setListMode(false) set.
        oxygenHistoryViewModel.hasData = false
    }

    /**
     * Switches the chart from pulse rate to oxygen level.
     */
    private fun showOxygenLevel() {
        // Runs only while pulse rate is shown (isPulseMode false); zoom is reset before the mode
        // flips and the display mode is toggled.
        if (oxygenHistoryViewModel.isPulseMode) return
        oxygenHistoryViewModel.onZoomChanged(0f)
        oxygenHistoryViewModel.isPulseMode = true
        oxygenHistoryViewModel.chartHelper?.enabled = false
        oxygenHistoryViewModel.compressedChartHelper?.toggleDisplayMode()
        view?.findViewById<AppCompatTextView>(R.id.tv_oxygen)?.isSelected = true
        view?.findViewById<AppCompatTextView>(R.id.tv_pulse)?.isSelected = false
    }

    /**
     * Scrolls the list to the reading selected on the chart, or stores the current list position.
     */
    private fun syncListWithChart() {
        // getSelectedTotal is taken as the selected step index and compared with each reading's
        // step index, newest first. For example, a selection of 3 with the reading at index 7
        // being the first whose toStepIndex is 3 scrolls index 7 to the top and stores 7. With no
        // selection, or no compressed chart helper, no reading matches and the current first
        // visible position is stored.
        val stepFormat =
            oxygenHistoryViewModel.compressedChartHelper?.getSelectedTotal()
        var selectedIndex = -1
        stepFormat?.let { format ->
            val stepIndex = format.toLong()
            for (i in oxygenHistoryViewModel.fullList.indices) {
                val item = oxygenHistoryViewModel.fullList[i]
                if (stepIndex == oxygenHistoryViewModel.compressedChartHelper?.toStepIndex(item.localTime)) {
                    selectedIndex = i
                    break
                }
            }
        }
        if (selectedIndex != -1) {
            val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(selectedIndex, 0)
            oxygenHistoryViewModel.selectedPosition = selectedIndex
        } else {
            oxygenHistoryViewModel.selectedPosition = handleBackPressed()
        }
    }

    /**
     * Keeps the list showing at least the empty placeholder reading.
     */
    private fun ensureNonEmptyList() {
        // The placeholder is an Oxygen() with default values; clearEmptyDates recognises it as a
        // single entry dated 0L.
        if (oxygenHistoryViewModel.fullList.isEmpty()) {
            oxygenHistoryViewModel.fullList.add(Oxygen())
        }
    }

    /**
     * Refreshes the layout after a rotation on phones.
     */
    private fun refreshLayoutForOrientation() {
        // Only phones change layout on rotation: report mode shows the chart on its own, otherwise
        // the default layout returns, then the toolbar state is updated and the chart is told it
        // was rotated.
        if (!homeActivity.isTablet()) {
            if (getHistoryViewModel().isReportMode) {
                showStartDatePicker()
            } else {
                restoreDefaultLayout()
            }
            updateToolbarState()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.isRotation = true
        }
    }

    /**
     * Clears the chart and the list, then loads the data again (only the given period's when
     * bounds are given) from the first page.
     */
    private fun setupOptionalSegment(startMillis: Long? = null, endMillis: Long? = null) {
        // With both bounds null the data is reloaded without a range; the chart and list are
        // emptied first, so the page observer starts from nothing.
        clearChart()
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
        oxygenHistoryViewModel.fullList.clear()
        oxygenHistoryViewModel.chartHelper?.items?.clear()
        oxygenHistoryViewModel.loadOxygenData(startMillis, endMillis)
    }

    /**
     * Redraws the chart from the full list unless it only holds the empty placeholder.
     */
    private fun clearEmptyDates() {
        // An empty list, or one holding only the placeholder dated 0L, leaves the chart as it is.
        if (oxygenHistoryViewModel.fullList.isEmpty() ||
            (oxygenHistoryViewModel.fullList.size == 1 && oxygenHistoryViewModel.fullList[0].date == 0L)) return
        clearChart()
        oxygenHistoryViewModel.chartHelper?.items?.clear()
        // Passing null makes updateChartData plot a copy of the whole fullList.
        updateChartData(null)
    }

    /**
     * Adds the line chart and creates its chart helper.
     */
    private fun setupLineChart() {
        // The chart layout is inserted at index 0 of rl_container, so it is drawn beneath the
        // container's other children. chartHelper is cleared before the new helper is built.
        val container = requireView().findViewById<RelativeLayout>(R.id.rl_container)
        container.addView(LayoutInflater.from(requireContext()).inflate(R.layout.view_labelled_line_chart, container, false), 0)
        oxygenHistoryViewModel.chartHelper = null
        val activity = requireBaseActivity()
        val chartView = requireView().findViewById<ForesightLineChartView>(R.id.flcv_history_component)
        val hasAnyData = oxygenHistoryViewModel.hasAnyData()
        val isDayMonthFormat = oxygenHistoryViewModel.isDayMonthFormat()
        val isHeartGuidePresent = oxygenHistoryViewModel.isHeartGuidePresent()
        // The first callback receives the shown range from the chart: on the main thread it shows
        // the label, sets its text and stores both bounds converted by toLocalMillis. The second
        // callback shows or hides the progress bar. The third asks for a shown-range update only
        // after paging stopped, either through an empty last page or the end-reached event.
        oxygenHistoryViewModel.chartHelper = OxygenCompressedChartHelper(
            activity,
            chartView,
            false,
            hasAnyData,
            isDayMonthFormat,
            isHeartGuidePresent,
            { rangeText, startMillis, endMillis ->
                Handler(Looper.getMainLooper()).post {
                    if (view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.visibility != View.VISIBLE) {
                        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.showView()
                    }
                    view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.text = rangeText
                    getHistoryViewModel().selectedStartMillis.value = ForesightDateUtils.toLocalMillis(startMillis)
                    getHistoryViewModel().selectedEndMillis.value = ForesightDateUtils.toLocalMillis(endMillis)
                }
            },
            { isLoading ->
                Handler(Looper.getMainLooper()).post {
                    if (isLoading) {
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.showView()
                    } else {
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.hideView()
                    }
                }
            },
            { _ ->
                if (loadingNext || oxygenHistoryViewModel.endReachedLiveData.value == true) {
                    oxygenHistoryViewModel.compressedChartHelper?.notifyShownDataRangeChange()
                }
            }
        )
        // The fragment is registered as the helper's pagination listener, which onViewCreated then
        // checks to decide whether the helper starts enabled.
        oxygenHistoryViewModel.chartHelper?.setPaginationChartListener(this@OxygenHistoryFragment)
        // Outside list mode the container and the chart are shown right away.
        if (!listMode) {
            requireView().findViewById<RelativeLayout>(R.id.rl_container).showView()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.showView()
        }
    }

    /**
     * Only in list mode: the last visible row (the oldest, since fullList is sorted newest first)
     * gives the start and the first visible row the end, each shifted by the time zone offset. For
     * example, with an offset of 7,200,000 ms a row dated 1,000,000,000,000 gives 999,992,800,000.
     */
    private fun updateDateRange() {
        if (listMode) {
            val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager
            val visibleLastPos = layoutManager.findLastVisibleItemPosition()
            val visibleFirstPos = layoutManager.findFirstVisibleItemPosition()
            if (visibleLastPos != -1 && visibleFirstPos != -1) {
                val vm = getHistoryViewModel()
                vm.selectedStartMillis.value =
                    oxygenHistoryViewModel.fullList[visibleLastPos].date - ForesightDateUtils.getTimeZoneOffsetMillis()
                vm.selectedEndMillis.value =
                    oxygenHistoryViewModel.fullList[visibleFirstPos].date - ForesightDateUtils.getTimeZoneOffsetMillis()
            }
        }
    }

    /**
     * Schedules a chart refresh with the given readings, or with the full list when none are given.
     */
    private fun updateChartData(result: ArrayList<Oxygen>?) {
        // A null argument plots a copy of fullList. An empty list hides the chart and schedules
        // nothing. Otherwise any active job is cancelled and a new one created, so two calls
        // within its 500 ms delay leave only the second to plot.
        var list = result
        if (list == null) {
            list = ArrayList(oxygenHistoryViewModel.fullList.map { it })
        }
        if (list.isEmpty()) {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hideView()
        }
        if (list.isNotEmpty()) {
            if (pendingTask?.isActive() == true) {
                pendingTask?.cancel()
            }
            // Marks the chart helper as paged before the new plotting job is created.
            oxygenHistoryViewModel.chartHelper?.isPaged = true
            pendingTask = createChartLoader(list)
        }
    }

    /**
     * The job starts after a 500 ms delay. When it starts, the range readings are merged into the
     * chart and a copy of result is plotted with the series code that matches isPulseMode; when it
     * finishes, exitCustomDateMode shows the chart.
     */
    private fun createChartLoader(result: ArrayList<Oxygen>): AsyncJobRunner {
        val listener = object : AsyncJobListener {
            override fun onJobStarted() {
                // View changes, the plotting below included, are sent to the UI thread.
                ThreadUtils.runOnUiThread(Runnable {
                    // The progress bar is shown only for the non-compressed chart; the compressed
                    // chart's own loading callback drives it otherwise.
                    if (!oxygenHistoryViewModel.isCompressedChart()) {
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.showView()
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.bringToFront()
                    }
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hideView()
                })
                // Items from getRangeReadings are merged into the chart before the new readings
                // are plotted.
                oxygenHistoryViewModel.chartHelper?.mergeItems(oxygenHistoryViewModel.getRangeReadings())
                val list = ArrayList<Oxygen>()
                // The plot uses a copy, so later changes to the list passed in do not change what
                // is drawn.
                list.addAll(result)
                // 4 plots oxygen level, 1 plots pulse rate
                ThreadUtils.runOnUiThread(Runnable {
                if (oxygenHistoryViewModel.isPulseMode) {
                    oxygenHistoryViewModel.chartHelper?.loadGraph(
                        4,
                        list,
                    )
                } else {
                    oxygenHistoryViewModel.chartHelper?.loadGraph(
                        1,
                        list,
                    )
                }
                })
            }
            override fun onJobFinished() {
                exitCustomDateMode()
            }
        }
        return AsyncJobRunnerFactory.createDelayedJob(listener, 500L)
    }

    /**
     * Uses the same series codes as createChartLoader to insert a freshly loaded list into the
     * chart helper; a null list is ignored.
     */
    private fun setChartSeries(result: ArrayList<Oxygen>?) {
        result?.let {
            if (oxygenHistoryViewModel.isPulseMode) {
                oxygenHistoryViewModel.chartHelper?.insertItemsAt(
                    it,
                    4,
                )
            } else {
                oxygenHistoryViewModel.chartHelper?.insertItemsAt(
                    it,
                    1,
                )
            }
        }
    }

    /**
     * The target view is resolved from the item's resource name. Only the tv_oxygen target is
     * handled: its overlay is shown while the list container is not visible, that is in chart
     * mode, and otherwise the next tutorial is shown instead. Any other or unknown target does
     * nothing.
     */
    private fun handleTutorialOverlay(item: TutorialOverlayDetailsItem) {
        val context = requireContext()
        val targetId = context.getIdentifierFromResourceName("id", item.viewResourceName)
        if (targetId != null) {
            val targetView = view?.findViewById<View>(targetId)
            if (targetId == R.id.tv_oxygen) {
                val listContainer = view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)
                if (listContainer != null && listContainer.visibility != View.VISIBLE) {
                    showTutorialOverlay(item, targetView, hideOverlayAfterDismiss = {
                        oxygenHistoryViewModel.showNextTutorial()
                    })
                } else {
                    oxygenHistoryViewModel.showNextTutorial()
                }
            }
        }
    }

    /**
     * Returns the concrete oxygen view model, so shared code reaches the same instance this
     * fragment uses.
     */
    override fun getHistoryViewModel(): OxygenHistoryViewModel = oxygenHistoryViewModel

    companion object {
        /**
         * Request code passed to showShareReport when the oxygen report is opened.
         */
        private const val REQUEST_CODE_OXYGEN_REPORT = 107
    }
}

/**
 * Observers are registered with viewLifecycleOwner in observeViewModel, so LiveData drops them
 * when that owner is destroyed; until then they hold the fragment.
 */
private class TimestampObserver(
    private val vm: OxygenHistoryViewModel,
    private val fragment: OxygenHistoryFragment
) : Observer<Long> {
    override fun onChanged(value: Long?) {
        // The value is the stored reading count, posted on every load: a count of 0 shows the
        // empty state (setListMode(false) reads it); readings leave the list or chart as it is.
        if (value == 0L) fragment.setListMode(false)
    }
}

/**
 * Forwards every selected tab as a touched selection; a null value becomes tab 0, the daily graph.
 */
private class SelectedTabObserver(
    private val vm: OxygenHistoryViewModel,
    private val fragment: OxygenHistoryFragment
) : Observer<Int> {
    override fun onChanged(value: Int?) {
        fragment.onTabSelected(value ?: 0, true)
    }
}
