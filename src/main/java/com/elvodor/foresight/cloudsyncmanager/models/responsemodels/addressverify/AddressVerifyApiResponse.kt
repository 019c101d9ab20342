/*
 * Response body whose data field holds address candidates; it stays null if the JSON lacks data.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.addressverify

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.google.gson.annotations.SerializedName

data class AddressVerifyApiResponse(
    @SerializedName("data") var data: Data? = null
) : BaseResponseBody()
