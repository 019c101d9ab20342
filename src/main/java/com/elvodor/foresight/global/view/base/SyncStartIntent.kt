/*
 * Starts the target in a new cleared task and passes the constructor's startSync value as
 * EXTRA_START_SYNC, so each instance carries its own true or false.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent

internal class SyncStartIntent(private val startSync: Boolean) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_START_SYNC", startSync)
    }
}
