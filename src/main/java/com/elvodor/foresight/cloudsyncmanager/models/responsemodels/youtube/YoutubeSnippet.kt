/*
 * Gson model for the descriptive details of one item. It nests YoutubeThumbnails for the images
 * and YoutubeResourceId for the target, next to the channel, playlist and text fields.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.youtube

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubeSnippet (
	@[Expose SerializedName("publishedAt")] var publishedAt : String? = null,
	@[Expose SerializedName("channelId")] var channelId : String? = null,
	@[Expose SerializedName("title")] var title : String? = null,
	@[Expose SerializedName("description")] var description : String? = null,
	@[Expose SerializedName("thumbnails")] var youtubeThumbnails: YoutubeThumbnails? = null,
	@[Expose SerializedName("channelTitle")] var channelTitle : String? = null,
	@[Expose SerializedName("playlistId")] var playlistId : String? = null,
	@[Expose SerializedName("position")] var position : Int? = null,
	@[Expose SerializedName("resourceId")] var youtubeResourceId: YoutubeResourceId? = null
)
