/*
 * Persists the chosen language under one key in the shared PreferenceStore. Each instance calls
 * prefs.init with its context when constructed.
 */
package app.locale

import android.content.Context

class LocalePreferences(context: Context) {

    private val prefs: com.elvodor.foresight.global.utils.PreferenceStore =
        com.elvodor.foresight.global.utils.PreferenceStore
    init {
        //init
        prefs.init(context)
    }

    fun getLanguage(): String {
        // A missing, null or empty value all give "en-US".
        val localeStr = prefs.getValue("KEY_LOCALE", "") as String?
        return if (!localeStr.isNullOrEmpty()) {
            return localeStr
        } else "en-US"
    }

    fun saveLanguage(languageCode: String): Boolean {
        return prefs.putValue("KEY_LOCALE", languageCode)
    }
}
