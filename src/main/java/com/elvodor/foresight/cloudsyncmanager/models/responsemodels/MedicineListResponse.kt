package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * the resultant API response class model for medicine list
 */
data class MedicineListResponse (
    @SerializedName("data")
    var data: String? = null
) : BaseResponseBody()
