/*
 * One page of activity results: a list of ActivityData plus a nullable key for requesting the next
 * page.
 */
package com.elvodor.foresight.global.datasource.network.activity.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Only data lacks a default, so it is required to construct this.
 */
data class ActivityResponse(@SerializedName("nextpaginationKey")
                            var nextpaginationKey: Long? = null,
                            @SerializedName("data")
                            var data: ArrayList<ActivityData>) : BaseResponseBody()
