/*
 * Parses subscription cancellation instructions from a raw JSON resource into a list.
 */
package com.elvodor.foresight.global.parsers.subscription

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionCancelInstruction
import com.elvodor.omronconnect.R

object SubscriptionCancelInstructionParser :
    JsonParser<SubscriptionCancelInstruction>(R.raw.subscription_cancel_instructions) {
    override fun parse(context: Context): ArrayList<SubscriptionCancelInstruction>? {
        super.parse(context)

        val gson = Gson()
        // Gson needs the concrete array class because generic types are erased; the array is then
        // copied into a new ArrayList.
        val array =
            gson.fromJson(jsonStr, Array<SubscriptionCancelInstruction>::class.java)
        return array.toCollection(ArrayList())
    }
}
