/*
 * One-shot layout listener: after the next global layout pass it resets the overlay shown count
 * and asks the view model to refresh overlay items.
 */
package com.elvodor.foresight.modules.views.history.base

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class ScrollOnLayoutListener(
    private val recyclerView: RecyclerView,
    private val fragment: HistoryComponentFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.getHistoryViewModel().overlayShownCount = 0
        fragment.getHistoryViewModel().refreshOverlayItems(true)
        // Removing itself keeps later layout passes from resetting the count again.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
