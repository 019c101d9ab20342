/*
 * Gson request body for an EKG upload: a measurement date plus three optional string payloads.
 */
package com.elvodor.foresight.global.datasource.network.ekg.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * measurementDate defaults to 0L, while the three file fields default to null.
 */
data class EKGFileUploadRequest(
    @SerializedName("measurementDate")
    var measurementDate: Long? = 0L,

    @Expose @SerializedName("atcFile")
    var atcFile: String? = null,

    @SerializedName("enhancedAtcFile")
    var enhancedAtcFile: String? = null,

    @SerializedName("ekgImage")
    var ekgImage: String? = null
)
