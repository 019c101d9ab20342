/*
 * Deserializes jsonStr from the JsonParser base, which is bound to the raw personal_routines
 * resource, into a list of PersonalRoutines once the base parse has run.
 */
package com.elvodor.foresight.global.parsers.personalroutines

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.personalroutines.model.PersonalRoutines
import com.elvodor.omronconnect.R

object PersonalRoutinesParser : JsonParser<PersonalRoutines>(R.raw.personal_routines) {
    override fun parse(context: Context): ArrayList<PersonalRoutines>? {
        super.parse(context)
        val gson = Gson()
        // Gson reads the JSON as an array, which is then copied into a mutable ArrayList.
        val itemList = gson.fromJson(jsonStr, Array<PersonalRoutines>::class.java)
        return ArrayList(itemList.toList())
    }
}
