/*
 * Decides whether the migration prompt should appear and builds the MigrationState it shows, from
 * the status, skip and disable flags in MigrationPrefs plus login, region and installed-package
 * checks. buildMigrationState first classifies the stored status (-413 in progress, -101 not
 * started, 0 step one done, anything else a recoverable error), then requires an EU region, the
 * checked package installed and a reason to prompt before choosing the disable-request or
 * start-transfer content. startDataTransfer launches the transfer, buildStepOneCompleteState
 * records status 0, and resetMigrationSettings returns prefs to -101.
 */
package app.migration

import android.content.Context
import app.migration.model.MigrationState
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.isPackageInstalled
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

object MigrationManager {

    /**
     * Returns prefs to the not-started state: with status -101 and the skip flag cleared,
     * buildMigrationState takes its -101 branch and needsMigration returns true.
     */
    fun resetMigrationSettings() {
        val prefs = MigrationPrefs(ForesightApplication.instance)

        prefs.setMigrationSkippedByUser(false)
        prefs.setMigrationStatus(-101)
        prefs.setOcGlobalDisabled(false)
        prefs.setMigrationAttempt(0)
        prefs.setMigrationSkippedTime(0L)
    }

    // Prompt again if never skipped, or skipped over a week ago fewer than three times
    private fun needsMigration(
        prefs: MigrationPrefs,
        days: Int,
        attempts: Int
    ): Boolean {
        return if (!prefs.isMigrationSkippedByUser()) {
            true
        } else {
            // Example: skipped 10 days ago with a count of 2 gives true; exactly 7 days gives
            // false because the test is strict; a count of 3 gives false at any age.
            prefs.isMigrationSkippedByUser() && days > 7 && attempts < 3
        }
    }

    fun buildMigrationState(context: Context, fromProfile: Boolean): MigrationState {
        val model = MigrationState()
        val prefs = MigrationPrefs(context)
        val dataMigrationStatus = prefs.getMigrationStatus()
        // Checked once and reused below; without this package no prompt is ever required.
        val ocGlobalInstalled = isPackageInstalled(context, "jp.co.ixdadex.healthcare.ixdadex_connect")

        val days = ForesightDateUtils.getDaysBetween(
            prefs.getMigrationSkippedTime(),
            Calendar.getInstance().timeInMillis
        )
        val attempts = prefs.getMigrationSkippedCount()
        val userPrefs = UserPreferences(context)
        val userProfile = UserProfileManager.instance

        // Early exit returns a default state with only the prompt flag set false, so
        // dataMigrationStatus keeps its default rather than the stored value.
        if (!userPrefs.isLoggedIn || userProfile.needsCcPolicyAcceptance(context)) {
            model.isMigrationPromptRequired = false
            return model
        }

        // Left without an initializer so the compiler forces every status branch below to assign
        // it.
        val isDataMigrationInProgress: Boolean
        var needMigration = false
        var ocGlobalappDisabled = false

        when {
            // Error status: prompt when never skipped, when the re-prompt window of needsMigration
            // is open, or always when fromProfile is true.
            MigrationDialogs.isRecoverableError(dataMigrationStatus) -> {
                model.migrationFailure = true
                val hasAttempts = prefs.getMigrationAttempt()
                isDataMigrationInProgress = false
                needMigration = !prefs.isMigrationSkippedByUser() ||
                        needsMigration(prefs, days, attempts) ||
                        fromProfile
            }
            else -> {
                model.migrationFailure = false
                when (dataMigrationStatus) {
                    -413 -> {
                        isDataMigrationInProgress = true
                    }
                    -101 -> {
                        isDataMigrationInProgress = false
                        needMigration = needsMigration(prefs, days, attempts)
                    }
                    0 -> {
                        isDataMigrationInProgress = false
                        needMigration = needsMigration(prefs, days, attempts)
                        // True while prefs has not yet recorded the disable, which then counts as
                        // a reason to prompt in isMigrationRequired.
                        ocGlobalappDisabled = !prefs.isOcGlobalDisabled()
                    }
                    else -> {
                        isDataMigrationInProgress = false
                    }
                }
            }
        }

        // A running transfer returns early with dataTransferInProcess set and the prompt flag left
        // at its default; nothing else in the state is filled in.
        if (isDataMigrationInProgress && ocGlobalInstalled) {
            model.dataTransferInProcess = true
            return model
        }

        // Otherwise the flag becomes true when the package is installed and the migrated-user
        // banner has not been shown.
        if (!ocGlobalappDisabled) {
            ocGlobalappDisabled = ocGlobalInstalled &&
                    !userPrefs.isMigratedUserBannerShown
        }

        // Example: EU, status -101, never skipped, package installed and fromProfile false:
        // needMigration is true, so the result depends only on the second clause, which passes if
        // isNotOcmAppRoot() is false, a failure was recorded, or the flag above is true.
        val isMigrationRequired = RegionConfigManager.instance.isEu() &&
                (!userProfile.isNotOcmAppRoot() || fromProfile || model.migrationFailure || ocGlobalappDisabled) &&
                (needMigration || fromProfile) &&
                ocGlobalInstalled

        if (!isMigrationRequired) {
            model.isMigrationPromptRequired = false
            model.dataMigrationStatus = dataMigrationStatus
            return model
        }

        // Users for whom isOcAppRoot() is true never get the start-transfer prompt here; they only
        // see the disable request or no prompt.
        if (userProfile.isOcAppRoot()) {
            // Reaching here implies ocGlobalInstalled, so this returns once prefs.isOcGlobalDisabled()
            // is set.
            if (!ocGlobalInstalled || prefs.isOcGlobalDisabled()) {
                model.isMigrationPromptRequired = false
                model.dataMigrationStatus = dataMigrationStatus
                model.isOcGlobalappDisabled = true
                model.isCloudMigratingUser = true
                return model
            }

            // Prefs has no disable recorded yet: ask the user to open the shutdown URL, the same
            // content buildRedirectState builds except for its fixed -101 status and fromProfile.
            model.isMigrationPromptRequired = true
            model.isCloudMigratingUser = true
            model.isOcGlobalappDisabled = false
            model.dataMigrationStatus = dataMigrationStatus
            model.alertImage = R.drawable.ic_profile
            model.bottomButtonLabel = context.getString(R.string.def_redirect_ixdadex_connect)
            model.title = context.getString(R.string.def_alert)
            model.message = context.getString(R.string.def_prompt_disable_oc_app)
            model.buttonAction = ShutdownResultResolver.buildShutdownUrl()
            return model
        }

        if (ocGlobalInstalled) {
            return when (dataMigrationStatus) {
                // Step one done: keep asking to disable until prefs.isOcGlobalDisabled() is set.
                0 -> {
                    if (!prefs.isOcGlobalDisabled()) {
                        model.isMigrationPromptRequired = true
                        model.isOcGlobalappDisabled = false
                        model.dataMigrationStatus = dataMigrationStatus
                        model.alertImage = R.drawable.ic_profile
                        model.bottomButtonLabel =
                            context.getString(R.string.def_redirect_ixdadex_connect)
                        model.title = context.getString(R.string.def_alert)
                        model.message = context.getString(R.string.def_prompt_disable_oc_app)
                        model.buttonAction = ShutdownResultResolver.buildShutdownUrl()
                        return model
                    }

                    model.isMigrationPromptRequired = false
                    model.dataMigrationStatus = dataMigrationStatus
                    model.isOcGlobalappDisabled = true
                    return model
                }
                else -> {
                    // Status -101 or an error status, since a running transfer already returned
                    // above: only isOcmAppRoot() users get the start-transfer prompt, e.g. after
                    // buildRestartDialog stored -901.
                    if (userProfile.isOcmAppRoot()) {
                        model.isMigrationPromptRequired = true
                        model.isOcGlobalappDisabled = false
                        model.dataMigrationStatus = dataMigrationStatus
                        model.alertImage = R.drawable.ic_profile
                        model.bottomButtonLabel =
                            context.getString(R.string.def_start_migration)
                        model.title = context.getString(R.string.data_migration_title)
                        model.message = context.getString(R.string.def_prompt_migrate_ocglobal_data)
                        model.buttonAction = "ACTION_INITIATE_DATA_TRANSFER"
                        return model
                    }
                    // Other users get no prompt, and this path leaves dataMigrationStatus at its
                    // default.
                    model.isMigrationPromptRequired = false
                    return model
                }
            }
        }

        model.isMigrationPromptRequired = false
        model.dataMigrationStatus = dataMigrationStatus
        return model
    }

    /**
     * Builds the disable request without reading prefs: the status is fixed at -101 whatever is
     * stored, and fromProfile is carried into the state.
     */
    fun buildRedirectState(context: Context, fromProfile: Boolean): MigrationState {
        val model = MigrationState()
        model.isMigrationPromptRequired = true
        model.isCloudMigratingUser = true
        model.isOcGlobalappDisabled = false
        model.dataMigrationStatus = -101
        model.alertImage = R.drawable.ic_profile
        model.bottomButtonLabel = context.getString(R.string.def_redirect_ixdadex_connect)
        model.title = context.getString(R.string.def_alert)
        model.message = context.getString(R.string.def_prompt_disable_oc_app)
        model.isFromProfile = fromProfile
        model.buttonAction = ShutdownResultResolver.buildShutdownUrl()
        return model
    }

    fun buildMigrationPromptState(context: Context, fromProfile: Boolean): MigrationState {
        // isOcAppRoot() users get the disable request instead of the start-transfer prompt, the
        // same split buildMigrationState makes.
        if (UserProfileManager.instance.isOcAppRoot()) {
            return buildRedirectState(context, fromProfile)
        }

        val model = MigrationState()
        model.isMigrationPromptRequired = true
        model.isCloudMigratingUser = false
        model.isOcGlobalappDisabled = false
        model.dataMigrationStatus = -101
        model.alertImage = R.drawable.ic_profile
        model.bottomButtonLabel = context.getString(R.string.def_start_migration)
        model.title = context.getString(R.string.data_migration_title)
        model.message = context.getString(R.string.def_prompt_migrate_ocglobal_data)
        model.isFromProfile = fromProfile
        model.buttonAction = "ACTION_INITIATE_DATA_TRANSFER"

        return model
    }

    fun canStartMigration(context: Context): Boolean {
        val regionConfig = RegionConfigManager.instance
        val migrationPrefs = MigrationPrefs(ForesightApplication.instance)

        // Returns false while a transfer is running (-413), outside the EU, or when the package is
        // missing; any other status, including errors and 0, allows a start.
        return regionConfig.isEu() &&
                isPackageInstalled(context, "jp.co.ixdadex.healthcare.ixdadex_connect") &&
                migrationPrefs.getMigrationStatus() != -413
    }

    fun startDataTransfer() {
        val prefs = MigrationPrefs(ForesightApplication.instance)
        // Cleared before the transfer so that, once status 0 is stored, buildMigrationState can
        // ask again for the disable.
        prefs.setOcGlobalDisabled(false)

        // Stopped before the transfer is launched; nothing here restarts it afterwards.
        AutoSyncForegroundService.stopSync()

        // The coroutine is not tied to any lifecycle and no Job is kept, so the call returns at
        // once and the transfer cannot be cancelled from here; VitalMigrator is only constructed,
        // so its work happens during construction.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                VitalMigrator()
            }
        }
    }

    fun buildStepOneCompleteState(context: Context): MigrationState {
        val prefs = MigrationPrefs(ForesightApplication.instance)
        // Recording status 0 and clearing the skip flag and attempts means the next
        // buildMigrationState takes the status-0 branch with needsMigration true.
        prefs.setMigrationSkippedByUser(false)
        prefs.setMigrationStatus(0)
        prefs.setMigrationAttempt(0)

        ConnectedDeviceRepository.instance.hasConnectedIxdadexDevice(false)
        val cloudMigratingUser = UserProfileManager.instance.isOcAppRoot()
        val dataMigrationStatus = MigrationPrefs(context).getMigrationStatus()
        val dataMigrationComplete = true
        // Stays false here, unlike buildCompletedState, since status 0 still leads
        // buildMigrationState to request the disable.
        val ocGlobalappDisabled = false
        val alertImage = R.drawable.ic_hand_waving_primary_700
        val bottomButtonLabel = context.getString(R.string.def_proceed)

        val dialogTitle = context.getString(R.string.def_migration_completed)
        val dialogMessage = context.getString(R.string.def_migration_step_one_successful)

        return MigrationState(
            isMigrationPromptRequired = true,
            isCloudMigratingUser = cloudMigratingUser,
            dataMigrationStatus = dataMigrationStatus,
            isOcGlobalappDisabled = ocGlobalappDisabled,
            dataMigrationComplete = dataMigrationComplete,
            title = dialogTitle,
            message = dialogMessage,
            alertImage = alertImage,
            bottomButtonLabel = bottomButtonLabel
        )
    }

    /**
     * Reads prefs but writes nothing, and always reports the disable as done; only the message
     * differs between isOcAppRoot() users and others.
     */
    fun buildCompletedState(context: Context): MigrationState {
        val cloudMigratingUser = UserProfileManager.instance.isOcAppRoot()
        val dataMigrationStatus = MigrationPrefs(context).getMigrationStatus()
        val dataMigrationComplete = true
        val ocGlobalappDisabled = true
        val alertImage = R.drawable.ic_hand_waving_primary_700
        val bottomButtonLabel = context.getString(R.string.def_proceed)
        val dialogTitle = context.getString(R.string.def_migration_completed)

        val dialogMessage = when (UserProfileManager.instance.isOcAppRoot()) {
            true -> context.getString(R.string.def_migration_completed_successful)
            false -> context.getString(R.string.def_migration_completed_successful_non_cloud)
        }

        return MigrationState(
            isMigrationPromptRequired = true,
            isCloudMigratingUser = cloudMigratingUser,
            dataMigrationStatus = dataMigrationStatus,
            isOcGlobalappDisabled = ocGlobalappDisabled,
            dataMigrationComplete = dataMigrationComplete,
            title = dialogTitle,
            message = dialogMessage,
            alertImage = alertImage,
            bottomButtonLabel = bottomButtonLabel
        )
    }
}
