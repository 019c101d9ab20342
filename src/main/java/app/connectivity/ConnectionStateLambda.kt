/*
 * Registers an integer listener on DeviceTransferManager.client and turns each reported state
 * value into updates on the manager. Every value first goes to the pair and transfer listeners.
 * Then one branch of a when picks the state change, and the client connection state is checked
 * before the value itself. A heart guide disconnect either posts a DelayedReconnectTask for 5000
 * ms later or asks the auto-sync service to schedule syncing. Heart guide devices also get their
 * pairing step and raw state stored after the branch.
 */
package app.connectivity

import app.logging.TaggedLogger
import app.logging.LogUtils
import android.os.Handler
import j.f.a.b.callback.IntCallback
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService

internal class ConnectionStateLambda(private val deviceName: String?) {

    fun run() {
        // With a null client no listener is registered, and no state is ever handled.
        DeviceTransferManager.client?.setIntListener(object : IntCallback {
            override fun onValue(state: Int) {
                DeviceTransferManager.pairListener?.onProgress(state)
                DeviceTransferManager.transferCallback?.onProgressUpdate(state)

                // Computed once per value, before the branch, and used by the final block; a null
                // deviceName passes null to isHeartGuide.
                val isHeartGuide = with(DeviceListManager) { (deviceName?.let {
                        DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it)
                    }).isHeartGuide() }

                when {
                    // This check wins over any state value: for example, state 3 with client
                    // connection state 1 only clears the transfer and update flags and never
                    // records CONNECTED.
                    DeviceTransferManager.getClientConnectionState() == 1 -> {
                        DeviceTransferManager.setTransferInProgress(false)
                        DeviceTransferManager.setUpdateInProgress(false)
                    }
                    state == 2 -> {
                        TaggedLogger.log("DEVICE STATE", "CONNECTING - %1\$s", deviceName?.let {
                            LogUtils.formatLocalNameAndUuid(it, "")
                        })
                        DeviceTransferManager.setConnectionState(2)
                    }
                    state == 3 -> {
                        TaggedLogger.log("DEVICE STATE", "CONNECTED - %1\$s", deviceName?.let {
                            LogUtils.formatLocalNameAndUuid(it, "")
                        })
                        DeviceTransferManager.setConnectionState(3)
                        DeviceTransferManager.setScanTimedOut(true)
                    }
                    state == 1 -> {
                        TaggedLogger.log("DEVICE STATE", "SCANNING - %1\$s", deviceName?.let {
                            LogUtils.formatLocalNameAndUuid(it, "")
                        })
                        DeviceTransferManager.setConnectionState(1)
                    }
                    // State 5 counts as a disconnect only when the last result code is 3 and
                    // syncState is non-zero; otherwise no branch matches and the value changes
                    // nothing here.
                    DeviceTransferManager.getLastResultCode() == 3 &&
                        state == 5 &&
                        DeviceTransferManager.syncState != 0 &&
                        DeviceTransferManager.getClientConnectionState() != 1 -> {
                        TaggedLogger.log("DEVICE STATE", "DISCONNECTED - %1\$s", deviceName?.let {
                            LogUtils.formatLocalNameAndUuid(it, "")
                        })
                        DeviceTransferManager.setConnectionState(5)
                        DeviceTransferManager.setScanTimedOut(false)

                        if (with(DeviceListManager) { (deviceName?.let {
                                    DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(it)
                                }).isHeartGuide() }
                        ) {
                            TaggedLogger.log("Transfer", "Device State Discconected - (%1\$s)", deviceName?.let {
                                LogUtils.formatLocalNameAndUuid(it, "")
                            })
                            DeviceTransferManager.syncStatusListener?.onSyncActive(true)

                            when {
                                // If an update is in progress, it is marked user-cancelled and a
                                // reconnect is posted. Otherwise syncing is scheduled only when no
                                // transfer is running, and with a transfer running nothing more
                                // happens.
                                DeviceTransferManager.isUpdateInProgress() -> {
                                    DeviceTransferManager.setUserCancelled(true)
                                    DeviceTransferManager.setUpdateInProgress(false)
                                    TaggedLogger.log("Transfer", "Delay Operation Start")
                                    val device = deviceName?.let {
                                        ConnectedDeviceRepository.instance.getActiveDeviceByLocalName(it)
                                    }
                                    // If no active device matches the name, the peripheral is
                                    // built with a null local name and uuid.
                                    val retryPeripheral = IxdadexPeripheral(device?.localName, device?.uuid)
                                    // Handler() binds to the looper of the thread that delivers
                                    // this callback.
                                    Handler().postDelayed(DelayedReconnectTask(retryPeripheral), 5000)
                                }
                                !DeviceTransferManager.isTransferInProgress() -> {
                                    AutoSyncForegroundService.getService()?.scheduleSyncing(false)
                                }
                            }
                        }
                    }
                }

                // Runs after whichever branch matched, including when none did.
                if (isHeartGuide) {
                    DeviceTransferManager.setPairingStep(DeviceTransferManager.getScanState())
                    DeviceTransferManager.setHeartGuideState(state)
                }
            }
        })
    }
}
