/*
 * Works as a one-shot layout listener. On the first layout change of the view it is attached to,
 * it shows the tutorial overlay on the given share button, with a TutorialSeenAction on dismiss.
 * The button may be null and is passed on as is.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import android.widget.ImageButton

import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem

class ShareButtonLayoutListener(
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem,
    private val button: ImageButton?
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        i: Int,
        i2: Int,
        i3: Int,
        i4: Int,
        i5: Int,
        i6: Int,
        i7: Int,
        i8: Int
    ) {
        // Detaching before showing means later layouts of the same view cannot show the overlay a
        // second time.
        view.removeOnLayoutChangeListener(this)
        fragment.showTutorialOverlay(item, button, isCircular = false, onDismiss = TutorialSeenAction(item, fragment))
    }
}
