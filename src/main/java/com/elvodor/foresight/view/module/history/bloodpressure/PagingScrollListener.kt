/*
 * Connects the fragment's view model to an endless-scroll listener: hasMoreData reports its
 * hasMoreItems flag, and loadMoreData asks for the next page. isRefreshing is always false. The
 * layout manager must be a LinearLayoutManager, or the cast throws.
 */
package com.elvodor.foresight.view.module.history.bloodpressure

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import listeners.EndlessScrollListener

private class PagingScrollListener(
    private val fragment: BloodPressureHistoryFragment,
    layoutManager: RecyclerView.LayoutManager
) : EndlessScrollListener(layoutManager as LinearLayoutManager) {

    override val isRefreshing: Boolean
        get() = false

    override fun hasMoreData(): Boolean = fragment.bloodPressureHistoryViewModel.hasMoreItems

    override fun loadMoreData() {
        fragment.bloodPressureHistoryViewModel.loadNextPage()
    }
}
