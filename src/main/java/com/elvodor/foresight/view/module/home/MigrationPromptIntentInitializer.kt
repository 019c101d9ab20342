/*
 * Prepares a migration prompt intent so the launched activity starts in a new task, with that
 * task's existing activities cleared first.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

import com.elvodor.foresight.utility.parser.models.ocglobalmanager.OCGlobalMigration

internal class MigrationPromptIntentInitializer(private val migration: OCGlobalMigration): (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_PROMPT_CONTENT", migration)
    }
}
