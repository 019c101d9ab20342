/*
 * Drives the dashboard's expanded activity card: it shows steps, calories, distance and goal
 * progress from ActivityViewModel, and links out to goal setting, Google Fit linking and activity
 * history. Data flows from the view model's LiveData into bind and update methods, and local
 * "VITAL_SYNC_ACTION" broadcasts make the view model reload its summary and history. Sync state
 * comes from HomeActivity's overflowViewModel: it toggles loading, and it hides, dismisses or
 * re-offers the tutorial tooltip. Tutorial overlay items emitted by the view model become a
 * TutorialOverlay anchored to a view found by resource name. The one shown tooltip lives in
 * goalTooltip, which its listener callbacks clear.
 */
package com.elvodor.foresight.view.module.dashboard.activity.fragment

import activitymodel.ActivityViewModel
import app.analytics.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.entities.vitals.activity.Activity
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.activity.ExtendedActivityTutorialOverlayName
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.foresight.view.module.dashboard.DashboardComponentFragment
import com.elvodor.foresight.view.module.dashboard.DashboardFragment
import com.elvodor.foresight.view.module.history.HistoryComponentBaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.profile.goal.GoalsSettingActivity
import com.elvodor.foresight.view.module.profile.googlefit.GoogleFitActivity
import com.elvodor.omronconnect.R
import common.formatNumber
import common.toHtml
import databinding.ExtendedActivityBinding
import homemodel.OverflowViewModel.SyncState
import overlay.TutorialOverlay
import overlaytracking.TutorialOverlayTracker
import viewutil.applyTextStyle
import viewutil.findView
import viewutil.getIdentifier
import com.elvodor.foresight.global.utils.extensions.hide
import viewutil.scrollToView
import viewutil.setDrawableBackground
import com.elvodor.foresight.global.utils.extensions.show

class ExtendedActivityFragment : DashboardComponentFragment() {

    private lateinit var binding: ExtendedActivityBinding
    private lateinit var viewModel: ActivityViewModel

    /**
     * Holds the tooltip currently built for a tutorial step; null means none is pending or
     * showing, and showOverlayIfNeeded and the sync observer both branch on it.
     */
    private var goalTooltip: TutorialOverlay? = null

    /**
     * Nullable so unregisterSyncReceiver can drop it; after that, registerSyncReceiver and
     * unregisterSyncReceiver do nothing.
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both reloads run on every sync broadcast, whatever extras the intent carries.
            viewModel.reloadSummary()
            viewModel.reloadHistory()
        }
    }

    /**
     * Called from onViewCreated; the matching unregister happens in onDestroy, not onDestroyView.
     */
    private fun registerSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun updateActivityIcon() {
        if (viewModel.isGoogleFitConnected()) {
            show(binding.acivExtendedActivityIcon)
            binding.acivExtendedActivityIcon.setImageResource(R.drawable.ic_google_fit)
        } else {
            hide(binding.acivExtendedActivityIcon)
        }
    }

    private fun unregisterSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(it)
        }
        // Clearing the reference makes a later unregister call do nothing instead of passing an
        // unregistered receiver.
        syncReceiver = null
    }

    private fun openActivityHistory() {
        AnalyticsTracker.track("DASHBOARD_ACTIVITY", "ACTIVITY_HISTORY_TAP_FROM_DASHBOARD_ACTION")
        // Assumes the host is HomeActivity; any other host throws ClassCastException here, as in
        // every other cast in this class.
        val homeActivity = containerActivity() as HomeActivity
        homeActivity.prepareNavigation()
        val intent = Intent(homeActivity, HistoryComponentBaseActivity::class.java)
        intent.putExtra(
            "EXTRA_HISTORY_IDENTIFIER",
            "com.elvodor.foresight.view.module.history.activity.ActivityHistoryFragment",
        )
        homeActivity.startActivity(intent, null)
    }

    private fun showSeeTrendsText() {
        applyTextStyle(binding.viewSeeYourTrends.tvSeeYourTrend)
    }

    /**
     * Three outcomes: with readings today, the first-launch text is hidden and the trends link
     * shown; with none on first launch, the prompt is shown and the link hidden; with none
     * otherwise, only the link is hidden and the prompt keeps its earlier visibility.
     */
    private fun updateTodayReading() {
        if (viewModel.getTodayReadingCount() > 0L) {
            hide(binding.tvActivityTodayReading)
            show(binding.viewSeeYourTrends.llYourTrend)
        } else {
            if (viewModel.isFirstLaunch()) {
                show(binding.tvActivityTodayReading)
                // Newlines in the resource string become spaces so the prompt reads as one line.
                binding.tvActivityTodayReading.text = getString(R.string.activity_first_launch).replace("\n"," ")
                hide(binding.viewSeeYourTrends.llYourTrend)
            } else {
                hide(binding.viewSeeYourTrends.llYourTrend)
            }
        }
    }

    private fun updateLinkVisibility() {
        if (!viewModel.isLinked()) show(binding.tvLinkToHealthApp) else hide(binding.tvLinkToHealthApp)
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.activityData().observe(viewLifecycleOwner) { activity ->
            bindActivity(activity)
            updateGoalText(viewModel.getGoal())
            // Marks the card as having data, which setUpComponent checks before offering the
            // tutorial overlay.
            setPending(true)
        }
        viewModel.profileData().observe(viewLifecycleOwner) {
            updateGoalText(viewModel.getGoal())
        }
        viewModel.tutorialOverlayItem().observe(viewLifecycleOwner) { item ->
            (containerActivity() as HomeActivity).setTutorialOverlayActive(true)
            showTutorialOverlay(item)
        }

        viewModel.tutorialOverlayToggle().observe(viewLifecycleOwner) {
            (containerActivity() as HomeActivity).setTutorialOverlayActive(false)
        }
    }

    /**
     * Returns early while a tooltip is showing, a sync is running or the fragment is hidden;
     * otherwise it starts a sync and asks the view model to re-evaluate which overlay to emit.
     */
    private fun showOverlayIfNeeded() {
        if (goalTooltip?.isShowing == true) return
        if (viewModel.isSyncInProgress() || isHidden) return

        viewModel.startSync()
        viewModel.refreshOverlay()
    }

    private fun refreshData() {
        viewModel.reloadHistory()
        viewModel.refreshGoals()

        // canShowOverlay comes from the base component fragment and gates the overlay check after
        // every data refresh.
        if (canShowOverlay()) showOverlayIfNeeded()
    }

    private fun bindActivity(activity: Activity) = with(viewModel) {
        setMetricText(binding.actvTotalSteps, getTotalSteps())
        setMetricText(binding.actvCaloriesBurned, getCaloriesBurned())

        val distanceValue = getDistanceWalked()
        // The unit label changes only when a distance exists; with a null distance the old unit
        // text stays and the value shows the empty placeholder.
        if (distanceValue != null) {
            binding.distanceUnit.text = getDistanceUnit()
        }

        setMetricText(binding.actvDistanceWalked, distanceValue)
        updateActivityIcon()
    }

    private fun updateGoalText(goal: Int?) {
        // A null goal is not equal to 0, so it takes the first branch along with any set goal;
        // only exactly 0 shows the add-goal state.
        if (goal != 0) {
            setGoalProgress(viewModel.getGoalProgress())
            binding.actvEditGoal.setText(R.string.def_edit_goal)
            binding.actvEditGoal.setDrawableBackground(R.drawable.ic_edit)
            binding.goalValue.text = getString(
                R.string.extended_activity_goal_value, goal.formatNumber()
            )
        } else {
            binding.actvEditGoal.setText(R.string.weight_add_goal)
            binding.actvEditGoal.setDrawableBackground(R.drawable.add_button)
            // With no goal the bar is forced to 0 instead of using the view model's progress.
            setGoalProgress(0f)
            binding.goalValue.setText(R.string.activity_no_goal_set)
        }
    }

    private fun setGoalProgress(progress: Float) {
        binding.goalProgress.apply {
            setBottomValueVisible(true)
            setBottomLabelText(getString(R.string.def_away_from_max_limit).format(""))
            setProgressCompleteText(getString(R.string.activity_snapshot_goal_complete))
            // Progress is truncated, not rounded: 72.9f becomes 72.
            setProgressWithLabel(progress.toInt(), viewModel.getProgressLabel())
        }
    }


    private fun setMetricText(view: AppCompatTextView, value: String?) {
        // Text size is reset from the dimension in pixels on every bind, so any earlier size
        // change on the view is overwritten.
        view.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            view.resources.getDimension(R.dimen.reading_value_size)
        )
        if (value != null) {
            view.text = value
        } else {
            view.setText(R.string.def_empty_value)
        }
    }


    private fun setupListeners() {
        binding.actvEditGoal.setOnClickListener {
            AnalyticsTracker.track("DASHBOARD_ACTIVITY", "DASHBOARD_ACTIVITY_EDIT_GOAL_ACTION")
            val baseActivity = requireBaseActivity()
            val launcher = activityResultLauncher
            val intent = Intent(baseActivity, GoalsSettingActivity::class.java)
            // Request code 112 is matched in onFragmentActivityResult, where an OK result triggers
            // refreshData.
            intent.putExtra("requestCode", 112)
            // The shared navigation data is tagged PROFILE before being attached, so the goals
            // screen receives that tag.
            viewModel.navigationData().setScreen(ScreenTags.PROFILE)
            intent.putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData())
            launcher.launch(intent)
        }

        binding.tvLinkToHealthApp.setOnClickListener {
            val baseActivity = requireBaseActivity()
            val launcher = activityResultLauncher
            val intent = Intent(baseActivity, GoogleFitActivity::class.java)
            // Request code 2 is matched in onFragmentActivityResult, where an OK result hides the
            // link prompt; the navigation data is tagged but not attached to this intent.
            intent.putExtra("requestCode", 2)
            viewModel.navigationData().setScreen(ScreenTags.DASHBOARD)
            launcher.launch(intent)
        }

        (containerActivity() as HomeActivity).setTutorialCallback {
            AnalyticsTracker.track("DASHBOARD_ACTIVITY", "TUTORIAL_OVERLAY_ACTION")
            viewModel.markOverlaySeen()
            viewModel.refreshOverlay()
        }
        // Sets the same callback again through the helper that onHiddenChanged also uses.
        registerTutorialCallback()

        binding.viewSeeYourTrends.llYourTrend.setOnClickListener {
            openActivityHistory()
        }
    }

    /**
     * Re-registered each time the fragment is shown, since the host holds a single callback that
     * other dashboard components may replace.
     */
    private fun registerTutorialCallback() {
        (containerActivity() as HomeActivity).setTutorialCallback {
            AnalyticsTracker.track("DASHBOARD_ACTIVITY", "TUTORIAL_OVERLAY_ACTION")
            viewModel.markOverlaySeen()
            viewModel.refreshOverlay()
        }
    }

    private fun showTutorialOverlay(tutorialOverlay: TutorialOverlayDetailsItem) {
        val context = requireContext()
        // Resolves the overlay's view name to an id; if it does not resolve, viewToHighlight is
        // null and the overlay is built with no anchor.
        val viewId = getIdentifier(context, "id", tutorialOverlay.viewResourceName)
        val viewToHighlight = viewId?.let { findView(this, it) }
        // Starts from the tracker's decision and may be forced on below for particular anchors.
        var touchPassThrough = TutorialOverlayTracker.shouldShow(tutorialOverlay)
        var marginStartName = tutorialOverlay.messageMarginStart
        var marginEndName = tutorialOverlay.messageMarginEnd
        var arrowGravity = tutorialOverlay.arrowGravity
        val isLinked = viewModel.isLinked()
        val isTutorialOverlay = tutorialOverlay.name ==
            ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_EDIT_GOAL.toString()
        // When health data is linked, the edit-goal step uses centred horizontal margins and no
        // arrow gravity instead of the item's own values.
        if (isLinked && isTutorialOverlay) {
            marginStartName = "margin_horizontal_tutorial_center_view"
            marginEndName = "margin_horizontal_tutorial_center_view"
            arrowGravity = Gravity.NO_GRAVITY
        }
        // Touches pass through when the anchor is the edit-goal button and the link prompt is not
        // visible, or whenever the anchor is the link prompt itself.
        if (viewToHighlight?.id == R.id.actv_edit_goal && binding.tvLinkToHealthApp.visibility != View.VISIBLE)
            touchPassThrough = true else if (viewToHighlight?.id == R.id.tv_link_to_health_app) touchPassThrough= true
        goalTooltip = TutorialOverlay.Builder(requireContext())
            .message(toHtml(tutorialOverlay.message))
            .anchor(viewToHighlight)
            .marginStart(getIdentifier(context, "dimen", marginStartName))
            .marginEnd(getIdentifier(context, "dimen", marginEndName))
            .showMessageOnTop(tutorialOverlay.showMessageOnTop)
            .touchPassThrough(touchPassThrough)
            .cornerRadius(getIdentifier(context, "dimen", tutorialOverlay.highlightedViewCornerRadius))
            .arrowGravity(arrowGravity)
            .listener(object : TutorialOverlay.Listener {
                // Completion clears the tooltip, records it, and sets the toggle to true so the
                // observer in observeViewModel marks the host's overlay as inactive.
                override fun onCompleted() {
                    goalTooltip = null
                    viewModel.markOverlayDismissed(tutorialOverlay)
                    TutorialOverlayTracker.markShown()
                    viewModel.tutorialOverlayToggle().value = true
                }

                override fun onDismissed() {
                    goalTooltip = null
                    viewModel.markOverlayDismissed(tutorialOverlay)
                    // On a dismiss, the view model is asked again, so a following step can be
                    // emitted and shown.
                    viewModel.refreshOverlay()
                }
            })
            .build()

        // The tooltip is shown only once scrolling to the anchor starts, and only if it is not
        // already showing.
        binding.svExtendedActivity.scrollToView(viewToHighlight, onStart = {
            if (goalTooltip?.isShowing == false) {
                goalTooltip?.show()
            }
        })
    }

    private fun observeSyncState() {
        (containerActivity() as HomeActivity)
            .overflowViewModel
            .syncStateData()
            .observe(viewLifecycleOwner) { state ->
                when (state) {
                    is SyncState.Started -> {
                        viewModel.isLoading(true)
                        // Start of a sync only hides the tooltip and keeps it in goalTooltip, so
                        // it stays available until the sync ends.
                        goalTooltip?.hide()
                    }
                    is SyncState.Completed -> {
                        viewModel.isLoading(false)
                        // When goalTooltip is null the safe call yields null and the overlay check
                        // runs; an existing tooltip is dismissed instead.
                        if (goalTooltip?.dismiss() == null) {
                            showOverlayIfNeeded()
                        }
                    }
                    is SyncState.Failed -> {
                        viewModel.isLoading(false)
                        goalTooltip?.dismiss()
                    }
                }
            }
    }

    /**
     * Offers the overlay only once data has arrived, this fragment is visible, and the
     * DashboardFragment found by tag is visible; a missing dashboard counts as hidden.
     */
    override fun setUpComponent() {
        val dashboard = (containerActivity() as HomeActivity).supportFragmentManager
            .findFragmentByTag("com.elvodor.foresight.view.module.dashboard.DashboardFragment") as DashboardFragment?
        val isDashboardHidden = dashboard?.isHidden ?: true
        if (isPending() && !isHidden && !isDashboardHidden) {
            showOverlayIfNeeded()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view model is scoped to this fragment and must exist before onViewCreated, where
        // every method used there reads it.
        viewModel = ViewModelProvider(this).get(ActivityViewModel::class.java)
        // Inflates with the fragment's own layoutInflater, not the container, and the base
        // onCreateView result is discarded.
        binding = ExtendedActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        unregisterSyncReceiver()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Observers are removed explicitly and the tooltip is hidden, so none stays on screen over
        // a destroyed view.
        viewModel.tutorialOverlayItem().removeObservers(viewLifecycleOwner)
        goalTooltip?.hide()
        (containerActivity() as HomeActivity)
            .overflowViewModel
            .syncStateData()
            .removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (containerActivity() as HomeActivity).setHomeTabsEnabled(!hidden)
        if (!hidden) {
            registerTutorialCallback()
            showOverlayIfNeeded()
            refreshData()
            updateTodayReading()
            // The sync observer is added on each show and removed on each hide, in step with the
            // overlay callbacks.
            observeSyncState()
        } else {
            (containerActivity() as HomeActivity)
                .overflowViewModel
                .syncStateData()
                .removeObservers(viewLifecycleOwner)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        updateLinkVisibility()
        // Observers and listeners are set up before reloadSummary starts loading, and the receiver
        // is registered after them.
        observeViewModel()
        setupListeners()

        viewModel.reloadSummary()
        registerSyncReceiver()
        observeSyncState()
        updateTodayReading()

        (containerActivity() as HomeActivity).setHomeTabsEnabled(true)
        // initComponent belongs to the base component fragment and runs before the first
        // refreshData.
        initComponent()

        refreshData()
        showSeeTrendsText()
    }

    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results act; cancelled or other results leave the card unchanged.
        if (resultCode == android.app.Activity.RESULT_OK) {
            when (requestCode) {
                2 -> hide(binding.tvLinkToHealthApp)
                112 -> refreshData()
            }
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Guards against the base class calling this after the fragment has been detached, when
        // containerActivity and the bindings cannot be used.
        if (isAdded) {
            (containerActivity() as HomeActivity).setHomeTabsEnabled(true)
            showOverlayIfNeeded()
            updateLinkVisibility()
            updateTodayReading()
            refreshData()
        }
    }

    companion object {
        fun newInstance(): ExtendedActivityFragment {
            return ExtendedActivityFragment()
        }
    }
}
