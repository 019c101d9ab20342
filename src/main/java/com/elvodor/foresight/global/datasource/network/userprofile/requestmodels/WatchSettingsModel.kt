/*
 * Groups settings of mixed types under JSON keys matching the property names, including a nested
 * Notification object.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Gson by default leaves null fields out of the JSON it writes, so unset nullable fields are
 * omitted; distanceUnit is the one String defaulting to "0" rather than null.
 */
data class WatchSettingsModel(

    @SerializedName("is24Hour")
    var is24Hour: Long = 0,
    @SerializedName("autoSleep")
    var autoSleep: Long = 0,
    @SerializedName("sleepStartTime")
    var sleepStartTime: String? = null,
    @SerializedName("sleepStopTime")
    var sleepStopTime: String? = null,
    @SerializedName("distanceUnit")
    var distanceUnit: String? = "0",
    @SerializedName("dateFormat")
    var dateFormat: Long? = null,
    @SerializedName("notification")
    var notification: Notification? = null
)
