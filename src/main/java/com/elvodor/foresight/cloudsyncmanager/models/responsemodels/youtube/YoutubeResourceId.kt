/*
 * Gson model naming the resource that an item points to, by its kind and a video id string.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.youtube

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubeResourceId (
	@[Expose SerializedName("kind")] var kind : String? = null,
	@[Expose SerializedName("videoId")] var videoId : String? = null
)
