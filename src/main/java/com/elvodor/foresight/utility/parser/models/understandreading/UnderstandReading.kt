/*
 * Root of the decoded JSON; its list reads key Measurements, capitalized, and starts empty.
 */
package com.elvodor.foresight.utility.parser.models.understandreading

import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

data class UnderstandReading(

	@field:c_2("Measurements")
	var measurements: ArrayList<MeasurementsItem> = ArrayList()
)
