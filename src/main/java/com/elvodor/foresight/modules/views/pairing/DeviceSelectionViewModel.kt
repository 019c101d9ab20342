/*
 * Holds the state of the device-selection screen: LiveData for the device lists, the Next button's
 * text and enabled flag, a one-shot navigation event, and the chosen device. The user profile is
 * read once at construction. Its hasMeasurements flag decides the button text in selectDevice, so
 * a profile changed later is only seen after loadUserProfile runs again. The Heart Advisor checks
 * combine an installed-package test with the first cached connected device.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.isPackageInstalled
import com.elvodor.foresight.modules.views.devicemigration.devicetest.ConnectedDeviceCache
import com.elvodor.omronconnect.R

class DeviceSelectionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Carries the navigation signal set by triggerNavigate, whose value is always 1.
     */
    val navigateEvent = SingleEventLiveData<Int>()

    val nextButtonText = MutableLiveData<String>()

    val nextEnabled = MutableLiveData<Boolean>()
    
    val ixdadexDevices = MutableLiveData<List<IxdadexDevice>>()
    
    val weightDevices = MutableLiveData<List<IxdadexDevice>>()

    var selectedDevice: IxdadexDevice? = null
    
    var hasPersonalDetails = false
        private set
    
    var hasMeasurements = false
        private set
    
    var evolvCode: String? = null
        private set
    
    init {
        loadUserProfile()
    }
    
    /**
     * Assigns through value rather than postValue, so this and loadWeightDevices must run on the
     * main thread.
     */
    fun loadIxdadexDevices() {
        ixdadexDevices.value = DeviceListManager.getIxdadexDevices()
    }
    
    fun loadWeightDevices() {
        weightDevices.value = DeviceListManager.ixdadexAvailableWeightDevicesList
    }
    
    fun isHaApp(): Boolean {
        // Needs at least one cached device, because first() throws NoSuchElementException on an
        // empty list; the check is a case-sensitive substring match on the app field.
        return ConnectedDeviceCache.cachedDevices.first().app.contains("HA")
    }

    fun isHeartAdvisorInstalled(): Boolean {
        return isPackageInstalled(ForesightApplication.instance, "com.elvodor.heartadvisor")
    }

    fun canUseHeartAdvisor(): Boolean {
        // The install check runs first, so when Heart Advisor is not installed isHaApp, and its
        // first() call, is never reached.
        return isHeartAdvisorInstalled() && isHaApp()
    }
    
    fun isOximeterSelected(): Boolean {
        // run on DeviceListManager brings its isOximeter extension into scope so it can be called
        // on the nullable selectedDevice.
        return DeviceListManager.run { selectedDevice.isOximeter() }
    }
    
    fun triggerNavigate() {
        navigateEvent.value = 1
    }
    
    /**
     * Stores the choice without touching nextEnabled, nextButtonText or analytics, unlike
     * selectDevice.
     */
    fun setSelectedDeviceOnly(selectedDevice: IxdadexDevice) {
        this.selectedDevice = selectedDevice
    }
    
    fun selectDevice(selectedDevice: IxdadexDevice, enabled: Boolean) {
        nextEnabled.value = enabled
        
        // For HeartGuide devices the text depends on hasMeasurements, not hasPersonalDetails: a
        // profile with no stride, for example, gets the "your details" text. Every other device
        // gets the plain pairing text.
        if (DeviceListManager.isHeartGuide(selectedDevice.deviceGroupIncludedGroupIDKey)) {
            nextButtonText.value = if (!hasMeasurements) {
                ForesightApplication.instance.getString(R.string.device_selection_next_your_details)
            } else {
                ForesightApplication.instance.getString(R.string.def_next_pairing)
            }
        } else {
            nextButtonText.value = ForesightApplication.instance.getString(R.string.def_next_pairing)
        }
        
        this.selectedDevice = selectedDevice
        
        // A device that is legacy or primary is tracked as LEGACY_DEVICE; only one that is neither
        // is tracked as OTHER_LEGACY_DEVICE.
        val deviceType = if (selectedDevice.isLegacy || selectedDevice.isPrimary) {
            "LEGACY_DEVICE"
        } else {
            "OTHER_LEGACY_DEVICE"
        }
        
        AnalyticsTracker.trackScreenAction("PAIRING_DEVICE_SELECTION_SCREEN", deviceType)
    }
    
    /**
     * A null profile sets both flags to false and evolvCode to null.
     */
    fun loadUserProfile() {
        val userProfile = UserProfileManager.userProfile
        
        hasMeasurements = checkMeasurements(userProfile)
        hasPersonalDetails = checkPersonalDetails(userProfile)
        
        evolvCode = userProfile?.evolvCode
    }
    
    private fun checkPersonalDetails(userProfile: UserProfile?): Boolean {
        if (userProfile == null) return false
        
        // Height counts only when present and above zero, so a value of 0 or below is treated as
        // missing.
        val hasHeight = userProfile.height.let { it != null && it.toDouble() > 0 }
        val hasDateOfBirth = userProfile.dateOfBirth.isNotEmpty()
        val hasGender = userProfile.gender.isNotEmpty()
        
        return hasHeight && hasDateOfBirth && hasGender
    }
    
    /**
     * Needs weight, height and stride all above zero; for example weight 70, height 170 and a null
     * stride give false.
     */
    private fun checkMeasurements(userProfile: UserProfile?): Boolean {
        if (userProfile == null) return false
        
        val hasWeight = userProfile.weight.let { it != null && it.toDouble() > 0 }
        val hasHeight = userProfile.height.let { it != null && it.toDouble() > 0 }
        val hasStride = userProfile.stride.let { it != null && it.toDouble() > 0 }
        return hasWeight && hasHeight && hasStride
    }
}
