/*
 * Models the YouTube settings JSON: a URL template, an API key holder, playlist ids, per-locale
 * video id maps and device pairing ids; getYouTubeVideoUrl fills in the template.
 */
package com.elvodor.foresight.global.parsers.youtubesettings.model

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.modules.regionsettingsmanager.model.YouTubeConfigApiKey

data class YouTubeSettings(
    @SerializedName("URL") val url: String? = null,
    @SerializedName("ANDROID") var youTubeConfigApiKey: YouTubeConfigApiKey? = null,
    @SerializedName("PLAYLIST_ID") val playlistId: String,
    @SerializedName("SECONDARY_PLAYLIST_ID") val secondaryPlaylistId: SecondaryPlaylistId,
    @SerializedName("EKG_VIDEO_ID") val ekgLocaleVideoIdMap: HashMap<String, String>,
    @SerializedName("HEARTGUIDE_VIDEO_ID") val heartGuideLocaleVideoIdMap: HashMap<String, String>,
    @SerializedName("COMPLETE_VIDEO_ID") val ixdadexCompleteLocaleVideoIdMap: HashMap<String, String>,
    @SerializedName("DEVICE_PAIRING_VIDEO_ID") val devicePairingVideoId: DevicePairingVideoId
) {
    fun getYouTubeVideoUrl(playListId: String): String? =
        youTubeConfigApiKey?.apiKey?.let {
            // For example, url "…list=PLAYLIST_ID&key=API_KEY" with id "abc" and key "k" gives
            // "…list=abc&key=k"; a null key or url yields null.
            url?.replace("PLAYLIST_ID", playListId)?.replace("API_KEY", it)
        }
}
