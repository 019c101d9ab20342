/*
 * Maps country, currency, cash value and points from JSON; with no defaults, Kotlin callers must
 * pass all four.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RewardsData(

    @SerializedName("country")
    var country: String?,

    @SerializedName("currency")
    var currency: String?,

    @SerializedName("cashValue")
    var cashValue: Int,

    @SerializedName("points")
    var points: Int
)
