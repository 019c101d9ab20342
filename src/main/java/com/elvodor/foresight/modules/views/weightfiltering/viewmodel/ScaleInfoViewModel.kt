/*
 * Exposes read-only state for the scale info screen. It gives the HN300T2's name, or null when
 * DeviceListManager has no configuration for it, and whether DeviceTransferManager is running a
 * transfer or an update. Both are recomputed on every read.
 */
package com.elvodor.foresight.modules.views.weightfiltering.viewmodel

import androidx.lifecycle.ViewModel
import app.connectivity.DeviceTransferManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager

internal class ScaleInfoViewModel  constructor() : ViewModel() {

    val scaleName: String?
        get() = DeviceListManager.hN300T2DeviceConfiguration?.let { DeviceListManager.getDeviceName( it ) }

    val isSyncBusy: Boolean
        get() = with( DeviceTransferManager ) {
            isTransferInProgress() || isUpdateInProgress()
        }
}
