/*
 * Gson model that groups the thumbnail sizes under the keys default, medium, high, standard and
 * maxres, each parsed as a YoutubeThumbnailType.
 */
package com.elvodor.foresight.global.datasource.network.youtube.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubeThumbnails(

	@field:SerializedName("default")
	@Expose
	var default: YoutubeThumbnailType? = null,

	@field:SerializedName("medium")
	@Expose
	var medium: YoutubeThumbnailType? = null,

	@field:SerializedName("high")
	@Expose
	var high: YoutubeThumbnailType? = null,

	@field:SerializedName("standard")
	@Expose
	var standard: YoutubeThumbnailType? = null,

	@field:SerializedName("maxres")
	@Expose
	var maxres: YoutubeThumbnailType? = null
)
