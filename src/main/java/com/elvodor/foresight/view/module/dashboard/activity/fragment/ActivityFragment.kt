/*
 * Shows the user's daily activity figures (steps, calories, active time, distance, aerobic steps)
 * and progress toward a step goal, all read from ActivityViewModel. onCreateView inflates the
 * layout through data binding and creates the view model. onViewCreated then attaches the LiveData
 * observers and click listeners, requests a first load and registers a local broadcast receiver.
 * Each activity update rewrites the text fields, the data-source icon and the last-updated line,
 * while each profile update redraws the goal arc. A "VITAL_SYNC_ACTION" broadcast reloads both
 * activity data and profile, and onResume reloads the profile and calls syncActivityData.
 */
package com.elvodor.foresight.view.module.dashboard.activity.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.datamanagers.ConnectedDeviceManager
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.vitals.activity.Activity
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.profile.goal.GoalsSettingActivity
import com.elvodor.foresight.view.utilities.arcprogressbar.CircleArcProgressView
import com.elvodor.omronconnect.R
import databinding.FragmentActivityBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import viewmodel.ActivityViewModel
import dates.DateUtils
import app.analytics.AnalyticsTracker
import icons.IconsViewModel

class ActivityFragment : BaseFragment(), View.OnClickListener {

    private lateinit var circleProgressBar: CircleArcProgressView
    private lateinit var activityViewModel: ActivityViewModel
    private lateinit var binding: FragmentActivityBinding

    /**
     * Nullable so unregisterSyncReceiver can drop it after unregistering. It uses
     * activityViewModel, which is safe only because the receiver is registered in onViewCreated,
     * after onCreateView has set the lateinit field.
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            activityViewModel.loadActivityData()
            activityViewModel.loadUserProfile()
        }
    }

    companion object {
        fun newInstance() = ActivityFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping the provider to this fragment ties the view model to the fragment rather than to
        // its host activity.
        activityViewModel = ViewModelProvider(this).get(ActivityViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_activity, container, false)
        binding.lifecycleOwner = this
        binding.iconsViewModel = IconsViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        circleProgressBar = view.findViewById(R.id.circle_progress_bar_activity)
        // Observers are attached before the first load is requested, so the LiveData values from
        // that load reach them.
        observeViewModel()
        setClickListeners()
        activityViewModel.loadActivityData()
        registerSyncReceiver()
    }

    override fun onResume() {
        super.onResume()
        activityViewModel.loadUserProfile()
        activityViewModel.syncActivityData()
    }

    override fun onDestroy() {
        unregisterSyncReceiver()
        super.onDestroy()
    }

    private fun registerSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun observeViewModel() {
        // Observed with viewLifecycleOwner, so updates stop while the view is destroyed.
        activityViewModel.getActivityData().observe(viewLifecycleOwner) { activity ->
            bindActivityData(activity)
        }

        // The emitted profile is ignored; the goal is read back from the view model on each
        // emission.
        activityViewModel.getUserProfile().observe(viewLifecycleOwner) {
            updateGoalText(activityViewModel.getStepGoal())
        }
    }

    private fun bindActivityData(activity: Activity?) {
        binding.tvSteps.text = activityViewModel.getStepsText()
        binding.tvCalories.text = activityViewModel.getCaloriesText()
        binding.tvActiveTime.text = activityViewModel.getActiveTimeText()
        binding.tvDistance.text =  activityViewModel.getDistanceText(activity?.distance)
        // Safe calls leave the aerobic steps line untouched when the binding has no aerobic hint
        // layout.
        binding.layoutAerobicHint?.tvAerobicSteps?.text = activityViewModel.getAerobicStepsText()
        updateAppIcon()
        updateLastUpdated()
    }

    private fun updateGoalText(goal: Int?) {
        // Any goal other than 0, including null, takes this branch and shows getGoalProgress on
        // the arc with the goal in the text. A goal of 0 shows the add-goal label and a 0 arc
        // instead.
        if(goal != 0) {
            setArcProgress(activityViewModel.getGoalProgress())
            binding.tvActivityEditGoal.text = getString(R.string.def_edit_goal)
            binding.tvActivityGoalSteps.text = String.format(getString(R.string.activity_arc_goal_steps), goal.toString())
        }
        else{
            binding.tvActivityEditGoal.text = getString(R.string.weight_add_goal)
            ViewUtils2.makeGone(binding.tvArcProgressIndicator)
            val s = activityViewModel.getStepGoalText()
            setArcProgress(0f)

            binding.tvActivityGoalSteps.text = String.format(getString(R.string.activity_arc_goal_steps), s.toString())
        }
    }

    private fun updateAppIcon(){
        if(activityViewModel.isGoogleFitSource()){
            ViewUtils2.makeVisible(binding.ivActivityDataAppIcon)
            binding.ivActivityDataAppIcon.setImageResource(R.drawable.ic_google_fit)
        }
        else {
            ViewUtils2.makeGone(binding.ivActivityDataAppIcon)
        }
    }

    private fun updateLastUpdated() {
        // A null time skips the whole update and leaves the previous text in place.
        val time = activityViewModel.getLastUpdatedTime()?.toLong()
        time?.let {
            // Only a positive timestamp is formatted, as a date plus a time in the user's time
            // zone and the connected device's time format. Zero or negative shows the first-launch
            // text only on first launch and otherwise leaves the text unchanged.
            if(it > 0) {
                val syncString = getString(R.string.activity_last_updated_time)
                val lastSyncTime = String.format(
                    syncString,
                    DateUtils.formatDate("MMM dd yyyy", it),
                    DateUtils.formatTime(
                        it,
                        UserDataManager.getUserTimeZone(),
                        ConnectedDeviceManager.getTimeFormat()
                    )
                )
                binding.tvLastUpdated.text = lastSyncTime
            }
            else{
                // update last updated if first launched
                if(activityViewModel.isFirstLaunch()){
                    binding.tvLastUpdated.text = getString(R.string.activity_first_launch)
                }
            }
        }
    }

    private fun setArcProgress(value: Float){
        ViewUtils2.makeVisible(binding.tvArcProgressIndicator)
        // The percentage is truncated, not rounded: a value of 67.9 is shown as 67.
        binding.tvArcProgressIndicator.text = String.format(getString(R.string.def_percentage), value.toInt())
        // Also makes the indicator visible on every call, so a goal of 0 still shows it with 0
        // after setArcProgress(0f).
        circleProgressBar.setPresentArcValues(value)
    }

    private fun setClickListeners() {
        binding.tvActivityEditGoal.setOnClickListener(this)
        binding.layoutAerobicHint?.ivHintAerobic?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when (v?.id) {
            R.id.tv_activity_edit_goal -> {
                AnalyticsTracker.setEventCategory("SET_GOALS")
                AnalyticsTracker.logEvent(
                    "DASHBOARD_ACTIVITY",
                    "DASHBOARD_ACTIVITY_EDIT_GOAL_ACTION"
                )
                val baseActivity = requireBaseActivity()
                // The extra tells GoalsSettingActivity that it was opened with
                // EXTRA_IS_FROM_PROFILE set to true.
                baseActivity.launchActivity<GoalsSettingActivity> {
                    putExtra("EXTRA_IS_FROM_PROFILE", true)
                }

            }
            R.id.iv_hint_aerobic -> {
                AnalyticsTracker.logEvent(
                    "DASHBOARD_ACTIVITY",
                    "DASHBOARD_ACTIVITY_HELP_ACTION"
                )
                val title = getString(R.string.activity_hint_aerobic_title)
                val message = getString(R.string.activity_hint_aerobic_message)
                showHintDialog(title, message)
            }
        }
    }

    private fun showHintDialog(title: String, message: String) {
        requireBaseActivity().showAlertDialog(
            title,
            message = message,
            isCancelable = true
        )

    }

    private fun unregisterSyncReceiver(){
        syncReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        // With the field cleared, a later unregister call does nothing, and so would a later
        // register call.
        syncReceiver=null
    }
}
