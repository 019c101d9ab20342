package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.SerializedName

/**
 * SubSettings for Watch
 */
data class WatchSettingsModel (

    @SerializedName("is24Hour")
    var is24Hour: Long = 0L,

    @SerializedName("autoSleep")
    var autoSleep: Long = 0L,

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
