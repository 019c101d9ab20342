/*
 * Holds one measurement section parsed by MeasurementsParser: several text fields plus a list of
 * ReadingsItem rows. Each field reads the JSON key in its annotation and stays null when that key
 * is missing.
 */
package com.elvodor.foresight.global.parsers.understandreading.model

import com.google.gson.annotations.SerializedName

data class MeasurementsItem(
    @SerializedName("calculation")
    var calculation: String? = null,
    @SerializedName("readings")
    var readings: List<ReadingsItem>? = null,
    @SerializedName("understandingTitle")
    var understandingTitle: String? = null,
    @SerializedName("hint")
    var hint: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("errorReadingMessage")
    var errorReadingMessage: String? = null
)
