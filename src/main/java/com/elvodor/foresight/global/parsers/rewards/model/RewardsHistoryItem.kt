/*
 * Reward history entry that Gson decodes from the id, categoryName, color, image and
 * progressTrackedName keys; only categoryName can be reassigned afterwards.
 */
package com.elvodor.foresight.global.parsers.rewards.model

import com.google.gson.annotations.SerializedName

data class RewardsHistoryItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("categoryName")
    var categoryName: String = "",
    @SerializedName("color")
    val color: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("progressTrackedName")
    val progressTrackedName: String
)
