/*
 * Reads the bundled error_codes raw resource as text and uses Gson to parse it into a map from
 * string keys to message strings.
 */
package com.elvodor.foresight.global.parsers.errorcodes

import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.readText
import com.elvodor.omronconnect.R

object ErrorCodesParser {

    fun getErrorMessages() : HashMap<String, String>{
        val text = ForesightApplication.appContext.resources.readText(R.raw.error_codes)

        // Each call reads and parses the resource again; no result is cached.
        return Gson().fromJson(text, HashMap::class.java) as HashMap<String, String>
    }
}
