/*
 * Wraps one page of synced temperature readings in data, with nextpaginationKey for fetching the
 * following page.
 */
package com.elvodor.foresight.global.datasource.network.temperature.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

import java.util.ArrayList

data class TemperatureSyncResponse(
    @SerializedName("nextpaginationKey")
    var nextpaginationKey: Long? = null,

    @SerializedName("data")
    var data: ArrayList<TemperatureResponse>
) : BaseResponseBody()
