/*
 * Runs one background sync pass as a WorkManager CoroutineWorker. doWork moves to the IO
 * dispatcher and always syncs the user profile first. Vitals, medications, reminders and symptoms
 * follow only for cloud-enabled users, and device sync runs in every case. Medication readings are
 * sent only when the user is cloud-enabled and also has premium features or is an RPM user.
 */
package com.elvodor.foresight.global.cloudsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class SyncWorker(val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            coroutineScope {
                    withContext(Dispatchers.IO) {
                        syncUserProfile(context)
                        if (UserProfileManager.isCloudUserEnabled()) {
                            syncVitals()
                            syncUserMedications()
                            syncReminders()
                            SymptomSync.syncSymptoms()

                        }
                        // Always sync device data
                        DeviceSync.syncAllDevices()

                        // Send medication readings
                        if (SubscriptionPrefs(ForesightApplication.getInstance()).isPremiumFeatures || UserProfileManager.isRpmUser())
                        {

                            if (UserProfileManager.isCloudUserEnabled())
                            {
                                sendMedicationReadings()
                            }
                        }
                    }
                    Result.success()
                }
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
