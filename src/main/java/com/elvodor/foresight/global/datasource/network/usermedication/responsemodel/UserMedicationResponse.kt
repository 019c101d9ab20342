/*
 * Wraps a page of medication records returned by the server together with the key for the next
 * page.
 */
package com.elvodor.foresight.global.datasource.network.usermedication.responsemodel

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Records are read from the JSON key data, and both fields stay null when absent.
 */
data class UserMedicationResponse(
    @SerializedName("nextpaginationKey") var nextpaginationKey: String? = null,
    @SerializedName("data") var userMedicationDetailsList: List<UserMedicationDetails>? = null
) : BaseResponseBody()
