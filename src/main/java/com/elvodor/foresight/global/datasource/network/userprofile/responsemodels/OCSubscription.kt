/*
 * Reads the JSON keys subscriptionStatus and subscriptionEndDate into ocSubscriptionStatus and
 * ocSubscriptionEndDate, keeping the end date as an unparsed String.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OCSubscription(
    @SerializedName("subscriptionStatus") @Expose var ocSubscriptionStatus: String,
    @SerializedName("subscriptionEndDate") @Expose var ocSubscriptionEndDate: String,
)
