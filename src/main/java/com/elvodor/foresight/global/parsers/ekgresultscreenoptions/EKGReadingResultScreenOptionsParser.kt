/*
 * Decodes the JSON array in the raw resource ekg_reading_result_footer_options into
 * EKGReadingResultScreenOptionItem objects and returns them as a mutable ArrayList.
 */
package com.elvodor.foresight.global.parsers.ekgresultscreenoptions

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.ekgresultscreenoptions.models.EKGReadingResultScreenOptionItem
import com.elvodor.omronconnect.R

internal object EKGReadingResultScreenOptionsParser : JsonParser<EKGReadingResultScreenOptionItem>(R.raw.ekg_reading_result_footer_options) {

    override fun parse(context: Context): ArrayList<EKGReadingResultScreenOptionItem> {
        // Parse and local variable
        super.parse(context)

        // Model array
        val modelArray = Gson().fromJson(jsonStr, Array<EKGReadingResultScreenOptionItem>::class.java)

        // Return parsed array
        return ArrayList(modelArray.toList())
    }
}
