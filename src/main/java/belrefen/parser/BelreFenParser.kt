/*
 * Reads the daily overview tile raw JSON resource with Gson into a mutable list of BelreFenItem
 * entries.
 */
package belrefen.parser

import android.content.Context
import com.google.gson.Gson
import belrefen.model.BelreFenItem
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R

object BelreFenParser : JsonParser<BelreFenItem>(R.raw.daily_overview_tile_items){
    override fun parse(context: Context) : ArrayList<BelreFenItem>{
        super.parse(context)
        // Gson reads the JSON as a top-level array of items.
        val array: Array<BelreFenItem> = Gson().fromJson(jsonStr, Array<BelreFenItem>::class.java)
        return ArrayList(array.asList())
    }
}
