/*
 * Handles the result of a pairing connection, with no retry. It separates three cases: a zero
 * result code with device information, a zero code without it, and a null or non-zero result. Each
 * case tracks DEVICE_PAIRING_SUCCESSFUL or DEVICE_PAIRING_FAILED, with device properties whenever
 * a peripheral is known, and tells the pair listener of success or failure. Success also forwards
 * the peripheral for a vital read.
 */
package app.connectivity

import app.analytics.AnalyticsTracker
import app.logging.LogUtils
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import j.f.a.b.callback.PeripheralCallback
import app.logging.TaggedLogger

internal class PairingCallback(
    private val peripheral: IxdadexPeripheral
) : PeripheralCallback {

    override fun onPeripheral(localPeripheral: IxdadexPeripheral?, errorInfo: CommandResult?) {
        if (errorInfo != null && errorInfo.resultCode == 0) {
            // A null peripheral also lands in the else branch, because the safe call yields null.
            if (localPeripheral?.deviceInformation != null) {
                TaggedLogger.log(
                    "Pairing",
                    "Connected Successfully to %1\$s",
                    LogUtils.describePeripheral(peripheral)
                )
                // Always 0 here, so the success event carries a zero code.
                val errorCode = errorInfo.resultCode
                val properties = AnalyticsTracker.instance.ixdadexDeviceProperties(
                    DeviceListManager.getDeviceFromLocalName(localPeripheral.localName)
                )

                AnalyticsTracker.instance.trackActionWithErrorCode(
                    "DEVICE_PAIRING_SUCCESSFUL",
                    errorCode,
                    properties
                )

                // The vital read is forwarded before the pair listener hears of the success.
                DeviceTransferManager.forwardVitalRead(localPeripheral)
                DeviceTransferManager.getPairListener()?.onPairSuccess(localPeripheral)

                // The local name is mapped to a device group identifier and checked with
                // isHeartGuide inside DeviceListManager's scope; a null local name passes null to
                // that check. For a HeartGuide device the pairing step is set to -1.
                if (with(DeviceListManager) { (localPeripheral.localName?.let {
                            DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(
                                it
                            )
                        }).isHeartGuide() }
                ) {
                    DeviceTransferManager.setPairingStep(-1)
                }
            } else { // device info is null
                val errorCode = errorInfo.detailInfo
                    ?.toInt()
                val properties = localPeripheral?.let {
                    AnalyticsTracker.instance.ixdadexDeviceProperties(
                        DeviceListManager.getDeviceFromLocalName(
                            it.localName
                        )
                    )
                }

                AnalyticsTracker.instance.trackActionWithErrorCode(
                    "DEVICE_PAIRING_FAILED",
                    errorCode,
                    properties
                )

                val errorInfoMessage = LogUtils.formatErrorInfo(errorInfo.detailInfo, errorInfo.errorMessage)

                TaggedLogger.log(
                    "Pairing",
                    "Connection Failed (%1\$s) - ErrorInfo (%2\$s)",
                    LogUtils.describePeripheral(peripheral),
                    errorInfoMessage
                )
                // Here onFailure receives null, while a failed connection below passes its own
                // result.
                DeviceTransferManager.getPairListener()?.onFailure(null)
            }
        } else { // connection failed
            // errorInfo may be null in this branch, so each read of it is a safe call. A null
            // result gives a null error code and null message parts.
            val errorCode = errorInfo?.detailInfo
                ?.toInt()
            val properties = localPeripheral?.let {
                AnalyticsTracker.instance.ixdadexDeviceProperties(
                    DeviceListManager.getDeviceFromLocalName(
                        it.localName
                    )
                )
            }

            AnalyticsTracker.instance.trackActionWithErrorCode("DEVICE_PAIRING_FAILED", errorCode, properties)

            val errorInfoMessage = LogUtils.formatErrorInfo(errorInfo?.detailInfo, errorInfo?.errorMessage)
            TaggedLogger.log(
                "Pairing",
                "Connection Failed (%1\$s) - ErrorInfo (%2\$s)",
                LogUtils.describePeripheral(peripheral),
                errorInfoMessage
            )
            // The pair listener receives the actual failure result, which may be null.
            DeviceTransferManager.getPairListener()?.onFailure(errorInfo)
        }
    }

}
