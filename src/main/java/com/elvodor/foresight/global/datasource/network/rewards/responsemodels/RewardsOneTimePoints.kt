/*
 * Gson fills this from JSON with one-time rewards keyed by string in a LinkedHashMap, which keeps
 * the parsed key order, plus total points earned, a points cap, modification time and time zone.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

data class RewardsOneTimePoints(

    @SerializedName("rewardsMap")
    var rewardsMap: LinkedHashMap<String, OneTimeRewardsModel>? = null,
    @SerializedName("modifiedDate")
    var modifiedDate: Long? = 0L,

    @SerializedName("totalPointsEarned")
    var totalPointsEarned: Long? = 0L,
    @SerializedName("oneTimeMaxPoints")
    var oneTimeMaxPoints: Int? = null,
    @SerializedName("timeZone")
    var timeZone: String? = null
)
