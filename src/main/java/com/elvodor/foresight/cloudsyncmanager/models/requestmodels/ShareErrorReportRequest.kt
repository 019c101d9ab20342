/*
 * Describes the JSON body for sharing an error report: four nullable strings that Gson writes
 * under their annotated keys.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.SerializedName

data class ShareErrorReportRequest(
    @SerializedName("file") var file: String? = null,
    @SerializedName("app") var app: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("fileType") var fileType: String? = null
)
