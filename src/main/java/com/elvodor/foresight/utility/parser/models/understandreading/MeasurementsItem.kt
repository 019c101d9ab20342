/*
 * Describes one measurement as decoded by Gson: several texts plus a nested list of ReadingsItem
 * objects, where every property stays null whenever its JSON key is missing.
 */
package com.elvodor.foresight.utility.parser.models.understandreading

import com.google.gson.annotations.SerializedName as c_2

data class MeasurementsItem(

	@field:c_2("calculation")
	var calculation: String? = null,

	@field:c_2("readings")
	var readings: List<ReadingsItem>? = null,

	@field:c_2("understandingTitle")
	var understandingTitle: String? = null,

	@field:c_2("hint")
	var hint: String? = null,

	@field:c_2("description")
	var description: String? = null,

	@field:c_2("title")
	var title: String? = null,

	@field:c_2("errorReadingMessage")
	var errorReadingMessage: String? = null
)
