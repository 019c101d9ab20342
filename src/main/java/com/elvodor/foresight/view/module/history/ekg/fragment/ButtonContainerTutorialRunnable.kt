/*
 * Shows the tutorial overlay on the button container of the first fully visible EKG history row,
 * or hands control to the view model's showNextTutorialOverlay when that can't be done. The checks
 * run in order: history present and main layout visible, target id resolvable, a row fully
 * visible, and that row's reading has a uuid. A laid-out row gets the overlay at once, with a
 * DismissOverlayAction. Otherwise a TutorialOverlayLayoutListener on the row defers the overlay to
 * its next layout.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.omronconnect.R

import od.ResourceUtils

class ButtonContainerTutorialRunnable(
    private val view: View,
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem
) : Runnable {
    override fun run() {
        // A hidden main layout skips this overlay.
        if (fragment.ekgHistoryViewModel.historyItems.isNullOrEmpty() || fragment.getLayoutBindingOf().mainBinding.visibility != View.VISIBLE) {
            fragment.ekgHistoryViewModel.showNextTutorialOverlay()
        } else if (fragment.ekgHistoryViewModel.historyItems.size > 0) {
            // Nothing happens when the overlay's target view id can't be resolved
            ResourceUtils.getResourceId(fragment.requireContext(), "id", item.viewResourceName)?.toInt() ?: return
            // The cast requires the history list's layout manager to be a LinearLayoutManager; any
            // other type makes run throw ClassCastException.
            val layoutManager = fragment.getHeaderBindingOf().rvHistoryComponent.layoutManager as LinearLayoutManager
            var findViewByPosition: View?
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                fragment.ekgHistoryViewModel.showNextTutorialOverlay()
            } else {
                findViewByPosition = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                // The adapter position is used directly as an index into historyItems, so the
                // list's rows must line up one-to-one with that list.
                if (fragment.ekgHistoryViewModel.historyItems[layoutManager.findFirstCompletelyVisibleItemPosition()].reading.uuid.isNullOrEmpty()) {
                    fragment.ekgHistoryViewModel.showNextTutorialOverlay()
                } else {
                    val constraintLayout = findViewByPosition?.findViewById<ConstraintLayout>(R.id.ll_ekg_button_container)
                    // If no view exists at that position, nothing further happens here: there is
                    // no overlay and no handoff.
                    if (findViewByPosition != null) {
                        if (ViewCompat.isLaidOut(findViewByPosition) && !findViewByPosition.isLayoutRequested) {
                            fragment.showTutorialOverlay(item, constraintLayout, isCircular = false, onDismiss = DismissOverlayAction(item, fragment))
                        } else {
                            findViewByPosition.addOnLayoutChangeListener(TutorialOverlayLayoutListener(fragment, item, constraintLayout))
                        }
                    }
                }
            }
        } else {
            fragment.ekgHistoryViewModel.showNextTutorialOverlay()
        }
    }
}
