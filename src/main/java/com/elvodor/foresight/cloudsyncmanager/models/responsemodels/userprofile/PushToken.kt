package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * UserPushToken Data Class
 * @param [token] push token
 * @param [device] device
 * @param [app] app
 */
data class PushToken(
    @Expose
    @SerializedName("token") var token: String,
    @Expose
    @SerializedName("device") var device: String,
    @Expose
    @SerializedName("app") var app: String
)
