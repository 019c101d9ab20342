/*
 * Shows one sleep record full screen. onCreate inflates the layout and gets a
 * SleepAnalysisViewModel. It then builds a chart helper on the chart view using the view model's
 * limit-zone and loading flags, and wires the back button. The record itself is bound later, after
 * the chart view is shown. Its start time comes from the intent, and the view model looks it up,
 * then loads it into the chart and the total-time label.
 */
package com.elvodor.foresight.view.module.history.sleep

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import sleepchart.SleepAnalysisChartHelper
import sleepanalysis.SleepAnalysisViewModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import utils.DateUtils
import databinding.SleepAnalysisBinding
import com.elvodor.foresight.global.utils.extensions.show

class SleepAnalysisActivity : BaseActivity() {
    private var binding: SleepAnalysisBinding? = null
    private fun getBinding(): SleepAnalysisBinding {
        // Throws outside the span from onCreate's inflate to onDestroy.
        return binding!!
    }

    private lateinit var viewModel: SleepAnalysisViewModel
    private lateinit var chartHelper: SleepAnalysisChartHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allowLandscapeIfTablet(false)
        hideStatusBar()
        binding = SleepAnalysisBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        viewModel = ViewModelProvider(this).get(SleepAnalysisViewModel::class.java)

        chartHelper = SleepAnalysisChartHelper(this,
            getBinding().chartLayout.flcvHistoryComponent, viewModel.isLimitZoneRequired,
            viewModel.isLoading)

        setupChart()

        getBinding().backButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupChart() {
        val chartView = getBinding().chartLayout.flcvHistoryComponent
        chartView.show()
        // post defers bindSleepData to a later turn of the main thread's queue instead of running
        // it inside onCreate.
        chartView.post {
            bindSleepData()
        }
    }

    private fun bindSleepData() {
        // A missing extra gives 0, which is passed to getSleep like any other start time.
        val sleepStartDate = intent.getLongExtra("EXTRA_SLEEP_LOCAL_START_TIME", 0)

        val sleepRecord = viewModel.getSleep(sleepStartDate)

        // When no record matches, the chart and the total-time label are left as they are.
        if (sleepRecord != null) {
            chartHelper.loadSleep(sleepRecord)

            // Builds the label text, a space, then the total sleep time formatted without seconds.
            val totalSleepTime =
                "${getString(R.string.total_sleep_time_value_label)} ${
                    DateUtils.formatTime(
                        sleepRecord.totalSleepTime,
                        showSeconds = false
                    )
                }"

            getBinding().totalSleepTimeView.text = totalSleepTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object
}
