/*
 * Holds a push token paired with a device string, mapped to the JSON keys "token" and "device".
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PushToken(
        @Expose
        @SerializedName("token")
        var token: String,
        @Expose
        @SerializedName("device")
        var device: String
)
