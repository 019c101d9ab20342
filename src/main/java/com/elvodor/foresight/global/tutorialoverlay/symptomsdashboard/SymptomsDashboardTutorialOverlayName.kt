/*
 * Names the two symptoms dashboard coach marks; the second is added only conditionally.
 */
package com.elvodor.foresight.global.tutorialoverlay.symptomsdashboard

enum class SymptomsDashboardTutorialOverlayName {
    TUTORIAL_OVERLAY_SYMPTOMS_TODAY,
    TUTORIAL_OVERLAY_SYMPTOMS_AVAILABLE
}
