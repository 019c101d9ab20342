/*
 * Runs the tutorial step that anchors an overlay to a history row's rl_delete_reading view once
 * that row's SwipeLayout is open. With readings present, it finds the row at the first completely
 * visible position and looks for a SwipeLayout, either the row itself or its first SwipeLayout
 * child. A closed layout gets an opening runnable posted after 250 ms. An open one gets the
 * overlay, with an action holding the layout. When the list or the row is not laid out yet,
 * layout-change listeners from the fragment are attached instead. With no readings it moves
 * straight to the next tutorial.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.omronconnect.R
import androidx.core.view.ViewCompat
import kotlin.jvm.internal.Ref

class SwipeRevealRunnable(
    private val view: View?,
    private val fragment: EKGHistoryFragment,
    val item: TutorialOverlayDetailsItem
) : Runnable {
    override fun run() {
        // Rows are only looked up when readings exist; an empty list hands control to
        // showNextTutorial.
        if (fragment.getListViewModel().getReadings().size > 0) {
            val recyclerView = fragment.view?.findViewById<RecyclerView?>(ViewIds.rv_history_component)
            var viewReading: RelativeLayout? = null
            val layoutManager = recyclerView?.layoutManager
            // When findFirstCompletelyVisibleItemPosition() returns -1, the list is first scrolled
            // to the position from findFirstVisibleItemPosition(), so that a row can be looked up
            // below.
            if ((layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                fragment.view?.findViewById<RecyclerView?>(ViewIds.rv_history_component)
                    ?.scrollToPosition((fragment.view?.findViewById<RecyclerView?>(ViewIds.rv_history_component)?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            }
            val rvHistoryComponent = fragment.view?.findViewById<RecyclerView?>(ViewIds.rv_history_component)
            if (rvHistoryComponent != null) {
                // Rows are read only once ViewCompat.isLaidOut passes and no layout is pending.
                // Otherwise a layout-change listener on the list runs this step again later.
                if (ViewCompat.isLaidOut(rvHistoryComponent) && !rvHistoryComponent.isLayoutRequested) {
                    // This local shadows the constructor's view parameter; from here on it is the
                    // row, and later possibly the SwipeLayout child found inside it.
                    var view: View? = null
                    val layoutManager1 = fragment.view?.findViewById<RecyclerView?>(ViewIds.rv_history_component)?.layoutManager
                    if (layoutManager1 != null) {
                        val layoutManager2 = fragment.view?.findViewById<RecyclerView?>(ViewIds.rv_history_component)?.layoutManager
                        // The row used is the one findViewByPosition() returns for position
                        // findFirstCompletelyVisibleItemPosition(). It stays null if the layout
                        // manager is missing.
                        view = layoutManager1.findViewByPosition((layoutManager2 as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
                    }
                    if (view != null) {
                        // Looked up on the whole row before view may be replaced by a child, so
                        // viewReading is the row's delete area and is used as the overlay anchor.
                        viewReading = view.findViewById(R.id.rl_delete_reading)
                    }
                    // Ref.ObjectRef is the Kotlin runtime's mutable holder, so each runnable or
                    // action below receives a box whose element is the swipe view.
                    if (view is SwipeLayout) {
                        if (view.openStatus != SwipeLayout.Status.Open)
                            // A closed layout does not show the overlay in this pass; the only
                            // action is posting NullCheckedSwipeOpenRunnable after 250 ms.
                            Handler().postDelayed(NullCheckedSwipeOpenRunnable(Ref.ObjectRef<View?>().apply { element = view }), 250L)
                        else
                            fragment.showTutorialOverlay(item, viewReading, stopStartLoader = false, hideOverlayAfterDismiss = SwipeOpenTutorialAction(Ref.ObjectRef<View?>().apply { element = view }, this))
                    } else if (view != null) {
                        // The row has to be a ViewGroup here, because the cast throws otherwise;
                        // children are checked in order and the first SwipeLayout ends the loop
                        // through either break.
                        for (i in 0 until (view as ViewGroup).childCount) {
                            if (view.getChildAt(i) is SwipeLayout) {
                                // Replacing view means the listener registration below targets the
                                // SwipeLayout child, not the row.
                                view = view.getChildAt(i)
                                if (((view as SwipeLayout).openStatus != SwipeLayout.Status.Open)) {
                                    Handler().postDelayed(SwipeOpenRunnable(Ref.ObjectRef<View>().apply { element = view }), 250L)
                                    break
                                } else {
                                    fragment.showTutorialOverlay(item, viewReading, stopStartLoader = false, hideOverlayAfterDismiss = SwipeTutorialAction(Ref.ObjectRef<View>().apply { element = view }, this))
                                    break
                                }
                            }
                        }
                    }
                    // A listener is registered for any row that was found, whether the overlay was
                    // shown or an opening was posted. A laid-out view gets SwipeDeleteListener,
                    // and otherwise LayoutChangeSwipeListener waits for its next layout.
                    if (view != null) {
                        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                            (view as SwipeLayout).addSwipeListener(fragment.SwipeDeleteListener(Ref.ObjectRef<View>().apply { element = view }, viewReading))
                        } else {
                            view.addOnLayoutChangeListener(fragment.LayoutChangeSwipeListener(Ref.ObjectRef<View>().apply { element = view }, viewReading))
                        }
                    }
                } else {
                    rvHistoryComponent.addOnLayoutChangeListener(fragment.ReadingLayoutChangeListener())
                }
            }
        } else {
            // No readings means no row to swipe, so this tutorial step is passed over.
            fragment.getListViewModel().showNextTutorial()
        }
    }
}
