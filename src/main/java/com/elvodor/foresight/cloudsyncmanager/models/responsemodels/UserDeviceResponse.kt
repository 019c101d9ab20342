package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * the result API response class model for user devices
 */
open class UserDeviceResponse(
    @Expose
    @SerializedName("code")
    var code: String? = null
) : BaseResponseBody() {
}
