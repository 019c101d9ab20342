/*
 * Gson-mapped entry for one medication reading, carried in the medicationTrackList of
 * SendMedicationReadingRequest.
 */
package com.elvodor.foresight.global.datasource.network.sendmedicationreading.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key equals its property name; the three Long times default to 0L and the other fields
 * to null.
 */
data class MedicationReadingListRequest(
    @SerializedName("freqIndex")
    var freqIndex: Int? = null,
    @SerializedName("consumedTime")
    var consumedTime: Long = 0L,
    @SerializedName("medicineId")
    var medicineId: String? = null,
    @SerializedName("originalConsumedTime")
    var originalConsumedTime: Long = 0L,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("timeZone")
    var timeZone: String? = null,
    @SerializedName("transferTime")
    var transferTime: Long = 0L
)
