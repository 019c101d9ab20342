/*
 * Holds one tip entry from the tips JSON. Each field reads the JSON key named in its annotation
 * and stays null when that key is absent.
 */
package com.elvodor.foresight.global.parsers.understandreading.model

import com.google.gson.annotations.SerializedName

data class MeasurementTipItem(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("recommendedTimeTitle")
    var recommendedTimeTitle: String? = null,
    @SerializedName("recommendedTimeAdditionalTip")
    var recommendedTimeAdditionalTip: String? = null,
    @SerializedName("after2HoursTitle")
    var after2HoursTitle: String? = null,
    @SerializedName("recommendedTimeTip")
    var recommendedTimeTip: String? = null
)
