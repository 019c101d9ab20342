/*
 * Supplies the overlays for the EDIT_MENU screen. It reloads the base class for the fetch type,
 * adds the drag-menu and edit overlay names, and returns the base items without adding any home
 * overlays.
 */
package com.elvodor.foresight.global.tutorialoverlay.editmenu

import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

object EditMenuTutorialOverlay : TutorialOverlayScreen(
    TutorialOverlayManager.TutorialOverlayScreenName.EDIT_MENU
) {
    override fun getItems(type: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        super.reload(type)
        // Drag-menu is added before edit, which is the reverse of the enum's declaration order.
        super.addMatchingOverlays(EditMenuTutorialOverlayName.TUTORIAL_OVERLAY_DRAG_MENU.name)
        super.addMatchingOverlays(EditMenuTutorialOverlayName.TUTORIAL_OVERLAY_EDIT.name)
        val items = super.getItems(type)
        return items
    }
}
