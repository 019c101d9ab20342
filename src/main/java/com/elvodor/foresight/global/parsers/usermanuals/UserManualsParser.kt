/*
 * Turns the bundled user_manuals raw JSON array into a new ArrayList of UserManual on each parse
 * call.
 */
package com.elvodor.foresight.global.parsers.usermanuals

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.modules.regionsettingsmanager.model.UserManual
import com.elvodor.omronconnect.R

class UserManualsParser : JsonParser<UserManual>(R.raw.user_manuals) {
    override fun parse(context: Context): ArrayList<UserManual>? {
        // The base parse runs first, and jsonStr is read only after it.
        super.parse(context)
        return Gson().fromJson(jsonStr, Array<UserManual>::class.java).toCollection(arrayListOf())
    }
}
