/*
 * Handles both device boot and fired reminder alarms, and does nothing unless a context exists and
 * the user is logged in. On boot it re-registers all reminders through ReminderScheduler.
 * Otherwise it shows the REMINDER_MESSAGE extra as a notification titled with the app name, but
 * only when notifications are enabled.
 */
package com.elvodor.foresight.modules.views.reminders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R

class MeasurementReminderAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val user = UserPreferences(context)
            if (!user.isLoggedIn()) {
                return
            }
            // AlarmManager alarms do not survive a reboot, so they have to be registered again
            // after boot.
            if (intent != null && intent.action != null && intent.action == Intent.ACTION_BOOT_COMPLETED) {
                ReminderScheduler.rescheduleAll()
            } else if (intent?.getStringExtra("REMINDER_MESSAGE") != null &&
                    UserProfileManager.isNotificationEnabled() && UserPreferences(context).isLoggedIn()) {
                ReminderNotifier().showReminderNotification(context,
                        context.resources.getString(R.string.def_app_name), intent.getStringExtra("REMINDER_MESSAGE"))
            }
        }
    }
}
