/*
 * A one-shot layout listener that attaches the tutorial swipe listener once the swipe row has been
 * laid out. SwipeLayoutRestoreListener registers it when the row is not yet laid out. It shares
 * that class's Ref, so it acts on the SwipeLayout chosen there.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import android.widget.RelativeLayout
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import kotlin.jvm.internal.Ref

internal class SwipeLayoutReattachListener(
    private val swipeView: Ref.ObjectRef<View>,
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem,
    private val textView: RelativeLayout?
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
        // The listener is removed first so it fires only once, even when no overlay view exists.
        v.removeOnLayoutChangeListener(this)
        // Without an overlay view, no swipe listener is attached at all.
        val overlay = textView ?: return
        (swipeView.element as SwipeLayout).addSwipeListener(SwipeTutorialListener(fragment, item, overlay, swipeView))
    }
}
