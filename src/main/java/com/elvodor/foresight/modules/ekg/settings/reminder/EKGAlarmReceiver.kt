/*
 * Handles EKG reminder broadcasts, and does nothing unless the user is logged in. On device boot
 * it has EkgReminderNotifier schedule all stored reminder alarms again. On an alarm that carries a
 * day extra, it looks for a stored reminder with that day. It then posts a notification only if
 * EKG reminders and app notifications are both enabled.
 */
package com.elvodor.foresight.modules.ekg.settings.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R

class EKGAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if (context == null) return
        val userPreferences = UserPreferences(context)

        if (!userPreferences.isLoggedIn()) return

        //check if the call is from boot complete event
        if (intent != null && intent.action != null && intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Alarms set with AlarmManager do not survive a reboot, so they are cancelled and set
            // again from the stored settings.
            EkgReminderNotifier.refreshReminders()
        } else if (intent?.getStringExtra(EkgReminderNotifier.getExtraKey()) != null) {
            val ekgSettings = EKGDataManager.findSettings()

            if (ekgSettings != null) {
                val reminders = ekgSettings.reminders
                if (reminders != null) {
                    for (i in 0 until reminders.size) {
                        // The extra is the day number that scheduleAlarms wrote as a string; for
                        // example "3" becomes 3, and a non-numeric value makes toInt throw.
                        val day = intent.getStringExtra(EkgReminderNotifier.getExtraKey()).toString().toInt()
                        if (day == reminders[i]?.days?.day){
                            val currentSettings = EKGDataManager.findSettings()
                            if(currentSettings != null && currentSettings.isReminderEnabled && UserProfileManager.isNotificationEnabled()){

                                if(null != context) {
                                    val title:String = context.resources.getString(R.string.def_app_name)
                                    val msg: String = context.getString(R.string.ekg_reading_reminder_notification)
                                    EkgReminderNotifier.showNotification(context, title, msg)
                                }
                            }
                            // Stops at the first reminder whose day matches, whether or not a
                            // notification was shown, so one alarm posts at most one notification.
                            break
                        }
                    }
                }
            }
        }
    }
}
