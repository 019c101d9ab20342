/*
 * Describes an EKG device as given in JSON: type, lead setup, identifiers, hardware and firmware
 * revisions, and battery level, all as nullable Strings or Ints.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * batteryLevel is read as a String, so callers must parse it before any numeric use.
 */
data class Device(
    @field:Expose
    @SerializedName("deviceType") var deviceType: String? = null,
    @field:Expose
    @SerializedName("leadsConfig") var leadsConfig: Int? = null,
    @field:Expose
    @SerializedName("serialNumber") var serialNumber: String? = null,
    @field:Expose
    @SerializedName("hardwareRevision") var hardwareRevision: String? = null,
    @field:Expose
    @SerializedName("uuid") var uuid: String? = null,
    @field:Expose
    @SerializedName("firmwareRevision") var firmwareRevision: String? = null,
    @field:Expose
    @SerializedName("batteryLevel") var batteryLevel: String? = null
)
