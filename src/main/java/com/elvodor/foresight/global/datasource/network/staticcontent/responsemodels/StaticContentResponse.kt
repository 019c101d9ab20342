package com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Class for fetching static content data
 *
 */
data class StaticContentResponse
(
        @SerializedName("data") var data: StaticContentData? = null
) : BaseResponseBody()
