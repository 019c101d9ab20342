/*
 * Gson model for one device entry, mapping JSON keys such as BP+EKG and MUSCLE+FAT, which cannot
 * be Kotlin names, to camel-case Int properties.
 */
package com.elvodor.foresight.global.vitalsfeaturemanager.parser.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All nine values are nullable Ints defaulting to null, so a key absent from the entry reads as
 * null rather than zero.
 */
data class IxdadexDevice(
    @Expose
    @SerializedName("BP")
    var bp: Int? = null,

    @Expose
    @SerializedName("BP+EKG")
    var bpEkg: Int? = null,

    @Expose
    @SerializedName("EKG")
    var ekg: Int? = null,

    @Expose
    @SerializedName("ACTIVITY")
    var activity: Int? = null,

    @Expose
    @SerializedName("SLEEP")
    var sleep: Int? = null,

    @Expose
    @SerializedName("WEIGHT")
    var weight: Int? = null,

    @Expose
    @SerializedName("MUSCLE+FAT")
    var muscleAndfat: Int? = null,

    @Expose
    @SerializedName("TEMPERATURE")
    var temperature: Int? = null,

    @Expose
    @SerializedName("OXYGEN")
    var oxygen: Int? = null
)
