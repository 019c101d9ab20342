/*
 * Maps the JSON object under PROD to an optional AnalyticsConfigType.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class AnalyticsConfiguration(
    @field:SerializedName("PROD")
    val analyticsConfigType: AnalyticsConfigType? = null
)
