package com.elvodor.foresight.global.parsers.remindertypeoptions

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonObjectParser
import com.elvodor.foresight.global.parsers.remindertypeoptions.model.ReminderTypeOptions
import com.elvodor.omronconnect.R

object ReminderTypeOptionsParser : JsonObjectParser<List<ReminderTypeOptions>>(R.raw.reminder_type_options) {

    /**
     * The base parse runs before jsonStr is read; the whole array is decoded and copied into
     * a new list on each call.
     */
    override fun parse(context: Context): List<ReminderTypeOptions> {
        super.parse(context)
        return Gson().fromJson(
            jsonStr,
            Array<ReminderTypeOptions>::class.java
        ).toMutableList()
    }
}
