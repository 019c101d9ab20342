/*
 * Describes one reading record as Gson maps it from a JSON object, with each property bound to the
 * key named in its SerializedName annotation. Both date fields arrive as Long values, while
 * oxygenLevel, pulse and sequenceNumber stay strings.
 */
package com.elvodor.foresight.global.datasource.network.oxygen.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Expose matters only if the Gson instance excludes unannotated fields. Most parameters lack
 * defaults, so there is no no-arg constructor; Gson then fills fields directly, and absent keys
 * become null or zero instead of the Kotlin defaults.
 */
data class OxygenResponse(
    @Expose
    @SerializedName("app")
    var app: String?,

    @Expose
    @SerializedName("measurementDate")
    var measurementDate: Long,

    @Expose
    @SerializedName("oxygenLevel")
    var oxygenLevel: String? = null,

    @Expose
    @SerializedName("pulse")
    var pulse: String,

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
    @SerializedName("isManualEntry")
    var isManualEntry: Int,

    @Expose
    @SerializedName("measurementLocalDate")
    var measurementLocalDate: Long = 0,

    @Expose
    @SerializedName("amplitudeIndex")
    var amplitudeIndex: Int,

    @Expose
    @SerializedName("measurementSupportField")
    var measurementSupportField: Int,

    @Expose
    @SerializedName("sensorStatus")
    var sensorStatus: Int

)
