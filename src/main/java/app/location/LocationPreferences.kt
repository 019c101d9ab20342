package app.location

import android.content.Context

class LocationPreferences(context: Context) {

    private val prefs: com.elvodor.foresight.global.utils.PreferenceStore =
        com.elvodor.foresight.global.utils.PreferenceStore
    init {
        //init
        prefs.init(context)
    }

    fun getLatitude(): Double {
        // Stored as the raw long bits of the double. A missing key reads as 0L, which decodes to
        // 0.0.
        return java.lang.Double.longBitsToDouble(prefs.getValue("SAVED_LATITTUDE", 0L) as Long? ?: 0L)
    }

    fun getLongitude(): Double {
        return java.lang.Double.longBitsToDouble(prefs.getValue("SAVED_LONGTITUDE", 0L) as Long? ?: 0L)
    }

    fun getZipcode(): String? {
        // Returns "" when no zipcode has been stored.
        return prefs.getValue("zipcode", "") as String?
    }
}
