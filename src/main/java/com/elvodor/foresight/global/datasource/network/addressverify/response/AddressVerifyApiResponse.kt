/*
 * Gson fills data from the response's "data" key; it stays null when the key is absent.
 */
package com.elvodor.foresight.global.datasource.network.addressverify.response

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class AddressVerifyApiResponse(
    @SerializedName(value = "data")
    var data: Data? = null
) : BaseResponseBody()
