/*
 * The dismiss callback for the swipe tutorial. It records the tutorial as shown and closes, with
 * animation, the SwipeLayout held in the shared Ref.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import kotlin.jvm.internal.Ref

internal class TutorialSwipeCloseAction(
    private val item: TutorialOverlayDetailsItem,
    private val ref: Ref.ObjectRef<View>
) : Function0<Unit> {

    override fun invoke() {
        // The Ref is read only at call time, so the action closes whichever SwipeLayout the
        // restore listener stored last, not the view present at construction.
        TutorialOverlayManager.markTutorialShown(item.name)
        (ref.element as SwipeLayout).close(true)
    }

}
