/*
 * Invoking this object on an Intent sets NEW_TASK and CLEAR_TASK and adds
 * EXTRA_START_DATA_MIGRATION as true.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent

internal object DataMigrationIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_START_DATA_MIGRATION", true)
    }
}
