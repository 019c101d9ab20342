/*
 * Gson model of a redemption history reply, mapping "data" to redemptionHistoryData, which is
 * non-null and has no default.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class GetRewardsRedemptionHistoryResponse(
    @SerializedName("data")
    var redemptionHistoryData: RewardsRedemptionHistoryData

): BaseResponseBody()
