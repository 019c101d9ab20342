/*
 * Connects the temperature history screen to the singleton data managers and to cloud sync.
 * Readings are both returned and posted to LiveData. Deletions and profile saves change local data
 * first and then schedule a sync.
 */
package com.elvodor.foresight.modules.views.history.temperature

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

/**
 *  Loads and updates the data shown in the temperature history.
 */
class TemperatureHistoryRepository(private val context: Context) {

    private val temperatureLiveData = SingleEventLiveData<ArrayList<Temperature>>()
    private val lastSyncTimeLiveData = MutableLiveData<Long>()

    private val cloudSyncManager = SyncScheduler(context)

    fun loadTemperatures(): ArrayList<Temperature> {
        // `postValue` is used so this can run off the main thread. Observers receive the value
        // later, not synchronously.
        lastSyncTimeLiveData.postValue(TemperatureManager.instance.getCount())

       val temperatureList = TemperatureManager.instance.getActiveTemperatures() as ArrayList<Temperature>
        temperatureLiveData.postValue(temperatureList)
        return temperatureList
    }

    fun getTemperatureLiveData(): SingleEventLiveData<ArrayList<Temperature>> {
        return temperatureLiveData
    }

    fun getLastSyncTimeLiveData(): MutableLiveData<Long> {
        return lastSyncTimeLiveData
    }

    fun getUserProfile(): UserProfile? {
        return UserProfileManager.instance.userProfile
    }

    fun hasAudioThermometer(): Boolean {
        return ConnectedDeviceRepository.instance.hasAudioThermometer(false)
    }

    fun deleteTemperature(date: Long) {
        TemperatureManager.instance.deleteByDate(date)
        // Scheduling a sync after the local delete lets the removal reach the cloud.
        cloudSyncManager.scheduleSync()
    }

    fun saveProfile(userProfile: UserProfile?) {
        userProfile?.let {
            // Marking the profile unsynced before saving is what lets the following sync pick it
            // up. The sync call runs even when the profile is null.
            it.isSynced = false
            UserProfileManager.instance.saveProfile(it)
        }
        syncUserProfile(context)
    }
}
