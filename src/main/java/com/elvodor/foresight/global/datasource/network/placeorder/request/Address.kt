/*
 * Postal address serialized by Gson into an order request; every field is a nullable string that
 * defaults to null.
 */
package com.elvodor.foresight.global.datasource.network.placeorder.request

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("addresLine1")
    var addresLine1: String? = null,
    @SerializedName("addressLine2")
    var addressLine2: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("zip")
    var zip: String? = null
)
