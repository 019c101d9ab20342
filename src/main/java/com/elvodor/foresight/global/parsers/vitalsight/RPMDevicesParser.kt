/*
 * Singleton that decodes the rpm_devices raw JSON array into a new ArrayList of RPMDevice on every
 * parse call.
 */
package com.elvodor.foresight.global.parsers.vitalsight

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.vitalsight.model.RPMDevice
import com.elvodor.omronconnect.R

object RPMDevicesParser : JsonParser<RPMDevice>(R.raw.rpm_devices) {
    override fun parse(context: Context): ArrayList<RPMDevice>? {
        // This must run before jsonStr is read below.
        super.parse(context)
        return Gson().fromJson(jsonStr, Array<RPMDevice>::class.java).toCollection(arrayListOf())
    }
}
