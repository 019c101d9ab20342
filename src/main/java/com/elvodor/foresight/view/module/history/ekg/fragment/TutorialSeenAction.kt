/*
 * A callback run when a tutorial ends. It records the tutorial as shown under its item name, then
 * reloads the EKG readings held by the fragment's view model.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem

internal class TutorialSeenAction(
    private val item: TutorialOverlayDetailsItem,
    private val fragment: EKGHistoryFragment
) : Function0<Unit> {
    override fun invoke() {
        TutorialOverlayManager.markTutorialShown(item.name)
        fragment.ekgHistoryViewModel.reloadReadings()
    }

}
