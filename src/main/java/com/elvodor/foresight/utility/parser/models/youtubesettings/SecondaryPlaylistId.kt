/*
 * Gson model that wraps a single playlist id string read from the ANDROID key.
 */
package com.elvodor.foresight.utility.parser.models.youtubesettings

import com.google.gson.annotations.SerializedName as c_2

data class SecondaryPlaylistId(
    @c_2("ANDROID")
    val playListId: String = ""
)
