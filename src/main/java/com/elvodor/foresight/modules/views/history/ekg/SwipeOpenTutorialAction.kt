package com.elvodor.foresight.modules.views.history.ekg

import android.view.View
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import kotlin.jvm.internal.Ref

/**
 * Passes the overlay item's name to checkOverlayEnabled, then calls close(true) on the held view.
 */
internal class SwipeOpenTutorialAction(
        private val elementRef: Ref.ObjectRef<View?>,
        private val swipeReveal: SwipeRevealRunnable
) : () -> Unit {
    /**
     * The element must be a SwipeLayout by the time this is invoked.
     */
    override fun invoke() {
        TutorialOverlayManager.checkOverlayEnabled(swipeReveal.item.name)
        ((elementRef.element) as SwipeLayout).close(true)
    }
}
