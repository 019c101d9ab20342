/*
 * Picks the blood pressure and EKG dashboard tutorial overlays from the EKG dashboard state.
 * onBundleReceived stores the status from a single EkgDashboardState created when the object
 * loads. getItems branches on that stored status, but asks the same state for the recording and
 * the blood pressure at call time. After reload, each branch passes enum names to
 * addMatchingOverlays in a fixed order, and the parent's list is returned.
 */
package com.elvodor.foresight.global.tutorialoverlay.bpekgdashboard

import android.os.Bundle

import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.bpekgdashboard.BPEKGDashboardTutorialOverlayName.*
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.modules.views.home.dashboard.ekg.EkgDashboardState

object BPEKGDashboardTutorialOverlay :
    TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.BP_EKG_DASHBOARD) {

    /**
     * Starts at 0, so the else branch is taken until onBundleReceived runs; a null status also
     * falls there.
     */
    private var recordingStatus: Int? = 0
    private val ekgManager = EkgDashboardState()

    override fun onBundleReceived(bundle: Bundle?) {
        recordingStatus = ekgManager.getStatus()
    }

    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        // Status 1 adds start recording, then either the latest EKG name or the empty variant,
        // then the three blood pressure names if a reading exists; status 2 skips the EKG pair, so
        // status 2 with no blood pressure yields only start recording.
        when (recordingStatus) {
            1 -> {
                addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING.name)

                if (ekgManager.getRecording() != null) {
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_EKG_READING.name)
                } else {
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING_EMPTY.name)
                }

                if (ekgManager.getBloodPressure() != null) {
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_AVERAGE.name)
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_BP_READING.name)
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_GUIDELINES_STATUS.name)
                }

            }
            2 -> {
                addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING.name)

                if (ekgManager.getBloodPressure() != null) {
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_AVERAGE.name)
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_BP_READING.name)
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_GUIDELINES_STATUS.name)
                }

            }
            else -> {
                // Other statuses never add blood pressure names; for example, status 0 with no
                // recording yields only the empty start variant.
                if (ekgManager.getRecording() != null) {
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING.name)
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_LATEST_EKG_READING.name)
                } else {
                    addMatchingOverlays(TUTORIAL_OVERLAY_BLOOD_PRESSURE_EKG_START_RECORDING_EMPTY.name)
                }
            }
        }


        return super.getItems(fetchType)
    }

}
