/*
 * Loads the EKG filter options from the ekg_filter_options raw resource and returns them as a
 * mutable list.
 */
package com.elvodor.foresight.modules.views.history.ekg.parsers

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.modules.views.history.ekg.models.EKGFilterModel
import com.elvodor.omronconnect.R

object EkgFilterParser : JsonParser<EKGFilterModel>(R.raw.ekg_filter_options) {
    override fun parse(context: Context): ArrayList<EKGFilterModel> {
        super.parse(context)
        // Gson expects a JSON array here and maps each element to an EKGFilterModel.
        val data = Gson().fromJson(jsonStr, Array<EKGFilterModel>::class.java)
        return ArrayList(data.toList())
    }
}
