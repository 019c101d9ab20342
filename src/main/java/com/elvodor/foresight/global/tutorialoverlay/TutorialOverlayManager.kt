/*
 * Loads every screen's tutorial overlay details once from the application and routes requests for
 * a screen's overlay items to the per-screen object that builds them. Callers pass a screen name
 * and a fetch type; screens whose objects take a bundle get it through fetchItems, and the rest go
 * through getItems without it. The parsed list is held here and read by each TutorialOverlayScreen
 * to find its own items, while per-item state lives in TutorialOverlayStore, which
 * checkOverlayEnabled, reset and dismissAll write to.
 */
package com.elvodor.foresight.global.tutorialoverlay

import android.os.Bundle
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.tutorialoverlay.bloodpressuredashboard.BPDashboardTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.bpekgdashboard.BPEKGDashboardTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.belreFen.BelreFenTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.editmenu.EditMenuTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.extendedactivity.ExtendedActivityTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.extendedweight.ExtendedWeightTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.history.HistoryTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.history.activity.ActivityHistoryTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.history.bloodpressure.BPHistoryTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.history.ekg.EkgHistoryTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.history.oxygen.OxygenHistoryTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.home.HomeTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.loader.TutorialOverlayDetailsParser
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetails
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.tutorialoverlay.medication.addmedication.AddMedicationTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.medication.adherenceday.AdherenceDayTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.medication.medicationtoday.MedicationTodayTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.oxygen.OxygenDashboardTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.symptomsdashboard.SymptomsDashboardTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.temperature.TemperatureDashboardTutorialOverlay
import com.elvodor.foresight.modules.views.history.sleep.SleepHistoryTutorialOverlay
import com.elvodor.foresight.modules.views.history.weight.WeightHistoryTutorialOverlay

object TutorialOverlayManager {

    /**
     * Returns the object itself, so code that reaches it through instance shares the same parsed
     * list and state.
     */
    val instance: TutorialOverlayManager get() = this

    /**
     * Constant names must equal the screenName strings in the parsed details, because
     * TutorialOverlayScreen matches on name; a renamed constant leaves that screen with no items.
     */
    enum class TutorialOverlayScreenName {
        EXTENDED_ACTIVITY,
        DAILY_OVERVIEW_DASHBOARD,
        BP_DASHBOARD,
        EXTENDED_WEIGHT,
        HOME_DASHBOARD,
        HISTORY,
        WEIGHT_HISTORY,
        ACTIVITY_HISTORY,
        BP_HISTORY,
        SLEEP_HISTORY,
        ADD_MEDICATION,
        MEDICATION_TODAY,
        MEDICATION_ADHERENCE_DAY,
        EDIT_MENU,
        EKG_HISTORY,
        SYMPTOMS_DASHBOARD,
        OXYGEN_DASHBOARD,
        BP_EKG_DASHBOARD,
        TEMPERATURE_DASHBOARD,
        OXYGEN_HISTORY,
    }

    /**
     * CHECK_DATA collects a screen's items whatever the store holds; CHECK_DATA_AND_PREFERENCES
     * also drops any item whose name TutorialOverlayStore.isSeen reports as true.
     */
    enum class TutorialOverlayFetchType {
        CHECK_DATA,
        CHECK_DATA_AND_PREFERENCES,
    }

    /**
     * Parsed once, when the object is first touched, so the application instance must already be
     * reachable through the accessor by then.
     */
    private val overlays: ArrayList<TutorialOverlayDetails> =
        TutorialOverlayDetailsParser.parse(ForesightApplication.accessor.instance)

    /**
     * Hands out this same list rather than a copy, so any change a caller makes is seen by every
     * screen.
     */
    fun getOverlays(): ArrayList<TutorialOverlayDetails> = overlays

    fun getItemsForScreen(
        tutorialOverlayScreenName: TutorialOverlayScreenName,
        fetchType: TutorialOverlayFetchType,
        bundle: Bundle? = null
    ): MutableList<TutorialOverlayDetailsItem> {
        // The when is exhaustive over the enum, so a new screen constant will not compile until it
        // gets a branch here. The bundle reaches only the fetchItems branches: HISTORY passes it
        // on to HistoryTutorialOverlay.fetchItems, while WEIGHT_HISTORY calls getItems and ignores
        // it.
        return when (tutorialOverlayScreenName) {
            TutorialOverlayScreenName.EXTENDED_ACTIVITY ->
                ExtendedActivityTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.BP_DASHBOARD ->
                BPDashboardTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.DAILY_OVERVIEW_DASHBOARD ->
                BelreFenTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.EXTENDED_WEIGHT ->
                ExtendedWeightTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.HOME_DASHBOARD ->
                HomeTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.HISTORY ->
                HistoryTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.WEIGHT_HISTORY ->
                WeightHistoryTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.BP_HISTORY ->
                BPHistoryTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.SLEEP_HISTORY ->
                SleepHistoryTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.ACTIVITY_HISTORY ->
                ActivityHistoryTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.ADD_MEDICATION ->
                AddMedicationTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.MEDICATION_TODAY ->
                MedicationTodayTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.MEDICATION_ADHERENCE_DAY ->
                AdherenceDayTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.EDIT_MENU ->
                EditMenuTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.EKG_HISTORY ->
                EkgHistoryTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.SYMPTOMS_DASHBOARD ->
                SymptomsDashboardTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.TEMPERATURE_DASHBOARD ->
                TemperatureDashboardTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.OXYGEN_HISTORY ->
                OxygenHistoryTutorialOverlay.getItems(fetchType)
            TutorialOverlayScreenName.BP_EKG_DASHBOARD ->
                BPEKGDashboardTutorialOverlay.fetchItems(fetchType, bundle)
            TutorialOverlayScreenName.OXYGEN_DASHBOARD ->
                OxygenDashboardTutorialOverlay.fetchItems(fetchType, bundle)
        }
    }

    fun checkOverlayEnabled(tutorialOverlayName: String?) {
        // A null name returns at once without touching the store; otherwise the store writes true
        // under that name, and the value isEnabled returns is not used.
        TutorialOverlayStore.isEnabled(tutorialOverlayName ?: return)
    }

    /**
     * Clears the stored state of every message of every screen, as on sign-out.
     */
    fun reset() {
        // Calls markSeen on each item name of every parsed screen, which deletes that name's
        // preference key, so isSeen then reports false for it; screens whose item list is null are
        // skipped.
        overlays.forEach { details -> details.tutorialOverlayDetailsItems?.forEach { TutorialOverlayStore.markSeen(it.name) } }
    }

    /**
     * Calls markAllSeen on twelve per-screen objects in turn; screens not named here, such as
     * BP_HISTORY or TEMPERATURE_DASHBOARD, are not touched by this method.
     */
    fun dismissAll() {
        ExtendedActivityTutorialOverlay.markAllSeen()
        BPDashboardTutorialOverlay.markAllSeen()
        ExtendedWeightTutorialOverlay.markAllSeen()
        HistoryTutorialOverlay.markAllSeen()
        HomeTutorialOverlay.markAllSeen()
        AddMedicationTutorialOverlay.markAllSeen()
        MedicationTodayTutorialOverlay.markAllSeen()
        AdherenceDayTutorialOverlay.markAllSeen()
        EditMenuTutorialOverlay.markAllSeen()
        EkgHistoryTutorialOverlay.markAllSeen()
        SymptomsDashboardTutorialOverlay.markAllSeen()
        OxygenDashboardTutorialOverlay.markAllSeen()
    }
}
