/*
 * Shows one sleep record on a line chart together with its total sleep time, finding the record by
 * the local start time passed in the intent extra. onCreate builds the chart helper from the view
 * model's unit and tracking flags before showSleepChart runs, because the posted chart code uses
 * that helper. Tapping the collapse icon acts as back.
 */
package com.elvodor.foresight.modules.views.history.sleep.analysis

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.chart.helper.sleep.SleepLineChartHelper
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class SleepAnalysisActivity : BaseActivity() {
    private lateinit var viewModel: SleepAnalysisViewModel
    private lateinit var sleepAnalysisChartHelper: SleepLineChartHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lockOrientation(false)
        setKeepScreenOn()

        setContentView(R.layout.activity_sleep_analysis)

        viewModel = ViewModelProvider(this).get(SleepAnalysisViewModel::class.java)

        val chartView = findViewById<ForesightLineChartView>(ViewIds.layout_sleep_analysis_chart)

        sleepAnalysisChartHelper = SleepLineChartHelper(this,
            chartView, viewModel.metricUnits, viewModel.trackingEnabled)

        showSleepChart()

        val root = findViewById<AppCompatImageView>(ViewIds.iv_collapse_chart)
        root.setOnClickListener { onBackPressed() }
    }

    private fun showSleepChart() {
        val chart = findViewById<ForesightLineChartView>(ViewIds.layout_sleep_analysis_chart)

        chart.show()
        // The lookup and drawing are posted to the chart view, so they run on the UI thread after
        // the view has been attached.
        chart.post {
            // A missing extra reads as 0L; when no record matches, the chart and the total-time
            // text are left unchanged.
            val sleep = viewModel.getSleep(intent.getLongExtra( EXTRA_SLEEP_LOCAL_START_TIME, 0L))
            if (sleep != null) {
                sleepAnalysisChartHelper.showSleep(sleep)

                // The text is the label, one space, then the duration on the same line.
                val totalSleepTimeFormatted = StringBuilder()
                    .append(getString(R.string.total_sleep_time_value_label))
                    .append(" ")
                    .append(
                        ForesightDateUtils.formatDuration(
                            sleep.totalSleepTime, addNewLine = false)
                    )

                findViewById<AppCompatTextView>(ViewIds.actv_total_sleep_time).text = totalSleepTimeFormatted
            }
        }
    }

    companion object {
        const val EXTRA_SLEEP_LOCAL_START_TIME = "EXTRA_SLEEP_LOCAL_START_TIME"
    }
}
