/*
 * Gson model of app settings for the user profile, grouping several flags with a nested Tracking
 * object.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The field types are mixed: notification and nightMode are Long, and dailyReport is Int with a
 * default of 1. insightsNotification and syncCompleteNotification are strings with a default of
 * "0", so callers must match each type.
 */
data class AppSettingsModel(
    @Expose @SerializedName("notification") var notification: Long = 0,
    @Expose @SerializedName("insightsNotification") var insightsNotification: String? = "0",
    @Expose @SerializedName("tracking") var tracking: Tracking? = null,
    @Expose @SerializedName("dailyReport") var dailyReport: Int = 1,
    @Expose @SerializedName("nightMode") var nightMode: Long = 0,
    @Expose @SerializedName("syncCompleteNotification") var syncCompleteNotification: String = "0"
)
