/*
 * Request body that wraps one AddressRequest.
 */
package com.elvodor.foresight.global.datasource.network.addressverify.request

import com.google.gson.annotations.SerializedName

/**
 * The address is serialized under the key "address".
 */
data class AddressVerifyRequest(@SerializedName("address")
                                var address: AddressRequest? = null)
