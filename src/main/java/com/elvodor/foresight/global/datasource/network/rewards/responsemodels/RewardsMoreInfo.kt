/*
 * Holds one Gson-mapped reward detail line: an integer key, an optional title and a points value.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RewardsMoreInfo(
        @SerializedName("key")
        var  key: Int,
        @SerializedName("title")
        var  title: String?,
        @SerializedName("points")
        var points: Int
)
