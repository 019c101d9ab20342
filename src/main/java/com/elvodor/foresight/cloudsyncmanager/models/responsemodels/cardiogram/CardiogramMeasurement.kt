/*
 * Holds one cardiogram measurement as Gson reads it from JSON keys that match the property names.
 * It carries the start and end times as Long values, the time zone, device and software details, a
 * comment, a checksum, an API version and a measurement identifier.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.cardiogram

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so Kotlin code must pass all eleven values, and each can be
 * reassigned later.
 */
data class CardiogramMeasurement(

        @SerializedName("startTime")
        var startTime: Long,
        @SerializedName("endTime")
        var endTime: Long,
        @SerializedName("timeZone")
        var timeZone: String,
        @SerializedName("deviceManufacturer")
        var deviceManufacturer: String,
        @SerializedName("deviceModel")
        var deviceModel: String,
        @SerializedName("osVersion")
        var osVersion: String,
        @SerializedName("comment")
        var comment: String,
        @SerializedName("applicationVersion")
        var applicationVersion: String,
        @SerializedName("checkSum")
        var checkSum: String,
        @SerializedName("apiVersion")
        var apiVersion: String,

        @SerializedName("measurementId")
        var measurementId: String
        )
