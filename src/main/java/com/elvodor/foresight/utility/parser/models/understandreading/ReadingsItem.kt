/*
 * Holds one reading's labels as decoded by Gson, each left null when its JSON key is absent.
 */
package com.elvodor.foresight.utility.parser.models.understandreading

import com.google.gson.annotations.SerializedName as c_2

/**
 * The key hightitle is all lowercase and must match exactly; type has no annotation, so Gson reads
 * key type and it stays 0 when absent.
 */
data class ReadingsItem(

		@field:c_2("lowTitle")
		var lowTitle: String? = null,

		@field:c_2("hightitle")
		var hightitle: String? = null,

		@field:c_2("ageTitle")
		var ageTitle: String? = null,

		@field:c_2("description")
		var description: String? = null,

		@field:c_2("veryHigh")
		var veryHigh: String? = null,

		@field:c_2("title")
		var title: String? = null,

		@field:c_2("normalTitle")
		var normalTitle: String? = null,
		var type: Int = 0)
