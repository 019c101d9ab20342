package com.elvodor.foresight.global.datasource.network.help.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * This is a POJO class for App FAQ data response
 */
data class FaqDataResponse(
    @SerializedName("data")
    var faqData: ArrayList<FaqQuestions>,

    @SerializedName("faqUrl")
    var faqUrl: String
    ) : BaseResponseBody()
