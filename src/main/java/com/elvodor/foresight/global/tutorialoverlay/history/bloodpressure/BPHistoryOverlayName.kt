/*
 * Lists the blood pressure history overlays, which BPHistoryTutorialOverlay walks in this declared
 * order.
 */
package com.elvodor.foresight.global.tutorialoverlay.history.bloodpressure

enum class BPHistoryOverlayName {
    TUTORIAL_OVERLAY_READING_NOTES,
    TUTORIAL_OVERLAY_READING_EDIT_NOTES,
    TUTORIAL_OVERLAY_GOAL,
    TUTORIAL_OVERLAY_SYS_DIA
}
