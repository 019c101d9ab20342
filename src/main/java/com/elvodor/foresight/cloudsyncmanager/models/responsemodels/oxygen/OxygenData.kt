/*
 * Holds one oxygen reading as a Gson-mapped record carrying the measured values, device identity,
 * time zones, transfer and creation dates, and status flags. Its JSON keys match the property
 * names, and the paged oxygen response uses it as its list element.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.oxygen

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OxygenData(
    @Expose @SerializedName("app")
    var app: String?,
    @Expose @SerializedName("measurementDate")
    var measurementDate: Long,
    @Expose @SerializedName("oxygenLevel")
    var oxygenLevel: String? = null,/*Pulse rate*/
    @Expose @SerializedName("pulse")
    var pulse: String,
    @Expose @SerializedName("deviceLocalName")
    var deviceLocalName: String?,
    @Expose @SerializedName("userNumberInDevice")
    var userNumberInDevice: String?,
    @Expose @SerializedName("transferDate")
    var transferDate: Long,
    @Expose @SerializedName("timeZone")
    var timeZone: String?,
    @Expose @SerializedName("timeZoneDevice")
    var timeZoneDevice: String?,
    @Expose @SerializedName("sequenceNumber")
    var sequenceNumber: String,
    @Expose @SerializedName("deviceModel")
    var deviceModel: String,
    @Expose @SerializedName("deleteFlag")
    var deleteFlag: String,
    @Expose @SerializedName("deviceSerialID")
    var deviceSerialID: String,
    @Expose @SerializedName("isManualEntry")
    var isManualEntry: Int,
    @Expose @SerializedName("measurementLocalDate")
    var measurementLocalDate: Long = 0,
    @Expose @SerializedName("amplitudeIndex")
    var amplitudeIndex: Int,
    @Expose @SerializedName("measurementSupportField")
    var measurementSupportField: Int,
    @Expose @SerializedName("sensorStatus")
    var sensorStatus: Int,
    @Expose @SerializedName("createdDate")
    var createdDate: Long = 0
)
