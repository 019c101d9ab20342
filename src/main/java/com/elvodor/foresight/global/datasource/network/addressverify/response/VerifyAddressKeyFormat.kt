/*
 * Carries one candidate's address fields, each read by Gson from the capitalized JSON key named in
 * its @SerializedName, so property names can change without breaking parsing.
 */
package com.elvodor.foresight.global.datasource.network.addressverify.response

import com.google.gson.annotations.SerializedName

data class VerifyAddressKeyFormat(
    @SerializedName(value = "AddressLine")
    var addressLine: MutableList<String> = mutableListOf(),
    @SerializedName(value = "PoliticalDivision2")
    var politicalDivision2: String? = null,
    @SerializedName(value = "PoliticalDivision1")
    var politicalDivision1: String? = null,
    @SerializedName(value = "PostcodePrimaryLow")
    var postcodePrimaryLow: String? = null,
    @SerializedName(value = "PostcodeExtendedLow")
    var postcodeExtendedLow: String? = null,
    @SerializedName(value = "Region")
    var region: String? = null,
    @SerializedName(value = "CountryCode")
    var countryCode: String? = null
)
