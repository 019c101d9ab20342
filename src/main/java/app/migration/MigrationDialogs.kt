/*
 * Builds MigrationState values for the migration prompt's error screens and opens
 * OcMigrationPromptActivity with a given state. buildRestartDialog marks the stored status as -901
 * and offers ACTION_INITIATE_DATA_TRANSFER, while buildRedirectDialog leaves prefs alone and
 * points its button at the shutdown URL. The two BaseActivity extensions each pair a state builder
 * with openMigrationPrompt, and isRecoverableError is the status test MigrationManager uses to
 * branch.
 */
package app.migration

import android.content.Context
import android.content.Intent
import app.migration.model.MigrationState
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity
import com.elvodor.omronconnect.R

object MigrationDialogs {
    fun buildRestartDialog(context: Context): MigrationState {
        val prefs = MigrationPrefs(ForesightApplication.instance)
        // Written before the state is built; -901 counts as a recoverable error, so later
        // buildMigrationState calls set migrationFailure and may offer a restart.
        prefs.setMigrationStatus(-901)

        val isCloudMigrationUser = UserProfileManager.instance.isOcAppRoot()
        val dataMigrationStatus = MigrationPrefs(context).getMigrationStatus()
        val alertImage = R.drawable.ic_profile

        val model = MigrationState(
            isMigrationPromptRequired = true,
            isCloudMigratingUser = isCloudMigrationUser,
            migrationFailure = true,
            dataMigrationStatus = dataMigrationStatus,
            isOcGlobalappDisabled = false,
            dataMigrationComplete = false,
            title = context.getString(R.string.def_error),
            message = context.getString(R.string.def_error_migrating_data),
            alertImage = alertImage,
            bottomButtonLabel = context.getString(R.string.def_restart_migration),
            buttonAction = "ACTION_INITIATE_DATA_TRANSFER"
        )
        return model
    }

    fun buildRedirectDialog(context: Context): MigrationState {
        val isCloudMigrationUser = UserProfileManager.instance.isOcAppRoot()
        val dataMigrationStatus = MigrationPrefs(context).getMigrationStatus()
        val alertImage = R.drawable.ic_profile

        // Unlike buildRestartDialog this writes nothing to prefs and sets ocDisablingFailed rather
        // than migrationFailure.
        val model = MigrationState(
            isMigrationPromptRequired = true,
            isCloudMigratingUser = isCloudMigrationUser,
            dataMigrationStatus = dataMigrationStatus,
            isOcGlobalappDisabled = false,
            ocDisablingFailed = true,
            title = context.getString(R.string.def_error),
            message = context.getString(R.string.oc_global_disabling_failed),
            alertImage = alertImage,
            bottomButtonLabel = context.getString(R.string.def_redirect_ixdadex_connect),
            buttonAction = ShutdownResultResolver.buildShutdownUrl()
        )
        return model
    }

    // Any status other than in progress (-413), not started (-101) or step one done (0) is an error
    fun isRecoverableError(status: Int): Boolean {
        // For example -901 from buildRestartDialog returns true, while the three listed statuses
        // return false.
        return when (status) {
            -413,
            -101,
            0 -> false
            else -> true
        }
    }
}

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
    // NEW_TASK with CLEAR_TASK replaces the whole current task with the prompt, so back does not
    // return to the calling screen.
    val intent = Intent(this, OcMigrationPromptActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The state travels as an intent extra, so MigrationState must be Parcelable or
        // Serializable.
        putExtra("EXTRA_PROMPT_CONTENT", state)
    }
    startActivity(intent)
}
