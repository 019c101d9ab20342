/*
 * Handles the result of a pairing connection and allows one retry. A null or non-zero first result
 * makes the client connect again with connectWithStatus. A zero result code with device
 * information counts as success: it is logged, reported to the pair listener and tracked as
 * DEVICE_PAIRING_SUCCESSFUL. A zero code without device information is tracked and logged as a
 * failure. A successful retry is passed back into onPeripheral, so the success handling stays in
 * one place.
 */
package app.connectivity

import app.analytics.AnalyticsTracker
import app.logging.LogUtils
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import j.f.a.b.callback.PeripheralCallback
import app.logging.TaggedLogger

internal class FallbackPairingCallback(
    private val peripheral: IxdadexPeripheral
) : PeripheralCallback {

    override fun onPeripheral(localPeripheral: IxdadexPeripheral?, errorInfo: CommandResult?) {
        // Success needs a non-null result with code 0; anything else takes the retry branch at the
        // bottom.
        if (errorInfo != null && errorInfo.resultCode == 0) {
            if (localPeripheral != null && localPeripheral.deviceInformation != null) {
                TaggedLogger.log(
                    "Pairing",
                    "Connected Successfully to %1\$s",
                    LogUtils.describePeripheral(peripheral)
                )
                DeviceTransferManager.getPairListener()?.onPairSuccess(localPeripheral)
                // Always 0 here, because the branch requires it.
                val errorCode = errorInfo.resultCode
                val properties = AnalyticsTracker.instance
                    .ixdadexDeviceProperties(DeviceListManager
                        .getDeviceFromLocalName(localPeripheral.localName))
                AnalyticsTracker.instance
                    .trackActionWithErrorCode("DEVICE_PAIRING_SUCCESSFUL", errorCode, properties)
            } else {
                // The detail info becomes the analytics error code; a null detail gives a null
                // code.
                val errorCode = errorInfo.detailInfo
                    ?.toInt()
                // Device properties are only looked up when a peripheral came back; otherwise they
                // are tracked as null.
                val properties = localPeripheral?.let {
                    AnalyticsTracker.instance
                        .ixdadexDeviceProperties(DeviceListManager
                            .getDeviceFromLocalName(it.localName))
                }
                AnalyticsTracker.instance
                    .trackActionWithErrorCode("DEVICE_PAIRING_FAILED", errorCode, properties)
                val errorInfoMessage = LogUtils.formatErrorInfo(errorInfo.detailInfo, errorInfo.errorMessage)
                TaggedLogger.log(
                    "Pairing",
                    "Connection Failed (%1\$s) - ErrorInfo (%2\$s)",
                    LogUtils.describePeripheral(peripheral),
                    errorInfoMessage
                )
                // The pair listener receives null here, not the result.
                DeviceTransferManager.getPairListener()?.onFailure(null)
            }
        } else {
            val client = DeviceTransferManager.getClient()
            client?.connectWithStatus(
                peripheral
            ) { ixdadexPeripheral, error ->
                if (error != null && error.resultCode == 0) {
                    // A successful retry comes back in with a zero code and takes the first
                    // branch, so it can never start a second retry.
                    onPeripheral(ixdadexPeripheral, error)
                    return@connectWithStatus
                }
                val errorCode = error.detailInfo
                    ?.toInt()
                val properties = localPeripheral?.let {
                    AnalyticsTracker.instance
                        .ixdadexDeviceProperties(DeviceListManager
                            .getDeviceFromLocalName(ixdadexPeripheral.localName))
                }
                AnalyticsTracker.instance
                    .trackActionWithErrorCode("DEVICE_PAIRING_FAILED", errorCode, properties)
                val errorInfoMessage = LogUtils.formatErrorInfo(errorInfo?.detailInfo, errorInfo?.errorMessage)
                TaggedLogger.log(
                    "Pairing",
                    "Connection Failed (%1\$s) - ErrorInfo (%2\$s)",
                    LogUtils.describePeripheral(peripheral),
                    errorInfoMessage
                )
                // A failed retry ends the pairing and reports failure to the pair listener with a
                // null result.
                DeviceTransferManager.getPairListener()?.onFailure(null)
            }
        }
    }
}
