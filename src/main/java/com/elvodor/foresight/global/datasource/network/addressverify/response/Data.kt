/*
 * Lists candidates from the "candidate" array; the list is empty when Gson sees no such key.
 */
package com.elvodor.foresight.global.datasource.network.addressverify.response

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName(value = "candidate")
    var candidate: MutableList<AddressVerifyCandidate> = mutableListOf()
)
