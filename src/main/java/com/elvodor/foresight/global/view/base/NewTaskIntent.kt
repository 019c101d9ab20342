/*
 * Marks an intent with NEW_TASK and CLEAR_TASK, clearing any existing task before the target
 * starts, with no extras.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent

internal object NewTaskIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
