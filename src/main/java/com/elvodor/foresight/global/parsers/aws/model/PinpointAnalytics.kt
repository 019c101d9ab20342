/*
 * Wraps the Default entry under the PinpointAnalytics key of the AWS config.
 */
package com.elvodor.foresight.global.parsers.aws.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PinpointAnalytics (
    @SerializedName("Default") @Expose   var default: PinpointAnalyticsDefault? = null
)
