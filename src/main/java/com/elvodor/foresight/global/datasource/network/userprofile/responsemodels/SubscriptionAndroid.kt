/*
 * Android-specific subscription data found under the "android" key of SubscriptionDetails; each
 * property maps to the same-named JSON key.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a missing key leaves transactionDate at 0.0 and the others
 * null.
 */
data class SubscriptionAndroid(
        @Expose
        @SerializedName("transactionDate")
        var transactionDate: Double = 0.0,
        @Expose
        @SerializedName("transactionId")
        var transactionId: String? = null,
        @Expose
        @SerializedName("subscriptionAvailable")
        var subscriptionAvailable: List<String>? = null)
