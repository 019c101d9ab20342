package app.connectivity

import app.analytics.AnalyticsTracker
import j.f.a.b.callback.PeripheralListCallback
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice

/**
 * Starts a device scan and reports the found peripherals or the failure to the pair listener.
 */
internal class ScanDevicesLambda(private val device: IxdadexDevice) {
    fun scanDevices() {
        // If client is null no listener is registered, so the pair listener never hears back from
        // this scan.
        DeviceTransferManager.client?.startScan(object : PeripheralListCallback {
            override fun onPeripheralList(
                peripheral: ArrayList<IxdadexPeripheral>?,
                r: CommandResult?
            ) {
                // A result code of 0 with at least one peripheral counts as success
                if (r == null || r.resultCode != 0 || peripheral == null || peripheral.isEmpty()) {
                    AnalyticsTracker.instance.trackActionWithErrorCode("DEVICE_SCAN_FAILED", r?.detailInfo?.toInt(), AnalyticsTracker.instance.ixdadexDeviceProperties(device))
                    // r may be null here, so both onFailure and the analytics error code can
                    // receive null.
                    DeviceTransferManager.pairListener?.onFailure(r)
                } else {
                    DeviceTransferManager.pairListener?.onPeripheralsFound(peripheral)
                }
            }
        })
    }
}
