package com.elvodor.foresight.global.parsers.understandbpreading

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.understandbpreading.model.BPReadingGuideline
import com.elvodor.foresight.global.parsers.understandbpreading.model.UnderstandBPReading
import com.elvodor.foresight.global.utils.extensions.readText

object UnderStandBPReadingParser {

    /**
     * Parse the given raw json file and return a list of [BPReadingGuideline].
     *
     * -- jsonRawFile: the json file.
     *
     * -- return a list of [BPReadingGuideline]
     */
    fun parse(context: Context, jsonRawFile: Int) : ArrayList<BPReadingGuideline>
    {
        // Convert the json file into string and parse it as UnderstandBPReading data class.
        val json = Gson().fromJson(context.resources.readText(jsonRawFile),
                UnderstandBPReading::class.java)
        // Copies into a new list, so callers can change it without touching the parsed model. A
        // missing "guidelines" key gives an empty list through the default value.
        return ArrayList<BPReadingGuideline>(json.guidelines)
    }
}
