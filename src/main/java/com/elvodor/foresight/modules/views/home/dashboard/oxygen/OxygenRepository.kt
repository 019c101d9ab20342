/*
 * Saves and reads oxygen readings through OxygenManager, and passes through flags from the user
 * profile and the device list. refreshLatestOxygen posts the newest stored reading to
 * oxygenLiveData, while getOxygenReading returns the newest reading within a time range directly.
 * saveOxygenReading builds a manual, unsynced entry, stores it and then asks the scheduler made
 * from the context to run a cloud sync.
 */
package com.elvodor.foresight.modules.views.home.dashboard.oxygen

import android.content.Context
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class OxygenRepository(private val context: Context) {

    private val scheduler = SyncScheduler(context)
    /**
     * Written through postValue, so refreshes may run off the main thread; a null result from
     * OxygenManager is posted unchanged.
     */
    val oxygenLiveData = SingleEventLiveData<Oxygen>()

    private fun postOxygen(oxygen: Oxygen?) { oxygenLiveData.postValue(oxygen) }

    fun refreshLatestOxygen() { postOxygen(OxygenManager.getLatestOxygen()) }

    fun getOxygenReading(start: Long, end: Long): Oxygen? {
        return OxygenManager.findLatestInRange(start, end)
    }

    fun saveOxygenReading(oxygenLevel: Long, pulse: Long, date: Long) {
        val oxygen = Oxygen().apply {
            isManual = true
            this.oxygenLevel = oxygenLevel
            this.pulse = pulse
            isSynced = false
            this.date = date
            // The offset for the reading's own instant is stored, so the local time stays correct
            // for dates in a different offset period than today.
            timeZone = ForesightDateUtils.getOffsetAt(date)
            // localTime is date shifted by that offset in the same unit, e.g. date 1000000 with
            // offset 3600000 gives 4600000.
            localTime = date + timeZone
        }
        OxygenManager.saveOxygen(oxygen)
        // Scheduled only after the save, so the new unsynced entry is already stored when a sync
        // is requested.
        scheduler.scheduleSync()
    }

    /**
     * Returns the profile's is24HourFormat value.
     */
    fun isAutoSyncEnabled(): Boolean = UserProfileManager.is24HourFormat()

    /**
     * Returns the profile's isDayMonthFormat value.
     */
    fun isManualEntryAllowed(): Boolean = UserProfileManager.isDayMonthFormat()

    fun isHeartGuideConnected(): Boolean = DeviceListManager.isHeartGuidePresent()
}
