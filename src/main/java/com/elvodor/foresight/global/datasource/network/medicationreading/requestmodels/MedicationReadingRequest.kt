/*
 * Request body for the medication reading sync, serialized by Gson under the SerializedName keys.
 */
package com.elvodor.foresight.global.datasource.network.medicationreading.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.utils.ForesightDateUtils

/**
 * timeZone defaults to ForesightDateUtils.timeZoneOffsetSeconds when the object is built, and
 * every other field starts as null.
 */
data class MedicationReadingRequest(
        @SerializedName("app")
        var app: String? = null,

        @SerializedName("fromDate")
        var fromDate: Long? = null,

        @SerializedName("toDate")
        var toDate: Long? = null,

        @SerializedName("timeZone")
        var timeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,

        @SerializedName("nextpaginationKey")
        var nextPaginationKey: String? = null
)
