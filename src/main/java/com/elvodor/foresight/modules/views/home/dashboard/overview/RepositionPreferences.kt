/*
 * Persists the overview reordering state through the shared PreferenceStore: the category order as
 * a JSON string and an on/off toggle, each under its own fixed key. Every instance calls init with
 * its context before any read or write.
 */
package com.elvodor.foresight.modules.views.home.dashboard.overview

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

public class RepositionPreferences(context: Context) {
    private var prefs: PreferenceStore

    init {
        prefs = PreferenceStore
        prefs.init(context)
    }

    fun setRepositionData(repositionedList: String): Boolean{
        return prefs.putValue(REPOSITION_KEY, repositionedList)
    }

    fun setRepositionEnabled(toggle: Boolean): Boolean{
        return prefs.putValue(REPOSITION_TOGGLE_KEY, toggle)
    }

    fun isRepositionEnabled(): Boolean{
        var toggle = false
        // Falls back to false when nothing is stored.
        val savedToggle: Boolean? = prefs.getValue(REPOSITION_TOGGLE_KEY, false)
        return if (savedToggle != null) {
            savedToggle
        }else{
            toggle
        }
    }

    /**
     * Never returns null: a missing value becomes an empty string.
     */
    fun getRepositionData(): String?{
        var data: String? = ""
        val saved = prefs.getValue(REPOSITION_KEY, "")
        data = saved ?: ""
        return data
    }

    companion object {
        private val REPOSITION_KEY = "REPOSITION_DATA"
        private val REPOSITION_TOGGLE_KEY = "REPOSITION_TOGGLE"
    }
}
