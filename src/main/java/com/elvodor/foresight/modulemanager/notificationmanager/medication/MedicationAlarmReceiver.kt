/*
 * Handles medication reminder broadcasts. After a device boot it asks MedicationScheduler to
 * reschedule all alarms. For an alarm intent it rebuilds a UserMedication from the intent extras.
 * If the alarm is due and a user is logged in, it shows a notification. It then sets the same
 * reminder one week later unless the end date comes first.
 */
package com.elvodor.foresight.modulemanager.notificationmanager.medication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.omronconnect.R

import kc.NotificationHelper

import mc.MedicationNotificationUtils
import mc.MedicationScheduler

import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

class MedicationAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // The reminder preference gates both boot rescheduling and the weekly chain, so turning
        // reminders off sets no further alarms.
        if (context == null || !UserPreferences(context).isReminderEnabled()) return

        val action = intent.action
        if (!action.isNullOrEmpty() && action == Intent.ACTION_BOOT_COMPLETED) {
            //receiver started from boot completed
            MedicationScheduler.rescheduleAll()
            // Boot intents carry no medication extras, so processing stops here.
            return
        }
        // intent started from alarm for notification
        val medicationID = intent.getStringExtra("MEDICATION_ID")

        // Intents without a medication id are ignored, and no next alarm is set.
        if (!medicationID.isNullOrEmpty()) {
            // Defaults to 0 when missing; it feeds the due check and is the base for the next
            // trigger.
            val currentTimeStamp =
                intent.getLongExtra("CURRENT_TIME_STAMP", 0L)

            // create medication model to perform further operations
            val userMedication = UserMedication().apply {
                id = intent.getStringExtra("ID") ?: ""
                endDate = intent.getLongExtra("END_DATE", 0L)
                startDate = intent.getLongExtra("START_DATE", 0L)
                medicineID =
                    intent.getStringExtra("MEDICATION_ID") ?: ""
            }

            //cancel operation if the alarm is not due
            if (!MedicationScheduler.isDue(currentTimeStamp)) return

            // if user logged in then show notification
            if (UserDataManager.isLoggedIn()) {
                val notificationId = MedicationNotificationUtils
                    .notificationId(userMedication, currentTimeStamp)

                val title = context.resources.getString(R.string.menu_medication_title)
                val message = context.resources
                    .getString(R.string.medication_notification_title)
                NotificationHelper.show(context, notificationId, title, message, 2)
            }

            // One week is 604,800,000 ms, so a trigger at T schedules T + 604,800,000. This runs
            // even when no user is logged in.
            val nextTriggerTime = currentTimeStamp + (7 * 24 * 60 * 60 * 1000L) //for next week notification
            // An endDate of 0, also the default when the extra is absent, continues the chain. An
            // endDate exactly equal to nextTriggerTime stops it.
            if (userMedication.endDate == 0L || userMedication.endDate > nextTriggerTime) {
                // set next alarm after a week
                MedicationScheduler.scheduleAlarm(userMedication, nextTriggerTime)
            }

        }
    }
}
