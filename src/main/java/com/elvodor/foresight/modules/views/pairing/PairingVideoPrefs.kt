/*
 * Stores and reads one boolean flag through PreferenceStore. It records whether the first-time
 * pairing video has been played.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class PairingVideoPrefs(private val context: Context) {
    private var preferences = PreferenceStore

    init {
        // PreferenceStore is initialised with the given context each time this class is created,
        // before any value is read or written.
        preferences.init(context)
    }

    fun setFirstTimeVideoPlayed(isFirstTime: Boolean) {
        preferences.putValue("is_first_time_video_played", isFirstTime)
    }

    fun isFirstTimeVideoPlayed(): Boolean {
        // Returns false when the flag was never stored.
        return preferences.getValue("is_first_time_video_played", false) == true
    }
}
