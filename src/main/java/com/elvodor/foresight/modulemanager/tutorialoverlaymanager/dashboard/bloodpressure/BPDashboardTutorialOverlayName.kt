/*
 * Nine blood-pressure overlay keys, split by blank lines into three groups; the blank lines have
 * no effect on ordinals.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager.dashboard.bloodpressure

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
