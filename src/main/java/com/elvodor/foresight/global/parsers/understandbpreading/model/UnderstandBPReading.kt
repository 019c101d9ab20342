package com.elvodor.foresight.global.parsers.understandbpreading.model

import com.google.gson.annotations.SerializedName

/**
 * Understand BP reading easily checking model.
 *
 * -- guidelines: list of [BPReadingGuideline].
 */
data class UnderstandBPReading(
        @SerializedName("guidelines") var guidelines : ArrayList<BPReadingGuideline> = ArrayList())
