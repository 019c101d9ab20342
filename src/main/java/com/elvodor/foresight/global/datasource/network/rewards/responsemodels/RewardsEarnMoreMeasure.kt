/*
 * Holds one earn-more entry parsed by Gson, with display texts, an image string and optional
 * more-info items.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import com.google.gson.annotations.SerializedName

data class RewardsEarnMoreMeasure(
    @SerializedName("title")
    var title: String?,
    @SerializedName("image")
    var image: String?,
    @SerializedName("header")
    var header: String?,
    @SerializedName("footer")
    var footer: String?,
    @SerializedName("moreInfo")
    var moreInfo: ArrayList<RewardsMoreInfo>?,
    var categoryName: String?,
    var isOpened: Boolean
)
