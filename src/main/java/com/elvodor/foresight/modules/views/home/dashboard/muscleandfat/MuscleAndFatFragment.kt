/*
 * Shows a dashboard panel for the newest weight reading: weight, visceral fat level, body fat and
 * skeletal muscle. It also draws a weight chart through a WeightChartHelper that is stored on
 * MuscleAndFatViewModel. The view model supplies all data. onResume reloads it and rebuilds the
 * chart, a local "VITAL_SYNC_ACTION" broadcast reloads weights and refreshes the screen, and chart
 * marker taps show the tapped reading. On phones, landscape puts the enclosing DashboardFragment
 * into full-screen mode and stretches the chart, while portrait restores the detail rows; tablets
 * open a separate chart activity instead. Chart loading runs on Dispatchers.IO in the fragment's
 * own coroutine scope, which is cancelled in onDestroy.
 */
package com.elvodor.foresight.modules.views.home.dashboard.muscleandfat

import com.elvodor.foresight.global.utils.extensions.isTablet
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
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.WeightChartHelper
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.formatDoubleValue
import com.elvodor.foresight.global.utils.formatFloatValue
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading.WeightUnderstandReadingsActivity
import app.analytics.AnalyticsTracker
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The fragment is its own CoroutineScope on the main dispatcher, so the launch in
 * setMuscleFatChart is tied to this fragment's job rather than a global scope.
 */
class MuscleAndFatFragment : BaseFragment(), CoroutineScope {
    /**
     * Parent of every coroutine started through this scope's launch; cancelling it in onDestroy
     * stops a graph load still in progress. Coroutines started with GlobalScope in showHideChart
     * are not its children.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Assigned in onViewCreated, which runs before onResume and before the sync receiver is
     * registered, so both can use it.
     */
    private lateinit var muscleAndFatViewModel: MuscleAndFatViewModel

    // Reloads the weights and refreshes the screen when vitals were synced
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            muscleAndFatViewModel.loadWeights()
            refreshData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment keeps this instance, its job, receiver and view model, across
        // activity recreation, so onDestroy runs only when the fragment is really removed.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_muscle_and_fat, container, false)
    }

    override fun onDestroy() {
        // The field is nulled after unregistering, so a later registerVitalSyncReceiver call skips
        // its ?.let block and registers nothing.
        vitalSyncReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        vitalSyncReceiver = null
        // Clears the activity's disallow-recreate flag so it does not stay set after this fragment
        // is gone, even if a posted reset from onConfigurationChanged never ran.
        setDisallowRecreate(false)
        super.onDestroy()
        job.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded before setupChart, which reads weights, goal and unit from the view
        // model and builds a fresh chart helper on every resume.
        muscleAndFatViewModel.loadData()
        setupChart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        muscleAndFatViewModel = ViewModelProvider(this).get(MuscleAndFatViewModel::class.java)
        // The placeholder flag is set on the view model before any data has been loaded.
        muscleAndFatViewModel.setPlaceholder(true)

        // Registration unregisters first, so repeated view creation on the retained fragment never
        // adds the receiver twice.
        registerVitalSyncReceiver()
        setupClickListeners()

        // A non-null bundle means the view is being rebuilt. Orientation is updated first because
        // refreshDashboard and restoreLayout both read isLandscape from the view model.
        if (savedInstanceState != null) {
            muscleAndFatViewModel.updateOrientation()
            refreshDashboard()
            restoreLayout()
        }

        // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        registerBackPress()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recreation stays blocked until the posted refreshDashboard has run on a later main-loop
        // pass. Only then is the flag cleared, so the dashboard's full-screen switch happens while
        // the activity cannot be recreated.
        setDisallowRecreate(true)

        muscleAndFatViewModel.updateOrientation()
        Handler().post {
            refreshDashboard()
            setDisallowRecreate(false)
        }

        // Runs immediately, before the posted dashboard refresh, so the chart container is resized
        // in the same pass as the configuration change.
        restoreLayout()
    }

    private fun setupClickListeners() {
        view?.findViewById<TextView?>(R.id.tv_understand_reading_muscle_fat)?.setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "DASHBOARD_MUSCLE_AND_FAT_SCREEN",
                "DASHBOARD_UNDERSTANDING_YOUR_READINGS_ACTION"
            )
            requireBaseActivity().launchActivity<WeightUnderstandReadingsActivity>()
        }

        view?.findViewById<ImageView?>(R.id.img_expand_close_chart)?.setOnClickListener {
            // The dashboard is looked up by its class-name tag. The phone branch casts it to a
            // non-null DashboardFragment, so that branch assumes the dashboard is present.
            val dashboard = requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name)

            // Tablets open MuscleAndFatChartActivity. Phones toggle by orientation: full screen
            // forces portrait (collapse), otherwise the activity is locked to sensor landscape
            // (expand). The resulting configuration change then drives onConfigurationChanged to
            // switch layouts.
            if (requireBaseActivity().isTablet()) {
                requireBaseActivity().launchActivity<MuscleAndFatChartActivity>()
            } else {
                (dashboard as DashboardFragment).let {
                    if (it.isFullScreenMode) {
                        requireBaseActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        AnalyticsTracker.trackScreenAction(
                            "DASHBOARD_MUSCLE_AND_FAT_SCREEN",
                            "DASHBOARD_COLLAPSE_GRAPH_ACTION"
                        )
                    } else {
                        requireBaseActivity().lockSensorLandscape()
                        AnalyticsTracker.trackScreenAction(
                            "DASHBOARD_MUSCLE_AND_FAT_SCREEN",
                            "DASHBOARD_EXPAND_GRAPH_ACTION"
                        )
                    }
                }
            }
        }
    }

    private fun setupChart() {
        // A new helper is built on each call and bound to viewLifecycleOwner and the weight_chart
        // view. The marker callback passes an index into the filtered weight list.
        muscleAndFatViewModel.weightChartHelper = WeightChartHelper(requireBaseActivity(), viewLifecycleOwner, requireView().findViewById(R.id.weight_chart)) { entryID ->
            onChartMarkerClicked(entryID)
        }
        // An empty no-data text makes a chart without data show no message.
        muscleAndFatViewModel.weightChartHelper.getChartView().setNoDataText("")
        muscleAndFatViewModel.weightChartHelper.goalWeight = muscleAndFatViewModel.getGoalWeight()
        muscleAndFatViewModel.weightChartHelper.weightUnit = muscleAndFatViewModel.getUnit()
        muscleAndFatViewModel.weightChartHelper.setWeightUnitLabel(muscleAndFatViewModel.getUnitLabel())

        view?.findViewById<TextView?>(R.id.tv_weight_unit)?.apply {
            text = muscleAndFatViewModel.getUnitLabel()
        }

        // Runs only with at least one reading. Each call that has data adds one to the view
        // model's stored chart range.
        muscleAndFatViewModel.getWeights()?.takeIf { it.isNotEmpty() }?.let {
            // The body of showWeightDetails is posted, so it runs after updateLastReading below
            // has stored the newest startDate. That is what lets it prefix the "last reading"
            // label.
            showWeightDetails(it.last())

            updateLastReading(it)
            muscleAndFatViewModel.setChartRange(muscleAndFatViewModel.getChartRange() + 1)
        }

        muscleAndFatViewModel.weightChartHelper.goalWeight = muscleAndFatViewModel.getGoalWeight()
        muscleAndFatViewModel.weightChartHelper.weightUnit = muscleAndFatViewModel.getUnit()
        setMuscleFatChart()

    }

    /**
     * With no weights, the chart is hidden and the empty view shown. Otherwise the list is
     * filtered, the helper's old points are cleared, and the graph load is launched without
     * waiting. The visibility and null-data steps therefore run before loading finishes.
     */
    private fun setMuscleFatChart() {
        val weights = muscleAndFatViewModel.getWeights()

        if (weights.isNullOrEmpty()) {
            showHideChart(false)
        } else {
            val filteredWeights = muscleAndFatViewModel.filterWeights(muscleAndFatViewModel.getWeights())
            muscleAndFatViewModel.weightChartHelper.getWeights().clear()
            launch { loadGraph(filteredWeights) }
            showHideChart(true)

            // If filtering leaves nothing, the chart stays visible but its data is set to null,
            // and with the empty no-data text it shows blank.
            if (filteredWeights.isEmpty()) {
                view?.findViewById<ForesightLineChartView?>(R.id.weight_chart)?.data = null
            }
        }
    }

    /**
     * Phone landscape layout: hides the detail rows and title. A height of 0 with weight 1 makes
     * the graph container fill the remaining space of its LinearLayoutCompat parent.
     */
    private fun setFullHeightLayout() {
        requireView().findViewById<LinearLayoutCompat>(R.id.linear_muscle_fat_view).hideView()
        requireView().findViewById<AppCompatTextView>(R.id.tv_title_section).hideView()

        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            0,
            1F)

        requireView().findViewById<View>(R.id.rl_graph_container).layoutParams = params
    }

    /**
     * Called from the sync receiver after weights are reloaded. It shows either the empty state or
     * the newest reading, then rebuilds the chart in both cases.
     */
    private fun refreshData() {
        val weights = muscleAndFatViewModel.getWeights()

        if (weights.isNullOrEmpty()) {
            showEmptyState()
        } else {
            showWeightDetails(weights.last())
        }

        setMuscleFatChart()
    }

    /**
     * Portrait layout: shows the detail rows and title again and gives the graph container the
     * fixed dimension height, truncated to whole pixels.
     */
    private fun setPortraitLayout() {
        requireView().findViewById<LinearLayoutCompat>(R.id.linear_muscle_fat_view).showView()
        requireView().findViewById<AppCompatTextView>(R.id.tv_title_section).showView()

        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            resources.getDimension(
                R.dimen.height_muscle_fat_graph_container
            ).toInt())

        requireView().findViewById<View>(R.id.rl_graph_container).layoutParams = params
    }

    /**
     * The toggle is posted on the chart view, so it happens after pending layout work. If the view
     * is already gone, the null-safe calls do nothing. Visible shows the chart and expand button
     * and hides ll_empty; hidden does the reverse.
     */
    private fun showHideChart(isVisible: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            view?.findViewById<ForesightLineChartView?>(R.id.weight_chart)?.post {
                if (isVisible) {
                    view?.findViewById<ForesightLineChartView?>(R.id.weight_chart)?.showView()
                    view?.findViewById<LinearLayoutCompat?>(R.id.ll_empty)?.hideView()
                    view?.findViewById<AppCompatImageView?>(R.id.img_expand_close_chart)?.showView()
                } else {
                    view?.findViewById<ForesightLineChartView?>(R.id.weight_chart)?.hideView()
                    view?.findViewById<AppCompatImageView?>(R.id.img_expand_close_chart)?.hideView()
                    view?.findViewById<LinearLayoutCompat?>(R.id.ll_empty)?.showView()
                }
            }
        }
    }

    /**
     * The index refers to the filtered list the chart was loaded with. With three filtered
     * readings, index 3 returns early and index 2 shows the third reading. The index is expected
     * to be non-negative.
     */
    private fun onChartMarkerClicked(index: Int) {
        val filteredWeights = muscleAndFatViewModel.filterWeights(muscleAndFatViewModel.getWeights())
        if (filteredWeights.isNullOrEmpty()) {
            return
        }

        if (filteredWeights.size <= index) {
            return
        }

        val clickedWeight = filteredWeights[index]
        showWeightDetails(clickedWeight)
    }

    private fun showEmptyState() {
        view?.findViewById<LinearLayoutCompat?>(R.id.linear_muscle_fat_view)?.post {
            // Empty-state text is written only in portrait or on tablets, matching the cases where
            // showWeightDetails writes these fields. The four values get the def_empty_value
            // placeholder.
            if (!requireBaseActivity().isLandscape() || requireBaseActivity().isTablet()) {
                view?.findViewById<AppCompatTextView?>(R.id.tv_last_reading_value)?.hideView()
                view?.findViewById<AppCompatTextView?>(R.id.tv_weight_unit)?.hideView()
                view?.findViewById<AppCompatTextView?>(R.id.tv_weight_value)?.text = getString(R.string.def_empty_value)
                view?.findViewById<AppCompatTextView?>(R.id.tv_visceral_fat_level_value)?.text = getString(R.string.def_empty_value)
                view?.findViewById<AppCompatTextView?>(R.id.tv_body_fat_value)?.text = getString(R.string.def_empty_value)
                view?.findViewById<AppCompatTextView?>(R.id.tv_skeletal_muscle_value)?.text = getString(R.string.def_empty_value)

                view?.findViewById<LinearLayoutCompat?>(R.id.ll_empty)?.showView()
            }
        }
    }
    /**
     * Phones only: landscape enters the dashboard's full-screen mode and portrait exits it. The
     * nullable cast skips both when no dashboard is found.
     */
    private fun refreshDashboard() {
        if (!requireBaseActivity().isTablet()) {
            val dashboard = requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name)

            if (muscleAndFatViewModel.isLandscape()) {
                (dashboard as DashboardFragment?)?.enterFullScreenMode()
            } else {
                (dashboard as DashboardFragment?)?.exitFullScreenMode()
            }
        }
    }

    /**
     * Phones only: picks the layout from the view model's orientation, then shows the newest
     * reading again. In landscape, showWeightDetails returns without writing, so only the layout
     * changes.
     */
    private fun restoreLayout() {
        if (!requireBaseActivity().isTablet()) {
            if (muscleAndFatViewModel.isLandscape()) {
                setFullHeightLayout()
            } else {
                setPortraitLayout()
            }

            val weights = muscleAndFatViewModel.getWeights()
            if (weights.isNullOrEmpty().not()) {
                showWeightDetails(weights!!.last())
            }
        }
    }

    /**
     * On a phone in full-screen mode, back rotates to portrait to collapse the chart instead of
     * leaving. Otherwise it finishes the activity. The non-null cast assumes the dashboard
     * fragment is present.
     */
    private fun registerBackPress() {
        requireBaseActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val topFragment = requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment
                if (topFragment.isFullScreenMode && !requireBaseActivity().isTablet()) {
                    requireBaseActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    requireActivity().finish()
                }
            }
        })
    }

    private fun registerVitalSyncReceiver() {
        // Unregistering before registering keeps the same receiver from being registered twice.
        // The block is skipped once onDestroy has nulled the field.
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                it, IntentFilter(
                    "VITAL_SYNC_ACTION"
                )
            )
        }
    }

    private fun setDisallowRecreate(disallow: Boolean) {
        requireBaseActivity().setDisallowRecreate(disallow)
    }

    /**
     * Suspends the caller until the helper's loadGraph finishes on an IO thread. The coroutine is
     * started from setMuscleFatChart with the already filtered weights.
     */
    suspend fun loadGraph(weights: List<Weight>) {
        withContext(Dispatchers.IO) {
            muscleAndFatViewModel.weightChartHelper.loadGraph(2, weights)
        }
    }

    private fun showWeightDetails(weight: Weight) {
        // The activity is captured before posting. The posted block returns if it is not a
        // BaseActivity or if it is a phone in landscape, where the detail rows are hidden.
        val baseActivity = (activity as? BaseActivity)
        view?.findViewById<LinearLayoutCompat?>(R.id.linear_muscle_fat_view)?.post {
            if (baseActivity == null) {
                return@post
            }

            if (baseActivity.isLandscape() && !baseActivity.isTablet()) {
                return@post
            }

            val weightTxt: String
            // For stone, the formatted weight has its comma handled and is parsed to a float.
            // toStoneLbs then returns two parts, each formatted with at most one decimal. For
            // example, parts 11.0 and 4.5 give "11", the stone label, "4.5", then the pound label.
            if (muscleAndFatViewModel.getUnit() == "st") {
                val st = formatTwoDecimalsFromComma(muscleAndFatViewModel.formatWeight(weight)).toFloat()
                val result = muscleAndFatViewModel.toStoneLbs(st)
                weightTxt = DecimalFormat("#.#").format(result[0]) + " " + getString(R.string.def_stone) + " " + DecimalFormat("#.#").format(result[1]) + " " + getString(R.string.def_lb)
            } else {
                weightTxt = muscleAndFatViewModel.formatWeight(weight)
            }


            // Non-stone values go through formatNumberString with the unit label beside them.
            // Stone leaves the unit view blank because both labels are already in the value text.
            if (muscleAndFatViewModel.getUnit() != "st") {
                view?.findViewById<AppCompatTextView?>(R.id.tv_weight_value)?.text = formatNumberString(weightTxt)
                view?.findViewById<AppCompatTextView?>(R.id.tv_weight_unit)?.text = muscleAndFatViewModel.getUnitLabel()
            } else {
                view?.findViewById<AppCompatTextView?>(R.id.tv_weight_value)?.text = weightTxt
                view?.findViewById<AppCompatTextView?>(R.id.tv_weight_unit)?.text = ""
            }
            // Shown in both cases, which undoes the hide done by showEmptyState.
            view?.findViewById<AppCompatTextView?>(R.id.tv_weight_unit)?.showView()

            // Only positive values are shown; otherwise the field shows the empty-state dash.
            if (weight.visceralFatLevel > 0) {
                val visceralTxt = formatNumberString(formatDoubleValue(weight.visceralFatLevel)).toString()
                view?.findViewById<AppCompatTextView?>(R.id.tv_visceral_fat_level_value)?.text =
                    visceralTxt
            } else {
                view?.findViewById<AppCompatTextView?>(R.id.tv_visceral_fat_level_value)?.text = baseActivity.getString(R.string.def_empty_value)
            }

            if (weight.bodyFatPercentage > 0f) {
                val bodyFatTxt = formatNumberString(formatFloatValue(weight.bodyFatPercentage)) + "%"
                view?.findViewById<AppCompatTextView?>(R.id.tv_body_fat_value)?.text =
                    bodyFatTxt
            } else {
                view?.findViewById<AppCompatTextView?>(R.id.tv_body_fat_value)?.text = baseActivity.getString(R.string.def_empty_value)
            }

            if (weight.skeletalMusclePercentage > 0f) {
                val skeletalMuscleTxt = formatNumberString(formatFloatValue(weight.skeletalMusclePercentage)) + "%"
                view?.findViewById<AppCompatTextView?>(R.id.tv_skeletal_muscle_value)?.text =
                    skeletalMuscleTxt
            } else {
                view?.findViewById<AppCompatTextView?>(R.id.tv_skeletal_muscle_value)?.text = baseActivity.getString(R.string.def_empty_value)
            }

            var dateStr = ForesightDateUtils.formatDateTimeWithPattern(
                weight.startDate,
                weight.timeZone,
                true,
                muscleAndFatViewModel.isImperialPreferred(),
                muscleAndFatViewModel.isMetricPreferred(),
                muscleAndFatViewModel.hasBodyMetrics()
            )

            // The context check covers a fragment that is detached by the time the posted block
            // runs, since getString needs it.
            context?.let {
                // The label is added only when this reading's startDate equals the stored range
                // millis, which updateLastReading sets to the newest reading. A tapped older
                // reading shows its date alone.
                if (weight.startDate == muscleAndFatViewModel.getRangeMillis()) {
                    dateStr = getString(R.string.def_last_reading) + ": " + dateStr
                }

                view?.findViewById<AppCompatTextView?>(R.id.tv_last_reading_value)?.apply {
                    // Newlines in the formatted date are replaced with spaces so it fits on one
                    // line.
                    text = dateStr?.replace("\n", " ")
                    showView()
                }
            }
        }
    }

    /**
     * Expects a non-empty list; setupChart calls it only after its isNotEmpty check. In portrait
     * or on tablets it stores the newest reading's startDate as range millis for showWeightDetails
     * and writes the labelled date.
     */
    private fun updateLastReading(it: List<Weight>) {
        if (!requireBaseActivity().isLandscape() || requireBaseActivity().isTablet()) {
            muscleAndFatViewModel.setRangeMillis(it[it.size - 1].startDate)
            val lastReadingTxt = getString(R.string.def_last_reading) + ":" + " " + ForesightDateUtils.formatDateTimeWithPattern(
                muscleAndFatViewModel.getRangeMillis(),
                it[it.size - 1].timeZone,
                muscleAndFatViewModel.isMetricPreferred(),
                muscleAndFatViewModel.isImperialPreferred(),
                muscleAndFatViewModel.hasBodyMetrics()
            )

            view?.findViewById<AppCompatTextView?>(R.id.tv_last_reading_value)?.apply {
                text = lastReadingTxt
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no bundle state of its own.
         */
        fun newInstance(): MuscleAndFatFragment {
            return MuscleAndFatFragment()
        }
    }
}
