/*
 * Wraps the temperature and user-profile data managers for the temperature dashboard. Range
 * lookups return their reading straight to the caller. The latest reading is pushed into
 * temperatureLiveData with postValue, so publishLatestTemperature may run off the main thread.
 * Manual readings and profile edits are saved locally marked unsynced, and only then is a cloud
 * sync requested.
 */
package com.elvodor.foresight.modules.views.home.dashboard.temperature

import android.content.Context
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class TemperatureRepository(
    private val context: Context
) {

    /**
     * Fed only by publish and exposed to observers through the view model.
     */
    val temperatureLiveData = SingleEventLiveData<Temperature>()
    private val cloudSync = SyncScheduler(context)

    /**
     * A null reading is posted as-is, so observers must handle the case where no reading exists.
     */
    private fun publish(temp: Temperature?) {
        temperatureLiveData.postValue(temp)
    }

    fun getUserProfile() =
        UserProfileManager.getUserProfile()

    fun isLoggedIn() =
        UserProfileManager.instance.is24HourFormat()

    fun hasPairedDevice() =
        UserProfileManager.instance.isDayMonthFormat()

    fun isHeartGuideAvailable() =
        DeviceListManager.isHeartGuidePresent()

    fun getTemperature(start: Long, end: Long) =
        TemperatureManager.instance.getLatestInRange(start, end)

    fun publishLatestTemperature() {
        val latestTemp = TemperatureManager.instance.getLatestTemperature()
        publish(latestTemp)
    }

    fun saveManualTemperature(
        tempC: Float,
        tempF: Float,
        unit: Int?,
        newDate: Long
    ) {
        // The reading starts unsynced so the sync scheduled below picks it up. A null unit falls
        // back to 0. The temperature field gets the Fahrenheit value, while temperatureInCelsius
        // keeps the Celsius one.
        val temp = Temperature().apply {
            isManual = true
            temperatureInCelsius = tempC
            temperatureUnit = unit ?: 0
            temperature = tempF
            isSynced = false
            date = newDate
            timeZone = ForesightDateUtils.getOffsetAt(newDate)
            // Shifts the epoch by the zone offset at that instant. For example, with an offset of
            // 3,600,000 ms, a date of 1,000,000 stores localTime 4,600,000.
            localTime = newDate + timeZone
        }

        TemperatureManager.instance.saveTemperature(temp)

        // Requested only after saveTemperature returns, so the new unsynced row is already
        // written.
        cloudSync.scheduleSync()
    }

    fun saveUserProfile(profile: UserProfile?) {
        // A null profile skips the save, but syncUserProfile below still runs.
        profile?.apply {
            isSynced = false
            UserProfileManager.instance.saveProfile(this)
        }
        context.syncUserProfile()
    }
}
