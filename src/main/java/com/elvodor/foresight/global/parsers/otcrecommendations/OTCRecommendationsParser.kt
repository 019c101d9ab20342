/*
 * Loads the bundled otc_recommendations JSON array into OTCRecommendation objects, one for each
 * element, in the same order.
 */
package com.elvodor.foresight.global.parsers.otcrecommendations

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.otcrecommendations.model.OTCRecommendation
import com.elvodor.omronconnect.R

object OTCRecommendationsParser: JsonParser<OTCRecommendation>(R.raw.otc_recommendations) {
    override fun parse(context: Context): ArrayList<OTCRecommendation> {
        super.parse(context)
        // Gson fills each object field by field, and severity, description and colour stay as raw
        // strings for callers to interpret.
        return Gson().fromJson(jsonStr, Array<OTCRecommendation>::class.java).toCollection(ArrayList())
    }
}
