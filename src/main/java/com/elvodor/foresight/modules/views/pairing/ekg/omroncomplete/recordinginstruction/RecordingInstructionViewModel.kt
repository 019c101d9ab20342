/*
 * Holds the device shown on the recording instruction screen and answers the screen's questions
 * about the disclaimer, transfers and auto sync. selectDevice looks the device up by identifier
 * and puts it into a LiveData the activity observes. The other methods only query shared managers
 * and keep no state here.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.omroncomplete.recordinginstruction

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import device.config.DeviceConfigManager
import ekg.parser.model.EKGConfigDevice

class RecordingInstructionViewModel(application: Application) : AndroidViewModel(application) {

    private val ekgDevice: MutableLiveData<EKGConfigDevice> = MutableLiveData()
    fun getEkgDevice() = ekgDevice

    fun shouldShowDisclaimer(): Boolean {
        // True only when there are no saved Sakura recordings (a null result counts as none) and
        // the region is not the EU.
        return isDeviceListEmpty() && !RegionConfigManager.isEu()
    }

    fun isDeviceListEmpty(): Boolean {
        val savedDevices = EKGDataManager.findSakuraRecordings()
        return savedDevices?.isEmpty() ?: true
    }

    fun isDeviceTransferActive(): Boolean {
        return DeviceTransferManager.isTransferInProgress() ||
                DeviceTransferManager.isUpdateInProgress()
    }

    fun stopAutoSync() {
        AutoSyncForegroundService.stopService()
    }

    fun selectDevice(identifier: String) {
        // Assigning value must happen on the main thread and notifies active observers at once.
        ekgDevice.value = DeviceConfigManager.findByIdentifier(identifier)
    }
}
