/*
 * Switches the oxygen history screen between its chart and its empty-state layout based on an
 * observed Long. A positive value shows the chart and hides ll_empty, while zero, a negative value
 * or null does the reverse. Each view is looked up on the fragment's current view, so no view
 * changes while that view is absent.
 */
package com.elvodor.foresight.modules.views.history.oxygen

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.chart.ForesightLineChartView
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

internal class ChartEmptyStateObserver(private val viewModel: OxygenHistoryViewModel, private val fragment: OxygenHistoryFragment) :
    Observer<Long?> {
    override fun onChanged(t: Long?) {
        t?.let {
            // Example: a value of 3 shows the chart; a value of 0 or -1 shows the empty layout.
            if (it > 0) {
                // The chart's limit zone is turned off when there are no readings or only one
                // placeholder whose date is 0. Nothing in this observer turns it back on.
                if (viewModel.fullList.isNullOrEmpty() || (viewModel.fullList.size == 1 && viewModel.fullList[0].date == 0L))
                    fragment.view?.findViewById<ForesightLineChartView>(ViewIds.flcv_history_component)?.limitZoneRequired = false
                fragment.view?.findViewById<ForesightLineChartView>(ViewIds.flcv_history_component)
                    ?.setNoDataMessage("", ContextCompat.getColor(fragment.requireActivity(), R.color.def_text_color))
                fragment.view?.findViewById<ForesightLineChartView>(ViewIds.flcv_history_component)?.show()
                fragment.view?.findViewById<LinearLayoutCompat>(ViewIds.ll_empty)?.hide()
            } else {
                fragment.view?.findViewById<ForesightLineChartView>(ViewIds.flcv_history_component)?.hide()
                fragment.view?.findViewById<LinearLayoutCompat>(ViewIds.ll_empty)?.show()
            }
        } ?: run {
            // no value, or the views above were missing: show the empty state
            fragment.view?.findViewById<ForesightLineChartView>(ViewIds.flcv_history_component)?.hide()
            fragment.view?.findViewById<LinearLayoutCompat>(ViewIds.ll_empty)?.show()
        }
    }
}
