/*
 * Overlay names matched by EditMenuTutorialOverlay, passed as their name strings.
 */
package com.elvodor.foresight.global.tutorialoverlay.editmenu

enum class EditMenuTutorialOverlayName {
    TUTORIAL_OVERLAY_EDIT,
    TUTORIAL_OVERLAY_DRAG_MENU
}
