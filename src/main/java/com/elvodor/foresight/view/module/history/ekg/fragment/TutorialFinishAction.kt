/*
 * Runs when the tutorial overlay finishes: it marks the overlay dismissed by name, clears the
 * fragment's stored swipe time and calls q(true) on the referenced SwipeLayout.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import kotlin.jvm.internal.Ref

internal class TutorialFinishAction(
    private val item: TutorialOverlayDetailsItem,
    private val fragment: EKGHistoryFragment,
    private val viewRef: Ref.ObjectRef<View>
) : () -> Unit {
    override fun invoke() {
        TutorialOverlayManager.markDismissed(item.name)
        // Zero removes the 1000 ms window set by the swipe that opened the overlay, so that window
        // no longer blocks the next swipe callback.
        fragment.selectedDate = 0
        val swipeLayout = viewRef.element as SwipeLayout
        swipeLayout.q(true)
    }
}
