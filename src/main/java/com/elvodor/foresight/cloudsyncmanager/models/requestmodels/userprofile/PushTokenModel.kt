package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import n8.a_2
import n8.c_2

/**
 * Both fields default to null, so a no-argument instance holds neither token nor device.
 */
data class PushTokenModel(
        @a_2
        @c_2("token")
        var token: String? = null,
        @a_2
        @c_2("device")
        var device: String? = null
)
