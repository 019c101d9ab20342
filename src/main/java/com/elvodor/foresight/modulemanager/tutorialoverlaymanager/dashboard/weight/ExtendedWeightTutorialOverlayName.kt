/*
 * Eight overlay keys for the weight dashboard; values() returns them in declaration order, so
 * LATEST_READING is at index 0 and ADD_GOAL at index 7.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.weight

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
