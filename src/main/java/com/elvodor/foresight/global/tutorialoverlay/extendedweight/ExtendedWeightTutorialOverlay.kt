/*
 * Chooses the overlays for the EXTENDED_WEIGHT screen from the user's weight goal and newest
 * weight reading. onBundleReceived caches both values in fields of this singleton, so getItems
 * sees whatever was last loaded, and both are null before the first bundle. getItems reloads the
 * base class and always adds the add-new-reading overlay. It adds the rest by condition, then
 * reads the base items and pushes the home overlays onto them when
 * DeviceListManager.isBCMSupported() is true.
 */
package com.elvodor.foresight.global.tutorialoverlay.extendedweight

import android.os.Bundle
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.home.HomeTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.pushAll

object ExtendedWeightTutorialOverlay : TutorialOverlayScreen(
    TutorialOverlayManager.TutorialOverlayScreenName.EXTENDED_WEIGHT
) {
    private var userGoals: UserGoals? = null
    private var weight: Weight? = null

    override fun onBundleReceived(bundle: Bundle?) {
        val profile = UserProfileManager.getUserProfile()
        userGoals = profile?.userGoals
        weight = WeightDataManager.getNewestWeight()
    }

    override fun getItems(type: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        super.reload(type)
        super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_ADD_NEW_READING.name)
        if (userGoals != null) {
            // A goal of exactly 0.0 gets add-goal and a positive goal gets edit-goal, so a
            // negative goal gets neither. The !! is needed because a mutable property cannot be
            // smart-cast.
            if (userGoals!!.weight == 0.0)
                super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_ADD_GOAL.name)
            if (userGoals!!.weight > 0) {
                super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_EDIT_GOAL.name)
                if (weight != null)
                    // Progress view needs both a positive goal and a reading; for example, a goal
                    // of 70.0 with no reading adds only edit-goal here.
                    super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_PROGRESS_VIEW.name)
            }
        }
        if (weight != null) {
            super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_START_READING.name)
            super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_LAST_READING.name)
        }
        if (userGoals != null) {
            // For example, a goal of 70.0 with a newest weight yields add-new-reading, edit-goal,
            // progress view, start, last, goal and latest reading, while a goal of 0.0 with no
            // weight yields only add-new-reading and add-goal.
            if (userGoals!!.weight > 0 && weight != null)
                super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_GOAL.name)
        }
        if (weight != null)
            super.addMatchingOverlays(ExtendedWeightTutorialOverlayName.TUTORIAL_OVERLAY_WEIGHT_LATEST_READING.name)
        val items = if (DeviceListManager.isBCMSupported()) {
            val items = super.getItems(type)
            items.pushAll(HomeTutorialOverlay.getItems(type))
            items
        } else {
            super.getItems(type)
        }
        return items
    }
}
