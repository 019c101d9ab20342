/*
 * Wraps a list of premium report records read from the response's "data" key; the list stays null
 * when absent.
 */
package com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

class PremiumReportHistoryResponse(
    @SerializedName("data") var premiumReportHistory: ArrayList<PremiumReportResponse>? = null
) : BaseResponseBody(
)
