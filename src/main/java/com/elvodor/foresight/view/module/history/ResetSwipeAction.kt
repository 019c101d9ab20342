/*
 * Callable action that resets the fragment's last click time to 0, then casts the view to
 * SwipeLayout and calls q(true).
 */
package com.elvodor.foresight.view.module.history

import android.view.View
import com.daimajia.swipe.SwipeLayout

internal class ResetSwipeAction(
    private val fragment: HistoryComponentFragment,
    private val swipeView: View
) : () -> Unit {

    override fun invoke() {
        fragment.setLastClickTime(0L)
        (swipeView as SwipeLayout).q(true)
    }
}
