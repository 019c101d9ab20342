/*
 * Pinpoint analytics app id and region from the Default entry; a missing key leaves null.
 */
package com.elvodor.foresight.global.parsers.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PinpointAnalyticsDefault (
    @SerializedName("AppId") @Expose   var appId: String? = null,
    @SerializedName("Region") @Expose  var region: String? = null
)
