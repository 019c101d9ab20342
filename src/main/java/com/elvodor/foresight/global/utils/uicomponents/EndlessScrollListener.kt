/*
 * Asks a subclass to load the next page when a scroll that isn't upward brings the list within
 * three items of its end, unless the subclass reports a load in progress or the last page.
 */
package com.elvodor.foresight.global.utils.uicomponents

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private var layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    private val visibleThreshold = 3

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy < 0) return
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        if (isLoading() || isLastPage()) return

        // With 5 rows visible from position 12 and 20 items, 5 + 12 + 3 = 20 reaches the total and
        // triggers a load; a first position of -1 (nothing visible) never triggers one.
        if ((visibleItemCount + firstVisibleItemPosition + visibleThreshold) >= totalItemCount &&
            firstVisibleItemPosition >= 0) {
            loadNextPage()
        }
    }

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    abstract fun loadNextPage()
}
