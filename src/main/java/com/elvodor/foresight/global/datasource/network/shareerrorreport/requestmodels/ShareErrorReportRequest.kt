/*
 * Request body for sharing an error report: four optional string fields sent under the JSON names
 * in their annotations.
 */
package com.elvodor.foresight.global.datasource.network.shareerrorreport.requestmodels

import com.google.gson.annotations.SerializedName

data class ShareErrorReportRequest
(
    @SerializedName("file") var file: String? = null,
    @SerializedName("app") var app: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("fileType") var fileType: String? = null
)
