/*
 * Reacts to the view model's tutorial overlay item unless an overlay is already requested. A
 * non-null item is shown from the fragment, after locking the activity to reverse landscape on
 * non-tablets. A null item means nothing to show; outside list mode with auto rotation the
 * fragment then either finishes its expanded state by updating navigation or locks landscape.
 */
package com.elvodor.foresight.modules.views.history.base

import androidx.lifecycle.Observer
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.modules.views.history.HistoryViewModel

class TutorialOverlayObserver(
    private val viewModel: HistoryViewModel,
    private val fragment: HistoryComponentFragment
) : Observer<TutorialOverlayDetailsItem?> {
    override fun onChanged(item: TutorialOverlayDetailsItem?) {
        if (!fragment.getHistoryViewModel().isOverlayRequested) {
            if (item != null) {
                if (!fragment.getBaseActivity().isTablet()) {
                    fragment.getBaseActivity().lockReverseLandscape()
                }
                fragment.showTutorialOverlayFromFragment(item)
            } else {
                if (!viewModel.isListMode && fragment.autoRotation) {
                    if (fragment.expanded) {
                        fragment.triggerNavigationUpdate()
                        // Clearing expanded makes the next null item lock landscape instead of
                        // updating navigation again.
                        fragment.expanded = false
                    } else {
                        fragment.getBaseActivity().lockLandscape()
                    }
                }
            }
        }
    }
}
