/*
 * Carries the recording device's identity and status as Gson reads it from JSON.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.ekg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * deviceType and leadsConfig use the same keys and types as in Config. batteryLevel is a String,
 * so numeric use needs parsing, and absent keys stay null.
 */
data class Device(
    @Expose
    @SerializedName("deviceType")
    var deviceType: String? = null,

    @Expose
    @SerializedName("leadsConfig")
    var leadsConfig: Int? = null,

    @Expose
    @SerializedName("serialNumber")
    var serialNumber: String? = null,

    @Expose
    @SerializedName("hardwareRevision")
    var hardwareRevision: String? = null,

    @Expose
    @SerializedName("uuid")
    var uuid: String? = null,

    @Expose
    @SerializedName("firmwareRevision")
    var firmwareRevision: String? = null,

    @Expose
    @SerializedName("batteryLevel")
    var batteryLevel: String? = null
)
