/*
 * Puts the value of the given screen into the intent as the history identifier extra.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

import com.elvodor.foresight.utility.parser.models.Screen

internal class ScreenHistoryIntentInitializer(private val screen: Screen): (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_HISTORY_IDENTIFIER", screen.value)
    }
}
