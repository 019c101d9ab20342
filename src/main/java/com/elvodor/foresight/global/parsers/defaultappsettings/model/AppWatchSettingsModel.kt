/*
 * Holds the watch and app settings that AppWatchSettingsParser decodes from the default settings
 * JSON, with each key bound to a property by @SerializedName. Every parameter has a default, so
 * Kotlin generates a no-argument constructor that Gson can use. Keys absent from the JSON then
 * keep their default of null or false.
 */
package com.elvodor.foresight.global.parsers.defaultappsettings.model

import com.google.gson.annotations.SerializedName

data class AppWatchSettingsModel(

    @SerializedName("targetSteps")
    var targetSteps: Int? = null,

    @SerializedName("targetSleep")
    var targetSleep: Int? = null,

    @SerializedName("isAutoSleep")
    var isAutoSleep: Boolean = false,

    @SerializedName("autoSleepStartTime")
    var autoSleepStartTime: Int? = null,

    @SerializedName("autoSleepStopTime")
    var autoSleepStopTime: Int? = null,

    @SerializedName("isAppNotification")
    var isAppNotification: Boolean = false,

    @SerializedName("isInsightsNotification")
    var isInsightsNotification: Boolean = false,

    @SerializedName("isNightMode")
    var isNightMode: Boolean = false,

    @SerializedName("vitalTracking")
    var vitalTracking: VitalTracking? = null,

    @SerializedName("isWatch24Hour")
    var isWatch24Hour: Boolean = false,

    @SerializedName("distanceUnit")
    var distanceUnit: String? = null,

    @SerializedName("dateFormat")
    var dateFormat: Int? = null,

    @SerializedName("watchNotifications")
    var watchNotifications: WatchNotifications? = null
)
