/*
 * Adds flags so the launched activity starts a new task after the existing task is cleared.
 */
package com.elvodor.foresight.view.module.profile.accountsettings

import android.content.Intent

internal object NewTaskIntent : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
