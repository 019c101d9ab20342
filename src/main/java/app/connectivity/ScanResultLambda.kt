/*
 * Starts a scan on DeviceTransferManager.client and acts on the first peripheral found. On success
 * it logs a scan-success event, then connects when the device has more than one user and pairs
 * otherwise. On failure it logs the error, records a scan failure and calls the pair listener's
 * onFailure.
 */
package app.connectivity

import app.analytics.AnalyticsTracker
import app.logging.LogUtils
import app.logging.TaggedLogger
import j.f.a.b.callback.PeripheralListCallback
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

/**
 * device supplies the user count that chooses between connect and pair, and the properties for the
 * failure event; it may be null.
 */
internal class ScanResultLambda(private val device: IxdadexDevice?) {

    fun run() {
        // With a null client no scan starts and the callback never fires.
        DeviceTransferManager.client?.startScan(object : PeripheralListCallback {
            override fun onPeripheralList(peripherals: ArrayList<IxdadexPeripheral>?, commandResult: CommandResult?) {
                // Success needs a non-null result whose resultCode is 0 and a non-empty list.
                // Anything else, including an empty list, is reported as a failure.
                if (commandResult != null && commandResult.resultCode == 0 &&
                    peripherals != null && peripherals.isNotEmpty()
                ) {
                    TaggedLogger.log("Pairing", "Scanning Successful")
                    // Only the first peripheral is used; any others in the list are ignored.
                    val peripheral = peripherals[0]
                    // A null device or user count gives 0. For example, 2 users lead to
                    // forwardConnect, while 0 or 1 lead to forwardPairing.
                    val count = device?.noOfUsers ?: 0

                    // The list may hold a null entry; no device properties are sent then
                    val properties = peripheral?.let {
                        AnalyticsTracker.instance.ixdadexDeviceProperties(
                            DeviceListManager.getDeviceFromLocalName(it.localName),
                        )
                    }
                    AnalyticsTracker.instance.trackScreenAction(
                        "DEVICE_PAIRING",
                        "DEVICE_SCAN_SUCCESSFUL",
                        properties,
                    )

                    if (count > 1) {
                        DeviceTransferManager.forwardConnect(peripheral)
                    } else {
                        DeviceTransferManager.forwardPairing(peripheral)
                    }
                } else {
                    TaggedLogger.log(
                        "Pairing",
                        "Scanning Failed - ErrorInfo (%1\$s)",
                        LogUtils.formatErrorInfo(
                            commandResult?.detailInfo,
                            commandResult?.errorMessage,
                        ),
                    )
                    AnalyticsTracker.instance.trackScreenAction(
                        "DEVICE_PAIRING",
                        "DEVICE_SCAN_FAILED",
                        AnalyticsTracker.instance.ixdadexDeviceProperties(device),
                    )
                    // commandResult may be null here, and it is passed on as is.
                    DeviceTransferManager.pairListener?.onFailure(commandResult)
                }
            }
        })
    }
}
