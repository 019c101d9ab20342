/*
 * Chooses blood pressure history overlays based on whether the loaded readings list is empty.
 * onBundleReceived must run before getItems. It fills currentBPDataList from the bundle's tab flag
 * and dates, and getItems then filters the BPHistoryOverlayName constants through isOverlayShown.
 */
package com.elvodor.foresight.global.tutorialoverlay.history.bloodpressure

import android.os.Bundle
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils

object BPHistoryTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.BP_HISTORY) {

    /**
     * Assigned only when onBundleReceived gets a non-null bundle. isOverlayShown reads it, so
     * getItems before that point throws UninitializedPropertyAccessException.
     */
    private lateinit var currentBPDataList: List<BloodPressure>

    override fun onBundleReceived(bundle: Bundle?) {
        super.onBundleReceived(bundle)
        bundle?.let {
            // getBoolean defaults to false, so a missing flag takes the date-range branch. True
            // loads through getRecentBefore(0L), while false spans the start of the start date's
            // day to the end of the end date's day.
            val selectedBPTab = bundle.getBoolean("SELECTED_TAB")
            val calendarStartDate = bundle.getLong("START_DATE")
            val calendarEndDate = bundle.getLong("END_DATE")

            if (selectedBPTab) {
                currentBPDataList =
                    BloodPressureDataManager.getRecentBefore(0L) as ArrayList<BloodPressure>
            } else {
                val startDayMillis = ForesightDateUtils.getStartOfDayMillis(calendarStartDate)
                val endDayMillis = ForesightDateUtils.getEndOfDayMillis(calendarEndDate)

                currentBPDataList = BloodPressureDataManager.getRecentInRange(
                    startDayMillis, endDayMillis, 0L
                ) as ArrayList<BloodPressure>
            }
        }


    }

    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        // Constants are checked in declaration order, so names reach addMatchingOverlays as
        // READING_NOTES, READING_EDIT_NOTES, GOAL, SYS_DIA.
        for (name in BPHistoryOverlayName.values()) {
            if (isOverlayShown(name)) {
                addMatchingOverlays(name.name)
            }
        }

        return super.getItems(fetchType)
    }

    // Goal and notes overlays need at least one reading; the others are always shown
    private fun isOverlayShown(name: BPHistoryOverlayName): Boolean {
        // Matches on name strings. With an empty list only SYS_DIA passes, so getItems adds just
        // that one overlay.
        return when (name.name) {
            BPHistoryOverlayName.TUTORIAL_OVERLAY_GOAL.name,
            BPHistoryOverlayName.TUTORIAL_OVERLAY_READING_EDIT_NOTES.name,
            BPHistoryOverlayName.TUTORIAL_OVERLAY_READING_NOTES.name ->

                currentBPDataList.isNotEmpty()

            else -> true
        }
    }
}
