/*
 * Handles SwipeLayout callbacks for the EKG history tutorial. c shows the tutorial overlay with a
 * TutorialFinishAction as its finish step, and d calls handleSwipe on the fragment's view model.
 * Both use the fragment's selectedDate as the time of the last accepted call, so either one is
 * ignored within 1000 ms of the previous accepted call.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import kotlin.jvm.internal.Ref

internal class SwipeTutorialListener(
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem,
    private val container: RelativeLayout,
    private val viewRef: Ref.ObjectRef<View>
) : SwipeLayout.SwipeListener {
    override fun a(layout: SwipeLayout?) {}

    override fun onHandRelease(layout: SwipeLayout?, offsetX: Float, offsetY: Float) {}

    override fun c(layout: SwipeLayout?) {
        // Ignore events that follow the previous one within a second
        val now = SystemClock.elapsedRealtime()
        // For example, after a call accepted at 5000 ms, a call at 5600 ms returns early, while
        // one at 6200 ms goes ahead and stores 6200.
        if (now - fragment.selectedDate < 1000) return
        fragment.selectedDate = now
        fragment.showTutorialOverlay(item, container, onFinish = TutorialFinishAction(item, fragment, viewRef))
    }

    override fun d(layout: SwipeLayout?) {
        val now = SystemClock.elapsedRealtime()
        if (now - fragment.selectedDate < 1000) return
        fragment.selectedDate = now
        fragment.ekgHistoryViewModel.handleSwipe()
    }

    override fun e(layout: SwipeLayout?) {}

    override fun onUpdate(layout: SwipeLayout?, offsetX: Int, offsetY: Int) {}
}
