/*
 * Finishes a device transfer, called through invoke() so that an instance is used like a function.
 * It forwards the peripheral so its settings get applied, then asks the client to end the transfer
 * and handles the reply on DeviceTransferManager's IO scope. Every reply sends a local
 * VITAL_SYNC_ACTION broadcast. A zero result code with a peripheral saves the device and reports
 * it ready; any other reply is forwarded as a failure.
 */
package app.connectivity

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.logging.LogUtils
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import kotlinx.coroutines.launch
import app.logging.TaggedLogger

internal class EndTransferCoroutine(private val peripheral: IxdadexPeripheral) {
    operator fun invoke() {
        DeviceTransferManager.forwardApplyDeviceSettings(peripheral)

        val client = DeviceTransferManager.getClient()
        // With a null client nothing past the settings forwarding runs, and no result is
        // forwarded.
        client?.endTransfer { ixdadexPeripheral, ixdadexErrorInfo ->
            DeviceTransferManager.getIoScope().launch {
                LocalBroadcastManager
                    .getInstance(ForesightApplication.getInstance())
                    .sendBroadcast(Intent("VITAL_SYNC_ACTION"))
                // Auto sync is switched back on only while DeviceTransferManager's failed flag is
                // clear.
                if (!DeviceTransferManager.isFailedFlag()) {
                    ConnectedDeviceRepository.instance.updateAutoSyncService(true)
                }

                if (ixdadexErrorInfo.resultCode == 0 && ixdadexPeripheral != null) {
                    TaggedLogger.log(
                        "Pairing",
                        "Connection Ended (%1\$s)",
                        LogUtils.describePeripheral(ixdadexPeripheral)
                    )

                    val failedDeviceNames = DeviceTransferManager.getFailedDeviceNames()
                    // The current local name is added when Bluetooth isn't ready and the name
                    // isn't listed yet; a null list or a null name skips it.
                    if (failedDeviceNames != null &&
                        !DeviceTransferManager.isBluetoothReady() &&
                        !failedDeviceNames.contains(DeviceTransferManager.getCurrentLocalName())
                    ) {
                        DeviceTransferManager.getCurrentLocalName()?.let { failedDeviceNames.add(it) }
                    }

                    val userNumber = DeviceSettingsMapper.getUserNumbers(ixdadexPeripheral.localName)
                    // the third parameter keeps its default value
                    ConnectedDeviceRepository.instance.addIxdadexPeripheral(
                        peripheral,
                        userNumber,
                        devicePairedWithMultiUser = false
                    )

                    DeviceTransferManager.getTransferCallback()?.onPeripheralReady(peripheral)
                    DeviceTransferManager.forwardDeviceResult(ixdadexErrorInfo)
                } else {
                    // A blood-pressure transfer skips the failure forwarding, but the device
                    // result is still forwarded.
                    if (!DeviceTransferManager.isBloodPressureTransfer()) {
                        DeviceTransferManager.forwardTransferFailure(ixdadexErrorInfo)
                    }

                    DeviceTransferManager.forwardDeviceResult(ixdadexErrorInfo)
                }
            }

        }
    }
}
