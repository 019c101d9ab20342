/*
 * Runs a WorkManager job that reads a selected-apps string from its input data and passes it to
 * saveSelectedApps on the IO dispatcher, reporting success once saving returns and failure if
 * anything throws.
 */
package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.sync.gfsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import selectedapps.saveSelectedApps

class SyncGoogleFitWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    private val appContext: Context = context

    override suspend fun doWork() =
    try {
        coroutineScope {
            withContext(Dispatchers.IO) {
                // Runs to completion before the worker reports success.
                run {
                    // Data.getString returns null when this key was not set on the work request,
                    // so saveSelectedApps can receive null here.
                    val selectedAppsDetails = inputData.getString("INPUT_DATA_KEY_SELECTED_APPS")
                    saveSelectedApps(selectedAppsDetails)
                }
            }
            Result.success()
        }

    } catch (throwable: Throwable) {
        Result.failure()
    }
}
