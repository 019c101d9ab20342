/*
 * Turns the raw country resource into a list of Country objects sorted by country name. The
 * inherited parse loads the XML, and then each country element's tagged values fill one Country
 * each.
 */
package app.country.parser

import android.content.Context
import com.elvodor.foresight.global.parsers.base.XmlParser
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country
import com.elvodor.omronconnect.R
import org.w3c.dom.Element
import org.w3c.dom.Node

/**
 * This class is helpful for converting Country.xml resource file to Java object.
 */
object CountryParser : XmlParser<Country>(R.raw.country) {

    // One document for all callers: a parse finishes before another replaces it.
    @Synchronized
    override fun parse(context: Context): ArrayList<Country> {
        super.parse(context)
        // document is read only after super.parse has run, so that call must stay first.
        val countryNodes = document.getElementsByTagName("country")
        val countries = ArrayList<Country>()
        for (i in 0 until countryNodes.length) {
            val node = countryNodes.item(i)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val country = Country()
                node as Element

                country.regionName = getValue("RegionName", node)
                country.regionCode = getValue("RegionCode", node)
                country.countryCode = getValue("CountryCode", node)
                country.countryName = getValue("CountryName", node)
                country.isEnabled = isTrue("Enabled", node)

                countries.add(country)

                // Sorting again after each add keeps the list ordered by countryName, so the
                // returned list is sorted once the loop ends.
                if (countries.size > 1) {
                    countries.sortWith(CountryNameComparator())
                }
            }
        }
        return countries
    }

    class CountryNameComparator :
        Comparator<Country> {
        override fun compare(country1: Country, country2: Country): Int {
            // compareValues puts a null name before any other name, so the names Spain, null and
            // Chile come out as null, Chile, Spain.
            val compareValue =
                compareValues(country1.countryName, country2.countryName)
            return compareValue
        }
    }
}
