package com.elvodor.foresight.global.datasource.network.subscription.requestmodels

import com.google.gson.annotations.SerializedName

/**
 * Class to save user receipt details to server
 *
 */
data class UploadTransactionRequest
(
        @SerializedName("transactionId") var transactionId: String? = null,
        @SerializedName("packageName") var packageName: String? = null,
        @SerializedName("productId") var productId: String? = null,
        @SerializedName("app") var app: String? = null,
        @SerializedName("platform") var platform: String? = null,
        @SerializedName("initReceiptEncoded") var initReceiptEncoded: String? = null,
        @SerializedName("purchaseState") var purchaseState: Int = 0,
        @SerializedName("transactionDate") var transactionDate: Long = 0
)
