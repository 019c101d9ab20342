/*
 * Constant name passed to addMatchingOverlays by the medication-today overlay.
 */
package com.elvodor.foresight.global.tutorialoverlay.medication.medicationtoday

enum class MedicationTodayTutorialOverlayName {
    TUTORIAL_OVERLAY_MEDICATION_TODAY
}
