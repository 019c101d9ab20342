/*
 * Reads the reminder_data.json asset on each call and decodes it into ReminderData entries.
 */
package com.elvodor.foresight.global.parsers.reminders

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.utils.extensions.readAssetsFile

object ReminderListParser {

    fun parse(context: Context): ArrayList<ReminderData> {
        val gson = Gson()
        val jsonAllRemindersData = context.assets.readAssetsFile("reminder_data.json")
        // The anonymous TypeToken keeps the List element type, so Gson builds ReminderData
        // objects.
        return gson.fromJson(jsonAllRemindersData, object : TypeToken<List<ReminderData>>() {}.type)
    }
}
