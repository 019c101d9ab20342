/*
 * Request body for sharing a report over a date range, listing device names and types, with
 * formatting, locale and delivery options. Each field is sent under the JSON name in its
 * annotation.
 */
package com.elvodor.foresight.global.datasource.network.sharereport.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils

/**
 * Defaults are evaluated per construction, so app and timeZone are read from UserProfileManager
 * and ForesightDateUtils whenever they are not passed, and each instance gets its own empty lists.
 * The dates default to 0 rather than null.
 */
data class ShareReportRequest
(
    @SerializedName("fromDate") var fromDate: Long? = 0,
    @SerializedName("toDate") var toDate: Long? = 0,
    @SerializedName("deviceLocalNames") var deviceLocalNames: MutableList<String?> = mutableListOf(),
    @SerializedName("type") var type: MutableList<String?> = mutableListOf(),
    @SerializedName("fileType") var fileType: String? = null,
    @SerializedName("notes") var notes: String? = null,
    @SerializedName("sendTo") var sendTo: String? = null,
    @SerializedName("dateFormat") var dateFormat: String? = null,
    @SerializedName("timeFormat") var timeFormat: String? = null,
    @SerializedName("app") var app: String = UserProfileManager.instance.getAppMode(),
    @SerializedName("locale") var appLocale: String? = null,
    @SerializedName("timeZone") var timeZone: String? = ForesightDateUtils.timeZoneOffsetSeconds,
    @SerializedName("distanceUnit") var distanceUnit: String? = "0"
)
