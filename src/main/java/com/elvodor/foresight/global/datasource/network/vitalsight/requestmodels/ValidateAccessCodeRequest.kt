/*
 * Gson request body holding the access key under the JSON key accessKeyId; it defaults to null.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ValidateAccessCodeRequest (
    @SerializedName("accessKeyId")
    @Expose
    var accessKeyId: String? = null
)
