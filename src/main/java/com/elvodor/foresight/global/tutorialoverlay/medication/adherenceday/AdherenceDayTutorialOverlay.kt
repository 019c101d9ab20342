/*
 * Picks tutorial overlays for one day's medication adherence view from that day's medication
 * entries. onBundleReceived loads the entries for the selected day into this singleton's state.
 * getItems reads that state, so it depends on onBundleReceived having run first. It reloads,
 * requests overlays according to which entry statuses appear, and returns the superclass list.
 */
package com.elvodor.foresight.global.tutorialoverlay.medication.adherenceday

import android.os.Bundle

import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.medication.model.MedicationDay

object AdherenceDayTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.MEDICATION_ADHERENCE_DAY) {

    /**
     * Replaced, not appended, on each non-null bundle. A null bundle keeps the previous day's
     * entries.
     */
    private var selectedDayEntries = arrayListOf<MedicationDay>()

    override fun onBundleReceived(bundle: Bundle?) {
        super.onBundleReceived(bundle)
        bundle?.let {
            val selectedDayMillis = it.getLong("EXTRA_SELECTED_DAY_MILLIS")
            selectedDayEntries =
                if (ForesightDateUtils.isWithinDaysAgo(selectedDayMillis, 7)) {
                    MedicationDataManager.getDayEntries(
                        ForesightDateUtils.formatDateUs(
                            "EEEE",
                            selectedDayMillis
                        ) ?: "",
                        ForesightDateUtils.getStartOfDayMillis(selectedDayMillis),
                        ForesightDateUtils.getEndOfDayMillis(selectedDayMillis)
                    ).toCollection(ArrayList())
                } else {
                    arrayListOf()
                }
        }
    }

    override fun getItems(fetchType: TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)
        // With no entries, nothing is requested. For example, one unconsumed and one consumed
        // entry request skip, consumed, not-consumed, then swipe.
        if (selectedDayEntries.isNotEmpty()) {
            selectedDayEntries.find { it.status == "unconsumed" }?.let {
                addMatchingOverlays(AdherenceDayTutorialOverlayName.MEDICATION_ADHERENCE_DAY_SKIP.name)
                addMatchingOverlays(AdherenceDayTutorialOverlayName.MEDICATION_ADHERENCE_DAY_CONSUMED.name)
            }
            selectedDayEntries.find { it.status == "consumed" }?.let {
                addMatchingOverlays(AdherenceDayTutorialOverlayName.MEDICATION_ADHERENCE_DAY_NOT_CONSUMED.name)
            }
            addMatchingOverlays(AdherenceDayTutorialOverlayName.MEDICATION_ADHERENCE_DAY_SWIPE_LIST_ITEM.name)
        }
        return super.getItems(fetchType)
    }
}
