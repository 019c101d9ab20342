/*
 * Runs a tutorial step only after several checks pass: readings exist, the history list container
 * is visible, item.viewResourceName resolves to an id, a row is completely visible and its
 * ekgRecord has a uuid. When the row is not laid out yet, it waits for one layout change and
 * removes its listener before showing the overlay. Dismissing the overlay calls
 * TutorialOverlayManager.checkOverlayEnabled with item.name and then showNextTutorial, so steps
 * chain through the view model.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.omronconnect.R
import androidx.core.view.ViewCompat

/**
 * Shows a tutorial overlay anchored to the EKG button container of the history row at position
 * findFirstCompletelyVisibleItemPosition(). Most unmet conditions advance to the next tutorial
 * instead of showing it.
 */
class TutorialStartRunnable(
    private val view: View?,
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem
) : Runnable{
    override fun run() {
        // isNullOrEmpty also covers a null readings list; the size check further down repeats the
        // emptiness test.
        if (!fragment.getListViewModel().getReadings().isNullOrEmpty()) {
            val flHistory = fragment.view?.findViewById<FrameLayout?>(ViewIds.fl_history_component_list_view)
            // The container must exist and be VISIBLE; a hidden list has no row to point at.
            if (flHistory != null && flHistory.visibility == View.VISIBLE) {
                if (fragment.getListViewModel().getReadings().size > 0) {
                    // Only the null check on id is used; the anchor is always
                    // ll_ekg_button_container, whatever viewResourceName names.
                    val id = fragment.requireContext().getIdentifierFromResourceName("id", item.viewResourceName)

                    if (id != null) {
                        var view: View? = null
                        val recyclerView = fragment.view?.findViewById<RecyclerView?>(ViewIds.rv_history_component)
                        var viewReading: ConstraintLayout? = null
                        // The cast requires a RecyclerView with a LinearLayoutManager; a missing
                        // list or another manager type throws here instead of skipping the step.
                        val layoutManager = (recyclerView?.layoutManager as LinearLayoutManager)
                        // findFirstCompletelyVisibleItemPosition() returning -1 means there is no
                        // row to anchor to, so this step is skipped.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                            // The position is read three times and must agree, so that the row and
                            // the reading match. For example, if row 2 is the first fully visible
                            // one, view is row 2 and the uuid check uses getReadings()[2].
                            view = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                            // A recording with a null or empty uuid skips the step.
                            val ekgRecording = fragment.getListViewModel().getReadings()[layoutManager.findFirstCompletelyVisibleItemPosition()].ekgRecord
                            if (!ekgRecording.uuid.isNullOrEmpty()) {
                                // A null row leaves viewReading null and shows nothing. Unlike the
                                // other failed checks, this path does not call showNextTutorial.
                                if (view != null) {
                                    viewReading = view.findViewById(R.id.ll_ekg_button_container)
                                }
                                if (view != null) {
                                    // The overlay is shown at once only when the row is laid out
                                    // with no layout pending; otherwise the same call waits for
                                    // the row's next layout.
                                    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                                        fragment.showTutorialOverlay(item, viewReading, stopStartLoader = false, hideOverlayAfterDismiss = {
                                            TutorialOverlayManager.checkOverlayEnabled(item.name)
                                            fragment.getListViewModel().showNextTutorial()
                                        })
                                    } else {
                                        view.addOnLayoutChangeListener(object :
                                            View.OnLayoutChangeListener {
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
                                                // Removing the listener first means the overlay is
                                                // shown once, not again on every later layout of the
                                                // row.
                                                view.removeOnLayoutChangeListener(this)
                                                fragment.showTutorialOverlay(item, viewReading, stopStartLoader = false, hideOverlayAfterDismiss = {
                                                    TutorialOverlayManager.checkOverlayEnabled(item.name)
                                                    fragment.getListViewModel().showNextTutorial()
                                                })
                                            }
                                        })
                                    }
                                }
                            } else {
                                fragment.getListViewModel().showNextTutorial()
                            }
                        } else {
                            fragment.getListViewModel().showNextTutorial()
                        }
                    } else {
                        // The resource name did not resolve to an id, so this step is skipped.
                        fragment.getListViewModel().showNextTutorial()
                    }
                } else  {
                    fragment.getListViewModel().showNextTutorial()
                }
            } else {
                // A missing or hidden list container skips this step.
                fragment.getListViewModel().showNextTutorial()
            }
        } else {
            fragment.getListViewModel().showNextTutorial()
        }
    }
}
