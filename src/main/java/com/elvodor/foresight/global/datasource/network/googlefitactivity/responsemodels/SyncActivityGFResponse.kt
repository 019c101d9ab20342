package com.elvodor.foresight.global.datasource.network.googlefitactivity.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.ActivityGFMeasurement

/**
 * This is a POJO class for Sync Activity (all)data response
 */
data class SyncActivityGFResponse(
    @SerializedName("nextpaginationKey")
    var nextpaginationKey: Long? = null,

    @SerializedName("data")
    var syncActivityResponseModelArrayListMeasurement: ArrayList<ActivityGFMeasurement>? = null

) : BaseResponseBody()
