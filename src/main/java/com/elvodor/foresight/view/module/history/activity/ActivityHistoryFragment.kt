/*
 * Shows step-activity history as a paged bar chart and list inside the history screen that
 * HistoryComponentFragment provides. On view creation it inflates the chart, scroll-hint, list and
 * summary layouts into the parent's containers, gives the view model's chart loader the new chart
 * view, starts observing LiveData and asks for the first page. Tab changes and the All/range
 * callbacks clear the loaded data and request it again. Results come back through the
 * activity-list LiveData, whose observer picks data, empty or loading state and fills the chart on
 * a background job.
 */
package com.elvodor.foresight.view.module.history.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.vitals.activity.Activity
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.history.HistoryComponentFragment
import com.elvodor.foresight.view.utilities.charts.ForesightBarChartView
import com.elvodor.omronconnect.R
import jd.ActivitiesUtils
import jd.DateUtils
import kd.CancellableTask
import kd.DataLoader
import kd.JobCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lg.ActivityChartLoader
import lg.ActivityHistoryAdapter
import lg.ActivityHistoryViewModel
import nb.ChartComponentBinding
import nb.FragmentBloodPressureHistoryBinding
import nb.LayoutChartScrollNotifyBinding
import nb.LayoutCustomActivityHistoryListViewBinding
import nb.SummaryBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import rc.ScreenTracker
import app.analytics.AnalyticsTracker
import zk.EndlessScrollListener
import zk.HistoryCallbacks
import java.util.Locale

/**
 * Implements HistoryCallbacks so the chart loader can ask for more data through
 * onLoadMoreRequested, which shares the same guard as list scrolling.
 */
class ActivityHistoryFragment : HistoryComponentFragment(), HistoryCallbacks {

    private lateinit var activityHistoryViewModel: ActivityHistoryViewModel
    /**
     * True while a page request is outstanding. loadMoreData and the load callbacks set it, and
     * the endless scroll listener reads it so it does not fire a second request.
     */
    private var isLoading = false
    /**
     * Reported to the list's scroll listener as its last-page flag.
     */
    private var hasMorePages = false
    /**
     * Background chart job started by showActivities. A new call cancels the previous job, so only
     * the latest activity list is written to the chart loader.
     */
    private var pendingJob: CancellableTask? = null
    /**
     * Set in onViewCreated when the retained chart loader already holds entries. While it is true,
     * clearActivities does nothing and loadAllData/loadDateRange republish those entries instead
     * of loading. The chart job's onComplete sets it back to false.
     */
    private var hasData = false

    private lateinit var homeActivity: BaseActivity
    /**
     * True after loadAllData and false after loadDateRange. loadMoreData uses it to choose the
     * view model load call, and exitSelectionMode shows the date slider only when it is false.
     */
    private var isDailyRange: Boolean = true
    /**
     * The view bindings exist only between initBindings and onDestroyView. The non-null getters
     * below throw outside that window.
     */
    private var _binding: FragmentBloodPressureHistoryBinding? = null
    private var layoutBarchartBinding: ChartComponentBinding? = null
    private var layoutChartScrollNotifyBinding: LayoutChartScrollNotifyBinding? = null
    private var layoutCustomActivityHistoryListViewBinding: LayoutCustomActivityHistoryListViewBinding? =
        null
    private var layoutHistoryTopViewBinding: SummaryBinding? = null
    /**
     * True only when tab position 4 was selected. exitSelectionMode then restores the custom date
     * row instead of the date slider.
     */
    private var isChartCollapsed: Boolean = false

    // region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, otherwise the cast throws a ClassCastException when the
        // fragment attaches.
        homeActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, not on each view recreation, and uses TAG as the screen
        // name.
        ScreenTracker(ForesightApplication.getInstance()).trackScreen(TAG)
        // Scoped to this fragment, so the view model keeps its chart loader and loaded activities
        // while the fragment's view is destroyed and rebuilt.
        activityHistoryViewModel = ViewModelProvider(this).get(ActivityHistoryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Creates the bindings first, because every setup step below uses them through the
        // non-null getters.
        initBindings()
        isLoading = false
        // Read before any load is started, so the load callbacks in this view know whether the
        // retained chart loader still holds entries.
        hasData = !activityHistoryViewModel.getChartLoader()?.getEntries().isNullOrEmpty()
        super.onViewCreated(view, savedInstanceState)
        if (activityHistoryViewModel.isHeartGuideUser()) {
            setHeaderText(R.string.empty_text_activity_use_heart_guide_suggestion)
        } else setHeaderText(R.string.empty_text_activity_google_fit_suggestion)

        setToolbar(R.string.activity_history_title)

        // setupChart creates or reattaches the chart loader that the observers and loadInitialData
        // use afterwards, so it has to run before them.
        setupChart()
        setupHeaderView()
        setupScrollNotifyView()
        bringOverlayToFront()
        observeViewModel()
        loadInitialData()
        setClickListeners()
        setScrollListener()
        // Registered once per view lifetime and unregistered in onDestroyView.
        registerTutorialReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the expanded state so the goal header and scroll hint match the current mode
        // after returning to the screen.
        this.setExpanded(isExpanded())
        // Guards against onResume running before the view model has been assigned.
        if (::activityHistoryViewModel.isInitialized) {
            // The stored goal may have changed while the screen was away, and it is compared as an
            // Int with the chart loader's goal. For example, loader goal 8000f against stored
            // 10000 differ, so the adapter, the chart goal and the goal text get 10000 and the
            // chart is redrawn. A null stored goal changes nothing.
            val target = activityHistoryViewModel.getGoalSteps()?.toInt()
            if (target != null &&
                activityHistoryViewModel.getChartLoader()?.let { target != it.getGoal().toInt() } == true
            ) {
                adapter.setGoal(target.toFloat())
                activityHistoryViewModel.getChartLoader()?.setGoal(target.toFloat())
                updateGoalText(target)
                reloadActivities()
            }
        }
    }

    override fun onDestroyView() {
        // These two observers are registered with the fragment itself as owner, not the view
        // owner. They are removed here so that the next onViewCreated does not add a second copy
        // of each.
        activityHistoryViewModel.getActivityListLiveData().removeObservers(this)
        activityHistoryViewModel.getRecordCount().removeObservers(this)
        activityHistoryViewModel.getSelectedFilter().removeObservers(viewLifecycleOwner)
        // Pairs with registerTutorialReceiver in onViewCreated.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(tutorialReceiver)
        super.onDestroyView()
        // Bindings are released after the base teardown. Any later use of the getters throws.
        _binding = null
        layoutBarchartBinding = null
        layoutChartScrollNotifyBinding = null
        layoutCustomActivityHistoryListViewBinding = null
        layoutHistoryTopViewBinding = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The view model handles the change before updateOrientationLayout reads its full-screen
        // state.
        activityHistoryViewModel.onOrientationChanged()
        updateOrientationLayout()
        super.onConfigurationChanged(newConfig)
    }

    // endregion

    // region Initialization

    private val binding: FragmentBloodPressureHistoryBinding
        get() = _binding!!

    /**
     * Like binding, each getter below throws a NullPointerException when its layout is not
     * inflated.
     */
    private val barChartBinding: ChartComponentBinding
        get() = layoutBarchartBinding!!

    private val scrollNotifyBinding: LayoutChartScrollNotifyBinding
        get() = layoutChartScrollNotifyBinding!!

    private val listBinding: LayoutCustomActivityHistoryListViewBinding
        get() = layoutCustomActivityHistoryListViewBinding!!

    private val topBinding: SummaryBinding
        get() = layoutHistoryTopViewBinding!!

    private fun initBindings() {
        // The sub-layouts are inflated without attaching. setupChart, setupHeaderView,
        // setupScrollNotifyView and addListView add them to their containers later.
        _binding = super.getLayoutBinding()
        layoutBarchartBinding =
            ChartComponentBinding.inflate(layoutInflater, binding.rlContainer, false)
        layoutChartScrollNotifyBinding =
            LayoutChartScrollNotifyBinding.inflate(layoutInflater, binding.flScrollNotifyView, false)
        layoutCustomActivityHistoryListViewBinding =
            LayoutCustomActivityHistoryListViewBinding.inflate(
                layoutInflater,
                binding.flListContainer,
                false
            )
        layoutHistoryTopViewBinding =
            SummaryBinding.inflate(layoutInflater, binding.flTopViewContainer, false)
        // Hands the summary's list button, chart button and goal text to the base class. The
        // remaining three references are passed as null.
        super.setViewReferences(
            topBinding.btList,
            topBinding.btChart,
            topBinding.tvGoal,
            null,
            null,
            null
        )

        // Gives the host activity the custom date view, separator, chart button and footer. The
        // nullable ones are passed as null when the layout lacks them.
        homeActivity.bindChartViews(
            getLayoutBinding()?.viewCustomDate?.viewCustomDate,
            getLayoutBinding()?.viewSeparator,
            topBinding.btChart,
            getLayoutBinding()?.viewFooter
        )
    }

    private val tutorialReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleTutorialBroadcast()
        }
    }

    /**
     * Built on first access, which needs the view model (set in onCreate) and an attached context.
     * It is kept for the fragment's lifetime, so the same adapter is reused across view
     * recreations.
     */
    private val adapter: ActivityHistoryAdapter by lazy {
        ActivityHistoryAdapter(
            requireContext(),
            activityHistoryViewModel.getActivities(),
            activityHistoryViewModel.isDetailedListEnabled(),
            activityHistoryViewModel.isSummaryRowEnabled()
        )
    }

    // endregion

    // region Setup

    private fun setClickListeners() {
        // The list, chart and share buttons all report to this fragment as their click listener.
        // Only collapse has its own handler.
        topBinding.btList.setOnClickListener(this)
        topBinding.btChart.setOnClickListener(this)
        topBinding.btShare.setOnClickListener(this)
        topBinding.btCollapse.setOnClickListener { onCollapseChart() }
    }

    private fun setupChart() {
        binding.rlContainer.addView(barChartBinding.root)
        // The first view creation builds the loader around the chart view. Later creations
        // reattach the existing loader to the new chart view, so its entries survive.
        if (activityHistoryViewModel.getChartLoader() == null) {
            activityHistoryViewModel.setChartLoader(
                ActivityChartLoader(requireBaseActivity(), barChartBinding.fbcvHistoryComponent)
            )
        } else {
            activityHistoryViewModel.getChartLoader()
                ?.attach(requireBaseActivity(), barChartBinding.fbcvHistoryComponent)
        }
        // Lets chart scrolling ask for more data through onLoadMoreRequested.
        activityHistoryViewModel.getChartLoader()?.setLoadMoreListener(this@ActivityHistoryFragment)
        // The chart is shown only while the list view is not expanded
        if (!isExpanded()) {
            // The chart container is shown only while the custom date view is hidden.
            if (binding.viewCustomDate.viewCustomDate.visibility != View.VISIBLE) {
                binding.rlContainer.show()
            }
            barChartBinding.fbcvHistoryComponent.show()
        }
    }

    private fun setupHeaderView() {
        // Adds the scroll-hint layout to its container.
        binding.flScrollNotifyView.addView(scrollNotifyBinding.root)
    }

    private fun setupScrollNotifyView() {
        // Adds the summary layout to the top container. The container is nullable, so nothing is
        // added when the layout lacks it.
        binding.flTopViewContainer?.addView(topBinding.root)
    }

    // endregion

    // region Event Handling

    private fun handleTutorialBroadcast() {
        getViewModel().setTutorialRequested(true)
        if (::activityHistoryViewModel.isInitialized) {
            // The tutorial target is cleared before the tutorial event is raised.
            getViewModel().getTutorialTarget().value = null
            getViewModel().getTutorialEvent().value = true
        }
    }

    private fun registerTutorialReceiver() {
        // Only local broadcasts with this exact action reach handleTutorialBroadcast.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(tutorialReceiver, IntentFilter("HISTORY_TUTORIAL_RECEIVER"))
    }

    // endregion

    // region Observers

    override fun observeViewModel() {
        observeChartData()
        super.observeViewModel()

        activityHistoryViewModel.getGoalSteps()?.let {
            updateGoalText(it.toInt())
        }

        // Each emission first refreshes the adapter's display mode. It then branches on whether
        // the retained chart data is being replayed (hasData).
        activityHistoryViewModel.getActivityListLiveData().observe(this) { activities ->
            updateAdapterData()
            // Without retained data: a non-empty result is appended to the view model list and
            // drawn. An empty result keeps the hint visible if earlier pages exist. If nothing is
            // loaded, the observer shows the chart or the empty view and adds a placeholder
            // Activity.
            if (!hasData) {
                if (activities.isNotEmpty()) {
                    activityHistoryViewModel.getActivities().addAll(activities)
                    showActivities(activities.toList())
                    isLoading = false
                } else if (activityHistoryViewModel.getActivities().isNotEmpty()) {
                        scrollNotifyBinding.tvChartScrollNotify.show()
                        binding.pbLoading?.hide()
                    } else if (activityHistoryViewModel.getActivities().isEmpty()) {
                        updateScrollNotifyVisibility()
                        scrollNotifyBinding.tvChartScrollNotify.hide()
                        isLoading = true
                        // Record count decides the empty state. For example, a count of 3 shows
                        // the empty chart, while 0 shows the empty layout.
                        if (activityHistoryViewModel.getRecordCount().value!! > 0) {
                            barChartBinding.fbcvHistoryComponent.show()
                        } else {
                            binding.llEmpty.show()
                        }
                        binding.pbLoading?.hide()

                        // reloadActivities treats a list holding a single entry with start date 0L
                        // as nothing to redraw.
                        activityHistoryViewModel.getActivities().add(Activity())
                    } else {
                        updateScrollNotifyVisibility()
                        isLoading = true
                        barChartBinding.fbcvHistoryComponent.show()
                        binding.pbLoading?.hide()
                        if (activityHistoryViewModel.getRecordCount().value!! > 0) {
                            binding.llEmpty.hide()
                        } else {
                        barChartBinding.fbcvHistoryComponent.setNoDataText(
                            "",
                            ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                            binding.llEmpty.show()
                        }
                    }
            } else {
                // With retained data: when both the view model list and this emission are empty,
                // the chart is shown with blank no-data text. Otherwise the emitted entries are
                // redrawn, and setData receives hasData as true.
                if (activityHistoryViewModel.getActivities().isEmpty() && activities.isEmpty()) {
                    barChartBinding.fbcvHistoryComponent.show()
                    barChartBinding.fbcvHistoryComponent.setNoDataText(
                        "",
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color))
                    binding.pbLoading?.hide()
                } else {
                    showActivities(activities.toList())
                }
            }
            // Runs on every branch: the adapter learns how many items arrived, and the list
            // spinner is hidden.
            adapter.onItemsLoaded(activities.size)
            listBinding.pbList.hide()
        }

        // On each filter change, the custom date fields are refilled from the view model's start
        // and end dates. Each field is set only when its date is non-null.
        activityHistoryViewModel.getSelectedFilter().observe(viewLifecycleOwner) {
            val startDate = activityHistoryViewModel.getCustomStartDate().value
            if (startDate != null) {
                binding.viewCustomDate.etStartDate.setText(
                    DateUtils.formatDate(DateUtils.getDisplayDateFormat(), startDate)
                )
            }

            val endDate = activityHistoryViewModel.getCustomEndDate().value
            if (endDate != null) {
                binding.viewCustomDate.etEndDate.setText(
                    DateUtils.formatDate(DateUtils.getDisplayDateFormat(), endDate)
                )
            }
        }

        activityHistoryViewModel.getRefreshEvent().observe(viewLifecycleOwner, Observer<Boolean> {
            // Paging is reset before the reload, so the reload starts from the first page.
            activityHistoryViewModel.resetPaging()
            activityHistoryViewModel.reloadData()
        })
    }

    private fun observeChartData() {
        // A positive count hides the empty view, restores the normal no-data text and keeps the
        // chart hidden until data is drawn. Zero, a negative count or null hides the chart and
        // shows the empty view. For example, 12 hides the empty view, while 0 shows it.
        activityHistoryViewModel.getRecordCount().observe(this) { maxValue ->
            if (maxValue != null) {
                if (maxValue > 0) {
                    binding.llEmpty.hide()
                    barChartBinding.fbcvHistoryComponent.setNoDataText(
                        requireActivity().getString(R.string.chart_no_data_text),
                        ContextCompat.getColor(requireActivity(), R.color.def_text_color)
                    )
                    barChartBinding.fbcvHistoryComponent.hide()
                } else {
                    barChartBinding.fbcvHistoryComponent.hide()
                    binding.llEmpty.show()
                }
            } else {
                barChartBinding.fbcvHistoryComponent.hide()
                binding.llEmpty.show()
            }
        }
    }

    // endregion

    // region Data Loading

    private fun loadInitialData() {
        activityHistoryViewModel.fetchInitialData()
    }

    private fun setScrollListener() {
        listBinding.rvList.addOnScrollListener(object :
            EndlessScrollListener(listBinding.rvList.layoutManager as LinearLayoutManager) {
            override fun isLastPage(): Boolean = hasMorePages
            override fun isLoading(): Boolean = this@ActivityHistoryFragment.isLoading
            override fun loadMoreItems() {
                loadMoreData()
            }
        })
    }

    private fun loadMoreData() {
        // A request made while one is already pending is dropped. Only the chart's loading
        // indicator is turned off. Otherwise a spinner is shown, on the chart in chart mode or on
        // the list when expanded, and then the load call matching the current range runs.
        if (!isLoading) {
            isLoading = true
            if (!isExpanded()) {
                binding.pbLoading?.show()
                binding.pbLoading?.bringToFront()
                binding.llEmpty.hide()
            } else {
                listBinding.pbList.show()
                listBinding.pbList.bringToFront()
            }
            if (isDailyRange) {
                activityHistoryViewModel.loadAllActivities()
            } else {
                activityHistoryViewModel.loadActivitiesInRange()
            }
        } else {
            barChartBinding.fbcvHistoryComponent.setLoading(false)
        }
    }

    private fun clearActivities() {
        // Skipped while hasData is true, so the retained entries survive until they have been
        // republished and drawn once.
        if (!hasData) {
            clearChart()
            activityHistoryViewModel.getActivities().clear()
            activityHistoryViewModel.getChartLoader()?.getEntries()?.clear()
            activityHistoryViewModel.clearLoadedData()
            adapter.clearItems()
        }
    }

    private fun reloadActivities() {
        // Does nothing when the list holds only the placeholder entry. Otherwise it clears the
        // chart and the loader's entries, then redraws a copy of the view model list, so the
        // background job does not see later changes to that list.
        if (
            activityHistoryViewModel.getActivities().size != 1 ||
            activityHistoryViewModel.getActivities()[0].getStartDate() != 0L
        ) {
            clearChart()
            activityHistoryViewModel.getChartLoader()?.getEntries()?.clear()
            val activities = activityHistoryViewModel.getActivities().toList()
            showActivities(ArrayList(activities))
        }
    }

    // endregion

    // region UI Updates

    private fun showActivities(activities: List<Activity>) {
        // The goal is applied to the chart loader before any data is set.
        val target = activityHistoryViewModel.getGoalSteps()?.toInt()
        if (target != null) {
            activityHistoryViewModel.getChartLoader()?.setGoal(target.toFloat())
        }
        if (activities.isNotEmpty()) {
            pendingJob?.cancel()

            pendingJob = DataLoader.execute(object : JobCallback {
                override fun doInBackground() {

                    // Runs off the main thread. The list passed in is the snapshot taken by the
                    // caller.
                    activityHistoryViewModel
                        .getChartLoader()?.setData(activities, hasData)
                }

                // The view may already be gone when this runs. That is why binding access here is
                // null-safe and the hint update checks isAdded first. Clearing hasData makes later
                // loads clear and fetch normally.
                override fun onComplete() {
                    hasData = false
                    _binding?.pbLoading?.hide()
                    _binding?.llEmpty?.hide()
                    if (isAdded && _binding != null) {
                        this@ActivityHistoryFragment.updateScrollNotifyVisibility()
                    }
                    setChartLoaded(true)
                }
            })
        } else {
            // Empty input hides the chart only when the view model list is also empty.
            if (activityHistoryViewModel.getActivities().isEmpty()) {
                barChartBinding.fbcvHistoryComponent.hide()
            }
        }
    }

    private fun updateAdapterData() {
        adapter.setDisplayMode(activityHistoryViewModel.getDisplayMode())
    }

    override fun clearChart() {
        // Clearing and the loading flag happen at once. Hiding is queued on the main dispatcher,
        // so it runs after the current main-thread work.
        val chart = barChartBinding.fbcvHistoryComponent
        chart.clear()
        GlobalScope.launch(Dispatchers.Main) {
            chart.hide()
        }
        chart.setLoading(true)
    }

    // endregion

    // region UI Helpers

    private fun updateGoalText(goal: Int) {
        // Joins the goal label, the formatted step count and the lowercased daily-steps label with
        // single spaces.
        topBinding.tvGoal.text = String.format(
            "%s %s %s",
            getString(R.string.def_goal),
            ActivitiesUtils.formatSteps(goal),
            getString(R.string.def_daily_steps).lowercase(Locale.getDefault())
        )
    }

    /**
     * Expanded (list mode) hides the scroll hint and the goal/chart header. Collapsing shows the
     * header again and recomputes the hint.
     */
    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        if (expanded) {
            binding.flScrollNotifyView.hide()
            topBinding.rlGoalChartView.hide()
        } else {
            topBinding.rlGoalChartView.show()
            updateScrollNotifyVisibility()
        }
    }

    private fun updateScrollNotifyVisibility() {
        // Skipped while the fragment has no activity.
        if (activity != null) {
            if (isExpanded()) {
                binding.flScrollNotifyView.hide()
            } else {
                // The hint appears only in chart mode, with activities loaded and the custom date
                // view hidden.
                if (activityHistoryViewModel.getActivities().isEmpty() ||
                    binding.viewCustomDate.viewCustomDate.visibility == View.VISIBLE
                ) {
                    binding.flScrollNotifyView.hide()
                } else {
                    binding.flScrollNotifyView.show()
                }
            }
        }
    }

    private fun updateOrientationLayout() {
        // Tablets keep their layout. On phones the chart enters or leaves full-screen selection
        // mode according to the view model, its zoom is reset and it is set to rotate.
        val tablet = homeActivity.isTablet()
        if (!tablet) {
            if (getViewModel().isFullScreenChart()) {
                enterSelectionMode()
            } else {
                exitSelectionMode()
            }
            onResetZoom()
            barChartBinding.fbcvHistoryComponent.setRotation(true)
        }
    }

    // endregion

    // region Selection Mode

    private fun enterSelectionMode() {
        val t = homeActivity.getToolbar()
        t?.hide()
        homeActivity.hideStatusBar()
        // The date slider and separator are hidden only when the slider is visible and a custom
        // end date is set.
        if (getDateSlider()?.visibility == View.VISIBLE &&
            getViewModel().getCustomEndDate().value != null
        ) {
            binding.dateSliderView.hide()
            binding.viewSeparator?.hide()
        }
        binding.clCustomDate.clCustomDate.hide()
        binding.csvOptionalHistoryComponent.hide()
        binding.flTopViewContainer?.hide()
        binding.viewCustomDate.viewCustomDate.hide()
        binding.ivCollapseChart.show()
    }

    private fun exitSelectionMode() {
        val t = homeActivity.getToolbar()
        t?.show()
        homeActivity.showStatusBar()
        binding.viewSeparator?.show()
        // The slider returns only for a range filter that is not custom. The custom date row
        // returns only for the custom tab.
        if (!isDailyRange && !isChartCollapsed) {
            binding.dateSliderView.show()
        }
        if (isChartCollapsed) {
            binding.clCustomDate.clCustomDate.show()
        }
        binding.csvOptionalHistoryComponent.show()
        binding.flTopViewContainer?.show()
        binding.ivCollapseChart.hide()
    }

    // endregion

    // region Overrides

    override fun getContentView(): ForesightBarChartView = barChartBinding.fbcvHistoryComponent
    override fun getViewModel(): ActivityHistoryViewModel = activityHistoryViewModel
    override fun onLoadMoreRequested() = loadMoreData()
    override fun onShareSelected() {
        getViewModel().setSharing(true)
        AnalyticsTracker.logEvent("HISTORY_ACTIVITY_SHARE_REPORT")
        onShareReportClick(102)
    }

    override fun setupAdapter() {
        listBinding.rvList.adapter = adapter
    }

    override fun addListView() {
        binding.flListContainer?.addView(listBinding.root)
    }

    override fun loadAllData() {
        // Selecting the All range makes later paging use loadAllActivities.
        isDailyRange = true
        if (!hasData) {
            clearActivities()
            if (!isExpanded()) {
                binding.pbLoading?.show()
                binding.pbLoading?.bringToFront()
                binding.llEmpty.hide()
            } else {
                listBinding.pbList.show()
                listBinding.pbList.bringToFront()
            }
            activityHistoryViewModel.loadAllActivities()
        } else {
            // Posting the loader's own entries through the LiveData runs the observer's hasData
            // branch, which redraws them without requesting new data.
            activityHistoryViewModel.getActivityListLiveData()
                .postValue(activityHistoryViewModel.getChartLoader()?.getEntries())
        }
        // The chart starts at the view model's start time, or 0L when none is set.
        activityHistoryViewModel.getChartLoader()
            ?.setStartTime(activityHistoryViewModel.getAllStartTime() ?: 0L)
    }

    override fun loadDateRange(startMillis: Long, endMillis: Long) {
        // Selecting a range makes later paging use loadActivitiesInRange. Otherwise it follows
        // loadAllData.
        isDailyRange = false
        if (!hasData) {
            clearActivities()
            if (!isExpanded()) {
                binding.pbLoading?.show()
                binding.pbLoading?.bringToFront()
                binding.llEmpty.hide()
            } else {
                listBinding.pbList.show()
                listBinding.pbList.bringToFront()
            }
            activityHistoryViewModel.loadActivitiesInRange()
        } else {
            activityHistoryViewModel.getActivityListLiveData()
                .postValue(activityHistoryViewModel.getChartLoader()?.getEntries())
        }
        activityHistoryViewModel.getChartLoader()
            ?.setStartTime(activityHistoryViewModel.getRangeStartTime() ?: 0L)
    }

    override fun selectTab(activitySelected: Boolean, position: Int) {
        // Reselecting the filter already in effect is ignored when activitySelected is true.
        if (activitySelected) {
            val currentSelectedDate = activityHistoryViewModel.getSelectedFilter().value
            if (currentSelectedDate != null && currentSelectedDate == position) {
                return
            }
        }

        // Positions 0 to 2 map to filters 0 to 2. Any other position maps to filter 4. For
        // example, position 3 selects filter 4 but leaves isChartCollapsed false.
        isChartCollapsed = position == 4
        when (position) {
            0 -> {
                getViewModel().setSelectedFilter(0)
                clearActivities()
                onAllTabSelected(activitySelected)
            }

            1 -> {
                getViewModel().setSelectedFilter(1)
                clearActivities()
                onWeeklyTabSelected(activitySelected)
            }

            2 -> {
                getViewModel().setSelectedFilter(2)
                clearActivities()
                onMonthlyTabSelected(activitySelected)
            }

            else -> {
                getViewModel().setSelectedFilter(4)
                clearActivities()
                onCustomTabSelected(activitySelected)
            }
        }
    }

    override fun refreshDataView() {
        // Restores the custom start and end dates from these preference keys.
        restoreCustomDates("PREF_ACTIVITY_CUSTOM_START_DATE", "PREF_ACTIVITY_CUSTOM_END_DATE")
    }

    // endregion

    companion object {
        /**
         * Used as the tracked screen name and returned by getTag.
         */
        private const val TAG = "Activity"
        fun getTag(): String {
            return TAG
        }
    }
}
