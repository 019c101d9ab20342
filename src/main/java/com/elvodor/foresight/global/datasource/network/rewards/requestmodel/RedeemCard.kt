/*
 * Gson-mapped redemption item pairing a cash amount and points with a currency code.
 */
package com.elvodor.foresight.global.datasource.network.rewards.requestmodel

import com.google.gson.annotations.SerializedName

data class RedeemCard (
    @SerializedName("cash") var cash: Long,
    @SerializedName("points") var points: Long,
    @SerializedName("currencyCode") var currencyCode: String
)
