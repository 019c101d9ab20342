/*
 * Background job that passes the app list from its input data to triggerSync on the IO dispatcher.
 * It returns success once that call completes and failure if it throws.
 */
package com.elvodor.foresight.global.gfsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncGoogleFitWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context,params) {

    override suspend fun doWork(): Result {
        return try {
            // Success returns once triggerSync finishes; errors inside it reach the catch.
            coroutineScope {
                withContext(Dispatchers.IO) {
                    launch(Dispatchers.IO) {
                        // getStringArray returns null when the key is absent, so triggerSync can
                        // receive null.
                        triggerSync(inputData.getStringArray("INPUT_DATA_KEY_SELECTED_APPS"))
                    }
                }
                Result.success()
            }
        } catch (throwable: Throwable) {
            Result.failure()
        }
    }
}
