/*
 * Clears the task in the same way and sets the EXTRA_START_DATA_MIGRATION extra to true for the
 * started activity.
 */
package com.elvodor.foresight.view.base

import android.content.Intent

object LaunchFlagsWithDataMigration : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_START_DATA_MIGRATION", true)
    }
}
