/*
 * Singleton that turns the us_states raw JSON array into a fresh ArrayList of USState on each
 * parse call.
 */
package com.elvodor.foresight.global.parsers.usstates

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.usstates.model.USState
import com.elvodor.omronconnect.R

object USStateParser : JsonParser<USState>(R.raw.us_states) {
    override fun parse(context: Context): ArrayList<USState>? {
        super.parse(context)
        // Gson decodes the JSON into an array, which is then copied into a mutable list.
        return Gson().fromJson(jsonStr, Array<USState>::class.java).toCollection(arrayListOf())
    }
}
