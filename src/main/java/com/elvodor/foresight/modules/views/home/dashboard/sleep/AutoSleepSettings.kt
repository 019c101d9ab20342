/*
 * Reads the auto-sleep settings from the user profile, formats the stored start and end times, and
 * writes the enabled flag back. load() must run first. It fetches the profile that the time
 * getters and setAutoSleepEnabled use, and it fills the lateinit startTime and endTime. Saving
 * marks the profile unsynced, stores it, syncs the profile, pushes an update to the device from
 * getHeartGuideDevice if one exists, and then schedules a further sync. It also looks up today's
 * sleep record.
 */
package com.elvodor.foresight.modules.views.home.dashboard.sleep

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import app.connectivity.DeviceTransferManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.Calendar

class AutoSleepSettings {
    private var autoSleepEnabled: Boolean? = null
    lateinit var endTime: String
    /**
     * Both flags are read once, when the object is built, so later changes are not seen here.
     */
    private val heartGuidePresent = DeviceListManager.isHeartGuidePresent()
    private var userProfile: UserProfile? = null
    private val autoSleepSupported = UserProfileManager.instance.is24HourFormat()
    lateinit var startTime: String
    private var syncHelper = SyncScheduler(ForesightApplication.appContext)

    // Stored auto-sleep end time of the profile, 07:00 when none is set
    private val defaultEndTime: String
        get() {
            val c = Calendar.getInstance()
            c.set(Calendar.HOUR_OF_DAY, 7)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)

            // A stored Date replaces the whole calendar time, date included, so the 07:00 defaults
            // only apply when it is null.
            userProfile?.autoSleepEndTime?.let { c.time = it }

            return ForesightDateUtils.formatHour(c.timeInMillis, autoSleepSupported, heartGuidePresent)
        }

    // Stored auto-sleep start time of the profile, 21:00 when none is set
    private val defaultStartTime: String
        get() {
            val c = Calendar.getInstance()
            c.set(Calendar.HOUR_OF_DAY, 21)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)

            userProfile?.autoSleepStartTime?.let { c.time = it }

            return ForesightDateUtils.formatHour(c.timeInMillis, autoSleepSupported, heartGuidePresent)
        }

    fun getAutoSleepEnabled(): Boolean? = autoSleepEnabled

    fun getTodaySleep(): Sleep? {
        val cal = Calendar.getInstance()
        val dateTime = cal.timeInMillis
        // Covers today's day bounds as ForesightDateUtils defines them. The result is null when no
        // record falls inside.
        val fromTime = ForesightDateUtils.getStartOfDayMillis(dateTime)
        val toTime = ForesightDateUtils.getEndOfDayMillis(dateTime)
        return SleepDataManager.findFirstInTimeRange(fromTime, toTime)
    }

    fun getLatestSleepTime(): Long = SleepDataManager.countAll()

    fun isAutoSleepSupported(): Boolean = autoSleepSupported

    fun isHeartGuidePresent(): Boolean = heartGuidePresent

    /**
     * Must run before startTime or endTime is read, because reading a lateinit property before it
     * is set throws.
     */
    fun load() {
        userProfile = UserProfileManager.instance.getUserProfile()
        startTime = defaultStartTime
        endTime = defaultEndTime
        autoSleepEnabled = userProfile?.isAutoSleepEnabled
    }

    fun setAutoSleepEnabled(isEnabled: Boolean?) {
        userProfile?.apply {
            // A null argument is stored as disabled.
            isAutoSleepEnabled = isEnabled ?: false
            isSynced = false
            saveProfileAndSync(this)
        }
        // Runs even when no profile was loaded, so a sync is scheduled although nothing was saved.
        syncHelper.scheduleSync()
    }

    private fun saveProfileAndSync(userProfile: UserProfile?) {
        userProfile?.apply {
            isSynced = false
            UserProfileManager.instance.saveProfile(this)
        }
        syncUserProfile(ForesightApplication.appContext)
        sendSettingsToDevice()
    }

    private fun sendSettingsToDevice() {
        ConnectedDeviceRepository.instance.getHeartGuideDevice()?.apply {
            // Builds a peripheral from the stored device's name and uuid and starts the transfer.
            // Nothing is sent when no device is stored.
            DeviceTransferManager.startUpdate(IxdadexPeripheral(localName, uuid))
        }
    }
}
