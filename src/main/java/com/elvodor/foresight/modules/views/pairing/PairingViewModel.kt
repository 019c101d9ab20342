/*
 * Supplies the pairing screens with the supported-device list, profile completeness flags and the
 * free-subscription result. loadDevices builds the list in an async job and posts it to
 * devicesLiveData. The profile flags and evolvCode are computed once at construction from the
 * current user profile and are not refreshed later. onContinueClicked posts a PairingResult into
 * result based on the subscription's end date.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.connectivity.DeviceImageLookup
import app.region.RegionConfigManager
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import com.elvodor.foresight.entities.intentDataParsing.NavigationData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

class PairingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the devices that are supported by the application, as provided by [DeviceListManager].
     */
    val devicesLiveData = MutableLiveData<List<IxdadexDevice>>()

    /**
     * True only if weight, height and stride are all present and positive.
     */
    var isMetricsComplete = false
        private set
    /**
     * True only if height is positive and both date of birth and gender are non-empty.
     */
    var isPersonalInfoComplete = false
        private set
    /**
     * Stays null when there is no user profile.
     */
    var evolvCode: String? = null
        private set

    init {
        initProfileFlags()
    }

    /**
     * For example, a sorted list of Heart Guide A, a blood pressure monitor, Heart Guide B and an
     * audio thermometer yields Heart Guide A and the monitor. If sorting returns null, an empty
     * list is posted.
     */
    fun loadDevices() {
        // Track heart guide occurrences and only add each model once
        val devices = ArrayList<IxdadexDevice>()

        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
            override fun onJobStarted() {
                val enabledDevices = getEnabledDevices()
                val sortedEnabledDevices = DeviceListManager.sortAvailableDeviceList(enabledDevices)

                if (sortedEnabledDevices != null) {
                    var isHeartGuideDisplayed = false
                    sortedEnabledDevices.forEach { item ->
                        if (DeviceListManager.isHeartGuide(item.deviceGroupIncludedGroupIDKey)){
                            if(RegionConfigManager.isEu()) {
                                // Changes the shared device object itself. In EU regions every
                                // Heart Guide entry takes the EU configuration's display name,
                                // which may be null.
                                item.displayName = DeviceListManager.getEUHeartGuideConfiguration()?.displayName
                            }
                            if (!isHeartGuideDisplayed){
                                devices.add(item)
                                isHeartGuideDisplayed = true
                            }else devices.remove(item)
                        }else {
                            if (!DeviceListManager.run { item.isAudioThermometer() })
                                devices.add(item)
                        }
                    }
                }
            }

            // Posts the list collected during the job, so observers get it even when it is posted
            // from another thread.
            override fun onJobFinished() {
                devicesLiveData.postValue(devices)
            }
        })
    }

    /**
     * Returns a list of devices from [DeviceListManager] with their list images assigned by their ID
     */
    private fun getEnabledDevices(): List<IxdadexDevice> {
        // The devices returned here are changed in place, so the new list images stay on the
        // DeviceListManager objects.
        val devices = DeviceListManager.enabledSupportedDevices
        devices.forEach {
            // Keeps the existing listImage when no thumbnail is found for the device's group keys.
            it.listImage = computeListImage(it) ?: it.listImage
        }
        return devices
    }

    private fun initProfileFlags() {
        UserProfileManager.userProfile?.let {
            isMetricsComplete = hasRequiredMetrics(it)
            isPersonalInfoComplete = hasPersonalInfo(it)
            evolvCode = it.evolvCode
        } ?: run {
            isMetricsComplete = hasRequiredMetrics(null)
            isPersonalInfoComplete = hasPersonalInfo(null)
        }
    }

    private fun hasRequiredMetrics(userProfile: UserProfile?): Boolean =
        userProfile?.let {
            // A null value counts as missing, the same as zero or a negative number.
            it.weight?.let { weight -> weight > 0 } == true &&
                    it.height?.let { height -> height > 0 } == true &&
                    it.stride?.let { stride -> stride > 0 } == true
        } ?: false

    private fun hasPersonalInfo(userProfile: UserProfile?): Boolean =
        userProfile?.let {
            val height = it.height?.let { height -> height > 0 } == true
            val dateOfBirth = it.dateOfBirth.isNotEmpty()
            val gender = it.gender.isNotEmpty()

            height && dateOfBirth && gender
        } ?: false

    private fun computeListImage(device: IxdadexDevice): String? =
        DeviceImageLookup.getThumbnailUrl(device.deviceGroupIDKey, device.deviceGroupIncludedGroupIDKey)

    /** The flow data of the free-subscription page, as the pairing screens hand it on. */
    var navigationData: NavigationData? = null

    /** Set once the user continues from the free-subscription page. */
    val result = MutableLiveData<PairingResult?>()

    /** A subscription that came with the device and still runs leads on to the premium benefits. */
    fun onContinueClicked() {
        val subscription = UserProfileManager.getSubscription()
        // A missing subscription or end date counts as 0. For example, an end date one day in the
        // future gives true, and one in the past gives false.
        result.postValue(PairingResult((subscription?.subscriptionEndDate ?: 0L) > System.currentTimeMillis()))
    }

    class PairingResult(private val hasSubscription: Boolean) {
        fun needsPremium(): Boolean = hasSubscription
    }
}
