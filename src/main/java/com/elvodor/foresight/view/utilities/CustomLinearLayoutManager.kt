/*
 * LinearLayoutManager that catches IndexOutOfBoundsException during layout and vertical scrolling,
 * so a mismatch between the adapter's data and its views doesn't crash the list.
 */
package com.elvodor.foresight.view.utilities

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Inconsistent adapter state is ignored
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return try {
            super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Returning 0 reports that no scroll distance was consumed on the pass that threw.
            0
        }
    }
}
