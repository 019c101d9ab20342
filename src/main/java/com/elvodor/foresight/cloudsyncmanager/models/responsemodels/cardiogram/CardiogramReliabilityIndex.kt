/*
 * Holds three cardiogram reliability values as Strings taken straight from JSON keys of the same
 * names, without parsing them into numbers.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.cardiogram

import com.google.gson.annotations.SerializedName

data class CardiogramReliabilityIndex(
        @SerializedName("quality")
        var quality: String,
        @SerializedName("regularityIndex")
        var regularityIndex: String,
        @SerializedName("peakDetectionIndex")
        var peakDetectionIndex: String
)
