/*
 * Chooses which blood pressure dashboard tutorial overlays to show, based on the most recent
 * stored reading. onBundleReceived must run first, because it caches that reading in the
 * singleton's shared state, and getItems reads the cache after calling reload. Unless the user is
 * an RPM user, getItems walks the name enum in declaration order and passes each name whose
 * condition holds to addMatchingOverlays. It then returns the parent's list with the home screen's
 * items pushed onto it.
 */
package com.elvodor.foresight.global.tutorialoverlay.bloodpressuredashboard

import android.os.Bundle

import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.home.HomeTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.pushAll

object BPDashboardTutorialOverlay :
    TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.BP_DASHBOARD) {

    /**
     * Stays null until onBundleReceived runs, or when no reading is stored; in that case only
     * BP_ADD_MANUAL passes isOverlayNeeded.
     */
    private var latestBloodPressure: BloodPressure? = null

    override fun onBundleReceived(bundle: Bundle?) {
        latestBloodPressure = BloodPressureDataManager.instance.getLatest()
    }

    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        // RPM users get no dashboard overlays, but the home items are still pushed at the end.
        if (!UserProfileManager.instance.isRpmUser()) {
            BPDashboardTutorialOverlayName.values().forEach {
                if (it.isOverlayNeeded()) {
                    addMatchingOverlays(it.name)
                }
            }
        }

        return super.getItems(fetchType).also { it.pushAll(HomeTutorialOverlay.getItems(fetchType)) }
    }

    private fun BPDashboardTutorialOverlayName.isOverlayNeeded(): Boolean {
        return when (name) {
            BPDashboardTutorialOverlayName.BP_READING.name,
            BPDashboardTutorialOverlayName.BP_CATEGORY.name,
            BPDashboardTutorialOverlayName.BP_ADD_NOTES.name,
            BPDashboardTutorialOverlayName.BP_AVERAGE.name -> latestBloodPressure != null
            // A null reading gives null here, which is not equal to 1L, so the result is false.
            BPDashboardTutorialOverlayName.BP_MOVEMENT_ERROR.name -> latestBloodPressure?.movementFlag == 1L
            // Needed when the flag is 1 or more than one irregular beat was counted; flag 0 with a
            // count of 1 gives false, and no reading gives false.
            BPDashboardTutorialOverlayName.BP_IRREGULAR_PULSE.name -> latestBloodPressure?.let {
                it.irregularFlag == 1L || it.countIrregularHeartBeat > 1L
            } ?: false
            // takeIf turns false into null, so this is true only when positioningIndicator exceeds
            // 1: 2 gives true, while 1 or no reading gives false.
            BPDashboardTutorialOverlayName.BP_HEART_ZONE_ERROR.name -> latestBloodPressure?.let {
                (it.positioningIndicator.toInt() > 1).takeIf { accurate -> accurate }
            } != null
            else -> true
        }
    }
}
