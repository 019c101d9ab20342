/*
 * Gson model of the encryption reply, which adds encryptedFileUrl to the fields inherited from
 * BaseResponseBody.
 */
package com.elvodor.foresight.global.datasource.network.encryptpdf.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class EncryptPDFResponse(
        @SerializedName("encryptedFileUrl")
        val encryptedFileUrl: String
) : BaseResponseBody()
