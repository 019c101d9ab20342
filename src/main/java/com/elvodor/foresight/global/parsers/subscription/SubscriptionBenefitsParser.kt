/*
 * Picks a country-specific raw resource of benefit strings and parses it into a list.
 */
package com.elvodor.foresight.global.parsers.subscription

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R

class SubscriptionBenefitsParser(var country: String?) : JsonParser<String>(
    when {
        /**
         * String?.equals is null-safe and case-sensitive: "CA" picks subscription_benefits_ca,
         * while "ca" or null fall through to the default file.
         */
        country.equals("CA") -> {
            R.raw.subscription_benefits_ca
        }
        else -> {
            R.raw.subscription_benefits
        }
    }
) {
    override fun parse(context: Context): ArrayList<String>? {
        super.parse(context)
        val gson = Gson()
        val array = gson.fromJson(jsonStr, Array<String>::class.java)
        return array.toCollection(ArrayList())
    }
}
