/*
 * Gson model of the YouTube settings block: a url template, the ANDROID key object, primary and
 * secondary playlist ids, three string-keyed video id maps and the two nested pairing models.
 * getYouTubeVideoUrl reads the key through YouTubeConfigApiKey.apiKey and puts it, with a
 * caller-supplied playlist id, into the url template. The key field is a var, so it can be
 * reassigned after parsing.
 */
package com.elvodor.foresight.utility.parser.models.youtubesettings

import com.elvodor.foresight.utility.parser.models.regionsettingsmanager.YouTubeConfigApiKey
import com.google.gson.annotations.SerializedName as c_2

data class YouTubeSettings(
    @c_2("URL")
    val url: String? = null,
    @c_2("ANDROID")
    var youTubeConfigApiKey: YouTubeConfigApiKey? = null,
    @c_2("PLAYLIST_ID")
    val playlistId: String,
    @c_2("SECONDARY_PLAYLIST_ID")
    val secondaryPlaylistId: SecondaryPlaylistId,
    @c_2("EKG_VIDEO_ID")
    val ekgLocaleVideoIdMap: HashMap<String, String>,
    @c_2("HEARTGUIDE_VIDEO_ID")
    val heartGuideLocaleVideoIdMap: HashMap<String, String>,
    @c_2("COMPLETE_VIDEO_ID")
    val ixdadexCompleteLocaleVideoIdMap: HashMap<String, String>,
    @c_2("DEVICE_PAIRING_VIDEO_ID")
    val devicePairingVideoId: DevicePairingVideoId,
    @c_2("NEW_USER_DEVICE_PAIRING_VIDEO_ID")
    val newUserDevicePairingVideoId: NewUserDevicePairingVideoId
) {

    // Fills the PLAYLIST_ID and API_KEY placeholders of the url template; null if the url or key is missing.
    fun getYouTubeVideoUrl(playListId: String): String? =
        youTubeConfigApiKey?.apiKey?.let {
            // Replaces every PLAYLIST_ID occurrence before API_KEY. For example, url
            // "u?list=PLAYLIST_ID&key=API_KEY" with id "P1" and key "K" gives "u?list=P1&key=K".
            url?.replace(
                "PLAYLIST_ID", playListId
            )?.replace("API_KEY", it)
        }
}
