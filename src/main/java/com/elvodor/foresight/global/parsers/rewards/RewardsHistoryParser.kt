package com.elvodor.foresight.global.parsers.rewards

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.rewards.model.RewardsHistoryItem
import com.elvodor.omronconnect.R

object RewardsHistoryParser : JsonParser<RewardsHistoryItem>(R.raw.reward_history_list) {

    /**
     * The base parse runs before jsonStr is read; Gson decodes a top-level JSON array of
     * reward_history_list entries into a new list.
     */
    override fun parse(context: Context): ArrayList<RewardsHistoryItem> {
        super.parse(context)
        return Gson().fromJson(
            jsonStr,
            Array<RewardsHistoryItem>::class.java
        ).toMutableList() as ArrayList<RewardsHistoryItem>
    }
}
