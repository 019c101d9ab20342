/*
 * Gson model that maps each upper-case key inside DEVICES, such as WEIGHT_SCALE or NONE, to a
 * Kotlin property holding an IxdadexDevice.
 */
package com.elvodor.foresight.global.vitalsfeaturemanager.parser.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a device key missing from the JSON reads as
 * null and callers must null-check each entry; JSON keys not listed here bind to no field.
 */
data class Devices(
    @Expose
    @SerializedName("HG")
    var hg: IxdadexDevice? = null,

    @Expose
    @SerializedName("BCM")
    var bcm: IxdadexDevice? = null,

    @Expose
    @SerializedName("WEIGHT_SCALE")
    var weightScale: IxdadexDevice? = null,

    @Expose
    @SerializedName("COMPLETE")
    var complete: IxdadexDevice? = null,

    @Expose
    @SerializedName("EKG")
    var ekg: IxdadexDevice? = null,

    @Expose
    @SerializedName("BP")
    var bp: IxdadexDevice? = null,

    @Expose
    @SerializedName("THERMOMETER")
    var thermometer: IxdadexDevice? = null,

    @Expose
    @SerializedName("OXIMETER")
    var oximeter: IxdadexDevice? = null,

    @Expose
    @SerializedName("NONE")
    var none: IxdadexDevice? = null
)
