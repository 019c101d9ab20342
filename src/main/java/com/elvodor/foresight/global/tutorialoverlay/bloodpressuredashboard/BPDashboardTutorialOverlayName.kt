/*
 * Overlay names that getItems checks; the declaration order here is the order they are added.
 */
package com.elvodor.foresight.global.tutorialoverlay.bloodpressuredashboard

enum class BPDashboardTutorialOverlayName {

    BP_HEART_ZONE_ERROR,
    BP_MOVEMENT_ERROR,
    BP_IRREGULAR_PULSE,
    BP_ADD_NOTES,
    BP_ADD_MANUAL,
    BP_AVERAGE,
    BP_CATEGORY,
    BP_READING
}
