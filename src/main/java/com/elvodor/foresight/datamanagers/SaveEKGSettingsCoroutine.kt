package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.entities.user.UserEKGSettings
import reminders.EKGReminderScheduler

/**
 * Saves the user's EKG settings, replacing any existing ones
 *
 * @param ekgSettings the [UserEKGSettings]
 * @param onCompleted the block of code
 */
private fun saveEKGSettingsInDB(ekgSettings: UserEKGSettings, onCompleted: () -> Unit) {
    // COPY/UPDATE DATA TO DB
    val existingEKGSettings = EKGDataManager.ekgSettings

    // Old reminders are cancelled from the existing settings first, and the new settings are saved
    // only after the clear finishes.
    if (existingEKGSettings != null) {
        EKGReminderScheduler.cancelReminders(existingEKGSettings)
        EKGDataManager.clearSettings {
            EKGDataManager.saveSettings(ekgSettings) {
                // Schedule reminders
                if (ekgSettings.reminders.isNotEmpty() && ekgSettings.isReminderEnabled) {
                    EKGReminderScheduler.scheduleReminders(ekgSettings)
                }
                // End insert action
                onCompleted()
            }
        }
    } else {
        // SAVE SETTINGS
        EKGDataManager.saveSettings(ekgSettings) {
            // Schedule reminders
            if (ekgSettings.reminders.isNotEmpty() && ekgSettings.isReminderEnabled) {
                // There were no earlier settings, so no reminders need cancelling.
                EKGReminderScheduler.scheduleReminders(ekgSettings)
            }
            // End insert action
            onCompleted()
        }
    }
}
