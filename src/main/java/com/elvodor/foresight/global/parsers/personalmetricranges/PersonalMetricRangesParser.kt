/*
 * Reads the raw personal_metric_ranges resource and turns its JSON into a map from string keys to
 * string-to-Long maps, rereading and reparsing it on each call.
 */
package com.elvodor.foresight.global.parsers.personalmetricranges

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.readText
import com.elvodor.omronconnect.R

object PersonalMetricRangesParser {

    fun getPersonalMetricRange(): HashMap<String, Map<String, Long>> {
        // Throws if appContext is still null when this runs.
        val bufferReader = ForesightApplication.appContext!!.resources.readText(R.raw.personal_metric_ranges)
        // The TypeToken keeps the generic map types, so Gson builds Long values.
        val type = object : TypeToken<HashMap<String, Map<String, Long>>>() {}.type
        return Gson().fromJson<HashMap<String, Map<String, Long>>>(bufferReader, type)
    }

}
