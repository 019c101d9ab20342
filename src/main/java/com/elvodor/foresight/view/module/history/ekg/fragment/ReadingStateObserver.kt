/*
 * For every Boolean it receives, it updates the view model's reading state first and then calls
 * showNextTutorialOverlay.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import androidx.lifecycle.Observer

class ReadingStateObserver(private val fragment: EKGHistoryFragment) : Observer<Boolean> {
    override fun onChanged(bool: Boolean) {
        fragment.ekgHistoryViewModel.updateReadingState(bool)
        fragment.ekgHistoryViewModel.showNextTutorialOverlay()
    }
}
