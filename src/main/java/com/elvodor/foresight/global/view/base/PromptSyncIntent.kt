/*
 * Carries a MigrationState and a sync flag. Each invocation clears into a new task, attaches the
 * state as EXTRA_PROMPT_CONTENT, sets IS_PAIR_FLOW and IS_HG_PAIRED to false, and copies startSync
 * into EXTRA_START_SYNC.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent
import app.migration.model.MigrationState

internal class PromptSyncIntent(
    private val promptContent: MigrationState,
    private val startSync: Boolean
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_PROMPT_CONTENT", promptContent)
        intent.putExtra("IS_PAIR_FLOW", false)
        intent.putExtra("IS_HG_PAIRED", false)
        intent.putExtra("EXTRA_START_SYNC", startSync)
    }
}
