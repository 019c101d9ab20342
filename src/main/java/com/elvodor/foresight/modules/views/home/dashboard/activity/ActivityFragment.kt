/*
 * Shows today's activity on the dashboard: steps, calories, distance, aerobic steps, a goal arc, a
 * data-source icon and a last-updated line. onCreateView creates the fragment-scoped
 * ActivityViewModel and inflates the layout. onViewCreated then attaches two LiveData observers,
 * wires two click targets, loads the activity and registers a local receiver for
 * "VITAL_SYNC_ACTION". Most view text is pulled from the ViewModel's current LiveData values
 * rather than from the emitted objects. onResume reloads the profile and schedules a sync, and
 * onDestroy unregisters the receiver and drops it for good.
 */
package com.elvodor.foresight.modules.views.home.dashboard.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.analytics.AnalyticsTracker
import app.databinding.AbstractCircleProgressBinding

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.omronconnect.R

import kotlinx.android.synthetic.main.fragment_activity.*

class ActivityFragment : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): ActivityFragment = ActivityFragment()
    }

    // Assigned in onCreateView; the sync receiver and both observers read it, so touching them
    // before onCreateView throws UninitializedPropertyAccessException.
    private lateinit var activityViewModel: ActivityViewModel
    // Assigned in onViewCreated before the observers are attached, because a profile emission
    // reaches setProgress, which writes to this view.
    private lateinit var circleProgressBar: CircleArcProgressView

    // Reloads today's activity and the user profile once a vitals sync has finished
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so the ViewModel loads run there too.
        override fun onReceive(context: Context, intent: Intent) {
            activityViewModel.loadActivity()
            activityViewModel.loadUserProfile()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoping the ViewModel to the fragment lets the same instance and its LiveData outlive
        // view re-creation.
        activityViewModel = ViewModelProvider(this).get(ActivityViewModel::class.java)

        // attachToRoot is false because the container attaches the returned root itself.
        val binding = DataBindingUtil.inflate<AbstractCircleProgressBinding>(inflater, R.layout.fragment_activity, container, false)
        // The layout's binding variable receives the DrawableResolver object; ViewModel data
        // reaches the views only through the observers below.
        binding.setViewModel(DrawableResolver)

        return binding.root
    }

    // Runs after onViewCreated, so on first display loadActivity is called twice: once directly
    // there and once inside syncAndReload.
    override fun onResume() {
        super.onResume()
        activityViewModel.loadUserProfile()
        activityViewModel.syncAndReload()
    }

    // Order matters: the arc view must be assigned before observers can fire, and observers are
    // attached before loadActivity posts its value.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        circleProgressBar = view.findViewById(R.id.circle_progress_bar_activity)

        observeViewModel()
        setClickListeners()
        activityViewModel.loadActivity()
        registerSyncReceiver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The receiver lives until onDestroy, not onDestroyView, so a broadcast while the view is gone
    // still reloads the ViewModel; observers bound to viewLifecycleOwner only redraw once a view
    // exists again.
    override fun onDestroy() {
        unregisterSyncReceiver()
        super.onDestroy()
    }

    // Only distance comes from the parameter; the other fields call ViewModel getters that read
    // the same current LiveData value. With no activity for today, each getter falls back to the
    // dash string.
    private fun updateActivityViews(activity: Activity?) {
        tv_activity_steps.text = activityViewModel.getStepsText()
        tv_activity_calories.text = activityViewModel.getCaloriesText()
        tv_activity_distance_unit.text = activityViewModel.getDistanceUnitLabel()
        tv_activity_miles.text = activityViewModel.formatDistance(activity?.distance)
        tv_activity_aerobic_steps.text = activityViewModel.getAerobicStepsText()

        updateDataAppIcon()
        updateLastUpdatedText()
    }

    // A goal of 0 means "no goal": getDailyStepsGoal returns 0 when goals are missing or
    // dailySteps is 0, and the arc is reset. Example: goal 8000 with 2000 steps shows "8000" and
    // 25 %.
    private fun updateGoal(integer: Int?) {
        if (integer == 0) {
            tv_activity_edit_goal.text = getString(R.string.weight_add_goal)
            tv_arc_progress_indicator.hide()
            val goalSteps = activityViewModel.getDailyStepsGoalText()

            setProgress(0f)
            tv_activity_goal_steps.text = String.format(getString(R.string.activity_arc_goal_steps), goalSteps.toString())
        } else {
            tv_activity_edit_goal.text = getString(R.string.def_edit_goal)
            tv_activity_goal_steps.text = String.format(getString(R.string.activity_arc_goal_steps), integer.toString())
            setProgress(activityViewModel.getStepsProgressPercent())
        }
    }

    // The label truncates while the arc gets the raw float, e.g. 33.7 shows "33" but draws 33.7.
    private fun setProgress(progress: Float) {
        tv_arc_progress_indicator.show()
        tv_arc_progress_indicator.text = String.format(getString(R.string.def_percentage), progress.toInt())
        circleProgressBar.setPresentArcValues(progress)
    }

    // The icon is shown only when the activity's app field equals "GF".
    private fun updateDataAppIcon() {
        if (activityViewModel.isGoogleFitSource()) {
            iv_activity_data_app_icon.show()
            iv_activity_data_app_icon.setImageResource(R.drawable.ic_google_fit)
        } else {
            iv_activity_data_app_icon.hide()
        }
    }

    // A null transfer date leaves the text unchanged. A positive one shows date and time. Zero or
    // negative shows the first-launch text only when isFirstLaunch is true, otherwise the old text
    // stays.
    private fun updateLastUpdatedText() {
        // Holds the activity's transferDate in milliseconds, not a difference between two times.
        val delta = activityViewModel.getTransferDateMillis()
        if (delta != null) {
            if (delta > 0L) {
                val date = ForesightDateUtils.formatDate("MMM dd yyyy", delta)
                val time = ForesightDateUtils.formatTime(delta, UserProfileManager.is24HourFormat(), ConnectedDeviceRepository.hasHeartGuideConfigured())
                tv_activity_today_reading.text = String.format(getString(R.string.activity_last_updated_time), date, time)
            } else if (activityViewModel.isFirstLaunch()) {
                tv_activity_today_reading.text = getString(R.string.activity_first_launch)
            }
        }
    }

    private fun setClickListeners() {
        tv_activity_edit_goal.setOnClickListener(this@ActivityFragment)
        iv_hint_aerobic.setOnClickListener(this@ActivityFragment)
    }

    // A null view gives a null id, which matches neither branch, so nothing happens.
    override fun onClick(v: View?) {
        val elementId = v?.id
        if (elementId == R.id.tv_activity_edit_goal) {
            AnalyticsTracker.trackScreen("SET_GOALS")
            AnalyticsTracker.trackScreenAction("DASHBOARD_ACTIVITY", "DASHBOARD_ACTIVITY_EDIT_GOAL_ACTION")

            val activity = requireBaseActivity()
            val intent = Intent(activity, GoalsSettingActivity::class.java)
            // Tells GoalsSettingActivity it was opened with EXTRA_IS_FROM_PROFILE set to true.
            intent.putExtra("EXTRA_IS_FROM_PROFILE", true)
            activity.startActivity(intent)
        } else if (elementId == R.id.iv_hint_aerobic) {
            AnalyticsTracker.trackScreenAction("DASHBOARD_ACTIVITY", "DASHBOARD_ACTIVITY_HELP_ACTION")

            val activity_hint_aerobic_title = getString(R.string.activity_hint_aerobic_title)
            val activity_hint_aerobic_message = getString(R.string.activity_hint_aerobic_message)
            showAerobicHelp(activity_hint_aerobic_title, activity_hint_aerobic_message)
        }
    }

    // Uses the host base activity's dialog helper with the given title and message.
    private fun showAerobicHelp(title: String, message: String) {
        requireBaseActivity().showDialog(
                title = title,
                msg = message
        )
    }

    private fun observeViewModel() {
        // Both observers use the fragment's view lifecycle as owner. The arc is recomputed only when the
        // profile LiveData emits, using whatever activity value is current then.
        activityViewModel.getActivityLiveData().observe(viewLifecycleOwner, Observer { activity ->
            updateActivityViews(activity)
        })

        // The emitted profile is ignored; the goal is read back from the ViewModel's stored value.
        activityViewModel.getUserProfileLiveData().observe(viewLifecycleOwner, Observer { _ ->
            updateGoal(activityViewModel.getDailyStepsGoal())
        })
    }

    // onViewCreated runs again for each new view, so the receiver is unregistered first;
    // LocalBroadcastManager would otherwise keep duplicate registrations and call onReceive once
    // per copy.
    private fun registerSyncReceiver() {
        val broadcastReceiver = syncReceiver
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, IntentFilter("VITAL_SYNC_ACTION"))

        }
    }

    // Clearing the field makes any later registerSyncReceiver on this instance a no-op.
    private fun unregisterSyncReceiver() {
        val broadcastReceiver = syncReceiver
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        }
        syncReceiver = null
    }
}
