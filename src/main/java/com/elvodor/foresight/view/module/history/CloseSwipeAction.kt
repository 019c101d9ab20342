/*
 * Callable action that casts the wrapped view to SwipeLayout and calls q(true) on it.
 */
package com.elvodor.foresight.view.module.history

import android.view.View
import com.daimajia.swipe.SwipeLayout

internal class CloseSwipeAction(
    private val swipeView: View
) : () -> Unit {

    override fun invoke() {
        (swipeView as SwipeLayout).q(true)
    }
}
