/*
 * Models an upload reply: the JSON "data" object becomes an EKGRecordData, and it is null when the
 * key is absent.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class EKGFileUploadResponse(
    @SerializedName("data")
    var data: EKGRecordData? = null
)
    : BaseResponseBody()
