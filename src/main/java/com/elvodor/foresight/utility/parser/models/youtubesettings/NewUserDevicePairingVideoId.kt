/*
 * Gson model that reads the ANDROID object as a flat string-to-string map.
 */
package com.elvodor.foresight.utility.parser.models.youtubesettings

import com.google.gson.annotations.SerializedName as c_2

data class NewUserDevicePairingVideoId(
   @c_2("ANDROID")
   val newUserYouTubeVideoId: HashMap<String, String>
)
