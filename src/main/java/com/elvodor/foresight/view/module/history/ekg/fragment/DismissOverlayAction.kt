/*
 * Serves as an overlay's onDismiss callback. It records the item's name with
 * TutorialOverlayManager.markDismissed and only then calls the view model's
 * showNextTutorialOverlay, so the dismissal is recorded before the next overlay is requested.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem

internal class DismissOverlayAction(
    private val item: TutorialOverlayDetailsItem,
    private val fragment: EKGHistoryFragment
) : () -> Unit {
    override fun invoke() = dismissOverlay()

    fun dismissOverlay() {
        TutorialOverlayManager.markDismissed(item.name)
        fragment.ekgHistoryViewModel.showNextTutorialOverlay()
    }
}
