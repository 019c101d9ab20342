/*
 * Stores and reads one boolean flag in the shared PreferenceStore; each instance initializes the
 * store with its context.
 */
package com.elvodor.foresight.modules.views.subscription.prefs

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

/** Whether the user has seen the CardioSignal promotion. */
class PromotionPreferences(private val context: Context) {
    private val prefs: PreferenceStore = PreferenceStore

    init {
        prefs.init(context)
    }

    fun setPromotionSeen(seen: Boolean) {
        prefs.putValue("cardio_signal_promotion_seen", seen)
    }

    /**
     * A missing value, or anything other than true, reads as false.
     */
    fun isPromotionSeen(): Boolean = prefs.getValue("cardio_signal_promotion_seen", false) == true
}
