/*
 * A horizontal LinearLayoutManager whose smooth scrolls to a position run at a fixed,
 * density-scaled speed.
 */
package com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class HorizontalLayoutManager(private val layoutContext: Context, reverseLayout: Boolean) : LinearLayoutManager(layoutContext, HORIZONTAL, reverseLayout) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(layoutContext) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel, computed as 30 divided by dpi: at 480 dpi each pixel
                // takes 0.0625 ms, so a 1000 px scroll takes about 62 ms.
                return 30f / displayMetrics.densityDpi
            }
        }

        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
