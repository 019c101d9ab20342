/*
 * Shows sleep history as a bar chart or a paged list, both built from the view model's sleeps
 * list. onViewCreated inflates the chart and side sections, registers observers and then asks the
 * view model to refresh. The sleep LiveData observer appends each page to sleeps, hands it to the
 * chart helper on a background job, and chooses between the chart, the empty view and a no-data
 * message. Tab changes and date range changes wipe state through enterCustomDateMode and load
 * again through loadMoreSleeps or reloadSleepData. Scrolling and reload() fetch further pages
 * through requestMoreSleeps, which the shared loadingMore flag gates.
 */
package com.elvodor.foresight.modules.views.history.sleep

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.analytics.AnalyticsTracker
import app.async.AsyncJobListener
import app.async.AsyncJobRunner
import app.async.AsyncJobRunnerFactory

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.ForesightBarChartView
import com.elvodor.foresight.global.chart.helper.sleep.SleepBarChartHelper
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.Reloadable
import com.elvodor.foresight.global.utils.uicomponents.EndlessScrollListener
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.HistoryComponentFragment
import com.elvodor.foresight.modules.views.history.sleep.analysis.SleepAnalysisActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_history_component.*
import kotlinx.android.synthetic.main.layout_barchart.fbcv_history_component
import kotlinx.android.synthetic.main.layout_barchart.iv_expand_chart
import kotlinx.android.synthetic.main.layout_barchart.pb_list
import kotlinx.android.synthetic.main.layout_barchart.rl_goal_chart_view
import kotlinx.android.synthetic.main.layout_barchart.tv_goal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the list, chart and edit-goal buttons as their click listener, and as a Reloadable its
 * reload() requests the next page of sleeps.
 */
class SleepHistoryFragment : HistoryComponentFragment(), View.OnClickListener, Reloadable {

    /**
     * Holds the latest chart-building job so updateChart can cancel the previous one before
     * starting another.
     */
    private var chartTask: AsyncJobRunner? = null
    // Set while a page is loading and once the last page has been reached
    private var loadingMore = false
    // Never set; the scroll listener only checks it
    private var loadingPage = false
    private lateinit var sleepHistoryViewModel: SleepHistoryViewModel
    private lateinit var homeActivity: BaseActivity

    /**
     * True when the retained chart helper already held bars at view creation. While true,
     * enterCustomDateMode keeps existing data and the sleep observer redraws from sleeps instead
     * of appending. updateChart's finished job clears it, and tabs 1 to 3 clear it before loading.
     */
    private var hasChartData = false
    /**
     * Set only for tab 3; exitCustomDateMode uses it to show the custom date controls instead of
     * the date slider.
     */
    private var customRangeSelected = false
    /**
     * Chooses how requestMoreSleeps loads: true calls loadMoreSleeps, false calls reloadSleepData.
     * loadCustomDateData sets it true and onDateRangeChanged sets it false.
     */
    private var dateSliderEnabled = true

    override fun getHistoryViewModel(): SleepHistoryViewModel = sleepHistoryViewModel

    /**
     * Built on first access, so the view model must already be assigned in onCreate. The has-data,
     * tracking-enabled and goal values are read only once, at that moment, with a missing goal
     * passed as 0. Later goal changes reach the adapter only through sleepGoal in onResume.
     */
    private val sleepHistoryAdapter by lazy {
        SleepHistoryAdapter(
            requireContext(),
            sleepHistoryViewModel.sleeps,
            sleepHistoryViewModel.hasSleepData(),
            sleepHistoryViewModel.isSleepTrackingEnabled(),
            sleepHistoryViewModel.getSleepGoalMinutes() ?: 0,
            sleepHistoryViewModel,
            ::launchSleepAnalysis
        )
    }

    /**
     * tagName is the key stored as the current vital in HistoryPreferences, and
     * getHistoryVitalName returns the same string.
     */
    companion object {
        val tagName: String = "Sleep"

        fun getHistoryVitalName(): String = tagName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        // homeActivity is later used to start the analysis screen and to toggle the root container
        // and keep-screen-on.
        homeActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val history = HistoryPreferences(ForesightApplication.instance)
        history.setCurrentHistoryVital(tagName)
        // Scoped to this fragment, so the view model and its chartHelper outlive the view. This is
        // why setupBarChart reuses an existing helper and onViewCreated reads its dataItems.
        sleepHistoryViewModel = ViewModelProvider(this).get(SleepHistoryViewModel::class.java)
    }

    private fun setupBarChart() {
        // The synthetic chart views such as fbcv_history_component exist only after this layout is
        // added, so this must come before any use of them.
        rl_container.addView(
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_barchart, rl_container, false)
        )

        // On the first view a new helper is created, bound to the chart and given
        // launchSleepAnalysis as its callback. On later views the kept helper is reattached to the
        // freshly inflated chart view.
        if (sleepHistoryViewModel.chartHelper == null) {
            sleepHistoryViewModel.chartHelper = SleepBarChartHelper(requireBaseActivity(), fbcv_history_component, ::launchSleepAnalysis)
        } else {
            sleepHistoryViewModel.chartHelper?.attachChart(requireBaseActivity(), fbcv_history_component)
        }

        sleepHistoryViewModel.chartHelper?.setPaginationChartListener(this)

        // In chart mode the container is shown only when the custom date view exists and is
        // hidden; the chart view itself is shown in every chart-mode case.
        if (!listMode) {
            val isVisible = view_custom_date?.visibility == View.VISIBLE
            if (view_custom_date != null && !isVisible) {
                rl_container.show()
            }
            fbcv_history_component.show()
        }
    }

    override fun setupChart() {
        fl_history_component_list_view?.addView(
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_sleep_history_list_view, fl_history_component_list_view, false)
        )
    }

    /**
     * List mode hides the scroll notice and the goal row and stops there. Chart mode shows the
     * goal row and leaves the scroll notice to handleOrientationChange.
     */
    override fun setListMode(isListMode: Boolean) {
        super.setListMode(isListMode)
        if (isListMode) {
            fl_scroll_notify_view?.hide()
            rl_goal_chart_view?.hide()
            return
        }
        rl_goal_chart_view?.show()
        handleOrientationChange()
    }

    private fun bindClickListeners() {
        fl_history_top_section?.addView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_history_top_view, fl_history_top_section, false))
    }

    private fun setupOptionalSegment() {
        fl_scroll_notify_view?.addView(LayoutInflater.from(requireContext()).inflate(R.layout.layout_chart_scroll_notify_section, fl_scroll_notify_view, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared so paging can start again on a new view, because a last-page state from the old
        // view would otherwise block every request.
        loadingMore = false
        // Read from the retained helper before the base setup runs, so the first sleep emission
        // knows whether bars already exist.
        hasChartData = sleepHistoryViewModel.chartHelper?.dataItems.isNullOrEmpty().not()
        super.onViewCreated(view, savedInstanceState)

        setToolbar(R.string.sleep_history_title)
        setEmptyChartText(R.string.use_hg_measure_sleep_label)

        // The chart and section layouts are inflated before the observers and click listeners,
        // which touch those views. Observers are registered before refreshSleep asks for data.
        setupBarChart()
        setupOptionalSegment()
        bindClickListeners()
        bringCollapseToFront()
        observeViewModel()

        refreshSleep()
        setupClickListeners()
        addScrollListener()
    }

    override fun loadHistoryData() {
        // First access here creates the lazy adapter.
        rv_history_component?.adapter = sleepHistoryAdapter
    }

    /**
     * The job first clears state, shows both spinners and hides the empty view on the UI thread.
     * It then calls loadMoreSleeps on the job's own thread. Only pb_list is hidden when the job
     * finishes; pb_chart is hidden later by the sleep observer or by updateChart.
     */
    override fun loadCustomDateData() {
        dateSliderEnabled = true
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                activity?.runOnUiThread {
                    enterCustomDateMode()
                    pb_list?.show()
                    pb_list?.bringToFront()
                    pb_chart?.show()
                    pb_chart?.bringToFront()
                    ll_empty?.hide()
                }
                sleepHistoryViewModel.loadMoreSleeps()
            }

            override fun onJobFinished() {
                pb_list?.hide()
            }
        })
    }

    override fun refreshChartData() {
        // Restores the custom start and end dates stored under these preference keys.
        restoreCustomDates(
            "PREF_SLEEP_CUSTOM_START_DATE",
            "PREF_SLEEP_CUSTOM_END_DATE")
    }

    override fun openShareScreen() {
        // The range is marked as selected before the share report opens.
        getHistoryViewModel().setRangeSelected(true)
        showShareReport(103)
    }

    /**
     * Clearing the data and turning on the loading state happen right away. Hiding the chart is
     * posted to the view lifecycle's main scope, so it runs later, and it is skipped when no view
     * lifecycle exists.
     */
    override fun clearChart() {
        fbcv_history_component?.let {
            it.clear()
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                it.hide()
            }
            it.setLoading(true)
        }
    }

    override fun getChartContainer(): ForesightBarChartView? {
        return fbcv_history_component
    }

    /**
     * Switches later page requests to reloadSleepData. The UI reset runs on the view lifecycle's
     * main scope, and the reload is launched from there on IO. onJobStarted returns right after
     * launching, so the reload itself is not part of the job, and nothing runs once the view is
     * gone.
     */
    override fun onDateRangeChanged(startDate: Long, endDate: Long) {
        dateSliderEnabled = false
        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                    enterCustomDateMode()
                    pb_list?.let {
                        it.show()
                        it.bringToFront()
                    }
                    pb_chart?.let {
                        it.show()
                        it.bringToFront()
                    }
                    ll_empty?.hide()
                    viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.IO) {
                        sleepHistoryViewModel.reloadSleepData()
                    }
                }
            }

            override fun onJobFinished() {
                pb_list?.hide()
            }
        })
    }

    /**
     * The view model updates its orientation first, then the layout adapts, and only then does the
     * base class handle the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        sleepHistoryViewModel.updateOrientation()
        updateLayoutForOrientation()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Observers are detached from the ending view. overlayLiveData is replaced with a fresh
     * SingleEventLiveData, so the next view starts with a new overlay stream and no pending value.
     */
    override fun onDestroyView() {
        sleepHistoryViewModel.getSleepLiveData().removeObservers(viewLifecycleOwner)
        sleepHistoryViewModel.getSleepDurationLiveData().removeObservers(viewLifecycleOwner)
        sleepHistoryViewModel.selectedTab.removeObservers(viewLifecycleOwner)
        sleepHistoryViewModel.overlayLiveData.removeObservers(viewLifecycleOwner)
        sleepHistoryViewModel.overlayLiveData = SingleEventLiveData<TutorialOverlayDetailsItem>()
        super.onDestroyView()
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // The goal label is filled right away when a goal is known, without waiting for data.
        sleepHistoryViewModel.getSleepGoalMinutes()?.let {
            updateGoalText(it)
        }
        hideToolbarOnce()

        sleepHistoryViewModel.getSleepLiveData().observe(viewLifecycleOwner, Observer { sleepList ->
            if (hasChartData) {
                if (sleepHistoryViewModel.sleeps.isEmpty() && sleepList.isEmpty()) {
                    fbcv_history_component?.show()
                    fbcv_history_component?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                    pb_chart?.hide()
                } else {
                    pb_chart?.hide()
                    updateChart(sleepHistoryViewModel.sleeps.toList())
                }
            } else when {
                // For example, a page of 10 leaves loadingMore false so scrolling can ask for
                // more, while a page of 7 sets it true and ends paging.
                sleepList.isNotEmpty() -> {
                    sleepHistoryViewModel.sleeps.addAll(sleepList)
                    updateChart(sleepList.toList())
                    // A page of fewer than 10 readings is the last one
                    loadingMore = sleepList.size != 10
                }
                // This is an empty page with nothing loaded yet: paging stops and the duration
                // value picks the chart or the empty view. A blank Sleep() is added as a
                // placeholder. redrawChart and handleOrientationChange recognise it by its zero
                // startDate, and the next empty emission falls into the branch below.
                sleepHistoryViewModel.sleeps.isEmpty() -> {
                    handleOrientationChange()
                    loadingMore = true
                    // A null sleepDurationLiveData value counts as no recorded duration.
                    if ((sleepHistoryViewModel.getSleepDurationLiveData().value ?: 0L) > 0L) {
                        fbcv_history_component?.show()
                    } else {
                        ll_empty?.show()
                    }
                    pb_chart?.hide()
                    sleepHistoryViewModel.sleeps.add(Sleep())
                }
                else -> {
                    handleOrientationChange()
                    loadingMore = true
                    fbcv_history_component?.show()
                    pb_chart?.hide()
                    if ((sleepHistoryViewModel.getSleepDurationLiveData().value ?: 0L) > 0L) {
                        ll_empty?.hide()
                    } else {
                        fbcv_history_component?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                        ll_empty?.show()
                    }
                }
            }

            // The adapter receives the size of this emission's page, not the total number of
            // sleeps.
            sleepHistoryAdapter.refreshSelections(sleepList.size)
        })
        // On each tab change the start and end date labels are rewritten.
        sleepHistoryViewModel.selectedTab.observe(viewLifecycleOwner, DateLabelObserver(sleepHistoryViewModel, this@SleepHistoryFragment))
        // An empty-state event loads its overlays and immediately shows the first one.
        sleepHistoryViewModel.emptyStateEvent.observe(viewLifecycleOwner, Observer {
            sleepHistoryViewModel.loadOverlays(it)
            sleepHistoryViewModel.showNextOverlay()
        })
        // While an overlay is already requested, further overlay events are dropped.
        sleepHistoryViewModel.overlayLiveData.observe(viewLifecycleOwner, Observer<TutorialOverlayDetailsItem> {
            if (getHistoryViewModel().isOverlayRequested) {
                return@Observer
            }
            handleTutorialOverlay(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // List mode is applied again on each resume to restore the visibility of the notice and
        // goal row.
        setListMode(listMode)
        if (this::sleepHistoryViewModel.isInitialized) {
            val params = sleepHistoryViewModel.getSleepGoalMinutes()

            // The goal is compared with the helper's goal truncated to Int. For example, a goal of
            // 480 against a goalValue of 450f updates the adapter, helper and label and redraws
            // the chart, while 480f does nothing. Without a helper, any non-null goal takes this
            // path.
            if (params != null && (sleepHistoryViewModel.chartHelper == null || params != sleepHistoryViewModel.chartHelper?.goalValue?.toInt())) {
                sleepHistoryAdapter.sleepGoal = params
                sleepHistoryViewModel.chartHelper?.goalValue = params.toFloat()
                updateGoalText(params)
                redrawChart()
            }
        }
    }

    override fun onTabSelected(tabIndex: Int, forceRefresh: Boolean) {
        // Skipped only when a forced refresh targets the tab that is already selected.
        if (!forceRefresh || sleepHistoryViewModel.selectedTab.value != tabIndex) {
            // Tab 3 is the custom date range
            customRangeSelected = tabIndex == 3
            when (tabIndex) {
                // Tab 0 keeps hasChartData, so existing bars survive. loadCustomDateData then
                // calls enterCustomDateMode again before loading.
                0 -> {
                    enterCustomDateMode()
                    onAllTabSelected(forceRefresh)
                    loadCustomDateData()
                }
                1 -> {
                    // Tabs 1 to 3 drop hasChartData first, so enterCustomDateMode always wipes the
                    // old data.
                    hasChartData = false
                    enterCustomDateMode()
                    resetDateSlider(forceRefresh)
                }
                2 -> {
                    hasChartData = false
                    enterCustomDateMode()
                    onMonthlyTabSelected(forceRefresh)
                }
                else -> {
                    hasChartData = false
                    enterCustomDateMode()
                    onCustomTabSelected(forceRefresh)
                }
            }
        }
    }

    override fun reload() {
        requestMoreSleeps()
    }

    /**
     * When no chart data is retained, it empties the chart, sleeps, the helper's items, the view
     * model cursor and the adapter selections, so the next load starts from the first page. When
     * hasChartData is true, nothing happens.
     */
    private fun enterCustomDateMode() {
        if (!hasChartData) {
            clearChart()
            sleepHistoryViewModel.sleeps.clear()
            sleepHistoryViewModel.chartHelper?.dataItems?.clear()
            sleepHistoryViewModel.resetCursor()
            sleepHistoryAdapter.resetSelections()
        }
    }

    private fun setupClickListeners() {
        bt_list?.setOnClickListener(this)
        bt_chart?.setOnClickListener(this)
        tv_edit_goal?.setOnClickListener(this)
        iv_expand_chart?.setOnClickListener {
            toggleChartExpansion()
        }
    }

    private fun addScrollListener() {
        rv_history_component?.let {
            // The layout manager must be a LinearLayoutManager or this cast throws. Paging stops
            // whenever loadingMore is true, which is reported as the last page.
            it.addOnScrollListener(object : EndlessScrollListener(rv_history_component.layoutManager as LinearLayoutManager) {
                override fun isLoading(): Boolean {
                    return loadingPage
                }

                override fun isLastPage(): Boolean {
                    return loadingMore
                }

                override fun loadNextPage() {
                    requestMoreSleeps()
                }
            })
        }
    }

    private fun requestMoreSleeps() {
        // loadingMore is set at once so repeated scroll callbacks start only one job. It is
        // cleared again only by a full page of 10 in the sleep observer or by onViewCreated. When
        // paging is blocked, the chart's loading indicator is simply turned off.
        if (!loadingMore) {
            loadingMore = true
            AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                override fun onJobStarted() {
                    activity?.runOnUiThread {
                        if (!listMode) {
                            pb_chart?.show()
                            pb_chart?.bringToFront()
                            ll_empty?.hide()
                        } else {
                            pb_list?.show()
                            pb_list?.bringToFront()
                        }
                    }

                    // The date slider path continues paging, while a custom range reloads the
                    // whole range.
                    if (dateSliderEnabled) {
                        sleepHistoryViewModel.loadMoreSleeps()
                    } else {
                        sleepHistoryViewModel.reloadSleepData()
                    }
                }

                override fun onJobFinished() {
                    pb_list?.hide()
                }
            })
        } else {
            fbcv_history_component?.setLoading(false)
        }
    }

    /**
     * The scroll notice shows only in chart mode, when the first sleep has a real start date (not
     * the placeholder) and the custom date view exists but is hidden. Every other case hides it,
     * and nothing changes while detached.
     */
    private fun handleOrientationChange() {
        if (activity != null) {
            if (listMode) {
                fl_scroll_notify_view?.hide()
            } else {
                val sleeps = sleepHistoryViewModel.sleeps
                if (!sleeps.isNullOrEmpty() && sleeps[0].startDate != 0L) {
                    val customDateView = view_custom_date
                    if (customDateView != null && customDateView.visibility != View.VISIBLE) {
                        fl_scroll_notify_view?.show()
                        return
                    }
                }
                fl_scroll_notify_view?.hide()
            }
        }
    }

    /**
     * Clears the chart and the helper's items, then hands the helper a full copy of sleeps so the
     * bars are rebuilt with the current goal.
     */
    private fun redrawChart() {
        val sleeps = sleepHistoryViewModel.sleeps
        // A single placeholder entry without a start date means there is nothing to redraw
        if (sleeps.size == 1 && sleeps[0].startDate == 0L) {
            return
        }
        clearChart()
        sleepHistoryViewModel.chartHelper?.dataItems?.clear()
        updateChart(ArrayList(sleepHistoryViewModel.sleeps.toList()))
    }

    /**
     * A positive duration hides the empty view, sets the standard no-data text and hides the chart
     * until data arrives. A zero or null duration hides the chart and shows the empty view.
     */
    private fun hideToolbarOnce() {
        sleepHistoryViewModel.getSleepDurationLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { duration ->
                if (duration > 0L) {
                    ll_empty?.hide()
                    fbcv_history_component?.setNoDataMessage(requireActivity().getString(R.string.chart_no_data_text), ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                    fbcv_history_component?.hide()
                } else {
                    fbcv_history_component?.hide()
                    ll_empty?.show()
                }
            } ?: run {
                fbcv_history_component?.hide()
                ll_empty?.show()
            }
        })
    }

    /**
     * Opens the analysis screen with the given local start time as an extra, then records the
     * analysis action for analytics.
     */
    private fun launchSleepAnalysis(localStartDate: Long) {
        val intent = Intent(homeActivity, SleepAnalysisActivity::class.java)
        intent.putExtra("EXTRA_SLEEP_LOCAL_START_TIME", localStartDate)
        homeActivity.startActivity(intent, null)

        AnalyticsTracker.trackScreenAction(
            "HISTORY_SLEEP",
            "HISTORY_SLEEP_ANALYSIS_ACTION")
    }

    /**
     * Applies to phones only. Report mode switches to the full-screen chart, and otherwise the
     * normal history layout is restored; both update the toolbar and rotate the chart.
     */
    private fun updateLayoutForOrientation() {
        if (!homeActivity.isTablet()) {
            if (getHistoryViewModel().isReportMode) {
                showStartDatePicker()
            } else {
                exitCustomDateMode()
            }
            updateToolbarState()
            fbcv_history_component?.setRotation(true)
        }
    }

    private fun updateGoalText(params: Int) {
        // The goal value is formatted with formatDuration and placed after the goal label in the
        // placeholder string.
        tv_goal?.text = getString(R.string.placeholder_reading, getString(R.string.def_goal),
            ForesightDateUtils.formatDuration(params.toLong()))
    }

    private fun updateChart(sleepList: List<Sleep>) {
        // The goal is pushed to the helper even when the list is empty.
        sleepHistoryViewModel.getSleepGoalMinutes()?.let {
            sleepHistoryViewModel.chartHelper?.goalValue = it.toFloat()
        }

        if (sleepList.isNotEmpty()) {
            // Any earlier chart job is cancelled before setData runs for this list inside a new
            // job.
            chartTask?.cancel()
            chartTask = AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                override fun onJobStarted() {
                    sleepHistoryViewModel.chartHelper?.setData(sleepList, hasChartData)
                }

                override fun onJobFinished() {
                    // Cleared after drawing so the next emission appends a page instead of
                    // redrawing everything. The isAdded check keeps handleOrientationChange from
                    // running after detachment.
                    hasChartData = false
                    pb_chart?.hide()
                    ll_empty?.hide()
                    if (isAdded) {
                        handleOrientationChange()
                    }
                    if (fbcv_history_component != null) {
                        showChartContainer(true)
                    }
                }
            })
        } else if (sleepHistoryViewModel.sleeps.isEmpty()) {
            fbcv_history_component?.hide()
        }
    }

    private fun refreshSleep() {
        sleepHistoryViewModel.refreshSleep()
    }

    /**
     * Hides the root container and every history control and keeps the screen on, leaving only the
     * chart and its collapse button. exitCustomDateMode reverses this.
     */
    private fun showStartDatePicker() {
        homeActivity.getRootContainer()?.hide()
        homeActivity.setKeepScreenOn()
        date_slider_view.hide()
        llc_date_history?.hide()
        cl_custom_date.hide()
        csv_optional_history_component.hide()
        fl_history_top_section?.hide()
        view_custom_date.hide()
        iv_collapse_chart.show()
    }

    private fun exitCustomDateMode() {
        homeActivity.getRootContainer()?.show()
        homeActivity.clearKeepScreenOn()
        llc_date_history?.show()
        // The date slider returns only when the slider path is off and the custom range tab is not
        // selected; the custom date controls return only for tab 3.
        if (!dateSliderEnabled && !customRangeSelected) {
            date_slider_view?.show()
        }
        if (customRangeSelected) {
            cl_custom_date?.show()
        }
        csv_optional_history_component.show()
        fl_history_top_section?.show()
        iv_collapse_chart.hide()
    }

    private fun handleTutorialOverlay(it: TutorialOverlayDetailsItem) {
        val context = requireContext()
        // The overlay names its target by resource name. When that name resolves to no id, the
        // method does nothing at all.
        val viewId = context.getIdentifierFromResourceName("id", it.viewResourceName)
        if (viewId != null) {
            var isElementAvailable = false
            val targetView = view?.findViewById<View>(viewId)
            // Only the chart target gets an overlay, and only while the chart is visible, in chart
            // mode and holding bars. Every other path falls back to showNextOverlay.
            if (viewId == R.id.fbcv_history_component) {
                if (fbcv_history_component.visibility == View.VISIBLE && !listMode
                    && !sleepHistoryViewModel.chartHelper?.dataItems.isNullOrEmpty()) {
                    val rect = sleepHistoryViewModel.chartHelper?.getSelectedBarBounds(fbcv_history_component)
                    if (rect != null) {
                        sleepHistoryViewModel.chartHelper?.selectedIndex?.let { selectedIndex ->
                            rect.top -= selectedIndex
                        }
                        val location = IntArray(2)
                        fbcv_history_component.getLocationOnScreen(location)
                        rect.top += location[1]
                        rect.right += context.resources.getDimension(R.dimen.margin_large).toInt()
                        rect.left += context.resources.getDimension(R.dimen.margin_small).toInt()
                        isElementAvailable = true
                        showTutorialOverlay(it, targetView, rect) {
                            sleepHistoryViewModel.showNextOverlay()
                        }
                    } else {
                        sleepHistoryViewModel.showNextOverlay()
                    }
                } else {
                    sleepHistoryViewModel.showNextOverlay()
                }
            }
            // The overlay view is hidden whenever no overlay was shown, including for targets
            // other than the chart.
            if (!isElementAvailable) {
                view_overlay?.hide()
            }
        }
    }

    /**
     * Ignores the selected tab value and instead formats the view model's selected start and end
     * millis as "MMM dd yyyy". A null millis value leaves its label unchanged.
     */
    private class DateLabelObserver(private val viewModel: SleepHistoryViewModel, private val fragment: SleepHistoryFragment): Observer<Int> {
        override fun onChanged(selection: Int?) {
            viewModel.selectedStartMillis.value?.let {
                fragment.tv_start_date.text = ForesightDateUtils.formatDate("MMM dd yyyy", it)
            }
            viewModel.selectedEndMillis.value?.let {
                fragment.tv_end_date.text = ForesightDateUtils.formatDate("MMM dd yyyy", it)
            }
        }
    }
}
