/*
 * Groups one RewardsEarnMoreMeasure per category, each bound to a capitalised JSON key such as BP
 * or Sleep.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so building this in Kotlin needs all six measures, and renaming a
 * serialized key breaks its JSON binding.
 */
data class RewardsEarnMore(
        @SerializedName("BP")
        var rewardsEarnMoreBp: RewardsEarnMoreMeasure,
        @SerializedName("Activity")
        var rewardsEarnMoreActivity: RewardsEarnMoreMeasure,
        @SerializedName("Sleep")
        var rewardsEarnMoreSleep: RewardsEarnMoreMeasure,
        @SerializedName("Medication")
        var rewardsEarnMoreMedication: RewardsEarnMoreMeasure,
        @SerializedName("Weight")
        var rewardsEarnMoreWeight: RewardsEarnMoreMeasure,
        @SerializedName("Report")
        var rewardsEarnMoreReport: RewardsEarnMoreMeasure
)
