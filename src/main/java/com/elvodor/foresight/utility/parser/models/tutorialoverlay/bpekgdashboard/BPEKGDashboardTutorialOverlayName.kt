/*
 * Lists the blood pressure and EKG dashboard tutorial overlays as a fixed set of constants.
 */
package com.elvodor.foresight.utility.parser.models.tutorialoverlay.bpekgdashboard

enum class BPEKGDashboardTutorialOverlayName {
    /**
     * Ordinals follow declaration order, so inserting or moving a constant shifts the ordinals
     * after it.
     */
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_AVERAGE,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_GUIDELINES_STATUS,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_BP_READING,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_EKG_READING,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING,
    TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING_EMPTY
}
