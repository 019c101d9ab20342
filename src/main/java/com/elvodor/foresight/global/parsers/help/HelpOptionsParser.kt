/*
 * Turns the JSON array in the help_options raw resource into an ArrayList of HelpOption entries.
 */
package com.elvodor.foresight.global.parsers.help

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.help.model.HelpOption
import com.elvodor.omronconnect.R

object HelpOptionsParser : JsonParser<HelpOption>(R.raw.help_options) {
    override fun parse(context: Context): ArrayList<HelpOption> {
        // The base parse runs first and its result is discarded.
        super.parse(context)
        return Gson().fromJson(jsonStr, Array<HelpOption>::class.java).toCollection(ArrayList())
    }
}
