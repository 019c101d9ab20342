package com.elvodor.foresight.modules.views.history.ekg

import android.view.View
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import kotlin.jvm.internal.Ref

/**
 * Passes the tutorial item's name to checkOverlayEnabled before calling close(true) on the held
 * view.
 */
internal class SwipeTutorialAction(
        private val elementRef: Ref.ObjectRef<View>,
        private val swipeReveal: SwipeRevealRunnable
) : () -> Unit {
    /**
     * The element is read at invocation and must be a SwipeLayout.
     */
    override fun invoke() {
        TutorialOverlayManager.checkOverlayEnabled(swipeReveal.item.name)
        ((elementRef.element) as SwipeLayout).close(true)
    }
}
