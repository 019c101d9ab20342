/*
 * Gson model for Android notification switches. It is keyed by intent action and package names
 * instead of by the property names.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each switch is a Long. allNotifications defaults to 1 only when the object is built in Kotlin
 * code without that argument.
 */
data class UserWatchSettingsAndroid (
        @Expose
        @SerializedName(value = "android.intent.action.PHONE_STATE")
         var call: Long,
        @Expose
        @SerializedName(value = "android.provider.Telephony.SMS_RECEIVED")
         var sms: Long,
        @Expose
        @SerializedName(value = "com.google.android.gm")
         var gmail: Long,
        @Expose
        @SerializedName(value = "com.elvodor.foresight")
         var localNotification: Long,
        @Expose
        @SerializedName(value = "deviceNotifications")
         var allNotifications: Long = 1
)
