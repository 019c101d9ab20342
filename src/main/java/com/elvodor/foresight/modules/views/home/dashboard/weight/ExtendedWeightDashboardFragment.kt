/*
 * Shows a weight dashboard with the current, start (reference) and previous readings, a goal card,
 * a progress bar toward the goal, an empty state and links to discarded readings, and runs a chain
 * of tutorial tooltips over these views. onCreateView obtains the WeightDashboardViewModel.
 * onViewCreated then registers a local broadcast receiver, attaches LiveData observers and wires
 * click listeners. onResume and the "VITAL_SYNC_ACTION" receiver each reload the goal card and
 * call refreshAll, and the view model's LiveData outputs then fill the views through the
 * observers. Tutorials flow from loadTutorialsCheckData/checkNextTutorial to tutorialOverlayEvent,
 * then to showTutorialOverlay, and each dismissal asks for the next one. The tooltipView field and
 * the view model's expanded flag gate when a new chain may start. Callbacks installed on
 * HomeActivity are cleared again in onDestroy.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.findViewConsideringActivity
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.scrollTo
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardComponentFragment
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.weight.add_reading.AddWeightReadingActivity
import com.elvodor.foresight.modules.views.weightfiltering.DiscardedWeightReadingsActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_extended_weight_dashboard.*
import java.text.DecimalFormat

/**
 * Every path that touches the host casts getActivityAs() to HomeActivity, so a ClassCastException
 * is thrown if this fragment is hosted by any other activity.
 */
class ExtendedWeightDashboardFragment : DashboardComponentFragment() {

    companion object Factory {
        /**
         * Builds an instance with no arguments, since the fragment reads nothing from a Bundle.
         */
        fun create(): ExtendedWeightDashboardFragment {
            return ExtendedWeightDashboardFragment()
        }
    }

    /**
     * Assigned in onCreateView; the receiver, observers and lifecycle callbacks all run after that
     * point, so they can use it without a check.
     */
    private lateinit var weightDashboardViewModel: WeightDashboardViewModel
    /**
     * Holds the tutorial tooltip currently built, and is cleared in its dismiss listener. While it
     * is non-null and visible, showTutorialsIfVisible will not start another tutorial check.
     */
    private var tooltipView: TooltipView? = null

    /**
     * Nullable so that unregisterVitalSyncReceiver can drop it. Once it is null,
     * registerVitalSyncReceiver does nothing, so this instance cannot listen again after
     * onDestroy.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Goals are read before refreshAll so that the goal card is updated even if the
            // refresh only delivers values through LiveData later. The tutorial check only runs
            // when DashboardComponentFragment.isRefreshNeeded() returns true.
            updateGoalValues()
            weightDashboardViewModel.refreshAll(requireBaseActivity())
            if (DashboardComponentFragment.isRefreshNeeded()) showTutorialsIfVisible()
            updateDiscardedVisibility()
        }
    }

    /**
     * Fills the goal card and the right end of the progress bar from getUserGoals(). A null goals
     * object, or a goal weight of zero or less, falls back to showEmptyGoal.
     */
    private fun updateGoalValues() {
        val goals = weightDashboardViewModel.getUserGoals()
        if (goals != null) {
            val goalValue = goals.weight

            if (goalValue <= 0f) {
                showEmptyGoal()
            } else {
                val displayUnit = weightDashboardViewModel.getWeightUnit()
                // In stone, the pair from splitStoneAndPounds is printed with
                // DecimalFormat("#.#"), which uses the default locale and keeps at most one
                // decimal while dropping a trailing zero. For example, a pair of 11.0 and 4.36
                // prints as "11" and "4.4", each followed by its unit string.
                val goalDisplayText = if (displayUnit == "st") {
                    val (st, lb) = weightDashboardViewModel.splitStoneAndPounds(goalValue.toFloat())
                    "${
                        DecimalFormat("#.#").format(
                            st
                        )
                    } ${getString(R.string.def_stone)} ${
                        DecimalFormat("#.#").format(
                            lb
                        )
                    } ${getString(R.string.def_lb)}"
                } else {
                    "${weightDashboardViewModel.formatWeightValue(goalValue.toFloat())} ${weightDashboardViewModel.getWeightUnitLabel()}"
                }

                // The same text goes to the goal card title and to the progress bar's right limit,
                // so both always match.
                vw_goal_value?.setTitle(goalDisplayText)
                vw_weight_progress?.setRightLimitText(goalDisplayText)

                val bmiGoal = weightDashboardViewModel.getBmi(goalValue.toFloat())

                // A goal BMI above zero is inserted with Float.toString, for example 22.5f becomes
                // "22.5". Any other value shows the def_empty_value placeholder.
                vw_goal_value?.setSubtitle(
                    "${getString(R.string.def_bmi)} ${if (bmiGoal > 0f) bmiGoal else getString(R.string.def_empty_value)}"
                )

                showEditGoal()
            }
        } else {
            showEmptyGoal()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The completion text is set before observeViewModel runs, so it is already in place when
        // goalPercentLive first drives updateProgress.
        vw_weight_progress
            ?.progressCompleteText = getString(R.string.extended_weight_goal_reached_message)

        // Order matters here. The receiver and observers need the view model from onCreateView,
        // and the click listeners also install the help-button listener on HomeActivity.
        val homeActivity = getActivityAs() as HomeActivity
        homeActivity.updateHelpButton(true)
        registerVitalSyncReceiver()
        observeViewModel()
        setupClickListeners()
        updateNoReadingsMessage()
        updateAddWeightVisibility()
        checkNotificationPrompt()
    }

    /**
     * Hides the add-weight button when isFeatureEnabled() is true or when
     * RegionConfigManager.getWeightAdded() is anything but true, so null counts as not added. It
     * only ever hides the button, and nothing here shows it again.
     */
    private fun updateAddWeightVisibility() {
        val shouldHide = weightDashboardViewModel.isFeatureEnabled() ||
                RegionConfigManager.getWeightAdded() != true

        if (shouldHide) {
            tv_add_weight?.hide()
        }
    }


    /**
     * Unregistering first means a repeated call leaves a single registration rather than
     * delivering each broadcast twice. The filter action must match the string used by the sender.
     */
    private fun registerVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    /**
     * Runs from onDestroy while the fragment is still attached, so requireContext() succeeds
     * there.
     */
    private fun unregisterVitalSyncReceiver() {
        vitalSyncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        vitalSyncReceiver = null
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so updates only reach the views between
     * onViewCreated and onDestroyView.
     */
    private fun observeViewModel() {
        // A null or empty message hides the top label, and any other text is set on it.
        weightDashboardViewModel.changeMessageLive.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrEmpty()) {
                vw_weight_progress
                    ?.setTopLabel(msg)
            } else {
                vw_weight_progress
                    ?.setTopLabelVisible(false)
            }
        }

        // A null latest weight leaves the current-reading views as they were.
        weightDashboardViewModel.getLatestWeightLive().observe(viewLifecycleOwner) { weight ->
            if (weight != null) {
                vw_current_reading_label
                    .setSubtitle(" ${weightDashboardViewModel.formatWeightDate(weight)}")

                // Only the unit code "st" uses the stone formatter; every other unit goes through
                // formatWeightWithUnit.
                val displayedValue = if (weightDashboardViewModel.getWeightUnit() == "st") {
                    weightDashboardViewModel.formatStoneWithUnits(weight.measurement)
                } else {
                    weightDashboardViewModel.formatWeightWithUnit(weight.measurement)
                }

                vw_current_reading_value
                    .setTitle(displayedValue)

                // The BMI line appears only when the reading's bmi is above zero. Otherwise the
                // extended_weight_bmi_value_no_height_set text replaces it.
                val bmiValue = if (weight.bmi > 0F) {
                    getString(R.string.def_bmi) + " " + weight.bmi.toString().formatNumberString()
                } else {
                    getString(R.string.extended_weight_bmi_value_no_height_set)
                }

                vw_current_reading_value
                    .setSubtitle(bmiValue)

            }
        }

        // The start card, the progress bar's left label and the choice between the data layouts
        // and the empty layout all come from the reference reading.
        weightDashboardViewModel.getReferenceWeightLive().observe(viewLifecycleOwner) { refWeight ->
            // The empty state is also shown when the data view is no longer available
            refWeight?.let {
                val unit = weightDashboardViewModel.getWeightUnit()

                val formatted = if (unit == "st") {
                    val (stone, pounds) = weightDashboardViewModel.splitStoneAndPounds(refWeight.measurement)
                    val st = DecimalFormat("#.#").format(stone)
                    val lb = DecimalFormat("#.#").format(pounds)
                    "$st ${getString(R.string.def_stone)} $lb ${getString(R.string.def_lb)}"
                } else {
                    val value = weightDashboardViewModel.formatWeightValue(refWeight.measurement)
                    "$value ${weightDashboardViewModel.getWeightUnitLabel()}"
                }


                vw_start_reading_value?.setTitle(formatted)
                vw_start_reading_label
                    ?.setSubtitle(weightDashboardViewModel.formatWeightDate(refWeight))
                vw_weight_progress
                    ?.setLeftLimitLabel(formatted)

                vw_start_reading_value?.setSubtitle(
                    "${getString(R.string.def_bmi)} ${if (refWeight.bmi > 0F) refWeight.bmi.toString().formatNumberString() else getString(R.string.def_empty_value)}"
                )

                ll_empty_view?.hide()
                rl_data_view?.show()
                ll_weight_data_view?.show()
            } ?: run {
                ll_empty_view?.show()
                updateEmptyDiscardedVisibility()
                rl_data_view?.hide()
                ll_weight_data_view?.hide()
            }
        }

        // A non-null previous reading fills the last-reading card with the same stone or unit
        // formatting as the start card. A null one hides the progress bar, which showEditGoal may
        // show again. Whichever of these runs last decides whether the bar is visible.
        weightDashboardViewModel.getPreviousWeightLive().observe(viewLifecycleOwner) { lastWeight ->
            lastWeight?.let {
                vw_last_reading_value?.setTitle(
                    if (weightDashboardViewModel.getWeightUnit() == "st") {
                        val (stone, pounds) = weightDashboardViewModel.splitStoneAndPounds(lastWeight.measurement)
                        val st = DecimalFormat("#.#").format(stone)
                        val lb = DecimalFormat("#.#").format(pounds)
                        "$st ${getString(R.string.def_stone)} $lb ${getString(R.string.def_lb)}"
                    } else {
                        val value = weightDashboardViewModel.formatWeightValue(lastWeight.measurement)
                        "$value ${weightDashboardViewModel.getWeightUnitLabel()}"
                    }
                )
                vw_last_reading_label
                    ?.setSubtitle(weightDashboardViewModel.formatWeightDate(lastWeight))

                vw_last_reading_value?.setSubtitle(
                    "${getString(R.string.def_bmi)} ${if (lastWeight.bmi > 0F) lastWeight.bmi.toString().formatNumberString() else getString(R.string.def_empty_value)}"
                )
            } ?: run {
                vw_weight_progress?.hide()
            }
        }

        // goalMessage is read from the view model when the percentage arrives, not carried in the
        // LiveData value. The bottom value is visible only at exactly 100.
        weightDashboardViewModel.goalPercentLive.observe(viewLifecycleOwner) { percent ->
            vw_weight_progress
                ?.setBottomLabelText(weightDashboardViewModel.goalMessage)
            vw_weight_progress
                ?.setBottomValueVisible(percent == 100)

            vw_weight_progress?.updateProgress(
                percent,
                weightDashboardViewModel.goalMessage
            )
        }

        // Tells the host that a tutorial is starting before the tooltip is built;
        // overlayFinishedLive later reports false.
        weightDashboardViewModel.tutorialOverlayEvent.observe(viewLifecycleOwner) { item ->
            (getActivityAs() as HomeActivity).onInsightRefresh(true)
            showTutorialOverlay(item)
        }

        weightDashboardViewModel.overlayFinishedLive.observe(viewLifecycleOwner) {
            (getActivityAs() as HomeActivity).onInsightRefresh(false)
        }
    }

    /**
     * Shares its rule with updateDiscardedVisibility, but targets the link inside the empty
     * layout.
     */
    private fun updateEmptyDiscardedVisibility() {
        tv_check_discarded_readings_empty.visibility =
            if (weightDashboardViewModel.isSpecialFlagSet()) View.VISIBLE else View.GONE
    }

    private fun updateDiscardedVisibility() {
        tv_check_discarded_readings?.visibility =
            if (weightDashboardViewModel.isSpecialFlagSet()) View.VISIBLE else View.GONE
    }

    /**
     * Shows the placeholder title, clears the subtitle, relabels the button as "add goal" and
     * hides the progress bar.
     */
    private fun showEmptyGoal() {
        vw_goal_value
            ?.setTitle(getString(R.string.def_empty_value))
        vw_goal_value?.setSubtitle("")
        tv_add_edit_goal
            ?.setText(getString(R.string.weight_add_goal))
        vw_weight_progress?.hide()
    }

    private fun showEditGoal() {
        vw_weight_progress?.show()
        tv_add_edit_goal
            ?.setText(R.string.def_edit_goal)
    }

    private fun openDiscardedReadings() {
        val activity = requireBaseActivity()
        activity.launchActivity<DiscardedWeightReadingsActivity>()
    }

    /**
     * Each action is logged with AnalyticsTracker under the "DASHBOARD_WEIGHT" screen before its
     * activity is launched.
     */
    private fun setupClickListeners() {
        tv_add_edit_goal?.setOnClickListener {
            AnalyticsTracker
                .trackScreenAction("DASHBOARD_WEIGHT", "DASHBOARD_WEIGHT_EDIT_GOAL_ACTION")
            openGoalsSetting()
        }

        tv_add_weight?.setOnClickListener {
            AnalyticsTracker
                .trackScreenAction("DASHBOARD_WEIGHT", "DASHBOARD_WEIGHT_ADD_WEIGHT_READING_ACTION")
            val activity = requireBaseActivity()
            activity.launchActivity<AddWeightReadingActivity>()
        }

        tv_check_discarded_readings
            .setOnClickListener { openDiscardedReadings() }

        tv_check_discarded_readings_empty
            .setOnClickListener { openDiscardedReadings() }

        // The help button belongs to HomeActivity, so the tutorial listener is installed on the
        // activity rather than on a view in this layout.
        setupTutorialOverlay()
    }

    /**
     * "is_kg" is true only when unitCode is exactly "kg"; any other code sends false.
     */
    private fun openGoalsSetting() {
        val activity = requireBaseActivity()

        activity.launchActivity<GoalsSettingActivity> {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
            putExtra("is_kg", weightDashboardViewModel.unitCode == "kg")
        }
    }

    /**
     * The icon is always the weight drawable. Both text lines switch together depending on
     * isBcmSupported().
     */
    private fun updateNoReadingsMessage() {
        aciv_no_readings_icon
            .setImageResource(R.drawable.overview_weight)

        if (weightDashboardViewModel.isBcmSupported()) {
            actv_no_readings
                .setText(R.string.def_welcome_no_readings_message)
            actv_begin_adding
                .setText(R.string.weight_instructions_record_readings_graph)
        } else {
            actv_no_readings
                .setText(R.string.weight_do_not_have_readings_label)
            actv_begin_adding
                .setText(R.string.weight_begin_by_adding_weight_label)
        }
    }

    /**
     * Called from every onResume, so the three callbacks on HomeActivity are set again each time.
     * The expanded flag is true only while the sync dialog is open, and showTutorialsIfVisible
     * refuses to start tutorials while it is set.
     */
    private fun registerDashboardCallbacks() {
        val activity = getActivityAs() as HomeActivity

        activity.setSyncCallback {
            weightDashboardViewModel.expanded = false
            // When getTooltipView() returns null, the whole expression is null, and this
            // fragment's tutorials are checked instead of re-showing the activity's tooltip.
            if (activity.getTooltipView()?.show() == null) {
                showTutorialsIfVisible()
            }
        }

        activity.setSyncDialogCallback {
            weightDashboardViewModel.expanded = true
            activity.getTooltipView()?.hide()
        }

        activity.setMedicationCallback {
            weightDashboardViewModel.expanded = false
            activity.getTooltipView()?.show()
        }
    }

    /**
     * Performs the same check as loadTutorialsAndCheck, plus an analytics event. onHiddenChanged
     * installs it again whenever the fragment is shown.
     */
    private fun setupTutorialOverlay() {
        (getActivityAs() as HomeActivity).setHelpClickListener {
            AnalyticsTracker
                .trackScreenAction("DASHBOARD_WEIGHT", "TUTORIAL_OVERLAY_ACTION")
            weightDashboardViewModel.loadTutorialsCheckData()
            weightDashboardViewModel.checkNextTutorial()
        }
    }

    private fun loadTutorialsAndCheck() {
        weightDashboardViewModel.loadTutorialsCheckData()
        weightDashboardViewModel.checkNextTutorial()
    }

    /**
     * Looks the anchor up by its resource name. If the lookup fails, or the view is not VISIBLE,
     * the item is skipped by asking for the next one, so a hidden tv_add_weight never gets a
     * tooltip.
     */
    private fun showTutorialOverlay(item: TutorialOverlayDetailsItem) {
        val context = requireContext()
        val viewId = context.getIdentifierFromResourceName("id", item.viewResourceName)
        val view = viewId?.let { findViewConsideringActivity(it) }

        if (view == null || view.visibility != View.VISIBLE) {
            weightDashboardViewModel.checkNextTutorial()
            return
        }

        // These may be changed below, so they are vars. getIdentifierFromResourceName can yield
        // null, which is passed on to the builder.
        var marginEnd = context.getIdentifierFromResourceName("dimen", item.messageMarginEnd)
        var arrowGravity = item.arrowGravity

        // Non-null only when the tooltip targets the goal button; any other anchor skips the
        // adjustment below.
        val addWeightBtn = if (view.id == R.id.tv_add_edit_goal) {
            tv_add_weight
        } else null

        // The goal tooltip drops its end margin and arrow gravity while the add-weight button is hidden
        if (view.id == R.id.tv_add_edit_goal && addWeightBtn != null && addWeightBtn.visibility != View.VISIBLE) {
            marginEnd = null
            arrowGravity = 0
        }

        // Stored in the field before scrolling so the scroll completion can show it, and so
        // showTutorialsIfVisible sees a tutorial in progress.
        tooltipView = TooltipView.Builder(requireContext()).apply {
            message(getLocalizedString(item.message))
            anchor(view)
            marginStart(
                context.getIdentifierFromResourceName(
                    "dimen",
                    item.messageMarginStart
                )
            )
            marginEnd(marginEnd)
            showOnTop(item.showMessageOnTop)
            arrowGravity(arrowGravity)
            cornerRadius(
                context.getIdentifierFromResourceName(
                    "dimen",
                    item.highlightedViewCornerRadius
                )
            )
            // Dismissal clears the field, records the item as handled and requests the next item.
            // That request continues the chain through tutorialOverlayEvent until nothing remains.
            dismissListener(object : TooltipView.DismissListener {
                override fun onDismiss() {
                    tooltipView = null
                    weightDashboardViewModel.checkTutorialOverlay(item)
                    weightDashboardViewModel.checkNextTutorial()
                }
            })
        }.build()

        // The tooltip is shown only after scrolling brings the anchor into place. The safe call
        // covers a tooltip cleared before the scroll finishes.
        val scrollView = weight_scroll_view
        scrollView.scrollTo(view) {
            tooltipView?.show()
        }
    }

    /**
     * Starts a tutorial check only when no tooltip is visible, the sync dialog is not expanded and
     * both this fragment and DashboardFragment are shown. A DashboardFragment missing under its
     * class-name tag counts as hidden, which blocks tutorials.
     */
    private fun showTutorialsIfVisible() {
        val fragmentManager = (getActivityAs() as HomeActivity).supportFragmentManager
        val dashboardHidden =
            (fragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment?)?.isHidden
                ?: true

        if ((tooltipView == null || tooltipView?.isVisible() != true)
            && !weightDashboardViewModel.expanded
            && !isHidden
            && !dashboardHidden
        ) {
            loadTutorialsAndCheck()
        }
    }

    /**
     * needsUpdate is set to true by every onResume, so this can trigger tutorials after a resume
     * once the fragment is visible.
     */
    override fun refreshContent() {
        if (needsUpdate && !isHidden) showTutorialsIfVisible()
    }

    /**
     * The help button follows this fragment's visibility. On becoming shown, the help listener is
     * installed again before tutorials are checked.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (getActivityAs() as HomeActivity).updateHelpButton(!hidden)

        if (!hidden) {
            setupTutorialOverlay()
            showTutorialsIfVisible()
        }
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Guards against running while detached, since getActivityAs and the tutorial check need
        // the host activity.
        if (isAdded) {
            (getActivityAs() as HomeActivity).updateHelpButton(true)
            showTutorialsIfVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Scoped to this fragment, so the same view model is reused across view recreations. It
        // must be assigned before onViewCreated runs.
        weightDashboardViewModel = ViewModelProvider(this).get(WeightDashboardViewModel::class.java)
        return inflater.inflate(R.layout.fragment_extended_weight_dashboard, container, false)
    }

    override fun onDestroyView() {
        // Removes the tutorial observer and hides any open tooltip before the view goes away, so
        // no tooltip stays anchored to a destroyed view.
        weightDashboardViewModel.tutorialOverlayEvent.removeObservers(viewLifecycleOwner)
        tooltipView?.hide()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears the receiver and the activity callbacks so the activity no longer calls lambdas
        // that capture this destroyed fragment.
        unregisterVitalSyncReceiver()
        (getActivityAs() as HomeActivity).run {
            setSyncDialogCallback(null)
            setSyncCallback(null)
            setMedicationCallback(null)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The unit label is loaded before updateGoalValues, which formats the goal with
        // getWeightUnitLabel(). The callbacks are then set, and needsUpdate is raised for
        // refreshContent.
        weightDashboardViewModel.loadUnitLabel()
        updateGoalValues()
        weightDashboardViewModel.refreshAll(requireBaseActivity())
        registerDashboardCallbacks()
        needsUpdate = true
        if (DashboardComponentFragment.isRefreshNeeded()) showTutorialsIfVisible()
        updateDiscardedVisibility()
    }
}
