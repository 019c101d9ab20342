/*
 * Loads the same default settings resource as an untyped map through the application-wide context,
 * so callers pass no Context.
 */
package com.elvodor.foresight.global.parsers.defaultappsettings

import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.readText
import com.elvodor.omronconnect.R

object DefaultAppSettingsParser {

    fun getDefaultAppSettings(): HashMap<String, Any> {
        val jsonStr = ForesightApplication.appContext.resources.readText(R.raw.default_app_settings)
        // An untyped Gson map holds JSON numbers as Double, so 10000 comes back as 10000.0.
        return Gson().fromJson(jsonStr, HashMap::class.java) as HashMap<String, Any>
    }
}
