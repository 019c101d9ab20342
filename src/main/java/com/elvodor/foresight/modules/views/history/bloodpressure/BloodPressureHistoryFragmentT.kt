/*
 * Makes a Runnable for delayed posting that shows the tutorial overlay only while the host
 * activity exists and is not finishing.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import android.view.View
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

fun BloodPressureHistoryFragment.showTutorialWithDelayOf(
    it: TutorialOverlayDetailsItem, view: View
): Runnable = Runnable {
    if (activity != null && activity?.isFinishing == false) {
        showTutorialOverlay(it, view)
    }
}
