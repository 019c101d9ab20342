/*
 * Persists the migration's counters, flags and resume point in PreferenceStore, one key per value,
 * through paired setters and getters. Each getter passes a default to the store; those ending in
 * ?: also fall back to it when the cast value is null, while the pagination offset, current vital,
 * vital device, fetched count and launched fragment getters return the nullable value and leave
 * the fallback to callers.
 */
package app.migration

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class MigrationPrefs(context: Context) {

    private companion object {
        const val KEY_MIGRATION_ATTEMPT = "migration_attempt"
        const val KEY_OC_SKIPPED_COUNT = "oc_migration_skipped_count"
        const val KEY_OC_SKIPPED_TIME = "oc_migration_skipped_time"
        const val KEY_OC_MIGRATION_SKIPPED = "oc_migration_skipped_by_user"
        const val KEY_OC_MIGRATION_STATUS = "oc_global_data_migration_status"
        const val KEY_OC_GLOBAL_DISABLED = "is_oc_global_disabled"
        const val KEY_PAGINATION_OFFSET = "MIGRATION_PAGINATION_OFFSET"
        const val KEY_CURRENT_VITAL = "CURRENT_VITAL"
        const val KEY_CURRENT_VITAL_DEVICE = "CURRENT_VITAL_DEVICE"
        const val KEY_TOTAL_RECORDS_FETCHED = "TOTAL_NUMBER_OF_RECORDS_FETCHED"

        /**
         * Returned by getLaunchedFragment until setLaunchedFragment stores another name.
         */
        const val DEFAULT_PROMPT_FRAGMENT_NAME = "com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment"
        const val KEY_PROMPT_LAUNCHED_FRAGMENT_NAME = "MIGRATION_PROMPT_LAUNCHED_FRAGMENT"

        /**
         * Returned by getMigrationStatus when no status is stored.
         */
        const val MIGRATION_STATUS_DEFAULT = -101
    }

    /**
     * apply runs init(context) on the store and yields the store itself, so init is called again
     * each time a MigrationPrefs is built.
     */
    private val preferenceStore: PreferenceStore = PreferenceStore.apply { init(context) }

    fun setMigrationAttempt(value: Int) = preferenceStore.putValue(KEY_MIGRATION_ATTEMPT, value)
    fun getMigrationAttempt() = preferenceStore.getValue(KEY_MIGRATION_ATTEMPT, 0) as Int? ?: 0

    fun setMigrationSkippedCount(value: Int) = preferenceStore.putValue(KEY_OC_SKIPPED_COUNT, value)
    fun getMigrationSkippedCount() = preferenceStore.getValue(KEY_OC_SKIPPED_COUNT, 0) as Int? ?: 0

    fun setMigrationSkippedTime(value: Long) = preferenceStore.putValue(KEY_OC_SKIPPED_TIME, value)
    fun getMigrationSkippedTime() = preferenceStore.getValue(KEY_OC_SKIPPED_TIME, 0L) as Long? ?: 0L

    fun setMigrationSkippedByUser(value: Boolean) = preferenceStore.putValue(KEY_OC_MIGRATION_SKIPPED, value)
    fun isMigrationSkippedByUser() = preferenceStore.getValue(KEY_OC_MIGRATION_SKIPPED, false) as Boolean? ?: false

    fun setMigrationStatus(value: Int) = preferenceStore.putValue(KEY_OC_MIGRATION_STATUS, value)
    fun getMigrationStatus() = preferenceStore.getValue(KEY_OC_MIGRATION_STATUS, MIGRATION_STATUS_DEFAULT) as Int? ?: MIGRATION_STATUS_DEFAULT

    fun setOcGlobalDisabled(value: Boolean) = preferenceStore.putValue(KEY_OC_GLOBAL_DISABLED, value)
    fun isOcGlobalDisabled(): Boolean = preferenceStore.getValue(KEY_OC_GLOBAL_DISABLED, false) as Boolean? ?: false

    fun setPaginationOffset(key: Int) = preferenceStore.putValue(KEY_PAGINATION_OFFSET, key)
    /**
     * Nullable result: VitalMigrator reads it with ?: 0 and persists it after each processed page
     * so a later run resumes inside a device.
     */
    fun getPaginationOffset() = preferenceStore.getValue(KEY_PAGINATION_OFFSET, 0) as Int?

    fun setCurrentVitalDevice(vitalDevice: String) = preferenceStore.putValue(KEY_CURRENT_VITAL_DEVICE, vitalDevice)
    fun getCurrentVitalDevice() = preferenceStore.getValue(KEY_CURRENT_VITAL_DEVICE, "") as String?

    fun setCurrentVital(vital: String) = preferenceStore.putValue(KEY_CURRENT_VITAL, vital)
    /**
     * Defaults to BP only when the key is absent; clearing in VitalMigrator stores an empty
     * string, which the resume check there treats as no saved vital.
     */
    fun getCurrentVital() = preferenceStore.getValue(KEY_CURRENT_VITAL, "BP") as String?

    fun setFetchedRecordCount(value: Int) = preferenceStore.putValue(KEY_TOTAL_RECORDS_FETCHED, value)
    fun getFetchedRecordCount() = preferenceStore.getValue(KEY_TOTAL_RECORDS_FETCHED, 0) as Int?

    fun getLaunchedFragment() = preferenceStore.getValue(KEY_PROMPT_LAUNCHED_FRAGMENT_NAME, DEFAULT_PROMPT_FRAGMENT_NAME) as String?
    fun setLaunchedFragment(screenName: String) = preferenceStore.putValue(KEY_PROMPT_LAUNCHED_FRAGMENT_NAME, screenName)
}
