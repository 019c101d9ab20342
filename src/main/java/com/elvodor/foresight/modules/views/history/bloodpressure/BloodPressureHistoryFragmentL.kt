/*
 * Builds an observer on a Long value that chooses between the chart and the empty-state layout. A
 * positive value keeps the chart and sets its no-data message to an empty string. Zero, a negative
 * value or null hides the chart and shows the empty layout instead.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

fun BloodPressureHistoryFragment.chartLimitLineOf(viewModel: BloodPressureHistoryViewModel) = Observer<Long> { reading ->
    reading?.let {
        if (it > 0L) {
            // A single item dated 0 counts as having no readings, so the limit zone is turned off
            // just as it is for an empty list.
            if (viewModel.listItems.isNullOrEmpty() || (viewModel.listItems.size == 1 && viewModel.listItems[0].date == 0L)) {
                view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                        ?.limitZoneRequired = false
            }
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)
                    ?.setNoDataMessage("", ContextCompat.getColor(requireActivity(), R.color.def_text_color))
        } else {
            view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hide()
            view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
        }
    } ?: run {
        view?.findViewById<ForesightLineChartView>(R.id.flcv_history_component)?.hide()
        view?.findViewById<LinearLayoutCompat>(R.id.ll_empty)?.show()
    }
}
