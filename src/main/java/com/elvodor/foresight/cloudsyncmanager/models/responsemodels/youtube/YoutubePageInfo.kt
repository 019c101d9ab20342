/*
 * Gson model for a paging summary, holding the total result count and the results per page; each
 * stays null when the JSON leaves it out.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.youtube

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class YoutubePageInfo (

	@[Expose SerializedName("totalResults")] var totalResults : Int? = null,
	@[Expose SerializedName("resultsPerPage")] var resultsPerPage : Int? = null
)
