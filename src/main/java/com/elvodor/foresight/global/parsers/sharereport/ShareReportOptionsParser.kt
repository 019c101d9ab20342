/*
 * Loads share report options from a raw JSON resource into a list.
 */
package com.elvodor.foresight.global.parsers.sharereport

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption
import com.elvodor.omronconnect.R

object ShareReportOptionsParser : JsonParser<ShareReportOption>(R.raw.share_report_options) {
    override fun parse(context: Context): ArrayList<ShareReportOption> {
        super.parse(context)

        val gson = Gson()
        // Gson fills a typed array, then toCollection copies it into a new ArrayList, so callers
        // can edit the list freely.
        val array =
            gson.fromJson(jsonStr, Array<ShareReportOption>::class.java)
        return array.toCollection(ArrayList())
    }
}
