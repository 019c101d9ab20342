/*
 * Captures a migration at construction. When applied, it starts a fresh cleared task and carries
 * that migration as the EXTRA_PROMPT_CONTENT extra, so each distinct migration needs its own
 * instance.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.utility.parser.models.ocglobalmanager.OCGlobalMigration

class LaunchFlagsWithPromptContent(
    private val migration: OCGlobalMigration
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_PROMPT_CONTENT", migration)
    }
}
