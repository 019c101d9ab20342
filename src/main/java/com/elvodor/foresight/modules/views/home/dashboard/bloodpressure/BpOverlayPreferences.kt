/*
 * Persists whether the blood pressure overlay has been shown, as a Boolean under one
 * PreferenceStore key that defaults to false. The shared store is initialised with the given
 * context each time this class is constructed.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class BpOverlayPreferences(context: Context) {

    private val store = PreferenceStore
        .apply { init(context) }

    val isOverlayShown: Boolean
        get() = store.getValue("is_bp_overlay_shown", false) ?: false

    fun setOverlayShown(value: Boolean) = store
        .putValue("is_bp_overlay_shown", value)
}
