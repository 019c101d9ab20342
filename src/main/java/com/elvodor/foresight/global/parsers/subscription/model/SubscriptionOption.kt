/*
 * Gson model for one subscription option: an identifier plus display strings for its header,
 * price, product and button. Each field is nullable and stays null when the JSON omits it.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionOption(
    @Expose
    @SerializedName("identifier")
    var identifier: String? = null,
    @Expose
    @SerializedName("headerName")
    var headerName: String? = null,
    @Expose
    @SerializedName("priceDescription")
    var priceDescription: String? = null,
    @Expose
    @SerializedName("productDescription")
    var productDescription: String? = null,
    @Expose
    @SerializedName("subscriptionButtonDescription")
    var subscriptionButtonDescription: String? = null
)
