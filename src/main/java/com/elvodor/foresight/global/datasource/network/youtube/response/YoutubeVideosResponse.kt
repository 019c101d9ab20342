/*
 * The top-level JSON of a YouTube videos request, mapped by Gson: paging info plus a list of
 * YoutubeVideoItem entries.
 */
package com.elvodor.foresight.global.datasource.network.youtube.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * youtubeVideoItems is null, not empty, when "items" is absent, so callers must null-check it
 * before iterating.
 */
data class YoutubeVideosResponse(
    @Expose
    @SerializedName("kind")
    var kind:String? = null,

    @Expose
    @SerializedName("etag")
    var etag:String? = null,

    @Expose
    @SerializedName("pageInfo")
    var youtubePageInfo:YoutubePageInfo? = null,

    @Expose
    @SerializedName("items")
    var youtubeVideoItems:ArrayList<YoutubeVideoItem>? = null
)
