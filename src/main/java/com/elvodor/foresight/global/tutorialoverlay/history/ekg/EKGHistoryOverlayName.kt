/*
 * Constant names passed to addMatchingOverlays by the EKG history overlay.
 */
package com.elvodor.foresight.global.tutorialoverlay.history.ekg

enum class EKGHistoryOverlayName {
    TUTORIAL_OVERLAY_EKG_FILTER,
    TUTORIAL_OVERLAY_EKG_SHARE_READING,
    TUTORIAL_OVERLAY_EKG_ADD_MORE_INFORMATION
}
