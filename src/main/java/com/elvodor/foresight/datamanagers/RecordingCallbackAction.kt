/*
 * Binds one recording to a one-argument callback, giving a no-argument action that passes that
 * recording when invoked.
 */
package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.global.database.entities.ekg.EKGRecording

private class RecordingCallbackAction(
    private val callback: (ekgRecording: EKGRecording) -> Unit,
    private val ekgRecording: EKGRecording
): () -> Unit {

    override fun invoke() {
        callback(ekgRecording)
    }

}
