/*
 * Attaches migration state to an intent and adds the NEW_TASK and CLEAR_TASK flags, so the
 * launched activity replaces the existing task.
 */
package com.elvodor.foresight.modules.views.home

import android.content.Intent

import app.migration.model.MigrationState

internal class PromptContentExtra(private val promptContent: MigrationState) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("EXTRA_PROMPT_CONTENT", promptContent)
    }
}
