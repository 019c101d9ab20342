/*
 * Overlay names matched by ExtendedActivityTutorialOverlay; each is added only under its own
 * condition, except edit-goal.
 */
package com.elvodor.foresight.global.tutorialoverlay.extendedactivity

enum class ExtendedActivityTutorialOverlayName {
    TUTORIAL_OVERLAY_STEPS,
    TUTORIAL_OVERLAY_CALORIES,
    TUTORIAL_OVERLAY_DISTANCE,
    TUTORIAL_OVERLAY_GOAL,
    TUTORIAL_OVERLAY_EDIT_GOAL,
    TUTORIAL_OVERLAY_LINK_TO_HEALTH_APP
}
