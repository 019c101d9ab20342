/*
 * Two symptom overlay keys, sharing the package of BPDashboardTutorialOverlayName.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.bloodpressure

enum class SymptomsDashboardTutorialOverlayName {
    TUTORIAL_OVERLAY_SYMPTOMS_TODAY,
    TUTORIAL_OVERLAY_SYMPTOMS_AVAILABLE
}
