package com.elvodor.foresight.modules.views.medication.model

import com.elvodor.foresight.entities.medication.MedicationReminderTime

import java.util.Date

/**
 * MedicationDay class representing the medication read for a user for a specific day
 */
data class MedicationDay(
    var readingId: String = "",
    var medicationId: String = "",
    var consumedTime: Long = 0L,
    var originalConsumedTime: Long = 0L,
    var transferTime: Long = 0L,
    var timeZone: String = "",
    var status: String = "unconsumed",
    var isSynced: Boolean = false,
    var updatedTimestamp: Long = Date().time,
    var medicineName: String = "",
    var dosage: String = "",
    var medicationPicture: String = "",
    var reminderTime: MedicationReminderTime? = null,
    var smartCapId: String = "",
    var medicineId: String? = null,
    var frequencyIndex: Int = -1,
)
