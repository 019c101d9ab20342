package com.elvodor.foresight.modules.views.home.dashboard.oxygen

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

/**
 * Preferences for oxygen transfer. Used to check if the oxygen transfer has been shown.
 */

class OxygenTransferPreferences(context: Context) {
    private val preferences = PreferenceStore
    init {
        preferences.init(context)
    }
    fun isOxygenTransferShown(): Boolean {
        // Returns false both when the key is unset and when the store returns null.
        return preferences.getValue("is_oxygen_transfer_shown", false) ?: false
    }

    fun setOxygenTransferShown(isDone: Boolean): Boolean {
        return preferences.putValue("is_oxygen_transfer_shown", isDone)
    }
}
