/*
 * Gson model for an item's snippet block, with @SerializedName mapping each JSON key to a
 * property; the thumbnails and resourceId keys nest YoutubeThumbnails and YoutubeResourceId.
 */
package com.elvodor.foresight.global.datasource.network.youtube.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubeSnippet(

	@field:SerializedName("publishedAt")
	@Expose
	var publishedAt: String? = null,

	@field:SerializedName("channelId")
	@Expose
	var channelId: String? = null,

	@field:SerializedName("title")
	@Expose
	var title: String? = null,

	@field:SerializedName("description")
	@Expose
	var description: String? = null,

	@field:SerializedName("thumbnails")
	@Expose
	var youtubeThumbnails: YoutubeThumbnails? = null,

	@field:SerializedName("channelTitle")
	@Expose
	var channelTitle: String? = null,

	@field:SerializedName("playlistId")
	@Expose
	var playlistId: String? = null,

	@field:SerializedName("position")
	@Expose
	var position: Int? = null,

	@field:SerializedName("resourceId")
	@Expose
	var youtubeResourceId: YoutubeResourceId? = null
)
