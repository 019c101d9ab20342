/*
 * Overlay names used by getItems; each constant is named explicitly there, so reordering these
 * entries does not change the order in which overlays are added.
 */
package com.elvodor.foresight.global.tutorialoverlay.bpekgdashboard

enum class BPEKGDashboardTutorialOverlayName {
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_AVERAGE,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_GUIDELINES_STATUS,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_BP_READING,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_EKG_READING,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING_EMPTY,
}
