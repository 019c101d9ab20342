/*
 * Describes a JSON response body that Gson maps into a nullable pagination key and a nullable list
 * of Weight records.
 */
package com.elvodor.foresight.global.datasource.network.weight.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class SyncWeightResponse(

        @SerializedName("nextpaginationKey")
        var nextpaginationKey: Long? = null,

        @SerializedName("data")
        var weightData: ArrayList<Weight>? = null

) : BaseResponseBody()
