/*
 * Reads the dashboard tile raw JSON resource with Gson and returns its entries as a mutable list
 * of DashboardItem.
 */
package dashboard.parser

import android.content.Context
import com.google.gson.Gson
import dashboard.model.DashboardItem
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R

object DashboardParser : JsonParser<DashboardItem>(R.raw.dashboard_tile_items){
    override fun parse(context: Context) : ArrayList<DashboardItem>{
        super.parse(context)
        // The JSON must be a top-level array of tile objects.
        val array: Array<DashboardItem> = Gson().fromJson(jsonStr, Array<DashboardItem>::class.java)
        return ArrayList(array.asList())
    }
}
