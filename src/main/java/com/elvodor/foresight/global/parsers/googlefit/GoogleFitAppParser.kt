/*
 * Turns the JSON array in the google_fit_app_options raw resource into an ArrayList of
 * GoogleFitApp entries.
 */
package com.elvodor.foresight.global.parsers.googlefit

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.googlefit.model.GoogleFitApp
import com.elvodor.omronconnect.R

object GoogleFitAppParser : JsonParser<GoogleFitApp>(R.raw.google_fit_app_options) {
    override fun parse(context: Context): ArrayList<GoogleFitApp> {
        super.parse(context)
        // Gson decodes the JSON into an array, which is then copied into a new ArrayList.
        return Gson().fromJson(jsonStr, Array<GoogleFitApp>::class.java).toCollection(ArrayList())
    }
}
