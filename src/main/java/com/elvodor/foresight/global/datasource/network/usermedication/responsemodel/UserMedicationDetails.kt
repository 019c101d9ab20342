/*
 * Describes one medication record as Gson maps it from a response, with dosage, start and end
 * dates, time zone, reminder days and times, an optional smart cap id and a delete flag.
 */
package com.elvodor.foresight.global.datasource.network.usermedication.responsemodel

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.ReminderDays
import com.elvodor.foresight.global.datasource.network.usermedication.requestmodel.ReminderTime

/**
 * medicineId is the only non-null field without a default, so Kotlin callers must pass it, while
 * the Long dates and frequencyDay default to 0 and deleteFlag is held as a String.
 */
data class UserMedicationDetails(
    @SerializedName("app") var app: String? = null,
    @SerializedName("dosage") var dosage: String? = null,
    @SerializedName("endDate") var endDate: Long = 0L,
    @SerializedName("medicineId") var medicineId: String,
    @SerializedName("timeZone") var timeZone: String? = null,
    @SerializedName("updatedDate") var updatedDate: Long = 0L,
    @SerializedName("frequencyDay") var frequencyDay: Int = 0,
    @SerializedName("smartCapId") var smartCapId: String? = null,
    @SerializedName("medicineName") var medicineName: String? = null,
    @SerializedName("medicationPicture") var medicationPicture: String? = null,
    @SerializedName("deleteFlag") var deleteFlag: String? = null,
    @SerializedName("reminderDays") var reminderDays: ReminderDays? = null,
    @SerializedName("reminderTime") var reminderTime: List<ReminderTime>? = null,
    @SerializedName("startDate") var startDate: Long = 0L
)
