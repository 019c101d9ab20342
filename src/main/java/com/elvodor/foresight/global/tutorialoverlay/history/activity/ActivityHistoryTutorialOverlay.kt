/*
 * Supplies the activity history screen's overlays without any filtering. getItems only calls
 * reload and returns whatever the base TutorialOverlayScreen yields, whereas the other history
 * screens first add matching overlays by name.
 */
package com.elvodor.foresight.global.tutorialoverlay.history.activity

import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

object ActivityHistoryTutorialOverlay: TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.ACTIVITY_HISTORY) {
    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        return super.getItems(fetchType)
    }
}
