/*
 * Top of the analytics nesting: ANDROID, then PROD, then KEY, each level nullable.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class AnalyticsTypeConfiguration(
    @field:SerializedName("ANDROID")
    val androidAnalyticsConfigType: AnalyticsConfiguration? = null
)
