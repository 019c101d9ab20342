package app.migration

import android.content.Intent
import app.migration.model.MigrationState
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity

/**
 * The vitals are moved: the migration prompt tells that step one is complete.
 */
fun BaseActivity.navigateToDashboardMigration() =
    openMigrationPrompt(MigrationManager.buildStepOneCompleteState(this))

/**
 * The old app's data could not be read: the migration prompt offers to restart the migration.
 */
fun BaseActivity.navigateToMigrationAfterTransferFailure() =
    openMigrationPrompt(MigrationDialogs.buildRestartDialog(this))

private fun BaseActivity.openMigrationPrompt(state: MigrationState) {
    val intent = Intent(this, OcMigrationPromptActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        putExtra("EXTRA_PROMPT_CONTENT", state)
    }
    startActivity(intent)
}
