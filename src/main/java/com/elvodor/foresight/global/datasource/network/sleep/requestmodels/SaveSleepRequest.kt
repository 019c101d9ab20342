/*
 * Gson request body for a sleep sync upload, holding source and paging metadata plus the user's
 * measurement list.
 */
package com.elvodor.foresight.global.datasource.network.sleep.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SaveSleepRequest(
    @SerializedName("app") var app : String = "OCM",
    @SerializedName("deviceLocalName") var deviceLocalName : String ?= null,
    @SerializedName("lastSyncedTime") var lastSyncedTime : Long = 0,
    @SerializedName("nextpaginationKey") var nextPaginationKey : Long = 0,
    @SerializedName("userId")
    @Expose
    var userId: String? = null,

    @SerializedName("measurements")
    @Expose
    var measurements: ArrayList<SleepMeasurement>? = null
)
