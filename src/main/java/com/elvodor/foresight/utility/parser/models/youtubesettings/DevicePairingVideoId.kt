/*
 * Gson model that reads the ANDROID object as a map from string keys to lists of per-model
 * entries.
 */
package com.elvodor.foresight.utility.parser.models.youtubesettings

import com.google.gson.annotations.SerializedName as c_2

data class DevicePairingVideoId(
    @c_2("ANDROID")
    val youTubeVideoId: HashMap<String, ArrayList<PhoneBrandName>>
)
