/*
 * Parses the SmartCap model list from a raw JSON resource through the shared JsonParser base.
 */
package com.elvodor.foresight.global.parsers.smartcap

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.smartcap.model.SmartCap
import com.elvodor.omronconnect.R
import java.lang.reflect.Type

object SmartCapConfigParser : JsonParser<SmartCap>(R.raw.smartcap_model) {

    /**
     * The TypeToken keeps the ArrayList<SmartCap> element type that erasure would drop, so Gson
     * builds SmartCap objects; it is built once.
     */
    private val smartCapModelDetailsType: Type =
        object : TypeToken<ArrayList<SmartCap>>() {}.type

    override fun parse(context: Context): ArrayList<SmartCap> {
        super.parse(context)

        val gson = Gson()
        return gson.fromJson(jsonStr, smartCapModelDetailsType)
    }
}
