/*
 * Holds the secondary playlist id taken from the JSON "ANDROID" key, defaulting to empty.
 */
package com.elvodor.foresight.global.parsers.youtubesettings.model

import com.google.gson.annotations.SerializedName

data class SecondaryPlaylistId(@SerializedName("ANDROID") val playListId: String = "")
