/*
 * Wraps the JSON list of blood pressure reading guidelines, which starts empty until Gson fills
 * it.
 */
package com.elvodor.foresight.utility.parser.models.understandbpreading

import com.google.gson.annotations.SerializedName

data class UnderstandBPReading(
    @SerializedName("guidelines")
    var guidelines: ArrayList<BPReadingGuideline> = arrayListOf()
)
