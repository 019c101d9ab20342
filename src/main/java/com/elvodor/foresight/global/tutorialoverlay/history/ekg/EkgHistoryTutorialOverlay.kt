/*
 * Chooses which tutorial overlays the EKG history screen shows, based on a tutorial type carried
 * in a bundle. onBundleReceived stores that type on this singleton. getItems reads it, so it only
 * sees the type if onBundleReceived ran first. getItems reloads for the fetch type, requests
 * overlays by enum name, and returns the superclass list.
 */
package com.elvodor.foresight.global.tutorialoverlay.history.ekg

import android.os.Bundle

import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.history.HistoryTutorialOverlayName
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

object EkgHistoryTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.EKG_HISTORY) {

    /**
     * Stays 0 until a bundle arrives. With 0, or any value other than 1 or 2, only the filter
     * overlay is requested.
     */
    private var tutorialType = 0

    override fun onBundleReceived(bundle: Bundle?) {
        super.onBundleReceived(bundle)
        // A null bundle leaves the previous type in place, because this object is a singleton.
        if (null != bundle) {
            tutorialType = bundle.getInt("EKG_TUTORIAL_TYPE")
        }
    }

    override fun getItems(fetchType: TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType = fetchType)
        // Type 2 requests add-more-information, share and delete before the filter. Type 1
        // requests only delete before it. The filter is requested in every case.
        if (tutorialType == 2) {
            addMatchingOverlays(EKGHistoryOverlayName.TUTORIAL_OVERLAY_EKG_ADD_MORE_INFORMATION.name)
            addMatchingOverlays(EKGHistoryOverlayName.TUTORIAL_OVERLAY_EKG_SHARE_READING.name)
            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_DELETE_READING.name)
        } else if (tutorialType == 1) {
            addMatchingOverlays(HistoryTutorialOverlayName.TUTORIAL_OVERLAY_DELETE_READING.name)
        }
        addMatchingOverlays(EKGHistoryOverlayName.TUTORIAL_OVERLAY_EKG_FILTER.name)
        return super.getItems(fetchType)
    }
}
