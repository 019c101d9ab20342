/*
 * Response model for a transaction-details upload that pairs the returned subscription with a
 * receipt validation status string, plus the inherited status fields.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile.SubscriptionResponse

data class UploadUserTransactionDetailsResponse(
    @SerializedName("subscription")
    var subscription: SubscriptionResponse,

    @SerializedName("receiptValidationStatus")
    var receiptValidationStatus: String
) : BaseResponseBody()
