/*
 * Wraps a single premium report record under the response's "data" key; premiumReport stays null
 * when that key is missing.
 */
package com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class PremiumReportResponseModel(
    @SerializedName("data") var premiumReport: PremiumReportResponse? = null
) : BaseResponseBody()
