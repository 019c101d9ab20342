/*
 * Gson list entry for DevicePairingVideoId that pairs a MODEL_NO string with a VIDEO_ID
 * string-to-string map.
 */
package com.elvodor.foresight.utility.parser.models.youtubesettings

import com.google.gson.annotations.SerializedName as c_2

data class PhoneBrandName(
    @c_2("MODEL_NO")
    val modelNo: String,
    @c_2("VIDEO_ID")
    val videoId: HashMap<String, String>
)
