/*
 * Holds a push token and a device string for Gson under the keys "token" and "device"; both start
 * null.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class PushTokenModel(
        @a_2
        @c_2("token")
        var token: String? = null,
        @a_2
        @c_2("device")
        var device: String? = null
)
