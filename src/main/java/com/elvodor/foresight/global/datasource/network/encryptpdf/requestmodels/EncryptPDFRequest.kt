/*
 * Gson request body for encryption. The fileBase64 property is sent under the JSON key file.
 */
package com.elvodor.foresight.global.datasource.network.encryptpdf.requestmodels

import com.google.gson.annotations.SerializedName

data class EncryptPDFRequest(
    @SerializedName("file")
    val fileBase64: String,
    @SerializedName("password")
    val password: String
)
