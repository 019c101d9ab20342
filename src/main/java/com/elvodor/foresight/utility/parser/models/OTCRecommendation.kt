/*
 * Holds a read-only recommendation that Gson reads from the keys severityLevel, description and
 * backgroundColor; all three are nullable, so callers must handle absent values.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName

data class OTCRecommendation(

    @SerializedName("severityLevel")
    private val severityLevel: String?,

    @SerializedName("description")
    private val description: String?,

    @SerializedName("backgroundColor")
    private val backgroundColor: String?

) {
    fun getSeverityLevel() = severityLevel
    fun getDescription() = description
    fun getBackgroundColor() = backgroundColor


}
