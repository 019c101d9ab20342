/*
 * Makes an intent start its activity as the root of a fresh task, clearing the task's existing
 * activities.
 */
package com.elvodor.foresight.view.base

import android.content.Intent

object LaunchFlagsNewTaskClearTask : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
