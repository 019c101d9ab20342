/*
 * Rewards intro entry that Gson fills from the category and image keys.
 */
package com.elvodor.foresight.global.parsers.rewards.model

import com.google.gson.annotations.SerializedName

data class RewardsIntroItem(
    @SerializedName("category")
    val category: String,
    @SerializedName("image")
    val image: String
)
