/*
 * Holds one medication intake reading from a cloud sync response, mapped by Gson from the JSON
 * keys in each SerializedName annotation.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.medicationreading

import com.google.gson.annotations.SerializedName

/**
 * medicineId, status and app have no defaults, so code constructing a reading directly must supply
 * them.
 */
data class MedicationReadingData(
    @SerializedName("consumedTime")
    var consumedTime: Long = 0L,
    @SerializedName("timeZone")
    var timeZone: String? = null,
    @SerializedName("originalConsumedTime")
    var originalConsumedTime: Long = 0L,
    @SerializedName("medicineId")
    var medicineId: String,
    @SerializedName("status")
    var status: String,
    @SerializedName("app")
    var app: String,
    @SerializedName("frequencyDay")
    var frequencyDay: Int = 0,
)
