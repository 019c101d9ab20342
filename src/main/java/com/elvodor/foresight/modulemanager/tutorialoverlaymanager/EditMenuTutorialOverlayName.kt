/*
 * Lists two named tutorial overlays for the edit menu: the edit step and the drag-menu step.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager

enum class EditMenuTutorialOverlayName {
    TUTORIAL_OVERLAY_EDIT,
    TUTORIAL_OVERLAY_DRAG_MENU,
}
