/*
 * Holds one symptom entry for transfer: a date as a Long, a time zone offset, a map of String keys
 * to Int values, and the device type.
 */
package com.elvodor.foresight.global.datasource.network.symptoms.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.HashMap

/**
 * timeZone is read from ForesightDateUtils as each instance is created, and deviceType defaults to
 * android.
 */
data class SymptomCloudData(
        @Expose
        @SerializedName("symptomDate")
        var symptomDate: Long = 0,

        @Expose
        @SerializedName("timeZone")
        var timeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,

        @Expose
        @SerializedName("symptom")
        var symptom: HashMap<String, Int>? = HashMap(),

        @Expose
        @SerializedName("deviceType")
        var deviceType: String = "android"
)
