package com.elvodor.foresight.global.tutorialoverlay.symptomsdashboard

import android.os.Bundle
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.home.HomeTutorialOverlay
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.pushAll

object SymptomsDashboardTutorialOverlay: TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.SYMPTOMS_DASHBOARD) {

    /**
     * Stays false until a non-null bundle sets it. A later null bundle keeps the previous value.
     */
    private var symptomsAvailable = false

    override fun onBundleReceived(bundle: Bundle?) {

        super.onBundleReceived(bundle)

        if (bundle != null) {

            // A missing key reads as false, which hides the symptoms-available overlay.
            symptomsAvailable = bundle.getBoolean("OVERLAY_SYMPTOMS_AVAILABLE")
        }
    }

    /**
     * Builds this screen's overlays, then combines them with HomeTutorialOverlay's items for the
     * same fetch type.
     */
    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType) : MutableList<TutorialOverlayDetailsItem> {

        // reload
        reload(fetchType)

        // need to check what are the valid overlays for this
        addMatchingOverlays(SymptomsDashboardTutorialOverlayName.TUTORIAL_OVERLAY_SYMPTOMS_TODAY.name)

        // add the symptoms available overlay only if the symptoms are available
        if (symptomsAvailable)
        {
            // The symptoms-today overlay is always added. This one needs the bundle flag.
            addMatchingOverlays(SymptomsDashboardTutorialOverlayName.TUTORIAL_OVERLAY_SYMPTOMS_AVAILABLE.name)
        }

        // return the items from the superclass
        val items = super.getItems(fetchType)

        // get the items from the home tutorial overlay as well
        val homeTutorialItems = HomeTutorialOverlay.getItems(fetchType)

        // add them to the items
        pushAll(items, homeTutorialItems)

        // This is the list that pushAll received along with the home items.
        return items
    }
}
