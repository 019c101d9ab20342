package com.elvodor.foresight.modules.views.ocglobalmigration

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import app.migration.MigrationPrefs
import app.migration.ShutdownResultResolver
import app.migration.model.MigrationState
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.utils.isPackageInstalled
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

class GlobalMigrationViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences: MigrationPrefs = MigrationPrefs(application.applicationContext)
    var migrationData: MigrationState? = null

    companion object {
        private const val MAX_MIGRATION_ATTEMPTS = 3
        private const val LEGACY_APP_PACKAGE = "jp.co.ixdadex.healthcare.ixdadex_connect"
    }

    fun isLegacyAppInstalled(): Boolean {
        return isPackageInstalled(
            ForesightApplication.accessor.getInstance(),
            LEGACY_APP_PACKAGE
        )
    }

    fun isProfileCreated(): Boolean =
        UserPreferences(ForesightApplication.accessor.getInstance()).isLoggedIn

    fun isMigrationPaused(): Boolean = preferences.ocGlobalDisabled

    /**
     * migrationSkippedTime is left as it is.
     */
    fun resetMigrationState() {
        preferences.migrationAttempt = 0
        preferences.migrationSkippedCount = 0
        preferences.migrationSkippedByUser = false
    }

    /**
     * Shown once the attempt count is above 3 (4 or more), or whenever the legacy app is not
     * installed.
     */
    fun shouldShowMigrationScreen(): Boolean {
        return preferences.migrationAttempt > MAX_MIGRATION_ATTEMPTS ||
                !isLegacyAppInstalled()
    }

    /**
     * A skip resets the attempt count to 0, so the count has to climb past 3 again before it can
     * show the screen.
     */
    fun recordMigrationAttempt(attemptTime: Long) {
        ConnectedDeviceRepository.instance.hasConnectedDevice()
        preferences.let {
            it.migrationSkippedTime = attemptTime
            it.migrationAttempt = 0
            it.migrationSkippedCount += 1
            it.migrationSkippedByUser = true
        }
    }

    fun parseMigrationLink(uri: Uri): MigrationState {
        return ShutdownResultResolver.instance.resolveShutdownResult(uri)
    }

    fun isNotOnProfileScreen(): Boolean {
        // Matches only when the stored name is exactly this fully qualified class name. A simple
        // class name never equals it.
        return getCurrentFragmentName() != "com.elvodor.foresight.modules.views.profile.ProfileFragment"
    }

    fun getCurrentFragmentName(): String {
        return preferences.launchedFragment
    }

    fun incrementAttemptCount() {
        preferences.migrationAttempt += 1
    }
}
