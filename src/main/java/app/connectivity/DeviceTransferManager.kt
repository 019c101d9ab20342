package app.connectivity

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsTracker
import j.f.a.b.callback.DoubleCallback
import j.f.a.b.callback.ModelCallback
import j.f.a.b.callback.PeripheralDataCallback
import j.f.a.b.callback.PeripheralResultCallback
import j.f.a.b.callback.PeripheralStatusCallback
import app.ixdadex.session.DeviceManager
import app.events.EventTracker
import app.logging.LogUtils
import app.logging.Logger2
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object DeviceTransferManager {

    // -----------------------------------------------------
    // Fields
    // -----------------------------------------------------
    private var client: DeviceManager? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the other transfer jobs.
     */
    private var ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var transferInProgress: Boolean = false
    private var bleReady: Boolean = false
    private var bleScanner: BluetoothLeScanner? = null
    private var scanResultCallback: ScanCallback? = null
    private var scanTimeout: Boolean = false
    private var lastResultCode: CommandResult? = null
    private var pairingResult: CommandResult? = null

    // Queue of transfers still waiting to run
    private var pendingIds: LinkedList<Any>? = null
    var deviceUuidValue: String? = null
    var transferredDeviceIds: MutableList<String>? = null
    var pairedDeviceNames: MutableList<String>? = null

    // Holds the "SYNC_CALL" marker while a sync request is pending
    private val failedDeviceNames: MutableList<String?> = mutableListOf()

    private var bleScanActive: Boolean = false

    private var trackAnalytics: Boolean = false

    var bpSync: Boolean = false
    var flagFailure: Boolean = false

    /**
     * Handler() binds to the Looper of the thread that first touches this object, so that thread
     * must have one.
     */
    private val scanHandler: Handler = Handler()

    var transferCallback: TransferCallback? = null
    var updateCallback: UpdateCallback? = null
    var progressListener: ProgressListener? = null
    var syncStatusListener: SyncStatusListener? = null

    /**
     * Told how a transfer from a paired device goes: its state, the peripheral once it is ready,
     * and how it ended.
     */
    interface TransferCallback {
        fun onTransferStateChanged(state: Int) {}

        fun onPeripheralReady(peripheral: IxdadexPeripheral) {}

        fun onTransferComplete() {}

        fun onTransferSuccess() {}

        fun onTransferFailure(result: CommandResult?)
    }

    /**
     * Told when the sync of the transferred readings turns on or off.
     */
    interface SyncStatusListener {
        fun onSyncActive(isActive: Boolean) {}
    }

    /**
     * Told when a device update (settings written to the device) starts or stops.
     */
    interface UpdateCallback {
        fun onUpdateStateChanged(active: Boolean)
    }

    /**
     * Told of the progress of a measurement taken through the device (e.g. by audio) and of the
     * operations on it.
     */
    interface ProgressListener {
        fun onProgressUpdate(value: Double) {}

        fun onProgressError(errorCode: Int) {}

        fun onOperationSuccess() {}

        fun onOperationFailure() {}

        fun onResult(bluetoothReady: Boolean) {}
    }


    // -----------------------------------------------------
    // Pairing result: broadcasts the sync and records the paired device
    // -----------------------------------------------------
    class PairingResultListener(
        private val overrideBoolean: ((IxdadexPeripheral, ArrayList<String>?, Any?) -> Unit)?,
    ) : PairingApi.PairListener {

        override fun onPairingStateChanged(state: Int) {
            transferCallback?.onTransferStateChanged(state)
        }

        override fun onPairingComplete(
            success: Boolean,
            peripheral: IxdadexPeripheral,
            isNewDevice: Boolean,
            data: Any?
        ) {
            // Sent before the outcome is checked, so receivers get it on both success and failure.
            LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
                .sendBroadcast(Intent("VITAL_SYNC_ACTION"))
            val result: CommandResult
            if (success) {
                // Pairing maps to code 0 on success and 4 on failure, both with an empty message.
                result = CommandResult(0, "")
                // A known device records deviceUuidValue, and only when it is non-null. A new
                // device records its local name instead.
                if (!isNewDevice) {
                    deviceUuidValue?.let { uuid -> transferredDeviceIds?.add(uuid) }
                } else {
                    pairedDeviceNames?.add(peripheral.localName)
                }
                overrideBoolean?.invoke(peripheral, null, data)
            } else {
                result = CommandResult(4, "")
            }
            pairingResult = result
            transferInProgress = false
            ConnectedDeviceRepository.instance.updateAutoSyncService(true)
            val queue = pendingIds
            // If the queue is empty while a sync request is still marked, the request is logged as
            // rejected and the marker is cleared.
            if (queue != null && queue.isEmpty() && failedDeviceNames.contains("SYNC_CALL")) {
                Logger2.info("Transfer", "Transfer rejected - No device for transfer")
                failedDeviceNames.remove("SYNC_CALL")
            }
        }
    }


    object ScanTimeoutTask : Runnable {
        override fun run() {
            // Acts only while scanTimeout is false. It stops the scan and reports code 6030, which
            // is built from the same string for both the number and the message.
            if (!scanTimeout) {
                transferInProgress = false
                bleScanActive = false
                bleScanner?.stopScan(scanResultCallback)

                Logger2.info("Transfer", "Device scan result returns zero")
                val resultCode = CommandResult("6030".toInt(), "6030")

                lastResultCode = resultCode

                val queue = pendingIds
                if (queue != null) {
                    if (queue.isEmpty()) {
                        updateCallback?.onUpdateStateChanged(false)
                        transferCallback?.onTransferFailure(resultCode)
                    } else {
                        Logger2.info("Transfer", "Delay Operation Start")
                        ConnectedDeviceRepository.instance.updateAutoSyncService(true)
                        // Queued transfers remain, so auto sync is turned back on and
                        // continueTransfer runs again 5000 ms later. Handler() binds to the
                        // calling thread's Looper, so this thread must have one.
                        Handler().postDelayed(ScanRestartRunnable, 5000L)
                    }
                }
            }
        }
    }


    object TransferProgressListener : DoubleCallback {
        override fun onDouble(value: Double) {
            progressListener?.onProgressUpdate(value)
        }
    }


    class ScanResultCallback(
        private val peripheral: IxdadexPeripheral,
        private val resultCode: Int,
        private val list: ArrayList<String>,
        private val overrideBoolean: ((IxdadexPeripheral, ArrayList<String>?, Any?) -> Unit)?,
    ) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // device found
            if (result.device.name != null && peripheral.localName != null) {
                // Names are compared ignoring case. A match is accepted only while scanTimeout is
                // false.
                if (result.device.name.equals(peripheral.localName, ignoreCase = true) &&
                    !scanTimeout
                ) {

                    bleScanActive = false
                    bleReady = true
                    // stopScan must be given the same callback instance that started the scan, so
                    // the stored field is passed, not this object.
                    bleScanner?.stopScan(scanResultCallback)


                    // START TRANSFER
                    Logger2.info("Transfer", "Scan result success and proceed")
                    startTransferCoroutine(peripheral, resultCode, list, overrideBoolean)
                    // Clears everything posted on scanHandler, so nothing queued there runs after
                    // a device has matched.
                    scanHandler.removeCallbacksAndMessages(null)
                }
            }
        }
    }


    /**
     * Used where the outcome of a call is deliberately ignored.
     */
    object EmptyResultListener : ModelCallback {
        override fun onModel(commandResult: CommandResult?) {
        }
    }


    object ScanRestartRunnable : Runnable {
        override fun run() {
            continueTransfer()
        }
    }


    // -----------------------------------------------------
    // The 'ConnectionResultListener'
    // -----------------------------------------------------
    object ConnectionResultListener : PeripheralDataCallback {
        /**
         * A non-null result is reported as a progress error. A null result removes the bond, then
         * restarts the transfer.
         */
        override fun onPeripheralData(peripheral: IxdadexPeripheral?, result: CommandResult?) {
            if (result != null) {
                progressListener?.onProgressError(result.resultCode)
            } else {
                // Remove bond
                if (peripheral != null) {
                    removeBond(peripheral)
                }
                // Restart
                restartTransfer()
            }
        }
    }


    /**
     * A null result means the operation succeeded. Any result means it failed.
     */
    object OperationResultListener : PeripheralDataCallback {
        override fun onPeripheralData(peripheral: IxdadexPeripheral?, result: CommandResult?) {
            if (result != null) {
                progressListener?.onOperationFailure()
            } else {
                progressListener?.onOperationSuccess()
            }
        }
    }


    fun stopScan() {
        // Returns right away, and the scan stops later on the IO scope. Nothing happens while
        // client is null.
        ioScope.launch {
            Logger2.info("Pairing", "Stop scanning")
            client?.stopScan(EmptyResultListener)
        }
    }


    fun stopTransfer(peripheral: IxdadexPeripheral) {
        ioScope.launch {
            Logger2.info(
                "Transfer",
                "Disconnect device - (%1\$s)",
                LogUtils.describePeripheral(peripheral)
            )
            // The completion log describes the peripheral passed in, not the one the callback
            // reports.
            client?.disconnect(peripheral, object : PeripheralDataCallback {
                override fun onPeripheralData(
                    disconnectedPeripheral: IxdadexPeripheral?,
                    resultCode: CommandResult?
                ) {
                    Logger2.info(
                        "Transfer",
                        "Disconnect device complete - (%1\$s)",
                        LogUtils.describePeripheral(peripheral)
                    )
                }
            })
        }
    }


    class PairDeviceRunnable(private val peripheral: IxdadexPeripheral) : Runnable {
        override fun run() {
            pairDevice(peripheral)
        }
    }


    object TransferRestartRunnable : Runnable {
        override fun run() {
            continueTransfer()
        }
    }


    private fun startTransferCoroutine(
        peripheral: IxdadexPeripheral,
        resultCode: Int,
        list: ArrayList<String>,
        overrideBoolean: ((IxdadexPeripheral, ArrayList<String>?, Any?) -> Unit)?
    ) {
        ioScope.launch {
            client?.transferData(
                peripheral,
                list,
                true,
                resultCode,
                object : PeripheralResultCallback {
                    override fun onPeripheralResult(
                        transferredPeripheral: IxdadexPeripheral?,
                        resultCodeData: CommandResult
                    ) {

                        // Result handling is moved onto the IO scope rather than running inside
                        // the library callback.
                        ioScope.launch {

                            // On success (errorCode 0) either forward the vital data or finish the transfer.
                            if (resultCodeData.resultCode == 0 && transferredPeripheral != null) {

                                val data = transferredPeripheral.vitalData
                                // A CommandResult held in vitalData counts as a failure even when
                                // errorCode is 0.
                                if (data is CommandResult) {
                                    forwardTransferFailure(transferredPeripheral, data)
                                    EventTracker.track(data, bpSync)
                                } else {
                                    if (trackAnalytics) {
                                        AnalyticsTracker.trackActionWithErrorCode(
                                            "DEVICE_TRANSFER_DATA_SUCCESSFUL",
                                            properties = AnalyticsTracker.connectedDeviceProperties(
                                                DeviceListManager.getDeviceFromLocalName(
                                                    peripheral.localName
                                                )
                                            )
                                        )
                                    }

                                    Logger2.info(
                                        "Transfer",
                                        "Transfer Successful (%1\$s)",
                                        LogUtils.describePeripheral(peripheral)
                                    )
                                    // invoke on a non-null override returns Unit, so
                                    // handleTransferSuccess runs only when overrideBoolean is
                                    // null.
                                    overrideBoolean?.invoke(transferredPeripheral, list, null)
                                        ?: handleTransferSuccess(transferredPeripheral)
                                }
                            } else {

                                forwardTransferFailure(transferredPeripheral, resultCodeData)

                                EventTracker.track(resultCodeData, bpSync)

                            }

                            // Runs after every outcome. Auto sync is re-enabled only while
                            // flagFailure is false.
                            transferInProgress = false
                            if (!flagFailure) {
                                ConnectedDeviceRepository.instance.updateAutoSyncService(true)
                            }
                            val queue = pendingIds
                            // The SYNC_CALL marker is dropped only once the queue exists and is
                            // empty. A null queue leaves it in place.
                            if (queue != null && queue.isEmpty()) {
                                failedDeviceNames.remove("SYNC_CALL")
                            }
                        }
                    }
                }
            )
        }

    }
}
