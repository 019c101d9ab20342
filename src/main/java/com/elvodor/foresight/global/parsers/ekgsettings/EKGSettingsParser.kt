/*
 * Decodes the JSON array in the raw resource ekg_setting_model into EKGSettingOptions objects
 * after the base parse runs; unlike the two other parsers here, this object is public, not
 * internal.
 */
package com.elvodor.foresight.global.parsers.ekgsettings

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.ekgsettings.model.EKGSettingOptions
import com.elvodor.omronconnect.R

object EKGSettingsParser : JsonParser<EKGSettingOptions>(R.raw.ekg_setting_model) {

    override fun parse(context: Context): ArrayList<EKGSettingOptions> {
        // Parse and local variable
        super.parse(context)

        // Model array
        val modelArray = Gson().fromJson(jsonStr, Array<EKGSettingOptions>::class.java)

        // Return parsed array
        return ArrayList(modelArray.toList())
    }
}
