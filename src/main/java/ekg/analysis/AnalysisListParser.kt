/*
 * Loads the bundled EKG instant-analysis resource and decodes it with Gson into a list of
 * EkgAnalysis entries. super.parse runs first because the decode step then reads jsonStr.
 */
package ekg.analysis

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R
import ekg.analysis.model.EkgAnalysis

object AnalysisListParser : JsonParser<EkgAnalysis>(R.raw.ekg_instant_analysis_list) {
    override fun parse(context: Context): ArrayList<EkgAnalysis> {
        super.parse(context)
        val list: Array<EkgAnalysis> = Gson().fromJson(jsonStr, Array<EkgAnalysis>::class.java)
        return list.toMutableList() as ArrayList<EkgAnalysis>
    }
}
