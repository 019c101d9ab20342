package com.elvodor.foresight.global.gfsync

import com.elvodor.foresight.global.app.ForesightApplication
import googlefit.GoogleFitDataManager
import googlefit.GoogleFitPrefs

/**
 * Trigger sync.
 *
 * This is for triggering the google fit sync
 *
 * @param appNames Sync Data set name.
 */
fun triggerSync(
        appNames: Array<String>?
) {
    val googleFitPrefs = GoogleFitPrefs(ForesightApplication.accessor.instance)
    // Does nothing when Google Fit is disabled in preferences or appNames is null.
    if (googleFitPrefs.isGoogleFitEnabled) {
        appNames?.let {
            GoogleFitDataManager.syncSelectedApps(it)
        }
    }
}
