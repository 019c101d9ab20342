/*
 * Stores and reads whether PKB is enabled as the IS_PKB flag in the shared PreferenceStore, which
 * is initialised with the context on construction.
 */
package com.elvodor.foresight.modules.views.pkb

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class PkbPreferences(context: Context) {

    private var preferences: PreferenceStore = PreferenceStore

    private val context: Context

    companion object {
        const val IS_PKB = "IS_PKB"
    }

    init {
        this.context = context
        preferences.init(context)
    }

    fun isPkbEnabled(): Boolean {
        return preferences.getValue(IS_PKB, false) == true
    }

    fun setPkbEnabled(value: Boolean) {
        preferences.putValue(IS_PKB, value)
        // Disabling writes false and then removes the entry, so isPkbEnabled reads false either
        // way.
        if (!value) preferences.removeValue(IS_PKB)
    }
}
