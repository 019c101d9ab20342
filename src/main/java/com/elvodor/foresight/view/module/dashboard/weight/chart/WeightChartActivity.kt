/*
 * Shows the user's weight readings as a chart, with the date range and target weight taken from a
 * WeightDashboardViewModel. On every resume the view model is refreshed and its start date, end
 * date and target weight are passed to WeightChartHelper. The view model's filter is then cleared,
 * and the chart is drawn from its weights, or an empty layout is shown if there are none. The
 * binding lives only between onCreate and onDestroy. Tapping the expand/close icon logs an
 * analytics event and runs the back action.
 */
package com.elvodor.foresight.view.module.dashboard.weight.chart

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import charthelper.WeightChartHelper
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.view.base.BaseActivity
import databinding.ActivityWeightChartBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import weightdashboard.WeightDashboardViewModel

class WeightChartActivity : BaseActivity() {

    /**
     * Set in onCreate and nulled in onDestroy; all access goes through the binding getter.
     */
    private var _binding: ActivityWeightChartBinding? = null
    private lateinit var weightChartHelper: WeightChartHelper
    private lateinit var weightDashboardViewModel: WeightDashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
        _binding = ActivityWeightChartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lockUserOrientation()
        weightDashboardViewModel = ViewModelProvider(this).get(WeightDashboardViewModel::class.java)
        // Built only after inflation because it needs binding.weightChart, and before onResume,
        // which uses this lateinit field.
        weightChartHelper = WeightChartHelper(this, this, binding.weightChart, null)
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        weightDashboardViewModel.refresh()
        // Each setter runs only when the view model returns a non-null value; a null leaves the
        // helper uncalled for that setting.
        weightDashboardViewModel.startDate()?.let { weightChartHelper.setStartDate(it) }
        weightDashboardViewModel.endDate()?.let { weightChartHelper.setEndDate(it) }
        weightDashboardViewModel.targetWeight()?.let { weightChartHelper.setTargetWeight(it.toFloat()) }
        weightDashboardViewModel.clearFilter()
        // The weights are read after clearFilter, so the chart shows whatever list the view model
        // returns at that point.
        updateChart(weightDashboardViewModel.weights())
    }

    private fun updateChart(weights : List<Weight>) {
        // An empty list is never passed to the helper; the empty layout is shown instead.
        if (weights.isNotEmpty()) {
            weightChartHelper.showChart(3, weights)
            setChartVisible(true)
        } else {
            setChartVisible(false)
        }
    }

    /**
     * The chart and the expand/close icon always share one visibility, and llEmpty is always the
     * opposite.
     */
    private fun setChartVisible(visible : Boolean) {
        if (visible) {
            binding.weightChart.show()
            binding.llEmpty.hide()
            binding.imgExpandCloseChart.show()
        } else {
            binding.weightChart.hide()
            binding.imgExpandCloseChart.hide()
            binding.llEmpty.show()
        }
    }

    /**
     * Throws a NullPointerException if read before onCreate sets _binding or after onDestroy
     * clears it.
     */
    private val binding
        get() = _binding!!

    private fun setupListeners() {
        binding.imgExpandCloseChart.setOnClickListener {
            onCollapseGraphClicked(it)
        }
    }

    /**
     * The event is logged before onBackPressed, so it is recorded even though the screen is left
     * right after.
     */
    private fun onCollapseGraphClicked(view: View) {
        AnalyticsTracker.trackEvent("DASHBOARD_WEIGHT", "DASHBOARD_WEIGHT_COLLAPSE_GRAPH_ACTION")
        onBackPressed()
    }

}
