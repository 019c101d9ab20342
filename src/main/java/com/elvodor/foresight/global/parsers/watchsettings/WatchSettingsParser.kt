/*
 * Singleton that decodes the watch_settings raw JSON array into a fresh ArrayList of WatchSettings
 * on each parse call.
 */
package com.elvodor.foresight.global.parsers.watchsettings

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.watchsettings.model.WatchSettings
import com.elvodor.omronconnect.R

object WatchSettingsParser : JsonParser<WatchSettings>(R.raw.watch_settings) {
    override fun parse(context: Context): ArrayList<WatchSettings>? {
        super.parse(context)
        // The returned list keeps the order of the JSON array.
        return Gson().fromJson(jsonStr, Array<WatchSettings>::class.java).toCollection(arrayListOf())
    }
}
