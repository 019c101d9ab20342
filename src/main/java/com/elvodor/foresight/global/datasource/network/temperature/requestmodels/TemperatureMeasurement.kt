/*
 * Holds one temperature reading as it goes into a sync request's measurements list, with its
 * value, device details and timing fields.
 */
package com.elvodor.foresight.global.datasource.network.temperature.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TemperatureMeasurement(
    @field:Expose
    @field:SerializedName("measurementDate") var measurementDate: Long = 0,

    @field:Expose
    @field:SerializedName("temperatureInCelsius") var temperatureInCelsius: String? = null,

    @field:Expose
    @field:SerializedName("temperature") var temperature: String? = null,

    @field:Expose
    @field:SerializedName("deviceTemperatureUnit") var deviceTemperatureUnit: Int = 0,

    @field:Expose
    @field:SerializedName("deviceLocalName") var deviceLocalName: String? = null,

    @field:Expose
    @field:SerializedName("userNumberInDevice") var userNumberInDevice: String? = null,

    @field:Expose
    @field:SerializedName("transferDate") var transferDate: Long = 0,

    @field:Expose
    @field:SerializedName("timeZone") var timeZone: String? = null,

    @field:Expose
    @field:SerializedName("timeZoneDevice") var timeZoneDevice: String? = null,

    @field:Expose
    @field:SerializedName("sequenceNumber") var sequenceNumber: String? = null,

    @field:Expose
    @field:SerializedName("deviceModel") var deviceModel: String? = null,

    @field:Expose
    @field:SerializedName("deleteFlag") var deleteFlag: String? = null,

    @field:Expose
    @field:SerializedName("deviceSerialID") var deviceSerialID: String? = null,

    @field:Expose
    @field:SerializedName("deviceType") var deviceType: String = "android",

    @field:Expose
    @field:SerializedName("isManualEntry") var isManualEntry: String? = null,

    @field:Expose
    @field:SerializedName("measurementLocalDate") var measurementLocalDate: Long = 0,

    @field:Expose
    @field:SerializedName("levelKey") var levelKey: Int = -1

)
