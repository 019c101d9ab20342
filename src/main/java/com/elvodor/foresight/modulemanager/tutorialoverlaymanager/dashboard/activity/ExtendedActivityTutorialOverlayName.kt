/*
 * Six overlay keys for the activity dashboard; each ordinal follows declaration order, so
 * reordering constants shifts their ordinal values.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.activity

enum class ExtendedActivityTutorialOverlayName {
    TUTORIAL_OVERLAY_STEPS,
    TUTORIAL_OVERLAY_CALORIES,
    TUTORIAL_OVERLAY_DISTANCE,
    TUTORIAL_OVERLAY_GOAL,
    TUTORIAL_OVERLAY_EDIT_GOAL,
    TUTORIAL_OVERLAY_LINK_TO_HEALTH_APP,
}
