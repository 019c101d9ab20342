/*
 * Removes the system bond for the first cached connected device, found by its UUID, through the
 * transfer manager.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import androidx.lifecycle.ViewModel
import app.connectivity.DeviceTransferManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice

class DeviceTestViewModel : ViewModel() {
    var device : TeleHealthDevice?= null

    fun deleteDeviceByUuid(){
        // Nothing is removed when the first cached device has no UUID.
        ConnectedDeviceCache.instance.cachedDevices.first().uuid?.run {
            DeviceTransferManager.removeBond(this)
        }
    }
}
