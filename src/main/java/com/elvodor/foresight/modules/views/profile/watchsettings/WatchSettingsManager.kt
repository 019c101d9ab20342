/*
 * Keeps the signed-in user's watch settings in step with the stored profile and the connected
 * device. loadWatchSettings reads the profile held by UserProfileManager, gives it default
 * settings when it has none, and posts the result to watchSettingsLiveData. saveWatchSettings
 * writes edited settings back, marks the profile unsynced and schedules a cloud sync.
 * readDeviceSettings starts a transfer with the connected device, and refreshProfile asks the
 * profile manager to update watch permissions.
 */
package com.elvodor.foresight.modules.views.profile.watchsettings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.WatchSettings
import com.elvodor.foresight.global.parsers.defaultappsettings.model.AppWatchSettingsModel
import app.connectivity.DeviceTransferManager

class WatchSettingsManager(context: Context) {
    // LiveData for reacting to changes in settings after reload
    val watchSettingsLiveData = MutableLiveData<WatchSettings>()

    private val cloudSync = SyncScheduler(ForesightApplication.getInstance())

    //instances
    private lateinit var userProfile: UserProfile
    private lateinit var watchSettings: WatchSettings

    init {
        AppWatchSettingsModel()
    }

    /**
     * Builds default settings, caches them in watchSettings and persists them on the given
     * profile; loadWatchSettings calls it only when the profile had none.
     */
    private fun attachWatchSettings(userProfile: UserProfile) {
        watchSettings = UserProfileManager.instance.buildWatchSettings()
        userProfile.watchSettings = watchSettings
        UserProfileManager.instance.saveProfile(userProfile)
    }

    fun readDeviceSettings() {
        val device = ConnectedDeviceRepository.instance.getHeartGuideDevice()
        device?.let { DeviceTransferManager.startUpdate(IxdadexPeripheral(it.localName, it.uuid)) }
    }

    fun refreshProfile() {
        UserProfileManager.instance.updateWatchPermissions()
    }

    fun loadWatchSettings() {
        UserProfileManager.instance.userProfile?.let { profile ->
            userProfile = profile
            profile.watchSettings?.let { watchSettings = it }
        }
        // The lateinit fields live as long as this instance, so once watchSettings is set, later
        // calls never build defaults again; with no loaded profile neither field is set and
        // nothing is attached.
        if (!::watchSettings.isInitialized && ::userProfile.isInitialized) {
            attachWatchSettings(userProfile)
        }
        // postValue delivers later on the main thread, and the value is read again from the
        // manager, so it is null when no profile is loaded.
        watchSettingsLiveData.postValue(UserProfileManager.instance.userProfile?.watchSettings)
    }

    fun saveWatchSettings(settings: WatchSettings?) {
        UserProfileManager.instance.userProfile?.let {
            userProfile = it
            userProfile.watchSettings = settings
            // Cleared so the scheduled sync picks up this change; with no loaded profile the whole
            // save, sync included, is skipped.
            userProfile.isSynced = false
            UserProfileManager.instance.saveProfile(userProfile)

            cloudSync.scheduleSync()
        }
    }
}
