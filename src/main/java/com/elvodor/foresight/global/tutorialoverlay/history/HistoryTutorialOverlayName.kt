/*
 * Names the overlays the history screen can add. HistoryTutorialOverlay passes each constant's
 * name string, not the constant itself, to addMatchingOverlays.
 */
package com.elvodor.foresight.global.tutorialoverlay.history

enum class HistoryTutorialOverlayName {
    TUTORIAL_OVERLAY_SHARE,
    TUTORIAL_OVERLAY_DATE_SLIDER,
    TUTORIAL_OVERLAY_CHART,
    TUTORIAL_OVERLAY_LIST_BUTTON,
    TUTORIAL_OVERLAY_UNDERSTAND_READING,
    TUTORIAL_OVERLAY_EDIT_GOAL_VITALS_HISTORY,
    TUTORIAL_OVERLAY_DELETE_READING,
    TUTORIAL_OVERLAY_TEMPERATURE_TOGGLE
}
