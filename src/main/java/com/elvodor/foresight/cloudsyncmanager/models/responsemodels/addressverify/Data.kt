/*
 * Holds the candidate list, which defaults to an empty list when the key is absent.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.addressverify

import com.google.gson.annotations.SerializedName

data class Data (
    @SerializedName("candidate") var candidate: List<AddressVerifyCandidate> = arrayListOf()
)
