/*
 * Reads the raw JSON resource understanding_your_reading as text and maps it with Gson onto
 * UnderstandReading. It returns only the measurements list from that root object.
 */
package com.elvodor.foresight.global.parsers.understandreading

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.understandreading.model.MeasurementsItem
import com.elvodor.foresight.global.parsers.understandreading.model.UnderstandReading
import com.elvodor.foresight.global.utils.extensions.readText
import com.elvodor.omronconnect.R

object MeasurementsParser {
    fun parse(context: Context): ArrayList<MeasurementsItem> {
        val gson = Gson()
        // Wrapping the parsed list in a new ArrayList gives callers a copy, so changing the result
        // leaves the parsed object untouched.
        return ArrayList(
            gson
                .fromJson<UnderstandReading>(
                    context.resources.readText(R.raw.understanding_your_reading),
                    UnderstandReading::class.java
                ).measurements
        )
    }
}
