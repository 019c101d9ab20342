/*
 * Holds one reminder menu row, carrying medication reminder fields (medicine, frequency, start,
 * end and updated dates, time zone, day and time lists) next to measurement reminder fields (hour,
 * minute, type, days, enabled, synced and opened flags, id).
 */
package com.elvodor.foresight.modules.views.reminders

import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import io.realm.RealmList
import java.util.Date

/**
 * Defaults are empty strings, zeros and nulls, except that measurementReminderIsEnabled starts
 * true and updatedDate takes the current time in milliseconds at each construction.
 */
data class ReminderMenuAdapterData
(var id: String = "",
 var medicineID: String? = null,
 var medicineName: String? = null,
 var frequencyDay: Int = 0,
 var startDate: Long = 0,
 var updatedDate: Long = Date().time,
 var endDate: Long = 0,
 var timeZone: String = "",
 var reminderDays: RealmList<MedicationReminderDay>? = null,
 var reminderTime: RealmList<MedicationReminderTime>? = null,
 var isMedicationSynced: Boolean = false,
 var isDeleted: Boolean = false,
 var reminderType: String = "",
 var measurementReminderHour: Int? = null,
 var measurementReminderMinute: Int? = null,
 var measurementReminderType: String? = null,
 var measurementReminderDays: ReminderDay? = null,
 var measurementReminderIsEnabled: Boolean = true,
 var measurementIsReminderSynced: Boolean = false,
 var measurementReminderIsOpened: Boolean = false,
 var measurementId: String? = null
)
