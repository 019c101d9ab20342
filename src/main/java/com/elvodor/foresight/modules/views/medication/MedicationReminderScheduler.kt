/*
 * Schedules, cancels and reacts to weekly medication reminder alarms through AlarmManager, and
 * posts the reminder notification. Each enabled reminder day becomes a Calendar day-of-week
 * number. buildReminderCalendar combines it with each reminder time, and the result goes to
 * setAlarm or cancelAlarm, which find the same PendingIntent through computeRequestCode. Alarms
 * are exact one-shot alarms; rescheduleDayMedication sets the following week's occurrence once a
 * dose is marked consumed or skipped. showNotification increments the stored reminder count before
 * reading it for the badge and the notification number.
 */
package com.elvodor.foresight.modules.views.medication

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.omronconnect.R
import app.subscription.SubscriptionFeatures
import java.util.Calendar

object MedicationReminderScheduler {

    /**
     * Null or disabled days are skipped. For the rest, a medication not marked deleted gets its
     * future alarms set, and a deleted one has that day's alarms cancelled.
     */
    fun scheduleMedication(userMedication: UserMedication) {
        userMedication.reminderDays?.forEach { day ->
            if (day == null) return@forEach
            if (!day.isEnable) return@forEach

            if (!userMedication.isDeleted) {
                // The result is used as a Calendar.DAY_OF_WEEK value in buildReminderCalendar.
                val todayNum = ForesightDateUtils.getDayOfWeek(day.day)
                scheduleNextAlarms(userMedication, todayNum)
            } else {
                // Deleted medication: cancel its alarms for this day
                val todayNum = ForesightDateUtils.getDayOfWeek(day.day)
                scheduleTimesForDay(userMedication, todayNum)
            }
        }
    }

    /**
     * Runs scheduleMedication for every medication getDeletedMedications returns, so the isDeleted
     * check there chooses set or cancel per medication.
     */
    fun scheduleAll() {
        MedicationDataManager.getDeletedMedications().forEach { med ->
            scheduleMedication(med)
        }
    }

    /**
     * Only cancels: for every enabled day of each medication from getDeletedMedications,
     * scheduleTimesForDay cancels each reminder time's alarm, whatever isDeleted says.
     */
    fun rescheduleAll() {
        MedicationDataManager.getDeletedMedications().forEach { med ->
            med.reminderDays?.forEach { day ->
                if (day == null) return@forEach
                if (!day.isEnable) return@forEach
                val todayNum = ForesightDateUtils.getDayOfWeek(day.day)
                scheduleTimesForDay(med, todayNum)
            }
        }
    }

    /**
     * Returns with no effect when the day entry has no medicine ID or no stored medication matches
     * it; otherwise every enabled reminder day is checked against the entry.
     */
    fun rescheduleDayMedication(dayMedication: MedicationDay) {
        val medicineId = dayMedication.medicineId ?: return
        val userMedication = MedicationDataManager
            .getMedicationByMedicineId(medicineId) ?: return

        userMedication.reminderDays?.forEach { day ->
            if (day == null) return@forEach
            if (!day.isEnable) return@forEach
            scheduleNextWeekIfHandled(
                userMedication,
                ForesightDateUtils.getDayOfWeek(day.day),
                dayMedication
            )
        }
    }

    fun showNotification(context: Context?, medicineId: Int) {
        if (context == null) return

        val openAppIntent = Intent(context, NotificationManagerActivity::class.java).apply {
            putExtra("NOTIFICATION_TYPE", 2)
        }

        // Request code medicineId keeps one content PendingIntent per medicine; flags 0 reuses an
        // existing matching intent as it is.
        val pendingIntent = PendingIntent.getActivity(context, medicineId, openAppIntent, 0)
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Runs before the count is read below, so the badge and notification number include this
        // reminder when the count was incremented.
        updateBadgeAndBroadcast()

        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, "com.elvodor.omronconnect.pushnotification")

        // On Android O and later, a channel named after the app is created with the medicine ID as
        // its ID, and the group key groups notifications of the same medicine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                NotificationChannel(
                    medicineId.toString(),
                    context.resources.getString(R.string.def_app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            builder.setContentTitle(context.resources.getString(R.string.medication_notification_title))
            builder.setSmallIcon(R.drawable.notification_small_icon)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setLights(Color.RED, 300, 300)
            builder.setGroup(medicineId.toString())
            builder.setContentText(context.resources.getString(R.string.menu_medication_title))
        } else {
            builder.setContentTitle(context.resources.getString(R.string.medication_notification_title))
            builder.setSmallIcon(R.drawable.notification_small_icon)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setLights(Color.RED, 300, 300)
            builder.setContentText(context.resources.getString(R.string.menu_medication_title))
        }

        applyBadgeCount(context)
        builder.setContentIntent(pendingIntent)
        // A missing stored count shows as 0.
        builder.setNumber(MedicationPreferences(context).getReminderNotificationCount()?.toInt() ?: 0)
        // cancelNotifications finds reminder notifications by this category.
        builder.setCategory("medication_notification_category")
        builder.setContentTitle(context.resources.getString(R.string.medication_notification_title))
        builder.setAutoCancel(true)
        // Using medicineId as the notification ID makes a new reminder for the same medicine
        // replace the one still shown.
        mNotificationManager.notify(medicineId, builder.build())
    }

    fun cancelNotifications(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // activeNotifications lists this app's notifications still shown; those whose category
        // matches case-insensitively are cancelled, and ones with no category are kept.
        val notifications = notificationManager.activeNotifications
        for (i in notifications.indices) {
            if (notifications[i].notification.category?.equals(
                    "medication_notification_category", ignoreCase = true
                ) == true
            ) {
                notificationManager.cancel(notifications[i].id)
            }
        }
    }

    fun cancelAlarm(userMedication: UserMedication, time: MedicationReminderTime, dayNum: Int) {
        // Rebuilds this week's occurrence of the time on dayNum to recompute the request code
        // setAlarm used for that timestamp. PendingIntent matching ignores extras, so a bare
        // intent to the receiver is enough to match.
        val calendar = buildReminderCalendar(time, dayNum) ?: return
        val intent = Intent(ForesightApplication.getInstance(), MedicationAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            ForesightApplication.getInstance(),
            computeRequestCode(userMedication, calendar.timeInMillis),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = ForesightApplication.getInstance()
            .getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Both the scheduled alarm and the PendingIntent itself are cancelled, so later lookups
        // with that request code no longer find it.
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    fun setAlarm(userMedication: UserMedication, timeInMillis: Long) {
        // Enables the receiver component in case it was disabled, without killing the app.
        ForesightApplication.getInstance().packageManager.setComponentEnabledSetting(
            ComponentName(ForesightApplication.getInstance(), MedicationAlarmReceiver::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP,
        )

        val intent = Intent(ForesightApplication.getInstance(), MedicationAlarmReceiver::class.java)
        // The extras carry the medication's identity, its dates and the scheduled timestamp to
        // MedicationAlarmReceiver.
        intent.putExtra("ID", userMedication.id)
        intent.putExtra("CURRENT_TIME_STAMP", timeInMillis)
        intent.putExtra("END_DATE", userMedication.endDate)
        intent.putExtra("START_DATE", userMedication.startDate)
        intent.putExtra("MEDICATION_ID", userMedication.medicineID)

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so scheduling the same timestamp again updates it rather than adding a
        // second one.
        val pendingIntent = PendingIntent.getBroadcast(
            ForesightApplication.getInstance(),
            computeRequestCode(userMedication, timeInMillis),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = ForesightApplication.getInstance()
            .getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Exact RTC_WAKEUP alarm that also fires in Doze; it fires once, so weekly repetition
        // depends on it being set again.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            timeInMillis,
            pendingIntent
        )
    }

    /**
     * Compares the alarm time and the current time formatted to the minute, date included, so 8:00
     * AM today matches only until 8:00:59 today and never the same time on another day.
     */
    fun isSameMinute(alarmTimeInMillis: Long): Boolean {
        val currentTime = Calendar.getInstance()
        val alarmTime = ForesightDateUtils.formatDate(
            "MMM dd yyyy, h:mm a",
            alarmTimeInMillis
        )
        val curTime = ForesightDateUtils.formatDate(
            "MMM dd yyyy, h:mm a",
            currentTime.timeInMillis
        )
        return alarmTime.equals(curTime, ignoreCase = true)
    }

    private fun scheduleNextAlarms(userMedication: UserMedication, dayNum: Int) {
        userMedication.reminderTime?.forEach { time ->
            val calendar = buildReminderCalendar(time, dayNum) ?: return@forEach
            // Example: on Wednesday, a Monday 08:00 reminder lands on this week's Monday, which
            // has passed, so it moves to next Monday 08:00.
            if (calendar.timeInMillis < System.currentTimeMillis()) calendar.add(Calendar.DATE, 7)

            // An endDate of 0 means no end; otherwise an occurrence at or after the end date is
            // not scheduled.
            if (userMedication.endDate != 0L && userMedication.endDate <= calendar.timeInMillis) {
                return@forEach // skip if past end date
            }
            setAlarm(userMedication, calendar.timeInMillis)
        }
    }

    /**
     * Only cancels: each reminder time's alarm on dayNum goes through cancelAlarm.
     */
    private fun scheduleTimesForDay(userMedication: UserMedication, dayNum: Int) {
        userMedication.reminderTime?.forEach { time ->
            cancelAlarm(userMedication, time, dayNum)
        }
    }

    /**
     * Acts only on the reminder time whose hour and minute equal the day entry's, and only when
     * that weekday's occurrence falls today.
     */
    private fun scheduleNextWeekIfHandled(
        userMedication: UserMedication,
        dayNum: Int,
        dayMedication: MedicationDay,
    ) {
        val statusHour = dayMedication.reminderTime?.hour
        val statusMinute = dayMedication.reminderTime?.minute

        userMedication.reminderTime?.forEach { time ->
            val calendar = Calendar.getInstance()
            val reminderCal = buildReminderCalendar(time, dayNum) ?: return@forEach
            calendar.timeInMillis = reminderCal.timeInMillis

            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            // A missing hour or minute on the entry matches nothing.
            if (statusHour == null || hour != statusHour) return@forEach
            if (statusMinute == null || minute != statusMinute) return@forEach

            val today = ForesightDateUtils.getTodayStartMillis()
            val reminderDay = ForesightDateUtils.getStartOfDayMillis(calendar.timeInMillis)
            // Both values are start-of-day millis, so the time of day does not affect this check.
            if (today != reminderDay) return@forEach

            // A consumed or skipped dose drops today's alarm and books the same time seven days
            // later, unless that reaches the end date. Example: Monday 08:00 marked consumed
            // becomes an alarm for next Monday 08:00.
            if (dayMedication.status.equals("consumed", true)
                || dayMedication.status.equals("skipped", true)
            ) {
                cancelAlarm(userMedication, time, dayNum)
                if (userMedication.endDate != 0L &&
                    userMedication.endDate <= calendar.timeInMillis + AlarmManager.INTERVAL_DAY * 7
                ) {
                    return@forEach
                }
                setAlarm(userMedication, calendar.timeInMillis + AlarmManager.INTERVAL_DAY * 7)
            } else {
                // Any other status keeps today's occurrence, moved a week ahead if it has already
                // passed.
                var alarmTime = calendar.timeInMillis
                if (alarmTime < System.currentTimeMillis()) {
                    alarmTime += AlarmManager.INTERVAL_DAY * 7
                }
                if (userMedication.endDate != 0L &&
                    userMedication.endDate <= alarmTime
                ) return@forEach
                setAlarm(userMedication, alarmTime)
            }
        }
    }

    /**
     * DAY_OF_WEEK is set within the current week, so the date can be earlier than today, and
     * callers decide whether to add a week. Always returns a calendar.
     */
    private fun buildReminderCalendar(time: MedicationReminderTime, dayNum: Int): Calendar? {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_WEEK, dayNum)
        calendar.set(Calendar.HOUR_OF_DAY, time.hour)
        calendar.set(Calendar.MINUTE, time.minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    private fun updateBadgeAndBroadcast() {
        val pref = MedicationPreferences(ForesightApplication.getInstance())
        // The count rises only with heart access; a null stored count stays null because plus runs
        // only on a non-null value.
        if (SubscriptionFeatures.hasHeartAccess()) {
            pref.setReminderNotificationCount(pref.getReminderNotificationCount()?.plus(1))
        }
        // The local broadcast goes to in-process receivers registered for
        // medication_reminder_receiver, whether or not the count changed.
        LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
            .sendBroadcast(Intent("medication_reminder_receiver"))
    }
}
