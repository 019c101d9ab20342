/*
 * Builds the data-transfer option list from a bundled XML resource, making one OCDataOptionModel
 * per OCDataOptionModel element. The option whose Id is 3 is kept only when the user's country
 * string contains JP. It relies on XmlParser's parse to load document and on the getValue and
 * isTrue helpers to read child values.
 */
package com.elvodor.foresight.global.parsers.futurehistorytransfer

import android.content.Context
import com.elvodor.foresight.global.parsers.base.XmlParser
import com.elvodor.foresight.global.parsers.futurehistorytransfer.model.OCDataOptionModel
import com.elvodor.omronconnect.R
import app.region.RegionConfigManager
import org.w3c.dom.Element
import org.w3c.dom.Node

class OCDataOptionsParser : XmlParser<OCDataOptionModel>(R.raw.sso_transfer_data_options) {
    override fun parse(context: Context): ArrayList<OCDataOptionModel> {
        // The base call comes first so that document is loaded before it is queried below.
        super.parse(context)
        val oCDataOptionNodes = document.getElementsByTagName("OCDataOptionModel")
        val oCDataOptions = ArrayList<OCDataOptionModel>()
        // With no matching elements this range is empty, and an empty list is returned.
        for (i in 0..(oCDataOptionNodes.length - 1)) {
            val oCDataOptionNode = oCDataOptionNodes.item(i)
            if (oCDataOptionNode.nodeType == Node.ELEMENT_NODE) {
                val oCDataOptionElement = oCDataOptionNode as Element
                // The option with id 3 is only offered for Japanese users
                if(getValue("Id", oCDataOptionElement).toInt() == 3) {
                    // A null country becomes an empty string, which never contains JP, so the
                    // option is skipped.
                    val iso = RegionConfigManager.getUserCountry(context).orEmpty()
                    if(!iso.contains("JP"))
                        continue
                }
                val oCDataOption = OCDataOptionModel()
                oCDataOption.title = getValue("Title", oCDataOptionElement)
                // toInt throws NumberFormatException when Id or GroupId is not numeric.
                oCDataOption.id = getValue("Id", oCDataOptionElement).toInt()
                oCDataOption.description = getValue("Description", oCDataOptionElement)
                oCDataOption.groupId = getValue("GroupId", oCDataOptionElement).toInt()
                oCDataOption.isChecked = isTrue("Checked", oCDataOptionElement)
                oCDataOptions.add(oCDataOption)
            }
        }
        return oCDataOptions
    }
}
