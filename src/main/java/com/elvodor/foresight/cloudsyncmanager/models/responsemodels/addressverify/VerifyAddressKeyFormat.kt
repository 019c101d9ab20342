/*
 * Address parts of one candidate, each field bound to the capitalized JSON key in its
 * SerializedName.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.addressverify

import com.google.gson.annotations.SerializedName

data class VerifyAddressKeyFormat(
    @SerializedName("AddressLine") var addressLine: List<String> = arrayListOf(),
    @SerializedName("PoliticalDivision2") var politicalDivision2: String? = null,
    @SerializedName("PoliticalDivision1") var politicalDivision1: String? = null,
    @SerializedName("PostcodePrimaryLow") var postcodePrimaryLow: String? = null,
    @SerializedName("PostcodeExtendedLow") var postcodeExtendedLow: String? = null,
    @SerializedName("Region") var region: String? = null,
    @SerializedName("CountryCode") var countryCode: String? = null
)
