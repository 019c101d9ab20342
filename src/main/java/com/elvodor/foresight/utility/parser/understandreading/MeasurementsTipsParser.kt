package com.elvodor.foresight.utility.parser.understandreading

import android.content.Context
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.elvodor.foresight.utility.parser.models.understandreading.MeasurementTipItem
import od.read

object MeasurementsTipsParser {

    /**
     * Loads the measurement tips configuration from a JSON file in the assets folder.
     * The JSON file is parsed into a HashMap with String keys and MeasurementTipItem values.
     *
     * @param context The context used to access the assets folder.
     * @return A HashMap containing the measurement tips configuration.
     */
    fun parse(context: Context): HashMap<String, MeasurementTipItem> {
        val gson = Gson()
        val json: String? = context.assets.read("ViewConfigurations/understanding_your_reading_measuring_weight_tips.json")
        // The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson builds
        // MeasurementTipItem values instead of plain maps.
        val type = object : TypeToken<HashMap<String, MeasurementTipItem>>() {}.type
        // If the asset text is null, Gson returns null and this non-null cast throws.
        return gson.fromJson<Any>(json, type) as HashMap<String, MeasurementTipItem>
    }
}
