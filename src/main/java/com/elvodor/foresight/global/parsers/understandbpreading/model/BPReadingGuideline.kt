package com.elvodor.foresight.global.parsers.understandbpreading.model

import com.google.gson.annotations.SerializedName

/**
 * Understand BP reading easily checking model.
 *
 * -- status: BP status
 * -- color: icon color
 * -- diastolic: diastolic description
 * -- combination: systolic and diastolic combination
 * -- systolic: systolic description
 * -- stage: stage description
 */
data class BPReadingGuideline(
        @SerializedName("status") var status : String = "",
        @SerializedName("color") var color : String = "",
        @SerializedName("diastolic") var diastolic : String = "",
        @SerializedName("combination") var combination : String = "",
        @SerializedName("systolic") var systolic : String = "",
        @SerializedName("stage") var stage : String = "")
