/*
 * Holds one measurement tip's text as decoded by Gson; each property reads the JSON key named in
 * its annotation and stays null when that key is missing.
 */
package com.elvodor.foresight.utility.parser.models.understandreading

import com.google.gson.annotations.SerializedName as c_2

data class MeasurementTipItem(


	@field:c_2("title")
	var title: String? = null,

	@field:c_2("recommendedTimeTitle")
	var recommendedTimeTitle: String? = null,

	@field:c_2("recommendedTimeAdditionalTip")
	var recommendedTimeAdditionalTip: String? = null,

	@field:c_2("after2HoursTitle")
	var after2HoursTitle: String? = null,

	@field:c_2("recommendedTimeTip")
	var recommendedTimeTip: String? = null
)
