/*
 * Puts the recording id as a Long and the category type as an Int into an intent under two
 * EXTRA_EKG keys.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Intent

internal class RecordingIdCategoryExtraApplier(private val recordingId: Long, private val categoryType: Int) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.apply {
            putExtra("EXTRA_EKG_RECORD_UNIQUE_ID", recordingId)
            putExtra("EXTRA_EKG_CATEGORY_TYPE", categoryType)
        }
    }
}
