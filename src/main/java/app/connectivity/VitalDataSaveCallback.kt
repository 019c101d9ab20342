/*
 * Handles vital data read from a peripheral. On a zero result code it processes the data, forwards
 * the failover error, marks the peripheral pending and saves the
 * DeviceSettingsMapper.findMaxPersonalDci value on the matching active device. Any exception in
 * that work turns on the auto-sync service and starts the update instead. The peripheral flow is
 * forwarded last in every case.
 */
package app.connectivity

import j.f.a.b.callback.MapCallback
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.SyncPreferences

internal class VitalDataSaveCallback(
    private val peripheral: IxdadexPeripheral,
) : MapCallback {

    override fun onResult(data: HashMap<String, Any?>, commandResult: CommandResult) {
        if (commandResult.resultCode == 0) {
            try {
                val failOverError = SyncPreferences.processVitals(
                    data,
                    peripheral,
                    DeviceTransferManager.getDeviceUuidValue(),
                    DeviceTransferManager.isAutoTransfer(),
                )
                DeviceTransferManager.forwardTransferFailure(failOverError)

                if (DeviceTransferManager.isBluetoothReady()) {
                    // The local name is added only when Bluetooth is ready and the pending list is
                    // non-null.
                    DeviceTransferManager.getPendingIds()?.add(peripheral.localName)
                }

                val deviceInfo = peripheral.deviceInformation
                if (deviceInfo != null) {
                    val localName = deviceInfo["IXDADEXDeviceInformationLocalNameKey"] ?: ""
                    val device = ConnectedDeviceRepository.instance.getActiveDeviceByLocalName(localName)
                    if (device != null) {
                        device.dci = DeviceSettingsMapper.findMaxPersonalDci(peripheral)
                        ConnectedDeviceRepository.instance.saveDevice(device)
                    }
                }
            } catch (e: Exception) {
                ConnectedDeviceRepository.instance.updateAutoSyncService(true)
                DeviceTransferManager.forwardStartUpdate(peripheral)
            }
        } else {
            // When resultCode is not 0, nothing is processed and the peripheral is disconnected.
            DeviceTransferManager.forwardDisconnect(peripheral)
        }
        // Runs on every path: success, caught exception or non-zero result code.
        DeviceTransferManager.forwardPeripheralFlow(peripheral)
    }
}
