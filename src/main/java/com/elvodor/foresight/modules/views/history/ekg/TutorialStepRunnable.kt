/*
 * Picks the row for one tutorial overlay on the EKG history list, or skips to the next tutorial.
 * run() bails out when there are no readings or the list container is not VISIBLE, then uses the
 * RecyclerView's LinearLayoutManager to find the first completely visible row. If the list is not
 * laid out or has a layout pending, the whole selection reruns in a one-shot layout-change
 * listener; if only that row is not laid out, just the overlay call waits on a listener on the
 * row. Each overlay callback calls checkOverlayEnabled, then showNextTutorial.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.omronconnect.R

/**
 * Shows one tutorial overlay anchored to the share button of the row at
 * findFirstCompletelyVisibleItemPosition(). When no such row can be used, it advances to the next
 * tutorial instead.
 */
class TutorialStepRunnable : Runnable {

    private val view : View
    /**
     * Supplies the list view model, the RecyclerView lookups and showTutorialOverlay.
     */
    private val fragment : EKGHistoryFragment
    /**
     * The overlay to show; its name is also passed to checkOverlayEnabled in every overlay
     * callback.
     */
    private val item : TutorialOverlayDetailsItem

    constructor(view : View, fragment : EKGHistoryFragment, item : TutorialOverlayDetailsItem) {
        this.view = view
        this.fragment = fragment
        this.item = item
    }

    override fun run() {
        // When getReadings() is null or empty, or the container is not VISIBLE, the step is
        // skipped; with no fragment view the ?. chain yields null, which also differs from VISIBLE
        // and skips.
        if (fragment.getListViewModel().getReadings().isNullOrEmpty() || fragment.view?.findViewById<FrameLayout>(ViewIds.fl_history_component_list_view)?.visibility != View.VISIBLE) {
            fragment.getListViewModel().showNextTutorial()
            return
        }
        // Passing the check above makes this true unless getReadings() returns a different list on
        // this call.
        if (fragment.getListViewModel().getReadings().size > 0) {
            val rvHistoryComponent = fragment.view?.findViewById<RecyclerView>(ViewIds.rv_history_component)
            // Requires the list to use a LinearLayoutManager; this one instance is captured by the
            // deferred listeners below and re-queried there after layout.
            val layoutManager = rvHistoryComponent?.layoutManager as LinearLayoutManager
            // When findFirstCompletelyVisibleItemPosition() has no position yet, scroll to
            // findFirstVisibleItemPosition() so that a later layout can produce one.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                val rvHistoryComponent = fragment.view?.findViewById<RecyclerView>(ViewIds.rv_history_component)
                // scrollToPosition() only requests a layout, so isLayoutRequested is then true and
                // the check below defers selection until that layout runs.
                rvHistoryComponent?.scrollToPosition(layoutManager.findFirstVisibleItemPosition())
            }
            // With no fragment view here, let is skipped and run() ends without an overlay or a
            // showNextTutorial call.
            fragment.view?.findViewById<RecyclerView>(ViewIds.rv_history_component)?.let { rvHistoryComponent ->
                if (ViewCompat.isLaidOut(rvHistoryComponent) && !rvHistoryComponent.isLayoutRequested) {
                    // After a settled layout, NO_POSITION means no row fits fully, e.g. a single
                    // row taller than the list, so this step is skipped.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                        fragment.getListViewModel().showNextTutorial()
                        return
                    }
                    // findViewByPosition() may return null, and shareButton then stays null.
                    val selectedView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                    var shareButton : ImageButton? = null
                    if (selectedView != null) {
                        shareButton = selectedView.findViewById<ImageButton>(R.id.ib_share_report)
                    }
                    // The adapter position indexes getReadings() directly, so the readings must
                    // match the adapter's order: with row 3 first fully visible, getReadings()[3]
                    // is checked.
                    val uuid = fragment.getListViewModel().getReadings().get(layoutManager.findFirstCompletelyVisibleItemPosition()).ekgRecord.uuid
                    // A null or empty uuid on that reading skips the overlay for this step.
                    if (uuid.isNullOrEmpty()) {
                        fragment.getListViewModel().showNextTutorial()
                        return
                    }
                    // The overlay is anchored to the share button, so wait until the row is laid out
                    if (selectedView == null || !ViewCompat.isLaidOut(selectedView) || selectedView.isLayoutRequested) {
                        // With a null selectedView, ?. registers nothing, so neither an overlay
                        // nor showNextTutorial follows from here; otherwise the row's next layout
                        // triggers the overlay.
                        selectedView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                    view: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                            ) {
                                // Removing itself first means later layouts of the row cannot show
                                // the overlay a second time.
                                view.removeOnLayoutChangeListener(this)
                                // shareButton was found before this layout and is captured as is,
                                // possibly null; stopStartLoader = false and the trailing lambda
                                // are passed to showTutorialOverlay.
                                fragment.showTutorialOverlay(item, shareButton, stopStartLoader = false) {
                                    // Every overlay callback here keeps this order:
                                    // checkOverlayEnabled with the item's name, then
                                    // showNextTutorial.
                                    TutorialOverlayManager.checkOverlayEnabled(item.name)
                                    fragment.getListViewModel().showNextTutorial()
                                }
                            }
                        })
                    } else {
                        // The row is already laid out, so the overlay is shown at once with the
                        // same callback.
                        fragment.showTutorialOverlay(item, shareButton, stopStartLoader = false) {
                            TutorialOverlayManager.checkOverlayEnabled(item.name)
                            fragment.getListViewModel().showNextTutorial()
                        }
                    }
                } else {
                    // List not laid out yet or layout pending, as after the scrollToPosition()
                    // above: wait for its next layout and redo the selection with fresh positions.
                    rvHistoryComponent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                                view: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                        ) {
                            // Removed before any early return so only this single layout pass runs
                            // the selection.
                            view.removeOnLayoutChangeListener(this)
                            // findFirstCompletelyVisibleItemPosition() is checked again because the
                            // layout may still leave it at NO_POSITION.
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                                fragment.getListViewModel().showNextTutorial()
                                return
                            }
                            // Same steps as the immediate branch above: row view, share button,
                            // uuid looked up by position in getReadings(), then the row's own
                            // layout check.
                            val selectedView = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                            val shareButton : ImageButton?
                            if (selectedView != null) {
                                shareButton = selectedView.findViewById<ImageButton>(R.id.ib_share_report)
                            } else {
                                shareButton = null
                            }
                            val uuid = fragment.getListViewModel().getReadings().get(layoutManager.findFirstCompletelyVisibleItemPosition()).ekgRecord.uuid
                            if (uuid.isNullOrEmpty()) {
                                fragment.getListViewModel().showNextTutorial()
                                return
                            }
                            // Up to two layout waits can nest here: first the list's, then this
                            // row's.
                            if (selectedView == null || !ViewCompat.isLaidOut(selectedView) || selectedView.isLayoutRequested) {
                                selectedView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                    override fun onLayoutChange(
                                            view: View,
                                            left: Int,
                                            top: Int,
                                            right: Int,
                                            bottom: Int,
                                            oldLeft: Int,
                                            oldTop: Int,
                                            oldRight: Int,
                                            oldBottom: Int
                                    ) {
                                        view.removeOnLayoutChangeListener(this)
                                        fragment.showTutorialOverlay(item, shareButton, stopStartLoader = false) {
                                            TutorialOverlayManager.checkOverlayEnabled(item.name)
                                            fragment.getListViewModel().showNextTutorial()
                                        }
                                    }
                                })
                            } else {
                                fragment.showTutorialOverlay(item, shareButton, stopStartLoader = false) {
                                    TutorialOverlayManager.checkOverlayEnabled(item.name)
                                    fragment.getListViewModel().showNextTutorial()
                                }
                            }
                        }
                    })
                }
            }
        } else {
            // Skips this step and advances the tutorial chain.
            fragment.getListViewModel().showNextTutorial()
            return
        }
    }
}
