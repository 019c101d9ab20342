/*
 * Reads a saved location from the shared PreferenceStore, calling init with the given context on
 * construction. Zipcode is stored as a string.
 */
package app.location

import android.content.Context

class LocationPreferences(context: Context) {

    private val prefs: com.elvodor.foresight.global.utils.PreferenceStore =
        com.elvodor.foresight.global.utils.PreferenceStore
    init {
        //init
        prefs.init(context)
    }

    /**
     * Latitude and longitude are stored as the raw long bits of a double; a missing value gives
     * bits 0L, which decode to 0.0.
     */
    val latitude: Double get() {
        return java.lang.Double.longBitsToDouble(prefs.getValue("SAVED_LATITTUDE", 0L) as Long? ?: 0L)
    }

    val longitude: Double get() {
        return java.lang.Double.longBitsToDouble(prefs.getValue("SAVED_LONGTITUDE", 0L) as Long? ?: 0L)
    }

    val zipcode: String? get() {
        return prefs.getValue("zipcode", "")
    }
}
