/*
 * Gson model for a response's paging block, holding totalResults and resultsPerPage, both
 * nullable.
 */
package com.elvodor.foresight.global.datasource.network.youtube.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubePageInfo(

	@field:SerializedName("totalResults")
	@Expose
	var totalResults: Int? = null,

	@field:SerializedName("resultsPerPage")
	@Expose
	var resultsPerPage: Int? = null
)
