/*
 * Holds the body of a premium report request, which Gson writes under each SerializedName key.
 * Callers give the date range, recipient, sendMail flag and notes, while app, time zone, locale
 * and time format fall back to defaults.
 */
package com.elvodor.foresight.global.datasource.network.premiumreport.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseRequestBody
import com.elvodor.foresight.global.utils.ForesightDateUtils
import app.region.RegionConfigManager

/**
 * The timeZone and locale defaults are read again for each instance built without them, so they
 * reflect the settings at construction time.
 */
class PremiumReportRequest(
    @SerializedName("app") var app: String = "OCM",
    @SerializedName("fromDate") var fromDate: Long,
    @SerializedName("toDate") var toDate: Long,
    @SerializedName("sendTo") var sendTo: String,
    @SerializedName("sendMail") var sendMail: Int,
    @SerializedName("notes") var notes: String,
    @SerializedName("timeZone") var timeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,
    @SerializedName("locale") var locale: String? = RegionConfigManager.getAppLocale(),
    @SerializedName("timeFormat") var timeFormat: String? = null
) : BaseRequestBody()
