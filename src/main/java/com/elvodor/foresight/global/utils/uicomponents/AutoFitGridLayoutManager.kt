package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

/**
 *  Auto fit grid layout.
 */
class AutoFitGridLayoutManager(context: Context, private val columnWidth: Int) : GridLayoutManager(context, 1) {

    /* Initially set as true*/
    private var spanCountPending = true

    /**
     * Computes the span count from the available space on the first layout pass.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // With a columnWidth of 0 or less, the span count stays at the constructor's 1.
        if (spanCountPending &&
                /* Positive width required to avoid divide by zero exception */
                columnWidth > 0 && width > 0 && height > 0) {
            val totalSpace = when (orientation) {
                RecyclerView.VERTICAL -> width - paddingRight - paddingLeft
                /* Handled for Horizontal scroll */
                else -> height - paddingTop - paddingBottom
            }
            // At least one column even when narrower than columnWidth. Example: width 1080,
            // padding 40 each side, columnWidth 300 gives 1000 / 300 = 3.
            spanCount = max(1, totalSpace / columnWidth)
            // Computed only once; later size changes keep the first span count.
            spanCountPending = false
        }
        super.onLayoutChildren(recycler, state)
    }
}
