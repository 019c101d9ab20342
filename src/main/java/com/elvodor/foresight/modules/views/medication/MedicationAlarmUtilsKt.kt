/*
 * Helpers for medication alarms: a request code derived from a medication and alarm time, and
 * launcher badge updates driven by the stored reminder count.
 */
package com.elvodor.foresight.modules.views.medication

import android.content.Context
import com.elvodor.foresight.entities.medication.UserMedication
import me.leolin.shortcutbadger.ShortcutBadger

internal fun computeRequestCode(
    medication: UserMedication,
    timeInMillis: Long,
): Int {
    // Int addition wraps on overflow; equal inputs always give equal codes.
    return medication.medicineID.hashCode() + medication.startDate.toInt() + timeInMillis.toInt()
}

internal fun applyBadgeCount(context: Context) {
    val pref = MedicationPreferences(context)
    pref.getReminderNotificationCount()?.let {
        ShortcutBadger.applyCount(context, it.toInt())
    }
}

internal fun clearBadgeCount(context: Context) {
    ShortcutBadger.removeCount(context)
}
