/*
 * Parses a home menu JSON resource, chosen by the resource id the caller passes in, straight into
 * HomeMenuItem objects in file order.
 */
package com.elvodor.foresight.global.parsers.menuoptions

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.modules.views.home.menu.HomeMenuItem

class MenuOptionsParser(jsonResId: Int): JsonParser<HomeMenuItem>(jsonResId) {

    override fun parse(context: Context): ArrayList<HomeMenuItem> {
        super.parse(context)
        // toCollection copies the array into the ArrayList that the base type requires.
        return Gson().fromJson(jsonStr, Array<HomeMenuItem>::class.java).toCollection(ArrayList())
    }

}
