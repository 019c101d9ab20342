/*
 * Subscription status and end date kept as raw strings, with Kotlin names carrying an oc prefix
 * that the JSON keys lack.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class OCSubscription(
    @a_2
    @c_2("subscriptionStatus")
    var ocSubscriptionStatus: String,

    @a_2
    @c_2("subscriptionEndDate")
    var ocSubscriptionEndDate: String
)
