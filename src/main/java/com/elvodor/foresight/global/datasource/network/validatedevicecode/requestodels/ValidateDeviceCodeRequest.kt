/*
 * Gson request body for device-code validation, serialized under the keys code and deviceType;
 * both fields may be null.
 */
package com.elvodor.foresight.global.datasource.network.validatedevicecode.requestodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ValidateDeviceCodeRequest(
    @SerializedName("code")
    @Expose
    var code: String?,
    @SerializedName("deviceType")
    @Expose
    var deviceType: String?
)
