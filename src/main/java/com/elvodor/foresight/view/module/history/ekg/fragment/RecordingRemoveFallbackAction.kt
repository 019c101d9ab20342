/*
 * A callback that removes the given recording from the history adapter when the adapter exists,
 * then hides the host activity's loading indicator.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import com.elvodor.foresight.entities.ekg.EKGRecording

internal class RecordingRemoveFallbackAction(
    private val fragment: EKGHistoryFragment,
    private val recording: EKGRecording
) : Function0<Unit> {

    override fun invoke() {
        fragment.historyAdapter?.removeRecording(recording)
        fragment.baseActivity.hideLoadingIndicator()
    }
}
