/*
 * Names the five oxygen dashboard coach marks, which the overlay matches by name.
 */
package com.elvodor.foresight.global.tutorialoverlay.oxygen

enum class OxygenDashboardTutorialOverlayName {
    OXYGEN_UNDERSTANDING_YOUR_READING,
    OXYGEN_ADD_MANUAL,
    OXYGEN_ADD_NEW_OXYGEN_PULSE_READING,
    OXYGEN_LATEST_PULSE_READING,
    OXYGEN_LATEST_READING
}
