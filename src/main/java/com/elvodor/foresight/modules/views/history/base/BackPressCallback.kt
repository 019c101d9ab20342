/*
 * Forwards each system back press to the history fragment's own back handling while this callback
 * is enabled.
 */
package com.elvodor.foresight.modules.views.history.base

import androidx.activity.OnBackPressedCallback

class BackPressCallback(enabled: Boolean, private val fragment: HistoryComponentFragment) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() = fragment.triggerBackPressed()
}
