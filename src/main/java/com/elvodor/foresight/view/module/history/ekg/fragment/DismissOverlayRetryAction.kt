/*
 * Does the same two steps as DismissOverlayAction, used as an onDismiss callback. It first marks
 * the item's name dismissed in TutorialOverlayManager, then calls the view model's
 * showNextTutorialOverlay, always in that order.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem

internal class DismissOverlayRetryAction(
    private val item: TutorialOverlayDetailsItem,
    private val fragment: EKGHistoryFragment
) : () -> Unit {
    override fun invoke() = dismissOverlay()

    fun dismissOverlay() {
        TutorialOverlayManager.markDismissed(item.name)
        fragment.ekgHistoryViewModel.showNextTutorialOverlay()
    }
}
