/*
 * Describes one blood pressure guideline row, with status, stage, colour and systolic, diastolic
 * and combination values all kept as strings.
 */
package com.elvodor.foresight.utility.parser.models.understandbpreading

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default value, so Kotlin also generates a no-argument constructor.
 */
data class BPReadingGuideline(
    @SerializedName("status")
    var status: String = "",
    @SerializedName("color")
    var color: String = "",
    @SerializedName("diastolic")
    var diastolic: String = "",
    @SerializedName("combination")
    var combination: String = "",
    @SerializedName("systolic")
    var systolic: String = "",
    @SerializedName("stage")
    var stage: String = ""
)
