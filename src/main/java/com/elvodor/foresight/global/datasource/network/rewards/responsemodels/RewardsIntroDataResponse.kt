/*
 * Gson model of the rewards intro payload, holding points data, info text, get-started entries,
 * category names and earn-more measures.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RewardsIntroDataResponse(
    @SerializedName("app")
    var app: String?,
    @SerializedName("rewards")
    var rewards: RewardsData,
    @SerializedName("rewardsInfo")
    var rewardsInfo: String?,
    @SerializedName("getStarted")
    var rewardsGetStarted: ArrayList<RewardsGetStartedData>,
    @SerializedName("categories")
    var categories: ArrayList<String>,
    @SerializedName("earnMore")
    var earnMore: LinkedHashMap<String, RewardsEarnMoreMeasure>
)
