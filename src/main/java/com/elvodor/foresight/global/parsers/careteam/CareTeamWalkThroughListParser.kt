/*
 * Decodes the care-team walkthrough JSON array into a list of CareTeamWalkThrough items with Gson.
 */
package com.elvodor.foresight.global.parsers.careteam

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.careteam.model.CareTeamWalkThrough
import com.elvodor.omronconnect.R

object CareTeamWalkThroughListParser : JsonParser<CareTeamWalkThrough>(R.raw.care_team_walkthrough_list) {

    override fun parse(context: Context): ArrayList<CareTeamWalkThrough> {
        // Fills jsonStr from the raw resource; the empty list it returns is discarded.
        super.parse(context)

        // Gson returns a typed array here, so its items are copied into a new ArrayList to match
        // the declared return type.
        val careTeamWalkthroughArray =
            Gson().fromJson(jsonStr, Array<CareTeamWalkThrough>::class.java)
        val list = arrayListOf<CareTeamWalkThrough>()
        list.addAll(careTeamWalkthroughArray.toList())
        return list
    }
}
