/*
 * Builds an observer that runs on each Int change and copies this view model's filtered readings
 * into the shared history view model. When the copied list is not empty, it cancels any active
 * load or refresh task and starts a new refresh. Without yearly-tab support, the filtered list and
 * chart data are cleared before the copy.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.omronconnect.R

fun BloodPressureHistoryFragment.initDateRangeOf(viewModel: BloodPressureHistoryViewModel) = Observer<Int> {
    if (supportsYearlyTab()) {
        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hide()
    } else {
        viewModel.filteredReadings.clear()
        clearChartData()
    }

    getHistoryViewModel().findCompressedChartHelper()?.setPendingXPosition(null)
    getHistoryViewModel().allReadings = ArrayList(viewModel.filteredReadings)

    if (viewModel.filteredReadings.isNotEmpty()) {
        if (loadTask?.isActive() == true) {
            loadTask?.cancel()
        }
        if (refreshTask?.isActive() == true) {
            refreshTask?.cancel()
        }
        startRefreshTask()
    }
}
