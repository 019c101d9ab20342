/*
 * Constant name passed to addMatchingOverlays by the add-medication overlay.
 */
package com.elvodor.foresight.global.tutorialoverlay.medication.addmedication

enum class AddMedicationTutorialOverlayName {
    TUTORIAL_OVERLAY_PAIR_SMART_CAP
}
