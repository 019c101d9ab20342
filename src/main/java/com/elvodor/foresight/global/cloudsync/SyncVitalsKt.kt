/*
 * Runs every vitals sync one after another on the IO dispatcher. It first clears local sync state
 * when a reset is flagged, skips temperature, oxygen and EKG where the region config disables
 * them, and refreshes menu options last.
 */
package com.elvodor.foresight.global.cloudsync

import app.options.MenuOptionManager
import app.region.RegionConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun syncVitals() {
    withContext(Dispatchers.IO) {
        if (SyncPreferences.isSyncResetRequired) {
            resetAll()
            // The flag is cleared only after resetAll returns, so an exception inside it leaves
            // the reset pending.
            SyncPreferences.isSyncResetRequired = false
        }

        BloodPressureSync.syncPages()
        syncSleep()
        syncActivity()
        syncWeights()

        if (RegionConfigManager.isTemperatureAvailable()) {
            syncTemperatures()
        }
        if (RegionConfigManager.isOxygenAvailable()) {
            OxygenSync.syncOxygen()
        }

        syncGFActivity()

        if (RegionConfigManager.isEkgAvailableForUser()) {
            EkgRecordSync.syncEkgRecords()
        }

        EventSync.syncEvents()

        SyncAllCoordinator.syncAll()
        BloodPressureFullSync.syncAll()

        MenuOptionManager.refresh()
    }
}
