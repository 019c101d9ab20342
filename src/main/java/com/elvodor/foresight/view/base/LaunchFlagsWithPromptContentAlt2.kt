package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.utility.parser.models.ocglobalmanager.OCGlobalMigration

/**
 * Behaves the same as LaunchFlagsWithPromptContent: a cleared task plus the migration stored under
 * the prompt-content extra key.
 */
class LaunchFlagsWithPromptContentAlt2(
    private val migration: OCGlobalMigration
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_PROMPT_CONTENT", migration)
    }
}
