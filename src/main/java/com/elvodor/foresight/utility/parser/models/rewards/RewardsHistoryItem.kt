/*
 * Holds one rewards history entry read from JSON by Gson, with each property bound to the key
 * named in its annotation.
 */
package com.elvodor.foresight.utility.parser.models.rewards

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
