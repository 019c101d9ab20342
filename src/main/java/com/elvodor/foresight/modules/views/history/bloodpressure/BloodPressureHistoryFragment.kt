/*
 * Shows the user's blood pressure history as a chart and a paged list that both read from one view
 * model. Pages of readings arrive through the view model's LiveData. The observers merge them into
 * listItems for the adapter and, in chart mode, queue them in pendingReadings. A delayed job from
 * createLoadTask then draws them, and onChartLoaded finishes each draw. Most branches depend on
 * whether the view model uses the compressed chart helper, which is what supportsYearlyTab
 * reports. The view model must exist before the lazy adapter or any view setup runs, so onCreate
 * comes before onViewCreated, and onDestroy cancels the four background jobs.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.async.AsyncJobListener
import app.async.AsyncJobRunner
import app.async.AsyncJobRunnerFactory
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.BloodPressureChartHelper
import com.elvodor.foresight.global.chart.helper.CustomLinearLayoutManager
import com.elvodor.foresight.global.chart.helper.base.compressed.GraphType
import com.elvodor.foresight.global.chart.helper.bloodpressure.compressed.BloodPressureCompressedChartHelper
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.EndlessScrollListener
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentBaseActivity
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPUnderstandReadingsActivity
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BloodPressureHistoryFragment:
    HistoryComponentFragment(),
    BloodPressureHistoryAdapter.BpHistoryAdapterCallback,
    Reloadable,
    BloodPressureHistoryAdapter.BpHistorySwipeOptionListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Set only by updateNocturnal from the nocturnal switch. It is passed to setSyncEnabled on
     * each custom-date load and delete, and while it is true scheduleOverlayUpdate keeps the
     * nocturnal legends hidden.
     */
    private var isNocturnalOnly = false

    /**
     * Records that the nocturnal filter was on when the user left tab 0, so that onTabSelected can
     * turn it back on when tab 0 is chosen again.
     */
    private var wasNocturnalOnly = false

    /**
     * True from the moment reloadChart asks for a page until pageLiveData delivers it. The endless
     * scroll listener reads it through isLoading, so no second page is requested while one is
     * pending.
     */
    private var isLoadingMore = false

    /**
     * The chart-drawing job built by createLoadTask. It is cancelled before it is replaced, when
     * an empty page arrives, on a tab change from custom selection, and in onDestroy.
     */
    internal var loadTask: AsyncJobRunner? = null
    /**
     * The job started by enterCustomDateMode. While it is active, reloadSelectedRange returns
     * without loading anything.
     */
    private var listTask: AsyncJobRunner? = null
    private var recordsTask: AsyncJobRunner? = null
    internal var refreshTask: AsyncJobRunner? = null

    /**
     * Mirrors the list-mode flag passed to setListMode. In list mode it lets scheduleOverlayUpdate
     * show the nocturnal row whatever graph type the chart has.
     */
    private var isNocturnalVisible = false

    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreate, where it is first
     * read.
     */
    private lateinit var homeActivity: BaseActivity

    /**
     * Created in onCreate and scoped to this fragment, so it keeps its state across view
     * recreation; getHistoryViewModel returns this same object.
     */
    private lateinit var bloodPressureHistoryViewModel: BloodPressureHistoryViewModel

    /**
     * Becomes true after a page arrives with no readings. It then acts as the endless list's
     * last-page flag, makes reloadChart stop asking for pages, and lets onDateLabelChange refresh
     * the shown range.
     */
    private var isEmptyList = false

    /**
     * Built on first use, so it takes the view model flags as they are at that moment and cannot
     * be touched before onCreate. Because the page observer replaces listItems with a new list,
     * each update hands the current list to the adapter again through setBloodPressureList.
     */
    private val bloodPressureHistoryAdapter: BloodPressureHistoryAdapter by lazy {
        BloodPressureHistoryAdapter(
            requireBaseActivity(),
            bloodPressureHistoryViewModel.listItems,
            this,
            bloodPressureHistoryViewModel.isUserLoggedIn,
            bloodPressureHistoryViewModel.isAutoSyncEnabled,
            bloodPressureHistoryViewModel.isFeatureEnabled,
            bloodPressureHistoryViewModel.hasHeartGuide(),
            bloodPressureHistoryViewModel.isTeleHealthEnabled,
            this
        )
    }

    /**
     * Cleared while the listTask job is running, so that setListMode does not add a placeholder
     * row in the middle of a custom-date load.
     */
    private var isPlaceholderEnabled = true

    /**
     * Inflates the chart type options without attaching them and then adds them to fl_legends.
     * Each call adds another copy, so it runs once per view, from onViewCreated.
     */
    private fun buildSegmentLabels() {
        view?.findViewById<FrameLayout>(R.id.fl_legends)?.addView(
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bp_chart_type_options,
                view?.findViewById<FrameLayout>(R.id.fl_legends),
                false
            )
        )
    }

    /**
     * Adds the top section the same way. When the view model's feature flag is on, the
     * understand-readings link is hidden.
     */
    private fun addTopSection() {
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.addView(
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bp_history_top_view,
                view?.findViewById<FrameLayout>(R.id.fl_history_top_section),
                false
            )
        )
        if (bloodPressureHistoryViewModel.isFeatureEnabled) {
            view?.findViewById<AppCompatTextView>(R.id.tv_understand_reading)?.hide()
        }
    }

    /**
     * Inserts the chart layout at child index 0 of rl_container, so it is drawn beneath that
     * container's other children. It then builds the chart helper that matches the chart mode and
     * stores it in the view model.
     */
    private fun setupChartHelper() {
        requireView().findViewById<RelativeLayout>(R.id.rl_container).addView(
            LayoutInflater.from(requireContext()).inflate(
                R.layout.view_labelled_line_chart,
                requireView().findViewById<RelativeLayout>(R.id.rl_container),
                false
            ), 0
        )

        // The view model outlives this view, so the helper left from an earlier view is dropped
        // before one bound to the newly inflated chart view is assigned.
        bloodPressureHistoryViewModel.chartHelper = null

        val flcv =
            requireView().findViewById<ForesightLineChartView>(R.id.flcv_history_component)
        // Only the compressed helper gets callbacks: one for the shown date range, one for
        // progress visibility, and one for date label changes.
        bloodPressureHistoryViewModel.chartHelper = if (supportsYearlyTab()) {
            BloodPressureCompressedChartHelper(
                requireBaseActivity(), flcv,
                false,
                bloodPressureHistoryViewModel.isUserLoggedIn,
                bloodPressureHistoryViewModel.isAutoSyncEnabled,
                bloodPressureHistoryViewModel.hasHeartGuide(),
                onShownDataRangeChange = { dateRange, startTime, endTime ->
                    Handler(Looper.getMainLooper()).post {
                        if (view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.visibility != View.VISIBLE) {
                            view?.findViewById<AppCompatTextView>(R.id.actv_date_range)
                                ?.show()
                        }
                        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.text = dateRange
                        // The chart's range is stored in the shared selected range as local
                        // milliseconds, which is the range that the yearly tab and share screen
                        // read.
                        getHistoryViewModel().selectedStartMillis.value =
                            ForesightDateUtils.toLocalMillis(startTime)
                        getHistoryViewModel().selectedEndMillis.value =
                            ForesightDateUtils.toLocalMillis(endTime)
                    }
                },
                onShowHideProgressBar = { isLoading ->
                    Handler(Looper.getMainLooper()).post {
                        if (isLoading) {
                            view?.findViewById<ProgressBar>(R.id.pb_chart)?.show()
                        } else {
                            view?.findViewById<ProgressBar>(R.id.pb_chart)?.hide()
                        }
                    }
                },
                onDateLabelChange = {
                    if (isEmptyList || bloodPressureHistoryViewModel.noMoreDataLiveData.value == true) {
                        bloodPressureHistoryViewModel.compressedChartHelper
                            ?.notifyShownDataRangeChange()
                    }
                })
        } else {
            BloodPressureChartHelper(
                requireBaseActivity(), flcv,
                false,
                bloodPressureHistoryViewModel.isUserLoggedIn,
                bloodPressureHistoryViewModel.isAutoSyncEnabled,
                bloodPressureHistoryViewModel.hasHeartGuide()
            )
        }
        // Registers this fragment as the pagination listener; its reload() runs reloadChart to
        // fetch the next page.
        bloodPressureHistoryViewModel.chartHelper?.setPaginationChartListener(this)

        // In list mode the chart container keeps its current visibility; it is shown only when the
        // chart is the active mode.
        if (!listMode) {
            requireView().findViewById<RelativeLayout>(R.id.rl_container).show()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.show()
        }
    }

    /**
     * Resets everything a new load builds on: the drawn chart, its no-data text, the list rows,
     * the helper's items and the page cursor, so that the next loadPage starts from the first
     * page. Most callers also null the helper's entries right after.
     */
    internal fun clearChartData() {
        clearChart()
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.setNoDataMessage(
            "",
            ContextCompat.getColor(requireActivity(), R.color.def_text_color)
        )
        bloodPressureHistoryViewModel.listItems.clear()
        bloodPressureHistoryViewModel.chartHelper?.items?.clear()
        bloodPressureHistoryViewModel.resetPageCursor()
    }

    /**
     * Starts a job that loads all readings, with the placeholder row turned off until it finishes.
     * Any earlier job of this kind is cancelled first.
     */
    private fun enterCustomDateMode() {
        if (listTask?.isActive() == true) {
            listTask?.cancel()
        }
        // Both spinners are shown, but onJobFinished hides only the list spinner; the chart
        // spinner is hidden later by onChartLoaded, the empty-page branch or the no-more-data
        // observer.
        view?.findViewById<ProgressBar>(R.id.pb_chart)?.show()
        view?.findViewById<ProgressBar>(R.id.pb_list)?.show()
        listTask =
            AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                override fun onJobStarted() {
                    isPlaceholderEnabled = false
                    loadCustomDateData()
                }

                override fun onJobFinished() {
                    isPlaceholderEnabled = true
                    view?.findViewById<ProgressBar>(R.id.pb_list)?.hide()
                }
            })
    }

    /**
     * Schedules a page request that runs on the UI thread. The finish callback is empty, so the
     * chart spinner stays visible until the page observer's paths hide it.
     */
    internal fun startRefreshTask() {
        if (refreshTask?.isActive() == true) {
            refreshTask?.cancel()
        }
        view?.findViewById<ProgressBar>(R.id.pb_chart)?.show()
        refreshTask =
            AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                override fun onJobStarted() {
                    ThreadUtils.runOnUiThread {
                        bloodPressureHistoryViewModel.loadPage()
                    }
                }

                override fun onJobFinished() {
                }
            })
    }

    /**
     * Replaces recordsTask with a job that draws pendingReadings, but only while the view model's
     * isDataLoaded flag is false. Readings keep building up in pendingReadings across pages until
     * a job runs and clears them.
     */
    private fun showStartDatePicker() {
        if (recordsTask?.isActive() == true) {
            recordsTask?.cancel()
        }
        view?.findViewById<ProgressBar>(R.id.pb_chart)?.show()
        recordsTask =
            AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                override fun onJobStarted() {
                    ThreadUtils.runOnUiThread {
                        if (!bloodPressureHistoryViewModel.isDataLoaded) {
                            // A copy is needed because the drawing job runs later and captures
                            // this list, while pendingReadings is cleared straight after.
                            val selectedPopulatedItems = ArrayList<BloodPressure>()
                            selectedPopulatedItems.addAll(bloodPressureHistoryViewModel.pendingReadings)
                            loadChart(selectedPopulatedItems)
                            bloodPressureHistoryViewModel.pendingReadings.clear()
                        }
                    }
                }

                override fun onJobFinished() {
                }
            })
    }

    // First visible list position, 0 when the list has no layout manager yet
    private fun getFirstVisiblePosition(): Int {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_history_component)
        if (recyclerView != null) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager != null) {
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION when no row is
                // laid out, which hideToolbarOnce checks before indexing.
                return (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            }
        }
        return 0
    }

    /**
     * Returns the list row at the first visible position, or null when no row is visible. Layout
     * positions are used as indexes into listItems, so the adapter must show that same list.
     */
    private fun hideToolbarOnce(): TruReadBloodPressureData? {
        val currentVisiblePosition = getFirstVisiblePosition()
        return if (currentVisiblePosition != RecyclerView.NO_POSITION) {
            getHistoryViewModel()
            bloodPressureHistoryViewModel.listItems[currentVisiblePosition]
        } else {
            null
        }
    }

    /**
     * Hides the toolbar and every control around the chart, keeps the screen on and shows the
     * collapse button. exitFullScreenChart brings back most of them, but not the date slider, the
     * custom date views or view_custom_date.
     */
    private fun enterFullScreenChart() {
        val activity = homeActivity
        activity.toolbar?.hide()
        activity.setKeepScreenOn()
        requireView().findViewById<DateSliderView>(R.id.date_slider_view).hide()
        view?.findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.hide()
        requireView().findViewById<View>(R.id.cl_custom_date).hide()
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).hide()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.hide()
        requireView().findViewById<View>(R.id.view_custom_date).hide()
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).show()
        view?.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.hide()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.hide()
    }

    /**
     * Requests the next page unless the last page was empty. It marks the chart as loading,
     * disables the helper and sets isLoadingMore until the page arrives. With an empty list it
     * instead ends the loading state and marks compressed data as ready.
     */
    private fun reloadChart() {
        if (!isEmptyList) {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.loading = true
            if (supportsYearlyTab()) {
                bloodPressureHistoryViewModel.compressedChartHelper?.dataReady = false
            }
            bloodPressureHistoryViewModel.chartHelper?.enabled = false
            isLoadingMore = true
            bloodPressureHistoryViewModel.loadPage()
        } else {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.loading = false
            if (supportsYearlyTab()) {
                bloodPressureHistoryViewModel.compressedChartHelper?.dataReady = true
            }
        }
    }

    private fun onViewModelObserverSetup() {
        val viewModel = bloodPressureHistoryViewModel
        // Each delivered page replaces the list readings (the chart's readings are replaced by the
        // load job that draws them), then immediately asks for another page with loadPage.
        viewModel.getReadingsLiveData().observe(viewLifecycleOwner, Observer<ArrayList<BloodPressure>> { onPageLoaded ->
            viewModel.pendingReadings = ArrayList()
            viewModel.filteredReadings = ArrayList(onPageLoaded)
            viewModel.allReadings = onPageLoaded
            // The cursor points at the last delivered reading, for example 19 when 20 readings
            // arrive, and an empty delivery gives -1.
            viewModel.pageCursor = onPageLoaded.size - 1
            // The list rows are rebuilt from the pages that loadPage delivers next, while the
            // whole delivery goes straight into the chart.
            viewModel.listItems.clear()
            updateChartData(onPageLoaded)
            viewModel.loadPage()
            // The view model's syncing flag decides whether the nocturnal controls may show at
            // all.
            scheduleOverlayUpdate(viewModel.isDataSyncing)
        })

        // Each page ends up in one of three cases: new readings, no readings with an empty list,
        // or no readings after earlier rows, which is the end of the data.
        viewModel.pageLiveData.observe(viewLifecycleOwner, Observer<ArrayList<BloodPressure>> { readings ->
            isLoadingMore = false
            // Stays true unless the page has readings, so any empty page ends endless scrolling
            // even when rows already exist.
            var noMoreReadings = true
            if (readings.isNotEmpty()) {
                val newItems = viewModel.buildListItems(readings)
                viewModel.listItems.addAll(newItems)
                // distinctBy keeps the first row for each date, so rows already in the list win
                // over new rows with the same date. It also creates a new list, which is why the
                // adapter is given the list again at the end.
                viewModel.listItems = ArrayList(viewModel.listItems.distinctBy { it.date })
                viewModel.listItems.sortByDescending { it.date }
                // Drops placeholder rows once real rows exist. For example, [placeholder(0)] plus
                // a page dated 200 and 100 becomes [200, 100] after sorting and removal.
                viewModel.listItems.removeAll { it.date == 0L }
                viewModel.filteredReadings.addAll(readings)
                if (!listMode) {
                    // In chart mode the page is queued and drawn by the recordsTask job, not drawn
                    // here.
                    viewModel.pendingReadings.addAll(readings)
                    showStartDatePicker()
                }
                noMoreReadings = false
            } else if (viewModel.listItems.isEmpty()) {
                view?.findViewById<ProgressBar>(R.id.pb_chart)?.hide()
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.show()
                if (loadTask?.isActive() == true) {
                    loadTask?.cancel()
                }
                viewModel.chartHelper?.items?.clear()
                viewModel.chartHelper?.entries = null
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.setNoDataMessage(
                    "",
                    ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                )
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                    ?.limitZoneRequired = false
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                    ?.postInvalidate()
                viewModel.listItems.addAll(viewModel.buildListItems(readings))
                viewModel.listItems.sortByDescending { it.date }
                // A single placeholder row keeps the list from being blank.
                if (viewModel.listItems.isEmpty()) {
                    viewModel.listItems.add(TruReadBloodPressureData())
                }
                viewModel.chartHelper?.setLoading(true)
            } else {
                if (!listMode) {
                    resetListIfNeeded()
                }
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
                viewModel.chartHelper?.setLoading(true)
            }
            isEmptyList = noMoreReadings
            // Clears the cached row views before the device icon flag is applied again and the
            // list is handed over.
            view?.findViewById<RecyclerView>(R.id.rv_history_component)?.recycledViewPool?.clear()
            bloodPressureHistoryAdapter.setDeviceIconEnabled(viewModel.isSyncEnabled)
            val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_history_component)
            if (recyclerView != null) {
                // With rows on screen, the adapter update is posted to run in a later main-thread
                // message; with an empty list it is applied at once.
                if (recyclerView.childCount > 0) {
                    recyclerView.post {
                        bloodPressureHistoryAdapter.setBloodPressureList(viewModel.listItems)
                    }
                } else {
                    bloodPressureHistoryAdapter.setBloodPressureList(viewModel.listItems)
                }
            }
        })

        // Each empty-state event loads the tutorial overlays for that state and moves to the next
        // one.
        viewModel.emptyStateEvent.observe(viewLifecycleOwner, Observer<Boolean> { isActive ->
            viewModel.loadTutorialOverlays(isActive)
            viewModel.showNextTutorial()
        })

        viewModel.tutorialOverlayLiveData.observe(viewLifecycleOwner, Observer<TutorialOverlayDetailsItem> { tutorialOverlayDetailsItem ->
            if (!getHistoryViewModel().isOverlayRequested()) {
                showTutorialOverlayItem(tutorialOverlayDetailsItem)
            }
        })

        // Only the compressed chart reacts: it is marked ready, its loading state ends and the
        // chart spinner is hidden.
        viewModel.noMoreDataLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            if (supportsYearlyTab()) {
                viewModel.compressedChartHelper?.dataReady = true
                viewModel.compressedChartHelper?.setLoading(false)
                view?.findViewById<ProgressBar>(R.id.pb_chart)?.hide()
            }
        })
    }

    /**
     * isVisible true means the blood pressure dataset is shown. The method returns early when that
     * is already the case; otherwise it resets zoom and either toggles the compressed chart's type
     * or redraws from the list rows.
     */
    private fun showBloodPressureTabSelected() {
        val viewModel = bloodPressureHistoryViewModel
        if (viewModel.isVisible) {
            return
        }
        viewModel.onZoomChanged(0f)
        viewModel.isVisible = true

        viewModel.chartHelper?.enabled = false
        if (supportsYearlyTab()) {
            viewModel.compressedChartHelper?.toggleChartType()
        } else {
            loadChart()
        }

        view?.findViewById<AppCompatTextView>(R.id.tv_sys_dia)?.isSelected = true
        view?.findViewById<AppCompatTextView>(R.id.tv_pulse)?.isSelected = false

        // The average/goals switch needs a goal chart. It is then shown on tablets outside custom
        // date mode, and on phones outside landscape.
        if (viewModel.shouldShowGoalChart()) {
            val showSwitch = if (homeActivity.isTablet()) {
                !viewModel.isCustomDate()
            } else {
                !viewModel.isLandscapeMode()
            }
            if (showSwitch) {
                view?.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.show()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.show()
            }
        }
    }

    /**
     * The last step of every chart draw. It shows the chart and legends and, when the marked index
     * no longer matches the first visible row, moves the compressed chart's period start to that
     * row's time. It then turns off the view model's list mode.
     */
    private fun onChartLoaded() {
        view?.findViewById<ProgressBar>(R.id.pb_chart)?.hide()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.show()
        updateCustomSegmentViews(true)
        if (!listMode) {
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.show()
        }
        if (bloodPressureHistoryViewModel.hasListItems()) {
            if (bloodPressureHistoryViewModel.selectedIndex != getFirstVisiblePosition()) {
                val localTime = hideToolbarOnce()?.bloodPressure?.localTime
                if (localTime != null) {
                    bloodPressureHistoryViewModel.compressedChartHelper?.formatPeriodStart(localTime)
                }
            }
        }
        bloodPressureHistoryViewModel.setListMode(false)
    }

    /**
     * The mirror of showBloodPressureTabSelected. isVisible is set to false before loadChart
     * because the drawing job reads it when it starts to choose dataset 1. The limit switch is
     * always hidden for pulse.
     */
    private fun showPulseTabSelected() {
        val viewModel = bloodPressureHistoryViewModel
        if (!viewModel.isVisible) {
            return
        }
        viewModel.isVisible = false
        viewModel.onZoomChanged(0f)

        viewModel.chartHelper?.enabled = false
        if (supportsYearlyTab()) {
            viewModel.compressedChartHelper?.toggleChartType()
        } else {
            loadChart()
        }

        view?.findViewById<AppCompatTextView>(R.id.tv_sys_dia)?.isSelected = false
        view?.findViewById<AppCompatTextView>(R.id.tv_pulse)?.isSelected = true

        view?.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.hide()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.hide()
    }

    /**
     * Redraws the compressed chart with averages (true) from the current window of readings. On
     * the plain chart only the loading state and the disabled helper take effect.
     */
    private fun showAverage() {
        bloodPressureHistoryViewModel.compressedChartHelper?.setLoading(true)
        bloodPressureHistoryViewModel.chartHelper?.enabled = false
        if (supportsYearlyTab()) {
            bloodPressureHistoryViewModel.compressedChartHelper
                ?.reloadChart(true, bloodPressureHistoryViewModel.windowReadings)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_show_average).isSelected = true
        requireView().findViewById<AppCompatTextView>(R.id.tv_show_goals).isSelected = false
    }

    /**
     * The same redraw with goals (false) instead of averages.
     */
    private fun showGoals() {
        bloodPressureHistoryViewModel.compressedChartHelper?.setLoading(true)
        bloodPressureHistoryViewModel.chartHelper?.enabled = false
        if (supportsYearlyTab()) {
            bloodPressureHistoryViewModel.compressedChartHelper
                ?.reloadChart(false, bloodPressureHistoryViewModel.windowReadings)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_show_average).isSelected = false
        requireView().findViewById<AppCompatTextView>(R.id.tv_show_goals).isSelected = true
    }

    /**
     * Shows the toolbar and chart controls again. The limit switch comes back only for the blood
     * pressure dataset when a goal chart applies.
     */
    private fun exitFullScreenChart() {
        val activity = homeActivity
        activity.toolbar?.show()
        activity.clearKeepScreenOn()
        view?.findViewById<LinearLayoutCompat>(R.id.llc_date_history)?.show()
        requireView().findViewById<CustomSegmentView>(R.id.csv_optional_history_component).show()
        view?.findViewById<FrameLayout>(R.id.fl_history_top_section)?.show()
        requireView().findViewById<AppCompatImageView>(R.id.iv_collapse_chart).hide()
        if (bloodPressureHistoryViewModel.shouldShowGoalChart()) {
            if (bloodPressureHistoryViewModel.isVisible) {
                view?.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.show()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.show()
            }
        }
    }

    // Scrolls the list to the reading that is marked on the compressed chart
    private fun syncListPositionWithChart() {
        // Compares the value from getDateFormatPattern with each row's step index (a row with no
        // time uses 0) and takes the first match. The result is -1 when there is no compressed
        // helper or no row matches.
        val position = bloodPressureHistoryViewModel.compressedChartHelper?.getDateFormatPattern()
            ?.let { markerTime ->
                bloodPressureHistoryViewModel.listItems.indexOfFirst { item ->
                    bloodPressureHistoryViewModel.compressedChartHelper
                        ?.toStepIndex(item.bloodPressure?.localTime ?: 0L) == markerTime
                }
            } ?: -1
        // A match scrolls that row to the top and records it; otherwise the first visible row
        // becomes the selected index.
        if (position != -1) {
            (view?.findViewById<RecyclerView>(R.id.rv_history_component)?.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(position, 0)
            bloodPressureHistoryViewModel.selectedIndex = position
        } else {
            bloodPressureHistoryViewModel.selectedIndex = getFirstVisiblePosition()
        }
    }

    /**
     * Skips an empty list and a list that holds only the date-0 placeholder. Otherwise it clears
     * the chart and redraws it from all list rows.
     */
    private fun resetListIfNeeded() {
        if (bloodPressureHistoryViewModel.listItems.isNotEmpty()) {
            if (bloodPressureHistoryViewModel.listItems.size == 1
                && bloodPressureHistoryViewModel.listItems[0].date == 0L
            ) {
                return
            }
            clearChart()
            bloodPressureHistoryViewModel.chartHelper?.items?.clear()
            loadChart()
        }
    }

    /**
     * Clicks go to onClick. bt_list and bt_chart have no branch in this class's onClick, so only
     * the base onClick acts on them.
     */
    private fun bindClickListeners() {
        view?.findViewById<AppCompatTextView>(R.id.bt_list)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.bt_chart)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_understand_reading)?.setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.iv_expand_bp_chart)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_sys_dia)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_pulse)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_show_average)?.setOnClickListener(this)
        view?.findViewById<AppCompatTextView>(R.id.tv_show_goals)?.setOnClickListener(this)
        view?.findViewById<SwitchCompat>(R.id.switch_nocturnal)?.setOnCheckedChangeListener(this)
    }

    /**
     * Rows with date 0 are treated as placeholders elsewhere in this class; this adds one only
     * when the list is empty.
     */
    private fun addPlaceholderIfEmpty() {
        if (bloodPressureHistoryViewModel.listItems.isEmpty()) {
            bloodPressureHistoryViewModel.listItems.add(TruReadBloodPressureData())
        }
    }

    /**
     * Uses the list's LinearLayoutManager, set in loadHistoryData, and needs it to be present.
     * Endless paging asks isLoadingMore and isEmptyList before calling reloadChart.
     */
    private fun setupScrollListener() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_history_component)
        if (recyclerView != null) {
            val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_history_component)
                ?.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
                override fun isLoading(): Boolean {
                    return isLoadingMore
                }

                override fun isLastPage(): Boolean {
                    return isEmptyList
                }

                override fun loadNextPage() {
                    reloadChart()
                }
            })
        }
    }

    /**
     * The notes switch only filters what the adapter shows; no readings are reloaded.
     */
    private fun setupNotesSwitch() {
        view?.findViewById<SwitchCompat>(R.id.switch_notes)
            ?.setOnCheckedChangeListener { _, isChecked ->
                bloodPressureHistoryAdapter.showNotesOnly(isChecked)
            }
    }

    /**
     * Applies only on phones: landscape enters full-screen chart mode, portrait leaves it, and the
     * chart is told it was rotated.
     */
    private fun applyOrientationLayout() {
        if (!homeActivity.isTablet()) {
            if (getHistoryViewModel().isLandscapeMode()) {
                enterFullScreenChart()
            } else {
                exitFullScreenChart()
            }
            updateToolbarState()
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.isRotation = true
        }
    }

    /**
     * Does nothing while listTask runs or before any load mode is set (null). Mode true reloads
     * all readings. Mode false reloads a date range: tab 3 uses the chart's selected range and
     * other tabs use the tab range. For example, on tab 3 with 1000 to 5000 selected it calls
     * onDateRangeChanged(1000, 5000).
     */
    private fun reloadSelectedRange() {
        if (listTask?.isActive() == true) {
            return
        }
        val customDateSelected = bloodPressureHistoryViewModel.allReadingsMode
        if (customDateSelected != null) {
            if (customDateSelected) {
                loadCustomDateData()
            } else {
                val historyViewModel = getHistoryViewModel()
                val startTime = (if (historyViewModel.selectedTab.value != 3) {
                    historyViewModel.startMillis
                } else {
                    historyViewModel.selectedStartMillis
                }).value
                val endTime = (if (historyViewModel.selectedTab.value != 3) {
                    historyViewModel.endMillis
                } else {
                    historyViewModel.selectedEndMillis
                }).value
                if (startTime != null && endTime != null) {
                    onDateRangeChanged(startTime, endTime)
                }
            }
        }
    }

    /**
     * Rows are sorted newest first, so the last visible row gives the range start and the first
     * visible row gives the end. The current time zone offset is subtracted from each row date;
     * with a 3,600,000 ms offset, a row date of 10,000,000 gives 6,400,000.
     */
    private fun updateDateRangeFromList() {
        if (listMode) {
            val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_history_component)
                ?.layoutManager as LinearLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
                val component = getHistoryViewModel()
                component.selectedStartMillis.value =
                    bloodPressureHistoryViewModel.listItems[lastVisible].date - ForesightDateUtils.getTimeZoneOffsetMillis()
                component.selectedEndMillis.value =
                    bloodPressureHistoryViewModel.listItems[firstVisible].date - ForesightDateUtils.getTimeZoneOffsetMillis()
            }
        }
    }

    /**
     * The nocturnal row and switch show only when the flag is true and the compressed graph is
     * daily or the list is showing. The nocturnal legends follow them unless the nocturnal-only
     * filter is on, which always hides them.
     */
    private fun scheduleOverlayUpdate(isOverlayEnabled: Boolean) {
        val overlayVisible =
            if (isOverlayEnabled) {
                bloodPressureHistoryViewModel.compressedChartHelper?.graphType == GraphType.DAILY
                        || isNocturnalVisible
            } else {
                false
            }
        view?.findViewById<LinearLayoutCompat>(R.id.ll_show_noctural_reading)?.visibility =
            if (overlayVisible) View.VISIBLE else View.GONE
        view?.findViewById<SwitchCompat>(R.id.switch_nocturnal)?.visibility =
            if (overlayVisible) View.VISIBLE else View.GONE

        if (isNocturnalOnly) {
            view?.findViewById<LinearLayoutCompat>(R.id.nocturnal_legends)
                ?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayoutCompat>(R.id.nocturnal_legends)
                ?.visibility = if (overlayVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * On tablets with a goal chart the limit switch stays visible after the base toggle; in every
     * other case it is hidden.
     */
    override fun toggleChartExpansion() {
        super.toggleChartExpansion()
        if (homeActivity.isTablet()) {
            if (bloodPressureHistoryViewModel.shouldShowGoalChart()) {
                view?.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.show()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.show()
                return
            }
        }
        view?.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.hide()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.hide()
    }

    /**
     * Marks a range as chosen and, in list mode, sets it from the visible rows before the share
     * report opens with request code 101.
     */
    override fun openShareScreen() {
        getHistoryViewModel().setRangeSelected(true)
        AnalyticsTracker.trackScreen("HISTORY_BP_SHARE_REPORT")
        updateDateRangeFromList()
        showShareReport(101)
    }

    override fun openUnderstandReadings() {
        super.openUnderstandReadings()
        homeActivity.launchActivity<BPUnderstandReadingsActivity>()
    }

    /**
     * Stable ids are turned on before the adapter is attached, and the guard avoids setting them a
     * second time. The item animator is removed and the row cache cleared before attaching.
     */
    override fun loadHistoryData() {
        val rvHistory = view?.findViewById<RecyclerView>(R.id.rv_history_component)
        rvHistory?.layoutManager =
            CustomLinearLayoutManager(homeActivity.applicationContext)
        rvHistory?.itemAnimator = null
        if (!bloodPressureHistoryAdapter.hasStableIds()) {
            bloodPressureHistoryAdapter.setHasStableIds(true)
        }
        bloodPressureHistoryAdapter
            .setDeviceIconEnabled(bloodPressureHistoryViewModel.isSyncEnabled)
        rvHistory?.recycledViewPool?.clear()
        rvHistory?.adapter = bloodPressureHistoryAdapter
    }

    /**
     * Restores the saved custom date range for blood pressure using these two preference keys.
     */
    override fun refreshChartData() {
        restoreCustomDates(
            "PREF_BLOOD_PRESSURE_CUSTOM_START_DATE",
            "PREF_BLOOD_PRESSURE_CUSTOM_END_DATE"
        )
    }

    /**
     * The view model's compressed-chart flag decides which helper is built and which branches in
     * this class run.
     */
    override fun supportsYearlyTab(): Boolean {
        return bloodPressureHistoryViewModel.isCompressedChart
    }

    /**
     * The entry point for the chart's pagination listener.
     */
    override fun reload() {
        reloadChart()
    }

    /**
     * Inflates the blood pressure list layout, which holds the list the other methods look up,
     * into the list container.
     */
    override fun setupChart() {
        view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)?.addView(
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_bp_history_view,
                view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view),
                false
            )
        )
    }

    /**
     * The chart is cleared at once and reset in a later main-thread dispatch. The view is looked
     * up again when that coroutine runs, so it does nothing if the view is gone by then.
     */
    override fun clearChart() {
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.clearChart()
        GlobalScope.launch(Dispatchers.Main) {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.resetChart()
        }
    }

    override fun loadCustomDateData() {
        // A repeated all-readings load clears earlier data first, so new pages do not stack on the
        // old ones.
        if (bloodPressureHistoryViewModel.allReadingsMode == true) {
            clearChartData()
            bloodPressureHistoryViewModel.chartHelper?.entries = null
        }
        bloodPressureHistoryViewModel.allReadingsMode = true
        bloodPressureHistoryViewModel.setSyncEnabled(isNocturnalOnly)
    }

    /**
     * A successful note result saves the note for the reading at KEY_NOTE_POS (default 0), updates
     * that row's reading in memory and redraws only that row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val viewModel = bloodPressureHistoryViewModel
            viewModel.saveReading(
                data?.getStringExtra("KEY_NOTE_VALUE"),
                viewModel.listItems[data?.getIntExtra("KEY_NOTE_POS", 0)!!].bloodPressure
            )

            viewModel.listItems[data.getIntExtra("KEY_NOTE_POS", 0)]
                .bloodPressure?.notes = data.getStringExtra("KEY_NOTE_VALUE")

            bloodPressureHistoryAdapter.notifyItemChanged(data.getIntExtra("KEY_NOTE_POS", 0))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must be a BaseActivity, or this cast throws ClassCastException.
        homeActivity = context as BaseActivity
    }

    /**
     * Fired by the nocturnal switch registered in bindClickListeners.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updateNocturnal(isChecked)
    }

    /**
     * The base onClick runs first, then the buttons that belong to this class.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_understand_reading -> {
                handleAnalytics(10)
                openUnderstandReadings()
            }

            R.id.iv_expand_bp_chart -> {
                handleAnalytics(9)
                toggleChartExpansion()
            }

            R.id.tv_sys_dia -> {
                AnalyticsTracker.trackAction(
                    "HISTORY_BP", "HISTORY_BP_BLOOD_PRESSURE_TAB_SEGMENT_ACTION"
                )
                showBloodPressureTabSelected()
            }

            R.id.tv_pulse -> {
                AnalyticsTracker.trackAction(
                    "HISTORY_BP", "HISTORY_BP_PULSE_TAB_SEGMENT_ACTION"
                )
                showPulseTabSelected()
            }

            R.id.tv_show_average -> {
                AnalyticsTracker.trackAction(
                    "HISTORY_BP", "HISTORY_BP_AVERAGE_TAP_ACTION"
                )
                showAverage()
            }

            R.id.tv_show_goals -> {
                showGoals()
            }
        }
    }

    /**
     * The chart is refreshed on every configuration change. Only the compressed chart updates its
     * orientation and full-screen layout, and both happen before the base handler runs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        bloodPressureHistoryViewModel.refreshChart()
        if (bloodPressureHistoryViewModel.isCompressedChart) {
            bloodPressureHistoryViewModel.updateOrientation()
            applyOrientationLayout()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The view model is created here, before onViewCreated and the lazy adapter need it. The
     * compressed chart sets the host's disallow-recreate flag, which onDestroy clears again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHistoryType("BloodPressure")
        HistoryPreferences(ForesightApplication.getInstance()).setCurrentHistoryVital("BloodPressure")
        bloodPressureHistoryViewModel =
            ViewModelProvider(this).get(BloodPressureHistoryViewModel::class.java)
        if (bloodPressureHistoryViewModel.isCompressedChart) {
            homeActivity.setDisallowRecreate(true)
        }
    }

    /**
     * Clears the host's disallow-recreate flag through a HistoryComponentBaseActivity cast and
     * cancels any of the four jobs that are still active.
     */
    override fun onDestroy() {
        (activity as HistoryComponentBaseActivity).setDisallowRecreate(false)
        if (loadTask?.isActive() == true) {
            loadTask?.cancel()
        }
        if (listTask?.isActive() == true) {
            listTask?.cancel()
        }
        if (recordsTask?.isActive() == true) {
            recordsTask?.cancel()
        }
        if (refreshTask?.isActive() == true) {
            refreshTask?.cancel()
        }
        super.onDestroy()
    }

    /**
     * The top section, chart helper and legends are set up before super.onViewCreated, so they
     * exist while the base class sets up the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addTopSection()
        setupChartHelper()
        buildSegmentLabels()

        val viewModel = bloodPressureHistoryViewModel
        // No load mode is set yet, so reloadSelectedRange does nothing until a range load or an
        // all-readings load sets one.
        viewModel.allReadingsMode = null
        // The helper stays enabled only when the view model already holds chart entries from an
        // earlier view.
        viewModel.chartHelper?.enabled = viewModel.chartHelper?.entries != null

        super.onViewCreated(view, savedInstanceState)

        bringCollapseToFront()
        observeViewModel()
        // Starts the initial load of all readings.
        enterCustomDateMode()

        // When a data sync is pending, a different empty-chart message is shown.
        if (viewModel.isDataSyncPending) {
            setEmptyChartText(R.string.bp_hg_start_readings_message)
        } else {
            setEmptyChartText(R.string.bp_start_readings_message)
        }

        setToolbar(R.string.blood_pressure_history_title)

        hideEditGoal()
        bindClickListeners()
        setupScrollListener()
        setupNotesSwitch()

        view.findViewById<AppCompatTextView>(R.id.tv_sys_dia)?.isSelected = viewModel.isVisible
        view.findViewById<AppCompatTextView>(R.id.tv_pulse)?.isSelected = !viewModel.isVisible

        // chart type: 0 blood pressure, 1 pulse
        viewModel.optionalTab.value = if (viewModel.isVisible) 0 else 1
        view.findViewById<CustomSegmentView>(R.id.csv_optional_history_component)
            ?.setPosition(if (!viewModel.isVisible) 1 else 0)

        // With a goal chart the average option starts out selected.
        if (viewModel.shouldShowGoalChart()) {
            view.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.show()
            view.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.show()
            view.findViewById<AppCompatTextView>(R.id.tv_show_average)?.isSelected = true
            view.findViewById<AppCompatTextView>(R.id.tv_show_goals)?.isSelected = false
        } else {
            view.findViewById<AppCompatTextView>(R.id.tv_limit_switch_title)?.hide()
            view.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)?.hide()
        }

        // The compressed chart hides the date slider and the chart until data arrives;
        // onChartLoaded or the empty-page branch shows the chart again.
        if (supportsYearlyTab()) {
            view.findViewById<DateSliderView>(R.id.date_slider_view).hide()
            view.findViewById<ForesightLineChartView>(R.id.flcv_history_component).hide()
        }

        view.findViewById<AppCompatTextView>(R.id.tv_sys_dia).text =
            String.format(
                "%s/%s",
                getString(R.string.def_systolic),
                getString(R.string.def_diastolic)
            )
    }

    /**
     * Position 0 selects the blood pressure dataset; any other position selects pulse.
     */
    override fun onOptionalSegmentSelected(position: Int) {
        super.onOptionalSegmentSelected(position)
        if (position != 0) {
            showPulseTabSelected()
        } else {
            showBloodPressureTabSelected()
        }
    }

    /**
     * The base observers come first, then this class's. A tab change refreshes the nocturnal
     * controls, and each new sync time reloads the selected range.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        val viewModel = bloodPressureHistoryViewModel
        onViewModelObserverSetup()
        viewModel.selectedTab.observe(viewLifecycleOwner, Observer<Int> {
            scheduleOverlayUpdate(viewModel.isDataSyncing)
        })
        viewModel.lastSyncTime.observe(viewLifecycleOwner, Observer<Long> {
            reloadSelectedRange()
        })
    }

    /**
     * Turning the filter on hides the nocturnal legends and off shows them. All data is then
     * cleared and the view jumps to tab 0, which triggers the selectedTab observer, before the
     * view model is told the new state.
     */
    private fun updateNocturnal(isChecked: Boolean) {
        isNocturnalOnly = isChecked
        view?.findViewById<LinearLayoutCompat>(R.id.nocturnal_legends)?.visibility =
            if (!isChecked) View.VISIBLE else View.GONE
        clearChartData()
        bloodPressureHistoryViewModel.chartHelper?.entries = null
        bloodPressureHistoryViewModel.chartHelper?.enabled = false
        bloodPressureHistoryViewModel.chartHelper?.isPaged = true
        getHistoryViewModel().selectedTab.value = 0
        bloodPressureHistoryViewModel.setSyncPending(isChecked)
    }

    /**
     * Entering list mode hides the chart controls, puts the compressed chart in its loading state
     * and scrolls the list to the reading marked on the chart. Leaving it shows the controls again
     * and redraws or finishes the chart.
     */
    override fun setListMode(listMode: Boolean) {
        super.setListMode(listMode)
        isNocturnalVisible = listMode
        val viewModel = bloodPressureHistoryViewModel
        scheduleOverlayUpdate(viewModel.isDataSyncing)
        if (listMode) {
            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.hide()
            view?.findViewById<AppCompatImageView>(R.id.iv_expand_bp_chart)?.hide()
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.hide()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.hide()
            view?.findViewById<View>(R.id.view_top)?.hide()

            if (supportsYearlyTab()) {
                viewModel.compressedChartHelper?.setLoading(true)
                viewModel.compressedChartHelper?.dataReady = false
            }
            viewModel.selectedIndex = viewModel.listItems.size
            syncListPositionWithChart()
            if (isPlaceholderEnabled) {
                addPlaceholderIfEmpty()
            }
        } else {
            viewModel.setListMode(false)

            if (supportsYearlyTab()) {
                viewModel.compressedChartHelper?.setLoading(false)
                viewModel.compressedChartHelper?.dataReady = true
            }

            view?.findViewById<AppCompatTextView>(R.id.bt_list)?.show()
            view?.findViewById<AppCompatImageView>(R.id.iv_expand_bp_chart)?.show()
            view?.findViewById<FrameLayout>(R.id.fl_legends)?.show()
            view?.findViewById<CustomDateSegmentView>(R.id.csv_date_history_component)?.show()
            view?.findViewById<View>(R.id.view_top)?.show()

            // With no chart items, a last sync time other than 0 redraws the chart and reloads the
            // range; a null sync time also takes this path, because null != 0L is true in Kotlin.
            // Only a sync time of exactly 0 shows the empty state.
            if (viewModel.chartHelper?.items?.isEmpty() == true) {
                if (viewModel.lastSyncTime.value != 0L) {
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
                    view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.show()
                    resetListIfNeeded()
                    reloadSelectedRange()
                    return
                }
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hide()
                view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
                return
            }

            // When the selected row is inside the list, for example 3 of 10, the window is
            // redrawn. An index of size or more goes straight to onChartLoaded.
            if (viewModel.selectedIndex < viewModel.listItems.size) {
                loadChart(viewModel.windowReadings)
            } else {
                onChartLoaded()
            }
        }
    }

    override fun getChartContainer(): ForesightLineChartView? {
        return view?.findViewById(R.id.flcv_history_component)
    }

    /**
     * Narrows the base view model type to this fragment's view model, which is the same object as
     * bloodPressureHistoryViewModel.
     */
    override fun getHistoryViewModel(): BloodPressureHistoryViewModel {
        return bloodPressureHistoryViewModel
    }

    /**
     * Positions 0, 1 and 2 are daily, weekly and monthly; any other position is yearly. Choosing
     * the current tab again from a custom selection is ignored. Any other custom selection clears
     * the data and cancels the pending chart draw.
     */
    override fun onTabSelected(position: Int, fromCustomSelection: Boolean) {
        if (fromCustomSelection) {
            val selectedTab = bloodPressureHistoryViewModel.selectedTab.value
            if (selectedTab != null && selectedTab == position) {
                return
            }
        }
        if (fromCustomSelection) {
            bloodPressureHistoryViewModel.allReadingsMode = false
            clearChartData()
            bloodPressureHistoryViewModel.chartHelper?.enabled = false
            if (loadTask?.isActive() == true) {
                loadTask?.cancel()
            }
            bloodPressureHistoryViewModel.chartHelper?.isPaged = true
        }
        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hide()
        // The nocturnal filter applies only to tab 0. Leaving tab 0 with it on turns it off and
        // remembers it, and returning turns it back on; for example, 0 then 2 then 0 ends with the
        // filter on again. The check for returning comes first so that both blocks never run on
        // one call.
        if (wasNocturnalOnly && position == 0) {
            updateNocturnal(true)
            wasNocturnalOnly = false
        }
        if (isNocturnalOnly && position != 0) {
            updateNocturnal(false)
            wasNocturnalOnly = true
        }
        when (position) {
            0 -> {
                bloodPressureHistoryViewModel.compressedChartHelper?.graphType = GraphType.DAILY
                onAllTabSelected(fromCustomSelection)
                if (fromCustomSelection) loadCustomDateData()
            }

            1 -> {
                bloodPressureHistoryViewModel.compressedChartHelper?.graphType = GraphType.WEEKLY
                resetDateSlider(fromCustomSelection)
                if (supportsYearlyTab()) {
                    requireView().findViewById<DateSliderView>(R.id.date_slider_view).hide()
                    if (fromCustomSelection) loadCustomDateData()
                }
            }

            2 -> {
                bloodPressureHistoryViewModel.compressedChartHelper?.graphType = GraphType.MONTHLY
                onMonthlyTabSelected(fromCustomSelection)
                if (supportsYearlyTab()) {
                    requireView().findViewById<DateSliderView>(R.id.date_slider_view).hide()
                    if (fromCustomSelection) loadCustomDateData()
                }
            }

            else -> {
                bloodPressureHistoryViewModel.compressedChartHelper?.graphType = GraphType.YEARLY
                // The yearly tab hides the legends until a chart range has been selected.
                if (bloodPressureHistoryViewModel.selectedStartMillis.value == null
                    || bloodPressureHistoryViewModel.selectedEndMillis.value == null
                ) {
                    view?.findViewById<FrameLayout>(R.id.fl_legends)?.hide()
                }
                onCustomTabSelected(fromCustomSelection)
                if (supportsYearlyTab()) {
                    updateDateRangeViews(false)
                    requireView().findViewById<View>(R.id.cl_custom_date).hide()
                }
            }
        }
        scheduleOverlayUpdate(bloodPressureHistoryViewModel.isDataSyncing)
    }

    /**
     * Without an argument, it draws every list row that has a reading. With no readings it hides
     * the chart and starts no job; otherwise it replaces any pending draw job.
     */
    private fun loadChart(selectedItems: ArrayList<BloodPressure>? = null) {
        var readings = selectedItems
        if (readings == null) {
            readings = ArrayList(
                bloodPressureHistoryViewModel.listItems.map { it.bloodPressure }.filterNotNull()
            )
        }
        if (readings.isEmpty()) {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hide()
        }
        if (readings.isNotEmpty()) {
            if (loadTask?.isActive() == true) {
                loadTask?.cancel()
            }
            bloodPressureHistoryViewModel.chartHelper?.isPaged = true
            loadTask = createLoadTask(readings)
        }
    }

    /**
     * Only the plain chart loads by date range. The chart is cleared when the range differs from
     * the stored one or no range is stored, then the range is saved and loaded. The compressed
     * chart ignores this call.
     */
    override fun onDateRangeChanged(startTime: Long, endTime: Long) {
        if (!supportsYearlyTab()) {
            val viewModel = bloodPressureHistoryViewModel
            val selectedStart = viewModel.startTime
            val selectedEnd = viewModel.endTime
            if (selectedStart == null || startTime != selectedStart || selectedEnd == null || endTime != selectedEnd) {
                clearChartData()
                viewModel.chartHelper?.entries = null
            }
            viewModel.startTime = startTime
            viewModel.endTime = endTime
            viewModel.allReadingsMode = false
            viewModel.persistCustomRange(startTime, endTime)
            viewModel.loadReadingsInRange(startTime, endTime)
        }
    }

    /**
     * Maps the overlay's name to a view id and returns when no such id exists. Each branch either
     * shows the overlay or moves on with showNextTutorial; the overlay backdrop is hidden when a
     * branch falls through without showing anything.
     */
    private fun showTutorialOverlayItem(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        val itemId =
            requireContext().getIdentifierFromResourceName(
                "id",
                tutorialOverlayDetailsItem.name
            ) ?: return
        var tutorialOverlayShown = false
        val anchorView = view?.findViewById<View>(itemId)
        val viewModel = bloodPressureHistoryViewModel
        when (itemId) {
            R.id.tv_add_view_notes, R.id.tv_edit_notes -> {
                val listContainer =
                    view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)
                // The note overlays need list rows and a visible list container; otherwise the
                // tutorial moves on.
                if (viewModel.listItems.isNotEmpty() && listContainer?.visibility == View.VISIBLE) {
                    // With several rows, the anchor is taken from the first fully visible card,
                    // not from the fragment's own view tree.
                    if (viewModel.listItems.size > 1) {
                        val layoutManager = view?.findViewById<RecyclerView>(R.id.rv_history_component)
                            ?.layoutManager as LinearLayoutManager
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                            val cardView = layoutManager.findViewByPosition(
                                layoutManager.findFirstCompletelyVisibleItemPosition()
                            )
                            val tvEditNotes =
                                cardView?.findViewById<AppCompatTextView>(R.id.tv_edit_notes)
                            val tvAddNote =
                                cardView?.findViewById<AppCompatTextView>(R.id.tv_add_view_notes)
                            val targetView = if (tvEditNotes?.id == anchorView?.id) {
                                if (tvEditNotes != null && tvEditNotes.visibility == View.GONE) {
                                    viewModel.showNextTutorial()
                                    return
                                }
                                tvEditNotes
                            } else {
                                tvAddNote
                            }
                            // The add-note hint is skipped when that card already has a visible
                            // edit-notes view, or when its label is the view-note text.
                            if (tvAddNote?.id == anchorView?.id
                                && tvEditNotes != null && tvEditNotes.visibility == View.VISIBLE
                                || tvAddNote?.text.toString() == requireContext().getString(
                                    R.string.bp_history_item_view_note_text
                                )
                            ) {
                                viewModel.showNextTutorial()
                                return
                            }
                            showTutorialOverlay(tutorialOverlayDetailsItem, targetView)
                            tutorialOverlayShown = true
                        } else {
                            viewModel.showNextTutorial()
                        }
                        return
                    }
                    // With one row, the overlay is shown after a 250 ms delay, and only for a
                    // reading whose systolic value is not 0. If the value is 0 or there is no
                    // reading, nothing is shown and the tutorial does not move on.
                    val pressure = viewModel.listItems[0].bloodPressure
                    if (pressure != null) {
                        if (pressure.systolic.toInt() != 0) {
                            tutorialOverlayShown = true
                            val tvEditNotes =
                                view?.findViewById<AppCompatTextView>(R.id.tv_edit_notes)
                            val tvAddNote =
                                view?.findViewById<AppCompatTextView>(R.id.tv_add_view_notes)
                            if (tvEditNotes?.id == anchorView?.id
                                && tvEditNotes != null && tvEditNotes.visibility == View.GONE
                            ) {
                                viewModel.showNextTutorial()
                                return
                            }
                            if (tvAddNote?.id == anchorView?.id
                                && tvEditNotes != null && tvEditNotes.visibility == View.VISIBLE
                                || tvAddNote?.text.toString() == requireContext().getString(
                                    R.string.bp_history_item_view_note_text
                                )
                            ) {
                                viewModel.showNextTutorial()
                                return
                            }
                            Handler(Looper.getMainLooper()).postDelayed({
                                showTutorialOverlay(tutorialOverlayDetailsItem, anchorView)
                            }, 250L)
                        }
                    }
                } else {
                    viewModel.showNextTutorial()
                }
            }

            // The goals hint is skipped while the list is visible. If the limit switch exists but
            // is hidden, nothing is shown and the tutorial does not move on.
            R.id.tv_show_goals -> {
                val listContainer =
                    view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)
                if (listContainer?.visibility == View.VISIBLE) {
                    viewModel.showNextTutorial()
                } else {
                    val switchButtons =
                        view?.findViewById<LinearLayoutCompat>(R.id.ll_limit_switch_buttons)
                    if (switchButtons != null) {
                        if (switchButtons.visibility == View.VISIBLE) {
                            tutorialOverlayShown = true
                            if (anchorView != null) {
                                showTutorialOverlay(
                                    tutorialOverlayDetailsItem,
                                    anchorView,
                                    hideOverlayAfterDismiss = {
                                        viewModel.showNextTutorial()
                                    }
                                )
                            } else {
                                viewModel.showNextTutorial()
                            }
                        }
                    } else {
                        viewModel.showNextTutorial()
                    }
                }
            }

            // The systolic/diastolic hint needs the chart container visible; dismissing it moves
            // to the next hint.
            R.id.tv_sys_dia -> {
                val listContainer =
                    view?.findViewById<FrameLayout>(R.id.fl_history_component_list_view)
                if (listContainer?.visibility == View.VISIBLE) {
                    viewModel.showNextTutorial()
                } else {
                    val chartContainer =
                        view?.findViewById<RelativeLayout>(R.id.rl_container)
                    if (chartContainer != null) {
                        if (chartContainer.visibility == View.VISIBLE) {
                            tutorialOverlayShown = true
                            if (anchorView != null) {
                                showTutorialOverlay(
                                    tutorialOverlayDetailsItem,
                                    anchorView,
                                    hideOverlayAfterDismiss = {
                                        viewModel.showNextTutorial()
                                    }
                                )
                            } else {
                                viewModel.showNextTutorial()
                            }
                        }
                    } else {
                        viewModel.showNextTutorial()
                    }
                }
            }

            else -> {
                // Every other hint is anchored in the chart and follows the same rule: it shows
                // only while the chart container is visible.
                val chartContainer =
                    view?.findViewById<RelativeLayout>(R.id.rl_container)
                if (chartContainer != null) {
                    if (chartContainer.visibility == View.VISIBLE) {
                        tutorialOverlayShown = true
                        if (anchorView != null) {
                            showTutorialOverlay(
                                tutorialOverlayDetailsItem,
                                anchorView,
                                hideOverlayAfterDismiss = {
                                    viewModel.showNextTutorial()
                                }
                            )
                        } else {
                            viewModel.showNextTutorial()
                        }
                    }
                } else {
                    viewModel.showNextTutorial()
                }
            }
        }
        if (!tutorialOverlayShown) {
            view?.findViewById<View>(R.id.view_overlay)?.hide()
        }
    }

    /**
     * Inserts the readings into dataset 0 for blood pressure or 1 for pulse; null input is
     * ignored.
     */
    private fun updateChartData(selectedPopulatedItems: ArrayList<BloodPressure>?) {
        if (selectedPopulatedItems != null) {
            if (bloodPressureHistoryViewModel.isVisible) {
                bloodPressureHistoryViewModel.chartHelper?.insertItemsAt(selectedPopulatedItems, 0)
            } else {
                bloodPressureHistoryViewModel.chartHelper?.insertItemsAt(selectedPopulatedItems, 1)
            }
        }
    }

    /**
     * Opens the note editor with the note, the list position and the reading's date. The result
     * comes back to onActivityResult as request 101.
     */
    override fun onEditNote(position: Int, outletId: Long, notes: String) {
        startActivityForResult(Intent(requireContext(), AddNotesActivity::class.java).apply {
            putExtra("KEY_NOTE_VALUE", notes)
            putExtra("KEY_NOTE_POS", position)
            putExtra("KEY_NOTE_DATE", outletId)
        }, 101)
    }

    override fun onDelete(position: Int, outletId: Long) {
        val viewModel = bloodPressureHistoryViewModel
        val removedItem = viewModel.listItems.firstOrNull { it.bloodPressure?.date == outletId }
        // TruRead readings are deleted one by one, a single reading by its own date,
        // before the readings are fetched again below
        if (!removedItem?.bloodPressure?.truRead.isNullOrEmpty()) {
            removedItem?.bloodPressure?.truRead?.forEach {
                viewModel.deleteReading(it.date)
            }
        } else {
            viewModel.deleteReading(outletId)
        }
        // The sync-enabled flag is read before setSyncEnabled so that a change in it can be
        // detected below.
        val isSyncEnabledBefore = bloodPressureHistoryViewModel.isSyncEnabled
        // Only the first row whose reading date equals the deleted date is removed, because the
        // loop breaks after it.
        for (indexItem in 0 until viewModel.listItems.size) {
            if (viewModel.listItems[indexItem].bloodPressure?.date != outletId) {
                continue
            }
            viewModel.windowReadings.remove(viewModel.listItems[indexItem].bloodPressure)
            viewModel.listItems.removeAt(indexItem)
            viewModel.setSyncEnabled(isNocturnalOnly)

            // A change in the sync flag alters how every row looks, so the whole list is redrawn;
            // otherwise only the removed row is.
            if (isSyncEnabledBefore != bloodPressureHistoryViewModel.isSyncEnabled) {
                bloodPressureHistoryAdapter.notifyDataSetChanged()
            } else {
                bloodPressureHistoryAdapter.notifyItemRemoved(indexItem)
            }

            // The chart reading is removed by the same index as the list row, on this (the main)
            // thread, before the readings asked for above reload the list and chart.
            viewModel.chartHelper?.loadPage(indexItem)

            // Deleting the last row leaves one placeholder row, and it is handed to the adapter
            // directly.
            if (viewModel.listItems.isEmpty()) {
                bloodPressureHistoryViewModel.listItems.add(TruReadBloodPressureData())
                view?.findViewById<RecyclerView>(R.id.rv_history_component)?.recycledViewPool?.clear()
                bloodPressureHistoryAdapter.setDeviceIconEnabled(bloodPressureHistoryViewModel.isSyncEnabled)
                bloodPressureHistoryAdapter.setBloodPressureList(bloodPressureHistoryViewModel.listItems)
            }
            break
        }
    }

    /**
     * Builds the delayed job, started after 500 ms, that inserts readings into the chart. The chart
     * item updates and view changes are wrapped in runOnUiThread. The readings are inserted at dataset 0 (blood
     * pressure) or 1 (pulse), limited by the view model's page size.
     */
    private fun createLoadTask(selectedPopulatedItems: ArrayList<BloodPressure>): AsyncJobRunner {
        val loadJobListener: AsyncJobListener = object : AsyncJobListener {
            override fun onJobStarted() {
                ThreadUtils.runOnUiThread {
                    // The compressed chart shows its own progress through onShowHideProgressBar,
                    // so this spinner is used only for the plain chart.
                    if (!bloodPressureHistoryViewModel.isCompressedChart) {
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.show()
                        view?.findViewById<ProgressBar>(R.id.pb_chart)?.bringToFront()
                    }
                    view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
                }

                ThreadUtils.runOnUiThread {
                bloodPressureHistoryViewModel.chartHelper?.items = bloodPressureHistoryViewModel.windowReadings
                // The draw works on its own copy of the captured readings.
                val items = ArrayList<BloodPressure>()
                items.addAll(selectedPopulatedItems)
                bloodPressureHistoryViewModel.chartHelper?.appendItems(items)
                // isVisible is read when the job starts, not when it was built, so a tab switch in
                // between changes the dataset that is drawn.
                if (bloodPressureHistoryViewModel.isVisible) {
                    bloodPressureHistoryViewModel.chartHelper?.loadGraph(
                        0, items, true
                    )
                } else {
                    bloodPressureHistoryViewModel.chartHelper?.loadGraph(
                        1, items, true
                    )
                }
                }
            }

            // When the job finishes, the progress bar and empty state are reset and the list
            // marker is re-synced in onChartLoaded.
            override fun onJobFinished() {
                onChartLoaded()
            }
        }
        return AsyncJobRunnerFactory.createDelayedJob(loadJobListener, 500L)
    }

    /**
     * Opens the history host activity for the EKG reading at the tapped timestamp.
     */
    override fun onEkgClick(timeStamp: Long) {
        AnalyticsTracker.trackAction("HISTORY_BP", "HISTORY_BP_EKG_READING_ACTION")
        homeActivity.launchActivity<HistoryComponentBaseActivity> {
            putExtra("KEY_EKG_TIMESTAMP", timeStamp)
        }
    }

    companion object
}
