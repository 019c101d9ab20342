/*
 * Gson body that sends the fileBase64 string under the key "file", together with a password.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels

import com.google.gson.annotations.SerializedName

data class EncryptPDFRequest(

    @SerializedName("file")
    val fileBase64: String,

    @SerializedName("password")
    val password: String

)
