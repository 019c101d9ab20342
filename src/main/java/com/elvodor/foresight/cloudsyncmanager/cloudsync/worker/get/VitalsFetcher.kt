package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

import com.elvodor.foresight.global.cloudsync.BloodPressureSync
import com.elvodor.foresight.global.cloudsync.syncActivity
import com.elvodor.foresight.global.cloudsync.syncWeights

/**
 * The worker's first step: blood pressure, activity and weight, through the current sync calls;
 * [onDone] runs once they have returned.
 */
object VitalsFetcher {
    fun fetch(onDone: () -> Unit) {
        BloodPressureSync.syncPages()
        syncActivity()
        syncWeights()
        onDone()
    }
}
