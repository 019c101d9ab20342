/*
 * Single shared Runnable that ends the update scan when it runs and no scan is in progress. It
 * clears the update flags and tells the sync listener that syncing is inactive.
 */
package app.connectivity

import app.logging.TaggedLogger

internal object UpdateScanTimeoutTask : Runnable {

    override fun run() {
        if (!DeviceTransferManager.isScanning()) {
            DeviceTransferManager.setUpdateInProgress(false)
            DeviceTransferManager.setUpdateScanActive(false)
            DeviceTransferManager.getBleScanner()
                ?.stopScan(DeviceTransferManager.getUpdateScanCallback())
            TaggedLogger.log("Update", "Device scan result returns zero")
            DeviceTransferManager.syncStatusListener?.onSyncActive(false)
        }
    }
}
