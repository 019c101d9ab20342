/*
 * Wraps one page of reading records in data, together with a key for requesting the following
 * page.
 */
package com.elvodor.foresight.global.datasource.network.oxygen.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

import java.util.ArrayList

/**
 * nextpaginationKey defaults to null only when the object is built in Kotlin code.
 */
data class OxygenSyncResponse (
        @SerializedName("nextpaginationKey")
        var nextpaginationKey:Long?=null,
        @SerializedName("data")
        var data:ArrayList<OxygenResponse>): BaseResponseBody()
