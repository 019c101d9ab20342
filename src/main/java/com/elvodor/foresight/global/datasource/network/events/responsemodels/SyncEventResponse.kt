/*
 * Gson model of one sync page, with the next page key and the returned measurements in data.
 * nextpaginationKey uses the same JSON spelling as SyncEventRequest and is null when absent.
 */
package com.elvodor.foresight.global.datasource.network.events.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class SyncEventResponse (
    @SerializedName("nextpaginationKey") var nextpaginationKey: Long? = null,
    @SerializedName("data") @Expose var data: List<SettingsRecordMeasurement>? = null
) : BaseResponseBody()
