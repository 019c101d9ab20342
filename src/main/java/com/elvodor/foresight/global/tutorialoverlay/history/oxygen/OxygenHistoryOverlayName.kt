/*
 * Constant name passed to addMatchingOverlays by the oxygen history overlay.
 */
package com.elvodor.foresight.global.tutorialoverlay.history.oxygen

enum class OxygenHistoryOverlayName {
    TUTORIAL_OVERLAY_SPO2_DATA
}
