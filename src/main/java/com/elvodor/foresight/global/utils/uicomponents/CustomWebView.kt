/*
 * A WebView that tells one registered listener when scrolling brings the bottom of the content
 * into view.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CustomWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    /**
     * To add and trigger onBottomReached event listener for CustomWebView
     */
    private var bottomListener: OnBottomReachedListener? = null

    /**
     * Replaces any listener set before; only one is kept.
     */
    fun setOnBottomReachedListener(bottomReachedListener: OnBottomReachedListener) {
        bottomListener = bottomReachedListener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The bottom counts as reached when the offset plus the visible extent covers the whole
        // scroll range. The listener is called with true on every scroll change while at the
        // bottom, and nothing happens if no listener is set.
        if (computeVerticalScrollRange() <= computeVerticalScrollOffset()
                + computeVerticalScrollExtent()) {
            bottomListener?.onBottomReached(true)
        }
    }

    interface OnBottomReachedListener {
        fun onBottomReached(isBottom: Boolean)
    }

}
