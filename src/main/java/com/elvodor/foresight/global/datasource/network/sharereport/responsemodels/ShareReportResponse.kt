package com.elvodor.foresight.global.datasource.network.sharereport.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Model class of share report api response body.
 */
data class ShareReportResponse(
        /**
         * Url of the report to be shared.
         */
        @SerializedName("reportUrl")
        var reportUrl: String?) : BaseResponseBody()
