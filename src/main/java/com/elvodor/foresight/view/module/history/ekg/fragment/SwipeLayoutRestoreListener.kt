/*
 * Finds the first fully visible history row after the list lays out, opens its SwipeLayout to
 * reveal the delete action, and wires the swipe tutorial to it. A closed row is opened after a 250
 * ms delay. An already open row gets the tutorial overlay at once, and dismissing the overlay
 * closes the row. A shared Ref holds the chosen view, so the delayed runnables, the close action
 * and the swipe listener all act on the same SwipeLayout, even after the Ref moves from the row to
 * its child.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.omronconnect.R
import kotlin.jvm.internal.Ref

internal class SwipeLayoutRestoreListener(
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem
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
        // The listener is detached immediately so the search runs on the first layout change only.
        v.removeOnLayoutChangeListener(this)
        // Starts as the item view; replaced by its SwipeLayout child when the item only wraps one
        val swipeView = Ref.ObjectRef<View>()
        // The inner cast requires a LinearLayoutManager. When no row is fully visible, the
        // position is NO_POSITION (-1), findViewByPosition returns null, and the null branch below
        // is taken.
        val firstCompletelyVisibleItemView = fragment.headerBinding.recyclerView.layoutManager?.findViewByPosition(
            (fragment.headerBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        )
        swipeView.element = firstCompletelyVisibleItemView
        // The delete-reading container anchors the overlay; it is null when there is no row or the
        // row lacks that view.
        val textView = firstCompletelyVisibleItemView?.findViewById<RelativeLayout>(R.id.rl_delete_reading)
        when (val element = swipeView.element) {
            is SwipeLayout ->
                if (element.openStatus != SwipeLayout.Status.Open) {
                    // For a closed row the open is delayed 250 ms, and no overlay is shown
                    // directly in this branch.
                    Handler().postDelayed(SwipeOpenRunnable(swipeView), 250)
                } else {
                    // For an already open row, the overlay is shown now, and its dismissal marks
                    // the tutorial seen and closes the row.
                    fragment.showTutorialOverlay(
                        item,
                        textView,
                        alignTop = false,
                        onDismiss = TutorialSwipeCloseAction(item, swipeView)
                    )
                }
            // With no fully visible row, nothing is opened, and because the Ref stays null no
            // listener is attached.
            null -> Unit
            else -> {
                // A row that is not itself a SwipeLayout is treated as a ViewGroup. Only its first
                // SwipeLayout child is used, and that child replaces the row in the Ref.
                val itemGroup = element as ViewGroup
                for (i in 0 until itemGroup.childCount) {
                    if (itemGroup.getChildAt(i) is SwipeLayout) {
                        swipeView.element = itemGroup.getChildAt(i)
                        if ((swipeView.element as SwipeLayout).openStatus != SwipeLayout.Status.Open) {
                            Handler().postDelayed(SwipeOpenDelayedRunnable(swipeView), 250)
                        } else {
                            fragment.showTutorialOverlay(
                                item,
                                textView,
                                alignTop = false,
                                onDismiss = TutorialSwipeCloseAction(item, swipeView)
                            )
                        }
                        // The loop stops at the first SwipeLayout child, so later children are
                        // never examined.
                        break
                    }
                }
            }
        }
        // The tutorial swipe listener is attached right away if the chosen view is already laid
        // out with no pending layout request; otherwise it is deferred.
        val swipeItemView = swipeView.element
        if (swipeItemView != null) {
            if (ViewCompat.isLaidOut(swipeItemView) && swipeItemView.isLayoutRequested.not()) {
                textView?.let { (swipeView.element as SwipeLayout).addSwipeListener(SwipeTutorialListener(fragment, item, it, swipeView)) }
            } else {
                // The deferred path hands over the same Ref, so the reattach listener casts
                // whichever view was stored above.
                swipeItemView.addOnLayoutChangeListener(SwipeLayoutReattachListener(swipeView, fragment, item, textView))
            }
        }
    }
}
