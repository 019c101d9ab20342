/*
 * Deferred callback that loads the page at index through viewModel.chartHelper when invoked, and
 * does nothing if chartHelper is null.
 */
package com.elvodor.foresight.modules.views.history.oxygen

private class OxygenPageLoadAction(private val viewModel: OxygenHistoryViewModel, private val index: Int) :
    () -> Unit {
    override fun invoke() {
        viewModel.chartHelper?.loadPage(index)
    }
}
