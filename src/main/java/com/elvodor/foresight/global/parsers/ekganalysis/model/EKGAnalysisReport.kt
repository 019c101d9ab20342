/*
 * One analysis entry with a name, display name and description, all nullable so absent JSON keys
 * stay null.
 */
package com.elvodor.foresight.global.parsers.ekganalysis.model

import com.google.gson.annotations.SerializedName

data class EKGAnalysisReport(
        @SerializedName("name")
        val name: String?,
        @SerializedName("displayName")
        val displayName: String?,
        @SerializedName("description")
        val description: String?
)
