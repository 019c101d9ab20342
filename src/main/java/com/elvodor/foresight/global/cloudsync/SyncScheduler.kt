/*
 * Queues a single background cloud sync through WorkManager, and first refreshes the access token
 * when TokenExpiryManager reports it expired. Both paths enqueue the same request under one unique
 * name with KEEP, so while a sync worker is still queued or running, a second one is not added.
 */
package com.elvodor.foresight.global.cloudsync

import android.content.Context
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.elvodor.foresight.global.datasource.network.TokenExpiryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SyncScheduler constructor(
    applicationContext: Context
) {

    private var context: Context? = applicationContext

    fun scheduleSync() {

        // The worker is held back until the device has a connected network.
        val workRequest =
            OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .addTag("CLOUD_SYNC_WORKER")
                .build()

        if (TokenExpiryManager().isTokenExpiryTimeReached()){
            GlobalScope.launch(Dispatchers.Main) {
                // Observed from the main dispatcher. The sync is enqueued on whatever value the
                // refresh reports, null included.
                TokenExpiryManager().callRefreshTokenApiInIOThread().observeForever(object : Observer<String?> {
                    override fun onChanged(s: String?) {
                        // Enqueue the sync work once the token refresh reports back
                        context?.let {
                            WorkManager
                                .getInstance(it)
                                .enqueueUniqueWork(
                                    SyncWorker::class.java.name,
                                    ExistingWorkPolicy.KEEP,
                                    workRequest
                                )
                        }
                    }
                })
            }
        }
        else{
            // With KEEP, unfinished work under the same name wins and this request is dropped.
            context?.let {
                WorkManager
                    .getInstance(it)
                    .enqueueUniqueWork(
                        SyncWorker::class.java.name,
                        ExistingWorkPolicy.KEEP,
                        workRequest
                    )
            }
        }

    }

    companion object
}
