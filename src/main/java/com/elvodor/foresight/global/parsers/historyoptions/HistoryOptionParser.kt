/*
 * Turns the JSON array in the history_options raw resource into an ArrayList of HistoryOption
 * entries, running the base parse before jsonStr is decoded.
 */
package com.elvodor.foresight.global.parsers.historyoptions

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.historyoptions.model.HistoryOption
import com.elvodor.omronconnect.R

object HistoryOptionParser : JsonParser<HistoryOption>(R.raw.history_options) {
    override fun parse(context: Context): ArrayList<HistoryOption> {
        super.parse(context)
        return Gson().fromJson(jsonStr, Array<HistoryOption>::class.java).toCollection(ArrayList())
    }
}
