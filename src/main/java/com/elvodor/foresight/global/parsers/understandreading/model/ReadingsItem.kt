/*
 * Holds one reading row inside a measurement section. Its text fields read JSON keys and default
 * to null.
 */
package com.elvodor.foresight.global.parsers.understandreading.model

import com.google.gson.annotations.SerializedName

data class ReadingsItem(
    @SerializedName("lowTitle")
    var lowTitle: String? = null,
    @SerializedName("hightitle")
    var hightitle: String? = null,
    @SerializedName("ageTitle")
    var ageTitle: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("veryHigh")
    var veryHigh: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("normalTitle")
    var normalTitle: String? = null,
    var type: Int = 0
)
