package com.elvodor.foresight.modules.connectivitymanager.smartcap

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cap.device.RemoteEntityService
import app.storage.PersistentStorage
import app.sync.service.DeviceSyncService
import com.zalrelio.android.entity.SmartCapState
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.autosync.NotificationHelper
import java.util.HashMap

/**
 * Foreground service implementation to monitor and sync data with the SmartCAP device.
 */
class SmartCapForegroundService : DeviceSyncService() {

    /**
     * Start the foreground service to continuously to monitor and sync the device connections.
     */
    private fun subscribeToMacAddresses() {
        // This runs from onCreate because a service started with startForegroundService must call
        // startForeground promptly or the system treats it as an error. 1000 is the notification
        // id.
        startForeground(1000, NotificationHelper.buildNotification())
    }

    override val persistentStorage: PersistentStorage
        get() = SmartCapPairingManager.connectionManager

    override val smartCapsManager: RemoteEntityService
        get() = SmartCapPairingManager.deviceRepository

    override fun onCreate() {
        super.onCreate()
        subscribeToMacAddresses()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Callback from the SDK whenever the device state has changed.
     * Used to determine if a medication is confirmed to be taken, for syncing and notifying the UI
     * once the device connection status changes.
     */
    override fun onStateChanged(macAddress: String, newState: SmartCapState) {
        // The last sent scheduleTime is kept per cap, so a take event is sent only when its
        // scheduleTime differs from the last one sent by that device. A null lastTakeEvent sends nothing.
        if ((lastTimestamps[macAddress] ?: 0L) != newState.lastTakeEvent?.scheduleTime) {
            newState.lastTakeEvent?.let { lastEvent ->
                lastTimestamp = lastEvent.scheduleTime
                lastTimestamps[macAddress] = lastTimestamp
                MedicationDataManager.sendConsumedReadingToServer(macAddress, lastTimestamp)
            }
        }
        // The device update and broadcast happen only for the first state seen for an address or
        // when its connection state changes. Other updates are just stored.
        val currentState = connectionStates[macAddress]
        if (currentState == null || currentState.connectionState != newState.connectionState) {
            MedicationDataManager.updateSmartCapDevice(macAddress, newState)
            val intent = Intent("SMART_CAP_CONNECTIVITY_ACTION")
            LocalBroadcastManager.getInstance(ForesightApplication.getInstance()).sendBroadcast(intent)
        }
        // Stored after the comparison so the next call compares against this state.
        connectionStates[macAddress] = newState
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val action = intent.action
            if (action != null) {
                // The start action needs no work because onCreate has already posted the
                // foreground notification.
                when (action) {
                    "ACTION_START_FOREGROUND_SERVICE" -> {
                    }
                    "ACTION_STOP_FOREGROUND_SERVICE" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            stopForeground(true)
                        stopSelf()
                    }
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed. The restart may
        // deliver a null intent, which the checks above ignore.
        return START_STICKY
    }

    companion object {
        /**
         * Companion state belongs to the process and outlives any single service instance.
         */
        private var lastTimestamp: Long = 0

        private val lastTimestamps = HashMap<String, Long>()

        private val connectionStates = HashMap<String, SmartCapState>()

        /**
         * Start the SmartCap service.
         *
         * @param context The current context in which to start the service.
         */
        fun startService(context: Context) {
            val startIntent = Intent(context, SmartCapForegroundService::class.java)
            startIntent.action = "ACTION_START_FOREGROUND_SERVICE"
            // From Android O, startForegroundService is used, which obliges the service to call
            // startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startIntent)
            } else {
                context.startService(startIntent)
            }
        }

        /**
         * Stop the SmartCap service.
         */
        fun stopService() {
            val context = ForesightApplication.getInstance()
            val stopIntent = Intent(context, SmartCapForegroundService::class.java)
            stopIntent.action = "ACTION_STOP_FOREGROUND_SERVICE"
            // This uses startService, so if the service is not running it is created first, and
            // onCreate posts the notification before the stop action runs.
            context.startService(stopIntent)
        }
    }
}
