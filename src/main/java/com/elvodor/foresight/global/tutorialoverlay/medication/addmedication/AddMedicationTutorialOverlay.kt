/*
 * Provides the add-medication screen's tutorial overlays. getItems reloads for the fetch type,
 * always requests the smart-cap pairing overlay by enum name, and returns the superclass list. No
 * bundle data or stored state changes this.
 */
package com.elvodor.foresight.global.tutorialoverlay.medication.addmedication

import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

object AddMedicationTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.ADD_MEDICATION) {
    override fun getItems(fetchType: TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)
        addMatchingOverlays(AddMedicationTutorialOverlayName.TUTORIAL_OVERLAY_PAIR_SMART_CAP.name)
        return super.getItems(fetchType)
    }
}
