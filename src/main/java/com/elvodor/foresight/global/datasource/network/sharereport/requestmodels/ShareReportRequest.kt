package com.elvodor.foresight.global.datasource.network.sharereport.requestmodels

import com.google.gson.s.c
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils

data class ShareReportRequest
(
    @c("fromDate") var fromDate: Long? = 0,
    @c("toDate") var toDate: Long? = 0,
    @c("deviceLocalNames") var deviceLocalNames: MutableList<String?> = mutableListOf(),
    @c("type") var type: MutableList<String?> = mutableListOf(),
    @c("fileType") var fileType: String? = null,
    @c("notes") var notes: String? = null,
    @c("sendTo") var sendTo: String? = null,
    @c("dateFormat") var dateFormat: String? = null,
    @c("timeFormat") var timeFormat: String? = null,
    @c("app") var app: String = UserProfileManager.instance.appName,
    @c("locale") var appLocale: String? = null,
    @c("timeZone") var timeZone: String? = ForesightDateUtils.getTimeZoneOffsetSeconds(),
    @c("distanceUnit") var distanceUnit: String? = "0"
)
