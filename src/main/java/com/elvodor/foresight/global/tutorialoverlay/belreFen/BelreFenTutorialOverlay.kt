/*
 * Builds the overlay list for the DAILY_OVERVIEW_DASHBOARD screen. It reloads the base class for
 * the fetch type, adds the one recent-readings-date overlay name, then reads the base items and
 * pushes HomeTutorialOverlay's items for the same type onto that list.
 */
package com.elvodor.foresight.global.tutorialoverlay.belreFen

import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.home.HomeTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.pushAll

object BelreFenTutorialOverlay : TutorialOverlayScreen(
    TutorialOverlayManager.TutorialOverlayScreenName.DAILY_OVERVIEW_DASHBOARD
) {
    override fun getItems(type: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        super.reload(type)
        super.addMatchingOverlays(BelreFenTutorialOverlayName.TUTORIAL_OVERLAY_RECENT_READINGS_DATE.name)
        val items = super.getItems(type)
        // The home overlays are fetched with the same fetch type as this screen's own items.
        items.pushAll(HomeTutorialOverlay.getItems(type))
        return items
    }
}
