/*
 * Pairs a phone model number with a map of video ids, as read from JSON.
 */
package com.elvodor.foresight.global.parsers.youtubesettings.model

import com.google.gson.annotations.SerializedName

data class PhoneBrandName(
    @SerializedName("MODEL_NO") val modelNo: String,
    @SerializedName("VIDEO_ID") val videoId: HashMap<String, String>
)
