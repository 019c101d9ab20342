/*
 * Parses subscription options from a raw JSON resource into a mutable list.
 */
package com.elvodor.foresight.global.parsers.subscription

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionOption
import com.elvodor.omronconnect.R

object SubscriptionOptionParser : JsonParser<SubscriptionOption>(R.raw.subscription_options) {
    override fun parse(context: Context): ArrayList<SubscriptionOption>? {
        // Runs the base parse first, since jsonStr is used only after it.
        super.parse(context)

        val gson = Gson()
        // Gson builds a typed array that toCollection copies into a new ArrayList.
        val array = gson.fromJson(jsonStr, Array<SubscriptionOption>::class.java)
        return array.toCollection(ArrayList())
    }
}
