/*
 * Intent-configuring function object that puts the held EKGRecording into the intent under the key
 * EXTRA_EKG_RECORDING.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Intent
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording

internal class EkgRecordingExtraApplier(private val recording: EKGRecording) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_EKG_RECORDING", recording)
    }
}
