package com.elvodor.foresight.global.gfsync

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class GoogleFitWorkEnqueuer(applicationContext: Context) {

    private var context: Context? = applicationContext

    /**
     * Replaces any earlier one-off sync with a new one for the given apps.
     */
    fun enqueueSyncWork(selectedApps: ArrayList<String>) {
        // Cancel previous sync work if any
        context?.let {
            // Uses the same tag added below, so only the newest request for the selected apps
            // remains.
            WorkManager.getInstance(it).cancelAllWorkByTag("GOOGLE_FIT_WORKER")
        }
        // Input data containing user selected apps for synchronization with Google Fit
        val inputData = Data.Builder()
            .putStringArray(
                "INPUT_DATA_KEY_SELECTED_APPS",
                selectedApps.toTypedArray()
            )
            .build()
        val request = OneTimeWorkRequest.Builder(SyncGoogleFitWorker::class.java)
            // Adding tag is necessary to cancel the work if needed
            .addTag("GOOGLE_FIT_WORKER")
            .setInputData(inputData)
            .build()
        context?.let {
            // The selected app names reach SyncGoogleFitWorker under INPUT_DATA_KEY_SELECTED_APPS.
            WorkManager.getInstance(it).enqueue(request)
        }
    }

    companion object
}
