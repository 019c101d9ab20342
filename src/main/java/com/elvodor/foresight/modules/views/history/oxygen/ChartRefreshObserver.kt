/*
 * Rebuilds the chart pages whenever the observed Int changes, ignoring the value itself. It hides
 * the date-range label, clears any pending scroll, copies the range readings into pageList and
 * paginates only when there are some.
 */
package com.elvodor.foresight.modules.views.history.oxygen

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.hide

internal class ChartRefreshObserver(private val viewModel: OxygenHistoryViewModel, private val fragment: OxygenHistoryFragment) :
    Observer<Int> {
    override fun onChanged(t: Int?) {
        fragment.view?.findViewById<AppCompatTextView>(ViewIds.actv_date_range)?.hide()
        viewModel.compressedChartHelper?.setPendingScrollX(null)
        viewModel.pageList = ArrayList(viewModel.getRangeReadings())
        if (viewModel.getRangeReadings().isNotEmpty())
            viewModel.paginate()
    }
}
