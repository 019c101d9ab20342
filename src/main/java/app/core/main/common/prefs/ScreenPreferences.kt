package app.core.main.common.prefs

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

/**
 * Remembers the class name of the last screen the user was on.
 */
class ScreenPreferences(context: Context) {

    private val prefs: PreferenceStore = PreferenceStore

    init {
        prefs.init(context)
    }

    fun getLastScreen(): String = prefs.getValue("LAST_SCREEN", "")

    fun setLastScreen(screenName: String) {
        prefs.putValue("LAST_SCREEN", screenName)
    }
}
