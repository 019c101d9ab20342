/*
 * Supplies the oxygen history screen's tutorial overlays. getItems reloads for the given fetch
 * type, requests the single SpO2 data overlay by its enum name, then returns the superclass list.
 * No bundle data affects the result.
 */
package com.elvodor.foresight.global.tutorialoverlay.history.oxygen

import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

object OxygenHistoryTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.OXYGEN_HISTORY) {
    override fun getItems(fetchType: TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)
        addMatchingOverlays(OxygenHistoryOverlayName.TUTORIAL_OVERLAY_SPO2_DATA.name)
        return super.getItems(fetchType)
    }
}
