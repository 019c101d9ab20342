/*
 * Prepares the swipe-to-delete tutorial on the first fully visible EKG history row. It finds the
 * row's SwipeLayout and its rl_delete_reading view. If the swipe is not open, it posts an open
 * runnable after 250 ms; if it is already open, it shows the overlay on the delete view. The row
 * view is held in a Ref.ObjectRef, so every runnable, listener and dismiss action given that ref
 * shares one slot, and the child search overwrites that slot with the SwipeLayout itself. If the
 * list still needs layout, the work goes to SwipeLayoutRestoreListener; with no history it goes to
 * showNextTutorialOverlay.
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

class SwipeDeleteTutorialRunnable(
    private val view: View,
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem
) : Runnable {
    override fun run() {
        if (fragment.ekgHistoryViewModel.historyItems.size > 0) {
            val layoutManager = fragment.getHeaderBindingOf().rvHistoryComponent.layoutManager as LinearLayoutManager
            // -1 is RecyclerView.NO_POSITION, meaning no row is fully visible. Scrolling to the
            // first partly visible row requests a layout, which sends the check below to the
            // SwipeLayoutRestoreListener branch.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
                fragment.getHeaderBindingOf().rvHistoryComponent.scrollToPosition(
                    (fragment.getHeaderBindingOf().rvHistoryComponent.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                )
            }
            val rvHistoryComponent = fragment.getHeaderBindingOf().rvHistoryComponent
            if (ViewCompat.isLaidOut(rvHistoryComponent) && !rvHistoryComponent.isLayoutRequested) {
                val ref = Ref.ObjectRef<View>()
                // The result is null when there is no layout manager, and otherwise it may still
                // be null when no view sits at that position.
                ref.element = (if (fragment.getHeaderBindingOf().rvHistoryComponent.layoutManager == null) null
                              else (fragment.getHeaderBindingOf().rvHistoryComponent.layoutManager as LinearLayoutManager)
                                  .findViewByPosition((fragment.getHeaderBindingOf().rvHistoryComponent.layoutManager as LinearLayoutManager)
                                      .findFirstCompletelyVisibleItemPosition()))
                // The delete view is looked up from the whole row view before any child search, so
                // it is found wherever it sits below the row.
                val findViewById: RelativeLayout? = if (ref.element is View) (ref.element as View).findViewById(R.id.rl_delete_reading) else null
                // The row view is itself the SwipeLayout, so its status decides between opening it
                // later and showing the overlay, with TutorialSwipeCloseAction as the dismiss
                // action.
                if (ref.element is SwipeLayout) {
                    if ((ref.element as SwipeLayout).openStatus != SwipeLayout.Status.Open)
                        Handler().postDelayed(SwipeOpenRunnable(ref), 250L)
                    else
                        fragment.showTutorialOverlay(item, findViewById, isCircular = false, onDismiss = TutorialSwipeCloseAction(item, ref))
                } else if (ref.element != null) {
                    // The swipe layout may sit among the children of the item's root view
                    val itemCount = (ref.element as ViewGroup).childCount - 1
                    // The scan covers children 0 through itemCount and stops at the first
                    // SwipeLayout. For example, three children with the SwipeLayout at index 1
                    // stop at i = 1. A row with no children gives itemCount -1 and skips the scan.
                    var i = 0
                    if (itemCount >= 0) {
                        while (true) {
                            if ((ref.element as ViewGroup).getChildAt(i) is SwipeLayout) {
                                ref.element = (ref.element as ViewGroup).getChildAt(i)
                                if ((ref.element as SwipeLayout).openStatus != SwipeLayout.Status.Open)
                                    Handler().postDelayed(SwipeOpenDelayedRunnable(ref), 250L)
                                else
                                    fragment.showTutorialOverlay(item, findViewById, isCircular = false, onDismiss = ChildSwipeCloseAction(item, ref))
                                break
                            }
                            if (i == itemCount) break
                            ++i
                        }
                    }
                }
                // This step runs after both branches, so the SwipeLayout that was found also gets
                // a listener: SwipeTutorialListener when it is laid out, or
                // SwipeLayoutReattachListener when it is waiting for layout.
                val value = ref.element as View?
                if (value != null) {
                    val view = value
                    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested)
                        // The swipe listener is added only when the delete view exists, and it
                        // receives the shared ref rather than a fixed view.
                        findViewById?.let { (ref.element as SwipeLayout).addSwipeListener(SwipeTutorialListener(fragment, item, it, ref)) }
                    else
                        view.addOnLayoutChangeListener(SwipeLayoutReattachListener(ref, fragment, item, findViewById))
                }
            } else {
                // The list still has a layout pending, for example right after the scroll above,
                // so the whole setup waits for the next layout.
                rvHistoryComponent.addOnLayoutChangeListener(SwipeLayoutRestoreListener(fragment, item))
            }
        } else {
            // With no history items there is no row to swipe, so this overlay is skipped.
            fragment.ekgHistoryViewModel.showNextTutorialOverlay()
        }
    }
}
