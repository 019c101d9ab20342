/*
 * Maps the JSON field KEY to a nullable string, null by default.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class AnalyticsConfigType(
    @field:SerializedName("KEY")
    val key: String? = null
)
