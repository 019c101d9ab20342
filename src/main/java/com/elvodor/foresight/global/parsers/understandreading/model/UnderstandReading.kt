/*
 * Root object of the readings JSON, whose "Measurements" array fills a list that starts empty.
 */
package com.elvodor.foresight.global.parsers.understandreading.model

import com.google.gson.annotations.SerializedName

data class UnderstandReading(
    @SerializedName("Measurements")
    var measurements: ArrayList<MeasurementsItem> = ArrayList()
)
