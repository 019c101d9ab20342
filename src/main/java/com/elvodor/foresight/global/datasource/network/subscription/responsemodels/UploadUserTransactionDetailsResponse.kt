/*
 * Models a server reply carrying a subscription record and a receipt validation status string,
 * read from JSON by Gson and extending BaseResponseBody.
 */
package com.elvodor.foresight.global.datasource.network.subscription.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.SubscriptionResponse

data class UploadUserTransactionDetailsResponse(
        @SerializedName("subscription")
        var subscription: SubscriptionResponse,
        @SerializedName("receiptValidationStatus")
        var receiptValidationStatus: String
):BaseResponseBody()
