/*
 * Holds a user's app settings as parsed from JSON by Gson, with one field for each serialized key.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only tracking is nullable, and Gson sets fields reflectively, which skips Kotlin's null checks.
 */
data class UserAppSettings(
    @Expose
    @SerializedName("notification")
    var notification: Long,
    @Expose
    @SerializedName("insightsNotification")
    var insightsNotification: String,
    @Expose
    @SerializedName("nightMode")
    var nightMode: Long,
    @Expose
    @SerializedName("tracking")
    var tracking: AppTrackingItems?
)
