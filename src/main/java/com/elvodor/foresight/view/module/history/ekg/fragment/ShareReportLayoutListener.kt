/*
 * Runs the deferred part of ShareButtonTutorialRunnable, attached to the history list while the
 * list still needs layout. On the next layout change it checks the given layout manager again. A
 * fully visible row whose reading has a uuid gets the share-button overlay now, or gets a
 * ShareButtonLayoutListener if the row itself is not laid out yet. A row without a uuid, or no
 * fully visible row at all, passes control to showNextTutorialOverlay.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.view.View
import android.widget.ImageButton

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.utility.parser.models.tutorialoverlay.TutorialOverlayDetailsItem
import com.elvodor.omronconnect.R

class ShareReportLayoutListener(
    private val manager: LinearLayoutManager,
    private val fragment: EKGHistoryFragment,
    private val item: TutorialOverlayDetailsItem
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
        // Removing the listener first makes it fire only once; otherwise every later layout of the
        // list would try the overlay again.
        view.removeOnLayoutChangeListener(this)
        if (manager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
            val findViewByPosition = manager.findViewByPosition(manager.findFirstCompletelyVisibleItemPosition())
            val imageButton = findViewByPosition?.findViewById<ImageButton>(R.id.ib_share_report)
            // The position is used directly as an index into historyItems, the same one-to-one
            // rule the runnable relies on.
            if (fragment.ekgHistoryViewModel.historyItems[manager.findFirstCompletelyVisibleItemPosition()].reading.uuid.isNullOrEmpty()) {
                fragment.ekgHistoryViewModel.showNextTutorialOverlay()
            } else if (findViewByPosition != null) {
                if (ViewCompat.isLaidOut(findViewByPosition) && !findViewByPosition.isLayoutRequested) {
                    fragment.showTutorialOverlay(item, imageButton, isCircular = false, onDismiss = TutorialSeenAction(item, fragment))
                } else {
                    findViewByPosition.addOnLayoutChangeListener(ShareButtonLayoutListener(fragment, item, imageButton))
                }
            }
        } else {
            fragment.ekgHistoryViewModel.showNextTutorialOverlay()
        }
    }
}
