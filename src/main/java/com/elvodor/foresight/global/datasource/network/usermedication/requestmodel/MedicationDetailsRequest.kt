/*
 * Gson request model for the details of one medication; each property goes out under the JSON key
 * in its SerializedName, with ReminderDays nested as an object and ReminderTime as a list.
 */
package com.elvodor.foresight.global.datasource.network.usermedication.requestmodel

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an empty instance can be built and filled in later. Long and
 * Int fields are non-null and start at 0, while String and nested fields stay null until set.
 * medicationPicture uses the key image.
 */
data class MedicationDetailsRequest(

    @field:SerializedName("medicineId")
    var medicineId: String? = null,

    @field:SerializedName("dosage")
    var dosage: String? = null,

    @field:SerializedName("timeZone")
    var timeZone: String? = null,

    @field:SerializedName("smartCapId")
    var smartCapId: String? = null,

    @field:SerializedName("medicineName")
    var medicineName: String? = null,

    @field:SerializedName("deleteFlag")
    var deleteFlag: String? = null,

    @field:SerializedName("endDate")
    var endDate: Long = 0,

    @field:SerializedName("updatedDate")
    var updatedDate: Long = 0,

    @field:SerializedName("startDate")
    var startDate: Long = 0,

    @field:SerializedName("frequencyDay")
    var frequencyDay: Int = 0,

    @field:SerializedName("reminderDays")
    var reminderDays: ReminderDays? = null,

    @field:SerializedName("reminderTime")
    var reminderTime: List<ReminderTime?>? = null,

    @field:SerializedName("deleteMedicationPicture")
    var deleteMedicationPicture: Int = 0,

    @field:SerializedName("image")
    var medicationPicture: String? = null
)
