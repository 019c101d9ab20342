/*
 * Gson model for an item's resourceId block, holding the kind string and the videoId, both
 * nullable.
 */
package com.elvodor.foresight.global.datasource.network.youtube.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubeResourceId(

	@field:SerializedName("kind")
	@Expose
	var kind: String? = null,

	@field:SerializedName("videoId")
	@Expose
	var videoId: String? = null
)
