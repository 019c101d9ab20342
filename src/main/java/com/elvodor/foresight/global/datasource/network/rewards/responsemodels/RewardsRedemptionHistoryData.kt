/*
 * Gson reads the JSON key redemptionList into the non-null redemptionHistoryList.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RewardsRedemptionHistoryData(
    @SerializedName("redemptionList")
    var redemptionHistoryList: ArrayList<RedemptionList>
)
