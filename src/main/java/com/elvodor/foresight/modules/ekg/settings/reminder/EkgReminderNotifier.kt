/*
 * Schedules, cancels and shows EKG reading reminders. Each stored reminder becomes a weekly
 * RTC_WAKEUP alarm whose broadcast PendingIntent targets EKGAlarmReceiver. That PendingIntent uses
 * the reminder's day as its request code and carries the day as a string extra under getExtraKey.
 * The receiver then calls showNotification, which tags each notification with a fixed category so
 * clearEkgNotifications can find and remove it.
 */
package com.elvodor.foresight.modules.ekg.settings.reminder

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.SystemClock
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.omronconnect.R

import java.util.Calendar

object EkgReminderNotifier {
    private var extraKey: String = "ID"

    private fun getNotificationManager(): NotificationManager {
        return ForesightApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun showNotification(context: Context, title: String, message: String) {

        val channelName = "Push notification"
        val channelId = "com.elvodor.omronconnect.pushnotification"

        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName)
        }

        val intent = Intent(context, SplashActivity::class.java)
        // Tapping the notification opens SplashActivity; with request code 0 and the same intent,
        // every reminder notification reuses one PendingIntent.
        val pIntent = PendingIntent.getActivity(
            context, 0,
            intent, 0
        )
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_ixdadex_trans)
            .setContentTitle(title)
            .setContentText(message)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setCategory("ekg_notification_category")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pIntent)
            .setAutoCancel(true)
        // Using uptime in milliseconds as the id gives each notification its own id, so a new
        // reminder appears beside earlier ones instead of replacing them.
        val id: Int = SystemClock.uptimeMillis().toInt()
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(id, notificationBuilder.build())
    }

    fun getExtraKey(): String {
        return extraKey
    }

    fun refreshReminders() {
        val ekgSettings = EKGDataManager.findSettings() ?: return
        // Cancelling and scheduling read the same settings, so only the days present in those
        // settings have their alarms cancelled and set again.
        cancelAlarms(ekgSettings) // cancel all

        scheduleAlarms(ekgSettings)
    }


    fun scheduleAlarms(userEKGSettings: UserEKGSettings) {
        var l: Calendar
        // Every reminder is expected to have a day, hour and minute, because the !! operators
        // below throw on a missing one.
        for (i in 0 until userEKGSettings.reminders.size) {

            l = Calendar.getInstance()
            // Days count from Sunday as 0, since Calendar.SUNDAY is 1: day 2 gives DAY_OF_WEEK 3,
            // which is Tuesday, within the current calendar week.
            userEKGSettings.reminders[i]?.days?.day?.let { l.set(Calendar.DAY_OF_WEEK, it + 1) }
            l.set(Calendar.HOUR_OF_DAY, userEKGSettings.reminders[i]?.hour!!)
            l.set(Calendar.MINUTE, userEKGSettings.reminders[i]?.minute!!)
            l.set(Calendar.SECOND, 0)
            l.set(Calendar.MILLISECOND, 0)
            val now = Calendar.getInstance()
            now.set(Calendar.SECOND, 0)
            now.set(Calendar.MILLISECOND, 0)
            // A time already past this week moves a week ahead; a Tuesday 08:00 reminder set on
            // Wednesday first fires next Tuesday. Zeroed seconds on both sides keep a reminder for
            // the current minute from being moved.
            if (l.before(now)) {
                l.add(Calendar.DATE, 7)
            }

            val day: Int = userEKGSettings.reminders[i]?.days?.day!!
            val intent = Intent(ForesightApplication.getInstance(), EKGAlarmReceiver::class.java)
            intent.putExtra(getExtraKey(), day.toString())
            // The day is the request code, so there is one PendingIntent per day;
            // FLAG_UPDATE_CURRENT replaces its extras. Two reminders on the same day share one
            // alarm, and the last one scheduled replaces the earlier.
            val alarmIntent = PendingIntent.getBroadcast(ForesightApplication.getInstance(), day, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            val alarmMgr: AlarmManager? =
                ForesightApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            alarmMgr?.setRepeating(
                AlarmManager.RTC_WAKEUP,
                l?.timeInMillis!!,
                AlarmManager.INTERVAL_DAY * 7,
                alarmIntent
            )
        }
    }

    fun createNotificationChannel(channelId: String, channelName: String) {
        val notificationManager = getNotificationManager()
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationChannel = NotificationChannel(channelId, channelName, importance)

        // Private visibility hides the content on a secure lock screen, and high importance lets
        // the notification make a sound and pop up.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationChannel.setShowBadge(false)
        notificationManager.createNotificationChannel(notificationChannel)
    }


    fun cancelAlarms(ekgSettings: UserEKGSettings?) {
        if (ekgSettings == null) return
        for (i in 0 until ekgSettings.reminders.size) {
            val day: Int = ekgSettings.reminders[i]?.days?.day!!
            cancelAlarm(day)
        }
    }

    fun cancelStoredAlarms() {
        val ekgSettings = EKGDataManager.findSettings() ?: return
        cancelAlarms(ekgSettings)
    }

    private fun cancelAlarm(i: Int) {
        val alarmIntent = Intent(ForesightApplication.getInstance(), EKGAlarmReceiver::class.java)
        val am =
            ForesightApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Intent matching ignores extras, so this intent without the day extra still finds the
        // PendingIntent scheduled for that request code. Both the alarm and the PendingIntent are
        // then cancelled.
        val pendingIntent = PendingIntent.getBroadcast(ForesightApplication.getInstance(), i, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        am.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * @brief : clears all the notification with category: "ekg_notification_category"
     * @param context
     */
    fun clearEkgNotifications(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val statusBarNotifications: Array<StatusBarNotification> =
                notificationManager.activeNotifications
        for (statusBarNotification in statusBarNotifications) {
            if (null != statusBarNotification.notification.category) {
                // Matches the category set in showNotification, ignoring case; notifications
                // without a category were skipped above.
                if (statusBarNotification.notification.category.equals("ekg_notification_category", ignoreCase = true)) {
                    notificationManager.cancel(statusBarNotification.id)
                }
            }
        }
    }
}
