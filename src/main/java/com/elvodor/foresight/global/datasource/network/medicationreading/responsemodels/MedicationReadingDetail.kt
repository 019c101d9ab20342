/*
 * One medication reading entry, read by Gson from the sync response.
 */
package com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * medicineId, status and app have no defaults, so Kotlin callers must pass them, while the numeric
 * fields default to zero and timeZone to null.
 */
data class MedicationReadingDetail(
    @SerializedName("consumedTime")
    var consumedTime: Long = 0,

    @SerializedName("timeZone")
    var timeZone: String? = null,

    @SerializedName("originalConsumedTime")
    var originalConsumedTime: Long = 0,

    @SerializedName("medicineId")
    var medicineId: String,

    @SerializedName("status")
    var status: String,

    @SerializedName("app")
    var app: String,

    @SerializedName("frequencyDay")
    var frequencyDay: Int = 0
)
