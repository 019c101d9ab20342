/*
 * Returns the terms and policy options from one of two raw JSON resources, picked by isEurope when
 * the parser is built.
 */
package com.elvodor.foresight.global.parsers.termsoptions

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.termsoptions.model.TermsOption
import com.elvodor.omronconnect.R

class TermsOptionsParser(var isEurope: Boolean) : JsonParser<TermsOption>(if (isEurope) R.raw.terms_policy_eu_options else R.raw.terms_policy_options) {

    override fun parse(context: Context): ArrayList<TermsOption>
    {
        super.parse(context)
        val array = Gson().fromJson(jsonStr, Array<TermsOption>::class.java)
        // Copies the Gson array into a mutable ArrayList to match the base return type, with no
        // filtering.
        return ArrayList(array.toList())
    }

}
