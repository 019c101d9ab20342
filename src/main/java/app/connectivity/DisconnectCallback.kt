/*
 * Status callback run once a peripheral disconnect completes: it logs the completion, then reports
 * failure through DeviceTransferManager. It keeps the CommandResult captured when the disconnect
 * was requested and forwards that stored result. The status result passed to the callback goes to
 * the transfer callback and the pair listener instead.
 */
package app.connectivity

import app.logging.LogUtils
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import j.f.a.b.callback.PeripheralStatusCallback
import app.logging.TaggedLogger

internal class DisconnectCallback(
    private val peripheral: IxdadexPeripheral,
    private val commandResult: CommandResult
) : PeripheralStatusCallback {

    override fun onPeripheralStatus(
        ixdadexPeripheral: IxdadexPeripheral?,
        statusResult: CommandResult?
    ) {
        TaggedLogger.log(
            "Transfer",
            "Disconnect device complete - (%1\$s)",
            LogUtils.describePeripheral(peripheral)
        )
        // The stored result is skipped as a transfer failure only for a blood-pressure transfer
        // where checkHeartGuidePending() returns false.
        if (!DeviceTransferManager.isBloodPressureTransfer() || DeviceTransferManager.checkHeartGuidePending()) {
            DeviceTransferManager.forwardTransferFailure(commandResult)
        }
        DeviceTransferManager.getTransferCallback()?.onTransferFailure(statusResult)
        DeviceTransferManager.forwardDeviceResult(commandResult)
        DeviceTransferManager.getPairListener()?.onFailure(statusResult)
    }
}
