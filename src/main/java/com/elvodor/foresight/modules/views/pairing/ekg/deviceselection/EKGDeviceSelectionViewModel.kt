/*
 * Supplies the EKG device selection screen with the configured device list and wraps the shared
 * managers it consults: transfer and update state, the auto-sync service and region-based device
 * lookup.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.deviceselection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import device.config.DeviceConfigManager
import ekg.parser.model.EKGConfigDevice
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService

class EKGDeviceSelectionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Region settings are loaded at construction so isEu has them before findIxdadexDevice runs.
     */
    init {
        RegionConfigManager.instance.loadRegionSettings(ForesightApplication.getInstance())
    }

    val configDevices: ArrayList<EKGConfigDevice> = DeviceConfigManager.configDevices

    fun isRecordingBlocked(): Boolean {
        return DeviceTransferManager.isTransferInProgress() || DeviceTransferManager.isUpdateInProgress()
    }

    fun stopAutoSync() {
        AutoSyncForegroundService.stopSyncService()
    }

    /**
     * Outside the EU the primary identifier is matched, inside it the secondary one; a null
     * identifier is looked up as an empty string, and the returned device is nullable.
     */
    fun findIxdadexDevice(selectedConfigDevice: EKGConfigDevice): IxdadexDevice? {
        return if (!RegionConfigManager.instance.isEu()) {
            DeviceListManager.getDeviceFromIdentifier(selectedConfigDevice.identifier ?: "")
        } else {
            DeviceListManager.getDeviceFromIdentifier(selectedConfigDevice.secondaryIdentifier ?: "")
        }
    }
}
