package com.elvodor.foresight.global.cloudsync

/**
 * Runs blood pressure sync, then weight sync.
 */
object SyncAllCoordinator {

    @JvmStatic
    fun syncAll() {
        // Weight sync starts only once the blood pressure call has returned.
        BloodPressureFullSync.syncAll()
        WeightSync.sync()
    }
}
