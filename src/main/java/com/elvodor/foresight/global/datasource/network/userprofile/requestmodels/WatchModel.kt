/*
 * Maps Long values to JSON keys that are Android intent action strings, package names and
 * deviceNotifications.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.SerializedName

data class WatchModel(
    @SerializedName("android.intent.action.PHONE_STATE")
    var call: Long = 0,
    @SerializedName("android.provider.Telephony.SMS_RECEIVED")
    var sms: Long = 0,
    @SerializedName("com.google.android.gm")
    var gmail: Long = 0,
    @SerializedName("com.elvodor.foresight")
    var localNotification: Long = 0,
    @SerializedName("deviceNotifications")
    var allNotifications: Long = 1
)
