/*
 * Gson model for one thumbnail image, holding its url, width and height; each stays null if the
 * JSON omits it.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.youtube

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubeThumbnailType (

	@[Expose SerializedName("url")] var url : String? = null,
	@[Expose SerializedName("width")] var width : Int? = null,
	@[Expose SerializedName("height")] var height : Int? = null
)
