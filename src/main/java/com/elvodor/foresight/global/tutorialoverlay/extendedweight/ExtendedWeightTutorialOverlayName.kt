/*
 * Overlay names matched by ExtendedWeightTutorialOverlay. The order declared here differs from the
 * order in which getItems adds them, which that method sets.
 */
package com.elvodor.foresight.global.tutorialoverlay.extendedweight

enum class ExtendedWeightTutorialOverlayName {
    TUTORIAL_OVERLAY_WEIGHT_LATEST_READING,
    TUTORIAL_OVERLAY_WEIGHT_GOAL,
    TUTORIAL_OVERLAY_WEIGHT_LAST_READING,
    TUTORIAL_OVERLAY_WEIGHT_START_READING,
    TUTORIAL_OVERLAY_WEIGHT_PROGRESS_VIEW,
    TUTORIAL_OVERLAY_WEIGHT_EDIT_GOAL,
    TUTORIAL_OVERLAY_WEIGHT_ADD_NEW_READING,
    TUTORIAL_OVERLAY_WEIGHT_ADD_GOAL
}
