/*
 * Answers the pairing status screen's questions by delegating: YouTubeVideoManager for the phone,
 * DeviceListManager for device types, RegionConfigManager for region features and
 * UserProfileManager for the stored profile. loadUserProfile and markOnboardingComplete write
 * through UserProfileManager; the other methods only read. loadUserProfile also keeps the profile
 * it read in userProfile.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import app.youtube.YouTubeVideoManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

class PairingStatusViewModel(application: Application) : AndroidViewModel(application) {

    var pairingDone = false

    private var userProfile: UserProfile? = null

    private val pairingRepository = DevicePairingRepository(application)

    /**
     * Each of these calls creates a new YouTubeVideoManager; this one returns its isLegacyDevice
     * result.
     */
    fun isPhoneSupported(): Boolean =
        YouTubeVideoManager().isLegacyDevice()

    fun getDeviceName(): String =
        YouTubeVideoManager().getPhoneModelKey()

    fun getSupportedModels(): ArrayList<String>? =
        YouTubeVideoManager().getBrandPhoneVideoIds()

    fun getNormalizedBrand(): String? =
        YouTubeVideoManager().getBrandVideoId(Build.BRAND)


    fun loadUserProfile() {

        userProfile = UserProfileManager.getUserProfile()

        // If no profile is stored, both the assignment and the save are skipped.
        userProfile?.accountType = "LIFETIME_HGUSER"

        userProfile?.let { UserProfileManager.saveProfile(it) }

    }


    fun markOnboardingComplete() {
        UserProfileManager.updateWatchPermissions(true)
    }


    fun isBloodPressureMonitor(device: IxdadexDevice?): Boolean =
        DeviceListManager.run { device.isBloodPressureMonitor() }


    fun isNightViewDevice(localName: String?, protocolName: String?): Boolean =
        DeviceListManager.run { localName.isNightView(protocolName) }


    fun setScanning(scanning: Boolean) {
        pairingRepository.showEkgMenuIfSubscribed(scanning)
    }


    /**
     * True only for a heart-guide name while the cloud user setting is off.
     */
    fun shouldShowHeartGuide(deviceName: String?): Boolean =
        isHeartGuide(deviceName) && !UserProfileManager.isCloudUserEnabled()


    fun isHeartGuide(localName: String?): Boolean =
        DeviceListManager.isHeartGuide(localName)


    /**
     * Needs both the region feature flag and a blood pressure monitor. A null device is passed to
     * isBloodPressureMonitor unchanged.
     */
    fun isBloodPressureEnabled(device: IxdadexDevice?): Boolean =
        RegionConfigManager.isPairingVideoFeatureEnabled() && isBloodPressureMonitor(device)
}
