/*
 * Turns the JSON array in the raw resource ekg_analysis_report into an ArrayList of
 * EKGAnalysisReport by running the base parse first, then decoding jsonStr with Gson.
 */
package com.elvodor.foresight.global.parsers.ekganalysis

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.ekganalysis.model.EKGAnalysisReport
import com.elvodor.omronconnect.R

internal object EKGAnalysisParser : JsonParser<EKGAnalysisReport>(R.raw.ekg_analysis_report) {

    override fun parse(context: Context): ArrayList<EKGAnalysisReport> {
        // Parse and local variable
        super.parse(context)

        // Model array
        val modelArray = Gson().fromJson(jsonStr, Array<EKGAnalysisReport>::class.java)

        // Return parsed array
        return ArrayList(modelArray.toList())
    }
}
