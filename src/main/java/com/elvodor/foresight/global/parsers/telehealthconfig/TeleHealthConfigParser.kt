/*
 * Loads the bundled telehealth configuration JSON through the JsonParser base, turns it into
 * TeleHealthDevice objects with Gson, and returns only the devices whose group keys
 * RegionConfigManager reports as supported.
 */
package com.elvodor.foresight.global.parsers.telehealthconfig

import android.content.Context
import app.region.RegionConfigManager
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.omronconnect.R

object TeleHealthConfigParser : JsonParser<TeleHealthDevice>(R.raw.telehealth_config) {

    override fun parse(context: Context): ArrayList<TeleHealthDevice>
    {
        // Called before jsonStr is read below; the list it returns is discarded.
        super.parse(context)
        val array = Gson().fromJson(jsonStr, Array<TeleHealthDevice>::class.java)
        // Convert to list.
        val list = array.toList()
        // Keep only the supported devices.
        val supportedList = ArrayList<TeleHealthDevice>()
        for(device in list) {
            // A device is kept only when the region accepts its group key together with both
            // included-group keys; kept devices stay in their JSON order.
            if (RegionConfigManager.instance.hasSupportedDevice(device.deviceGroupIDKey,
                        device.deviceGroupIncludedGroupIDKey, device.secondaryDeviceGroupIncludedGroupIDKey)) {
                supportedList.add(device)
            }
        }
        return supportedList
    }
}
