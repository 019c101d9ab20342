/*
 * Gson-mapped record of one medication entry in a cloud sync response. Each property is bound to
 * its JSON key through the aliased SerializedName annotation, and the reminder schedule reuses the
 * ReminderDays and ReminderTime types from the request models.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.usermedication

import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.usermedication.ReminderDays
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.usermedication.ReminderTime

import com.google.gson.annotations.SerializedName as c_2

/**
 * medicineId is the only property without a default, so Kotlin callers must supply it. The Long
 * dates and frequencyDay default to zero rather than null.
 */
data class UserMedicationDetails(
    @c_2("app")
    var app: String? = null,
    @c_2("dosage")
    var dosage: String? = null,
    @c_2("endDate")
    var endDate: Long = 0L,
    @c_2("medicineId")
    var medicineId: String,
    @c_2("timeZone")
    var timeZone: String? = null,
    @c_2("updatedDate")
    var updatedDate: Long = 0L,
    @c_2("frequencyDay")
    var frequencyDay: Int = 0,
    @c_2("smartCapId")
    var smartCapId: String? = null,
    @c_2("medicineName")
    var medicineName: String? = null,
    @c_2("medicationPicture")
    var medicationPicture: String? = null,
    @c_2("deleteFlag")
    var deleteFlag: String? = null,
    @c_2("reminderDays")
    var reminderDays: ReminderDays? = null,
    @c_2("reminderTime")
    var reminderTime: List<ReminderTime>? = null,
    @c_2("startDate")
    var startDate: Long = 0L
)
