/*
 * Gson model for one activity measurement in a sync request: its date range, transfer time and
 * time zone, plus nested steps, distance and calories values, each an ActivityGFBaseData.
 */
package com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings, null strings and null nested values are left out of the JSON,
 * while numeric fields are sent as zero.
 */
data class ActivityGFMeasurement(
    @SerializedName("appData")
    var appData: String? = null,
    @SerializedName("dataSource")
    var dataSource: String? = null,
    @SerializedName("measurementDateFrom")
    var measurementDateFrom: Long = 0L,
    @SerializedName("measurementDateTo")
    var measurementDateTo: Long = 0L,
    @SerializedName("transferDate")
    var transferDate: Long = 0L,
    @SerializedName("timeZone")
    var timeZone: String? = null,
    @SerializedName("steps")
    var steps: ActivityGFBaseData? = null,
    @SerializedName("distance")
    var distance: ActivityGFBaseData? = null,
    @SerializedName("caloriesBurned")
    var caloriesBurned: ActivityGFBaseData? = null,
    @SerializedName("userNumberInDevice")
    var userNumberInDevice: Int = 0,
)
