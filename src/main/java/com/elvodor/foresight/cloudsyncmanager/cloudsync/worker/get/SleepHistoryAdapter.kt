package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

import com.elvodor.foresight.global.cloudsync.syncSleep

/** The worker's sleep step, through the current sleep sync; [onDone] runs once it has returned. */
object SleepHistoryAdapter {
    fun fetch(onDone: () -> Unit) {
        syncSleep()
        onDone()
    }
}
