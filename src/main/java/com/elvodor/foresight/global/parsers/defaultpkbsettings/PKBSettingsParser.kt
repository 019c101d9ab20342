/*
 * Parses the raw JSON resource default_pkb_settings into a PKBSettingsModel with Gson. The base
 * parser gets the resource ID, and this class converts the base parser's jsonStr into the model.
 */
package com.elvodor.foresight.global.parsers.defaultpkbsettings

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonObjectParser
import com.elvodor.foresight.global.parsers.defaultpkbsettings.model.PKBSettingsModel
import com.elvodor.omronconnect.R

/**
 * Declared as an object, so the app has one shared parser and one jsonStr holding the last text
 * that was read.
 */
object PKBSettingsParser : JsonObjectParser<PKBSettingsModel>(R.raw.default_pkb_settings) {
    override fun parse(context: Context): PKBSettingsModel {
        // Runs before jsonStr is read, so the base class handles the resource first.
        super.parse(context)
        // If jsonStr is null or empty, Gson returns null and the cast throws instead of returning
        // a model.
        return Gson().fromJson(jsonStr, PKBSettingsModel::class.java) as PKBSettingsModel
    }
}
