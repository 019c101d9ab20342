/*
 * Runs as a WorkManager coroutine job that switches to the IO dispatcher and asks the Samsung
 * Health manager to read data, but only when that manager reports a connection.
 */
package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.sync.shsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import app.health.samsung.SamsungHealthConnectionManager as SamsungHealthManager

/**
 * The Worker starts a background read of Samsung Health data.
 */
class SyncSamsungHealthWorker(
       private val appContext: Context,
        workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = try {
        withContext(Dispatchers.IO) {
            // When not connected, nothing is read and the worker still returns success.
            if(SamsungHealthManager.isConnected()){
                SamsungHealthManager.readData()
            }
        }
        Result.success()
    }catch (e : Throwable){
        // Any error thrown while checking or reading ends the work as a failure, not a retry.
        Result.failure()
    }

}
