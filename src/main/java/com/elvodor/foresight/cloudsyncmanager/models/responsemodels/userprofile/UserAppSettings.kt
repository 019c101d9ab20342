package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * UserAppSettings Data Class
 */
data class UserAppSettings(
    @Expose
    @SerializedName("notification") var notification: Long,
    @Expose
    @SerializedName("insightsNotification") var insightsNotification: String,
    @Expose
    @SerializedName("syncCompleteNotification") var syncCompleteNotification: String?,
    @Expose
    @SerializedName("dailyReport") var dailyReport: Int?,
    @Expose
    @SerializedName("nightMode") var nightMode: Long,
    @Expose
    @SerializedName("tracking") var tracking: AppTrackingItems?
)
