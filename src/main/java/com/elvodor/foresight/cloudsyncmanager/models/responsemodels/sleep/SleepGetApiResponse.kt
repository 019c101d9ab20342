/*
 * Wraps one page of sleep records returned from a fetch.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.sleep

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.google.gson.annotations.SerializedName as ApiName

/**
 * Gson leaves nextpaginationKey null when the JSON key is missing or null.
 */
data class SleepGetApiResponse(
    @ApiName(value = "nextpaginationKey")
    var nextpaginationKey: Long? = null,
    @ApiName(value = "data")
    var data: ArrayList<SleepData>
) : BaseResponseBody()
