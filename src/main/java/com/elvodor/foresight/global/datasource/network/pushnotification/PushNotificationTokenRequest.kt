/*
 * Carries the body of a push token request: an action, an app name and the token model, each
 * written under its annotated key.
 */
package com.elvodor.foresight.global.datasource.network.pushnotification

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.PushTokenModel

data class PushNotificationTokenRequest(
    @SerializedName("action") var action:String,
    @SerializedName("app") var app:String,
    @SerializedName("pushToken") var pushTokenModel:PushTokenModel
)
