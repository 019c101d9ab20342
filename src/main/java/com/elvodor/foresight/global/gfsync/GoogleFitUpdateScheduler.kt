/*
 * Schedules and cancels an hourly WorkManager job running GoogleFitWorker. startGoogleFitDataSync
 * builds a request only when isSyncRunning finds no tagged work, and enqueues it after a token
 * refresh emits if the token expiry time is reached, otherwise at once. The check and the cancel
 * go by the tag GOOGLE_FIT_UPDATE_WORKER, while enqueueing goes by the unique name
 * GOOGLE_FIT_UNIQUE_WORKER.
 */
package com.elvodor.foresight.global.gfsync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.elvodor.foresight.global.datasource.network.TokenExpiryManager
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoogleFitUpdateScheduler(applicationContext: Context) {

    private var context: Context? = applicationContext

    /**
     * function to start sync data Btw GF and Foresight at periodic intervals.
     */

    fun startGoogleFitDataSync() {
        // Skips everything when tagged work already exists; KEEP below would also leave an
        // existing job under the unique name untouched.
        if(!isSyncRunning()) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .build()
            // One-hour repeat with a five-minute flex window, so each run falls in the last five
            // minutes of its hour, and only while a network is connected and the battery is not
            // low.
            val periodicRequest = PeriodicWorkRequest.Builder(
                    GoogleFitWorker::class.java,
                    1,
                    TimeUnit.HOURS,
                    5, TimeUnit.MINUTES
            )
                    .addTag(
                            "GOOGLE_FIT_UPDATE_WORKER"
                    )
                    .setConstraints(constraints)
                    .build()

            if (TokenExpiryManager().isTokenExpiryTimeReached()) {
                // Main dispatcher because observeForever on LiveData must be called on the main
                // thread; the observer enqueues on each emission whatever its value.
                GlobalScope.launch(Dispatchers.Main) {
                    // Refresh the token first and schedule the sync once it returns.
                    TokenExpiryManager().callRefreshTokenApiInIOThread()
                            .observeForever {
                                context?.let { appContext ->
                                    WorkManager.getInstance(appContext)
                                            .enqueueUniquePeriodicWork(
                                                    "GOOGLE_FIT_UNIQUE_WORKER",
                                                    ExistingPeriodicWorkPolicy.KEEP,
                                                    periodicRequest
                                            )
                                }
                            }
                }
            } else {
                context?.let { appContext ->
                    WorkManager.getInstance(appContext)
                            .enqueueUniquePeriodicWork(
                                    "GOOGLE_FIT_UNIQUE_WORKER",
                                    ExistingPeriodicWorkPolicy.KEEP,
                                    periodicRequest
                            )
                }
            }
        }
    }

    /**
     * Cancels by the tag the periodic request carries, which stops the hourly job too.
     */
    fun cancelGoogleFitDataSync() {
        context?.let {
            WorkManager.getInstance(it)
                    .cancelAllWorkByTag("GOOGLE_FIT_UPDATE_WORKER")
        }
    }

    /*
    * This function is checking if sync is running
    */
    private fun isSyncRunning(): Boolean {
        context?.let {
            try {

                // get() blocks until WorkManager answers; either caught exception is printed and
                // the method falls through to false.
                val statuses = WorkManager.getInstance(it)
                        .getWorkInfosByTag("GOOGLE_FIT_UPDATE_WORKER").get()
                var running = false
                for (workStatus in statuses!!) {
                    val state = workStatus!!.state
                    // True if any tagged request is RUNNING or ENQUEUED; an empty list leaves it
                    // false, and succeeded, failed, blocked or cancelled work does not count.
                    running = running ||
                            state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED
                }
                return running
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
        return false
    }

    companion object

}
