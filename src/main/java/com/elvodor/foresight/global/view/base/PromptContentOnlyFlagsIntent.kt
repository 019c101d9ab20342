/*
 * Applies NEW_TASK with CLEAR_TASK and adds the MigrationState passed to the constructor as the
 * EXTRA_PROMPT_CONTENT extra.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent
import app.migration.model.MigrationState

internal class PromptContentOnlyFlagsIntent(private val promptContent: MigrationState) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_PROMPT_CONTENT", promptContent)
    }
}
