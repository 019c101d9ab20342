package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

import com.elvodor.foresight.global.cloudsync.SyncAllCoordinator

/** The worker's history step: the full blood pressure and weight history; then [onDone]. */
object HistoryFetcher {
    fun fetch(onDone: () -> Unit) {
        SyncAllCoordinator.syncAll()
        onDone()
    }
}
