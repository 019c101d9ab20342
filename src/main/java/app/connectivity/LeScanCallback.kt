/*
 * BLE scan callback that stops the update scan and starts the transfer once a result's device name
 * matches the target peripheral.
 */
package app.connectivity

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.logging.TaggedLogger
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral

class LeScanCallback(private val peripheral: IxdadexPeripheral) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // Names match ignoring case, so "abc" matches "ABC". A null name on either side never
        // matches, and nothing happens while isScanning() is true.
        if (result.device.name != null && peripheral.localName != null &&
            result.device.name.equals(peripheral.localName, ignoreCase = true) &&
            !DeviceTransferManager.isScanning()
        ) {
            DeviceTransferManager.setUpdateScanActive(false)
            DeviceTransferManager.setScanTimedOut(true)
            DeviceTransferManager.getBleScanner()
                ?.stopScan(DeviceTransferManager.getUpdateScanCallback())
            TaggedLogger.log("Update", "Scan result success and proceed")
            DeviceTransferManager.forwardStartTransfer(peripheral)
            // A null token removes every pending callback and message on the update scan handler.
            DeviceTransferManager.getUpdateScanHandler().removeCallbacksAndMessages(null)
        }
    }
}
