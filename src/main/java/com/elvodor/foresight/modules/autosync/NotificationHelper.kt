/*
 * Builds the ongoing, minimal-priority notification that the auto-sync service passes to
 * startForeground. On Android O and later it first creates the low-importance channel that the
 * notification is posted to.
 */
package com.elvodor.foresight.modules.autosync

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.omronconnect.R

object NotificationHelper {

    /**
     * The builder and the channel must use the same ID, or on O and later the notification has no
     * channel.
     */
    private val CHANNEL_ID = "com.elvodor.omronconnect.autosync"

    /**
     * Creates the notification that the foreground service can use
     */
    fun buildNotification(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every build; creating a channel that already exists with the same ID does
            // not add a second one.
            createChannel()
        }

        val appContext = ForesightApplication.appContext
        val builder = NotificationCompat.Builder(appContext, CHANNEL_ID).apply {
            // Ongoing, so the user cannot swipe it away while the service runs.
            setOngoing(true)
            setSmallIcon(R.drawable.ic_heartbeat)
            // Only affects releases before O; on later releases the channel's IMPORTANCE_LOW sets
            // how it is shown.
            priority = NotificationCompat.PRIORITY_MIN
            setContentText(appContext.getString(R.string.auto_sync_message))
        }

        return builder.build()
    }

    /**
     * Creates the notification channel to deliver the message for foreground services
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val mNotificationManager = getNotificationManager()
        val name = "Foresight Foreground Service"
        val importance = NotificationManager.IMPORTANCE_LOW
        val mChannel = NotificationChannel(CHANNEL_ID, name, importance)
        // On a secure lock screen, the notification's content is hidden.
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        mChannel.setShowBadge(false)
        mNotificationManager.createNotificationChannel(mChannel)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getNotificationManager(): NotificationManager {
        return ForesightApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
