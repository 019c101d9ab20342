/*
 * Reads the raw JSON resource of weight-measuring tips and maps its top-level object, key by key,
 * onto a HashMap of tip entries.
 */
package com.elvodor.foresight.global.parsers.understandreading

import android.content.Context
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.understandreading.model.MeasurementTipItem
import com.elvodor.foresight.global.utils.extensions.readText
import com.elvodor.omronconnect.R

object MeasurementsTipsParser {
    fun parse(context: Context): HashMap<String, MeasurementTipItem> {
        val gson = Gson()

        // The TypeToken keeps the key and value types at runtime, so Gson builds
        // MeasurementTipItem values, not plain maps. The cast is unchecked.
        return gson.fromJson<Any>(
            context.resources.readText(R.raw.understanding_your_reading_measuring_weight_tips),
            object : TypeToken<HashMap<String, MeasurementTipItem>>() {}.type
        ) as HashMap<String, MeasurementTipItem>
    }
}
