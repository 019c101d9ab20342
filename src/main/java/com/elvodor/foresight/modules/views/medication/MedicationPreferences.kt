/*
 * Wraps the shared PreferenceStore to hold a reminder notification count, 0 by default, and a
 * smart-cap first-purchase flag, true by default. init runs with the given context before any
 * getter or setter can be called.
 */
package com.elvodor.foresight.modules.views.medication

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class MedicationPreferences(context: Context) {

    private val preferences: PreferenceStore = PreferenceStore

    init {
        preferences.init(context)
    }

    fun getReminderNotificationCount(): Long? = preferences.getValue(
            "MEDICATION_REMINDER_NOTIFICATION_COUNT", 0L)

    fun isSmartCapFirstTimePurchase(): Boolean? = preferences.getValue(
            "IS_SMART_CAP_FIRST_TIME_PURCHASE_FLOW", true)

    fun setReminderNotificationCount(count: Long?) {
        // A null count is ignored and the stored value stays unchanged.
        if (count != null) {
            preferences.putValue(
                    "MEDICATION_REMINDER_NOTIFICATION_COUNT",
                    count)
        }
    }

    fun setSmartCapFirstTimePurchase(value: Boolean){
        preferences.putValue(
            "IS_SMART_CAP_FIRST_TIME_PURCHASE_FLOW",
            value)
    }
}
