/*
 * Shows a full-screen line chart of a user's weight readings from MuscleAndFatViewModel, or an
 * empty-state view when there are none. onCreate builds the view model and hands it a
 * WeightChartHelper bound to the chart view. onResume then copies the view model's date range into
 * its chart and reloads the readings, so the chart is rebuilt each time the screen returns.
 */
package com.elvodor.foresight.view.module.dashboard.belrefen

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import gh.WeightChartHelper
import jf.MuscleAndFatViewModel
import nb.ActivityMuscleAndFatChartBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

class MuscleAndFatChartActivity : BaseActivity() {

    private lateinit var binding: ActivityMuscleAndFatChartBinding
    private lateinit var muscleAndFatViewModel: MuscleAndFatViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMuscleAndFatChartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lockUserOrientation()
        // ViewModelProvider scopes the view model to this activity, so it survives configuration
        // changes; initialize() runs before the chart helper is attached.
        muscleAndFatViewModel = ViewModelProvider(this)[MuscleAndFatViewModel::class.java]
        muscleAndFatViewModel.initialize()
        muscleAndFatViewModel.chartHelper = WeightChartHelper(this, this, binding.layoutLineChart.weightChart)
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        // The dates are copied on every resume and before loading, so the readings are plotted
        // against the view model's current range.
        muscleAndFatViewModel.chart.startDate = muscleAndFatViewModel.startDate
        muscleAndFatViewModel.chart.endDate = muscleAndFatViewModel.endDate
        loadWeightData()
    }

    private fun setListeners() {
        binding.layoutLineChart.imgExpandCloseChart.setOnClickListener { onBackPressed() }
    }

    private fun loadWeightData() {
        val weights = muscleAndFatViewModel.getWeightsForUser(muscleAndFatViewModel.userId)

        if (weights.isNullOrEmpty()) {
            setChartVisible(false)
        } else {
            // Clearing first means the chart holds only the data sets added by the next call, even
            // after earlier resumes.
            muscleAndFatViewModel.chart.getDataSets().clear()
            muscleAndFatViewModel.chart.setWeightData(2, weights)
            setChartVisible(true)
        }

    }

    /**
     * Shows either the chart with its expand/close button or the empty-state layout, never both at
     * once.
     */
    private fun setChartVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.layoutLineChart.weightChart.show()
            binding.layoutLineChart.viewNoReadings.llEmpty.hide()
            binding.layoutLineChart.imgExpandCloseChart.show()
        } else {
            binding.layoutLineChart.weightChart.hide()
            binding.layoutLineChart.imgExpandCloseChart.hide()
            binding.layoutLineChart.viewNoReadings.llEmpty.show()
        }
    }

}
