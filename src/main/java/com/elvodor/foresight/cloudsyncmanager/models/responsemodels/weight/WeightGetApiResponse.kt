/*
 * Holds the body of a paged weight fetch: the weight records from "data" and the key for
 * requesting the next page.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.weight

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.BaseResponseBody
import com.google.gson.annotations.SerializedName

/**
 * Fields the JSON leaves out stay null.
 */
data class WeightGetApiResponse (

	@SerializedName("nextpaginationKey") var nextpaginationKey : Long? = null,
	@SerializedName("data") var weightData : ArrayList<WeightData>? = null
) : BaseResponseBody()
