/*
 * Gson model for a rewards history, with entries split into daily, monthly and one-time lists and
 * tagged with app and user ID.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and missing lists start
 * empty rather than null.
 */
data class RewardsHistoryData(

    @SerializedName("app")
    var app: String? = null,
    @SerializedName("userID")
    val userID: String? = null,
    @SerializedName("rewardsDaily")
    var rewardsDaily: ArrayList<RewardsDailyItem> = ArrayList(),
    @SerializedName("rewardsMonthly")
    val rewardsMonthly: ArrayList<RewardsMonthlyItem> = ArrayList(),
    @SerializedName("rewardsOneTime")
    val rewardsOneTime: ArrayList<RewardsOneTimePoints> = ArrayList()
)
