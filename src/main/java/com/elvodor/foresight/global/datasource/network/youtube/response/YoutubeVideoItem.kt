/*
 * One entry of a YouTube videos API JSON response, mapped by Gson through @SerializedName keys.
 */
package com.elvodor.foresight.global.datasource.network.youtube.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the JSON leaves its property null; "snippet" maps to youtubeSnippet.
 */
data class YoutubeVideoItem(
    @Expose
    @SerializedName("kind")
    var kind:String? = null,
    @Expose
    @SerializedName("etag")
    var etag:String? = null,
    @Expose
    @SerializedName("id")
    var id:String? = null,
    @Expose
    @SerializedName("snippet")
    var youtubeSnippet:YoutubeSnippet? = null
)
