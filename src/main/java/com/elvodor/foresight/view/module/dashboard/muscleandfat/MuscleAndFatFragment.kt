/*
 * Shows the latest body-composition reading (weight, visceral fat, body fat and skeletal muscle
 * percentages) above a chart of past readings, using MuscleAndFatViewModel for the data, units,
 * date settings and the expanded-chart flag. Once the view exists, it registers a local broadcast
 * receiver, wires the click listeners, attaches HomeActivity to the view model and refreshes. A
 * refresh attaches a new WeightChartHelper in setupChart, fills the header and hands the filtered
 * readings to a coroutine that loads the chart off the main thread. On phones, the expanded flag
 * decides whether DashboardFragment hides its tiles and toolbar and whether the chart fills the
 * screen; on tablets, expanding opens MuscleAndFatChartActivity instead. Most text updates are
 * posted to a view's message queue, so they run on the main thread after the current callback.
 */
package com.elvodor.foresight.view.module.dashboard.muscleandfat

import app.analytics.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chart.WeightChartHelper
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.dashboard.DashboardFragment
import com.elvodor.foresight.view.module.dashboard.belrefen.MuscleAndFatChartActivity
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.understandingreadings.weight.WeightUnderstandReadingsActivity
import com.elvodor.omronconnect.R
import databinding.FragmentMuscleAndFatBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import extensions.ViewVisibilityUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AppUtils
import utils.DateUtils
import viewmodel.MuscleAndFatViewModel

/**
 * A fragment for displaying muscle and fat data.
 */
class MuscleAndFatFragment : BaseFragment(), CoroutineScope {

    /**
     * Assigned in onCreateView; every view helper below reads it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var binding: FragmentMuscleAndFatBinding
    private lateinit var muscleAndFatViewModel: MuscleAndFatViewModel
    /**
     * Set in onAttach by casting the host context, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private lateinit var homeActivity: HomeActivity
    /**
     * Combined with Dispatchers.Main in coroutineContext, so launch() calls here start on the main
     * thread; a SupervisorJob keeps one failing child from cancelling the others, and onDestroy
     * cancels it along with every chart load still running.
     */
    private var job: Job = SupervisorJob()

    companion object {
        fun newInstance() = MuscleAndFatFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored once per attach and passed to the view model each time it is re-attached.
        homeActivity = context as HomeActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recreation is blocked while the layout is rebuilt; refreshOnRotate lifts the block after
        // the posted dashboard update runs.
        setRefreshing(true)
        muscleAndFatViewModel.attachActivity(homeActivity)
        // Handler() with no argument uses the current thread's looper, here the main one, so
        // refreshOnRotate runs only after this callback and the current message finish.
        Handler().post { this.refreshOnRotate() }
        updateViewsForWeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and the view model reference held in its field, when the
        // activity is recreated.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent; the fragment manager adds
        // the returned root to the container.
        binding = FragmentMuscleAndFatBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        // The receiver is unregistered and then nulled, so a second pass finds nothing to
        // unregister, and registerSyncReceiver becomes a no-op afterwards.
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        syncReceiver = null

        // Releases any recreate block left by a configuration change that did not finish
        // refreshing.
        setRefreshing(false)
        super.onDestroy()
        job.cancel()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again it repeats the refresh steps of onViewCreated in the
        // same order, without registering the receiver or listeners a second time.
        if (!hidden) {
            muscleAndFatViewModel.attachActivity(homeActivity)
            updateDashboardFragment()
            updateViewsForWeight()
            refreshData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model instance comes back for as long as the
        // fragment lives.
        muscleAndFatViewModel = ViewModelProvider(this).get(MuscleAndFatViewModel::class.java)
        muscleAndFatViewModel.setInitialLoad(true)

        // The receiver is registered before the first refresh, so a sync that lands while the view
        // is being set up still triggers a reload.
        registerSyncReceiver()
        bindClickListeners()
        // The activity is attached before the steps that read the view model, the same order used
        // in onHiddenChanged and onConfigurationChanged.
        muscleAndFatViewModel.attachActivity(homeActivity)
        updateDashboardFragment()
        updateViewsForWeight()
        registerBackPressCallback()
        refreshData()
        setupTrendsText()
        setExpandButtonDescription()
    }

    override fun onViewReady() {
        super.onViewReady()
        if (isAdded) {
            // Refreshes again once the base class reports the view ready, which builds a new chart
            // helper.
            refreshData()

            val baseActivity = requireBaseActivity()
            // On phones, any requested orientation other than SCREEN_ORIENTATION_USER is reset to
            // UNSPECIFIED; tablets keep whatever was requested.
            if (baseActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER &&
                !baseActivity.isTablet
            ) {
                baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    /**
     * Nullable so onDestroy can drop it after unregistering. On each sync broadcast it reloads the
     * view model's data and then redraws the values and the chart from it.
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            muscleAndFatViewModel.reloadData()
            updateChartWithData()
        }
    }

    private fun registerSyncReceiver() {
        syncReceiver?.let {
            // Only intents whose action is "VITAL_SYNC_ACTION" and that are sent through
            // LocalBroadcastManager reach the receiver.
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun setRefreshing(isRefreshing: Boolean) {
        // true blocks the base activity from recreating itself, false allows it again.
        requireBaseActivity().setDisallowRecreate(isRefreshing)
    }

    private fun refreshData() {
        // The view model refreshes first, so setupChart reads the refreshed weights, units and
        // chart mode.
        muscleAndFatViewModel.refresh()
        setupChart()
    }

    private fun refreshOnRotate() {
        // Runs from the post in onConfigurationChanged, after the new layout exists, and ends the
        // recreate block that was set there.
        updateDashboardFragment()
        setRefreshing(false)
    }

    private fun registerBackPressCallback() {
        val baseActivity = requireBaseActivity()
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not stacked again on the next onViewCreated.
        baseActivity.onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The non-null cast throws if no fragment has that tag.
                    val dashboardFragment = requireBaseActivity().supportFragmentManager
                        .findFragmentByTag("com.elvodor.foresight.view.module.dashboard.DashboardFragment")
                            as DashboardFragment
                    // With the tiles hidden (chart expanded) on a phone, back calls
                    // lockUserOrientation and stays on the screen; otherwise back finishes the
                    // whole activity.
                    if (dashboardFragment.isTilesHidden && !baseActivity.isTablet) {
                        baseActivity.lockUserOrientation()
                    } else {
                        requireActivity().finish()
                    }
                }
            })
    }

    private fun updateDashboardFragment() {
        // Tablets skip this, because they never hide the dashboard tiles.
        if (!requireBaseActivity().isTablet) {
            val fragList = requireBaseActivity().supportFragmentManager.findFragmentByTag(
                "com.elvodor.foresight.view.module.dashboard.DashboardFragment"
            )
            // A null fragment is tolerated here through the nullable cast, unlike the back and
            // expand handlers.
            if (muscleAndFatViewModel.isChartExpanded) {
                (fragList as DashboardFragment?)?.hideTilesAndToolbar()
            } else {
                (fragList as DashboardFragment?)?.showTilesAndToolbar()
            }
        }
    }

    private fun onChartMarkerClicked(markerIndex: Int) {
        // The marker index addresses the same filtered list that loadMuscleFatChart draws, so
        // index 3 shows the fourth charted reading; an index past the end gives null and nothing
        // changes.
        muscleAndFatViewModel.filterWeights(muscleAndFatViewModel.weights)
            .getOrNull(markerIndex)
            ?.let { entry ->
                displayLatestWeight(entry)
            }
    }

    private fun bindClickListeners() {
        binding.viewMuscleFatValues.understandReadings.setOnClickListener { view ->
            AnalyticsTracker.trackEvent(
                "DASHBOARD_MUSCLE_AND_FAT_SCREEN",
                "DASHBOARD_UNDERSTANDING_YOUR_READINGS_ACTION"
            )
            requireBaseActivity().launchActivity<WeightUnderstandReadingsActivity>()
        }

        // On tablets the expand button opens a separate chart activity. On phones it toggles
        // between a portrait and a landscape lock, choosing by whether DashboardFragment currently
        // hides its tiles, and logs the matching collapse or expand event.
        binding.rlGraphContainer.imgExpandCloseChart.setOnClickListener { view ->
            val tag = "com.elvodor.foresight.view.module.dashboard.DashboardFragment"
            val fragList = requireBaseActivity().supportFragmentManager.findFragmentByTag(tag)
            if (requireBaseActivity().isTablet) {
                requireBaseActivity().launchActivity<MuscleAndFatChartActivity>()
            } else {
                if ((fragList as DashboardFragment).isTilesHidden) {
                    requireBaseActivity().lockSensorPortrait()
                    AnalyticsTracker.trackEvent(
                        "DASHBOARD_MUSCLE_AND_FAT_SCREEN",
                        "DASHBOARD_COLLAPSE_GRAPH_ACTION"
                    )
                } else {
                    requireBaseActivity().lockSensorLandscape()
                    AnalyticsTracker.trackEvent(
                        "DASHBOARD_MUSCLE_AND_FAT_SCREEN",
                        "DASHBOARD_EXPAND_GRAPH_ACTION"
                    )
                }
            }
        }

        binding.viewSeeYourTrends.llYourTrend.setOnClickListener {
            openMuscleAndFatHistory()
        }
    }

    private fun openMuscleAndFatHistory() {
        AnalyticsTracker.trackEvent(
            "DASHBOARD_MUSCLE_AND_FAT_SCREEN",
            "MUSCLE_AND_FAT_HISTORY_TAP_FROM_DASHBOARD_ACTION"
        )
        (containerActivity as HomeActivity).launchActivity<HistoryComponentBaseActivity> {
            putExtra(
                "EXTRA_HISTORY_IDENTIFIER",
                "com.elvodor.foresight.view.module.history.weight.WeightHistoryFragment"
            )
            putExtra("IS_FROM_MUSCLE_AND_FAT_DASHBOARD", true)
        }
    }

    private fun setExpandButtonDescription() {
        binding.rlGraphContainer.imgExpandCloseChart.contentDescription = getString(R.string.def_expand_button)
    }

    private fun setupChart() {
        // A new helper is built on each refresh and bound to the current chart view and
        // viewLifecycleOwner; taps on chart markers route back to onChartMarkerClicked.
        muscleAndFatViewModel.attachChart(
            WeightChartHelper(
                requireBaseActivity(),
                viewLifecycleOwner,
                binding.rlGraphContainer.weightChart,
                this::onChartMarkerClicked
            )
        )
        // An empty no-data text means an empty chart shows no message; the no-readings layout
        // handles that case instead.
        muscleAndFatViewModel.chartHelper.chartView.setNoDataText("")
        muscleAndFatViewModel.chartHelper.setChartMode(muscleAndFatViewModel.chartMode)
        muscleAndFatViewModel.chartHelper.setWeightUnit(muscleAndFatViewModel.weightUnit)
        muscleAndFatViewModel.chartHelper.setUnitLabel(muscleAndFatViewModel.unitLabel)
        binding.viewMuscleFatValues.tvWeightUnit.setText(muscleAndFatViewModel.unitLabel)

        // With at least one reading, the newest (last in the list) fills the header and date line,
        // loadedCount goes up by one, and the trends link shows only while the chart is collapsed.
        muscleAndFatViewModel.weights?.takeUnless { it.isNullOrEmpty() }?.let {
            displayLatestWeight(it.last())
            setLastReadingText(it)
            muscleAndFatViewModel.loadedCount++

            if (muscleAndFatViewModel.isChartExpanded) {
                ViewVisibilityUtils.hide(binding.viewSeeYourTrends.llYourTrend)
            } else {
                ViewVisibilityUtils.show(binding.viewSeeYourTrends.llYourTrend)
            }
        }

        muscleAndFatViewModel.chartHelper.setChartMode(muscleAndFatViewModel.chartMode)
        muscleAndFatViewModel.chartHelper.setWeightUnit(muscleAndFatViewModel.weightUnit)

        loadMuscleFatChart()
    }

    private fun loadMuscleFatChart() {
        // A null or empty list hides the chart and shows the no-readings view. Otherwise the old
        // data sets are cleared, and the coroutine then loads the filtered list off the main
        // thread.
        muscleAndFatViewModel.weights?.takeUnless { it.isNullOrEmpty() }?.let {
            val filteredWeights = muscleAndFatViewModel.filterWeights(muscleAndFatViewModel.weights)
            muscleAndFatViewModel.chartHelper.dataSets.clear()
            launch { loadGraph(filteredWeights) }

            // The chart is shown even when the filter leaves nothing; setData(null) then leaves it
            // empty. For example, five readings that all fail the filter give a visible but empty
            // chart, while zero readings give the no-readings view.
            showHideChart(true)
            if (filteredWeights.isEmpty()) {
                binding.rlGraphContainer.weightChart.setData(null)
            }
        } ?: run {
            // No readings: hide the chart
            showHideChart(false)
        }
    }

    /**
     * Expanded layout: hides the values and lets the chart fill the remaining space.
     */
    private fun showChartWithValues() {
        ViewVisibilityUtils.hide(binding.viewMuscleFatValues.linearMuscleFatView)
        ViewVisibilityUtils.hide(binding.tvTitleSection)
        // The title stays marked as an accessibility heading even while hidden, so showing it
        // again restores the heading state.
        setAccessibilityHeading(binding.tvTitleSection)
        ViewVisibilityUtils.hide(binding.viewSeeYourTrends.llYourTrend)

        binding.rlGraphContainer.chartContainer.layoutParams =
            LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
    }

    private fun updateChartWithData() {
        // With readings, only the newest value is redrawn here; with none, every value resets to
        // the empty placeholder. In both cases the chart is reloaded from the current list.
        muscleAndFatViewModel.weights?.takeUnless { it.isNullOrEmpty() }
            ?.let {
                displayLatestWeight(muscleAndFatViewModel.weights!!.last())
            } ?: run {
            showNoReadingsState()
        }

        loadMuscleFatChart()
    }

    /**
     * Collapsed layout: shows the values above a chart of fixed height.
     */
    private fun showValuesAndChart() {
        ViewVisibilityUtils.show(binding.viewMuscleFatValues.linearMuscleFatView)
        ViewVisibilityUtils.show(binding.tvTitleSection)
        setAccessibilityHeading(binding.tvTitleSection)
        muscleAndFatViewModel.weights?.takeUnless { it.isNullOrEmpty() }?.let {
            ViewVisibilityUtils.show(binding.viewSeeYourTrends.llYourTrend)
        }

        // getDimension returns pixels as a float, and toInt truncates it toward zero, for example
        // 240.75 becomes 240.
        binding.rlGraphContainer.chartContainer.layoutParams =
            LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.height_muscle_fat_graph_container).toInt()
            )
    }

    private fun updateViewsForWeight() {
        // Tablets keep their own layout, so both the layout switch and the header refresh are
        // skipped there.
        if (!requireBaseActivity().isTablet) {
            if (muscleAndFatViewModel.isChartExpanded) {
                showChartWithValues()
            } else {
                showValuesAndChart()
            }

            if (!muscleAndFatViewModel.weights.isNullOrEmpty()) {
                displayLatestWeight(muscleAndFatViewModel.weights!!.last())
            }
        }
    }

    private fun setLastReadingText(filteredWeights: List<Weight>) {
        // The last-reading line is written only in portrait or on tablets, because a phone in
        // landscape hides the values.
        val isNotLandscape = !requireBaseActivity().isLandscape
        if (isNotLandscape || requireBaseActivity().isTablet) {
            // Stores the newest start date; applyWeightValues compares each displayed reading with
            // it to decide whether to add the last-reading prefix.
            muscleAndFatViewModel.latestStartDate =
                filteredWeights[filteredWeights.size - 1].startDate

            // Produces "<last reading label>: <formatted date>" in the user's 12/24-hour,
            // day-first and date-format settings.
            val dateText = StringBuilder().apply {
                append(getString(R.string.def_last_reading))
                append(":")
                append(" ")
                append(
                    DateUtils.formatLastReading(
                        startDate = muscleAndFatViewModel.latestStartDate,
                        timeZone = filteredWeights[filteredWeights.size - 1].timeZone,
                        isTwelveHour = muscleAndFatViewModel.isTwelveHour,
                        isDayFirst = muscleAndFatViewModel.isDayFirst,
                        dateFormat = muscleAndFatViewModel.dateFormat
                    )
                )
            }.toString()

            binding.viewMuscleFatValues.tvLastReadingValue.setText(dateText)
        }
    }

    private fun showNoReadingsState() {
        // Posted so the reset runs on the main thread after pending layout, which also lets it run
        // from the broadcast receiver.
        binding.viewMuscleFatValues.linearMuscleFatView.post {
            showNoReadings()
        }
    }

    private fun displayLatestWeight(weight: Weight) {
        // The activity is read now and the posted block uses that value, which is null when the
        // fragment is already detached.
        val baseActivity = activity as? BaseActivity
        binding.viewMuscleFatValues.linearMuscleFatView.post {
            applyWeightValues(baseActivity, weight)
        }
    }

    private fun setAccessibilityHeading(view: View) {
        ViewCompat.setAccessibilityHeading(view, true)
    }

    private fun showHideChart(shouldShowChart: Boolean) {
        // Launched in GlobalScope, so the job cancelled in onDestroy does not cancel this update;
        // the post then delays it until the chart view's queue runs.
        GlobalScope.launch(Dispatchers.Main) {
            binding.rlGraphContainer.weightChart.post {
                updateChartVisibility(shouldShowChart)
            }
        }
    }

    private fun updateChartVisibility(shouldShowChart: Boolean) {
        // Showing the chart also shows the expand button and hides the empty-state view; hiding it
        // does the reverse.
        if (shouldShowChart) {
            ViewVisibilityUtils.show(binding.rlGraphContainer.weightChart)
            ViewVisibilityUtils.hide(binding.rlGraphContainer.viewNoReadings.llEmpty)
            ViewVisibilityUtils.show(binding.rlGraphContainer.imgExpandCloseChart)
        } else {
            ViewVisibilityUtils.hide(binding.rlGraphContainer.weightChart)
            ViewVisibilityUtils.hide(binding.rlGraphContainer.imgExpandCloseChart)
            ViewVisibilityUtils.show(binding.rlGraphContainer.viewNoReadings.llEmpty)
        }
    }

    suspend fun loadGraph(entryList: List<Weight>?) {
        // Chart loading runs on Dispatchers.Default, so the calling main-thread coroutine suspends
        // until loadChart returns.
        withContext(Dispatchers.Default) {
            muscleAndFatViewModel.chartHelper.loadChart(2, entryList)
        }
    }

    private fun applyWeightValues(baseActivity: BaseActivity?, weightData: Weight) {
        // Values are not shown on a phone in landscape
        if (baseActivity == null || (baseActivity.isLandscape && !baseActivity.isTablet)) {
            return
        }

        // For stone, the formatted weight is sanitized and split into stone and pound parts; "#.#"
        // prints at most one decimal and drops a trailing zero, so parts 11 and 7.0 become "11"
        // and "7", each followed by its unit string.
        val formattedWeightText = if (muscleAndFatViewModel.weightUnit == "st") {
            val scaledWeight = AppUtils.sanitizeNumber(muscleAndFatViewModel.formatWeight(weightData))
            val splitWeightList =
                muscleAndFatViewModel.toStoneAndPounds(scaledWeight.toFloat(), weightData.isManual).toList()
            val stoneFormat = "${AppUtils.decimalFormat("#.#").format(splitWeightList[0])} " +
                    "${getString(R.string.def_stone)}"
            val lbsFormat = "${AppUtils.decimalFormat("#.#").format(splitWeightList[1])} " +
                    "${getString(R.string.def_lb)}"
            "$stoneFormat $lbsFormat"
        } else {
            muscleAndFatViewModel.formatWeight(weightData)
        }

        // Stone text already contains its own units, so the unit field is cleared; other units get
        // formatValue and the view model's unit label.
        if (muscleAndFatViewModel.weightUnit != "st") {
            binding.viewMuscleFatValues.tvWeightValue.setText(
                AppUtils.formatValue(formattedWeightText)
            )
            binding.viewMuscleFatValues.tvWeightUnit.setText(muscleAndFatViewModel.unitLabel)
        } else {
            binding.viewMuscleFatValues.tvWeightValue.text = formattedWeightText
            binding.viewMuscleFatValues.tvWeightUnit.text = ""
        }
        // The unit field is made visible in both cases, because showNoReadings hides it.
        ViewVisibilityUtils.show(binding.viewMuscleFatValues.tvWeightUnit)

        // A zero reading means not measured. The field then shows the empty value rather than
        // showing 0.
        if (weightData.visceralFatLevel > 0.0) {
            val visceralFatValue = AppUtils.roundVisceral(weightData.visceralFatLevel)
            binding.viewMuscleFatValues.tvVisceralValue.setText(
                "${AppUtils.formatValue(visceralFatValue)}"
            )
        } else {
            binding.viewMuscleFatValues.tvVisceralValue.setText(baseActivity.getString(R.string.def_empty_value))
        }

        // Body fat follows the same zero-means-not-measured rule, with a percent sign after the
        // rounded value.
        if (weightData.bodyFatPercentage > 0f) {
            val bodyFatPercentageValue = AppUtils.roundPercentage(weightData.bodyFatPercentage)
            binding.viewMuscleFatValues.tvBodyFatValue.setText(
                "${AppUtils.formatValue(bodyFatPercentageValue)}%"
            )
        } else {
            binding.viewMuscleFatValues.tvBodyFatValue.setText(baseActivity.getString(R.string.def_empty_value))
        }

        // Skeletal muscle uses the same rule and format as body fat.
        if (weightData.skeletalMusclePercentage > 0f) {
            val muscleValue = AppUtils.roundPercentage(weightData.skeletalMusclePercentage)
            binding.viewMuscleFatValues.tvMuscleValue.setText(
                "${AppUtils.formatValue(muscleValue)}%"
            )
        } else {
            binding.viewMuscleFatValues.tvMuscleValue.setText(baseActivity.getString(R.string.def_empty_value))
        }

        // Unlike the header line from setLastReadingText, this date always includes the time.
        val dateText = DateUtils.formatReading(
            startDate = weightData.startDate,
            timeZone = weightData.timeZone,
            hasTime = true,
            isDayFirst = muscleAndFatViewModel.isDayFirst,
            isTwelveHour = muscleAndFatViewModel.isTwelveHour,
            dateFormat = muscleAndFatViewModel.dateFormat
        )

        if (context != null) {
            // A tapped chart marker holding the newest reading gets the last-reading prefix; any
            // older reading shows only its date.
            val lastReadingDate = if (weightData.startDate == muscleAndFatViewModel.latestStartDate) {
                getString(R.string.def_last_reading).plus(": ").plus(dateText)
            } else {
                dateText
            }
            // Newlines in the formatted date become spaces, so the line stays on one row.
            binding.viewMuscleFatValues.tvLastReadingValue.setText(
                lastReadingDate?.replace("\n", " ")
            )
            ViewVisibilityUtils.show(binding.viewMuscleFatValues.tvLastReadingValue)
        }
    }

    private fun setupTrendsText() {
        ViewUtils.underline(binding.viewSeeYourTrends.tvSeeYourTrend)
    }

    /**
     * Resets every value to the empty placeholder, shows the empty-chart view and hides the
     * last-reading line, the unit and the trends link.
     */
    private fun showNoReadings() {
        // Nothing to update on a phone in landscape
        val shouldHideMuscleFatOnPhoneLandscape =
            requireBaseActivity().isLandscape && !requireBaseActivity().isTablet

        // A phone in landscape shows only the chart, so the values are left as they are there.
        if (!shouldHideMuscleFatOnPhoneLandscape) {
            ViewVisibilityUtils.hide(binding.viewMuscleFatValues.tvLastReadingValue)
            ViewVisibilityUtils.hide(binding.viewMuscleFatValues.tvWeightUnit)
            binding.viewMuscleFatValues.tvWeightValue.setText(getString(R.string.def_empty_value))
            binding.viewMuscleFatValues.tvVisceralValue.setText(getString(R.string.def_empty_value))
            binding.viewMuscleFatValues.tvBodyFatValue.setText(getString(R.string.def_empty_value))
            binding.viewMuscleFatValues.tvMuscleValue.setText(getString(R.string.def_empty_value))

            ViewVisibilityUtils.show(binding.rlGraphContainer.viewNoReadings.llEmpty)
            ViewVisibilityUtils.hide(binding.viewSeeYourTrends.llYourTrend)
        }
    }

    /**
     * Computed on each access, but always from the same job, so cancelling it in onDestroy stops
     * every coroutine launched through this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
}
