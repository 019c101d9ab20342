/*
 * Keeps an in-memory list of EKG learn-more links read from a bundled resource, and maps a result
 * string to a link URL. The list is loaded when the object is first used and reloaded on each
 * refresh call.
 */
package ekg.learnmore

import auth.Refreshable
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.DatabaseSingleton
import ekg.learnmore.parser.LearnMoreLinksParser
import ekg.learnmore.model.LearnMoreLink

object LearnMoreLinks: Refreshable() {

    /**
     * Assigned only by refresh. The init block calls refresh, so the list is set before any lookup
     * runs.
     */
    lateinit var ekgLinks: ArrayList<LearnMoreLink>

    init {
        refresh()
    }

    /**
     * Returns the link of the first entry with a matching id, so a duplicate id resolves to the
     * earlier entry. Returns null when no entry matches or the link is null.
     */
    private fun findLinkUrl(id: String): String? {
        return ekgLinks.firstOrNull {
            it.id == id
        }?.link
    }

     /**
      * Only the six listed strings are looked up, and the match is exact and case-sensitive. For
      * example, "Normal" returns null, as does any other unlisted string.
      */
     fun getLearnMoreUrl(kaiResult: String): String? {
         val context = DatabaseSingleton
     return when (kaiResult){
            "normal" -> findLinkUrl("normal")
            "afib" -> findLinkUrl("afib")
            "unreadable" -> findLinkUrl("unreadable")
            "bradycardia" -> findLinkUrl("bradycardia")
            "tachycardia" -> findLinkUrl("tachycardia")
            "unclassified" -> findLinkUrl("unclassified")
            else -> null
        }
    }

    override fun refresh() {
        val context = ForesightApplication.getInstance()
        ekgLinks = LearnMoreLinksParser.parse(context)
    }
}
