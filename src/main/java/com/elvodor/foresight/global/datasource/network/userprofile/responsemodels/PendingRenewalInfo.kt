/*
 * Holds renewal details for one subscription as Gson reads them; every property is nullable and
 * defaults to null, so a missing key stays null.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Three properties are typed Any?, so Gson keeps whatever JSON type arrives there;
 * expiryTimeMillis stays a String.
 */
data class PendingRenewalInfo(
    @SerializedName("originalTransactionId") @Expose var originalTransactionId: String? = null,
    @SerializedName("productId") @Expose var productId: String? = null,
    @SerializedName("expirationIntent") @Expose var expirationIntent: Any? = null,
    @SerializedName("kind") @Expose var kind: String? = null,
    @SerializedName("expiryTimeMillis") @Expose var expiryTimeMillis: String? = null,
    @SerializedName("isInBillingRetryPeriod") @Expose var isInBillingRetryPeriod: Any? = null,
    @SerializedName("autoRenewStatus") @Expose var autoRenewStatus: Boolean? = null,
    @SerializedName("autoRenewProductId") @Expose var autoRenewProductId: Any? = null
)
