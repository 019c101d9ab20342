/*
 * Turns the bundled license_list JSON array into LicenseItem objects, one for each LicenseDetail
 * record, in file order.
 */
package com.elvodor.foresight.global.parsers.license

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.license.model.LicenseDetail
import com.elvodor.foresight.modules.views.help.license.LicenseItem
import com.elvodor.omronconnect.R

object LicenseListParser: JsonParser<LicenseItem>(R.raw.license_list) {

    override fun parse(context: Context): ArrayList<LicenseItem> {
        super.parse(context)
        // jsonStr comes from the base class, and mapTo builds the ArrayList that the override must
        // return.
        return Gson().fromJson(jsonStr, Array<LicenseDetail>::class.java).toList().mapTo(ArrayList()) {
            LicenseItem(it)
        }
    }
}
