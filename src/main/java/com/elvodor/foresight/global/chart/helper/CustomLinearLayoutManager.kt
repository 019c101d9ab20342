/*
 * Extends the standard vertical list layout by guarding its two entry points, scrolling and child
 * layout, so an IndexOutOfBoundsException in either one ends that pass with a normal return.
 */
package com.elvodor.foresight.global.chart.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that ignores an IndexOutOfBoundsException thrown while
 * scrolling or laying out its children.
 */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return try {
            super.scrollVerticallyBy(dy, recycler, state)
        } catch (exception: IndexOutOfBoundsException) {
            // Reporting zero pixels tells the RecyclerView that this scroll step moved nothing.
            0
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // Nothing is rethrown, so the children stay as the pass left them when the exception
            // occurred.
            super.onLayoutChildren(recycler, state)
        } catch (exception: IndexOutOfBoundsException) {
        }
    }
}
