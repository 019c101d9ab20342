/*
 * Wraps one candidate's "AddressKeyFormat" object, which stays null when Gson finds no such key.
 */
package com.elvodor.foresight.global.datasource.network.addressverify.response

import com.google.gson.annotations.SerializedName

data class AddressVerifyCandidate(
    @SerializedName(value = "AddressKeyFormat")
    var addressKeyFormat: VerifyAddressKeyFormat? = null
)
