/*
 * Shows the medication-today tutorial overlay only when the current day has medication entries.
 * onBundleReceived computes that flag from today's entries and stores it on this singleton.
 * getItems reloads, requests the overlay if the flag is set, and returns the superclass list.
 */
package com.elvodor.foresight.global.tutorialoverlay.medication.medicationtoday

import android.os.Bundle

import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils

object MedicationTodayTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.MEDICATION_TODAY) {

    /**
     * False until onBundleReceived first runs.
     */
    private var hasMedicationToday = false

    override fun onBundleReceived(bundle: Bundle?) {
        super.onBundleReceived(bundle)
        // The bundle itself is never read, so even a null bundle refreshes the flag for the day on
        // which it arrives.
        hasMedicationToday = MedicationDataManager.getDayEntries(
            ForesightDateUtils.formatDateUs(
                "EEEE",
                System.currentTimeMillis()
            ) ?: "",
            ForesightDateUtils.getStartOfDayMillis(System.currentTimeMillis()),
            ForesightDateUtils.getEndOfDayMillis(System.currentTimeMillis())
        ).isNotEmpty()
    }

    override fun getItems(fetchType: TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType = fetchType)
        if (hasMedicationToday) {
            addMatchingOverlays(MedicationTodayTutorialOverlayName.TUTORIAL_OVERLAY_MEDICATION_TODAY.name)
        }
        return super.getItems(fetchType)
    }
}
