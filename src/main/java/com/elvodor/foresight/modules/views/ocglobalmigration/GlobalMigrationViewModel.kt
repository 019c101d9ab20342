/*
 * Keeps the migration prompt's state in MigrationPrefs: an attempt counter, a skip count, a skip
 * flag and a skip time. It also answers checks on whether the legacy package is installed, whether
 * the user is logged in, whether migration is paused, and which fragment was last recorded as
 * launched. Callers raise the counter with incrementAttemptCount, record a user skip, or reset
 * everything, and shouldShowMigrationScreen reads the counter back. Migration deep links become a
 * MigrationState through ShutdownResultResolver.
 */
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
    /**
     * Nothing in this class assigns this, so it holds whatever state a caller stores, often the
     * result of parseMigrationLink.
     */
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

    fun isMigrationPaused(): Boolean = preferences.isOcGlobalDisabled()

    fun resetMigrationState() {
        preferences.setMigrationAttempt(0)
        preferences.setMigrationSkippedCount(0)
        preferences.setMigrationSkippedByUser(false)
    }

    /**
     * True when the stored count is above 3 (4 after four increments) or when the legacy package
     * is absent; a count of exactly 3 with the app installed gives false.
     */
    fun shouldShowMigrationScreen(): Boolean {
        return preferences.getMigrationAttempt() > MAX_MIGRATION_ATTEMPTS ||
                !isLegacyAppInstalled()
    }

    /**
     * Stores attemptTime as the skip time, zeroes the attempt counter so the count test in
     * shouldShowMigrationScreen starts over, raises the skip count by one (0 becomes 1) and sets
     * the skipped-by-user flag.
     */
    fun recordMigrationAttempt(attemptTime: Long) {
        ConnectedDeviceRepository.instance.hasAnyDevice()
        preferences.let {
            it.setMigrationSkippedTime(attemptTime)
            it.setMigrationAttempt(0)
            it.setMigrationSkippedCount(it.getMigrationSkippedCount() + 1)
            it.setMigrationSkippedByUser(true)
        }
    }

    fun parseMigrationLink(uri: Uri): MigrationState {
        return ShutdownResultResolver.resolveShutdownResult(uri)
    }

    /**
     * Compares against the fully qualified class name; with no launched fragment stored, the name
     * is "" and this returns true.
     */
    fun isNotOnProfileScreen(): Boolean {
        return getCurrentFragmentName() != "com.elvodor.foresight.modules.views.profile.ProfileFragment"
    }

    fun getCurrentFragmentName(): String {
        return preferences.getLaunchedFragment() ?: ""
    }

    /**
     * Reads then writes the stored value, so two calls that overlap can both write the same count.
     */
    fun incrementAttemptCount() {
        preferences.setMigrationAttempt(preferences.getMigrationAttempt() + 1)
    }
}
