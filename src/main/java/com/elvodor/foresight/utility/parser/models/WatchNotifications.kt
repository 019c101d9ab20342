/*
 * Maps a JSON object keyed by Android broadcast actions, package names and a device-wide entry
 * onto nullable Int fields, so the dotted keys become plain Kotlin properties.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName as c_2

data class WatchNotifications (

    @c_2("android.intent.action.PHONE_STATE"        ) var phoneState           : Int? = null,
    @c_2("android.provider.Telephony.SMS_RECEIVED"  ) var smsReceived          : Int? = null,
    @c_2("com.google.android.gm"                    ) var gm                   : Int? = null,
    @c_2("com.elvodor.foresight"            ) var elvoDor      : Int? = null,
    @c_2("deviceNotifications"                      ) var deviceNotifications  : Int? = null

)
