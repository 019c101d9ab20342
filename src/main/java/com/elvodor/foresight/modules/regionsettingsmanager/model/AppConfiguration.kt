/*
 * Models the app settings JSON, mapping seven upper-case keys to fields.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

/**
 * Three entries are plain strings, while medication, premium reports, insights and rewards are
 * nested objects of their own types; none is declared nullable.
 */
data class AppConfiguration(
    @field:SerializedName("MEDICINES_LIST")
    val medicinesList: String,
    @field:SerializedName("SUBSCRIPTION_OPTIONS")
    val subscriptionOptionsList: String,
    @field:SerializedName("MEDICATION")
    val medication: Medication,
    @field:SerializedName("PREMIUM_REPORTS")
    val premiumReports: PremiumReports,
    @field:SerializedName("INSIGHTS")
    val insights: Insights,
    @field:SerializedName("REWARDS")
    val rewards: Rewards,
    @field:SerializedName("SUBSCRIPTION_OPTIONS_DETAILS")
    val subscriptionOptionsDetailsList: String
)
