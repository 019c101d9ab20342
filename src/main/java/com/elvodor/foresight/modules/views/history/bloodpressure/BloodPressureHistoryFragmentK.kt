package com.elvodor.foresight.modules.views.history.bloodpressure

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.omronconnect.R

fun BloodPressureHistoryFragment.initDateRangeOf(viewModel: BloodPressureHistoryViewModel) = Observer<Int> {
    if (supportsYearlyTab()) {
        view?.findViewById<AppCompatTextView>(R.id.actv_date_range)?.hide()
    } else {
        // The emitted Int is ignored. Clearing the label list leaves it empty, so the reload below
        // is skipped.
        viewModel.buildDateRangeLabel().clear()
        resetChartData()
    }

    getHistoryViewModel().initDefaultDates()?.setPageCursor(null)
    getHistoryViewModel().setListItems(ArrayList(viewModel.buildDateRangeLabel()))

    // Any active load or refresh is cancelled before reloading.
    if (viewModel.buildDateRangeLabel().isNotEmpty()) {
        if (getLoadTask()?.isActive() == true) {
            getLoadTask()?.cancel()
        }
        if (getRefreshTask()?.isActive() == true) {
            getRefreshTask()?.cancel()
        }
        refreshChartOf()
    }
}
