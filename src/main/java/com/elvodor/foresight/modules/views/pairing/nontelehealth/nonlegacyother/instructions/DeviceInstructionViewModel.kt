/*
 * Answers questions that the pairing screens ask about instruction videos. The video answers come
 * from a new YouTubeVideoManager for each call. shouldShowInstructions combines a regional feature
 * flag with a blood pressure device check.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import app.region.RegionConfigManager
import app.youtube.YouTubeVideoManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

class DeviceInstructionViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Returns the manager's isLegacyDevice result as is.
     */
    fun isVideoSupported(): Boolean = YouTubeVideoManager().isLegacyDevice()

    fun getVideoList(): ArrayList<String>? = YouTubeVideoManager().getBrandPhoneVideoIds()

    /**
     * Looks up the video id for the phone manufacturer reported by Build.BRAND.
     */
    fun getBrand(): String? = YouTubeVideoManager().getBrandVideoId(Build.BRAND)

    fun isBloodPressureDevice(ixdadexDevice: IxdadexDevice?): Boolean {
        // run brings DeviceListManager's extension into scope, and the device may be null.
        return DeviceListManager.run { ixdadexDevice.isBloodPressureMonitor() }
    }

    fun shouldShowInstructions(ixdadexDevice: IxdadexDevice): Boolean {
        // Because of short-circuiting, the device check runs only when the regional feature is
        // enabled.
        return RegionConfigManager.isPairingVideoFeatureEnabled() && isBloodPressureDevice(ixdadexDevice)
    }

}
