/*
 * Connects EndlessScrollListener to OxygenHistoryFragment. isLoading reports isChartReady, hasMore
 * is the negation of hasNoData, and loadMore calls updateLoadingStateOf. A layout manager that is
 * null or not linear makes the constructor cast throw.
 */
package com.elvodor.foresight.view.module.history.oxygen

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import scrolling.EndlessScrollListener

class PaginationListener(private val fragment: OxygenHistoryFragment, layoutManager: RecyclerView.LayoutManager?):
    EndlessScrollListener(layoutManager as LinearLayoutManager) {

    override fun isLoading(): Boolean {
        return fragment.isChartReady
    }

    override fun hasMore(): Boolean {
        return !fragment.hasNoData()
    }

    override fun loadMore() {
        fragment.updateLoadingStateOf()
    }

}
