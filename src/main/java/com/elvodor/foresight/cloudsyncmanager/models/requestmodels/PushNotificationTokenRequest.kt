/*
 * Body for push-token calls: action and app are plain strings, and the token model is nested as an
 * object under "pushToken".
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile.PushTokenModel

data class PushNotificationTokenRequest(

        @SerializedName("action")
        var action: String,

        @SerializedName("app")
        var app: String,

        @SerializedName("pushToken")
        var pushTokenModel: PushTokenModel
)
