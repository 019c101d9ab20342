/*
 * Adds the new-task and clear-task flags, so the launched activity replaces the whole existing
 * task.
 */
package com.elvodor.foresight.view.base

import android.content.Intent

object LaunchFlagsNewTaskClearTaskAlt : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
