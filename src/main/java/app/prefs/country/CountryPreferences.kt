/*
 * Reads and writes the selected country in the shared preference store, through get and set
 * methods and a country property that calls them.
 */
package app.prefs.country

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class CountryPreferences(context: Context) {
    private val prefs = PreferenceStore

    init {
        prefs.init(context)
    }

    fun getCountry(): String {
        // Returns an empty string when nothing is stored; the cast throws if a non-String value
        // sits under this key.
        return prefs.getValue("SELECTED_COUNTRY", "") as String
    }

    var country: String
        /**
         * The JvmName renames keep these accessors from clashing on the JVM with the explicit
         * getCountry() and setCountry() methods.
         */
        @JvmName("readCountry") get() = getCountry()
        @JvmName("writeCountry") set(value) = setCountry(value)

    fun setCountry(country: String) {
        prefs.putValue("SELECTED_COUNTRY", country)
    }
}
