/*
 * Gson model for the watch-notification part of the default app settings. Its JSON keys are
 * Android intent action names, package names and one plain key, each mapped to a nullable Int.
 */
package com.elvodor.foresight.global.parsers.defaultappsettings.model

import com.google.gson.annotations.SerializedName

data class WatchNotifications (

    @SerializedName("android.intent.action.PHONE_STATE") var phoneState    : Int? = null,
    @SerializedName("android.provider.Telephony.SMS_RECEIVED") var smsReceived : Int? = null,
    @SerializedName("com.google.android.gm") var gm               : Int? = null,
    @SerializedName("com.elvodor.foresight") var elvoDor   : Int? = null,
    @SerializedName("deviceNotifications") var deviceNotifications : Int? = null

)
