package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

import app.region.RegionConfigManager
import com.elvodor.foresight.global.cloudsync.EkgRecordSync
import com.elvodor.foresight.global.cloudsync.EventSync
import com.elvodor.foresight.global.cloudsync.OxygenSync
import com.elvodor.foresight.global.cloudsync.syncTemperatures

/**
 * The worker's readings step: the vitals the region offers (temperature, oxygen, ECG), then the
 * events, as the current sync does them; [onDone] runs once they have returned.
 */
object ReadingsFetcher {
    fun fetch(onDone: () -> Unit) {
        if (RegionConfigManager.isTemperatureAvailable()) syncTemperatures()
        if (RegionConfigManager.isOxygenAvailable()) OxygenSync.syncOxygen()
        if (RegionConfigManager.isEkgAvailableForUser()) EkgRecordSync.syncEkgRecords()
        EventSync.syncEvents()
        onDone()
    }
}
