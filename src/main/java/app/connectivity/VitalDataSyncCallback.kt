/*
 * Processes vital data read from a peripheral when the result code is 0 and forwards the failover
 * error from processing. It then reports to the progress listener whether Bluetooth is ready.
 */
package app.connectivity

import j.f.a.b.callback.MapCallback
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.global.database.datamanagers.SyncPreferences

internal class VitalDataSyncCallback(
    private val peripheral: IxdadexPeripheral,
) : MapCallback {

    override fun onResult(data: HashMap<String, Any?>, commandResult: CommandResult) {
        // When resultCode is not 0 or processing throws, the progress listener gets no call.
        if (commandResult.resultCode == 0) {
            try {
                val failOverError = SyncPreferences.processVitals(
                    data,
                    peripheral,
                    DeviceTransferManager.getDeviceUuidValue(),
                    DeviceTransferManager.isAutoTransfer(),
                )
                DeviceTransferManager.forwardTransferFailure(failOverError)
                // Reached only when processVitals and forwardTransferFailure both return without
                // throwing.
                DeviceTransferManager.progressListener?.onResult(DeviceTransferManager.isBluetoothReady())
            } catch (e: Exception) {
                // Silently handled
            }
        }
    }
}
