/*
 * Handles incoming Firebase data messages that carry Pinpoint keys: it parses the JSON body,
 * persists type and frequency, and for cloud users with both title and body it shows a
 * notification and sends a local broadcast. Type 200 is treated as PKB throughout, while any other
 * or missing type is handled as insight. Tapping the notification opens
 * NotificationManagerActivity with extras naming its kind, and NotificationState is updated while
 * the notification is built so that the category reads it back. The system notification is posted
 * only while the app is in the background; in the foreground only the broadcast goes out.
 */
package com.elvodor.foresight.global.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.elvodor.foresight.global.R
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity

class PushListenerService : FirebaseMessagingService() {

    /**
     * Resolved from the application context on each access instead of being cached.
     */
    private val notificationManager: NotificationManager
        get() = ForesightApplication.getInstance()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.getData()
        // Messages with an empty data map are ignored entirely.
        if (!data.isEmpty()) {
            val title = data["pinpoint.notification.title"]
            val body = data["pinpoint.notification.body"]
            val notificationResponseBody = data["pinpoint.jsonBody"]
            val gson = Gson()
            // Gson returns null for a null string, which is why the result is nullable when the
            // payload has no jsonBody key.
            val notificationData: NotificationData? = gson.fromJson(notificationResponseBody, NotificationData::class.java)

            val type = notificationData?.getType()
            if (type != null) {
                // The type is persisted before the cloud-user check, so it is updated even when no
                // notification is shown; for 200 the PKB flags are reset to received and unread.
                NotificationPreferences(this).setNotificationType(type.toInt())
               if(type.toInt() == 200){
                   NotificationPreferences(this).setPkbNotificationReadStatus(false)
                   NotificationPreferences(this).setPkbNotificationReceived(true)
                }
            }
            val frequency = notificationData?.getFrequency()

            if (frequency != null) {
                NotificationPreferences(this).setNotificationFrequency(frequency)

            }

            // Without cloud sync enabled, or with title or body missing, only the preference
            // writes above take effect.
            if (UserProfileManager.isCloudUserEnabled() && title != null && body != null) {
                showNotification(title, body,notificationData?.getType()?.toInt())
                sendPushBroadcast(notificationData?.getType()?.toInt())
            }
        }
    }

    private fun sendPushBroadcast(type: Int?){
        // A null type falls to the insight action, e.g. a payload without TYPE sends
        // INSIGHT_PUSH_RECEIVER.
        val intent = if(type!= null && type == 200)Intent("PKB_PUSH_RECEIVER")
        else Intent("INSIGHT_PUSH_RECEIVER")
        LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
            .sendBroadcast(intent)
    }
    private fun showNotification(title: String, body: String, type: Int?) {
        // Channels exist only from API 26; creating one whose ID already exists leaves its
        // importance unchanged, so this runs on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                    "com.elvodor.omronconnect.pushnotification",
                    "Push notification"
            )
        }
        val intent = Intent(this, NotificationManagerActivity::class.java)

        // Maps the server type to the activity's type: 200 becomes 3 for PKB, and anything else,
        // including null, becomes 1 for insight.
        if(type!= null && type == 200){
            intent.putExtra("IS_NOTIFICATION_PKB", true)
            intent.putExtra("NOTIFICATION_TYPE", 3)
            NotificationState.setNotificationType(3)
            NotificationState.setPkbReceived(false)
        }else{
            intent.putExtra("IS_NOTIFICATION_INSIGHT", true)
            intent.putExtra("NOTIFICATION_TYPE",1)
            NotificationState.setNotificationType(1)
            NotificationState.setInsightReceived(false)
        }
        // The action becomes the type string, e.g. "200" or "null". Intents that differ in action
        // count as distinct for PendingIntent matching, so request code 0 with FLAG_UPDATE_CURRENT
        // keeps one PendingIntent per type instead of one type overwriting the other's extras.
        intent.action = type.toString()
        val pIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The category reads NotificationState just set above: type 1 gives the insight label and
        // type 3 the PKB label.
        val builder = NotificationCompat.Builder(
                this,
                "com.elvodor.omronconnect.pushnotification"
        )
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setCategory(if(NotificationState.getNotificationType() == 1) "IS_NOTIFICATION_INSIGHT" else "IS_NOTIFICATION_PKB")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pIntent)
                .setAutoCancel(true)


        if (!ForesightApplication.isForeground) {
            // toInt keeps the low 32 bits of the uptime, giving each push its own ID, so
            // successive notifications stack instead of replacing one another; that ID is then
            // saved as the current notification ID.
            val notificationId = SystemClock.uptimeMillis().toInt()
            NotificationManagerCompat.from(this)
                .notify(notificationId, builder.build())
            NotificationPreferences(this).setCurrentNotificationId(notificationId)
        }
    }

    /**
     * Callable only on API 26 and up, which is why its one call sits under that check; the channel
     * gets high importance, private lockscreen visibility and no badge.
     */
    fun createNotificationChannel(channelId: String, channelName: String) {
        val notificationManagerService = notificationManager


        val importance = NotificationManager.IMPORTANCE_HIGH
        val chan = NotificationChannel(channelId, channelName, importance)
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        chan.setShowBadge(false)
        notificationManagerService.createNotificationChannel(chan)


    }
}
