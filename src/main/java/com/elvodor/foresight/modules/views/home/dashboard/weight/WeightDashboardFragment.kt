/*
 * Shows the user's weight readings as a dashboard: the newest reading's values, a last-reading
 * label and a line chart of all readings, or an empty state when there are none. The view model
 * loads the readings. bindWeights sends the newest one through bindWeight to either the short
 * layout (display mode 1) or the body-composition layout, then hands the whole list to
 * WeightChartHelper. The same reload-and-bind path runs in onResume and whenever a local
 * "VITAL_SYNC_ACTION" broadcast arrives, and tapping a chart marker rebinds the chosen reading. On
 * phones, the back handler and the expand button switch the chart into and out of full screen by
 * changing the orientation lock, using the DashboardFragment found under its class-name tag.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight

import com.elvodor.foresight.global.utils.extensions.isTablet
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import app.databinding.SummaryBinding

import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.WeightChartHelper
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.autoSizeText
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.getBmiCategory
import com.elvodor.foresight.global.utils.getSyncMode
import com.elvodor.foresight.global.utils.roundTenth
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.stripTrailingZero
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.goals.GoalsSettingActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.dashboard.weight.add_reading.AddWeightReadingActivity
import com.elvodor.foresight.modules.views.home.dashboard.weight.understandreading.WeightUnderstandReadingsActivity
import com.elvodor.omronconnect.R

/**
 * Every view lookup goes through findViewById on the fragment's view, because onCreateView does
 * not keep the binding.
 */
class WeightDashboardFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated. The sync receiver and onResume both read it, so neither may run
     * before that assignment.
     */
    private lateinit var weightDashboardViewModel: WeightDashboardViewModel
    /**
     * Built in onViewCreated around the fragment's chart view. It holds the plotted readings, the
     * unit, the unit label and the goal line, which onResume and updateChart set.
     */
    private lateinit var weightChartHelper: WeightChartHelper

    // Mode 1 shows the short weight layout; any other mode shows body composition details
    private var displayMode = 1
    /**
     * Nullable so that unregisterSyncReceiver can retire it for good. Each broadcast reloads the
     * readings and rebinds the newest one along with the chart.
     */
    private var syncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            weightDashboardViewModel.loadWeights()
            bindWeights(weightDashboardViewModel.getWeights())
        }
    }


    /**
     * Inflates fragment_weight through data binding and sets the header state from
     * DrawableResolver before returning the root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding = DataBindingUtil.inflate<SummaryBinding>(
            inflater,
            R.layout.fragment_weight,
            container,
            false
        )
        return binding.apply {
            setHeaderState(DrawableResolver)
        }.root
    }

    /**
     * Order matters here. The view model and displayMode must exist before updateViewsVisibility
     * picks a layout, and the chart helper must exist before the receiver is registered, because a
     * broadcast ends in updateChart.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        weightDashboardViewModel = ViewModelProvider(this).get(
            WeightDashboardViewModel::class.java
        )
        // Read again each time the view is created, so a change in sync mode takes effect on the
        // next view.
        displayMode = getSyncMode(requireContext())
        // The helper reports marker taps back as an index, which onChartMarkerClicked resolves
        // against the view model's list.
        weightChartHelper = WeightChartHelper(
            requireBaseActivity(),
            viewLifecycleOwner,
            requireView().findViewById(R.id.weight_chart),
            ::onChartMarkerClicked
        )

        registerSyncReceiver()
        updateViewsVisibility()
        setClickListeners()

        updateDashboardParent()
        registerBackHandler()
    }

    /**
     * With no readings, the last-reading label gets the no-value text and the chart gives way to
     * the empty state. Otherwise the last list element is bound as the latest reading.
     */
    private fun bindWeights(weights: List<Weight>) {
        if (weights.isEmpty()) {
            bindLastReading(null, null, false)
        } else {
            bindWeight(weights.last(), true)
        }
        updateChart(weights)
    }

    /**
     * In mode 1 the reading fills the short layout; any other mode, for example 2, fills the
     * body-composition layout. The last-reading label is updated in both cases.
     */
    private fun bindWeight(weight: Weight, isLatest: Boolean) {
        when (displayMode) {
            1 -> {
                bindManualWeight(weight, isLatest)
            }
            else -> bindBcmWeight(weight, isLatest)
        }
        bindLastReading(weight.startDate, weight.timeZone, isLatest)
    }

    /**
     * Both values are null only when bindWeights has an empty list. Every other caller passes the
     * date and time zone of a Weight, which the view model formats along with the latest flag.
     */
    private fun bindLastReading(date: Long?, timeZone: Long?, isLatest: Boolean) {
        view?.findViewById<AppCompatTextView>(R.id.tv_last_reading)?.let { textView ->
            textView.text = if (date == null && timeZone == null) {
                getString(
                    R.string.weight_last_weight_reading_label,
                    getString(R.string.label_no_value)
                )
            } else {
                weightDashboardViewModel.formatReadingSummary(date!!, timeZone!!, isLatest)
            }
        }
    }

    /**
     * Fills the short layout. The manual marker is visible only for a manually entered reading.
     */
    private fun bindManualWeight(weight: Weight, isLatest: Boolean) {
        view?.findViewById<AppCompatTextView>(R.id.tv_manual_weight_unit)?.let {
            if (weight.isManual) it.show() else it.hide()
        }
        view?.findViewById<AppCompatTextView>(R.id.tv_manual_weight)?.let {
            // Stone shows as stone and pounds, each part with its own label.
            it.text = if (weightDashboardViewModel.unitCode == "st") weightDashboardViewModel.formatStoneWithUnits(weight.measurement)
            else getString(
                R.string.placeholder_reading,
                weightDashboardViewModel.formatWeight(weight.measurement),
                weightDashboardViewModel.getWeightUnitLabel()
            )
        }

        // A positive BMI shows the number at 19sp. A missing BMI on the latest reading shows the
        // no-height-set message in the smaller text size; on an older reading it shows the
        // no-value text at 19sp.
        if (weight.bmi > 0) {
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi)?.let {
                it.text =
                    stripTrailingZero(weight.bmi.toString()).formatNumberString()

            }
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi)?.let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            }
        } else if (isLatest) {
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi)?.let {
                it.setText(R.string.weight_bmi_value_no_height_set)
            }
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi)?.let {
                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // rather than SP.
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_small))
            }
        } else {
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi)?.let {
                it.setText(R.string.label_no_value)
            }
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi)?.let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            }
        }
    }

    /**
     * Fills the body-composition layout: weight, unit, BMI with its category, and resting
     * metabolism, each falling back to the no-value text when its value is zero or less.
     */
    private fun bindBcmWeight(weight: Weight, isLatest: Boolean) {
        view?.findViewById<AppCompatTextView>(R.id.tv_manual_bcm_view)?.let {
            if (weight.isManual) it.show() else it.hide()
        }
        // Stone shows as stone and pounds, each part with its own label, so the unit view is
        // emptied.
        val isStone = weightDashboardViewModel.unitCode == "st"
        view?.findViewById<AppCompatTextView>(R.id.tv_manual_weight_bcm)?.let {
            it.text = if (isStone) weightDashboardViewModel.formatStoneWithUnits(weight.measurement) else weightDashboardViewModel.formatWeight(weight.measurement)
        }
        view?.findViewById<AppCompatTextView>(R.id.tv_weight_unit)?.let {
            it.text = if (isStone) "" else weightDashboardViewModel.getWeightUnitLabel()
        }

        if (weight.bmi > 0) {
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi_bcm)?.let {
                it.text =
                    stripTrailingZero(weight.bmi.toString()).formatNumberString()
                // This layout shows a present BMI at 21sp, while the fallback texts use 19sp or
                // the small dimension.
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            }
            view?.findViewById<AppCompatTextView>(R.id.actv_value_visceral_fat_level_bmi_category)
                ?.let {
                    // The category text is derived from the BMI value and needs a context for its
                    // string resources.
                    it.text = weight.bmi.getBmiCategory(requireContext())
                }
        } else {
            view?.findViewById<AppCompatTextView>(R.id.tv_bmi_bcm)?.let {
                if (isLatest) {
                    it.setText(R.string.weight_bmi_value_no_height_set)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimension(R.dimen.text_small))
                } else {
                    it.setText(R.string.label_no_value)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                }
            }
            view?.findViewById<AppCompatTextView>(R.id.actv_value_visceral_fat_level_bmi_category)
                ?.let {
                    it.setText(R.string.label_no_value)
                }
        }
        // A resting metabolism of 0 or less counts as absent.
        if (weight.restingMetabolism > 0) {
            view?.findViewById<AppCompatTextView>(R.id.tv_pulse_bmi_category_value)
                ?.let {
                    it.text = weight.restingMetabolism.toString()
                }
        } else {
            view?.findViewById<AppCompatTextView>(R.id.tv_pulse_bmi_category_value)
                ?.let {
                    it.setText(R.string.label_no_value)
                }
        }
    }


    /**
     * With readings, the chart is shown and the expand button appears. With none, the empty layout
     * replaces both the chart and the button.
     */
    private fun updateChart(weights: List<Weight>) {
        if (weights.isNotEmpty()) {
            // A reload replaces the plotted readings; loadGraph alone adds them to those shown.
            weightChartHelper.getWeights().clear()
            weightChartHelper.loadGraph(3, weights)
            showChart(true)
        } else {
            showChart(false)
        }
    }


    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process. After
     * unregisterSyncReceiver has cleared the field, this method does nothing.
     */
    private fun registerSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(it, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    private fun unregisterSyncReceiver() {
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        // Once cleared, registerSyncReceiver and this method do nothing, so this method
        // unregisters the receiver at most once.
        syncReceiver = null
    }

    /**
     * Tied to viewLifecycleOwner, so the callback goes away with the view and is added again each
     * time the view is created. It is created enabled, so it takes every back press while the view
     * exists.
     */
    private fun registerBackHandler() {
        val baseActivity = requireBaseActivity()
        baseActivity
            .onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                BackPressCallback(baseActivity, this, true)
            )
    }

    /**
     * Phones only: in landscape the parent dashboard enters full screen, and in portrait it leaves
     * it. The parent's mode therefore follows the orientation at the moment this view is created.
     * The nullable cast means nothing happens when no DashboardFragment has that tag.
     */
    private fun updateDashboardParent() {
        val baseActivity = requireBaseActivity()
        if (!baseActivity.isTablet()) {
            val fragmentManager = requireBaseActivity().supportFragmentManager
            val parentFragment =
                fragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment?

            if (baseActivity.isLandscape()) {
                parentFragment?.enterFullScreenMode()
            } else {
                parentFragment?.exitFullScreenMode()
            }
        }
    }

    /**
     * The add-reading button is hidden when the feature check passes or when the region flag is
     * anything but true, null included.
     */
    private fun updateViewsVisibility() {
        if (weightDashboardViewModel.isFeatureEnabled() ||
            RegionConfigManager.getWeightAdded() != true
        ) {
            view?.findViewById<AppCompatTextView>(R.id.tv_add_weight_reading)?.hide()
        }

        view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)?.autoSizeText()
        view?.findViewById<AppCompatTextView>(R.id.tv_add_weight_reading)?.autoSizeText()

        // Mode 1 shows the short details and hides the understand-readings link. Other modes show
        // the long details with the link and relabel the two category titles for resting
        // metabolism and BMI category.
        if (displayMode == 1) {
            view?.findViewById<View>(R.id.view_weight_details_long)?.hide()
            view?.findViewById<View>(R.id.view_weight_details_short)?.show()
            view?.findViewById<AppCompatTextView>(R.id.tv_understand_reading)
                ?.hide()
        } else {
            view?.findViewById<View>(R.id.view_weight_details_long)?.show()
            view?.findViewById<View>(R.id.view_weight_details_short)?.hide()
            view?.findViewById<AppCompatTextView>(R.id.tv_understand_reading)
                ?.show()
            view?.findViewById<AppCompatTextView>(R.id.actv_bmi_category_title)
                ?.setText(R.string.weight_label_bmi_category_resting_metabolism_title)
            view?.findViewById<AppCompatTextView>(R.id.actv_label_visceral_fat_level_bmi_category)
                ?.setText(R.string.weight_bmi_category_label)
        }
    }

    /**
     * Each tap first records its analytics action and then opens its screen. The edit-goal action
     * sends the unit along with it.
     */
    private fun setClickListeners() {
        view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)
            ?.setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_WEIGHT",
                    "DASHBOARD_WEIGHT_EDIT_GOAL_ACTION"
                )
                openGoalsSetting()
            }

        view?.findViewById<AppCompatTextView>(R.id.tv_add_weight_reading)
            ?.setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_WEIGHT",
                    "DASHBOARD_WEIGHT_ADD_WEIGHT_READING_ACTION"
                )
                requireBaseActivity().launchActivity<AddWeightReadingActivity>()
            }

        view?.findViewById<AppCompatTextView>(R.id.tv_understand_reading)
            ?.setOnClickListener {
                AnalyticsTracker.trackScreenAction(
                    "DASHBOARD_WEIGHT",
                    "DASHBOARD_UNDERSTANDING_YOUR_READINGS_ACTION"
                )
                requireBaseActivity().launchActivity<WeightUnderstandReadingsActivity>()
            }

        val baseActivity = requireBaseActivity()
        // The expand button is looked up in the activity's views rather than the fragment's view.
        // The safe call skips the listener when the activity has no such view.
        baseActivity.findViewById<AppCompatImageView>(
            R.id.img_expand_close_chart
        )
            ?.setOnClickListener(
                ExpandChartClickListener(baseActivity, this)
            )
    }

    /**
     * Changes UI based on whether chart is displayed
     *
     * @param displayChart true for chart is displayed
     */
    private fun showChart(displayChart: Boolean) {
        if (displayChart) {
            // requireView throws if the view is gone, so showChart must only run while the
            // fragment's view exists.
            requireView().findViewById<ForesightLineChartView>(R.id.weight_chart).show()
            view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.hide()
            view?.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.show()
        } else {
            requireView().findViewById<ForesightLineChartView>(R.id.weight_chart).hide()
            view?.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.hide()
            view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
        }
    }

    /**
     * The index is read as a position in the view model's current list, and an index out of range
     * is ignored. With five readings, index 4 binds as the latest, so a missing BMI shows the
     * no-height-set message; index 2 shows the no-value text instead.
     */
    private fun onChartMarkerClicked(index: Int) {
        val weights = weightDashboardViewModel.getWeights()
        weights.getOrNull(index)?.let { bindWeight(it, index == weights.lastIndex) }
    }

    private fun openGoalsSetting() {
        requireBaseActivity().launchActivity<GoalsSettingActivity> {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
            // True only for the exact unit code "kg", so "lbs" and "st" both send false.
            putExtra("is_kg", weightDashboardViewModel.unitCode == "kg")
        }
    }

    /**
     * With a goal, the button reads as edit goal and gets underlined. Without one, only the text
     * changes, and the underline flag is left as it was.
     */
    private fun updateGoalButton(hasGoal: Boolean) {
        if (hasGoal) {
            view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)
                ?.setText(R.string.def_edit_goal)
            view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)
                ?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        } else {
            view?.findViewById<AppCompatTextView>(R.id.tv_edit_goal)
                ?.setText(R.string.weight_add_goal)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Unless the activity is locked to portrait, it is locked to landscape as soon as it is
        // created.
        requireBaseActivity().apply {
            if (!isPortraitLocked) lockLandscape()
        }
    }

    /**
     * Runs on every return to the screen, for example after adding a reading, so the data is
     * always fresh here. The unit, unit label and goal are applied to the chart helper before the
     * readings are bound, so the chart is drawn with current values.
     */
    override fun onResume() {
        super.onResume()
        weightDashboardViewModel.loadUnitLabel()
        weightDashboardViewModel.unitCode?.let {
            weightChartHelper.weightUnit = it
        }
        weightDashboardViewModel.unitLabel?.let {
            weightChartHelper.setWeightUnitLabel(it)
        }
        // A null goal leaves both the chart goal and the goal button untouched. A goal of 0 or
        // less is passed to the chart, but the button shows add goal.
        weightDashboardViewModel.getGoalWeight()?.let {
            val hasGoal = it > 0.0f
            // The goal is stored in kg; the chart plots pounds for a user in lbs.
            weightChartHelper.goalWeight =
                if (weightDashboardViewModel.unitCode == "lbs") roundTenth(UnitConverter.kgToLbs(it)) else it
            updateGoalButton(hasGoal)
        }
        weightDashboardViewModel.loadWeights()
        bindWeights(weightDashboardViewModel.getWeights())
    }

    override fun onDestroyView() {
        // onViewCreated registers the receiver again when the view is recreated.
        syncReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // By now onDestroyView has already unregistered the receiver. This call unregisters it
        // again and then clears the field, so nothing can register it again.
        unregisterSyncReceiver()
        super.onDestroy()
    }

    companion object {
        /**
         * Takes no arguments; every setting is read from the view model and the context once the
         * view exists.
         */
        fun newInstance() = WeightDashboardFragment()
    }

    /**
     * The constructor flag becomes the callback's enabled state. Both the parent lookup and the
     * choice between portrait lock and finish happen anew on each back press.
     */
    private class BackPressCallback(
        private val activity: BaseActivity,
        private val fragment: WeightDashboardFragment,
        isConsumed: Boolean
    ) : OnBackPressedCallback(isConsumed) {
        override fun handleOnBackPressed() {
            val fragmentManager = fragment.requireBaseActivity().supportFragmentManager
            val parentFragment =
                fragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment
            // On a phone with the chart expanded, back locks portrait instead of finishing the
            // activity. This needs a DashboardFragment under its class-name tag, because the
            // non-null cast throws otherwise.
            if (parentFragment.isFullScreenMode && !activity.isTablet()) {
                activity.setLandscapeAllowed(false)
            } else {
                fragment.requireActivity().finish()
            }
        }
    }

    /**
     * Set on the activity's expand button by setClickListeners. Every tap records the expand
     * analytics action before choosing what to do for a tablet or a phone.
     */
    private class ExpandChartClickListener(
        private val baseActivity: BaseActivity,
        private val fragment: WeightDashboardFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            AnalyticsTracker
                .trackScreenAction("DASHBOARD_WEIGHT", "DASHBOARD_WEIGHT_EXPAND_GRAPH_ACTION")
            // Tablets open the chart in its own activity. Phones stay here and lock portrait to
            // collapse an expanded chart, or lockSensorLandscape to expand it.
            if (baseActivity.isTablet()) {
                baseActivity.launchActivity<WeightChartActivity>()
            } else {
                val fragmentManager = fragment.requireBaseActivity().supportFragmentManager

                val parentFragment =
                    fragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment
                if (parentFragment.isFullScreenMode) {
                    baseActivity.setLandscapeAllowed(false)
                } else {
                    baseActivity.lockSensorLandscape()
                }
            }
        }
    }

}
