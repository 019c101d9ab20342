/*
 * Decides whether pairing a candidate device should be refused, and gives helpers for naming it
 * and for detecting HeartGuide models. Its check reads a snapshot of active devices taken once,
 * when the view model is built. That snapshot is never refreshed or exposed, so devices added
 * later are not seen.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.logging.TaggedLogger
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getLocalizedString

class DeviceViewModel(application: Application) : AndroidViewModel(application) {

    private val connectedDevicesLiveData: MutableLiveData<List<ConnectedDevice>>

    init {
        connectedDevicesLiveData = MutableLiveData<List<ConnectedDevice>>()
        connectedDevicesLiveData.value = ConnectedDeviceRepository.getActiveDevices()
    }

    /**
     * Returns true at the first active device whose included-group identifier, looked up by local
     * name, equals the candidate's key. It also returns true when any telehealth device is active
     * and the candidate key is "336", ignoring case. If both the candidate and a lookup give null,
     * they count as equal.
     */
    fun isPairingRejected(device: IxdadexDevice?): Boolean {
        // An empty or null snapshot skips the loop and the result is false.
        connectedDevicesLiveData.value?.forEach {
            if (DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it.localName) == device?.deviceGroupIncludedGroupIDKey) {
                TaggedLogger.log("Pairing", "Pair rejected for (%1\$s) as no internet connectivity present", it.name)
                return true
            } else if (DeviceListManager.checkIfTeleHealthDevice(it.localName)) {
                if (device?.deviceGroupIncludedGroupIDKey.equals("336", ignoreCase = true)) {
                    TaggedLogger.log("Pairing", "Add Device from Connected Devices rejected as device already exist for account - %1\$s", it.name)
                    return true
                }
            }
        }
        return false
    }

    fun getDeviceDisplayName(device: IxdadexDevice?): String? {
        device?.let {
            // The key is null-checked here, while isHeartGuideDevice passes a possibly-null key
            // straight through.
            val isHeartGuide = it.deviceGroupIncludedGroupIDKey != null &&
                DeviceListManager.isHeartGuide(it.deviceGroupIncludedGroupIDKey)
            return if (isHeartGuide) {
                it.displayName.getLocalizedString()
            } else {
                it.name.getLocalizedString()
            }
        }
        // This line is reached only when device is null.
        return device?.name.getLocalizedString()
    }

    fun isHeartGuideDevice(device: IxdadexDevice?): Boolean {
        return DeviceListManager.isHeartGuide(device?.deviceGroupIncludedGroupIDKey)
    }
}
