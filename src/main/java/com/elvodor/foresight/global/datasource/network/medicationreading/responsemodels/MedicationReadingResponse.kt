/*
 * One page of a sync response, holding readings plus the key for the next page.
 */
package com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import java.util.ArrayList

/**
 * nextPaginationKey uses the same JSON key as MedicationReadingRequest.nextPaginationKey.
 */
data class MedicationReadingResponse(
        @SerializedName("nextpaginationKey")
        var nextPaginationKey : String? = null,

        @SerializedName("data")
        var data: ArrayList<MedicationReadingDetail>
) : BaseResponseBody()
