/*
 * Pairs a subscription identifier parsed from JSON with a local item status that starts at zero.
 */
package com.elvodor.foresight.utility.parser.models.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionPeriod(
    @Expose
    @SerializedName("identifier")
    var identifier: String ?= null,

    var itemStatus: Int = 0
)
