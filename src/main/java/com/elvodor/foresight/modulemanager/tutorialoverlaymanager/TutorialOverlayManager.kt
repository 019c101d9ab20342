/*
 * Routes each screen's tutorial overlay request to that screen's tutorial state object and returns
 * the items it builds. The fetch type is passed through unchanged, and the Bundle goes only to the
 * states whose getItems accepts one. Saved overlay details are read through DateTimePickerBuilder
 * with the application context, and dismissals are recorded by name in FeatureFlags. resetOverlays
 * clears only some of the state objects.
 */
package com.elvodor.foresight.modulemanager.tutorialoverlaymanager

import android.os.Bundle

import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetails
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem

import ad.BelreFenTutorialState
import bd.OxygenDashboardTutorialState
import cd.TemperatureTutorialState
import dd.ExtendedWeightTutorialState
import ed.ActivityHistoryTutorialState
import ed.BloodPressureTutorialState
import ed.HistoryTutorialState
import ed.SleepTutorialState
import ed.WeightTutorialState
import fd.EkgTutorialState
import gd.OxygenHistoryTutorialState
import hd.AddMedicationTutorialState
import qd.DateTimePickerBuilder
import rc.FeatureFlags
import vc.EditMenuTutorialState
import wc.HomeTutorialState
import xc.ExtendedActivityTutorialState
import yc.SymptomsTutorialState
import yc.TutorialHelper
import zc.BpEkgTutorialState

object TutorialOverlayManager {


    /**
     * The when has no else and covers all 18 screen names, so a new TutorialOverlayScreenName
     * constant will not compile until it has a branch here.
     */
    fun getOverlayItems(
        tutorialOverlayScreenName: TutorialOverlayScreenName,
        fetchType: TutorialOverlayFetchType,
        bundle: Bundle? = null,
    ): List<TutorialOverlayDetailsItem> {
        return when (tutorialOverlayScreenName) {
            // This branch ignores the bundle, as do all others that pass only fetchType. Eight
            // branches forward it: HISTORY, BP_HISTORY, SLEEP_HISTORY, EKG_HISTORY,
            // SYMPTOMS_DASHBOARD, TEMPERATURE_DASHBOARD, BP_EKG_DASHBOARD and OXYGEN_DASHBOARD.
            TutorialOverlayScreenName.EXTENDED_ACTIVITY -> {
                ExtendedActivityTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.BP_DASHBOARD -> {
                // BP_DASHBOARD is served by TutorialHelper, not a state class of its own, and
                // resetOverlays resets TutorialHelper as well.
                TutorialHelper.getItems(fetchType)
            }
            TutorialOverlayScreenName.DAILY_OVERVIEW_DASHBOARD -> {
                // DAILY_OVERVIEW_DASHBOARD is served by BelreFenTutorialState.
                BelreFenTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.EXTENDED_WEIGHT -> {
                ExtendedWeightTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.HOME_DASHBOARD -> {
                HomeTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.HISTORY -> {
                HistoryTutorialState.getItems(fetchType, bundle)
            }
            TutorialOverlayScreenName.WEIGHT_HISTORY -> {
                WeightTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.BP_HISTORY -> {
                BloodPressureTutorialState.getItems(fetchType, bundle)
            }
            TutorialOverlayScreenName.SLEEP_HISTORY -> {
                SleepTutorialState.getItems(fetchType, bundle)
            }
            TutorialOverlayScreenName.ACTIVITY_HISTORY -> {
                ActivityHistoryTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.ADD_MEDICATION -> {
                AddMedicationTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.EDIT_MENU -> {
                EditMenuTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.EKG_HISTORY -> {
                EkgTutorialState.getItems(fetchType, bundle)
            }
            TutorialOverlayScreenName.SYMPTOMS_DASHBOARD -> {
                SymptomsTutorialState.getItems(fetchType, bundle)
            }
            TutorialOverlayScreenName.TEMPERATURE_DASHBOARD -> {
                TemperatureTutorialState.getItems(fetchType, bundle)
            }
            TutorialOverlayScreenName.OXYGEN_HISTORY -> {
                OxygenHistoryTutorialState.getItems(fetchType)
            }
            TutorialOverlayScreenName.BP_EKG_DASHBOARD -> {
                BpEkgTutorialState.getItems(fetchType, bundle)
            }
            TutorialOverlayScreenName.OXYGEN_DASHBOARD -> {
                OxygenDashboardTutorialState.getItems(fetchType, bundle)
            }
        }
    }
    /**
     * Returns the list that DateTimePickerBuilder reads with the application context; this object
     * keeps no copy of it.
     */
    fun getSavedDetails(): ArrayList<TutorialOverlayDetails> {
       return DateTimePickerBuilder.getTutorialOverlayDetails(ForesightApplication.getAppContext())
    }

    /**
     * Hands the name unchanged to FeatureFlags; this object holds no dismissal state itself.
     */
    fun markDismissed(tutorialOverlayName: String) {
        FeatureFlags.markTutorialOverlayShown(tutorialOverlayName)
    }

    /**
     * Only the states listed here are reset. BelreFen, Weight, BloodPressure, Sleep,
     * ActivityHistory, Temperature, OxygenHistory and BpEkg states keep what they hold.
     */
    fun resetOverlays(){
        ExtendedActivityTutorialState.reset()
        TutorialHelper.reset()
        ExtendedWeightTutorialState.reset()
        HistoryTutorialState.reset()

        HomeTutorialState.reset()
        AddMedicationTutorialState.reset()
        EditMenuTutorialState.reset()
        EkgTutorialState.reset()
        SymptomsTutorialState.reset()

        OxygenDashboardTutorialState.reset()
    }

    /**
     * Each constant selects exactly one branch in getOverlayItems. The declaration order differs
     * from the branch order, and nothing here depends on ordinals.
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
        EDIT_MENU,
        EKG_HISTORY,
        SYMPTOMS_DASHBOARD,
        OXYGEN_DASHBOARD,
        BP_EKG_DASHBOARD,
        TEMPERATURE_DASHBOARD,
        OXYGEN_HISTORY
    }

    /**
     * Passed unchanged to each state's getItems, which decides what CHECK_DATA and
     * CHECK_DATA_AND_PREFERENCES change.
     */
    enum class TutorialOverlayFetchType {
        CHECK_DATA,
        CHECK_DATA_AND_PREFERENCES,
    }
}
