/*
 * Shows the dashboard's detailed activity card: steps, calories and distance, a steps-goal
 * progress bar, a link to Google Fit setup, and a chain of tutorial overlays. The ViewModel is
 * created in onCreateView, and every later step reads it. onViewCreated attaches LiveData
 * observers before it starts loading, and those observers rebind the views whenever data arrives.
 * Fresh data is also requested by a local "VITAL_SYNC_ACTION" broadcast and by the sync in
 * onResume. Tutorial steps run one at a time: the ViewModel emits an item, an anchored TooltipView
 * is built, scrolled into view and shown, and dismissing it requests the next item.
 */
package com.elvodor.foresight.modules.views.home.dashboard.activity.extended

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.tutorialoverlay.extendedactivity.ExtendedActivityTutorialOverlayName
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.scrollTo
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatWithCommas
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.LabeledProgressView
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.foresight.modules.views.googlefit.GoogleFitActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.omronconnect.R

class ExtendedActivityFragment : DashboardComponentFragment() {

    /**
     * Assigned in onCreateView, so any call that runs before that point throws an
     * uninitialized-property error.
     */
    private lateinit var extendedActivityViewModel: ExtendedActivityViewModel
    /**
     * Holds the overlay currently built for a tutorial step. It is null when no step is built and
     * is cleared again by the dismiss listener.
     */
    private var tutorialOverlay: TooltipView? = null

    companion object {
        fun create(): ExtendedActivityFragment {
            return ExtendedActivityFragment()
        }
    }

    /**
     * Registered in onViewCreated and unregistered only in onDestroy, so it can fire while no view
     * exists. Its body touches just the ViewModel, and the LiveData observers tied to the view
     * lifecycle do the UI work. It is nullable so that unregisterSyncReceiver can drop it.
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            extendedActivityViewModel.loadActivity()
            extendedActivityViewModel.loadUserProfile()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Scoped to this fragment, so the same ViewModel instance survives view recreation while
        // the fragment lives.
        extendedActivityViewModel = ViewModelProvider(this)[ExtendedActivityViewModel::class.java]
        val layoutView = LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_extended_activity, container, false)
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the observers are attached before loadActivity, and the help listener is
        // installed before the help button is enabled.
        updateLinkVisibility()
        observeViewModel()
        setupClickListeners()
        extendedActivityViewModel.loadActivity()
        registerSyncReceiver()
        registerActivityCallbacks()
        updateTodayReading()

        getActivityAs<HomeActivity>().updateHelpButton(true)
        checkNotificationPrompt()
    }

    override fun onDestroyView() {
        // Besides dropping the observers, the overlay is hidden because it is anchored to views
        // that are about to be destroyed.
        extendedActivityViewModel.tutorialOverlayDetails.removeObservers(viewLifecycleOwner)
        tutorialOverlay?.hide()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        extendedActivityViewModel.loadUserProfile()
        extendedActivityViewModel.syncAndReload()

        // The tutorial is resumed only when isRefreshNeeded allows it. Loading and syncing happen
        // on every resume.
        if (isRefreshNeeded()) {
            showTutorialIfNeeded()
        }
    }

    override fun onDestroy() {
        // Clears the receiver and the three HomeActivity callbacks. This keeps the activity from
        // calling into a destroyed fragment.
        unregisterSyncReceiver()
        with(getActivityAs<HomeActivity>()) {
            setSyncDialogCallback(null)
            setSyncCallback(null)
            setMedicationCallback(null)
        }
        super.onDestroy()
    }

    private fun registerSyncReceiver() {
        syncReceiver?.let {
            // Unregistering first keeps at most one registration of this receiver, even if this
            // method runs more than once.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    // Starts the next tutorial overlay unless one is already on screen
    private fun showTutorialIfNeeded() {
        if (tutorialOverlay?.isShowing() != true) {
            // A null tutorialFinished value counts as not finished. The overlay list is loaded
            // before the next step is requested.
            if (extendedActivityViewModel.tutorialFinished.value != true && !isHidden) {
                extendedActivityViewModel.loadTutorialOverlays()
                extendedActivityViewModel.showNextTutorialOverlay()
            }
        }
    }

    private fun observeViewModel() = with(extendedActivityViewModel) {
        // needsUpdate is set after each activity emission, and refreshContent checks it before
        // resuming the tutorial.
        getActivityLiveData().observe(viewLifecycleOwner) { activity ->
            bindVitals(activity)

            updateGoalText(getDailyStepsGoal())
            needsUpdate = true
        }
        getUserProfileLiveData().observe(viewLifecycleOwner) {
            updateGoalText(getDailyStepsGoal())
        }
        // Each emitted item becomes one overlay. Its dismiss listener calls
        // showNextTutorialOverlay, which emits the next item here, and this loop continues until
        // tutorialFinished changes.
        tutorialOverlayDetails.observe(viewLifecycleOwner) { item ->
            getActivityAs<HomeActivity>().onInsightRefresh(true)
            showTutorialOverlay(item)
        }
        tutorialFinished.observe(viewLifecycleOwner) {
            getActivityAs<HomeActivity>().onInsightRefresh(false)
        }
    }

    private fun registerActivityCallbacks() {
        with(getActivityAs<HomeActivity>()) {
            // The sync callback sets isExpanded to false and shows an existing overlay; if there
            // is none, it tries to start the tutorial. The sync dialog callback sets isExpanded to
            // true and hides the overlay.
            setSyncCallback {
                extendedActivityViewModel.isExpanded = false
                this@with.tutorialOverlay?.show() ?: showTutorialIfNeeded()
            }
            setSyncDialogCallback {
                extendedActivityViewModel.isExpanded = true
                this@with.tutorialOverlay?.hide()
            }
            setMedicationCallback {
                extendedActivityViewModel.isExpanded = false
                this@with.tutorialOverlay?.show()
            }
        }
    }

    private fun showHomeTutorial() {
        // Replaces any earlier help listener on HomeActivity. A help tap tracks the action,
        // fetches the user goals, and advances to the next tutorial step.
        getActivityAs<HomeActivity>().setHelpClickListener {
            AnalyticsTracker.trackScreenAction("DASHBOARD_ACTIVITY", "TUTORIAL_OVERLAY_ACTION")
            extendedActivityViewModel.getUserGoals()
            extendedActivityViewModel.showNextTutorialOverlay()
        }
    }

    private fun setupClickListeners() = with(requireView()) {
        findViewById<AppCompatTextView>(R.id.actv_edit_goal).setOnClickListener {
            AnalyticsTracker.trackScreenAction("DASHBOARD_ACTIVITY", "DASHBOARD_ACTIVITY_EDIT_GOAL_ACTION")
            val baseActivity = requireBaseActivity()
            val intent = Intent(baseActivity, GoalsSettingActivity::class.java)
            intent.putExtra("EXTRA_IS_FROM_PROFILE", true)
            baseActivity.startActivity(intent, null)
        }
        findViewById<AppCompatTextView>(R.id.tv_link_to_health_app).setOnClickListener {
            val baseActivity = requireBaseActivity()
            val intent = Intent(baseActivity, GoogleFitActivity::class.java)
            intent.putExtra("EXTRA_IS_FROM_DASHBOARD", true)
            // Request code 2 is the value onActivityResult checks to hide the link.
            startActivityForResult(intent, 2)
        }
        getActivityAs<HomeActivity>().setHelpClickListener {
            AnalyticsTracker.trackScreenAction("DASHBOARD_ACTIVITY", "TUTORIAL_OVERLAY_ACTION")
            extendedActivityViewModel.getUserGoals()
            extendedActivityViewModel.showNextTutorialOverlay()
        }

        showHomeTutorial()
    }

    private fun updateLinkVisibility() {
        val textLink = requireView().findViewById<AppCompatTextView>(R.id.tv_link_to_health_app)
        // The health-app link is visible only when no tutorial is due; while a tutorial applies,
        // the link stays hidden.
        if (!extendedActivityViewModel.shouldShowTutorial()) {
            textLink.show()
        } else {
            textLink.hide()
        }
    }

    private fun unregisterSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        syncReceiver = null
    }

    private fun updateTodayReading() {
        // When a last update time exists (greater than 0), the reading hint is hidden. On a first
        // launch with no update, it shows the first-launch text on one line. In any other case the
        // view is left as it was.
        when {
            extendedActivityViewModel.getLastUpdateTime() > 0L -> {
                requireView().findViewById<AppCompatTextView>(R.id.tv_activity_today_reading).hide()
            }
            extendedActivityViewModel.isFirstLaunch() -> {
                requireView()
                    .findViewById<AppCompatTextView>(R.id.tv_activity_today_reading)
                    .apply {
                        show()
                        text = getString(R.string.activity_first_launch)
                            .replace("\n", " ")
                    }
            }
        }
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Guarded by isAdded because the calls below need the host activity and the view.
        if (isAdded) {
            getActivityAs<HomeActivity>().updateHelpButton(true)
            showTutorialIfNeeded()
            updateTodayReading()
        }
    }

    override fun refreshContent() {
        val dashboard = getActivityAs<HomeActivity>().supportFragmentManager
            .findFragmentByTag("com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment")
        // If no DashboardFragment is found under that tag, the parent counts as hidden, so no
        // tutorial starts.
        val parentHidden = if (dashboard != null) (dashboard as DashboardFragment).isHidden else true
        if (needsUpdate && !isHidden && !parentHidden) {
            showTutorialIfNeeded()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == android.app.Activity.RESULT_OK) {
            // Google Fit was linked, so the link prompt is no longer needed
            if (requestCode == 2) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_link_to_health_app).hide()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The help button is enabled exactly when this fragment is visible. On becoming visible,
        // the help listener is reinstalled and the tutorial and reading hint are refreshed.
        getActivityAs<HomeActivity>().updateHelpButton(!hidden)
        if (!hidden) {
            showHomeTutorial()
            showTutorialIfNeeded()
            updateTodayReading()
        }
    }

    private fun updateGoalText(goals: Int?) = with(requireView()) {
        // Only a goal of exactly 0 counts as "no goal". A null goal takes the first branch and is
        // passed to formatWithCommas. For example, a goal of 0 shows the add-goal text with 0
        // progress, while a goal of 10000 shows the ViewModel's percent and the formatted goal.
        if (goals == null || goals != 0) {
            updateProgress(extendedActivityViewModel.getStepsProgressPercent())
            findViewById<AppCompatTextView>(R.id.actv_edit_goal).setText(R.string.def_edit_goal)
            findViewById<AppCompatTextView>(R.id.actv_goal).text = getString(
                R.string.extended_activity_goal_value,
                goals.formatWithCommas()
            )
        } else {
            findViewById<AppCompatTextView>(R.id.actv_edit_goal).setText(R.string.weight_add_goal)
            updateProgress(0f)
            findViewById<AppCompatTextView>(R.id.actv_goal).setText(R.string.activity_no_goal_set)
        }
    }

    private fun showTutorialOverlay(item: TutorialOverlayDetailsItem) {
        val context = requireContext()
        // Resolves the item's view name to an id and then to a view. If the name does not resolve,
        // the anchor is null.
        val highlightedViewId = context
            .getIdentifierFromResourceName("id", item.viewResourceName)
            ?.let { findViewConsideringActivity(it) }
        var itemMarginStart: String? = item.messageMarginStart
        var itemMarginEnd: String? = item.messageMarginEnd
        var arrowGravity = item.arrowGravity

        // For the edit-goal step while a tutorial is due, the item's layout is overridden. The
        // arrow gravity becomes 0, and both margins use the center dimen name.
        if (extendedActivityViewModel.shouldShowTutorial()
            && item.name == ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_EDIT_GOAL.toString()
        ) {
            arrowGravity = 0
            itemMarginStart = "margin_horizontal_tutorial_center_view"
            itemMarginEnd = "margin_horizontal_tutorial_center_view"
        }

        tutorialOverlay = TooltipView.Builder(requireContext()).run {
            message(getLocalizedString(item.message))
            anchor(highlightedViewId)
            marginStart(context.getIdentifierFromResourceName("dimen", itemMarginStart))
            marginEnd(context.getIdentifierFromResourceName("dimen", itemMarginEnd))
            showOnTop(item.showMessageOnTop)
            cornerRadius(context.getIdentifierFromResourceName("dimen", item.highlightedViewCornerRadius))
            this.arrowGravity(arrowGravity)
            dismissListener(object : TooltipView.DismissListener {
                override fun onDismiss() {
                    // The field is cleared before the next step is requested. Otherwise
                    // showTutorialIfNeeded and the HomeActivity callbacks would still see the
                    // dismissed overlay.
                    tutorialOverlay = null
                    extendedActivityViewModel.dismissOverlay(item)
                    extendedActivityViewModel.showNextTutorialOverlay()
                }
            })
            build()
        }

        val scrollView = requireView().findViewById<ScrollView>(R.id.sv_extended_activity)
        // The overlay is shown only in the scrollTo callback, after the scroll toward the anchor.
        scrollView.scrollTo(highlightedViewId) {
            tutorialOverlay?.show()
        }
    }

    private fun updateActivityIcon() {
        // The icon is shown with the Google Fit drawable only when the data comes from Google Fit;
        // for any other source it is hidden.
        if (extendedActivityViewModel.isGoogleFitSource()) {
            requireView().findViewById<AppCompatImageView>(R.id.aciv_extended_activity_icon).show()
            requireView().findViewById<AppCompatImageView>(R.id.aciv_extended_activity_icon).setImageResource(R.drawable.ic_google_fit)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.aciv_extended_activity_icon).hide()
        }
    }

    private fun bindVitals(activity: Activity?) = with(requireView()) {
        findViewById<AppCompatTextView>(R.id.actvTotalSteps).setReadingText(extendedActivityViewModel.getStepsTextWithCommas())
        findViewById<AppCompatTextView>(R.id.actvCaloriesBurned).setReadingText(extendedActivityViewModel.getCaloriesTextWithCommas())

        val distanceText = extendedActivityViewModel.getDistanceText()
        // The unit label is updated only when a distance exists. With no distance, the value shows
        // the empty placeholder and the unit keeps its previous text.
        distanceText?.let {
            findViewById<AppCompatTextView>(R.id.actvDistanceUnit).text = extendedActivityViewModel.getDistanceUnitLabel()
        }
        findViewById<AppCompatTextView>(R.id.actvDistanceWalked).setReadingText(distanceText)
        updateActivityIcon()
    }

    private fun AppCompatTextView.setReadingText(value: String?) {
        // The size is reset on every bind. A null value shows def_empty_value instead of blank
        // text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.reading_value_size))
        if (value != null) text = value else setText(R.string.def_empty_value)
    }

    private fun updateProgress(progress: Float) = with(requireView()) {
        findViewById<LabeledProgressView>(R.id.lpvExtendedActivity).apply {
            setBottomValueVisible(true)
            // The away-from-limit format is filled with an empty string, so the bottom label shows
            // only the template's fixed text.
            setBottomLabelText(String.format(getString(R.string.def_away_from_max_limit), ""))
            val progressCompletionText = getString(R.string.activity_snapshot_goal_complete)
            progressCompleteText = progressCompletionText
            // The float percent is truncated by toInt, so 72.9f becomes 72.
            updateProgress(progress.toInt(), extendedActivityViewModel.getDailyStepsLabel())
        }
    }
}
