/*
 * Stores the user's consent flag in the shared preference store, and reading it yields false
 * whenever UserProfileManager.isRpmUser() is true, whatever is stored.
 */
package app.health.samsung

import android.content.Context
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.PreferenceStore

class ConsentPreferences(context: Context) {
    private val prefs = PreferenceStore

    init {
        prefs.init(context)
    }

    fun isConsentGiven(): Boolean {
        // A missing or null stored value counts as no consent.
        val isConsentGiven =
            ((prefs.getValue("user_consent", false) as Boolean?) ?: false) && !UserProfileManager.isRpmUser()
        return isConsentGiven
    }

    fun setConsentGiven(isConsentGiven: Boolean) {
        prefs.putValue("user_consent", isConsentGiven)
    }
}
