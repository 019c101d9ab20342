/*
 * Gson model holding report analysis, diagnosed severity, tokenized analysis strings, a PDF file
 * object and a creation time, all defaulting to null.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * tokenizedAnalysis is a plain string list, not EKGTokenizedAnalysis objects.
 */
data class OverReads(
    @Expose @SerializedName("reportAnalysis") var reportAnalysis: String? = null,
    @Expose @SerializedName("diagnosedSeverity") var diagnosedSeverity: String? = null,
    @Expose @SerializedName("tokenizedAnalysis") var tokenizedAnalysis: List<String>? = null,
    @Expose @SerializedName("pdfFile") var pdfFile: EKGFileObject? = null,
    @Expose @SerializedName("createdAt") var createdAt: Long? = null
)
