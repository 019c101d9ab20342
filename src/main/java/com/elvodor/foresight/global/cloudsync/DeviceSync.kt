package com.elvodor.foresight.global.cloudsync

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.datasource.network.savedevice.SaveUserDeviceApiCall

/**
 * Saves each paired device that the server does not hold yet (user-device) and marks it synced
 * once the server accepts it.
 */
object DeviceSync {

    @JvmStatic
    fun syncAllDevices() {
        ConnectedDeviceRepository.getUnsyncedDevices().forEach { device ->
            SaveUserDeviceApiCall(ConnectedDeviceRepository.toSaveRequest(device)).execute({}) { body ->
                // A device the server refused stays unsynced and is sent again next time.
                if (body.success) ConnectedDeviceRepository.markDeviceSynced(device)
            }
        }
    }
}
