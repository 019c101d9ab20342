/*
 * Shows a user's sleep history as a summary with period tabs, a bar chart and a paged list, all
 * fed by SleepHistoryViewModel. Setup runs in a fixed order: onAttach keeps the host activity,
 * onCreate gets the view model, and onViewCreated builds the bindings, adds the child views,
 * starts the observers and requests the first data. Each data page reaches onDataChanged through
 * live data, which adds it to the view model's list and hands a copy to a background DataLoader
 * task that draws the chart. A tab change or date range clears this state and reloads; scrolling
 * to the list end asks for the next page. The chart helper and sleep list live in the view model
 * and outlast the view, while the four bindings are set to null in onDestroyView.
 */
package com.elvodor.foresight.view.module.history.sleep

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import ah.SleepChartHelper
import ch.SleepHistoryViewModel
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.history.HistoryComponentFragment
import com.elvodor.foresight.view.utilities.charts.ForesightBarChartView
import com.elvodor.omronconnect.R
import jd.DateUtils
import jd.SingleLiveEvent
import kd.CancellableTask
import kd.DataLoader
import kd.JobCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nb.ChartComponentBinding
import nb.FragmentBloodPressureHistoryBinding
import nb.SleepListBinding
import nb.SummaryBinding
import od.ResourceUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import rc.ScreenTracker
import app.analytics.AnalyticsTracker
import zg.SleepHistoryAdapter
import zk.EndlessScrollListener
import zk.HistoryCallbacks

/**
 * Fragment to display Sleep History.
 */
class SleepHistoryFragment : HistoryComponentFragment(), HistoryCallbacks {

    private lateinit var sleepHistoryViewModel: SleepHistoryViewModel
    private lateinit var homeActivity: BaseActivity
    /**
     * True after loadLatestReadings and false after getReadings; loadMoreSleep uses it to choose
     * loadMore or refresh, and showPortraitLayout shows the date slider only when it is false.
     */
    private var latestPeriod = true
    /**
     * Works as the list's last-page flag: setupScrollListener returns it from isLastPage, and
     * loadMoreSleep only starts a load while it is false, setting it to true first so a second
     * request cannot start until onDataChanged sets it again.
     */
    private var hasMoreData = false
    /**
     * Copied from the view model's refreshing live data and returned by the scroll listener's
     * isLoading.
     */
    private var isRefreshing = false
    /**
     * Holds the most recent chart job so updateChart can cancel it before it starts a newer one.
     */
    private var chartTask: CancellableTask? = null
    /**
     * True when the view model's chart helper already held chart data as this view was created.
     * While it is true, onDataChanged redraws from the stored list instead of appending, and
     * clearSleepData leaves everything in place; updateChart's completion sets it back to false.
     */
    private var hasChart = false
    /**
     * True only when selectTab receives exactly 4; showPortraitLayout uses it to show the custom
     * range row and keep the date slider hidden.
     */
    private var isCustomRangeSelected = false
    /**
     * Set in bindViews and cleared in onDestroyView; every use goes through the null-safe getters
     * below, so calls made after the view is gone do nothing.
     */
    private var _binding: FragmentBloodPressureHistoryBinding? = null
    private var _layoutChartComponentBinding: ChartComponentBinding? = null
    private var _summaryBinding: SummaryBinding? = null
    private var _sleepListBinding: SleepListBinding? = null

    private val binding: FragmentBloodPressureHistoryBinding?
        get() = _binding
    private val layoutChartComponentBinding: ChartComponentBinding?
        get() = _layoutChartComponentBinding
    private val summaryBinding: SummaryBinding?
        get() = _summaryBinding
    private val sleepListBinding: SleepListBinding?
        get() = _sleepListBinding

    /**
     * Built on first use from the view model's state at that moment; a missing sleep goal becomes
     * 0. Its list is the same object onDataChanged appends to.
     */
    private val sleepAdapter: SleepHistoryAdapter by lazy {
        SleepHistoryAdapter(
            requireContext(),
            sleepHistoryViewModel.getSleepList(),
            sleepHistoryViewModel.isLatestPeriod(),
            sleepHistoryViewModel.isNewestFirst(),
            sleepHistoryViewModel.getSleepGoal() ?: 0,
            sleepHistoryViewModel,
            ::launchSleepAnalysis
        )
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it receives broadcasts
     * only while a view exists.
     */
    private val dataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            resetTutorialState()
        }
    }

    companion object {
        /**
         * Used both as the screen name passed to ScreenTracker and as the value returned by
         * getTag.
         */
        private val TAG = "Sleep"
        fun getTag(): String = TAG
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a BaseActivity;
        // launchSleepAnalysis and the layout methods rely on this reference.
        homeActivity = context as BaseActivity
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ScreenTracker(ForesightApplication.getInstance()).trackScreen(TAG)
        // Scoped to this fragment, so the view model, and with it the chart helper and sleep list,
        // outlasts view recreation such as a configuration change.
        sleepHistoryViewModel = ViewModelProvider(this).get(SleepHistoryViewModel::class.java)
    }

    /**
     * Hands the base class the chart view from the chart binding, or null before bindViews or
     * after onDestroyView.
     */
    override fun getBinding(): ForesightBarChartView? = layoutChartComponentBinding?.fbcvHistoryComponent
    override fun getViewModel(): SleepHistoryViewModel = sleepHistoryViewModel

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Runs before super.onViewCreated so the four bindings already exist when the base class's
        // setup runs.
        bindViews()
        hasMoreData = false
        // Chart data left in the view model from a previous view means there is something to
        // redraw, so hasChart is set before any observer can fire.
        hasChart = !sleepHistoryViewModel.chartHelper?.getChartData().isNullOrEmpty()
        super.onViewCreated(view, bundle)
        setToolbarTitle(R.string.sleep_history_title)
        setHeaderText(R.string.use_hg_measure_sleep_label)
        setupChart()
        setupDragSection()
        setupSummary()
        setupSegmentView()
        setupObservers()
        // Runs after setupObservers so the observers are in place before the view model starts
        // delivering results.
        loadInitialData()
        setupListeners()
        setupScrollListener()
        registerTutorialReceiver()
    }

    override fun initData() {
        // Attaches the lazily built adapter, so this is where sleepAdapter is usually first
        // created.
        sleepListBinding?.recyclerView?.adapter = sleepAdapter
    }

    private fun setupSummary() {
        binding?.summaryContainer?.addView(summaryBinding?.root)
    }

    override fun setupContent() {
        binding?.listContainer?.addView(sleepListBinding?.root)
    }

    private fun setupChart() {
        binding?.chartContainer?.addView(layoutChartComponentBinding?.root)
        // The helper is created once per view model and, on later views, only pointed at the new
        // chart view. The !! requires bindViews to have inflated the chart binding.
        if (sleepHistoryViewModel.chartHelper == null) {
            sleepHistoryViewModel.chartHelper = SleepChartHelper(
                getBaseActivity(),
                layoutChartComponentBinding?.fbcvHistoryComponent!!,
                ::launchSleepAnalysis
            )
        } else {
            sleepHistoryViewModel.chartHelper?.changeChartViewBinding(
                getBaseActivity(),
                layoutChartComponentBinding?.fbcvHistoryComponent!!
            )
        }
        sleepHistoryViewModel.chartHelper?.setHistoryCallbacks(this)
        // While expanded the chart stays hidden here; the container is shown only when the custom
        // date view is hidden.
        if (!isExpanded()) {
            if (binding?.dateFilter?.viewCustomDate?.isVisible == false) {
                binding?.chartContainer?.show()
            }
            layoutChartComponentBinding?.fbcvHistoryComponent?.show()
        }
    }

    private fun setupDragSection() {
        // Inflated with attachToParent false and added on the next step, so the notice view is
        // added only once.
        binding?.flScrollNotifyView?.addView(
            LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_chart_scroll_notify_section,
                binding?.flScrollNotifyView,
                false
            )
        )
    }

    private fun registerTutorialReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            dataChangeReceiver,
            IntentFilter("HISTORY_TUTORIAL_RECEIVER")
        )
    }

    private fun resetTutorialState() {
        // Marks the tutorial as done first, then clears the stored tutorial state and raises the
        // tutorial flag.
        getViewModel().setTutorialDone(true)
        if (this::sleepHistoryViewModel.isInitialized) {
            getViewModel().getTutorialState().value = null
            getViewModel().getTutorialFlag().value = true
        }
    }

    private fun clearSleepData() {
        // Skipped while hasChart is true, so the data kept for a redraw survives. Otherwise the
        // chart view, the stored list, the chart data, the view model's other state and the
        // adapter are all cleared.
        if (!hasChart) {
            clearChart()
            sleepHistoryViewModel.getSleepList().clear()
            sleepHistoryViewModel.chartHelper?.getChartData()?.clear()
            sleepHistoryViewModel.clearAll()
            sleepAdapter.clearAll()
        }
    }

    private fun loadInitialData() {
        sleepHistoryViewModel.loadInitial()
    }

    override fun setupObservers() {
        super.setupObservers()
        with(sleepHistoryViewModel) {
            // Shows the goal at once if one is stored; onResume updates it later if it changes.
            getSleepGoal()?.let { goal ->
                updateGoalText(goal)
            }
            observeSleepData()
            getSleepDataLiveData().observe(viewLifecycleOwner) { sleepList ->
                onDataChanged(sleepList)
            }
            // On each tab change, writes the stored custom start and end dates into the date
            // fields in the display date format.
            getSelectedTabLiveData().observe(viewLifecycleOwner) {
                getCustomStartDate().value?.let { startDate ->
                    binding?.dateFilter?.etStartDate?.setText(
                        DateUtils.formatDate(DateUtils.getDisplayDateFormat(), startDate)
                    )
                }
                getCustomEndDate().value?.let { endDate ->
                    binding?.dateFilter?.etEndDate?.setText(
                        DateUtils.formatDate(DateUtils.getDisplayDateFormat(), endDate)
                    )
                }
            }
        }
        // Keeps the local flag the scroll listener reads in step with the view model, and clears
        // any pending tutorial while refreshing.
        sleepHistoryViewModel.isRefreshingLiveData().observe(viewLifecycleOwner) { isRefreshed ->
            isRefreshing = isRefreshed
            sleepHistoryViewModel.setRefreshing(isRefreshed)
            sleepHistoryViewModel.clearTutorial()
        }
        sleepHistoryViewModel.getTutorialLiveData().observe(viewLifecycleOwner) { data ->
            if (!getViewModel().isTutorialCompleted()) {
                handleTutorialOverlay(data)
            }
        }
    }

    private fun observeSleepData() {
        // A positive total count hides the empty view and sets a no-data text on the chart before
        // hiding it. A count of 0, or a null count, hides the chart and shows the empty view.
        sleepHistoryViewModel.getSleepTotalCountLiveData().observe(viewLifecycleOwner) { totalCount ->
            totalCount?.let { count ->
                if (count > 0) {
                    binding?.llEmpty?.hide()
                    layoutChartComponentBinding?.fbcvHistoryComponent?.showNoDataText(
                        requireActivity().getString(R.string.chart_no_data_text),
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                    layoutChartComponentBinding?.fbcvHistoryComponent?.hide()
                } else {
                    layoutChartComponentBinding?.fbcvHistoryComponent?.hide()
                    binding?.llEmpty?.show()
                }
            } ?: run {
                layoutChartComponentBinding?.fbcvHistoryComponent?.hide()
                binding?.llEmpty?.show()
            }
        }
    }

    private fun onDataChanged(sleepList: List<Sleep>) {
        // When this view restored existing chart data, the incoming page is not appended; the
        // chart is redrawn from a copy of the stored list, or shows an empty no-data text if both
        // lists are empty.
        if (hasChart) {
            if (sleepHistoryViewModel.getSleepList().isEmpty() && sleepList.isEmpty()) {
                layoutChartComponentBinding?.fbcvHistoryComponent?.show()
                layoutChartComponentBinding?.fbcvHistoryComponent?.showNoDataText(
                    "",
                    ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                )
                binding?.progressBar?.hide()
            } else {
                binding?.progressBar?.hide()
                updateChart(ArrayList(sleepHistoryViewModel.getSleepList()))
            }
        } else {
            if (sleepList.isNotEmpty()) {
                // A non-empty page is appended to the shared list, and the chart is drawn from a
                // copy of just this page.
                sleepHistoryViewModel.getSleepList().addAll(sleepList)
                updateChart(ArrayList(sleepList))
                // A page holds 10 readings; a shorter page ends the paging.
                hasMoreData = sleepList.size != 10
            } else {
                // An empty page with nothing stored: the !! below requires the total count to have
                // been posted already, and a null value throws. An empty Sleep() is then added to
                // the list.
                if (sleepHistoryViewModel.getSleepList().isEmpty()) {
                    hideDragNotifyView()
                    hasMoreData = true
                    if (sleepHistoryViewModel.getSleepTotalCountLiveData().value!! > 0L) {
                        layoutChartComponentBinding?.fbcvHistoryComponent?.show()
                    } else {
                        binding?.llEmpty?.show()
                    }
                    binding?.progressBar?.hide()
                    sleepHistoryViewModel.getSleepList().add(Sleep())
                } else {
                    // An empty page after earlier pages marks the end of paging and keeps the
                    // chart visible; with a total count of 0 the chart shows an empty no-data text
                    // and the empty view appears.
                    hideDragNotifyView()
                    hasMoreData = true
                    layoutChartComponentBinding?.fbcvHistoryComponent?.show()
                    binding?.progressBar?.hide()
                    if (sleepHistoryViewModel.getSleepTotalCountLiveData().value!! > 0L) {
                        binding?.llEmpty?.hide()
                    } else {
                        layoutChartComponentBinding?.fbcvHistoryComponent?.showNoDataText(
                            "",
                            ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                        )
                        binding?.llEmpty?.show()
                    }
                }
            }
        }
        // Passes the size of the page just delivered, not the size of the whole stored list.
        sleepAdapter.updateTotalCount(sleepList.size)
    }

    private fun setupListeners() {
        // The three tabs use the fragment itself as their click listener.
        summaryBinding?.tabFirst?.setOnClickListener(this)
        summaryBinding?.tabSecond?.setOnClickListener(this)
        summaryBinding?.tabThird?.setOnClickListener(this)
        summaryBinding?.ivInfo?.setOnClickListener { onInfoClicked() }
    }

    /**
     * Passed to both the adapter and the chart helper, so a tap on a list row or a chart bar opens
     * SleepAnalysisActivity with that entry's start time and records the same analytics event.
     */
    private fun launchSleepAnalysis(startTime: Long) {
        homeActivity.launchActivity<SleepAnalysisActivity> {
            putExtra("EXTRA_SLEEP_LOCAL_START_TIME", startTime)
        }
        AnalyticsTracker.trackEvent("HISTORY_SLEEP", "HISTORY_SLEEP_ANALYSIS_ACTION")
    }

    override fun selectTab(outSideTab: Boolean, tab: Int) {
        if (outSideTab) {
            // A tab change coming from outside is ignored when that tab is already selected; tab
            // clicks inside the fragment always reload.
            val selectedTab = sleepHistoryViewModel.getSelectedTabLiveData().value
            if (selectedTab != null && selectedTab == tab) return
        }
        isCustomRangeSelected = tab == 4
        // Each branch stores the tab and clears the data before calling the base class's matching
        // handler. Tabs 1, 2 and the custom range set hasChart to false first so clearSleepData
        // really clears; tab 0 keeps any restored chart. Any value other than 0, 1 or 2 falls
        // through to the custom branch, which stores 4.
        when (tab) {
            0 -> {
                getViewModel().setSelectedTab(0)
                clearSleepData()
                onAllTabSelected(outSideTab)
            }

            1 -> {
                getViewModel().setSelectedTab(1)
                hasChart = false
                clearSleepData()
                onWeeklyTabSelected(outSideTab)
            }

            2 -> {
                getViewModel().setSelectedTab(2)
                hasChart = false
                clearSleepData()
                onMonthlyTabSelected(outSideTab)
            }

            else -> {
                getViewModel().setSelectedTab(4)
                hasChart = false
                clearSleepData()
                onCustomTabSelected(outSideTab)
            }
        }
    }

    private fun loadMoreSleep() {
        if (!hasMoreData) {
            // Set before loading starts so the scroll listener reports the last page and does not
            // start a second load while this one runs.
            hasMoreData = true
            DataLoader.load(object : JobCallback {
                override fun onStart() {
                    // The UI changes go through runOnUiThread, while the view-model call stays in
                    // onStart. When collapsed the main progress bar covers the chart; when
                    // expanded only the list's progress shows.
                    activity?.runOnUiThread {
                        if (!isExpanded()) {
                            binding?.progressBar?.show()
                            binding?.progressBar?.bringToFront()
                            binding?.llEmpty?.hide()
                        } else {
                            sleepListBinding?.listProgress?.show()
                            sleepListBinding?.listProgress?.bringToFront()
                        }
                    }
                    // Paging continues the latest-readings query or repeats the date-range query,
                    // depending on which of loadLatestReadings or getReadings ran last.
                    if (latestPeriod) {
                        sleepHistoryViewModel.loadMore()
                    } else {
                        sleepHistoryViewModel.refresh()
                    }
                }

                override fun onComplete() {
                    sleepListBinding?.listProgress?.hide()
                }
            })
        } else {
            // When a load is already running or paging has ended, the chart's loading state is
            // turned off instead.
            layoutChartComponentBinding?.fbcvHistoryComponent?.setLoading(false)
        }
    }

    override fun onEndReached() {
        loadMoreSleep()
    }

    private fun setupScrollListener() {
        sleepListBinding?.recyclerView?.addOnScrollListener(
            object : EndlessScrollListener(
                sleepListBinding?.recyclerView?.layoutManager as LinearLayoutManager
            ) {
                // isLastPage returning true stops the listener from calling loadMoreItems, so
                // paging resumes only after onDataChanged sets hasMoreData to false.
                override fun isLoading(): Boolean = isRefreshing
                override fun isLastPage(): Boolean = hasMoreData
                override fun loadMoreItems() {
                    loadMoreSleep()
                }
            }
        )
    }

    private fun hideDragNotifyView() {
        // Does nothing once the fragment is detached. The scroll notice shows only when collapsed,
        // the first list entry has a non-zero startDate and the custom date view is hidden; in
        // every other case it is hidden.
        if (activity != null) {
            if (isExpanded()) {
                binding?.flScrollNotifyView?.hide()
            } else {
                val sleepList = sleepHistoryViewModel.getSleepList()
                if (!sleepList.isNullOrEmpty() && sleepList[0].startDate != 0L &&
                    binding?.dateFilter?.viewCustomDate?.isVisible == false
                ) {
                    binding?.flScrollNotifyView?.show()
                    return
                }
                binding?.flScrollNotifyView?.hide()
            }
        }
    }

    override fun onShareSelected() {
        // Sharing is enabled in the view model before the base class's requestShare is called.
        getViewModel().setShareEnabled(true)
        requestShare(103)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The view model is told about the change before the layout is switched.
        sleepHistoryViewModel.onConfigChanged()
        updateOrientationLayout()
        super.onConfigurationChanged(newConfig)
    }

    private fun updateOrientationLayout() {
        // Tablets keep the same layout in both orientations; on other devices the layout follows
        // the view model's isLandscape.
        if (!homeActivity.isTablet()) {
            if (getViewModel().isLandscape()) {
                showLandscapeLayout()
            } else {
                showPortraitLayout()
            }
            setLightStatusBar()
            layoutChartComponentBinding?.fbcvHistoryComponent?.setRotation(true)
        }
    }

    private fun showLandscapeLayout() {
        homeActivity.getToolbar()?.hide()
        homeActivity.enterFullScreen()
        // The date slider and separator are hidden only when the custom date view is visible and
        // an end date is set.
        if (getCustomDateView()?.isVisible == true && getViewModel().getCustomEndDate().value != null) {
            binding?.dateSliderView?.hide()
            binding?.viewSeparator?.hide()
        }
        // Landscape hides the toolbar and every control, leaving the chart and the collapse button
        // full screen.
        binding?.layoutCustomRange?.clCustomRange?.hide()
        binding?.segmentView?.hide()
        binding?.summaryContainer?.hide()
        binding?.dateFilter?.viewCustomDate?.hide()
        binding?.ivCollapse?.show()
    }

    private fun showPortraitLayout() {
        homeActivity.getToolbar()?.show()
        homeActivity.exitFullScreen()
        binding?.viewSeparator?.show()
        // The date slider returns only for a past period that is not a custom range; the custom
        // range row returns only when it is selected.
        if (!latestPeriod && !isCustomRangeSelected) {
            binding?.dateSliderView?.show()
        }
        if (isCustomRangeSelected) {
            binding?.layoutCustomRange?.clCustomRange?.show()
        }
        binding?.segmentView?.show()
        binding?.summaryContainer?.show()
        binding?.ivCollapse?.hide()
    }

    override fun clearChart() {
        // The chart is cleared and set to loading at once, while hiding it is posted to the view's
        // lifecycle scope on the main thread, so the hide runs after setLoading. Without a view
        // lifecycle owner the hide is skipped.
        layoutChartComponentBinding?.fbcvHistoryComponent?.let { chartView ->
            chartView.clear()
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                chartView.hide()
            }
            chartView.setLoading(true)
        }
    }

    override fun loadLatestReadings() {
        // Records that paging should continue with loadMore.
        latestPeriod = true
        DataLoader.load(object : JobCallback {
            override fun onStart() {
                activity?.runOnUiThread {
                    clearSleepData()
                    sleepListBinding?.listProgress?.show()
                    sleepListBinding?.listProgress?.bringToFront()
                    binding?.progressBar?.show()
                    binding?.progressBar?.bringToFront()
                    binding?.llEmpty?.hide()
                    // The view-model call is launched on the IO dispatcher within the view's
                    // lifecycle scope, so it is cancelled when the view is destroyed.
                    viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.IO) {
                        sleepHistoryViewModel.loadMore()
                    }
                }
            }

            override fun onComplete() {
                sleepListBinding?.listProgress?.hide()
            }
        })
    }

    override fun getReadings(startDate: Long, endDate: Long) {
        // Records that paging should repeat the range query through refresh.
        latestPeriod = false
        DataLoader.load(object : JobCallback {
            override fun onStart() {
                // Unlike loadLatestReadings, the UI work is launched on the main dispatcher in the
                // view's lifecycle scope, so it is skipped when there is no view.
                viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                    clearSleepData()
                    sleepListBinding?.listProgress?.let {
                        it.show()
                        it.bringToFront()
                    }
                    binding?.progressBar?.let {
                        it.show()
                        it.bringToFront()
                    }
                    binding?.llEmpty?.hide()
                    viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.IO) {
                        sleepHistoryViewModel.refresh()
                    }
                }
            }

            override fun onComplete() {
                sleepListBinding?.listProgress?.hide()
            }
        })
    }

    private fun handleTutorialOverlay(details: TutorialOverlayDetailsItem) {
        val context = requireContext()
        // The view resource name from the tutorial item is resolved to an id; when no id is found
        // nothing happens.
        ResourceUtils.getIdentifier(context, "id", details.viewResourceName)?.let { viewId ->
            val targetView: View? = view?.findViewById(viewId)
            var handled = false
            // Only the chart target gets an overlay, and only when the chart is visible, not
            // expanded and holding data; every other case clears the tutorial and hides the
            // overlay.
            if (viewId == R.id.fbcv_history_component) {
                if (layoutChartComponentBinding?.fbcvHistoryComponent?.isVisible == true && !isExpanded() &&
                    !sleepHistoryViewModel.chartHelper?.getChartData().isNullOrEmpty()
                ) {
                    sleepHistoryViewModel.chartHelper?.getTutorialRect(
                        layoutChartComponentBinding?.fbcvHistoryComponent!!
                    )?.let { localRectF ->
                        sleepHistoryViewModel.chartHelper?.let { localRectF.top -= it.marginBottom.toFloat() }
                        val loc = IntArray(2)
                        layoutChartComponentBinding?.fbcvHistoryComponent?.getLocationOnScreen(loc)
                        localRectF.top = loc[1] + localRectF.top
                        // The right edge moves out by the large margin and the left edge in by the
                        // small margin, each cut to a whole pixel value.
                        localRectF.right += context.resources.getDimension(R.dimen.margin_large).toInt().toFloat()
                        localRectF.left += context.resources.getDimension(R.dimen.margin_small).toInt().toFloat()
                        showTutorialOverlay(details, targetView, localRectF) {
                            sleepHistoryViewModel.clearTutorial()
                        }
                        handled = true
                    } ?: sleepHistoryViewModel.clearTutorial()
                } else {
                    sleepHistoryViewModel.clearTutorial()
                }
            }
            // Any target that did not get an overlay hides the overlay view.
            if (!handled) {
                binding?.viewOverlay?.hide()
            }
        }
    }

    private fun updateGoalText(goal: Int) {
        // Fills the placeholder string with the goal label and the goal formatted as minutes by
        // DateUtils.
        summaryBinding?.goalText?.text = getString(
            R.string.placeholder_reading,
            getString(R.string.def_goal),
            DateUtils.formatMinutes(goal)
        )
    }

    private fun refreshChart() {
        // A list whose only entry has a startDate of 0L is not drawn.
        if (sleepHistoryViewModel.getSleepList().size == 1 &&
            sleepHistoryViewModel.getSleepList()[0].startDate == 0L
        ) {
            return
        }
        // Clears the chart view and the helper's data before redrawing from a copy of the stored
        // list, so a new goal line is drawn over the same readings.
        clearChart()
        sleepHistoryViewModel.chartHelper?.getChartData()?.clear()
        updateChart(ArrayList(sleepHistoryViewModel.getSleepList()))
    }

    private fun updateChart(sleepList: List<Sleep>) {
        // The goal is set on the helper before drawing so the goal line matches the summary text.
        sleepHistoryViewModel.getSleepGoal()?.let { goal ->
            sleepHistoryViewModel.chartHelper?.setSleepGoal(goal)
        }
        if (sleepList.isNotEmpty()) {
            // A newer data set cancels the chart job still in progress, so older data does not
            // overwrite newer data.
            chartTask?.cancel()
            chartTask = DataLoader.load(object : JobCallback {
                override fun onStart() {
                    // hasChart is passed along and read when the job starts, before onComplete
                    // resets it.
                    sleepHistoryViewModel.chartHelper?.setChartData(sleepList, hasChart)
                }

                override fun onComplete() {
                    hasChart = false
                    binding?.progressBar?.hide()
                    binding?.llEmpty?.hide()
                    // The drag notice is checked only while the fragment is still added.
                    if (isAdded) {
                        hideDragNotifyView()
                    }
                    if (layoutChartComponentBinding?.fbcvHistoryComponent != null) {
                        setChartDrawn(true)
                    }
                }
            })
        } else {
            // An empty data set hides the chart only when the stored list is empty too.
            if (sleepHistoryViewModel.getSleepList().isEmpty()) {
                layoutChartComponentBinding?.fbcvHistoryComponent?.hide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the current expanded state so the summary and scroll notice match it after
        // returning.
        setExpanded(isExpanded())
        if (this::sleepHistoryViewModel.isInitialized) {
            sleepHistoryViewModel.getSleepGoal()?.let { goal ->
                if (sleepHistoryViewModel.chartHelper?.getGoalLineValue()?.toInt() != goal) {
                    sleepAdapter.updateSleepGoal(goal)
                    sleepHistoryViewModel.chartHelper?.setSleepGoal(goal)
                    updateGoalText(goal)
                    refreshChart()
                }
            }
        }
    }

    override fun restoreCustomDates() {
        restoreCustomDates(
            "PREF_SLEEP_CUSTOM_START_DATE",
            "PREF_SLEEP_CUSTOM_END_DATE"
        )
    }

    override fun onDestroyView() {
        // Observers are removed before the view goes away, and the sleep data live data is
        // replaced with a new SingleLiveEvent so the next view's observer starts on a fresh
        // instance.
        with(sleepHistoryViewModel) {
            getSleepDataLiveData().removeObservers(viewLifecycleOwner)
            getSleepTotalCountLiveData().removeObservers(viewLifecycleOwner)
            getSelectedTabLiveData().removeObservers(viewLifecycleOwner)
            getTutorialLiveData().removeObservers(viewLifecycleOwner)
            setSleepDataLiveData(SingleLiveEvent())
        }
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataChangeReceiver)
        super.onDestroyView()
        // The bindings are cleared after super.onDestroyView; the null-safe getters then turn late
        // callbacks, such as a chart job finishing, into no-ops.
        _binding = null
        _layoutChartComponentBinding = null
        _sleepListBinding = null
        _summaryBinding = null
    }

    override fun setExpanded(isExpanded: Boolean) {
        super.setExpanded(isExpanded)
        // Expanding hides the scroll notice and summary; collapsing shows the summary and lets
        // hideDragNotifyView decide about the notice.
        if (isExpanded) {
            binding?.flScrollNotifyView?.hide()
            summaryBinding?.summaryLayout?.hide()
        } else {
            summaryBinding?.summaryLayout?.show()
            hideDragNotifyView()
        }
    }

    private fun bindViews() {
        // Reuses the base class's layout binding as this fragment's root binding; the three child
        // bindings are inflated without attaching and added later by setupChart, setupSummary and
        // setupContent.
        _binding = super.layoutBinding
        _layoutChartComponentBinding = ChartComponentBinding.inflate(
            layoutInflater,
            binding?.chartContainer,
            false
        )
        _summaryBinding = SummaryBinding.inflate(
            layoutInflater,
            binding?.summaryContainer,
            false
        )
        _sleepListBinding = SleepListBinding.inflate(
            layoutInflater,
            binding?.listContainer,
            false
        )
        // Hands the base class the three summary tabs, with null for the other three references.
        super.setViewReferences(
            summaryBinding?.tabFirst,
            summaryBinding?.tabSecond,
            summaryBinding?.tabThird,
            null,
            null,
            null
        )
        // Hands the host activity the custom date view, the first tab, the chart, the separator
        // and the overlay.
        homeActivity.setTutorialViews(
            layoutBinding?.dateFilter?.viewCustomDate,
            summaryBinding?.tabFirst,
            layoutChartComponentBinding?.fbcvHistoryComponent,
            layoutBinding?.viewSeparator,
            layoutBinding?.viewOverlay
        )
    }
}
