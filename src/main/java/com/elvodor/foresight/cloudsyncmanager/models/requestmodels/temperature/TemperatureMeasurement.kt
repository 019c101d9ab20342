/*
 * Describes one temperature reading as a flat Gson record holding the reading values, device
 * identity, timestamps, time zones and app metadata. Every field carries @Expose, so none is
 * dropped when Gson is set to exclude unexposed fields. Unlike the other request types here, it
 * does not extend BaseRequestBody.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.temperature

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Temperatures are sent as strings, both temperatureInCelsius and temperature, with
 * deviceTemperatureUnit as an int beside them. A default-built instance serializes all four Long
 * dates as 0, levelKey as -1, deviceTemperatureUnit as 0, and deviceType and platform as
 * "android". Null strings are left out under Gson's default settings.
 */
data class TemperatureMeasurement(
    @Expose
    @SerializedName("measurementDate")
    var measurementDate: Long = 0L,

    @Expose
    @SerializedName("temperatureInCelsius")
    var temperatureInCelsius: String? = null,

    @Expose
    @SerializedName("temperature")
    var temperature: String? = null,

    @Expose
    @SerializedName("deviceTemperatureUnit")
    var deviceTemperatureUnit: Int = 0,

    @Expose
    @SerializedName("deviceLocalName")
    var deviceLocalName: String? = null,

    @Expose
    @SerializedName("userNumberInDevice")
    var userNumberInDevice: String? = null,

    @Expose
    @SerializedName("transferDate")
    var transferDate: Long = 0L,

    @Expose
    @SerializedName("timeZone")
    var timeZone: String? = null,

    @Expose
    @SerializedName("timeZoneDevice")
    var timeZoneDevice: String? = null,

    @Expose
    @SerializedName("sequenceNumber")
    var sequenceNumber: String? = null,

    @Expose
    @SerializedName("deviceModel")
    var deviceModel: String? = null,

    @Expose
    @SerializedName("deleteFlag")
    var deleteFlag: String? = null,

    @Expose
    @SerializedName("deviceSerialID")
    var deviceSerialID: String? = null,

    @Expose
    @SerializedName("deviceType")
    var deviceType: String = "android",

    @Expose
    @SerializedName("isManualEntry")
    var isManualEntry: String? = null,

    @Expose
    @SerializedName("measurementLocalDate")
    var measurementLocalDate: Long = 0L,

    @Expose
    @SerializedName("levelKey")
    var levelKey: Int = -1,

    @Expose
    @SerializedName("phoneIdentifier")
    var phoneIdentifier: String? = null,

    @Expose
    @SerializedName("appVersion")
    var appVersion: String? = null,

    @Expose
    @SerializedName("platform")
    var platform: String = "android",

    @Expose
    @SerializedName("createdDate")
    var createdDate: Long = 0L
)
