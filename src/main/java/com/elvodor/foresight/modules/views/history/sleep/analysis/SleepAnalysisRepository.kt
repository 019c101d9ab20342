/*
 * Reads sleep records and two flags for the sleep analysis screen; both flags are property
 * initializers, so they are computed once when the repository is built and never refreshed.
 */
package com.elvodor.foresight.modules.views.history.sleep.analysis

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.sleep.Sleep

class SleepAnalysisRepository {
    val useMetricUnits = ConnectedDeviceRepository.instance.hasHeartGuideConfigured()

    fun getSleepAt(startTime: Long): Sleep? {
        return SleepDataManager.findLatestByStartTime(startTime)
    }

    val sleepTrackingEnabled = UserProfileManager.instance.is24HourFormat()
}
