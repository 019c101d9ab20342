/*
 * Wraps the per-brand device pairing video ids read from the "ANDROID" JSON key.
 */
package com.elvodor.foresight.global.parsers.youtubesettings.model

import com.google.gson.annotations.SerializedName

data class DevicePairingVideoId(@SerializedName("ANDROID") val youTubeVideoId: YouTubeVideoId)
