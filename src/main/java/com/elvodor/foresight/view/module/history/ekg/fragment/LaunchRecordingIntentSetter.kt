/*
 * Puts the whole EKGRecording into a launch intent under a single extra key, so the receiver gets
 * the full object.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.content.Intent
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording

internal class LaunchRecordingIntentSetter(private val recording: EKGRecording) : Function1<Intent, Unit> {
    override fun invoke(it: Intent) {
        it.putExtra("EXTRA_EKG_RECORDING", recording)
    }
}
