/*
 * Chooses the overlays for the EXTENDED_ACTIVITY screen from today's activity record and the
 * health-link state. onBundleReceived loads the latest activity for the current day into a field,
 * and getItems later reads that field to decide which overlays to add. Because the object is a
 * singleton, the field keeps its last value until the next bundle arrives. getItems reloads the
 * base class, adds overlay names by condition, then reads the base items, and pushes the home
 * overlays onto them when DeviceListManager.isHGDeviceEnabled is true.
 */
package com.elvodor.foresight.global.tutorialoverlay.extendedactivity

import android.os.Bundle
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.home.HomeTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.pushAll
import googlefit.GoogleFitManager
import java.util.Calendar

object ExtendedActivityTutorialOverlay : TutorialOverlayScreen(
    TutorialOverlayManager.TutorialOverlayScreenName.EXTENDED_ACTIVITY
) {
    private var activity: Activity? = null

    override fun onBundleReceived(bundle: Bundle?) {
        val cal = Calendar.getInstance()
        val startOfToday = ForesightDateUtils.getStartOfDayMillis(cal.time)
        val endOfToday = ForesightDateUtils.getEndOfDayMillis(cal.time)
        // The bundle is not read, and the range is today in the default calendar. A null result
        // leaves out every overlay that depends on the readings.
        activity = ActivityDataManager.getLatestActivityInRange(startOfToday, endOfToday)
    }

    override fun getItems(type: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        super.reload(type)
        val isLinkToHealthShowing =
            !GoogleFitManager.isEnabled && !ConnectedDeviceRepository.hasActiveHeartGuide()
        // A steps measurement controls both the goal overlay and the steps overlay.
        val isGoalShowing = activity?.steps?.measurement != null
        if (isLinkToHealthShowing)
            super.addMatchingOverlays(ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_LINK_TO_HEALTH_APP.name)
        // Edit-goal is added on every call, whatever the activity data holds.
        super.addMatchingOverlays(ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_EDIT_GOAL.name)
        if (isGoalShowing)
            super.addMatchingOverlays(ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_GOAL.name)
        if (activity?.distance?.measurement != null)
            super.addMatchingOverlays(ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_DISTANCE.name)
        if (activity?.calories?.measurement != null)
            super.addMatchingOverlays(ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_CALORIES.name)
        if (isGoalShowing)
            super.addMatchingOverlays(ExtendedActivityTutorialOverlayName.TUTORIAL_OVERLAY_STEPS.name)
        val items = if (DeviceListManager.isHGDeviceEnabled) {
            val items = super.getItems(type)
            items.pushAll(HomeTutorialOverlay.getItems(type))
            items
        } else {
            super.getItems(type)
        }
        return items
    }
}
