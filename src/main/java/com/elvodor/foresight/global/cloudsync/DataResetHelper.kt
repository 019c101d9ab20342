/*
 * Resets cloud sync state in one call. resetAll first has each data manager mark its old local
 * records as synced, then zeroes the legacy pagination keys and the last-sync times kept in
 * SyncPreferences. Some keys are written through property assignment and others through setter
 * functions, so a change to a key's name must follow whichever form that key uses.
 */
package com.elvodor.foresight.global.cloudsync

import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.RecordDataManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager

private fun resetLegacyValues() {
    // reset the legacy pagination values
    SyncPreferences.paginationKeyTimeBp = 0L
    SyncPreferences.setPaginationKeyTimeActivity(0L)
    SyncPreferences.setPaginationKeyTimeActivityGf(0L)
    SyncPreferences.paginationKeyTimeEkg = 0L
    SyncPreferences.paginationKeyEvents = 0L
    SyncPreferences.paginationKeyTimeSleep = 0L
    SyncPreferences.setPaginationKeyTimeWeight(0L)
}

private fun resetValues() {
    // reset the last sync times
    SyncPreferences.setLastSyncTimeBp(0L)
    SyncPreferences.lastSyncTimeActivity = 0L
    SyncPreferences.lastSyncTimeActivityGf = 0L
    SyncPreferences.setLastSyncTimeEkg(0L)
    SyncPreferences.setLastSyncTimeEvents(0L)
    SyncPreferences.setLastSyncTimeSleep(0L)
    SyncPreferences.setLastSyncTimeWeight(0)
}

/**
 * Steps run in sequence on the calling thread, so an exception from a data manager stops the call
 * before any preference is zeroed.
 */
fun resetAll() {
    clearDatabases()
    resetLegacyValues()
    resetValues()
}

/**
 * Despite its name, this deletes nothing; it only calls each manager's mark-as-synced method.
 */
private fun clearDatabases() {
    // mark the old data as synced
    BloodPressureDataManager.markOldAsSynced()
    ActivityDataManager.markOldActivitiesSynced()
    ActivityGFManager.markOldActivitiesSynced()
    EKGDataManager.markOldRecordingsSynced()
    RecordDataManager.markOldRecordsSynced()
    SleepDataManager.markOldSleepSynced()
    WeightDataManager.markOldUnsyncedAsSynced()
}
