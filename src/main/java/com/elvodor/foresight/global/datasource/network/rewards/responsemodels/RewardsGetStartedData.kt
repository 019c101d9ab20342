/*
 * Gson model for one get-started entry, where JSON "msg" and "points" fill the renamed message and
 * points fields.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RewardsGetStartedData(
    @SerializedName("key")
    var key: Int,
    @SerializedName("msg")
    var getStartedMessage: String?,
    @SerializedName("points")
    var getStartedPoints: Int
)
