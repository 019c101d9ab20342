/*
 * Grid layout manager that sets its column count once, on the first layout pass with a positive
 * size, by dividing the space across the scrolling axis, minus padding, by a fixed column width.
 */
package com.elvodor.foresight.view.utilities

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoFitGridLayoutManager constructor(context: Context, columnWidth: Int) : GridLayoutManager(context, 1) {
    /**
     * Stays true until a pass has a positive column width and size, so a layout before measuring
     * doesn't fix the span count.
     */
    private var pendingSpanCalculation = true
    private val columnWidth: Int

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        if (pendingSpanCalculation) {
            val columnWidth = columnWidth
            if (columnWidth > 0 && width > 0 && height > 0) {
                pendingSpanCalculation = false
                // Vertical grids divide the width less left and right padding; horizontal grids
                // divide the height less top and bottom padding.
                val possibleWidth = if (orientation == RecyclerView.VERTICAL) (width - paddingRight) - paddingLeft else (height - paddingTop) - paddingBottom
                // Example: width 1080, padding 20 each side, columnWidth 300 gives 1040 / 300 = 3
                // spans; a quotient of 0 is raised to 1.
                spanCount = Math.max(1, possibleWidth / columnWidth)
            }
        }
        super.onLayoutChildren(recycler, state)
    }

    init {
        this.columnWidth = columnWidth
    }
}
