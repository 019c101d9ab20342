/*
 * Loads the EKG device model list from a bundled raw JSON resource and deserializes it with Gson
 * into device configuration objects.
 */
package ekg.parser

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R
import ekg.parser.model.EKGConfigDevice

object EkgDeviceModelParser : JsonParser<EKGConfigDevice>(R.raw.ekg_device_models) {

    override fun parse(context: Context): ArrayList<EKGConfigDevice> {
        // Must run first, because jsonStr is read on the next line.
        super.parse(context)
        return Gson().fromJson(jsonStr, Array<EKGConfigDevice>::class.java).toMutableList() as ArrayList<EKGConfigDevice>
    }
}
