/*
 * Deserializes jsonStr from the JsonParser base, bound to the raw profile_options resource, into a
 * mutable list of ProfileOption after calling the base parse.
 */
package com.elvodor.foresight.global.parsers.profile

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.profile.model.ProfileOption
import com.elvodor.omronconnect.R

object ProfileOptionsParser : JsonParser<ProfileOption>(R.raw.profile_options) {

    override fun parse(context: Context): ArrayList<ProfileOption>? {
        super.parse(context)
        val gson = Gson()
        // Gson returns an array here, and it is copied into an ArrayList.
        val itemList = gson.fromJson(jsonStr, Array<ProfileOption>::class.java)
        return ArrayList(itemList.toList())
    }

}
