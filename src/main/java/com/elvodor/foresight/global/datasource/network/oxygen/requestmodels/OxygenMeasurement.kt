/*
 * Holds one oxygen reading in the shape the server expects, with a Gson name on every field. All
 * fields carry @Expose, so even a Gson that skips unexposed fields writes each one. Oxygen level
 * and pulse are sent as strings; the three dates default to 0 and deviceType to "android".
 */
package com.elvodor.foresight.global.datasource.network.oxygen.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so an
 * instance can be created empty and filled through its var fields; unset Int fields stay 0.
 */
data class OxygenMeasurement (

    @Expose
    @SerializedName("deleteFlag")
    var deleteFlag : String? = null,
    @Expose
    @SerializedName("deviceType")
    var deviceType : String = "android",
    @Expose
    @SerializedName("isManualEntry")
    var isManualEntry : String? = null,
    @Expose
    @SerializedName("measurementDate")
    var measurementDate : Long = 0,
    @Expose
    @SerializedName("measurementLocalDate")
    var measurementLocalDate : Long = 0,
    @Expose
    @SerializedName("oxygenLevel")
    var oxygenLevel : String? = null,
    @Expose
    @SerializedName("pulse")
    var pulse : String? = null,
    @Expose
    @SerializedName("timeZone")
    var timeZone : String? = null,
    @Expose
    @SerializedName("timeZoneDevice")
    var timeZoneDevice : String? = null,
    @Expose
    @SerializedName("transferDate")
    var transferDate : Long = 0,

    @Expose
    @SerializedName("userNumberInDevice")
    var userNumberInDevice : String? = null,

    @Expose
    @SerializedName("deviceLocalName")
    var deviceLocalName : String? = null,

    @Expose
    @SerializedName("deviceModel")
    var deviceModel : String? = null,

    @Expose
    @SerializedName("deviceSerialID")
    var deviceSerialID : String? = null,

    @Expose
    @SerializedName("sequenceNumber")
    var sequenceNumber : String? = null,

    @Expose
    @SerializedName("amplitudeIndex")
    var amplitudeIndex : Int = 0,

    @Expose
    @SerializedName("measurementSupportField")
    var measurementSupportField : Int = 0,

    @Expose
    @SerializedName("sensorStatus")
    var sensorStatus : Int = 0



)
