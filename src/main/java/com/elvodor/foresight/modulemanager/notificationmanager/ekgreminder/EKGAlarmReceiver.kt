/*
 * Handles EKG reminder alarms and boot events, but only while reminders are enabled in
 * UserPreferences. On boot it reschedules every alarm through AlarmConfig. Any other intent that
 * carries the AlarmConfig day extra is compared with each saved reminder's day. A match posts a
 * notification only if the EKG reminder setting is on and UserDataManager reports that a sync is
 * needed.
 */
package com.elvodor.foresight.modulemanager.notificationmanager.ekgreminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.elvodor.foresight.datamanagers.EKGDataManager
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.omronconnect.R
import com.elvodor.foresight.modules.views.reminders.ReminderNotifier
import lc.AlarmConfig
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

class EKGAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            if (UserPreferences(context).isRemindersEnabled()) {
                // Boot is checked first; AlarmManager alarms do not survive a reboot, so they are
                // set again here.
                if (intent != null && intent.action != null && intent.action == Intent.ACTION_BOOT_COMPLETED) {
                    AlarmConfig.scheduleAll()
                } else {
                    if (intent?.getStringExtra(AlarmConfig.extraKey()) != null) {
                        EKGDataManager.getEKGSettings()?.reminders?.let { reminders ->
                            for (i in reminders.indices) {
                                val days = reminders[i]?.days
                                // The extra is parsed to an Int and compared with the reminder's
                                // day, so "3" matches a reminder whose day is 3. A non-numeric
                                // extra throws, and every matching reminder posts its own
                                // notification.
                                if (days != null && days.day == intent.getStringExtra(AlarmConfig.extraKey()).toString().toInt()) {
                                    EKGDataManager.getEKGSettings()?.let {
                                        if (it.isReminderEnabled && UserDataManager.isSakuraSyncNeeded()) {
                                            if (context != null) {
                                                var id =
                                                    SystemClock.uptimeMillis().toInt()
                                                // The title is the app name and the body is the EKG
                                                // reminder text.
                                                ReminderNotifier.show(
                                                    context!!,
                                                    id,
                                                    context!!.resources.getString(R.string.def_app_name),
                                                    context.getString(R.string.ekg_reading_reminder_notification)
                                                )
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
