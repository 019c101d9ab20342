/*
 * Holds a busy flag for the connection screen and forwards two actions: flagging the auto-sync
 * service with updateAutoSyncService(true) and reconnecting through connectBackToHG.
 */
package com.elvodor.foresight.modules.views.weightfiltering.viewmodel

import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager

internal class ConnectionViewModel  constructor() : ViewModel() {

    internal var isBusy: Boolean = false;

    internal fun markDataChanged() {
        ConnectedDeviceRepository.updateAutoSyncService(true)
    }

    internal fun connectBack() {
        DeviceListManager.connectBackToHG()
    }

}
