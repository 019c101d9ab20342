/*
 * Handles the result of a pairing request. A success with a known peripheral notifies the pair
 * listener and logs a successful pairing with that device's properties. Any other outcome logs a
 * pairing failure and calls onFailure.
 */
package app.connectivity

import app.analytics.AnalyticsTracker
import j.f.a.b.callback.PeripheralCallback
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

/**
 * selectedPeripheral is used only to look up the device for failure analytics when the callback
 * gives no peripheral.
 */
internal class PairingWithUsersCallback(
    private val peripherals: ArrayList<IxdadexPeripheral>,
    private val selectedPeripheral: IxdadexPeripheral,
) : PeripheralCallback {

    override fun onPeripheral(peripheral: IxdadexPeripheral?, commandResult: CommandResult?) {
        // Success needs a non-null result whose resultCode is 0. A null result takes the failure
        // branch.
        if (commandResult != null && commandResult.resultCode == 0) {
            if (peripheral != null) {
                DeviceTransferManager.pairListener?.onPairSuccess(peripheral)
                // The error code logged here is always 0, because the branch requires it.
                AnalyticsTracker.instance.trackActionWithErrorCode(
                    "DEVICE_PAIRING_SUCCESSFUL",
                    commandResult.resultCode,
                    AnalyticsTracker.instance.ixdadexDeviceProperties(
                        DeviceListManager.getDeviceFromLocalName(peripheral.localName),
                    ),
                )
            } else {
                // This counts as a failure even though resultCode is 0. No device properties are
                // sent because no peripheral is known.
                AnalyticsTracker.instance.trackActionWithErrorCode(
                    "DEVICE_PAIRING_FAILED",
                    commandResult.detailInfo?.toInt(),
                )
                // Unlike the other failure path, the listener receives null rather than the
                // command result.
                DeviceTransferManager.pairListener?.onFailure(null)
            }
        } else {
            // The device for the failure event comes from the callback peripheral when there is
            // one, otherwise from selectedPeripheral.
            val device: IxdadexDevice? = if (peripheral != null) {
                DeviceListManager.getDeviceFromLocalName(peripheral.localName)
            } else {
                DeviceListManager.getDeviceFromLocalName(selectedPeripheral.localName)
            }
            AnalyticsTracker.instance.trackActionWithErrorCode(
                "DEVICE_PAIRING_FAILED",
                commandResult?.detailInfo?.toInt(),
                AnalyticsTracker.instance.ixdadexDeviceProperties(device),
            )
            // The original result is passed on, so onFailure may receive null here.
            DeviceTransferManager.pairListener?.onFailure(commandResult)
        }
    }
}
