/*
 * Points the tutorial overlay at the share-report button of the first fully visible EKG history
 * row. With no history or a hidden main layout it goes straight to showNextTutorialOverlay. It may
 * first scroll so that a row becomes fully visible. Then, if the list still needs layout, it hands
 * the rest to ShareReportLayoutListener, which repeats the same row checks. A row whose reading
 * has a uuid gets the overlay now if the row is laid out, or through ShareButtonLayoutListener
 * after the row's next layout. Dismissal goes to TutorialSeenAction.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import android.widget.ImageButton

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.omronconnect.R

class ShareButtonTutorialRunnable(
    private val view: View,
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem
) : Runnable {
    override fun run() {
        // A hidden main layout also skips this overlay.
        if (this.fragment.ekgHistoryViewModel.historyItems.isNullOrEmpty() || this.fragment.getLayoutBindingOf().mainBinding.visibility != View.VISIBLE) {
            this.fragment.ekgHistoryViewModel.showNextTutorialOverlay()
        } else if (this.fragment.ekgHistoryViewModel.historyItems.size > 0) {
            // The cast requires a LinearLayoutManager on the history list, or the run throws
            // ClassCastException.
            val layoutManager = this.fragment.getHeaderBindingOf().rvHistoryComponent.layoutManager as LinearLayoutManager
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                // No row is fully visible, so this scrolls to the first partly visible row.
                this.fragment.getHeaderBindingOf().rvHistoryComponent.scrollToPosition(layoutManager.findFirstVisibleItemPosition())
            }
            val rvHistoryComponent = this.fragment.getHeaderBindingOf().rvHistoryComponent
            // A scrollToPosition above requests a layout, so after a scroll this check fails and
            // the work moves to ShareReportLayoutListener instead of reading positions that are
            // not yet updated.
            if (ViewCompat.isLaidOut(rvHistoryComponent) && !rvHistoryComponent.isLayoutRequested) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                    val findViewByPosition = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition())
                    val imageButton = findViewByPosition?.findViewById<ImageButton>(R.id.ib_share_report)
                    // The adapter position indexes historyItems directly, so list rows must match
                    // that list one-to-one. A reading with a null or empty uuid skips this
                    // overlay.
                    if (this.fragment.ekgHistoryViewModel.historyItems[layoutManager.findFirstCompletelyVisibleItemPosition()].reading.uuid.isNullOrEmpty()) {
                        this.fragment.ekgHistoryViewModel.showNextTutorialOverlay()
                    } else if (findViewByPosition != null) {
                        if (ViewCompat.isLaidOut(findViewByPosition) && !findViewByPosition.isLayoutRequested) {
                            this.fragment.showTutorialOverlay(this.item, imageButton, isCircular = false, onDismiss = TutorialSeenAction(item, fragment))
                        } else {
                            findViewByPosition.addOnLayoutChangeListener(ShareButtonLayoutListener(fragment, item, imageButton))
                        }
                    }
                } else {
                    // Even with the layout done, no row is fully visible, so the share-button
                    // overlay is skipped.
                    this.fragment.ekgHistoryViewModel.showNextTutorialOverlay()
                }
            } else {
                rvHistoryComponent.addOnLayoutChangeListener(ShareReportLayoutListener(layoutManager, fragment, item))
            }
        } else {
            this.fragment.ekgHistoryViewModel.showNextTutorialOverlay()
        }
    }
}
