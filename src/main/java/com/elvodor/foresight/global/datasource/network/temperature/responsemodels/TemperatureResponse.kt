/*
 * Holds one temperature reading as a Gson-mapped JSON object. Each property's @SerializedName
 * fixes the JSON key it reads from and writes to, so renaming a property in Kotlin keeps the wire
 * format. @Expose on every property keeps it in output even when Gson only handles exposed fields.
 */
package com.elvodor.foresight.global.datasource.network.temperature.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Timestamps are Long values, and the temperature comes as two strings beside an integer unit
 * code. The defaults levelKey = -1 and measurementLocalDate = 0 apply only when Kotlin code omits
 * those constructor arguments.
 */
data class TemperatureResponse(

    @Expose
    @SerializedName("app")
    var app: String?,

    @Expose
    @SerializedName("measurementDate")
    var measurementDate: Long,

    @Expose
    @SerializedName("temperatureInCelsius")
    var temperatureInCelsius: String? = null,

    @Expose
    @SerializedName("temperature")
    var temperature: String? = null,

    @Expose
    @SerializedName("deviceTemperatureUnit")
    var deviceTemperatureUnit: Int?,

    @Expose
    @SerializedName("deviceLocalName")
    var deviceLocalName: String?,

    @Expose
    @SerializedName("userNumberInDevice")
    var userNumberInDevice: String?,

    @Expose
    @SerializedName("transferDate")
    var transferDate: Long,

    @Expose
    @SerializedName("timeZone")
    var timeZone: String?,

    @Expose
    @SerializedName("timeZoneDevice")
    var timeZoneDevice: String?,

    @Expose
    @SerializedName("sequenceNumber")
    var sequenceNumber: String,

    @Expose
    @SerializedName("deviceModel")
    var deviceModel: String,

    @Expose
    @SerializedName("deleteFlag")
    var deleteFlag: String,

    @Expose
    @SerializedName("deviceSerialID")
    var deviceSerialID: String,

    @Expose
    @SerializedName("levelKey")
    var levelKey: Int = -1,

    @Expose
    @SerializedName("isManualEntry")
    var isManualEntry: Int,

    @Expose
    @SerializedName("measurementLocalDate")
    var measurementLocalDate: Long = 0
)
