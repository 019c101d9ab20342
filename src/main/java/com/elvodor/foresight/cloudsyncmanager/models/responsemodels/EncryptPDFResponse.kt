package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * the resultant API response class model for PDF encryption
 */

data class EncryptPDFResponse(
    @SerializedName("encryptedFileUrl")
    val encryptedFileUrl: String
): BaseResponseBody()
