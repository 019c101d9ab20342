/*
 * Gson model of a rewards balance reply: a nullable "data" payload added to what BaseResponseBody
 * holds.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class GetRewardsBalanceResponse(
    @SerializedName("data")
    var data: RewardsBalance? = null
) : BaseResponseBody()
