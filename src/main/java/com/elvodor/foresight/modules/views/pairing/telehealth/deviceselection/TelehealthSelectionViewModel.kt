/*
 * Holds the telehealth device selection and checks it against the account's active connected
 * devices. The device list and the active devices are each read once, when the view model is
 * created. selectDevice records the latest choice, and hasConflictingDevice uses that choice to
 * decide whether pairing may go on, leaving the reason in errorMessage.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.TaggedLogger
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class TelehealthSelectionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Snapshot taken at construction; devices activated later are not seen by
     * hasConflictingDevice.
     */
    private val connectedDevices: List<ConnectedDevice> = ConnectedDeviceRepository.getActiveDevices()
    var errorMessage: String? = null
        private set
    var selectedDevice: TeleHealthDevice? = null
        private set
    val selectedResult = MutableLiveData<Boolean>()
    val devicesLiveData: LiveData<ArrayList<TeleHealthDevice>> = MutableLiveData<ArrayList<TeleHealthDevice>>().apply { this.value = DeviceListManager.teleHealthDevices }


    fun hasConflictingDevice(): Boolean {
        // Devices are checked in order and the first hit returns. A group identifier equal to the
        // selection's gives the selection's repair message or a fallback string; otherwise any
        // device not marked telehealth gives the failure message. An empty list returns false and
        // leaves errorMessage as it was.
        connectedDevices.forEach { device ->
            if (DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(device.localName) == selectedDevice?.deviceGroupIncludedGroupIDKey) {
                TaggedLogger.log(
                    "Pairing",
                    "Pair rejected for (%1\$s) as no internet connectivity present", device.name
                )
                errorMessage = getLocalizedString(selectedDevice?.repairMessage)
                    ?: ForesightApplication.getInstance().getString(R.string.legacy_device_already_connected)
                return true
            }
            if (!device.isTelehealth) {
                errorMessage = ForesightApplication.getInstance().getString(R.string.telehealth_pairing_failure_message)
                TaggedLogger.log(
                    "Pairing",
                    "Add Device from Connected Devices rejected as device already exist for account - %1\$s", device.name
                )
                return true
            }
        }
        return false
    }

    fun selectDevice(device: TeleHealthDevice, isSelected: Boolean) {
        selectedDevice = device
        selectedResult.value = isSelected
    }
}
