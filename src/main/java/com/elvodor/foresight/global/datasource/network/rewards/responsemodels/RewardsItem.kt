/*
 * Open base model for a dated rewards entry, with total points, a map of PointsData by key, a time
 * zone and an unannotated isExpanded flag.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

open class RewardsItem(
    @SerializedName("date")
    var date: Long = 0L,
    @SerializedName("totalPointsEarned")
    var totalPointsEarned: Int = 0,
    @SerializedName("rewardsMap")
    var rewardsMap: HashMap<String, PointsData> = linkedMapOf(),
    var isExpanded: Boolean = false,
    @SerializedName("timeZone")
    var timeZone: String? = null
)
