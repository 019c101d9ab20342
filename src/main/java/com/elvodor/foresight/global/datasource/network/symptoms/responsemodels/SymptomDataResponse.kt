/*
 * Models a page of symptom entries returned by the sync call, plus the key for the next page,
 * which is null by default.
 */
package com.elvodor.foresight.global.datasource.network.symptoms.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import java.util.ArrayList

/**
 * The JSON key is nextpaginationKey with a lowercase p, unlike the request's nextPaginationKey.
 */
data class SymptomDataResponse(

        @SerializedName("nextpaginationKey")
        var nextpaginationKey: Long? = null,

        @SerializedName("data")
        var data: ArrayList<SymptomCloudData>
       )
    :BaseResponseBody()
