/*
 * Wraps the rewards intro payload found under the "data" key in a BaseResponseBody subclass.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class RewardsIntroBaseDataResponse(
    @SerializedName("data")
    var data: RewardsIntroDataResponse
) : BaseResponseBody()
