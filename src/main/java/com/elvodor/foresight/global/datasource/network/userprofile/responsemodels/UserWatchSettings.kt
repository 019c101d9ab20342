/*
 * Gson model for watch display and sleep settings, with each property read from the JSON key of
 * the same name.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * is24Hour, autoSleep and dateFormat arrive as Long numbers. The sleep start and stop times and
 * the distance unit stay as unparsed strings.
 */
data class UserWatchSettings (
    @Expose
    @SerializedName(value = "is24Hour")
    var is24Hour: Long,
    @Expose
    @SerializedName(value = "autoSleep")
    var autoSleep: Long,
    @Expose
    @SerializedName(value = "sleepStartTime")
    var sleepStartTime: String,
    @Expose
    @SerializedName(value = "sleepStopTime")
    var sleepStopTime: String,
    @Expose
    @SerializedName(value = "distanceUnit")
    var distanceUnit: String,
    @Expose
    @SerializedName(value = "dateFormat")
    var dateFormat: Long
) {

}
