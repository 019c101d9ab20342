/*
 * Maps five Long settings to JSON keys that are Android intent actions, app package names or
 * "deviceNotifications", using SerializedName only.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only allNotifications starts at 1; the other four default to 0.
 */
data class WatchModel(
    @c_2("android.intent.action.PHONE_STATE")
    var call: Long = 0,
    @c_2("android.provider.Telephony.SMS_RECEIVED")
    var sms: Long = 0,
    @c_2("com.google.android.gm")
    var gmail: Long = 0,
    @c_2("com.elvodor.foresight")
    var localNotification: Long = 0,
    @c_2("deviceNotifications")
    var allNotifications: Long = 1 //all notification enabled by default
)
