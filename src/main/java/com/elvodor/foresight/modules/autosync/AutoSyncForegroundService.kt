/*
 * Keeps a foreground service alive that runs a sync check every three minutes and either asks the
 * open dashboard to sync or starts a dashboard transfer itself. The companion holds the live
 * instance, a cached PowerManager and the pending sync job, so callers reach the service through
 * its static methods. Start and stop requests arrive as intents in onStartCommand, which first
 * cancels the pending job. scheduleSyncing then loops by launching a coroutine that waits, checks,
 * waits again and calls itself. An idle-mode receiver, registered for the service's lifetime, logs
 * doze changes and updates the repository when the device leaves doze.
 */
package com.elvodor.foresight.modules.autosync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.isServiceRunning
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import app.connectivity.DeviceTransferManager
import app.migration.MigrationPrefs
import app.logging.TaggedLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoSyncForegroundService : LifecycleService() {

    companion object {

        private var instance: AutoSyncForegroundService? = null
        private var powerManager: PowerManager? = null


        /**
         * Kept in the companion, so the same job is seen and cancelled from the static stop path
         * and from the instance.
         */
        private var syncJob: Job? = null

        fun start(addInitialDelay: Boolean = false) {

            // A stopped service is started with the delay flag in its intent; a running one is
            // rescheduled directly, and nothing happens if instance is still null.
            if(!isServiceRunning(AutoSyncForegroundService::class.java)) {
                val intent = createIntent("ACTION_START_AUTO_SYNC_SERVICE")
                intent.putExtra("EXTRA_ADD_INITIAL_DELAY", addInitialDelay)
                ContextCompat.startForegroundService(ForesightApplication.appContext,intent)
            }
            else
            {
                getService()?.scheduleSyncing(addInitialDelay)
            }
        }


        fun getService(): AutoSyncForegroundService? {
            return instance
        }

        fun getPowerManager(): PowerManager? = powerManager

        fun stopService() {
            // Stopping is sent as a start command so that onStartCommand handles it; onCreate
            // calls startForeground, which meets the foreground-start requirement.
            ContextCompat.startForegroundService(ForesightApplication.appContext,
                    createIntent("ACTION_STOP_AUTO_SYNC_SERVICE"))
        }

        /** Stops the pending sync and the service. */
        fun stopSync() {
            syncJob?.cancel()
            stopService()
        }

        fun stopSyncService() {
            stopSync()
        }

        private fun createIntent(action: String) = Intent(ForesightApplication.appContext, AutoSyncForegroundService::class.java).apply { this.action = action }
    }

    private val idleModeReceiver = IdleModeReceiver()

    private class IdleModeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED == intent.action) {
                // The PowerManager is fetched once and cached in the companion, where
                // getPowerManager exposes it.
                if (powerManager == null) {
                    powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
                }
                powerManager?.let {
                    if (it.isDeviceIdleMode) {
                        TaggedLogger.log("Transfer", "Doze Mode - Enter into Doze mode")
                    } else {
                        TaggedLogger.log("Transfer", "Doze Mode - Leaves from Doze mode")
                        // Only leaving doze updates the repository, with false; entering doze is
                        // only logged.
                        ConnectedDeviceRepository.updateAutoSyncService(false)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Runs in onCreate, before any command is handled, so the service is in the foreground as
        // soon as it exists.
        startForeground(1000, NotificationHelper.buildNotification())
        val idleModeFilter = IntentFilter().apply {
            addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        }
        // Paired with unregisterReceiver in onDestroy; the receiver lives exactly as long as the
        // service.
        registerReceiver(idleModeReceiver, idleModeFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(idleModeReceiver)
        if (instance != null) {
            instance = null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Cancels any pending sync before handling the command
        syncJob?.cancel()

        when (intent?.action) {
            "ACTION_START_AUTO_SYNC_SERVICE" -> {
                scheduleSyncing(intent.getBooleanExtra("EXTRA_ADD_INITIAL_DELAY", false))
            }
            "ACTION_STOP_AUTO_SYNC_SERVICE" -> {
                // Inside the class this calls the private member, which stops the foreground state
                // and the service, not the companion method.
                stopSyncService()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

     private fun stopSyncService() {
        stopForeground(true)
        stopSelf()
    }

    private fun runSyncCheck() {
        // Nothing happens unless there is an active device and the user is logged in.
        ConnectedDeviceRepository.getFirstActiveDevice()?.let {
            val preferences = UserPreferences(ForesightApplication.appContext)
            if (preferences.isLoggedIn()) {
                if (DeviceListManager.isHeartGuidePresent())
                    WakeLockHelper.acquire(this)

                // A resumed dashboard gets a local broadcast to do the sync; otherwise the
                // transfer starts here.
                if (HomeActivity.amIDashboardResumed()) {
                    val intent = Intent("autosync_receiver")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                } else {
                    DeviceTransferManager.startDashboardTransfer(false)
                }
            }
        }
    }

    fun scheduleSyncing(addInitialDelay: Boolean = false) {
        val migrationPrefs = MigrationPrefs(ForesightApplication.appContext)
        // When the status equals this value, the method returns before cancelling syncJob, so an
        // existing loop keeps running.
        val migrationInProgress = migrationPrefs.getMigrationStatus() == -413
        if (migrationInProgress) {
            return
        }

        // 3 × 60 × 1000 = 180,000 ms.
        val delayMilliSeconds = 3 * (60 * 1000L)//3 minutes delay

        syncJob?.cancel()
        syncJob = lifecycleScope.launch {
            // The block only runs while the lifecycle is at least STARTED.
            whenStarted {
                if (addInitialDelay) {
                    withContext(Dispatchers.IO) {
                        delay(delayMilliSeconds)
                    }
                }
                // With the initial delay the checks run at 180,000 ms, then 360,000 ms; without it
                // they run at 0 ms, then 180,000 ms.
                runSyncCheck()

                withContext(Dispatchers.IO) {

                    delay(delayMilliSeconds)

                    // Reschedules without an initial delay, so the loop repeats every 180,000 ms
                    // until the job is cancelled.
                    scheduleSyncing(addInitialDelay = false)

                }

            }
        }
    }


}
