/*
 * Five overlay keys for the oxygen dashboard; constants use an OXYGEN_ prefix rather than
 * TUTORIAL_OVERLAY_.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.oxygen

enum class OxygenDashboardTutorialOverlayName {
    OXYGEN_UNDERSTANDING_YOUR_READING,
    OXYGEN_ADD_MANUAL,
    OXYGEN_ADD_NEW_OXYGEN_PULSE_READING,
    OXYGEN_LATEST_PULSE_READING,
    OXYGEN_LATEST_READING
}
