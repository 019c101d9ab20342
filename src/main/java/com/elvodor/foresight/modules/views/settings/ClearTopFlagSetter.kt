/*
 * Adds FLAG_ACTIVITY_CLEAR_TOP to any Intent it is invoked with.
 */
package com.elvodor.foresight.modules.views.settings

import android.content.Intent

internal object ClearTopFlagSetter: (Intent)->Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
