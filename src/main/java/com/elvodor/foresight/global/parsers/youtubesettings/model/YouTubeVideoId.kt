/*
 * Groups device pairing video entries by phone brand and looks up a brand's list by name.
 */
package com.elvodor.foresight.global.parsers.youtubesettings.model

import com.google.gson.annotations.SerializedName

data class YouTubeVideoId(
    @SerializedName("SAMSUNG") val samsung: ArrayList<PhoneBrandName>,
    @SerializedName("GOOGLE") val pixel: ArrayList<PhoneBrandName>,
    @SerializedName("HTC") val htc: ArrayList<PhoneBrandName>,
    @SerializedName("LG") val lG: ArrayList<PhoneBrandName>
) {
    fun getVideosMap(brand: String): ArrayList<PhoneBrandName>? {
        // Matching is exact and case-sensitive on lowercase names, so "Google" or an unknown brand
        // returns null.
        return when (brand) {
            "google" -> pixel
            "samsung" -> samsung
            "htc" -> htc
            "lg" -> lG
            else -> null
        }
    }
}
