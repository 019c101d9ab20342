/*
 * One candidate address, whose parts sit under the JSON key AddressKeyFormat.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.addressverify

import com.google.gson.annotations.SerializedName

data class AddressVerifyCandidate(
    @SerializedName("AddressKeyFormat") var addressKeyFormat: VerifyAddressKeyFormat? = null
)
