/*
 * Handles the reply to a peripheral info request made during an update. A zero code with a
 * peripheral is tracked as DEVICE_UPDATE_DATA_SUCCESSFUL and starts the update callback. Otherwise
 * it is tracked as failed and the update callback is ended. It then finishes any pending
 * reconnect. Unless the user cancelled, it clears the in-progress state and then schedules a
 * queued sync or update, or reports that the sync is inactive.
 */
package app.connectivity

import android.os.Handler
import app.analytics.AnalyticsTracker
import app.logging.LogUtils
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import j.f.a.b.callback.PeripheralInfoCallback
import app.logging.TaggedLogger

internal class UpdateDataCallback(
    private val device: ConnectedDevice,
    private val peripheral: IxdadexPeripheral
) : PeripheralInfoCallback {

    override fun onPeripheralInfo(ixdadexPeripheral: IxdadexPeripheral?, errorInfo: CommandResult) {
        var updateStarted = false
        if (errorInfo.resultCode == 0 && ixdadexPeripheral != null) {
            val identifier = LogUtils.formatLocalNameAndUuid(ixdadexPeripheral.localName, ixdadexPeripheral.uuid)
            val properties = AnalyticsTracker.instance.connectedDeviceProperties(device)

            AnalyticsTracker.instance.trackActionWithErrorCode("DEVICE_UPDATE_DATA_SUCCESSFUL", errorInfo.resultCode, properties)
            TaggedLogger.log("Transfer", "Update peripheral completed (%1\$s)", identifier)
            DeviceTransferManager.getUpdateCallback()?.let {
                it.onUpdateStart()
                updateStarted = true
            }
        }
        // Without a peripheral or an update callback the update counts as failed
        if (!updateStarted) {
            val properties = AnalyticsTracker.instance.connectedDeviceProperties(device)
            AnalyticsTracker.instance.trackActionWithErrorCode("DEVICE_UPDATE_DATA_FAILED", errorInfo.detailInfo?.toInt(), properties)
            DeviceTransferManager.getUpdateCallback()?.onUpdateEnd()
        }
        // Only a reconnect in progress reports to the transfer callback.
        if (DeviceTransferManager.isReconnecting()) {
            if (!DeviceTransferManager.isFailedFlag()) {
                ConnectedDeviceRepository.instance.updateAutoSyncService(true)
            }
            // A null failed-device list reports nothing. An empty list completes the transfer, and
            // any entry reports a failure with this result.
            DeviceTransferManager.getFailedDevices()?.let { failedDevices ->
                if (failedDevices.isEmpty()) {
                    DeviceTransferManager.getTransferCallback()?.onTransferComplete()
                } else {
                    DeviceTransferManager.getTransferCallback()?.onTransferFailure(errorInfo)
                }
            }
            // The reconnect flag is cleared whatever the outcome.
            DeviceTransferManager.setReconnecting(false)
        }
        // After a user cancel, the in-progress flag stays set and no follow-up is scheduled.
        if (!DeviceTransferManager.isUserCancelled()) {
            DeviceTransferManager.setUpdateInProgress(false)
            val activeOperations = DeviceTransferManager.getActiveOperations()
            // SYNC_CALL wins over UPDATE_CALL when both are active; either one runs after a 5000
            // ms delay.
            if (activeOperations.contains("SYNC_CALL")) {
                TaggedLogger.log("Transfer", "Delay Operation Start")

                // Handler() with no argument binds to the calling thread's Looper, so this
                // callback has to run on a thread that has one.
                Handler().postDelayed(DeviceTransferManager.ScanRestartRunnable, 5000L)
            } else if (activeOperations.contains("UPDATE_CALL")) {
                TaggedLogger.log("Transfer", "Delay Operation Start")

                Handler().postDelayed({ DeviceTransferManager.startUpdate(peripheral) }, 5000L)
            } else {
                // With no queued operation, the sync status listener is told the sync is no longer
                // active.
                DeviceTransferManager.getSyncStatusListener()?.onSyncActive(false)
            }
        }
    }
}
