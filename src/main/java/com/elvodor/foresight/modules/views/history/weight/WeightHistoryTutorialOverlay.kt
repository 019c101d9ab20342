/*
 * Supplies tutorial overlay items for the weight history screen, caching recent weights when a
 * bundle arrives and adding the muscle-and-fat tab overlay only once that cache exists.
 */
package com.elvodor.foresight.modules.views.history.weight

import android.os.Bundle
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

object WeightHistoryTutorialOverlay : TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.WEIGHT_HISTORY){
    /**
     * Stays null until onBundleReceived runs, which decides whether getItems adds the tab overlay.
     */
    private var cachedWeights: List<Weight>? = null

    override fun onBundleReceived(bundle: Bundle?) {
        super.onBundleReceived(bundle)
        // Runs on every received bundle, replacing any earlier cached list.
        cachedWeights = WeightDataManager.getRecentWeightsFrom(0L) as ArrayList<Weight>
    }

    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        // Any non-null cache, even an empty list, adds the overlay; the weights themselves are
        // never inspected.
        cachedWeights?.let {
            addMatchingOverlays(WeightHistoryOverlayName.TUTORIAL_OVERLAY_WEIGHT_MUSCLE_AND_FAT_TAB.name)
        }

        return super.getItems(fetchType)
    }

}
