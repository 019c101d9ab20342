package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * the API response model for ShareReport
 */
data class ShareReportResponse(
    @SerializedName("reportUrl")
    var reportUrl: String?
) : BaseResponseBody()
