/*
 * One recommendation row whose three fields are all nullable, so a key missing from the JSON
 * arrives as null instead of failing.
 */
package com.elvodor.foresight.global.parsers.otcrecommendations.model

import com.google.gson.annotations.SerializedName

data class OTCRecommendation(
    @SerializedName("severityLevel")
    val severityLevel: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?
)
