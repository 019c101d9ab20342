/*
 * Smooth-scrolls a RecyclerView item so that it stops centered in the visible area instead of at
 * an edge.
 */
package com.elvodor.foresight.global.utils.scroll

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Helper class to center the set item using smooth scroll
 */
class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        val viewMiddle = viewStart + (viewEnd - viewStart) / 2
        val boxMiddle = boxStart + (boxEnd - boxStart) / 2
        // Returns the distance between the two midpoints and ignores snapPreference. For example,
        // a view at 100..200 in a box at 0..1000 gives 500 - 150 = 350.
        return boxMiddle - viewMiddle
    }
}
