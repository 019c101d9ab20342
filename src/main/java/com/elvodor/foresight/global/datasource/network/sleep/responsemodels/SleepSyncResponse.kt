/*
 * Pairs a list of Sleep records under the "data" key with an optional nextpaginationKey, and
 * extends BaseResponseBody.
 */
package com.elvodor.foresight.global.datasource.network.sleep.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Only nextpaginationKey has a default, null; data must always be passed.
 */
data class SleepSyncResponse(
    @SerializedName("nextpaginationKey") var nextpaginationKey: Long? = null,
    @SerializedName("data") var data: ArrayList<Sleep>
) : BaseResponseBody()
