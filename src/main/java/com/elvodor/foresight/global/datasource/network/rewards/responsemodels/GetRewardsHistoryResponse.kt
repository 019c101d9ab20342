/*
 * Gson model of a rewards history reply, whose "data" payload defaults to a fresh
 * RewardsHistoryData instead of null.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class GetRewardsHistoryResponse(

    @SerializedName("data")
    var data: RewardsHistoryData = RewardsHistoryData()
) : BaseResponseBody()
