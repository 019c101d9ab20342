/*
 * Shows the latest sleep record as summary values and a chart, and switches the dashboard between
 * its normal layout and a full-screen landscape chart. The view model supplies the record, the
 * record count, the auto sleep settings and an orientation state, which the fragment refreshes
 * from the host before it calls updateDashboardState and updateDashboardLayout. Several lifecycle
 * callbacks rebuild the chart helper and reload data. loadSleepData fills or blanks the summary
 * and draws the chart through DataLoader. A local broadcast receiver reloads on sync, and the auto
 * sleep switch writes changes back through the view model.
 */
package com.elvodor.foresight.view.module.dashboard.sleep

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
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.datamanagers.MotionLevelParser
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.dashboard.DashboardFragment
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.profile.autosleep.AutoSleepActivity
import com.elvodor.foresight.view.module.profile.goal.GoalsSettingActivity
import com.elvodor.omronconnect.R
import databinding.FragmentSleepBinding
import datetime.DateUtils
import loader.DataLoader
import loader.JobCallback
import logging.TaggedLogger
import sleepchart.SleepAnalysisChartHelper
import sleepdashboard.SleepDashboardViewModel
import com.elvodor.foresight.global.utils.extensions.gone
import com.elvodor.foresight.global.utils.extensions.setDurationText
import com.elvodor.foresight.global.utils.extensions.show
import viewext.underlineText

/**
 * Sleep tile of the dashboard: shows the latest sleep summary, the sleep chart
 * and the auto sleep settings.
 */
class SleepFragment : BaseFragment() {

    companion object {
        /** Creates a new sleep dashboard fragment instance. */
        fun newInstance(): SleepFragment = SleepFragment()
    }

    /**
     * Set in onCreateView; every view access in this class relies on inflation having happened
     * first.
     */
    private lateinit var binding: FragmentSleepBinding

    /** Chart helper that renders hypnogram data into the ForesightLineChartView. */
    private lateinit var sleepAnalysisChartHelper: SleepAnalysisChartHelper

    /** ViewModel that owns screen data and orientation state. */
    private lateinit var sleepDashboardViewModel: SleepDashboardViewModel

    /**
     * Filled in onAttach by casting the context, so the host must be a HomeActivity or the attach
     * throws ClassCastException.
     */
    private lateinit var homeActivity: HomeActivity

    /** Local receiver for vital sync broadcasts. */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        // Registered for the VITAL_SYNC_ACTION filter by registerSyncReceiver on each auto sleep
        // refresh, and unregistered in onStop.
        override fun onReceive(context: Context, intent: Intent) {
            // Reload only the sleep chart/data when a sync completes.
            loadSleepData(true)
        }
    }

    /**
     * Fires only for user changes, because updateAutoSleepView detaches it while it sets isChecked
     * itself, so a refresh does not save the setting again.
     */
    private val autoSleepSwitchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        TaggedLogger.log("Update", "Auto sleep value changed by user")
        sleepDashboardViewModel.setAutoSleepEnabled(isChecked)
        // The label refresh and the analytics event run inside the callback given to
        // saveAutoSleepSetting, so they happen only when the view model invokes it.
        sleepDashboardViewModel.saveAutoSleepSetting(requireContext()) {
            updateAutoSleepView()
            AnalyticsTracker.trackEvent(
                "DASHBOARD_SLEEP",
                "DASHBOARD_SLEEP_AUTO_SWITCH_ACTION"
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment rather than to the host activity.
        sleepDashboardViewModel = ViewModelProvider(this)[SleepDashboardViewModel::class.java]
        initChartHelper()
        setupClickListeners()
        registerBackPressCallback()
        sleepDashboardViewModel.updateOrientationState(homeActivity) // Initialize orientation state from activity
        // Orientation state must be refreshed first, because updateDashboardState and
        // updateDashboardLayout both branch on isFullScreenLandscape.
        updateDashboardState()
        updateDashboardLayout()
        // The first load is posted to the chart view's queue and passes reloadData false; every
        // later load passes true.
        scheduleChartRefresh()
        refreshAutoSleepState()
        showTrendsLink()
    }

    override fun onViewReady() {
        super.onViewReady()
        if (isAdded) {
            val baseActivity = requireBaseActivity()
            // Unless the activity already follows the user's orientation setting, phones are
            // released to an unspecified orientation; tablets keep whatever orientation was
            // requested.
            if (baseActivity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER && !baseActivity.isTablet()) {
                baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            }
            // The helper is recreated so that it picks up the current auto sleep support and
            // tablet flags from the view model.
            initChartHelper()
            refreshAutoSleepState()
            loadSleepData(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater and no container, so the root has no parent
        // layout params at this point.
        binding = FragmentSleepBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the change to visible is handled; it repeats the onViewCreated sequence and then
        // reloads at once with reloadData true.
        if (!hidden) {
            sleepDashboardViewModel.updateOrientationState(homeActivity) // Update orientation state from activity
            initChartHelper()
            updateDashboardState()
            updateDashboardLayout()
            refreshAutoSleepState()
            // Reload data when the fragment becomes visible
            loadSleepData(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isVisible) {
            // Recreation stays disallowed while the tile update is pending; the posted runnable
            // clears the flag after the tiles have been hidden or shown.
            requireBaseActivity().setDisallowRecreate(true)
            sleepDashboardViewModel.updateOrientationState(homeActivity) // Update orientation state from activity
            // The tile and toolbar update waits for the next message on the main looper, while the
            // layout update below runs at once, so this fragment's views change first.
            Handler().post {
                updateDashboardState()
                requireBaseActivity().setDisallowRecreate(false)
            }
            updateDashboardLayout()
        }
    }

    override fun onStop() {
        super.onStop()
        // The receiver is removed on each stop and added back the next time refreshAutoSleepState
        // runs.
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
    }

    /**
     * If no fragment is tagged with the dashboard class name, the ?. calls skip both branches.
     */
    private fun updateDashboardState() {
        val dashboardFragment = requireBaseActivity().supportFragmentManager
            .findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment?

        if (sleepDashboardViewModel.isFullScreenLandscape()) {
            // Full-screen landscape: hide tiles
            dashboardFragment?.hideTilesAndToolbar()
        } else {
            // Portrait mode: restore tiles
            dashboardFragment?.showTilesAndToolbar()
        }
    }

    /**
     * Extension property that gives this fragment the dashboard's tile RecyclerView.
     */
    private val DashboardFragment.containerTiles: RecyclerView
        get() = binding.rvTiles

    /**
     * Unlike updateDashboardState, this hard-casts the tagged fragment, so the DashboardFragment
     * must be present.
     */
    private fun updateDashboardLayout() {
        val baseActivity = requireBaseActivity()

        val dashboardFragment =
            (requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name))
        // In full-screen landscape this hides the summary, the auto sleep details, the trends
        // link, the bottom menu, the toolbar and the status bar, and it marks the tiles hidden.
        // The else branch restores each of them, fixes the chart height and clears the flag.
        if (sleepDashboardViewModel.isFullScreenLandscape()) {
            // Hide only the tiles container
            (dashboardFragment as DashboardFragment).containerTiles.gone()

            // Hide the sleep data views and show the collapse button
            binding.viewDashboardSleepData.llDashboardSleep.gone()
            // rlSleepQuality and imgExpandCloseChart are nullable bindings, absent from some
            // layout variants, and the ?. calls skip them then.
            binding.rlSleepQuality?.gone()
            // The collapse button appears only in this branch. Its click handler reads
            // isTilesHidden, which this branch sets to true, and locks portrait.
            binding.imgExpandCloseChart?.show()

            // Hide the auto sleep details
            binding.layoutAutoSleepSettings.rlDashboardAutoSleepDetails.gone()

            // Hide the trends link
            binding.sleepViewSeeYourTrends.llYourTrend.gone()

            (requireHostActivity() as HomeActivity).setBottomMenuVisibility(false)

            // Hide toolbar when chart is in full screen mode
            (requireHostActivity() as HomeActivity).getToolbar()?.gone()

            (requireHostActivity() as HomeActivity).hideStatusBar()

            // Set tiles hidden state
            dashboardFragment.setTilesHidden(true)
        } else {
            // Show only tile container of dashboard
            (dashboardFragment as DashboardFragment).containerTiles.show()

            // Show the sleep data views and hide the collapse button
            binding.viewDashboardSleepData.llDashboardSleep.show()
            binding.rlSleepQuality?.show()
            binding.imgExpandCloseChart?.gone()

            // Show the auto sleep details only when supported
            if (sleepDashboardViewModel.isAutoSleepSupported()) {
                binding.layoutAutoSleepSettings.rlDashboardAutoSleepDetails.show()
            } else {
                binding.layoutAutoSleepSettings.rlDashboardAutoSleepDetails.gone()
            }

            // Show the trends link only when sleep data exists
            if (sleepDashboardViewModel.getSleepRecordCount() > 0) {
                // Example: a record count of 0 hides the link even in portrait; any count of 1 or
                // more shows it.
                binding.sleepViewSeeYourTrends.llYourTrend.show()
            } else {
                binding.sleepViewSeeYourTrends.llYourTrend.gone()
            }

            (requireHostActivity() as HomeActivity).setBottomMenuVisibility(true)

            // Restore toolbar
            (requireHostActivity() as HomeActivity).getToolbar()?.show()

            // Restore status bar
            (requireHostActivity() as HomeActivity).showStatusBar()

            // Apply fixed height for chart in portrait mode
            val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                baseActivity.getResources()
                    .getDimension(R.dimen.height_sleep_dashboard_graph_container).toInt()
            )
            (binding.layoutSleepAnalysisDashboardChart.llChartContainer).setLayoutParams(params)

            // Update tiles hidden state
            dashboardFragment.setTilesHidden(false)
        }
    }

    /**
     * Each call replaces the previous helper, and loadSleepData always uses whichever instance is
     * current.
     */
    private fun initChartHelper() {
        val activity = requireBaseActivity()
        sleepAnalysisChartHelper = SleepAnalysisChartHelper(
            activity,
            binding.layoutSleepAnalysisDashboardChart.sleepChart,
            sleepDashboardViewModel.isAutoSleepSupported(),
            sleepDashboardViewModel.isTabletDevice()
        )

    }

    private fun openGoalsSettings() {
        val baseActivity = requireBaseActivity()
        val launcher = getActivityResultLauncher()
        val intent = Intent(baseActivity, GoalsSettingActivity::class.java).apply {
            // Request code 125 is the one onFragmentActivityResult checks, so returning from goals
            // refreshes the auto sleep state.
            putExtra("requestCode", 125)
            // The source screen is set on the view model's navigation data object before that
            // object is added as an extra.
            sleepDashboardViewModel.getNavigationData().setSourceScreen(ScreenTags.PROFILE)
            putExtra("EXTRA_NAVIGATION_DATA", sleepDashboardViewModel.getNavigationData())
        }
        launcher.launch(intent)
    }

    /** Loads the latest sleep record into the summary and the sleep chart. */
    private fun loadSleepData(reloadData: Boolean) {
        // A null latest record takes the run branch: the chart is cleared, the summary is blanked
        // and the no-data layout is shown. Otherwise the summary fills at once, the drawing goes
        // through DataLoader, and the chart is made visible in onWorkDone.
        sleepDashboardViewModel.getLatestSleep()?.let { hypnogram ->
            showSleepSummary(hypnogram)
            DataLoader.execute(
                object : JobCallback {
                    override fun doWork() {
                        // reloadData is false only for the first posted refresh; sync, unhide and
                        // onViewReady pass true.
                        sleepAnalysisChartHelper.drawSleepChart(hypnogram, reloadData)
                    }

                    override fun onWorkDone() {
                        setChartVisible(true)
                    }

                }
            )
        } ?: run {
            sleepAnalysisChartHelper.clearChart()
            hideSleepSummary()
            setChartVisible(false)
        }
    }

    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code triggers the refresh, a cancelled return included; the goals and auto
        // sleep launches both use 125.
        if (requestCode == 125) {
            refreshAutoSleepState()
        }
    }

    private fun refreshAutoSleepState() {
        // Registration happens on every refresh, which pairs it with the unregister done in
        // onStop.
        registerSyncReceiver()
        if (sleepDashboardViewModel.isAutoSleepSupported()) {
            sleepDashboardViewModel.loadAutoSleepSettings()
            updateAutoSleepView()
        } else {
            // Without auto sleep support only the details block is hidden; the switch listener
            // stays attached.
            binding.layoutAutoSleepSettings.rlDashboardAutoSleepDetails.gone()
        }
        showHomeTutorialIfNeeded()
    }

    private fun registerSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                it,
                IntentFilter("VITAL_SYNC_ACTION")
            )
        }
    }

    private fun updateAutoSleepView() {
        // A null state returns early and leaves the label and switch unchanged. Example: when
        // enabled, the label argument is the start time, " - ", then the end time; when disabled,
        // it is the def_off string.
        val autoSleepInfo = sleepDashboardViewModel.getAutoSleepState() ?: return
        autoSleepInfo.let { isEnable ->
            binding.layoutAutoSleepSettings.tvAutoSleepValue.text =
                getString(
                    R.string.auto_sleep_value_label,
                    if (isEnable) {
                        "%s - %s".format(
                            sleepDashboardViewModel.getAutoSleepStartTime(),
                            sleepDashboardViewModel.getAutoSleepEndTime()
                        )
                    } else {
                        getString(R.string.def_off)
                    }
                )

            // The listener is removed before isChecked is set, so this programmatic change does
            // not call setAutoSleepEnabled and save again; then it is reattached.
            binding.layoutAutoSleepSettings.switchAutoSleep.setOnCheckedChangeListener(null)
            binding.layoutAutoSleepSettings.switchAutoSleep.isChecked = isEnable
            binding.layoutAutoSleepSettings.switchAutoSleep.setOnCheckedChangeListener(autoSleepSwitchListener)
            // The edit link and the enable instruction are never shown together.
            if (isEnable) {
                binding.layoutAutoSleepSettings.actvEditAutoSleep.show()
                binding.layoutAutoSleepSettings.actvAutoSleepModeEnableInstruction.gone()
            } else {
                binding.layoutAutoSleepSettings.actvEditAutoSleep.gone()
                binding.layoutAutoSleepSettings.actvAutoSleepModeEnableInstruction.show()
            }
        }
    }

    private fun registerBackPressCallback() {
        val baseActivity = requireBaseActivity()

        // Bound to viewLifecycleOwner, so the callback is dropped when this fragment's view is
        // destroyed.
        baseActivity.onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val dashboardFragment =
                        requireBaseActivity().supportFragmentManager.findFragmentByTag(
                            DashboardFragment::class.java.name
                        ) as DashboardFragment

                    // On a phone with the tiles hidden, back calls lockUserOrientation instead of
                    // leaving; in every other case, tablets included, it finishes the host
                    // activity.
                    if (dashboardFragment.isTilesHidden() && !baseActivity.isTablet()) {
                        baseActivity.lockUserOrientation()
                    } else {
                        // Default back press behavior
                        requireActivity().finish()
                    }
                }
            })
    }

    private fun showNoSleepMessage(): Unit {
        // layoutNoSleepData and its text views are nullable, so the texts are set only when those
        // views exist.
        binding.layoutSleepAnalysisDashboardChart.layoutNoSleepData?.tvNoDataTitle?.text =
            getString(R.string.no_sleep_recorded_label)
        binding.layoutSleepAnalysisDashboardChart.layoutNoSleepData?.tvNoDataMessage?.text =
            getString(R.string.use_hg_measure_sleep_label)
    }

    private fun setupClickListeners() {
        //Handles the click event for the "Edit Auto Sleep" option
        binding.layoutAutoSleepSettings.actvEditAutoSleep.setOnClickListener {
            // Request code 125 makes the return from the auto sleep screen refresh the auto sleep
            // view.
            val baseActivity = requireBaseActivity()
            val launcher = getActivityResultLauncher()
            val intent = Intent(baseActivity, AutoSleepActivity::class.java).apply {
                putExtra("requestCode", 125)
            }
            launcher.launch(intent)
            AnalyticsTracker.trackEvent("DASHBOARD_SLEEP", "DASHBOARD_SLEEP_EDIT_AUTO_SLEEP_ACTION")
        }

        //Handles the click event for the goal button
        binding.tvEditGoal.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "DASHBOARD_SLEEP",
                "DASHBOARD_SLEEP_EDIT_GOAL_ACTION"
            )
            openGoalsSettings()
        }

        //Handles the click event for the expand/collapse button on the sleep screen.
        binding.imgExpandCloseChart?.setOnClickListener {
            (requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment).also {
                // Tiles hidden means the chart is expanded, so a tap locks sensor portrait;
                // otherwise it locks sensor landscape. This handler only requests the orientation
                // and changes no views.
                if (it.isTilesHidden()) {
                    AnalyticsTracker.trackEvent("DASHBOARD_SLEEP", "DASHBOARD_SLEEP_COLLAPSE_GRAPH_ACTION")
                    requireBaseActivity().lockSensorPortrait()
                } else {
                    AnalyticsTracker.trackEvent("DASHBOARD_SLEEP", "DASHBOARD_SLEEP_EXPAND_GRAPH_ACTION")
                    requireBaseActivity().lockSensorLandscape()
                }
            }
        }

        // First attachment; updateAutoSleepView later detaches and reattaches it around its own
        // updates.
        binding.layoutAutoSleepSettings.switchAutoSleep.setOnCheckedChangeListener(autoSleepSwitchListener)

        // Setup tile click listeners
        setupTileClickListeners()

        binding.sleepViewSeeYourTrends.llYourTrend.setOnClickListener {
            openSleepHistory()
        }
    }

    // Setup click listeners for the sleep data tiles
    private fun setupTileClickListeners() {
        // Asleep Time tile
        binding.viewDashboardSleepData.llAsleepTime.setOnClickListener {
            showSleepTimeHint()
            AnalyticsTracker.trackEvent("DASHBOARD_SLEEP", "DASHBOARD_SLEEP_TIME_POPUP_ACTION")
        }

        // Low Movement tile
        binding.viewDashboardSleepData.llLowMovement.setOnClickListener {
            showLowMovementHint()
            AnalyticsTracker.trackEvent("DASHBOARD_SLEEP", "DASHBOARD_LOW_MOVEMENT_POPUP_ACTION")
        }

        // High Movement tile
        binding.viewDashboardSleepData.llHighMovement.setOnClickListener {
            showHighMovementHint()
            AnalyticsTracker.trackEvent("DASHBOARD_SLEEP", "DASHBOARD_HIGH_MOVEMENT_POPUP_ACTION")
        }

    }

    /**
     * Shows an information dialog with hint content.
     *
     * @param titleRes Resource ID for dialog title.
     * @param messageRes Resource ID for dialog message.
     */
    private fun showHintDialog(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        // Hard cast of the current activity to BaseActivity.
        val baseActivity = activity as BaseActivity
        baseActivity.showAlertDialog(
            title = resources.getString(titleRes),
            message = resources.getString(messageRes),
            isCancelable = true
        )
    }

    /**
     * Everything is hidden and the three motion values are blanked first. When older records
     * exist, the header and goal link return, with the total shown as the label plus the empty
     * value.
     */
    private fun hideSleepSummary() {
        binding.tvSleepTimeSection.gone()
        binding.actvTotalSleepTime.gone()
        binding.tvEditGoal.gone()
        binding.sleepViewSeeYourTrends.llYourTrend.gone()
        binding.viewDashboardSleepData.actvAsleepTimeValue.text = getString(R.string.def_empty_value)
        binding.viewDashboardSleepData.actvLowMovementValue.text = getString(R.string.def_empty_value)
        binding.viewDashboardSleepData.actvHighMovementValue.text = getString(R.string.def_empty_value)
        if (sleepDashboardViewModel.getSleepRecordCount() > 0) {
            binding.tvSleepTimeSection.show()
            binding.actvTotalSleepTime.show()
            binding.tvEditGoal.show()
            binding.actvTotalSleepTime.text =
                getString(R.string.total_sleep_time_value_label) + " " + getString(R.string.def_empty_value)
            // In full-screen landscape the trends link stays hidden and the collapse button is
            // shown; otherwise the link is shown.
            if (sleepDashboardViewModel.isFullScreenLandscape()) {
                binding.sleepViewSeeYourTrends.llYourTrend.gone()
                binding.imgExpandCloseChart?.show()
            } else {
                binding.sleepViewSeeYourTrends.llYourTrend.show()
            }

        }
    }

    private fun showSleepSummary(hypnogramDto: Sleep) {
        binding.tvSleepTimeSection.show()
        binding.actvTotalSleepTime.show()
        binding.tvEditGoal.show()

        // The link is only ever shown here, never hidden, so with a count of 0 it keeps its
        // earlier visibility.
        if (sleepDashboardViewModel.getSleepRecordCount() > 0) {
            binding.sleepViewSeeYourTrends.llYourTrend.show()
        }

        // Total sleep time in the format "label time"
        binding.actvTotalSleepTime.text =
            getString(R.string.total_sleep_time_value_label) + " " + DateUtils.formatDuration(
                hypnogramDto.totalSleepTime,
                showSeconds = false
            )

        // Asleep, low and high movement durations
        val arrMoveInfo = MotionLevelParser.getMotionDurations(hypnogramDto.bodyMotionLevel)

        // The durations are read by index, 0 for asleep, 1 for low movement and 2 for high
        // movement, so the result must hold at least three entries.
        binding.viewDashboardSleepData.actvAsleepTimeValue.setDurationText(arrMoveInfo[0])

        binding.viewDashboardSleepData.actvLowMovementValue.setDurationText(arrMoveInfo[1])

        binding.viewDashboardSleepData.actvHighMovementValue.setDurationText(arrMoveInfo[2])

    }

    private fun setChartVisible(show: Boolean) {
        // true hides the no-data layout; false shows it and fills its texts through
        // showNoSleepMessage.
        if (show) {
            binding.layoutSleepAnalysisDashboardChart.sleepChart.show()
            binding.layoutSleepAnalysisDashboardChart.layoutNoSleepData?.llNoData?.gone()
        } else {
            binding.layoutSleepAnalysisDashboardChart.sleepChart.show()
            binding.layoutSleepAnalysisDashboardChart.layoutNoSleepData?.llNoData?.show()
            showNoSleepMessage()
        }
    }

    private fun showSleepTimeHint() {
        showHintDialog(R.string.asleep_time_label, R.string.asleep_time_hint_message)
    }

    private fun showHighMovementHint() {
        showHintDialog(R.string.high_movement_label, R.string.high_movement_hint_message)
    }

    private fun showLowMovementHint() {
        showHintDialog(R.string.low_movement_label, R.string.low_movement_hint_message)
    }

    /** Underlines the "See your trends" link text. */
    private fun showTrendsLink() {
        binding.sleepViewSeeYourTrends.tvSeeYourTrend.underlineText()

    }

    /** Opens sleep history when the trends link is tapped. */
    private fun openSleepHistory() {
        AnalyticsTracker.trackEvent("DASHBOARD_SLEEP", "SLEEP_HISTORY_TAP_FROM_DASHBOARD_ACTION")
        val sourceActivity = requireHostActivity() as HomeActivity
        // onBeforeActivityLaunch runs on the host before the launch; the extra names a fragment
        // class by its fully qualified name.
        sourceActivity.onBeforeActivityLaunch()
        val intent = Intent(sourceActivity, HistoryComponentBaseActivity::class.java).apply {
            putExtra(
                "EXTRA_HISTORY_IDENTIFIER",
                "com.elvodor.foresight.view.module.history.sleep.SleepHistoryFragment"
            )
        }
        sourceActivity.startActivity(intent, null)
    }

    private fun scheduleChartRefresh() {
        // isAdded is checked again because the posted block may run after the fragment has been
        // detached.
        binding.layoutSleepAnalysisDashboardChart.sleepChart.post {
            if (isAdded) {
                loadSleepData(false)
            }
        }
    }
}
