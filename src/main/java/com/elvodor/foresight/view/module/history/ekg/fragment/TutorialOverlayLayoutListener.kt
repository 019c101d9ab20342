/*
 * A one-shot layout listener that shows a tutorial overlay anchored to the given layout once the
 * view has been laid out. Dismissing the overlay records the tutorial as shown under its item name
 * and reloads the view model's readings.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvodor.foresight.modulemanager.tutorialoverlaymanager.TutorialOverlayManager
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem

internal class TutorialOverlayLayoutListener(
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem,
    private val layout: ConstraintLayout
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener is removed before showing, so later layout passes do not show the overlay
        // again.
        v.removeOnLayoutChangeListener(this)
        fragment.showTutorialOverlay(item, layout, alignTop = false) {
            TutorialOverlayManager.markTutorialShown(item.name)
            fragment.ekgHistoryViewModel.reloadReadings()
        }
    }
}
