/*
 * Body for placing an order, serialized by Gson: an optional address, quantity one and type CAP
 * unless set otherwise.
 */
package com.elvodor.foresight.global.datasource.network.placeorder.request

import com.google.gson.annotations.SerializedName

data class PlaceOrderRequest(
    @SerializedName("address")
    var address: Address? = null,
    @SerializedName("qty")
    var qty: Int = 1,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: String? = "CAP"
)
