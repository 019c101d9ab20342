/*
 * Decodes the default app settings JSON into a single AppWatchSettingsModel. super.parse must run
 * first because it sets jsonStr, and its null return is ignored.
 */
package com.elvodor.foresight.global.parsers.defaultappsettings

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonObjectParser
import com.elvodor.foresight.global.parsers.defaultappsettings.model.AppWatchSettingsModel
import com.elvodor.omronconnect.R

object AppWatchSettingsParser :
    JsonObjectParser<AppWatchSettingsModel>(R.raw.default_app_settings) {

    override fun parse(context: Context): AppWatchSettingsModel {
        super.parse(context)
        return Gson().fromJson(jsonStr, AppWatchSettingsModel::class.java) as AppWatchSettingsModel
    }
}
