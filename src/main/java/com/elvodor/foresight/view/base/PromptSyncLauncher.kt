/*
 * Intent initializer that opens the target in a new, cleared task, passing the migration as prompt
 * content, the start-sync choice, and false for IS_PAIR_FLOW and IS_HG_PAIRED.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import com.elvodor.foresight.utility.parser.models.ocglobalmanager.OCGlobalMigration

class PromptSyncLauncher(
	private val migration: OCGlobalMigration,
	private val startSync: Boolean
) : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
		intent.putExtra("EXTRA_PROMPT_CONTENT", migration)
		intent.putExtra("IS_PAIR_FLOW", false)
		intent.putExtra("IS_HG_PAIRED", false)
		intent.putExtra("EXTRA_START_SYNC", startSync)
	}
}
