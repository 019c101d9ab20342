/*
 * Gson model for app settings: notification and night-mode flags, an insights notification string
 * and tracking options.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The defaults are 0 for both Long flags, "0" for insightsNotification and null for tracking, so
 * an instance built with no arguments carries these values into serialization.
 */
data class AppSettingsModel(@SerializedName("notification")
                            @Expose
                            var notification: Long = 0,

                            @SerializedName("insightsNotification")
                            @Expose
                            var insightsNotification :String? = "0",

                            @SerializedName("tracking")
                            @Expose
                            var tracking: Tracking? = null,
                            @SerializedName("nightMode")
                            @Expose
                            var nightMode: Long = 0)
