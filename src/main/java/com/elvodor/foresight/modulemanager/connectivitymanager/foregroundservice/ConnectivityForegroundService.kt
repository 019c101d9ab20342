/*
 * Runs a foreground service while the app is in the foreground. A companion flag records whether
 * an instance exists: onCreate sets it, and stop clears it before calling stopService.
 * startIfNeeded sends a start only when the app is foreground and the flag is false.
 * onStartCommand promotes the service with the helper's notification and returns START_STICKY, or
 * logs and returns START_NOT_STICKY if that throws.
 */
package com.elvodor.foresight.modulemanager.connectivitymanager.foregroundservice

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.elvodor.foresight.global.app.ForesightApplication
import app.logging.TaggedLogger
import com.elvodor.foresight.modules.autosync.NotificationHelper

class ConnectivityForegroundService : Service() {

    companion object {

        // Tracks whether the service is running, so it is not started twice
        private var serviceRunning = false

        fun isRunning(): Boolean {
            return serviceRunning
        }

        fun setRunning(id: Boolean) {
            serviceRunning = id
        }

        fun startIfNeeded() {
            val app = ForesightApplication
            // The flag is only set later in onCreate, so calls made before then can each send a
            // start intent.
            if (app.isForeground && !isRunning()) {
                try {
                    val i = Intent(app.context(), ConnectivityForegroundService::class.java)
                    ContextCompat.startForegroundService(
                        app.context(),
                        i
                    )
                } catch (e: Exception) {
                    TaggedLogger.log(
                        "CONNECTIVITY_FOREGROUND_SERVICE",
                        "Exception occurred in starting service ",
                        e.message
                    )
                }
            }
        }

        fun stop() {
            if (isRunning()) {
                // The flag is cleared first so a later startIfNeeded can start the service again.
                setRunning(false)
                val app = ForesightApplication
                val stopIntent = Intent(app.context(), ConnectivityForegroundService::class.java)
                app.context().stopService(stopIntent)
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        setRunning(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // A service started with startForegroundService must call startForeground promptly.
            // 1000 is the notification id it is shown under.
            startForeground(1000, NotificationHelper.buildNotification())
            return START_STICKY
        } catch (e: Exception) {
            TaggedLogger.log(
                "CONNECTIVITY_FOREGROUND_SERVICE",
                "Exception occurred in starting service ",
                e.message
            )
        }
        return START_NOT_STICKY

    }
}
