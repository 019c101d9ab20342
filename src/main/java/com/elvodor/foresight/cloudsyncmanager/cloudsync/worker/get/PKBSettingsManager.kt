package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

import com.elvodor.foresight.global.cloudsync.syncUserMedications

/** The worker's last step: the user's medication settings, through the current sync; then [onDone]. */
object PKBSettingsManager {
    fun fetch(onDone: () -> Unit) {
        syncUserMedications()
        onDone()
    }
}
