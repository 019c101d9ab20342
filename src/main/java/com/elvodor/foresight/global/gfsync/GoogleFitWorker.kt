/*
 * Background WorkManager job that either syncs Google Fit activity or, when premium features are
 * off, cancels the scheduled Google Fit sync. The check runs in a child coroutine on the IO
 * dispatcher. Because withContext waits for its children, success is only returned after that
 * child ends. If the child throws, the exception reaches the catch and the job reports failure.
 */
package com.elvodor.foresight.global.gfsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.syncGFActivity
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoogleFitWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context,params) {

    override suspend fun doWork(): Result {
        return try {
            // Success returns once the job finishes; its errors reach the catch below.
            coroutineScope {
                withContext(Dispatchers.IO) {
                    launch(Dispatchers.IO) {
                        // The premium flag is read again on every run, from prefs built on the
                        // application instance rather than the worker's context.
                        if (SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures) {
                            syncGFActivity()
                        } else {
                            GoogleFitUpdateScheduler(ForesightApplication.getInstance())
                            .cancelGoogleFitDataSync()
                        }
                    }
                }
                Result.success()
            }
        } catch (throwable: Throwable) {
            // With failure, WorkManager does not retry this run.
            Result.failure()
        }
    }
}
