/*
 * Supplies the data for the legacy-device instruction screen by delegating to YouTubeVideoManager,
 * DeviceListManager and RegionConfigManager. The ViewModel holds no state, and each video-related
 * call creates a new YouTubeVideoManager.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import app.region.RegionConfigManager
import app.youtube.YouTubeVideoManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

class LegacyOtherInstructionsViewModel(application: Application) : AndroidViewModel(application) {

    fun isLegacyDeviceSupported(): Boolean {
        val youTubeVideoManager = YouTubeVideoManager()
        return youTubeVideoManager.isLegacyDevice()
    }

    fun getInstructionSteps(): ArrayList<String>? {
        val youTubeVideoManager = YouTubeVideoManager()
        return youTubeVideoManager.getBrandPhoneVideoIds()
    }

    fun getBrandSpecificText(): String? {
        val youTubeVideoManager = YouTubeVideoManager()
        // The brand text is looked up using the phone maker reported by Build.BRAND.
        return youTubeVideoManager.getBrandVideoId(Build.BRAND)
    }

    fun isBloodPressureDevice(device: IxdadexDevice?): Boolean {
        // run puts DeviceListManager in scope so its isBloodPressureMonitor extension can be
        // called on a device that may be null.
        return DeviceListManager.run { device.isBloodPressureMonitor() }
    }

    fun shouldShowBloodPressureTip(device: IxdadexDevice?): Boolean {
        // The tip needs both the region feature flag and a blood pressure device. If the flag is
        // off, the device is not checked.
        return RegionConfigManager.isPairingVideoFeatureEnabled() && isBloodPressureDevice(device)
    }
}
