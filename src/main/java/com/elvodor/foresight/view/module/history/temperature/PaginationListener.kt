/*
 * Connects EndlessScrollListener to TemperatureHistoryFragment. isLoading reports
 * pendingRefleshFlag, hasMore reports isLoadingPage, and loadMore calls backgroundLoadMore. A
 * layout manager that is null or not linear makes the constructor cast throw.
 */
package com.elvodor.foresight.view.module.history.temperature

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import scrolling.EndlessScrollListener

class PaginationListener(private val fragment: TemperatureHistoryFragment, layoutManager: RecyclerView.LayoutManager?):
    EndlessScrollListener(layoutManager as LinearLayoutManager) {

    override fun isLoading(): Boolean {
        return fragment.pendingRefleshFlag
    }

    override fun hasMore(): Boolean {
        return fragment.isLoadingPage
    }

    override fun loadMore() {
        fragment.backgroundLoadMore()
    }
}
