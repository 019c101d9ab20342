/*
 * Shows a landscape-locked chart of body-composition weights from MuscleAndFatViewModel. onCreate
 * loads the view model's data and stores a WeightChartHelper for the chart view in the view model.
 * onResume pushes the goal weight and unit into that helper and redraws. The helper must be
 * assigned in onCreate before onResume reads it, because the property is lateinit. When no weight
 * passes the filter, an empty-state layout replaces the chart.
 */
package com.elvodor.foresight.modules.views.home.dashboard.muscleandfat

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.WeightChartHelper
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class MuscleAndFatChartActivity : BaseActivity() {

    private lateinit var muscleAndFatViewModel: MuscleAndFatViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_muscle_and_fat)
        lockLandscape()
        muscleAndFatViewModel = ViewModelProvider(this).get(MuscleAndFatViewModel::class.java)
        // Data is read here once per creation. onResume redraws from it without reloading.
        muscleAndFatViewModel.loadData()

        val weightChart = findViewById<ForesightLineChartView>(ViewIds.weight_chart)
        // The view model can outlive this activity, so each creation rebinds the helper to the
        // current activity and chart view.
        muscleAndFatViewModel.weightChartHelper = WeightChartHelper(this, this, weightChart)

        setupCloseButton()
    }

    override fun onResume() {
        super.onResume()
        muscleAndFatViewModel.weightChartHelper.setGoalWeight(muscleAndFatViewModel.getGoalWeight())
        muscleAndFatViewModel.weightChartHelper.setWeightUnit(muscleAndFatViewModel.getUnit())

        loadChart()
    }

    private fun setupCloseButton() {
        findViewById<AppCompatImageView>(ViewIds.img_expand_close_chart)
            .setOnClickListener {
                onBackPressed()
            }
    }

    private fun loadChart() {
        // filterWeights changes percentage values on the stored Weight objects themselves as it
        // filters.
        val weights = muscleAndFatViewModel.filterWeights(muscleAndFatViewModel.getWeights())

        if (weights.isNotEmpty()) {
            // Empties the helper's list before loading, so each resume draws only the freshly
            // filtered entries.
            muscleAndFatViewModel.weightChartHelper.getWeights().clear()
            muscleAndFatViewModel.weightChartHelper.loadGraph(2, weights)
            setChartVisible(true)
        } else {
            setChartVisible(false)
        }
    }

    /**
     * In the empty state the close button is hidden along with the chart, and the empty layout is
     * shown.
     */
    private fun setChartVisible(visibility: Boolean) {
        if (visibility) {
            show(findViewById(ViewIds.weight_chart))
            findViewById<LinearLayoutCompat>(ViewIds.ll_empty)?.let { hide(it) }
            findViewById<AppCompatImageView>(ViewIds.img_expand_close_chart)?.let { show(it) }
        } else {
            hide(findViewById(ViewIds.weight_chart))
            findViewById<AppCompatImageView>(ViewIds.img_expand_close_chart)?.let { hide(it) }
            findViewById<LinearLayoutCompat>(ViewIds.ll_empty)?.let { show(it) }
        }
    }
}
