/*
 * Extends RewardsItem with a daily maximum points value mapped from the dailyMaxPoints JSON key.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RewardsDailyItem(
        @SerializedName("dailyMaxPoints")
        var dailyMaxPoints: Int = 0
): RewardsItem()
