/*
 * Handles medication reminder broadcasts for a logged-in user. After device boot it reschedules
 * every reminder. Otherwise it raises one reminder notification and may re-arm the alarm. The
 * medication data arrives in Intent extras, which are copied into a fresh UserMedication rather
 * than read from storage. A reminder fires only when its stamp passes
 * MedicationReminderScheduler.isSameMinute, and the notification also needs notifications enabled
 * in the user profile.
 */
package com.elvodor.foresight.modules.views.medication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

/**
 * Alarm Receiver for actual broadcasting the Notification
 */

class MedicationAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent, or a logged-out user, drops the broadcast silently.
        if (intent == null || context == null || !UserPreferences(context).isLoggedIn()) {
            return
        }

        if (!intent.action.isNullOrEmpty() && intent.action
            == Intent.ACTION_BOOT_COMPLETED
        ) {
            MedicationReminderScheduler.scheduleAll()
            return
        }

        val medicationID: String = intent.getStringExtra("MEDICATION_ID") ?: ""

        // A broadcast without a MEDICATION_ID extra ends here, before any notification or re-arm.
        if (medicationID.isEmpty()) {
            return
        }

        val timeStamp = intent.getLongExtra("CURRENT_TIME_STAMP", 0)

        val dbUserMedication = UserMedication()

        dbUserMedication.id = intent.getStringExtra("ID") ?: ""
        dbUserMedication.endDate = intent.getLongExtra("END_DATE", 0)
        dbUserMedication.startDate = intent.getLongExtra("START_DATE", 0)
        // This reads the same MEDICATION_ID extra checked above, so it is never empty here.
        dbUserMedication.medicineID = intent.getStringExtra("MEDICATION_ID") ?: ""

        // A stamp that fails this check returns before both the notification and the re-arm.
        if (!MedicationReminderScheduler.isSameMinute(timeStamp)) {
            return
        }

        if (UserProfileManager.isNotificationEnabled()) {
            MedicationReminderScheduler.showNotification(
                context,
                computeRequestCode(
                    dbUserMedication,
                    timeStamp
                )
            )
        }

        //compare
        val timeTill24HrsFromNow = timeStamp + (7 * 24 * 60 * 60 * 1000L)

        // The limit is the stamp plus 7*24*60*60*1000 = 604,800,000 ms, which is seven days. An
        // endDate of 0, or one later than that limit, passes the limit to setAlarm. An earlier
        // endDate stops any re-arming.
        var endDate = dbUserMedication.endDate
        if (endDate == 0L || endDate > timeTill24HrsFromNow) {
            MedicationReminderScheduler.setAlarm(dbUserMedication, timeTill24HrsFromNow)
        }
    }
}
