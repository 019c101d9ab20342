/*
 * Wraps the profile, data and device singletons that the personal information screen queries. Most
 * members are single-line lookups. resetProfileSync marks the profile unsynced and saves it,
 * starts a cloud profile sync with the held context, and then starts an update on the first active
 * connected device.
 */
package com.elvodor.foresight.modules.views.personalinformation

import android.content.Context
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import app.connectivity.DeviceTransferManager

class PersonalInformationHelper(private val context: Context) {

    fun getUserProfile() = UserProfileManager.instance.getUserProfile()

    fun hasPairingData(): Boolean {
        // True if any sleep record or any activity record is stored; either count alone is enough.
        return SleepDataManager.instance.countAll() > 0L || ActivityDataManager.instance.countAllActivities() > 0L
    }

    fun hasConnectedDevice() = ConnectedDeviceRepository.instance.hasActiveHeartGuide()

    fun isHeartGuideEnabled() = DeviceListManager.isHGDeviceEnabled

    /**
     * True only for exactly one stored device; zero or several both give false.
     */
    fun hasSingleDevice(): Boolean = ConnectedDeviceRepository.instance.getAllDevices().size == 1

    /**
     * With a null profile the save is skipped, but the sync and the reconnect still run.
     */
    fun resetProfileSync(userProfile: UserProfile?) {
        // The unsynced flag is set before saving, so the stored copy that syncUserProfile runs
        // against is marked unsynced.
        userProfile?.isSynced = false
        userProfile?.let { UserProfileManager.instance.saveProfile(it) }
        syncUserProfile(context)
        connectLastDevice()
    }

    private fun connectLastDevice() {
        // Does nothing when no active device is stored. Otherwise it builds a peripheral from that
        // device's local name and uuid.
        ConnectedDeviceRepository.instance.getFirstActiveDevice()?.run {
            DeviceTransferManager.startUpdate(IxdadexPeripheral(localName, uuid))
        }
    }
}
