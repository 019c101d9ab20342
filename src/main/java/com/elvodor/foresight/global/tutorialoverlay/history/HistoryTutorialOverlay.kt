/*
 * Builds the ordered list of tutorial overlays for the history screen from the selected vital and
 * whether that vital has readings. onBundleReceived has to run first. It reads the current vital
 * from HistoryPreferences, then uses the bundle's tab and date extras to load readings into one of
 * four list fields. getItems calls reload, adds overlay names in a fixed sequence and returns the
 * superclass result. All of this state lives in a singleton object, so values from an earlier
 * bundle stay in place across calls.
 */
package com.elvodor.foresight.global.tutorialoverlay.history

import android.os.Bundle
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences

object HistoryTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.HISTORY) {

    /**
     * Each list stays null until onBundleReceived loads readings for its vital. Nothing in this
     * object clears a list, so one filled for an earlier tab keeps its contents.
     */
    private var bloodPressureList: List<BloodPressure>? = null
    private var weightList: List<Weight>? = null
    private var oxygenList: List<Oxygen>? = null
    private var temperatureList: List<Temperature>? = null
    /**
     * Holds the vital key string. onBundleReceived and getItems both match it against the same
     * literals: "BloodPressure", "Oxygen", "Temperature" and "weight history".
     */
    private var selectedTab: String? = null


    override fun onBundleReceived(bundle: Bundle?) {
        super.onBundleReceived(bundle)

        val historyPreferences = HistoryPreferences(ForesightApplication.instance)
        // A null preference leaves selectedTab at whatever it held before, rather than resetting
        // it.
        historyPreferences.getCurrentHistoryVital()?.let {
            selectedTab = it
        }

        bundle?.let {
            // Bundle getInt and getLong return 0 for missing keys, so an absent tab extra takes
            // the tab-0 branch below.
            val historySelectedTab = bundle.getInt("HISTORY_SELECTED_TAB")
            val calendarStartDate = bundle.getLong("HISTORY_START_DATE")
            val calendarEndDate = bundle.getLong("HISTORY_END_DATE")

            selectedTab?.let { tab ->

                when (tab) {
                    "BloodPressure" -> {
                        // Tab 0 loads through getRecentBefore(0L). Any other tab value loads only
                        // readings from the start of the start date's day to the end of the end
                        // date's day.
                        if (historySelectedTab == 0) {
                            bloodPressureList =
                                BloodPressureDataManager.getRecentBefore(0L) as ArrayList<BloodPressure>
                        } else {
                            val startDayMillis =
                                ForesightDateUtils.getStartOfDayMillis(calendarStartDate)
                            val endDayMillis = ForesightDateUtils.getEndOfDayMillis(calendarEndDate)

                            bloodPressureList = BloodPressureDataManager.getRecentInRange(
                                startDayMillis, endDayMillis, 0L
                            ) as ArrayList<BloodPressure>
                        }
                    }
                    "Oxygen" -> {
                        // Oxygen and temperature ignore the tab and dates and always load from
                        // timestamp 0L.
                        oxygenList = OxygenManager.getRecentOxygen(startTimestamp = 0L) as ArrayList<Oxygen>
                    }
                    "Temperature" -> {
                        temperatureList = TemperatureManager.getRecentTemperatures(0L) as ArrayList<Temperature>
                    }
                    "weight history" -> {
                        if (historySelectedTab == 0) {
                            weightList = WeightDataManager.getRecentWeightsFrom(0L) as ArrayList<Weight>
                        } else {
                            // Unlike blood pressure, weight passes the raw calendar dates straight
                            // through without widening them to whole days.
                            weightList = WeightDataManager.getWeightsInRange(
                                calendarStartDate, calendarEndDate, 0L) as ArrayList<Weight>
                        }
                    }
                    else -> {
                    }
                }

            }

        } //bundle ?.let
    }

    /**
     * Calls reload first, then adds names in a fixed sequence that depends only on selectedTab and
     * the loaded lists. Example: for "BloodPressure" with a non-empty list, the sequence is
     * LIST_BUTTON, DELETE_READING, CHART, UNDERSTAND_READING, DATE_SLIDER, SHARE. That skips both
     * TEMPERATURE_TOGGLE and EDIT_GOAL_VITALS_HISTORY.
     */
    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        // The temperature toggle appears only for the Temperature tab, and it comes ahead of the
        // list button.
        if(selectedTab == "Temperature") {
            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_TEMPERATURE_TOGGLE.name)
        }

        addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_LIST_BUTTON.name)

        // Delete-reading is added only when the selected vital's list is non-null and non-empty. A
        // null selectedTab or an unknown key adds nothing here.
        selectedTab?.let { tab ->

            when (tab) {
                "BloodPressure" -> {
                    bloodPressureList?.let {
                        if (!it.isNullOrEmpty()) {
                            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_DELETE_READING.name)
                        }
                    }
                }
                "Oxygen" -> {
                    oxygenList?.let {
                        if (!it.isNullOrEmpty()) {
                            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_DELETE_READING.name)
                        }
                    }
                }
                "Temperature" -> {
                    temperatureList?.let {
                        if (!it.isNullOrEmpty()) {
                            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_DELETE_READING.name)
                        }
                    }
                }
                "weight history" -> {
                    weightList?.let {
                        if (!it.isNullOrEmpty()) {
                            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_DELETE_READING.name)
                        }
                    }
                }
                else -> {
                }
            }

        }

        addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_CHART.name)

        // A null selectedTab also passes this check, so edit goal is added when no vital is known.
        if (selectedTab != "BloodPressure") {//for hiding Edit Goal for BP
            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_EDIT_GOAL_VITALS_HISTORY.name) }

        addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_UNDERSTAND_READING.name)


        addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_DATE_SLIDER.name)

        addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_SHARE.name)


        return super.getItems(fetchType)
    }
}
