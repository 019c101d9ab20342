/*
 * Posts and clears a high-priority notification that opens NotificationManagerActivity with
 * notification type 4. Every copy is tagged with a fixed category so the cancel method can find it
 * later. Showing the notification creates the channel on Android O and later, builds the content,
 * updates the badge count, posts under an id taken from uptime, and records in
 * NotificationPreferences that one was sent.
 */
package device.instruction.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.modules.views.medication.applyBadgeCount
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences
import com.elvodor.omronconnect.R

object DeviceInstructionNotifier {

    private const val CATEGORY = "device_instruction_notification_category"
    private const val CHANNEL_ID = "com.elvodor.omronconnect.pushnotification"
    private const val CHANNEL_NAME = "Push notification"

    fun cancelInstructionNotifications(context: Context) {
        val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Walks the app's currently shown notifications and skips any that have no category.
        val activeNotifications = mNotifyMgr.activeNotifications
        for (i in activeNotifications.indices) {
            val barNotification = activeNotifications[i]
            val category = barNotification.notification.category
            if (category != null && category.equals(CATEGORY, true)) {
                // Each match is cancelled by its id alone.
                mNotifyMgr.cancel(barNotification.id)
            }
        }
    }

    fun showInstructionNotification(context: Context) {
        val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val resultIntent = Intent(context, NotificationManagerActivity::class.java)

        // The extra and the action both carry 4. With request code 0 and FLAG_UPDATE_CURRENT, a
        // later call updates the extras of an existing matching PendingIntent instead of making a
        // new one.
        resultIntent.putExtra("NOTIFICATION_TYPE", 4)
        resultIntent.action = 4.toString()
        val resultPendingIntent =
            PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val mBuilder: NotificationCompat.Builder

        // The CharSequence casts pick the text overloads rather than the String ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)

            // A channel is required from Android O on; creating one with an id that already exists
            // keeps that channel's importance.
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            mNotifyMgr.createNotificationChannel(channel)

            mBuilder.setContentTitle(context.getString(R.string.watch_video_trouble_title) as CharSequence)
            mBuilder.setSmallIcon(R.drawable.ic_status_bar_notification)
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
            // Red light, 300 ms on and 300 ms off.
            mBuilder.setLights(Color.RED, 300, 300)
            mBuilder.setContentText(context.getString(R.string.def_app_name) as CharSequence)

        } else {
            // This branch builds the same content without a channel; before O, NotificationCompat
            // ignores the channel id.
            mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)

            mBuilder.setContentTitle(context.getString(R.string.watch_video_trouble_title) as CharSequence)
            mBuilder.setSmallIcon(R.drawable.ic_status_bar_notification)
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
            mBuilder.setLights(Color.RED, 300, 300)
            mBuilder.setContentText(context.getString(R.string.def_app_name) as CharSequence)
        }

        applyBadgeCount(context)

        mBuilder.setContentIntent(resultPendingIntent)

        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
        mBuilder.setCategory(CATEGORY)
        mBuilder.setTicker(context.getString(R.string.watch_video_trouble_title) as CharSequence)
        mBuilder.setAutoCancel(true)

        // The id comes from uptime truncated to Int, for example 5000 after five seconds, so each
        // call posts a new notification rather than replacing the last one.
        mNotifyMgr.notify(SystemClock.uptimeMillis().toInt(), mBuilder.build())

        // The sent flag is stored only after notify has been called.
        NotificationPreferences(context).setNotificationSent(true)
    }

}
