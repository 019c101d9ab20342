/*
 * Acts only when reminders are enabled in UserPreferences. A boot-completed broadcast reschedules
 * every reminder through ReminderScheduler. An intent that carries REMINDER_MESSAGE shows that
 * text as a notification, but only for a logged-in user.
 */
package com.elvodor.foresight.modulemanager.notificationmanager.reminders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.omronconnect.R

import com.elvodor.foresight.modules.views.reminders.ReminderNotifier

import pc.ReminderScheduler

import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

class MeasurementReminderAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val pref = UserPreferences(it)
            if (pref.isRemindersEnabled) {

                // The boot check comes first, so a boot intent that also carried a message would
                // only reschedule.
                when {
                    intent?.action != null && (intent.action == Intent.ACTION_BOOT_COMPLETED) -> {
                        ReminderScheduler.rescheduleReminders()
                    }
                    intent?.getStringExtra("REMINDER_MESSAGE") != null -> {
                        // This return leaves onReceive, so a logged-out user gets no reminder
                        // notification.
                        if(!UserDataManager.DataManagerCompanion.isUserLoggedIn()) return

                        // Show the notification
                        context?.let {
                            val preferences = UserPreferences(it)
                            if (preferences.isRemindersEnabled) {
                                // The ID is uptime cut to an Int, so repeated reminders normally
                                // stack instead of replacing each other.
                                val number = SystemClock.uptimeMillis().toInt()
                                ReminderNotifier.show(
                                        it,
                                        number,
                                        it.resources.getString(R.string.def_app_name),
                                        intent.getStringExtra("REMINDER_MESSAGE"),
                                        5
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
