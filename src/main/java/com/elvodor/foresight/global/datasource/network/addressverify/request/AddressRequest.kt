/*
 * Address body for verification, carrying two lines plus city, state, zip and country code.
 */
package com.elvodor.foresight.global.datasource.network.addressverify.request

import com.google.gson.annotations.SerializedName

data class AddressRequest(@SerializedName("addresLine1")
                          var addresLine1: String? = null,
                          @SerializedName("addressLine2")
                          var addressLine2: String? = null,
                          @SerializedName("city")
                          var city: String? = null,
                          @SerializedName("state")
                          var state: String? = null,
                          @SerializedName("zip")
                          var zip: String? = null,
                          @SerializedName("countryCode")
                          var countryCode: String? = null) {
}
