/*
 * Drives a tutorial overlay from swipe gestures on a history row. Starting to close the row shows
 * the overlay anchored to the layout and sets the shared handled flag. Dismissing the overlay
 * closes the row, and once it has closed, overlay items are refreshed and this listener detaches.
 * The fragment's pending timestamp serves both callbacks as a one-second debounce.
 */
package com.elvodor.foresight.modules.views.history.base

import android.os.SystemClock
import android.widget.RelativeLayout
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import kotlin.jvm.internal.Ref

class SwipeListener(
    private val layout: RelativeLayout,
    private val swipeRef: Ref.ObjectRef<SwipeLayout>,
    private val showMessageOnTop: Ref.BooleanRef,
    private val fragment: HistoryComponentFragment,
    private val overlay: TutorialOverlayDetailsItem,
    private val handled: Ref.BooleanRef
) : SwipeLayout.SwipeListener {
    override fun onOpen(layout: SwipeLayout?) {}
    override fun onUpdate(layout: SwipeLayout?, left: Int, top: Int) {}
    override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {}
    override fun onStartClose(layout: SwipeLayout?) {
        // Example: a previous event at 5000 ms and this one at 5600 ms gives 600 < 1000, so it is
        // ignored; at 6000 ms it goes ahead.
        if (SystemClock.elapsedRealtime() - fragment.getPendingTimestamp() < 1000) return
        fragment.setPendingTimestamp(SystemClock.elapsedRealtime())
        handled.element = true
        // Only the delete-reading overlay takes its top placement from the shared flag.
        if (overlay.name == "TUTORIAL_OVERLAY_DELETE_READING") {
            overlay.showMessageOnTop = showMessageOnTop.element
        }
        // Resetting the timestamp to 0 on dismiss lets the close that follows pass the debounce
        // check.
        fragment.showTutorialOverlay(
            overlay,
            this.layout,
            stopStartLoader = false,
            hideOverlayAfterDismiss = {
                fragment.setPendingTimestamp(0L)
                swipeRef.element.close(true)
            }
        )
    }

    override fun onClose(layout: SwipeLayout?) {
        if (SystemClock.elapsedRealtime() - fragment.getPendingTimestamp() < 1000) return
        fragment.setPendingTimestamp(SystemClock.elapsedRealtime())
        fragment.getHistoryViewModel().refreshOverlayItems(false)
        // Detaching here means the refresh runs at most once for this listener.
        swipeRef.element.removeSwipeListener(this)
    }

    override fun onStartOpen(layout: SwipeLayout?) {}
}
