/*
 * Gson model of one redemption record: a date held as a Long, a cash value with its unit, and the
 * total rewards redeemed.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RedemptionList (

    @SerializedName("date")
    var date: Long,

    @SerializedName("cashValue")
    var cashValue: Double,

    @SerializedName("unit")
    var unit: String,

    @SerializedName("totalRewardsRedeemed")
    var totalRewardsRedeemed: Long
)
