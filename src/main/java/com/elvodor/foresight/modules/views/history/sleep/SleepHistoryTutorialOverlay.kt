/*
 * Tutorial overlay screen for sleep history that caches every stored sleep record when its bundle
 * arrives. When it builds its item list, it adds the bar-chart click overlay only if that cache
 * holds records. onBundleReceived has to run before getItems, because until then the cache is null
 * and the overlay is left out.
 */
package com.elvodor.foresight.modules.views.history.sleep

import android.os.Bundle
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

object SleepHistoryTutorialOverlay : TutorialOverlayScreen(
    TutorialOverlayManager.TutorialOverlayScreenName.SLEEP_HISTORY) {
    private var cachedSleeps: List<Sleep>? = null

    override fun onBundleReceived(bundle: Bundle?) {
        super.onBundleReceived(bundle)
        cachedSleeps = SleepDataManager.getAllSleep()
    }

    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        reload(fetchType)

        // A null or empty result skips the bar chart click overlay.
        if (!cachedSleeps.isNullOrEmpty()) {
            addMatchingOverlays(SleepHistoryOverlayName.TUTORIAL_OVERLAY_SLEEP_BAR_CHART_CLICK.name)
        }

        return super.getItems(fetchType)
    }
}
