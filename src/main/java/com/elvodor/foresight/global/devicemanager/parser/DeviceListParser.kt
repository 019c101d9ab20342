package com.elvodor.foresight.global.devicemanager.parser

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R

object DeviceListParser : JsonParser<IxdadexDevice>(R.raw.device_models) {

    override fun parse(context: Context): ArrayList<IxdadexDevice> {
        // jsonStr is read only after the base parse has run.
        super.parse(context)

        // The JSON is read as an array of IxdadexDevice, then copied into a mutable ArrayList.
        return com.google.gson.Gson()
            .fromJson(jsonStr, Array<IxdadexDevice>::class.java)
            .toCollection(java.util.ArrayList())
    }

}
