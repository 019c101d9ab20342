/*
 * Gson model for notification settings, of which only the "android" object is read.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * android is null unless the JSON holds an "android" key.
 */
data class UserNotificationSettings (
        @Expose
        @SerializedName(value = "android")
         var android: UserWatchSettingsAndroid? = null
)
