/*
 * Holds one premium report record as read from JSON: its id, date range, report link, creation
 * time and time zone. As a data class, records with equal fields compare equal.
 */
package com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class PremiumReportResponse(
    @SerializedName("reportId") var reportId: String?,
    @SerializedName("fromDate") var fromDate: Long,
    @SerializedName("toDate") var toDate: Long,
    @SerializedName("reportUrl") var reportUrl: String?,
    @SerializedName("createdDate") var createdDate: Long,
    @SerializedName("timeZone") var timeZone: String?
) : BaseResponseBody()
