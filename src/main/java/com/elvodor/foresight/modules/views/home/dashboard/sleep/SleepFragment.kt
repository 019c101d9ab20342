/*
 * Shows the sleep card of the home dashboard: today's sleep totals, a sleep line chart and the
 * auto-sleep switch, with help pop-ups and analytics events for each tap. Data comes from
 * SleepViewModel. It is refreshed when the view is created, when the fragment is shown again, on
 * resume, and when a local "VITAL_SYNC_ACTION" broadcast arrives. On phones the fragment also
 * controls full-screen chart mode: landscape hides the tiles, toolbar and bottom navigation and
 * asks DashboardFragment to enter full screen, while portrait restores them. Chart drawing goes
 * through SleepLineChartHelper inside an async job whose callbacks reveal the chart once drawing
 * has finished.
 */
package com.elvodor.foresight.modules.views.home.dashboard.sleep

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
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.sleep.SleepLineChartHelper
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setDurationText
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.profile.watchsettings.autosleep.AutoSleepActivity
import com.elvodor.omronconnect.R
import app.logging.TaggedLogger

/**
 * The fragment must sit in a BaseActivity that also holds a DashboardFragment tagged with its
 * class name. On phones it must also be inside HomeActivity, because the layout code looks up both
 * and casts to them.
 */
class SleepFragment : BaseFragment() {

    /**
     * Assigned first in onViewCreated; every later helper reads it, so nothing may touch it before
     * that point.
     */
    private lateinit var sleepDashboardViewModel: SleepViewModel
    /**
     * Built by initChartHelper. It must exist before loadSleepData runs, because both the data
     * path and the empty path call into it.
     */
    private lateinit var sleepAnalysisChartHelper: SleepLineChartHelper
    /**
     * Set to isTablet() by updateDashboardChart; setSleepContentVisible reads it to keep the
     * expand icon hidden on tablets, where the chart is already shown expanded.
     */
    private var chartExpanded: Boolean = false

    /**
     * Registered in onResume and unregistered in onStop, so the receiver listens while the
     * fragment is started.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A sync broadcast reloads with the vital loader flag, so the chart helper is told the
            // data came from a vital sync.
            loadSleepData(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sleep, container, false)
    }

    /**
     * Called when a fragment transaction hides or shows this fragment, which does not pass through
     * onResume. Reloading here keeps data fresh after switching dashboard tabs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            loadSleepData(true)
        }
    }

    /**
     * The order matters: the view model must exist before initChartHelper reads
     * isHeartGuidePresent and autoSleepSupported. Click listeners need the inflated view. The
     * chart load is posted last so it runs after the first layout pass.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sleepDashboardViewModel = ViewModelProvider(this).get(SleepViewModel::class.java)

        initChartHelper()
        setClickListeners()
        registerBackPressCallback()

        // Loads state before the two layout calls, which read isLandscape from this same view
        // model.
        sleepDashboardViewModel.load()

        updateDashboardChart()
        updateDashboardLayout()
        scheduleChartLoad()
    }

    override fun onResume() {
        super.onResume()

        registerVitalSyncReceiver()

        // The auto-sleep row is refreshed only when a heart guide device is present; otherwise the
        // switch keeps whatever state it last had.
        if (sleepDashboardViewModel.isHeartGuidePresent) {
            sleepDashboardViewModel.load()
            updateAutoSleepUi()
        }

        // Runs on every resume, whether or not a heart guide is present.
        checkNotificationPrompt()
    }

    override fun onStop() {
        super.onStop()

        // Unregistering needs the same receiver instance that was registered, so the field is
        // kept for the next onResume.
        if (vitalSyncReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(vitalSyncReceiver!!)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (isVisible) {
            // Recreation stays blocked until the posted chart update below has run, so the flag
            // covers the whole chart update and not just this method.
            requireBaseActivity().setDisallowRecreate(true)
            sleepDashboardViewModel.load()

            // The Handler is bound to the main looper, so the chart update runs after this
            // configuration callback returns, once the new configuration has been applied to the
            // views.
            Handler().post {
                updateDashboardChart()
                requireBaseActivity().setDisallowRecreate(false)
            }

            // Runs synchronously, before the posted chart update, so the visible layout switches
            // at once.
            updateDashboardLayout()
        }
    }

    private fun registerVitalSyncReceiver() {
        if (vitalSyncReceiver != null) {
            // Only local broadcasts with exactly this action string reach the receiver; broadcasts
            // sent to other apps or with other actions do not.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(vitalSyncReceiver!!, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun registerBackPressCallback() {
        val baseActivity = requireBaseActivity()
        // Enabled from the start and tied to viewLifecycleOwner, so the dispatcher drops it when
        // this fragment's view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The non-null cast expects DashboardFragment to be registered under its class
                // name whenever back is pressed.
                val dashboardFragment = requireBaseActivity().supportFragmentManager.findFragmentByTag(
                    DashboardFragment::class.java.name
                ) as DashboardFragment

                // On a phone in full-screen mode, back forces portrait instead of leaving. The
                // resulting configuration change runs updateDashboardLayout, which restores the
                // normal layout. In every other case back closes the whole activity.
                if (dashboardFragment.isFullScreenMode && !baseActivity.isTablet()) {
                    baseActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    requireActivity().finish()
                }
            }
        }

        baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun updateDashboardChart() {
        val baseActivity = requireBaseActivity()
        // On tablets the chart counts as always expanded, so the expand/close icon is hidden and
        // full-screen mode is never entered from here.
        chartExpanded = baseActivity.isTablet()

        if (!baseActivity.isTablet()) {
            baseActivity.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.show()

            val dashFragment =
                requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name)
            if (sleepDashboardViewModel.isLandscape()) {
                // The nullable cast lets a missing dashboard fragment be skipped here, unlike
                // updateDashboardLayout, which casts to a non-null type.
                val fragment = dashFragment as DashboardFragment?
                fragment?.enterFullScreenMode()
            } else {
                val fragment = dashFragment as DashboardFragment?
                fragment?.exitFullScreenMode()
            }
        } else {
            baseActivity.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.hide()
        }
    }

    private fun updateDashboardLayout() {
        val baseActivity = requireBaseActivity()

        if (!baseActivity.isTablet()) {
            val dashboardFragment =
                requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name)
            // On a phone in landscape, everything except the chart is hidden, including the bottom
            // nav and toolbar. The screen is kept on while the chart fills the display.
            if (sleepDashboardViewModel.isLandscape()) {
                baseActivity.findViewById<RecyclerView>(R.id.rv_tiles).hide()

                baseActivity.findViewById<LinearLayoutCompat>(R.id.ll_dashboard_sleep)?.hide()
                baseActivity.findViewById<RelativeLayout>(R.id.rl_sleep_quality)?.hide()
                baseActivity.findViewById<View>(R.id.layout_auto_sleep_settings)?.hide()
                getContainerActivity<HomeActivity>().setBottomNavVisible(false)

                val toolbar = getContainerActivity<HomeActivity>().findViewById<Toolbar>(R.id.toolbar)
                toolbar.hide()

                getContainerActivity<HomeActivity>().setKeepScreenOn()

                val fragment = dashboardFragment as DashboardFragment
                fragment.enterFullScreenMode()
            } else {
                baseActivity.findViewById<RecyclerView>(R.id.rv_tiles).show()

                baseActivity.findViewById<LinearLayoutCompat>(R.id.ll_dashboard_sleep)?.show()
                baseActivity.findViewById<RelativeLayout>(R.id.rl_sleep_quality)?.show()
                baseActivity.findViewById<View>(R.id.layout_auto_sleep_settings)?.show()

                getContainerActivity<HomeActivity>().setBottomNavVisible(true)

                val toolbar = getContainerActivity<HomeActivity>().findViewById<Toolbar>(R.id.toolbar)
                toolbar.show()

                getContainerActivity<HomeActivity>().clearKeepScreenOn()

                // In portrait the chart container goes back to the fixed height from the dimension
                // resource, with full width. getDimension returns pixels as a float, and toInt
                // truncates it.
                val params = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    baseActivity.resources.getDimension(R.dimen.height_sleep_dashboard_graph_container).toInt()
                )
                baseActivity.findViewById<View>(R.id.layout_sleep_analysis_dashboard_chart).layoutParams = params

                val fragment = dashboardFragment as DashboardFragment
                fragment.exitFullScreenMode()
            }
        }
    }

    private fun initChartHelper() {
        val isHeartGuide = sleepDashboardViewModel.isHeartGuidePresent
        val baseActivity = requireBaseActivity()

        // Looks the chart up through the fragment's own view, so this only works after
        // onCreateView has returned, which is why onViewCreated calls it.
        val sleepLineChartView = view?.findViewById<ForesightLineChartView>(R.id.sleep_chart) as ForesightLineChartView
        val isAutoSleep = sleepDashboardViewModel.autoSleepSupported

        // The heart guide and auto-sleep flags are read once here. Later changes to the view model
        // do not reach the helper unless it is rebuilt.
        sleepAnalysisChartHelper = SleepLineChartHelper(baseActivity, sleepLineChartView, isHeartGuide, isAutoSleep)
    }

    private fun setClickListeners() {
        view?.findViewById<AppCompatTextView>(R.id.actv_edit_auto_sleep)?.setOnClickListener {
            requireBaseActivity().launchActivity<AutoSleepActivity>()

            AnalyticsTracker.trackScreenAction(
                "DASHBOARD_SLEEP",
                "DASHBOARD_SLEEP_EDIT_AUTO_SLEEP_ACTION"
            )
        }

        view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "DASHBOARD_SLEEP",
                "DASHBOARD_SLEEP_EDIT_GOAL_ACTION"
            )
            onEditGoalClicked()
        }

        // Toggles full screen by orientation only. From full screen it requests portrait;
        // otherwise it locks to sensor landscape. The layout change itself happens when the
        // configuration change reaches onConfigurationChanged.
        view?.findViewById<ImageView>(R.id.img_expand_close_chart)?.setOnClickListener {
            val dashboardFragment =
                requireBaseActivity().supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name)
                        as DashboardFragment

            if (dashboardFragment.isFullScreenMode) {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_SLEEP",
                    "DASHBOARD_SLEEP_COLLAPSE_GRAPH_ACTION"
                )
                requireBaseActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_SLEEP",
                    "DASHBOARD_SLEEP_EXPAND_GRAPH_ACTION"
                )
                requireBaseActivity().lockSensorLandscape()
            }
        }

        // The same listener instance is used here and in updateAutoSleepUi, which detaches and
        // reattaches it around programmatic updates.
        view?.findViewById<SwitchCompat>(R.id.switch_auto_sleep)?.setOnCheckedChangeListener(
            autoSleepSwitchListener
        )

        setHelpClickListeners()
    }

    private fun onEditGoalClicked() {
        // The extra flag is passed to the goals screen with the value true.
        requireBaseActivity().launchActivity<GoalsSettingActivity> {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
        }
    }

    private fun updateAutoSleepUi() {
        // A null value leaves the text, switch and links untouched, so the row keeps its previous
        // state.
        val isAutoSleepEnabled = sleepDashboardViewModel.getAutoSleepEnabled()
        if (isAutoSleepEnabled != null) {
            val isEnabled = isAutoSleepEnabled
            // For example, startTime "22:00" and endTime "06:00" give "22:00 - 06:00" when
            // enabled. When disabled, the def_off string is used; either value is then inserted
            // into auto_sleep_value_label.
            val enabledText =
                if (isEnabled) String.format(
                    "%s - %s",
                    sleepDashboardViewModel.startTime,
                    sleepDashboardViewModel.endTime
                ) else getString(R.string.def_off)

            view?.findViewById<AppCompatTextView>(R.id.actv_auto_sleep)
                ?.text = getString(R.string.auto_sleep_value_label, enabledText)

            // Detach the listener so that setting the state does not count as a user change
            view?.findViewById<SwitchCompat>(R.id.switch_auto_sleep)?.setOnCheckedChangeListener(
                null
            )

            view?.findViewById<SwitchCompat>(R.id.switch_auto_sleep)?.isChecked = isEnabled

            view?.findViewById<SwitchCompat>(R.id.switch_auto_sleep)?.setOnCheckedChangeListener(
                autoSleepSwitchListener
            )

            // Enabled shows the edit link and hides the enable instruction; disabled does the
            // reverse, so exactly one of the two is visible.
            if (isEnabled) {
                view?.findViewById<AppCompatTextView>(R.id.actv_edit_auto_sleep)?.show()
                view?.findViewById<AppCompatTextView>(R.id.actv_sleep_mode_enable_instruction)
                    ?.hide()
            } else {
                view?.findViewById<AppCompatTextView>(R.id.actv_edit_auto_sleep)?.hide()
                view?.findViewById<AppCompatTextView>(R.id.actv_sleep_mode_enable_instruction)
                    ?.show()
            }
        }
    }

    private fun showEmptyStateText() {
        // Both texts are set with non-null assertions, so the fragment's view must still be
        // attached when the empty state is shown.
        view?.findViewById<AppCompatTextView>(R.id.tv_no_record)!!
            .text = getString(R.string.no_sleep_recorded_label)
        view?.findViewById<AppCompatTextView>(R.id.tv_empty_chart)!!
            .text = getString(R.string.use_hg_measure_sleep_label)
    }

    private fun setSleepContentVisible(hasData: Boolean) {
        // With data, the empty panel is hidden and the expand icon follows chartExpanded. Without
        // data, the chart view stays visible but the expand icon is hidden and the empty panel and
        // its texts are shown.
        if (hasData) {
            view?.findViewById<ForesightLineChartView>(R.id.sleep_chart)?.show()

            view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()

            if (chartExpanded) {
                view?.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.hide()
            } else {
                view?.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.show()
            }
        } else {
            view?.findViewById<ForesightLineChartView>(R.id.sleep_chart)?.show()
            view?.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.hide()

            view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()

            showEmptyStateText()
        }
    }

    private fun showAsleepTimeHelp() {
        showInfoDialog(R.string.asleep_time_label, R.string.asleep_time_hint_message)
    }

    private fun showLowMovementHelp() {
        showInfoDialog(R.string.low_movement_label, R.string.low_movement_hint_message)
    }

    private fun showHighMovementHelp() {
        showInfoDialog(R.string.high_movement_label, R.string.high_movement_hint_message)
    }

    /**
     * Resets all three duration values to the placeholder and hides the total row. The total row
     * comes back only when a latest sleep time exists.
     */
    private fun showEmptyValues() {
        view?.findViewById<AppCompatTextView>(R.id.tv_sleep_time_section)?.hide()
        view?.findViewById<AppCompatTextView>(R.id.actv_total_sleep_time)?.hide()
        view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.hide()

        view?.findViewById<AppCompatTextView>(R.id.actv_asleep_time_value)
            ?.text = getString(R.string.def_empty_value)
        view?.findViewById<AppCompatTextView>(R.id.actv_low_movement_value)
            ?.text = getString(R.string.def_empty_value)
        view?.findViewById<AppCompatTextView>(R.id.actv_high_movement_value)
            ?.text = getString(R.string.def_empty_value)

        // For example, a positive latest sleep time shows the total row as the total label
        // followed by the placeholder. Zero or less keeps it hidden.
        if (sleepDashboardViewModel.getLatestSleepTime() > 0) {
            view?.findViewById<AppCompatTextView>(R.id.tv_sleep_time_section)?.show()
            view?.findViewById<AppCompatTextView>(R.id.actv_total_sleep_time)?.show()
            view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.show()

            val label =
                getString(R.string.total_sleep_time_value_label) + " " + getString(R.string.def_empty_value)
            view?.findViewById<AppCompatTextView>(R.id.actv_total_sleep_time)?.text = label
        }
    }

    /**
     * Binds today's sleep right away, then draws the chart inside an async job: onJobStarted draws
     * and onJobFinished reveals the content. The method returns only when a sleep record exists
     * and the factory returned a job. With no sleep, or a null job, it falls through to the empty
     * chart and placeholder values.
     */
    private fun loadSleepData(useVitalLoader: Boolean = false) {
        val sleep = sleepDashboardViewModel.getTodaySleep()

        if (sleep != null) {
            bindSleepData(sleep)

            val callback = object : AsyncJobListener {
                override fun onJobStarted() {
                    sleepAnalysisChartHelper.showSleep(sleep, useVitalLoader)
                }

                override fun onJobFinished() {
                    setSleepContentVisible(true)
                }
            }
            val job = AsyncJobRunnerFactory.createJob(callback)

            if (job != null) {
                return
            }
        }

        sleepAnalysisChartHelper.setupChart()

        showEmptyValues()
        setSleepContentVisible(false)
    }

    private fun scheduleChartLoad() {
        (view?.findViewById<ForesightLineChartView>(R.id.sleep_chart) as ForesightLineChartView).post {
            if (isAdded) {
                loadSleepData()
            }
        }
    }

    private fun setHelpClickListeners() {
        view?.findViewById<AppCompatImageView>(R.id.iv_help_asleep_time)
            ?.setOnClickListener {
                showAsleepTimeHelp()
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_SLEEP",
                    "DASHBOARD_SLEEP_TIME_POPUP_ACTION"
                )
            }

        view?.findViewById<AppCompatImageView>(R.id.iv_help_low_movement)
            ?.setOnClickListener {
                showLowMovementHelp()
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_SLEEP",
                    "DASHBOARD_LOW_MOVEMENT_POPUP_ACTION"
                )
            }

        view?.findViewById<AppCompatImageView>(R.id.iv_help_high_movement)
            ?.setOnClickListener {
                showHighMovementHelp()
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_SLEEP",
                    "DASHBOARD_HIGH_MOVEMENT_POPUP_ACTION"
                )
            }
    }

    /**
     * Runs only for user taps, because updateAutoSleepUi removes it before setting isChecked in
     * code. Calling updateAutoSleepUi from inside it therefore causes no repeat call.
     */
    private val autoSleepSwitchListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
        TaggedLogger.log(
            "Update",
            "Auto sleep value changed by user"
        )
        val viewModel = sleepDashboardViewModel
        // The new value is set on the view model before saveSettings, so the save includes it. The
        // follow-up UI refresh reads it back through getAutoSleepEnabled.
        viewModel.setAutoSleepEnabled(isChecked)
        viewModel.saveSettings()
        updateAutoSleepUi()

        AnalyticsTracker.trackScreenAction(
            "DASHBOARD_SLEEP",
            "DASHBOARD_SLEEP_AUTO_SWITCH_ACTION"
        )
    }

    private fun bindSleepData(sleepData: Sleep) {
        view?.findViewById<AppCompatTextView>(R.id.tv_sleep_time_section)?.show()
        view?.findViewById<AppCompatTextView>(R.id.actv_total_sleep_time)?.show()
        view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.show()

        // The total is formatted from totalSleepTime, with false as the second argument, and
        // appended to the label after a space.
        val label =
            getString(R.string.total_sleep_time_value_label) + " " + ForesightDateUtils.formatDuration(
                sleepData.totalSleepTime,
                false
            )

        view?.findViewById<AppCompatTextView>(R.id.actv_total_sleep_time)?.text = label

        // The first three entries of the returned collection feed, in order, asleep time, low
        // movement and high movement. Each is asserted non-null, so all three must be present.
        val duration = SleepDataManager.sumBodyMotionLevels(sleepData.bodyMotionLevel)

        view?.findViewById<AppCompatTextView>(R.id.actv_asleep_time_value)
            ?.setDurationText(duration[0]!!)
        view?.findViewById<AppCompatTextView>(R.id.actv_low_movement_value)
            ?.setDurationText(duration[1]!!)
        view?.findViewById<AppCompatTextView>(R.id.actv_high_movement_value)
            ?.setDurationText(duration[2]!!)
    }

    /**
     * Both arguments are string resource ids resolved here. The dialog is cancelable, and the host
     * activity must be a BaseActivity for the cast to succeed.
     */
    private fun showInfoDialog(title: Int, message: Int) {
        (activity as BaseActivity).showAlertDialog(
            title = resources.getString(title),
            message = resources.getString(message),
            isCancelable = true
        )
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; all its state is loaded from the view model
         * after the view is created.
         */
        fun create(): SleepFragment {
            return SleepFragment()
        }
    }
}
