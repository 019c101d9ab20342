/*
 * Used as a no-argument callback that marks the given tutorial overlay as dismissed by its name,
 * then calls q(true) on the SwipeLayout held in the shared reference.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import kotlin.jvm.internal.Ref

internal class DismissTutorialAction(
    private val item: TutorialOverlayDetailsItem,
    private val viewRef: Ref.ObjectRef<View>
) : () -> Unit {
    override fun invoke() {
        TutorialOverlayManager.markDismissed(item.name)
        // Throws ClassCastException if the referenced view is not a SwipeLayout.
        val swipeLayout = viewRef.element as SwipeLayout
        swipeLayout.q(true)
    }
}
