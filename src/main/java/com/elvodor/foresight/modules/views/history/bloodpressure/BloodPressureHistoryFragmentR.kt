/*
 * Returns a callback loading page position through chartHelper, if present.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

fun onNavigateToPageOf(viewModel: BloodPressureHistoryViewModel, position: Int): () -> Unit = {
    viewModel.chartHelper?.loadPage(position)
}
