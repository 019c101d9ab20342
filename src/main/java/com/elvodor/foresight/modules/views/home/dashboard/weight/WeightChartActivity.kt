/*
 * Shows the weight chart full screen in landscape and keeps the screen on while it is open. The
 * chart is rebuilt on every resume rather than once in onCreate. Each resume reloads the unit code
 * and label, and the goal weight, from the view model, hands them to WeightChartHelper, and then
 * loads the recent readings. With at least one reading it draws the chart; with none it shows the
 * empty-state view and hides the close button. The close button logs an analytics action and then
 * goes back.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.chart.helper.WeightChartHelper
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.roundTenth
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_full_screen_chart.*

class WeightChartActivity : BaseActivity() {

    // Scoped to this activity through ViewModelProvider, so it survives configuration changes; it
    // supplies unit, goal and readings on each resume.
    private lateinit var weightDashboardViewModel: WeightDashboardViewModel

    private lateinit var weightChartHelper: WeightChartHelper

    private fun setupCloseChartButton() {
        img_expand_close_chart.setOnClickListener {
            // Logged before onBackPressed so the collapse action is recorded even though the
            // activity then closes.
            AnalyticsTracker.instance.trackScreenAction("DASHBOARD_WEIGHT",
                "DASHBOARD_WEIGHT_COLLAPSE_GRAPH_ACTION")
            onBackPressed()
        }
    }

    private fun showChartData(list: List<Weight>) {
        if (list.isNotEmpty()) {
            // Each resume reloads the whole list; loadGraph alone adds it to the readings shown.
            weightChartHelper.getWeights().clear()
            weightChartHelper.loadGraph(3, list)
            updateEmptyState(true)
        } else {
            updateEmptyState(false)
        }
    }

    // true shows the chart and close button and hides ll_empty; false does the reverse, so the
    // empty screen offers no close button.
    private fun updateEmptyState(hasData: Boolean) {
        if (hasData) {
            weight_chart.show()
            ll_empty.hide()
            img_expand_close_chart.show()
        } else {
            weight_chart.hide()
            img_expand_close_chart.hide()
            ll_empty.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setKeepScreenOn()
        // The layout must be set before any synthetic view is touched; weight_chart and
        // img_expand_close_chart are read right after.
        setContentView(R.layout.activity_full_screen_chart)
        lockLandscape()
        weightDashboardViewModel = ViewModelProvider(this)[WeightDashboardViewModel::class.java]
        weightChartHelper = WeightChartHelper(this, this, weight_chart, null)
        setupCloseChartButton()
    }

    override fun onResume() {
        super.onResume()
        // Refresh the cached unit first, so a unit changed elsewhere reaches the chart before the
        // unit, label and goal are set on it.
        weightDashboardViewModel.loadUnitLabel()
        weightDashboardViewModel.unitCode?.let {
            weightChartHelper.setWeightUnit(it)
        }
        weightDashboardViewModel.unitLabel?.let {
            weightChartHelper.setWeightUnitLabel(it)
        }
        weightDashboardViewModel.getGoalWeight()?.let {
            // The goal is stored in kg; the chart plots pounds for a user in lbs.
            weightChartHelper.setGoalWeight(
                if (weightDashboardViewModel.unitCode == "lbs") roundTenth(UnitConverter.kgToLbs(it)) else it
            )
        }
        // loadWeights must come before getWeights, which otherwise returns the previous list or
        // the initial empty one.
        weightDashboardViewModel.loadWeights()
        weightDashboardViewModel.getWeights().let {
            showChartData(it)
        }
    }
}
