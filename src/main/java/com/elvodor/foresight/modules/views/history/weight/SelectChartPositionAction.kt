/*
 * A callable that disables the chart helper and loads the chart page at the given position, if a
 * helper exists.
 */
package com.elvodor.foresight.modules.views.history.weight

class SelectChartPositionAction(private val viewModel: WeightHistoryViewModel, private val position: Int, private val fragment: WeightHistoryFragment, timestamp: Long) : () -> Unit {

    override fun invoke() {
        viewModel.chartHelper?.enabled = false
        viewModel.chartHelper?.loadPage(position)
    }
}
