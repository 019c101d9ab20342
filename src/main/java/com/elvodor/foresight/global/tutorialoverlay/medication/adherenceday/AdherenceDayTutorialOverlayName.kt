/*
 * Constant names requested by the adherence day overlay, chosen by which entry statuses appear.
 */
package com.elvodor.foresight.global.tutorialoverlay.medication.adherenceday

enum class AdherenceDayTutorialOverlayName {
    MEDICATION_ADHERENCE_DAY_SWIPE_LIST_ITEM,
    MEDICATION_ADHERENCE_DAY_NOT_CONSUMED,
    MEDICATION_ADHERENCE_DAY_CONSUMED,
    MEDICATION_ADHERENCE_DAY_SKIP
}
