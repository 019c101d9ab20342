/*
 * Gson model for one thumbnail size, holding its image url and its width and height, each null
 * when the JSON leaves it out.
 */
package com.elvodor.foresight.global.datasource.network.youtube.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubeThumbnailType(

	@field:SerializedName("url")
	@Expose
	var url: String? = null,

	@field:SerializedName("width")
	@Expose
	var width: Int? = null,

	@field:SerializedName("height")
	@Expose
	var height: Int? = null
)
