/*
 * Reads the bundled learn-more links resource and decodes it with Gson into LearnMoreLink entries.
 * super.parse must run first because the decode step then reads jsonStr.
 */
package ekg.learnmore.parser

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R
import ekg.learnmore.model.LearnMoreLink

object LearnMoreLinksParser : JsonParser<LearnMoreLink>(R.raw.links_ekg_learn_more) {
    override fun parse(context: Context): ArrayList<LearnMoreLink> {
        super.parse(context)
        val list: Array<LearnMoreLink> = Gson().fromJson(jsonStr, Array<LearnMoreLink>::class.java)
        return list.toMutableList() as ArrayList<LearnMoreLink>
    }
}
