/*
 * Wraps the start of a DeviceTransferManager update for a stored ConnectedDevice in a Runnable, so
 * it can be posted or scheduled.
 */
package com.elvodor.foresight.global.devicemanager

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice

import app.connectivity.DeviceTransferManager

class ConnectBackToHgRunnable(private val device: ConnectedDevice) : Runnable {
    override fun run() {
        // Each run builds a new peripheral from the stored localName and uuid.
        DeviceTransferManager.startUpdate(IxdadexPeripheral(device.localName, device.uuid))
    }
}
