/*
 * Builds and posts reminder notifications, and manages the weekly AlarmManager alarms that trigger
 * them. scheduleReminderAlarm sends a weekly broadcast to MeasurementReminderAlarmReceiver
 * carrying message text, typically from getReminderMessage, and the receiver hands that text to
 * showReminderNotification. The text is then matched against the same localized messages to get a
 * numeric code, which is stored through NotificationPreferences before NotificationManagerActivity
 * is set as the tap target. Alarms are keyed by day of week, and cancelReminderAlarm finds them by
 * that same key.
 */
package com.elvodor.foresight.modules.views.reminders

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.notification.NotificationPreferences
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.modules.views.medication.applyBadgeCount
import com.elvodor.omronconnect.R
import java.util.Calendar

open class ReminderNotifier {

    /**
     * The builder's channel id matches the channel created below; on Android O and later a
     * notification posted to a channel that does not exist is not shown.
     */
    fun showReminderNotification(context: Context, title: String, contentText: String?) {
        //Get an instance of NotificationManager
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Builds the notification and issues it.
        val mBuilder = NotificationCompat.Builder(context, "com.elvodor.omronconnect.pushnotification")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelIU = NotificationChannel("com.elvodor.omronconnect.pushnotification",
                "Push notification", NotificationManager.IMPORTANCE_HIGH)
            // Running this for every notification is allowed: recreating an existing channel keeps
            // the importance it already has.
            mNotificationManager.createNotificationChannel(notificationChannelIU)
            mBuilder.setContentText(contentText)
            mBuilder.setSmallIcon(R.drawable.ic_launcher_foreground)
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            mBuilder.setLights(Color.RED, 300, 300)
            mBuilder.setContentTitle(title)
        } else {
            mBuilder.setContentText(contentText)
            mBuilder.setSmallIcon(R.drawable.ic_launcher_foreground)
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            mBuilder.setLights(Color.RED, 300, 300)
            mBuilder.setContentTitle(title)
        }
        // Derives a code from the message text and stores it as the dashboard id before the tap
        // intent is built; for example, the weight message gives 106.
        val reminderId = getNotificationTypeCode(contentText)
        val notificationPreferences = NotificationPreferences(context)
        notificationPreferences.setDashboardId(reminderId)
        val notificationIntent = Intent(context, NotificationManagerActivity::class.java)
        val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0)
        applyBadgeCount(context)
        mBuilder.setContentIntent(contentIntent)
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
        mBuilder.setCategory("medication_notification_category")
        mBuilder.setContentText(contentText)
        mBuilder.setAutoCancel(true)
        // Uptime in milliseconds, truncated to Int, serves as the id, so each call normally gets a
        // new id and earlier reminders stay visible instead of being replaced.
        mNotificationManager.notify(SystemClock.uptimeMillis().toInt(), mBuilder.build())
    }

    /**
     * Sets the weekday and time within the current week, whose first day follows the default
     * locale, and moves one week ahead if that moment has already passed. For example, on a
     * Wednesday at 10:00, Monday 08:00 first lands on this week's Monday, which is past, so next
     * Monday is returned. Wednesday 09:00 also moves ahead a week, while Wednesday 11:00 stays
     * today. Seconds and milliseconds are zeroed so the alarm falls exactly on the minute.
     */
    fun getNextWeekdayTime(dayOfWeek: Int, hour: Int, minute: Int): Calendar {
        val calender = Calendar.getInstance()
        calender.set(Calendar.DAY_OF_WEEK, dayOfWeek)
        calender.set(Calendar.HOUR_OF_DAY, hour)
        calender.set(Calendar.MINUTE, minute)
        calender.set(Calendar.SECOND, 0)
        calender.set(Calendar.MILLISECOND, 0)
        val now = Calendar.getInstance()
        if (calender.before(now)) {
            // the time has already passed, so move it to the same day next week
            calender.add(Calendar.DAY_OF_MONTH, 7)
        }
        return calender
    }

    /**
     * A null day schedules nothing. The day is the PendingIntent request code, so a later call for
     * the same day replaces the earlier alarm and, through FLAG_UPDATE_CURRENT, its message. The
     * alarm wakes the device and repeats every seven days.
     */
    fun scheduleReminderAlarm(dayOfWeek: Int?, message: String, calender: Calendar) {
        dayOfWeek?.let {
            val intent = Intent(ForesightApplication.getInstance(), MeasurementReminderAlarmReceiver::class.java)
            intent.putExtra("REMINDER_MESSAGE", message)

            val pendingIntent = PendingIntent.getBroadcast(ForesightApplication.getInstance(),
                dayOfWeek, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )

            val alarmManager = ForesightApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calender.timeInMillis,
                AlarmManager.INTERVAL_DAY * 7, pendingIntent)
        }
    }

    /**
     * Rebuilds a PendingIntent with the same receiver and request code. Extras are not part of
     * intent matching, so this finds the alarm for that day without knowing its message. Both the
     * alarm and the PendingIntent are then cancelled.
     */
    fun cancelReminderAlarm(dayOfWeek: Int) {
        val intent = Intent(ForesightApplication.getInstance(), MeasurementReminderAlarmReceiver::class.java)
        val alarmManager = ForesightApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val pendingIntent = PendingIntent.getBroadcast(ForesightApplication.getInstance(),
            dayOfWeek, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Maps a reminder type key to its localized notification text; null or an unknown key falls
     * back to the blood pressure message.
     */
    fun getReminderMessage(type: String?): String {
        return when(type) {
            "def_blood_pressure" -> ForesightApplication.getInstance().getString(R.string.reminder_bp_notification_message)

            "def_weight" -> ForesightApplication.getInstance().getString(R.string.reminder_weight_notification_message)

            "reminders_resting_heart_rate_label" -> ForesightApplication.getInstance().getString(R.string.reminder_resting_heart_rate_notification_message)

            "def_temperature" -> ForesightApplication.getInstance().getString(R.string.reminder_temperature_notification_message)

            "def_oxygen" -> ForesightApplication.getInstance().getString(R.string.reminder_oxygen_notification_message)

            "def_general" -> ForesightApplication.getInstance().getString(R.string.reminder_general_notification_message)

            else -> ForesightApplication.getInstance().getString(R.string.reminder_bp_notification_message)
        }
    }

    /**
     * Branches are checked in order against the localized strings, and the first equal one wins.
     * Blood pressure, resting heart rate, general, null and any unmatched text give 101; weight
     * gives 106, temperature 109 and oxygen 110.
     */
    private fun getNotificationTypeCode(body: String?): Int {
        return when (body) {
            ForesightApplication.getInstance().getString(R.string.reminder_bp_notification_message) -> {
                101
            }
            ForesightApplication.getInstance().getString(R.string.reminder_weight_notification_message) -> {
                106
            }
            ForesightApplication.getInstance().getString(R.string.reminder_resting_heart_rate_notification_message) -> {
                101
            }
            ForesightApplication.getInstance().getString(R.string.reminder_temperature_notification_message) -> {
                109
            }
            ForesightApplication.getInstance().getString(R.string.reminder_oxygen_notification_message) -> {
                110
            }
            ForesightApplication.getInstance().getString(R.string.reminder_general_notification_message) -> {
                101
            }
            else -> { 101 }
        }
    }
}
