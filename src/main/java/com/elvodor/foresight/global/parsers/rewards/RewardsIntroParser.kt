/*
 * Decodes the rewards_intro_items raw resource into a new list of RewardsIntroItem on each parse
 * call.
 */
package com.elvodor.foresight.global.parsers.rewards

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.rewards.model.RewardsIntroItem
import com.elvodor.omronconnect.R

object RewardsIntroParser : JsonParser<RewardsIntroItem>(R.raw.rewards_intro_items) {

    override fun parse(context: Context): ArrayList<RewardsIntroItem> {
        super.parse(context)
        // Gson expects a top-level JSON array, which toMutableList copies into a new list.
        return Gson().fromJson(
            jsonStr,
            Array<RewardsIntroItem>::class.java
        ).toMutableList() as ArrayList<RewardsIntroItem>
    }
}
