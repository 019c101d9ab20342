/*
 * Eight overlay keys for the history screen; ordinals run from 0 for SHARE to 7 for
 * TEMPERATURE_TOGGLE.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.history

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
