/*
 * Gson-mapped BaseRequestBody that holds sync and pagination data and the medication readings that
 * SendMedicationReadingApiCall sends.
 */
package com.elvodor.foresight.global.datasource.network.sendmedicationreading.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody
import com.elvodor.foresight.global.utils.ForesightDateUtils

/**
 * Two keys differ from their properties, medicationTrackList and nextpaginationKey; timeZone
 * defaults to ForesightDateUtils.timeZoneOffsetSeconds as read at construction.
 */
data class SendMedicationReadingRequest(
        @SerializedName("app")
        var app: String? = null,
        @SerializedName("nextpaginationKey")
        var nextPaginationKey: String? = null,
        @SerializedName("lastSyncedTime")
        var lastSyncedTime: Long? = null,
        @SerializedName("timeZone")
        var timeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,
        @SerializedName("medicationTrackList")
        var medicationReadingList: MutableList<MedicationReadingListRequest>? = null
    ) : BaseRequestBody()
