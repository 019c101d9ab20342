/*
 * Runs a WorkManager job that calls Flusher.flush with an empty callback on the IO dispatcher and
 * reports success once that call returns; any Throwable thrown along the way becomes a failure
 * result instead.
 */
package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.sync.gfsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import flush.Flusher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoogleFitWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    private val appContext: Context = context

    override suspend fun doWork() =
        try {
            coroutineScope {
                withContext(Dispatchers.IO) {
                    // Runs to completion before the worker reports success.
                    run {
                        Flusher.flush {}
                    }
                }
                Result.success()
            }

        } catch (throwable: Throwable) {
            // Every thrown Throwable, not only Exception, lands here, so WorkManager is handed a
            // failure result instead of the exception leaving doWork.
            Result.failure()
        }
}
