/*
 * Holds Gson-mapped monthly point totals and their weekly breakdown as a kind of RewardsItem. The
 * weeklyRewards property is read from the JSON key weeklyRewardsData.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RewardsMonthlyItem(
    @SerializedName("monthlyMaxPoints")
    var monthlyMaxPoints: Int = 0,
    @SerializedName("totalMonthlyBonusMaxPoints")
    var totalMonthlyBonusMaxPoints: Int = 0,
    @SerializedName("totalMonthlyBonusEarnedPoints")
    var totalMonthlyBonusEarnedPoints: Int = 0,
    @SerializedName("weeklyRewardsData")
    var weeklyRewards: List<WeeklyRewards> = mutableListOf(),
): RewardsItem() {
    /**
     * Combines the four constructor properties in declared order with multiplier 31. These are the
     * same properties the data-class equals compares, so equal items hash equally.
     */
    override fun hashCode(): Int {
        var result = monthlyMaxPoints.hashCode()
        result = 31 * result + totalMonthlyBonusMaxPoints.hashCode()
        result = 31 * result + totalMonthlyBonusEarnedPoints.hashCode()
        result = 31 * result + weeklyRewards.hashCode()
        return result
    }
}
