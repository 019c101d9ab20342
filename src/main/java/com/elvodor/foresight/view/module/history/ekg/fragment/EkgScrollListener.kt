/*
 * An endless-scroll listener for the EKG history list. It reads its paging flags from the fragment
 * and asks the fragment to load more readings. When scrolling comes to rest and no tutorial
 * overlay is showing, it also refreshes and reloads the view model's readings.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import scroll.EndlessScrollListener

/**
 * The layout manager must be a non-null LinearLayoutManager; otherwise the cast throws during
 * construction.
 */
internal class EkgScrollListener(
    private val fragment: EKGHistoryFragment,
    linearLayoutManager: RecyclerView.LayoutManager?
) : EndlessScrollListener(linearLayoutManager as LinearLayoutManager) {

    override fun hasFewerThanTen(): Boolean {
        if (fragment.hasFewerThanTen) {
            return true
        }
        return false
    }

    override fun isRequestPending(): Boolean {
        if (fragment.isRequestPending) {
            return true
        }
        return false
    }

    override fun requestReadings() {
        fragment.loadMoreReadings()

    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Comparing with != true treats a null overlay flag as not showing, so readings still
            // refresh.
            if (fragment.hostActivity.tutorialOverlayShowing != true) {
                fragment.ekgHistoryViewModel.refreshReadings()
                fragment.ekgHistoryViewModel.reloadReadings()
            }
        }
    }
}
