/*
 * WebView that tells one optional listener whenever a scroll change leaves the visible window at
 * or past the bottom of the content.
 */
package com.elvodor.foresight.view.utilities

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    interface OnBottomReachedListener {
        /**
         * The empty default body lets implementers skip the override; this view only ever passes
         * true.
         */
        fun onBottomReached(reached: Boolean) {}
    }

    private var onBottomReachedListener: OnBottomReachedListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val contentHeight = computeVerticalScrollRange()
        val scrollY = computeVerticalScrollOffset()
        val scrollHeight = computeVerticalScrollExtent()
        // Example: range 2000, offset 1400, extent 600 gives 2000 <= 2000, so the listener fires;
        // it fires again on each later scroll event that stays at the bottom.
        if (contentHeight <= scrollY + scrollHeight) {
            onBottomReachedListener?.onBottomReached(true)
        }
    }

    /**
     * Replaces any earlier listener; the parameter is non-null, so this setter can't clear it.
     */
    fun setOnBottomReachedListener(onBottomReachedListener: OnBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener
    }
}
