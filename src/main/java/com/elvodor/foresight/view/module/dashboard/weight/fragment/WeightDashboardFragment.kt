/*
 * Shows the newest weight reading, with BMI, resting metabolism, the time of the last reading and
 * a trend chart, in either a phone layout or a tablet layout chosen from the device type. The data
 * comes from WeightDashboardViewModel. It is reloaded in onResume and whenever a local
 * "VITAL_SYNC_ACTION" broadcast arrives, and each reload ends in updateWeightUi. The binding is
 * set in onCreateView, and the view model and chart helper are set in onViewCreated, so these must
 * exist before onResume or the receiver touch them. A tap on a chart marker feeds the chosen
 * reading back into the same detail views. The expand button and back press switch the orientation
 * lock, while DashboardFragment hides or shows its tiles.
 */
package com.elvodor.foresight.view.module.dashboard.weight.fragment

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
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.dashboard.DashboardFragment
import com.elvodor.foresight.view.module.dashboard.weight.addreading.AddWeightReadingActivity
import com.elvodor.foresight.view.module.dashboard.weight.chart.WeightChartActivity
import com.elvodor.foresight.view.module.profile.goal.GoalsSettingActivity
import com.elvodor.foresight.view.module.understandingreadings.weight.WeightUnderstandReadingsActivity
import com.elvodor.omronconnect.R
import gh.WeightChartHelper
import jd.getDeviceType
import jd.getFormattedValue
import jd.parseDecimal
import jd.toBmiCategory
import nb.FragmentWeightBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import tl.IconsViewModel
import vf.WeightDashboardViewModel

/**
 * Dashboard Fragment for showing weight in Tablet and Phone
 * */
class WeightDashboardFragment : BaseFragment() {

    private lateinit var binding: FragmentWeightBinding
    private lateinit var viewModel: WeightDashboardViewModel
    /**
     * Holds the value from getDeviceType(). Only DEVICE_TYPE_PHONE picks the phone layout, and any
     * other value takes the tablet branches.
     */
    private var deviceType: Int = DEVICE_TYPE_PHONE
    private lateinit var chartHelper: WeightChartHelper

    /**
     * Refreshes from the view model and redraws the UI on each sync broadcast. It reads the
     * lateinit viewModel, so it must not be registered before onViewCreated assigns that field. It
     * is set to null in unregisterVitalSyncReceiver, and after that every let block on it is
     * skipped.
     */
    private var vitalSyncReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.refreshReadings()
            this@WeightDashboardFragment.updateWeightUi(viewModel.getWeightReadings())
        }
    }

    private fun registerVitalSyncReceiver() {
        vitalSyncReceiver?.let { receiver ->
            LocalBroadcastManager
                .getInstance(requireContext())
                .registerReceiver(receiver, IntentFilter("VITAL_SYNC_ACTION"))
        }
    }

    override fun onResume() {
        super.onResume()

        // Settings are loaded first so that the unit and goal read next are current before the
        // chart gets them.
        viewModel.loadSettings()
        viewModel.getPreferredUnit()?.let { chartHelper.setUnit(it) }
        // A null goal leaves the chart goal and the goal label as they were. A goal of 0 is still
        // passed to the chart, but the label shows "add goal".
        viewModel.getGoalWeight()?.toFloat()?.let { goal ->
            chartHelper.setGoal(goal)
            updateGoalLabel(goal > 0f)
        }

        // The readings are reloaded on every resume, so changes made in the add-reading or goal
        // screens appear when this fragment comes back into view.
        viewModel.refreshReadings()
        updateWeightUi(viewModel.getWeightReadings())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before registerVitalSyncReceiver, because the receiver calls into
        // viewModel.
        viewModel = ViewModelProvider(this).get(WeightDashboardViewModel::class.java)
        deviceType = requireContext().getDeviceType()

        // The marker callback is a method reference, so each tap on a marker calls
        // onChartMarkerClicked with the index of the reading.
        chartHelper = WeightChartHelper(
            requireBaseActivity(),
            viewLifecycleOwner,
            binding.viewChart.weightChart,
            ::onChartMarkerClicked
        )

        registerVitalSyncReceiver()
        updateLayoutForDeviceType()
        setupClickListeners()
        // This runs again each time the view is recreated, such as after a rotation, so the tiles
        // follow the current orientation.
        updateDashboardOverlay()
        setupBackPress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is created here, and onViewCreated depends on it. Setting the shared
        // IconsViewModel object lets the layout bind to it.
        binding = DataBindingUtil.inflate<FragmentWeightBinding>(
            inflater,
            R.layout.fragment_weight,
            container,
            false
        ).apply {
            iconsViewModel = IconsViewModel
        }

        return binding.root
    }

    override fun onDestroy() {
        // This unregisters the receiver a second time and then clears the reference, so later
        // calls in the lifecycle do nothing.
        unregisterVitalSyncReceiver()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The reference is kept here, so a recreated view registers the same receiver again in
        // onViewCreated.
        vitalSyncReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        }
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireBaseActivity()
        // The orientation goes back to the user's choice unless the chart is being shown in locked
        // landscape.
        if(!activity.isSensorLandscapeLocked()) {
            activity.lockUserOrientation()
        }
    }

    private fun unregisterVitalSyncReceiver() {
        vitalSyncReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        }
        vitalSyncReceiver = null
    }

    private fun setupClickListeners() {

        // The views are nullable, so a layout that lacks one of them gets no listener and nothing
        // fails.
        binding.goalText?.setOnClickListener {

            AnalyticsTracker.trackEvent(
                "DASHBOARD_WEIGHT",
                "DASHBOARD_WEIGHT_EDIT_GOAL_ACTION"
            )
            openGoalsSetting()
        }

        binding.addReadingText?.setOnClickListener {

            AnalyticsTracker.trackEvent(
                "DASHBOARD_WEIGHT",
                "DASHBOARD_WEIGHT_ADD_WEIGHT_READING_ACTION"
            )
            val bl = requireBaseActivity()
            bl.launchActivity<AddWeightReadingActivity>()
        }

        binding.understandText?.setOnClickListener {

            AnalyticsTracker.trackEvent(
                "DASHBOARD_WEIGHT",
                "DASHBOARD_UNDERSTANDING_YOUR_READINGS_ACTION"
            )
            val bl = requireBaseActivity()
            bl.launchActivity<WeightUnderstandReadingsActivity>()
        }

        val bl = requireBaseActivity()
        // The view is looked up through the activity rather than the binding. It returns null, and
        // no listener is set, when no view with that id is attached.
        bl.findViewById<AppCompatImageView>(R.id.img_expand_close_chart)?.setOnClickListener {

            AnalyticsTracker.trackEvent(
                "DASHBOARD_WEIGHT",
                "DASHBOARD_WEIGHT_EXPAND_GRAPH_ACTION"
            )
            // On a tablet the chart opens in its own activity. On a phone, the tile state decides
            // the lock. If the tiles are visible, the screen locks to landscape. If they are
            // already hidden, the lock returns to the user's orientation.
            if (bl.isTablet()) {
                bl.launchActivity<WeightChartActivity>()
            } else {
                val dashboard =
                    requireBaseActivity().supportFragmentManager.findFragmentByTag(DASHBOARD_FRAGMENT_TAG) as DashboardFragment
                if (dashboard.isTilesHidden()){
                    bl.lockUserOrientation()
                } else {
                    bl.lockSensorLandscape()
                }

            }

        }
    }

    private fun updateLayoutForDeviceType() {
        // "== true" treats a null flag the same as disabled.
        val isFeatureFlag = FeatureFlags.isAddReadingEnabled() == true
        // Both branches apply the link style to both texts. They differ only in that the
        // add-reading link is hidden when the flag is off.
        when {
            !isFeatureFlag -> {
                // Add reading is hidden unless the flag is on
                binding.addReadingText?.let { ViewUtils2.hide(it) }
                binding.goalText?.let { ViewUtils.applyLinkStyle(it) }
                binding.addReadingText?.let { ViewUtils.applyLinkStyle(it) }
            }

            else -> {
                binding.goalText?.let { ViewUtils.applyLinkStyle(it) }
                binding.addReadingText?.let { ViewUtils.applyLinkStyle(it) }
            }
        }

        // The phone hides the tablet container and the "understand readings" link. The tablet
        // shows them and sets its own BMI and resting-metabolism titles.
        if (deviceType == DEVICE_TYPE_PHONE) {
            binding.tabletLayout?.let { ViewUtils2.hide(it) }
            binding.phoneLayout?.let { ViewUtils2.show(it) }
            binding.understandText?.let { ViewUtils2.hide(it) }
        } else {
            binding.tabletLayout?.let { ViewUtils2.show(it) }
            binding.phoneLayout?.let { ViewUtils2.hide(it) }
            binding.understandText?.let { ViewUtils2.show(it) }
            binding.bmiLayout?.restingMetabolismTitle?.setText(R.string.weight_label_bmi_category_resting_metabolism_title)
            binding.bmiLayout?.bmiCategoryText?.setText(R.string.weight_bmi_category_label)
        }
    }

    /**
     * When there are readings, the chart and expand icon are shown. Otherwise both are hidden and
     * the empty-state view is shown.
     */
    private fun showChart(isShowChart: Boolean){
        if (isShowChart){
            ViewUtils2.show(binding.viewChart.weightChart)
            ViewUtils2.hide(binding.viewChart.viewNoReadings.llEmpty)
            ViewUtils2.show(binding.viewChart.imgExpandCloseChart)
        } else {
            ViewUtils2.hide(binding.viewChart.weightChart)
            ViewUtils2.hide(binding.viewChart.imgExpandCloseChart)
            ViewUtils2.show(binding.viewChart.viewNoReadings.llEmpty)
        }
    }

    private fun updateWeightUi(readings: List<Weight>) {
        // With no readings, only the last-reading text is reset to the no-value label and the
        // metric views keep their old contents. Otherwise the newest reading (the list's last
        // element) is shown, with the flag true because it is the latest reading.
        if (readings.isNullOrEmpty()) {
            updateLastReading()
        } else {
            updateWeightDetails(readings.last(), true)
        }
        updateChart(readings)
    }

    /**
     * Fills the tablet BMI panel. A zero or negative BMI is treated as missing. When isBMIMissing
     * is true the "no height set" message is shown in small text, otherwise a plain no-value label
     * is shown.
     */
    private fun updateBmiMetrics(item: Weight, isBMIMissing: Boolean) {
        with(binding.bmiLayout) {
            this?.manualText?.let {
                if (item.isManual)
                    ViewUtils2.show(it)
                else
                    ViewUtils2.hide(it)
            }
            this?.measurementText?.text = viewModel.formatMeasurement(item.measurement)
            this?.unitText?.text = viewModel.getUnitLabel()

            if (item.bmi > 0f) {
                this?.bmiValueText?.apply {
                    // A positive BMI is shown at 21sp here, against 19sp in the phone layout. Its
                    // category text comes from the same BMI value.
                    text = parseDecimal(item.bmi.toString()).getFormattedValue()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
                }
                this?.bmiCategoryText?.text = item.bmi.toBmiCategory(requireContext())
            } else {
                this?.bmiValueText?.apply {
                    if (isBMIMissing) {
                        setText(R.string.weight_bmi_value_no_height_set)
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.text_small)
                        )
                    } else {
                        setText(R.string.label_no_value)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                    }
                }
                this?.bmiCategoryText?.setText(R.string.label_no_value)
            }

            // Zero or less shows the no-value label, and a positive value is shown as a raw
            // integer string.
            if (item.restingMetabolism > 0) {
                this?.restingMetabolismText?.text = item.restingMetabolism.toString()
            } else {
                this?.restingMetabolismText?.setText((R.string.label_no_value))
            }

        }
    }

    /**
     * This is the phone version of updateBmiMetrics. Measurement and unit are joined into one
     * formatted string, and the phone layout shows no BMI category or resting metabolism.
     */
    private fun updatePhoneMetrics(item: Weight, isBMIMissing: Boolean) {
        with(binding.detailsLayout) {
            this?.manualText?.let {
                if (item.isManual)
                    ViewUtils2.show(it)
                else
                    ViewUtils2.hide(it)
            }
            this?.readingText?.text = getString(
                R.string.placeholder_reading,
                viewModel.formatMeasurement(item.measurement),
                viewModel.getUnitLabel()
            )

            if (item.bmi > 0f) {
                this?.bmiValueText?.text = parseDecimal(item.bmi.toString()).getFormattedValue()
                this?.bmiValueText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            } else {
                if (isBMIMissing) {
                    this?.bmiValueText?.setText(R.string.weight_bmi_value_no_height_set)
                    this?.bmiValueText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.text_small)
                    )
                } else {
                    this?.bmiValueText?.setText(R.string.label_no_value)
                    this?.bmiValueText?.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        19f
                    )
                }
            }
        }
    }

    /**
     * isBMIMissing is true only for the newest reading. For example, with 5 readings, a tap on
     * marker 4 passes true and a tap on marker 2 passes false. The same flag is passed on as
     * showNoReadings.
     */
    private fun updateWeightDetails(item: Weight, isBMIMissing: Boolean) {
        if (deviceType != DEVICE_TYPE_PHONE) {
            updateBmiMetrics(item, isBMIMissing)
        } else {
            updatePhoneMetrics(item, isBMIMissing)
        }
        updateLastReading(startDate = item.startDate, timeZone = item.timeZone, showNoReadings = isBMIMissing)
    }

    private fun updateChart(data: List<Weight>) {
        if (data.isNotEmpty()) {
            // The whole list is passed on every update, so the chart is rebuilt from scratch each
            // time.
            chartHelper.setChartData(3, data)
            showChart(true)
        } else {
            showChart(false)
        }
    }

    /**
     * The call with no arguments, from updateWeightUi, leaves both values null and shows the
     * no-value label. updateWeightDetails always passes both values from the reading.
     */
    private fun updateLastReading(
        startDate: Long? = null,
        timeZone: Long? = null,
        showNoReadings: Boolean = false
    ) {
        binding.lastReadingText?.let { textView ->
            val readingStr = if (startDate == null && timeZone == null) {
                getString(R.string.weight_last_weight_reading_label, getString(R.string.label_no_value))
            } else {
                viewModel.getLastReadingText(startDate!!, timeZone!!, showNoReadings)
            }
            textView.text = readingStr
        }
    }

    private fun updateDashboardOverlay() {
        val activity = requireBaseActivity()
        // This applies only to phones. Landscape hides the dashboard tiles and toolbar so the
        // chart can use the full screen, and portrait shows them again. The nullable cast skips
        // all of this when the dashboard fragment is absent.
        if (!activity.isTablet()) {
            val dashboardFragment =
                requireBaseActivity().supportFragmentManager.findFragmentByTag(DASHBOARD_FRAGMENT_TAG)

            if (activity.isLandscape()) {
                (dashboardFragment as DashboardFragment?)?.hideTilesAndToolbar()
            } else {
                (dashboardFragment as DashboardFragment?)?.showTilesAndToolbar()
            }
        }
    }

    private fun updateGoalLabel(isGoalSet: Boolean) {
        if (isGoalSet) {
            binding.goalText?.setText(R.string.def_edit_goal)
            // The underline is combined with the existing paint flags so other text styling is
            // kept.
            binding.goalText?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        } else {
            binding.goalText?.setText(R.string.weight_add_goal)
        }
    }

    /**
     * Opens the Goal Setting screen (GoalsSettingActivity), passing
     * EXTRA_IS_FROM_PROFILE = true and whether the current unit is kilograms ("is_kg").
     */
    private fun openGoalsSetting() {
        val baseActivity = requireBaseActivity()
        baseActivity.launchActivity<GoalsSettingActivity> {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
            // A null or non-"kg" unit sends false.
            putExtra("is_kg", viewModel.getPreferredUnit() == "kg")
        }
    }

    private fun onChartMarkerClicked(index: Int) {
        val chart = viewModel.getWeightReadings()
        // getOrNull ignores an index past the end of the current list, which can happen when a
        // refresh has shortened the list since the chart was drawn.
        chart.getOrNull(index)?.let { item ->
            updateWeightDetails(item, index == chart.lastIndex)
        }
    }

    private fun setupBackPress() {
        val baseActivity = requireBaseActivity()
        baseActivity.onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // On a phone with the tiles hidden, back leaves the landscape chart and
                    // returns to the user's orientation. In any other case it finishes the host
                    // activity.
                    if (((requireBaseActivity().supportFragmentManager.findFragmentByTag(
                            DASHBOARD_FRAGMENT_TAG
                        )) as DashboardFragment).isTilesHidden()
                        && !baseActivity.isTablet()
                    ) {
                        baseActivity.lockUserOrientation()
                    } else {
                        requireActivity().finish()
                    }
                }
            })
    }

    companion object {
        private const val DEVICE_TYPE_PHONE = 1
        /**
         * This is the fragment-manager tag used by every lookup of the parent DashboardFragment.
         */
        private const val DASHBOARD_FRAGMENT_TAG =
            "com.elvodor.foresight.view.module.dashboard.DashboardFragment"

        fun newInstance() = WeightDashboardFragment()
    }
}
