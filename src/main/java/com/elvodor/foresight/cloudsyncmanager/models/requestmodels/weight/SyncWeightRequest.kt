/*
 * Gson request body for syncing weight measurements, with a default on every field so subclasses
 * can call its constructor with no arguments.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.weight

import com.google.gson.annotations.SerializedName

/**
 * The pagination key serializes under the JSON name nextpaginationKey, with a lowercase p.
 */
open class SyncWeightRequest (
    @SerializedName("app")
    var app: String = "OCM",

    @SerializedName("measurements")
    var measurements: ArrayList<WeightMeasurement> = arrayListOf(),

    @SerializedName("type")
    var type: String = "weight",

    @SerializedName("deviceLocalName")
    var deviceLocalName: String? = null,

    @SerializedName("nextpaginationKey")
    var nextPaginationKey: Long = 0L,

    @SerializedName("lastSyncedTime")
    var lastSyncedTime: Long = 0L

)
