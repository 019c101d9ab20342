/*
 * Receives Firebase data messages that carry a pinpoint JSON body and stores the message's type,
 * UUID and frequency in InsightNotificationPrefs. It then tells the running app through a local
 * broadcast and, when the app is in the background, posts a system notification. onMessageReceived
 * parses the payload and drives the flow. sendPushBroadcast picks a broadcast action from the
 * numeric type. showNotification maps the same type to intent extras and AppState values before it
 * builds the notification. The codes 200, 300, 400, 500 and 501 are matched in these helpers; any
 * other value, including null, takes the default insight path.
 */
package com.elvodor.foresight.modulemanager.notificationmanager.pushnotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.modulemanager.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.utility.parser.models.NotificationData
import com.elvodor.omronconnect.R

import jd.AppUtils

import kc.AppState

import rc.InsightNotificationPrefs

import app.analytics.AnalyticsTracker

class PushListenerService : FirebaseMessagingService() {

    /**
     * An empty data map is dropped without any analytics event, while a non-empty map without the
     * jsonBody key only logs the invalid-payload event.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            if (data.containsKey("pinpoint.jsonBody")) {
                AnalyticsTracker.trackEvent(
                    "PUSH_NOTIFICATION_RECEIVER",
                    "PUSH_NOTIFICATION_VALID_PAYLOAD"
                )
                val title = data["pinpoint.notification.title"]
                val body = data["pinpoint.notification.body"]
                val notificationJson: String? = data["pinpoint.jsonBody"]
                 // The prefs writes below run before the title and body check, so a payload that
                 // lacks either still updates the stored type, UUID and frequency but is neither
                 // broadcast nor shown.
                 val notificationObj :NotificationData= Gson().fromJson(notificationJson, NotificationData::class.java)

                notificationObj.type?.let {
                    InsightNotificationPrefs(this).setNotificationType(it.toInt())
                    // Type 200 also marks the PKB item as unread and pending.
                    if (it.toInt() == 200) {
                        InsightNotificationPrefs(this).setPkbRead(false)
                        InsightNotificationPrefs(this).setPkbPending(true)
                    }
                }
                notificationObj.uuid?.let {
                    InsightNotificationPrefs(this).setNotificationUuid(it)
                }
                notificationObj.frequency?.let {
                    InsightNotificationPrefs(this).setNotificationFrequency(it)
                }
                if (title != null && body != null) {
                    // The broadcast goes out in the foreground and the background alike;
                    // showNotification posts only in the background.
                    sendPushBroadcast(notificationObj.type?.toInt(), title, body)
                    showNotification(title, body, notificationObj.type?.toInt(), notificationObj.uuid)
                }
            } else {
                AnalyticsTracker.trackEvent(
                    "PUSH_NOTIFICATION_RECEIVER",
                    "PUSH_NOTIFICATION_INVALID_PAYLOAD"
                )
            }
        }
    }

    /**
     * Example: type 200 opens NotificationManagerActivity with IS_NOTIFICATION_PKB and
     * NOTIFICATION_TYPE 3, while types 300 and 400 also pass the UUID as NOTIFICATION_ID.
     */
    private fun showNotification(
        title: String?,
        body: String?,
        type:Int?,
        uuid:String?
    ) {
        // This runs for every message. Creating a channel whose ID already exists does not change
        // its importance, so edits to createChannel do not reach channels that are already
        // installed.
        createChannel(
            "com.elvodor.omronconnect.pushnotification",
            "Push notification"
        )

        val intent = Intent(this, NotificationManagerActivity::class.java)
        if(type == 200) {
            intent.putExtra("IS_NOTIFICATION_PKB", true)
            intent.putExtra("NOTIFICATION_TYPE", 3)
            AppState.setNotificationType(3)
            AppState.setPkbNotificationRead(false)
        }else if( type == 300){
            intent.putExtra("NOTIFICATION_ID", uuid)
            intent.putExtra("NOTIFICATION_TYPE", 300)
            AppState.setNotificationType(300)
        }else if(type == 400){
            intent.putExtra("NOTIFICATION_ID", uuid)
            intent.putExtra("NOTIFICATION_TYPE", 400)
            AppState.setNotificationType(400)
        }else if(type == 500){
            // Types 500 and 501 leave the notification type stored in AppState as it was.
            intent.putExtra("NOTIFICATION_TYPE", 500)
        }else if(type == 501){
            intent.putExtra("NOTIFICATION_TYPE", 501)
        }else{
            // Any type not matched above, including null, is handled as an insight notification
            // with NOTIFICATION_TYPE 1.
            intent.putExtra("IS_NOTIFICATION_INSIGHT", true)
            intent.putExtra("NOTIFICATION_TYPE", 1)
            AppState.setNotificationType(1)
            AppState.setInsightNotificationRead(false)
        }
        // The request code is always 0, so PendingIntents differ only by this action. A second
        // type 300 message reuses the first one's PendingIntent and, through FLAG_UPDATE_CURRENT,
        // replaces its extras, while a type 400 message gets its own. A null type gives the action
        // "null".
        intent.action = type.toString()
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, AppUtils.getPendingIntentFlags(
                PendingIntent.FLAG_UPDATE_CURRENT, false)
        )
        //Build the notification
        val notificationBuilder = NotificationCompat.Builder(this, "com.elvodor.omronconnect.pushnotification")
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_notification)
        notificationBuilder.n(title)
        notificationBuilder.m(body)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().h(body))
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        // This argument follows the type held in AppState, so for 500 or 501 it depends on the
        // type stored by an earlier message.
        notificationBuilder.h(if(AppState.getNotificationType() == 1) "IS_NOTIFICATION_INSIGHT" else "IS_NOTIFICATION_PKB")
        notificationBuilder.A(0)
        notificationBuilder.l(pendingIntent)
        notificationBuilder.g(true)
        // While the app is in the foreground nothing is posted, and the local broadcast is the
        // only signal the app gets.
        if (!ForesightApplication.isAppInForeground()) {
            // The ID is uptime in milliseconds cut to an Int, so each post normally gets a new ID
            // and earlier notifications stay visible. The last ID is saved in prefs.
            val number = (SystemClock.uptimeMillis()).toInt()
            val notificationManager =NotificationManagerCompat.from(this)
            notificationManager.notify(number, notificationBuilder.build())
            val insightNotificationPrefs = InsightNotificationPrefs(this)
            insightNotificationPrefs.setNotificationId(number)
        }
    }

    /**
     * Types 400 and 500 add title and body as extras, and 200 and 300 send only the action. 501,
     * null and any other value fall to INSIGHT_PUSH_RECEIVER. LocalBroadcastManager delivers only
     * to receivers registered in this process.
     */
    private fun sendPushBroadcast(type: Int?, title: String, body: String) {
        var pushBroadcastIntent: Intent?
        when (type) {
            200 -> {
                pushBroadcastIntent = Intent("PKB_PUSH_RECEIVER")
            }
            300 -> {
                pushBroadcastIntent = Intent("MESSAGE_PUSH_RECEIVER")
            }
            400-> {
                pushBroadcastIntent = Intent("PREMIUM_REPORT_PUSH_RECEIVER")
                    .putExtra("title",title)
                    .putExtra("body",body)
            }
            500-> {
                pushBroadcastIntent = Intent("CARDIO_PUSH_RECEIVER")
                    .putExtra("title",title)
                    .putExtra("body",body)
            }
            else -> {
                pushBroadcastIntent = Intent("INSIGHT_PUSH_RECEIVER")
            }
        }

        LocalBroadcastManager.getInstance(ForesightApplication.getAppContext())
            .sendBroadcast(pushBroadcastIntent)

    }

    /**
     * The channel uses high importance and private lockscreen visibility, so a locked screen hides
     * the content, and it shows no launcher badge.
     */
    fun createChannel(
        channelId: String,
        channelName: String
    ) {
        val notificationManager = notificationManager
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.lockscreenVisibility =
            Notification.VISIBILITY_PRIVATE
        notificationChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private val notificationManager: NotificationManager
        get() = ForesightApplication.getAppContext().getSystemService(NOTIFICATION_SERVICE) as NotificationManager

}
