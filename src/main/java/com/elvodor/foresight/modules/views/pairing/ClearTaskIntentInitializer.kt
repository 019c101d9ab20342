/*
 * Adds the new-task and clear-task flags to an intent, so the launched activity starts a fresh
 * task and replaces the current back stack.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Intent

internal object ClearTaskIntentInitializer : Function1<Intent, Unit> {
    override operator fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
