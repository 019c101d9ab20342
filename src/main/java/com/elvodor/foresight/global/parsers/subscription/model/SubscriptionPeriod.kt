/*
 * Holds a subscription period: an identifier read from the JSON key "identifier", plus an integer
 * item status.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionPeriod(

    @SerializedName("identifier")
    @Expose
    var identifier: String? = null,

    var itemStatus: Int = 0
)
