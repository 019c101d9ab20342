/*
 * Horizontal LinearLayoutManager whose smoothScrollToPosition uses a scroller with a fixed
 * per-pixel speed that scales with screen density.
 */
package com.elvodor.foresight.view.utilities.horizontaldateslider

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class HorizontalLayoutManager(private val context: Context, reverseLayout: Boolean) : LinearLayoutManager(context, HORIZONTAL, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller = SlowSmoothScroller(context)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    private class SlowSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        /**
         * Returns milliseconds per pixel as 30 divided by densityDpi, so at 480 dpi each pixel
         * takes 0.0625 ms and 1000 pixels about 62 ms; a larger constant scrolls more slowly.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }

        companion object {
            private const val MILLISECONDS_PER_INCH = 30f
        }
    }
}
