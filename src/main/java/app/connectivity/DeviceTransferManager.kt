/*
 * Runs three kinds of Bluetooth work against the client: transferring readings from paired devices
 * one at a time, writing settings to a device, and pairing. All state lives in this one object and
 * is shared by its callbacks. A sync starts in startDashboardTransfer, which fills pendingIds with
 * local names. continueTransfer then takes one name, scans for it with a ScanResultCallback and
 * posts ScanTimeoutTask. A match leads to startTransferCoroutine, whose result posts
 * ScanRestartRunnable to move to the next name. transferInProgress keeps this to one device at a
 * time, and the "SYNC_CALL" and "UPDATE_CALL" markers in failedDeviceNames record the operations
 * that are pending.
 */
package app.connectivity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsTracker
import j.f.a.b.callback.DoubleCallback
import j.f.a.b.callback.ModelCallback
import j.f.a.b.callback.PeripheralDataCallback
import j.f.a.b.callback.PeripheralResultCallback
import j.f.a.b.callback.PeripheralStatusCallback
import app.devicedata.ImageStore
import app.ixdadex.session.DeviceManager
import app.ixdadex.session.ManagerProvider
import app.events.EventTracker
import app.logging.LogUtils
import app.logging.TaggedLogger
import app.region.RegionConfigManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.modules.connectivitymanager.models.ConnectedDeviceDetails
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object DeviceTransferManager {

    // -----------------------------------------------------
    // Fields
    // -----------------------------------------------------
    @JvmField
    var client: DeviceManager? = null
    /**
     * SupervisorJob keeps a failing child coroutine (a scan stop, a disconnect or a transfer) from
     * cancelling the others launched on this scope.
     */
    private var ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The one-device-at-a-time guard: continueTransfer returns at once while it is true. It is set
     * just before a scan starts. A transfer result, a completed pairing, ScanTimeoutTask,
     * cancelPairing and restartTransfer with forceRefresh each clear it.
     */
    @JvmField
    var transferInProgress: Boolean = false
    /**
     * Set false when a transfer scan starts and true once ScanResultCallback matches the device's
     * name.
     */
    private var bleReady: Boolean = false
    /**
     * Fetched again from the default adapter for each scan. It is null when the device has no
     * adapter, and then the startScan and stopScan calls are skipped.
     */
    private var bleScanner: BluetoothLeScanner? = null
    /**
     * Kept so stopScan receives the same callback object that started the transfer scan, since
     * Android stops only the scan registered with that callback.
     */
    private var scanResultCallback: ScanCallback? = null
    /**
     * Reset to false at the start of every transfer or update scan. ScanTimeoutTask and
     * ScanResultCallback act only while it is false, and only setScanTimedOut sets it otherwise.
     */
    private var scanTimeout: Boolean = false
    /**
     * The last failure result, written by ScanTimeoutTask, forwardDeviceResult and
     * forwardTransferFailure. getLastResultCode exposes only its code.
     */
    private var lastResultCode: CommandResult? = null
    /**
     * Written by PairingResultListener: code 0 when pairing succeeded, 4 when it failed.
     */
    private var pairingResult: CommandResult? = null

    // Queue of transfers still waiting to run
    private var pendingIds: LinkedList<Any>? = null
    /**
     * The uuid of the device now being transferred, set by continueTransfer. When an already known
     * device finishes pairing, PairingResultListener copies it into transferredDeviceIds.
     */
    @JvmField
    var deviceUuidValue: String? = null
    /**
     * Starts null, so the ?.add in PairingResultListener records nothing until some list is
     * assigned.
     */
    var transferredDeviceIds: MutableList<String>? = null
    /**
     * Also starts null; it receives the local names of newly paired devices once a list is
     * assigned.
     */
    var pairedDeviceNames: MutableList<String>? = null

    // Holds the "SYNC_CALL" marker while a sync request is pending
    private val failedDeviceNames: MutableList<String?> = mutableListOf()

    /**
     * True while a transfer or update scan runs. It is cleared when the scan matches its device or
     * times out.
     */
    private var bleScanActive: Boolean = false

    /**
     * Copied from trackTransfer in startDashboardTransfer and gates the success analytics event.
     * forwardTransferDetails passes the current value back in, so it carries over between syncs.
     */
    private var trackAnalytics: Boolean = false

    /**
     * Passed to EventTracker.track together with each failed transfer result.
     */
    var bpSync: Boolean = false
    /**
     * While it is true, a finished transfer leaves the auto sync service switched off rather than
     * turning it back on.
     */
    @JvmField
    var flagFailure: Boolean = false

    /**
     * Handler() binds to the Looper of the thread that first touches this object, and that thread
     * must have one. Both timeout tasks and ScanRestartRunnable run on it, and
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    private val scanHandler: Handler = Handler()

    /**
     * Each listener field holds one listener, and setting it replaces the previous one. Every call
     * site uses ?., so an event with no listener set is dropped.
     */
    @JvmField
    var transferCallback: TransferCallback? = null
    @JvmField
    var updateCallback: UpdateCallback? = null
    @JvmField
    var progressListener: ProgressListener? = null
    @JvmField
    var syncStatusListener: SyncStatusListener? = null
    @JvmField
    var pairListener: PairCallback? = null

    /** Connection state the client last reported: 1 scanning, 2 connecting, 3 connected, 5 disconnected. */
    @JvmField
    var clientConnectionState: Int = 0
    @JvmField
    var syncState: Int = 0
    /** Local name of the device being transferred from. */
    @JvmField
    var currentLocalName: String? = null

    /**
     * Set true by forwardStartUpdate. Together with transferInProgress it makes startUpdate defer
     * with the "UPDATE_CALL" marker instead of starting.
     */
    private var updateInProgress: Boolean = false
    /**
     * Reset to false whenever an update starts.
     */
    private var userCancelled: Boolean = false
    private var reconnecting: Boolean = false
    /**
     * True only when a sync was started with enabled and fromDash both false.
     */
    private var autoTransfer: Boolean = false
    /** Whether the last transfer's readings were saved (processVitals' result). */
    private var vitalsSaved: Boolean = false
    /**
     * -1 means no HeartGuide pairing is pending; checkHeartGuidePending reads any other value as
     * unfinished.
     */
    private var pairingStep: Int = -1
    private var heartGuideState: Int = 0
    /**
     * Incremented on every startListening call and not reset anywhere in this object.
     * isRetryExhausted compares it with LISTENER_RETRY_LIMIT.
     */
    private var listenerRetries: Int = 0
    /**
     * The LeScanCallback of the current update scan, kept so the scan can be stopped with the same
     * object.
     */
    private var updateScanCallback: ScanCallback? = null
    /**
     * The override given to startDashboardTransfer. continueTransfer hands it to each
     * ScanResultCallback for that sync, and cancelPairing clears it.
     */
    private var transferOverride: ((IxdadexPeripheral, ArrayList<Int>?, Any?) -> Unit)? = null
    /**
     * Pairs of local name and result code as a string. A new sync clears it, restartTransfer
     * removes the names it requeues, and continueTransfer reports onTransferComplete only while it
     * is empty.
     */
    private val failedTransferDevices: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * Told how a transfer from a paired device goes: its state, the peripheral once it is ready,
     * and how it ended.
     */
    interface TransferCallback {
        // Every member has an empty default body, so an implementer overrides only the events it
        // needs. continueTransfer sends state 1 when a scan starts, and PairingResultListener
        // forwards the pairing states here.
        fun onTransferStateChanged(state: Int) {}

        fun onPeripheralReady(peripheral: IxdadexPeripheral) {}

        fun onTransferComplete() {}

        fun onTransferSuccess() {}

        fun onTransferFailure(result: CommandResult?) {}

        fun onProgressUpdate(state: Int) {}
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
        /**
         * The only abstract member. onUpdateStart and onUpdateEnd both route to it, with true and
         * false, so implementing it alone covers both.
         */
        fun onUpdateStateChanged(active: Boolean)

        fun onUpdateStart() = onUpdateStateChanged(true)

        fun onUpdateEnd() = onUpdateStateChanged(false)
    }

    /**
     * Told of the progress of a measurement taken through the device (e.g. by audio) and of the
     * operations on it.
     */
    interface ProgressListener {
        /**
         * All members default to empty bodies. ConnectionResultListener, OperationResultListener,
         * TransferProgressListener and startModelConnect call them.
         */
        fun onProgressUpdate(value: Double) {}

        fun onProgressError(errorCode: Int) {}

        fun onOperationSuccess() {}

        fun onOperationFailure() {}

        fun onResult(bluetoothReady: Boolean) {}
    }

    /**
     * A ProgressListener told of the signal level and of whether the measurement was saved.
     */
    interface ProgressListener2 : ProgressListener {
        /**
         * Maps the base callbacks onto its own names: onProgressUpdate goes to onSignalChanged,
         * onResult to onSuccess and onProgressError to onFailure. Code calling a plain
         * ProgressListener therefore reaches these methods, and an implementer must supply those
         * three.
         */
        fun onSignalChanged(value: Double)

        fun onSuccess(success: Boolean)

        override fun onProgressUpdate(value: Double) = onSignalChanged(value)

        override fun onResult(bluetoothReady: Boolean) = onSuccess(bluetoothReady)

        fun onFailure(type: Int)

        override fun onProgressError(errorCode: Int) = onFailure(errorCode)

        fun onStart() {}

        fun onStop() {}
    }

    /**
     * Told how pairing goes: progress states, the peripherals a scan found, success and failure.
     */
    interface PairCallback {
        /**
         * onProgress and onPeripheralsFound are optional, while onPairSuccess and onFailure must
         * be implemented. cancelPairing calls onFailure with null.
         */
        fun onProgress(value: Int) {}

        fun onPeripheralsFound(peripherals: ArrayList<IxdadexPeripheral>?) {}

        fun onPairSuccess(peripheral: IxdadexPeripheral?, deviceIdList: ArrayList<Int>? = null)

        fun onFailure(commandResult: CommandResult?)
    }


    // -----------------------------------------------------
    // Pairing result: broadcasts the sync and records the paired device
    // -----------------------------------------------------
    class PairingResultListener(
        private val overrideBoolean: ((IxdadexPeripheral, ArrayList<Int>?, Any?) -> Unit)?,
    ) : PairingApi.PairListener {

        /**
         * Pairing states go to the transfer listener, not to pairListener.
         */
        override fun onPairingStateChanged(state: Int) {
            transferCallback?.onTransferStateChanged(state)
        }

        /**
         * Runs for success and failure alike. In both cases it clears transferInProgress and turns
         * the auto sync service back on, which continueTransfer had switched off.
         */
        override fun onPairingComplete(
            success: Boolean,
            peripheral: IxdadexPeripheral,
            isNewDevice: Boolean,
            data: Any?
        ) {
            // The local broadcast goes out first, before the outcome is checked, so receivers hear
            // it even when pairing failed.
            LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
                .sendBroadcast(Intent("VITAL_SYNC_ACTION"))
            val result: CommandResult
            if (success) {
                result = CommandResult(0, "")
                // A device that was known before is recorded by the current transfer's uuid, and a
                // new one by its advertised local name.
                if (!isNewDevice) {
                    deviceUuidValue?.let { uuid -> transferredDeviceIds?.add(uuid) }
                } else {
                    pairedDeviceNames?.add(peripheral.localName)
                }
                // The override receives a null user list here, unlike the transfer path, which
                // passes the list it read.
                overrideBoolean?.invoke(peripheral, null, data)
            } else {
                result = CommandResult(4, "")
            }
            pairingResult = result
            transferInProgress = false
            ConnectedDeviceRepository.instance.updateAutoSyncService(true)
            val queue = pendingIds
            // The marker is dropped only once the queue exists and is empty. A null queue leaves
            // "SYNC_CALL" in place.
            if (queue != null && queue.isEmpty() && failedDeviceNames.contains("SYNC_CALL")) {
                TaggedLogger.info("Transfer", "Transfer rejected - No device for transfer")
                failedDeviceNames.remove("SYNC_CALL")
            }
        }
    }


    /**
     * Posted SCAN_TIMEOUT_MS after each transfer scan starts. ScanResultCallback removes it on a
     * match, so it runs only for a scan that found nothing in time.
     */
    object ScanTimeoutTask : Runnable {
        override fun run() {
            // Acts only while scanTimeout is false. It stops the scan and reports code 6030, which
            // is built from the same string for both the number and the message; with no device
            // left in the queue the sync ends, as after a transfer.
            if (!scanTimeout) {
                // Clearing the guard first lets the delayed continueTransfer start the next
                // device.
                transferInProgress = false
                bleScanActive = false
                bleScanner?.stopScan(scanResultCallback)

                TaggedLogger.info("Transfer", "Device scan result returns zero")
                val resultCode = CommandResult("6030".toInt(), "6030")

                lastResultCode = resultCode

                // The failure is recorded under the name continueTransfer set for this scan. That
                // non-empty list later stops onTransferComplete from firing.
                currentLocalName?.let {
                    failedTransferDevices.add(Pair(it, resultCode.resultCode.toString()))
                }
                val queue = pendingIds
                if (queue != null) {
                    if (queue.isEmpty()) {
                        ConnectedDeviceRepository.instance.updateAutoSyncService(true)
                        // This branch reports onTransferFailure with the timeout code, where
                        // continueTransfer's end of queue would report onTransferComplete.
                        updateCallback?.onUpdateStateChanged(false)
                        transferCallback?.onTransferFailure(resultCode)
                        failedDeviceNames.remove("SYNC_CALL")
                        syncStatusListener?.onSyncActive(false)
                    } else {
                        TaggedLogger.info("Transfer", "Delay Operation Start")
                        ConnectedDeviceRepository.instance.updateAutoSyncService(true)
                        // The new Handler binds to the thread running this task, which is
                        // scanHandler's thread. cancelPairing's removeCallbacksAndMessages on
                        // scanHandler does not reach this delayed restart.
                        Handler().postDelayed(ScanRestartRunnable, 5000L)
                    }
                }
            }
        }
    }


    /**
     * The level callback that startModelConnect passes to connectWithCallbacks; every value is
     * forwarded to progressListener.
     */
    object TransferProgressListener : DoubleCallback {
        override fun onDouble(value: Double) {
            progressListener?.onProgressUpdate(value)
        }
    }


    /**
     * Holds everything the transfer needs once the device is seen. continueTransfer passes result
     * code 0 and the user numbers DeviceSettingsMapper gives for the device.
     */
    class ScanResultCallback(
        private val peripheral: IxdadexPeripheral,
        private val resultCode: Int,
        private val list: ArrayList<Int>,
        private val overrideBoolean: ((IxdadexPeripheral, ArrayList<Int>?, Any?) -> Unit)?,
    ) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // device found
            if (result.device.name != null && peripheral.localName != null) {
                // Advertised name and expected local name are compared ignoring case; results with
                // a null name on either side are skipped. For example, "ABC-1" matches a
                // peripheral named "abc-1".
                if (result.device.name.equals(peripheral.localName, ignoreCase = true) &&
                    !scanTimeout
                ) {

                    bleScanActive = false
                    bleReady = true
                    // scanResultCallback is this same object, as continueTransfer stored it before
                    // starting the scan.
                    bleScanner?.stopScan(scanResultCallback)


                    // START TRANSFER
                    TaggedLogger.info("Transfer", "Scan result success and proceed")
                    startTransferCoroutine(peripheral, resultCode, list, overrideBoolean)
                    // Cancels the pending ScanTimeoutTask, along with anything else queued on
                    // scanHandler.
                    scanHandler.removeCallbacksAndMessages(null)
                }
            }
        }
    }


    /**
     * Passed to client.stopScan by stopScan, so the library's result is ignored.
     */
    object EmptyResultListener : ModelCallback {
        override fun onModel(commandResult: CommandResult?) {
        }
    }


    /**
     * Posted after every transfer result, and five seconds after a timeout when devices remain.
     * continueTransfer returns at once if another transfer has started in between.
     */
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
         * A non-null result is an error and only its code goes to the progress listener. A null
         * result removes the bond and calls restartTransfer with no list, which amounts to
         * continueTransfer.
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
     * A null result counts as success.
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


    /**
     * Runs on the IO scope, so the caller does not wait for the library.
     */
    fun stopScan() {
        ioScope.launch {
            TaggedLogger.info("Pairing", "Stop scanning")
            client?.stopScan(EmptyResultListener)
        }
    }


    /**
     * Disconnects on the IO scope; the completion callback only logs, and the library's result
     * code is not checked.
     */
    fun stopTransfer(peripheral: IxdadexPeripheral) {
        ioScope.launch {
            TaggedLogger.info(
                "Transfer",
                "Disconnect device - (%1\$s)",
                LogUtils.describePeripheral(peripheral)
            )
            client?.disconnect(peripheral, object : PeripheralDataCallback {
                override fun onPeripheralData(
                    disconnectedPeripheral: IxdadexPeripheral?,
                    resultCode: CommandResult?
                ) {
                    TaggedLogger.info(
                        "Transfer",
                        "Disconnect device complete - (%1\$s)",
                        LogUtils.describePeripheral(peripheral)
                    )
                }
            })
        }
    }


    /**
     * Wraps pairDevice so it can be posted to a Handler and run later.
     */
    class PairDeviceRunnable(private val peripheral: IxdadexPeripheral) : Runnable {
        override fun run() {
            pairDevice(peripheral)
        }
    }


    /**
     * Does the same as ScanRestartRunnable: advances the queue through continueTransfer.
     */
    object TransferRestartRunnable : Runnable {
        override fun run() {
            continueTransfer()
        }
    }


    /**
     * Asks the client to transfer the given users' data, passing true as the third argument. The
     * result callback decides between the failure path and handing the peripheral on, then clears
     * the guard and schedules the next device.
     */
    private fun startTransferCoroutine(
        peripheral: IxdadexPeripheral,
        resultCode: Int,
        list: ArrayList<Int>,
        overrideBoolean: ((IxdadexPeripheral, ArrayList<Int>?, Any?) -> Unit)?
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

                        // The library's callback is moved into a new IO coroutine, so the work
                        // below does not run on the library's thread.
                        ioScope.launch {

                            // On success (errorCode 0) either forward the vital data or finish the transfer.
                            if (resultCodeData.resultCode == 0 && transferredPeripheral != null) {

                                val data = transferredPeripheral.vitalData
                                // vitalData that is itself a CommandResult counts as a failure,
                                // even though the transfer returned code 0.
                                if (data is CommandResult) {
                                    forwardTransferFailure(transferredPeripheral, data)
                                    EventTracker.track(data, bpSync)
                                } else {
                                    if (trackAnalytics) {
                                        AnalyticsTracker.instance.trackActionWithErrorCode(
                                            "DEVICE_TRANSFER_DATA_SUCCESSFUL",
                                            properties = AnalyticsTracker.instance.ixdadexDeviceProperties(
                                                DeviceListManager.getDeviceFromLocalName(
                                                    peripheral.localName
                                                )
                                            )
                                        )
                                    }

                                    TaggedLogger.info(
                                        "Transfer",
                                        "Transfer Successful (%1\$s)",
                                        LogUtils.describePeripheral(peripheral)
                                    )
                                    // A non-null override returns Unit, so the elvis falls through
                                    // only when no override was given. With override null,
                                    // ?.invoke yields null and handleTransferSuccess reads and
                                    // saves the readings.
                                    overrideBoolean?.invoke(transferredPeripheral, list, null)
                                        ?: handleTransferSuccess(transferredPeripheral)
                                }
                            } else {

                                forwardTransferFailure(transferredPeripheral, resultCodeData)

                                EventTracker.track(resultCodeData, bpSync)

                            }

                            // Cleared for success and failure alike, so the posted
                            // ScanRestartRunnable is able to start the next device.
                            transferInProgress = false
                            if (!flagFailure) {
                                ConnectedDeviceRepository.instance.updateAutoSyncService(true)
                            }
                            val queue = pendingIds
                            // The marker goes when the last device has finished; continueTransfer
                            // removes it again on the empty poll, and the second removal is
                            // harmless.
                            if (queue != null && queue.isEmpty()) {
                                failedDeviceNames.remove("SYNC_CALL")
                            }
                            // The next queued device, or the end of the sync, on the main thread.
                            scanHandler.post(ScanRestartRunnable)
                        }
                    }
                }
            )
        }

    }

    /** Scan time for the transferring device before ScanTimeoutTask reports that none was found. */
    private const val SCAN_TIMEOUT_MS = 30000L

    /** Times startListening may be retried after the library failed to start. */
    private const val LISTENER_RETRY_LIMIT = 3

    /**
     * Returns the object itself, for callers that reach it through an instance.
     */
    val instance: DeviceTransferManager
        get() = this

    // -----------------------------------------------------
    // Client
    // -----------------------------------------------------
    fun initClient(context: Context) {
        // Until this runs, every client?. call in this object does nothing.
        client = ManagerProvider.getManager(context)
    }

    /**
     * Starts the library with the region's library key (its configuration status comes back as a
     * broadcast) and follows the client's connection states (ConnectionStateLambda).
     */
    fun startListening() {
        // The counter rises before initialize is attempted. The ConnectionStateLambda is keyed by
        // currentLocalName, which may still be null.
        listenerRetries++
        client?.initialize(RegionConfigManager.getLibraryApiKey(), HashMap())
        ConnectionStateLambda(currentLocalName).run()
    }

    /**
     * Starts the library's Bluetooth side (which its scans and links need) and hands it the
     * signed-in user's hash and the device settings that it reads.
     */
    private fun configureClient() {
        // Bluetooth setup always runs. Without a signed-in profile the method returns after it and
        // leaves ImageStore as it was.
        client?.initializeBle()
        val profile = UserProfileManager.userProfile ?: return
        ImageStore.userHash = profile.email
        ImageStore.settingsList = arrayListOf<HashMap<*, *>>(
            DeviceSettingsMapper.personalSettings(profile),
            DeviceSettingsMapper.notificationSettings(profile)
        )
    }

    /**
     * True once initClient has set a client.
     */
    fun isEnabledFlag(): Boolean = client != null

    /**
     * For example, after three startListening calls it returns true.
     */
    fun isRetryExhausted(): Boolean = listenerRetries >= LISTENER_RETRY_LIMIT

    fun getClient(): DeviceManager? = client

    fun getIoScope(): CoroutineScope = ioScope

    /**
     * The given store wins; otherwise the client's configuration is used, and the result is null
     * when both are missing.
     */
    fun resolveClientData(imageStore: ImageStore?): ImageStore? = imageStore ?: client?.configuration

    /**
     * 0 when no client is set.
     */
    fun getBluetoothState(): Int = client?.bluetoothState ?: 0

    /**
     * False when the device has no Bluetooth adapter as well as when it is switched off.
     */
    fun isBleUsable(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    fun getClientSerial(): String? = client?.libraryVersion

    fun getClientDeviceId(): String? = client?.partnerKey

    // -----------------------------------------------------
    // State read and set by the transfer callbacks
    // -----------------------------------------------------
    fun getTransferCallback(): TransferCallback? = transferCallback

    fun setTransferCallback(callback: TransferCallback?) {
        transferCallback = callback
    }

    fun getUpdateCallback(): UpdateCallback? = updateCallback

    fun getSyncStatusListener(): SyncStatusListener? = syncStatusListener

    fun setSyncStatusListener(listener: SyncStatusListener?) {
        syncStatusListener = listener
    }

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    fun getPairListener(): PairCallback? = pairListener

    /** Bluetooth as the pairing and transfer screens check it: 0 not supported, 1 switched off, 2 switched on. */
    fun getClientConnectionState(): Int = BluetoothAdapter.getDefaultAdapter()?.let { if (it.isEnabled) 2 else 1 } ?: 0

    fun setConnectionState(state: Int) {
        clientConnectionState = state
    }

    /**
     * Returns clientConnectionState as setConnectionState stored it.
     */
    fun getScanState(): Int = clientConnectionState

    fun setSyncState(state: Int) {
        syncState = state
    }

    fun isTransferInProgress(): Boolean = transferInProgress

    fun setTransferInProgress(inProgress: Boolean) {
        transferInProgress = inProgress
    }

    fun isUpdateInProgress(): Boolean = updateInProgress

    fun setUpdateInProgress(inProgress: Boolean) {
        updateInProgress = inProgress
    }

    fun isUserCancelled(): Boolean = userCancelled

    fun setUserCancelled(cancelled: Boolean) {
        userCancelled = cancelled
    }

    fun isReconnecting(): Boolean = reconnecting

    fun setReconnecting(value: Boolean) {
        reconnecting = value
    }

    /**
     * Returns the scanTimeout flag as it stands.
     */
    fun isScanning(): Boolean = scanTimeout

    fun setScanTimedOut(timedOut: Boolean) {
        scanTimeout = timedOut
    }

    fun setUpdateScanActive(active: Boolean) {
        bleScanActive = active
    }

    fun getBleScanner(): BluetoothLeScanner? = bleScanner

    fun getUpdateScanCallback(): ScanCallback? = updateScanCallback

    fun getUpdateScanHandler(): Handler = scanHandler

    /**
     * Null when no result has been recorded.
     */
    fun getLastResultCode(): Int? = lastResultCode?.resultCode

    fun getCurrentLocalName(): String? = currentLocalName

    fun getDeviceUuidValue(): String? = deviceUuidValue

    fun setDeviceUuid(uuid: String?) {
        deviceUuidValue = uuid
    }

    fun isAutoTransfer(): Boolean = autoTransfer

    fun isBloodPressureTransfer(): Boolean = bpSync

    fun isFailedFlag(): Boolean = flagFailure

    fun setFailed(failed: Boolean) {
        flagFailure = failed
    }

    /** Whether the readings of the last transfer were saved. */
    fun isBluetoothReady(): Boolean = vitalsSaved

    fun setPairingStep(step: Int) {
        pairingStep = step
    }

    fun setHeartGuideState(state: Int) {
        heartGuideState = state
    }

    /** A HeartGuide pairing that has not reached its end (-1) yet. */
    fun checkHeartGuidePending(): Boolean = pairingStep != -1

    /** The devices whose readings were transferred (not the queue of the devices still to transfer). */
    fun getPendingIds(): MutableList<String>? = transferredDeviceIds

    /**
     * Returns the live list, so a caller's changes affect the "SYNC_CALL" and "UPDATE_CALL" checks
     * here.
     */
    fun getFailedDeviceNames(): MutableList<String?> = failedDeviceNames

    /** Markers of the operations waiting to run again ("SYNC_CALL", "UPDATE_CALL"). */
    fun getActiveOperations(): MutableList<String?> = failedDeviceNames

    /**
     * The live list; despite the nullable type it is never null.
     */
    fun getFailedDevices(): MutableList<Pair<String, String>>? = failedTransferDevices

    /**
     * Null rather than an empty list, so callers can test for failures with a null check.
     */
    fun getFailedTransferDevices(): MutableList<Pair<String, String>>? =
        failedTransferDevices.takeIf { it.isNotEmpty() }

    // -----------------------------------------------------
    // Results
    // -----------------------------------------------------
    fun forwardDeviceResult(result: CommandResult?) {
        // Only stores the result; no listener is told.
        lastResultCode = result
    }

    /** processVitals' result: whether the transferred readings were saved. */
    fun forwardTransferFailure(saved: Boolean) {
        vitalsSaved = saved
    }

    /**
     * Null results and code 0 are ignored, so only real failures reach onTransferFailure.
     */
    fun forwardTransferFailure(result: CommandResult?) {
        if (result == null || result.resultCode == 0) {
            return
        }
        lastResultCode = result
        transferCallback?.onTransferFailure(result)
    }

    /**
     * The name comes from the peripheral, or from currentLocalName when the peripheral or its name
     * is null. The entry is added before the code check, so a code 0 result adds ("name", "0") but
     * calls no listener.
     */
    fun forwardTransferFailure(peripheral: IxdadexPeripheral?, result: CommandResult) {
        val name = peripheral?.localName ?: currentLocalName
        if (name != null) {
            failedTransferDevices.add(Pair(name, result.resultCode.toString()))
        }
        TaggedLogger.info(
            "Transfer",
            "Transfer Failed (%1\$s) - ErrorInfo (%2\$s)",
            LogUtils.describePeripheral(peripheral),
            LogUtils.formatErrorInfo(result.detailInfo, result.errorMessage)
        )
        forwardTransferFailure(result)
    }

    // -----------------------------------------------------
    // Transfer
    // -----------------------------------------------------
    /**
     * Transfers the readings of connectedDevice, or of every active device when it is null (auto
     * sync). overrideBoolean, when given, receives the peripheral instead of the readings being
     * read and saved here.
     */
    fun startDashboardTransfer(
        enabled: Boolean,
        connectedDevice: ConnectedDevice? = null,
        fromDash: Boolean = false,
        trackTransfer: Boolean = false,
        bloodPressureSync: Boolean = false,
        overrideBoolean: ((IxdadexPeripheral, ArrayList<Int>?, Any?) -> Unit)? = null
    ) {
        // For example, enabled false with fromDash false gives true; either one being true gives
        // false.
        autoTransfer = !enabled && !fromDash
        trackAnalytics = trackTransfer
        bpSync = bloodPressureSync
        transferOverride = overrideBoolean
        // Cleared so failures from an earlier sync cannot block this sync's onTransferComplete.
        failedTransferDevices.clear()
        val devices: List<ConnectedDevice> = if (connectedDevice != null) {
            listOf(connectedDevice)
        } else {
            ConnectedDeviceRepository.instance.getActiveDevices()
        }
        // A new queue replaces any earlier one, which drops the names it had not reached yet.
        pendingIds = LinkedList<Any>(devices.map { it.localName })
        // The marker is added only once, however many syncs start.
        if (!failedDeviceNames.contains("SYNC_CALL")) {
            failedDeviceNames.add("SYNC_CALL")
        }
        syncStatusListener?.onSyncActive(true)
        // If a transfer is already running, this returns at once, and the new queue is picked up
        // when that transfer posts its restart.
        continueTransfer()
    }

    /** Starts the transfer of the next queued device; with none left the sync ends. */
    fun continueTransfer() {
        if (transferInProgress) {
            return
        }
        val queue = pendingIds
        // poll takes the head name, and yields null when the queue is empty or was never made.
        val localName = queue?.poll() as String?
        if (localName == null) {
            failedDeviceNames.remove("SYNC_CALL")
            syncStatusListener?.onSyncActive(false)
            // Completion is reported only when no device failed. With failures, the callers read
            // them through getFailedTransferDevices.
            if (failedTransferDevices.isEmpty()) {
                transferCallback?.onTransferComplete()
            }
            return
        }
        val device = ConnectedDeviceRepository.instance.getActiveDeviceByLocalName(localName)
        if (device == null) {
            // A name that is no longer an active device is skipped. Each call polls one name, so
            // the recursion stops once the queue drains.
            continueTransfer()
            return
        }
        currentLocalName = device.localName
        deviceUuidValue = device.uuid
        // Set before the scan, so a second continueTransfer call cannot start another device in
        // the meantime.
        transferInProgress = true
        configureClient()
        // Auto sync stays off while this device transfers; the result, the timeout and pairing
        // completion turn it back on.
        ConnectedDeviceRepository.instance.updateAutoSyncService(false)
        transferCallback?.onTransferStateChanged(1)
        val peripheral = IxdadexPeripheral(device.localName, device.uuid)
        scanTimeout = false
        bleReady = false
        bleScanActive = true
        val callback = ScanResultCallback(peripheral, 0, DeviceSettingsMapper.getUserNumbers(device.localName), transferOverride)
        scanResultCallback = callback
        // Null without an adapter. The scan is then skipped, but the timeout below is still
        // posted, so the sync ends through ScanTimeoutTask's failure path.
        bleScanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner
        TaggedLogger.info("Transfer", "Scan device - (%1\$s)", LogUtils.describePeripheral(peripheral))
        bleScanner?.startScan(callback)
        scanHandler.postDelayed(ScanTimeoutTask, SCAN_TIMEOUT_MS)
    }

    /**
     * Continues with the current queue rather than building a new one.
     */
    fun startSync() {
        continueTransfer()
    }

    /** Queues the given failed devices (or the ones left) again and continues the transfer. */
    fun restartTransfer(failedDevices: List<Pair<String, String>>? = null, forceRefresh: Boolean = false) {
        // For example, failures [("A", "x")] with queue [B] become queue [B, A], and A leaves the
        // failure list. Names already queued are not added twice.
        if (failedDevices != null) {
            val names = failedDevices.map { it.first }
            val queue = pendingIds ?: LinkedList<Any>().also { pendingIds = it }
            names.filter { !queue.contains(it) }.forEach { queue.add(it) }
            failedTransferDevices.removeAll { it.first in names }
        }
        if (forceRefresh) {
            // Clears the guard even while a transfer runs, so continueTransfer can start at once.
            transferInProgress = false
        }
        continueTransfer()
    }

    fun forwardTransferDetails(details: ConnectedDeviceDetails, enabled: Boolean, callback: Function3<*, *, *, *>, bloodPressure: Boolean) {
        // A details object without a local name starts nothing. If the name is not an active
        // device, device is null and startDashboardTransfer queues every active device.
        val localName = details.localName ?: return
        val device = ConnectedDeviceRepository.instance.getActiveDeviceByLocalName(localName)
        // The cast is unchecked, so the callback's parameter types are not verified here.
        @Suppress("UNCHECKED_CAST")
        startDashboardTransfer(
            enabled,
            device,
            false,
            trackAnalytics,
            bloodPressure || details.isTypeBloodPressure,
            callback as (IxdadexPeripheral, ArrayList<Int>?, Any?) -> Unit
        )
    }

    /** A transfer ended well: the readings are read and saved (VitalDataSaveCallback). */
    fun handleTransferSuccess(peripheral: IxdadexPeripheral) {
        peripheral.getVitalData(VitalDataSaveCallback(peripheral))
    }

    /** Reads the readings of a peripheral and saves them (VitalDataSyncCallback). */
    fun fetchVitalData(peripheral: IxdadexPeripheral) {
        peripheral.getVitalData(VitalDataSyncCallback(peripheral))
    }

    /** After pairing: the readings are fetched if the device holds any. */
    fun forwardVitalRead(peripheral: IxdadexPeripheral) {
        peripheral.getVitalData(VitalDataHandler(peripheral))
    }

    /** Ends the session with the peripheral once its readings are handled. */
    fun forwardPeripheralFlow(peripheral: IxdadexPeripheral) {
        EndTransferCoroutine(peripheral)()
    }

    fun forwardDisconnect(peripheral: IxdadexPeripheral) {
        stopTransfer(peripheral)
    }

    /** Writes the app's settings for the peripheral's users to the device. */
    fun forwardApplyDeviceSettings(peripheral: IxdadexPeripheral) {
        // A peripheral without a local name is skipped. The null callback means the outcome of the
        // read is not reported.
        val localName = peripheral.localName ?: return
        client?.readDataInfo(peripheral, DeviceSettingsMapper.getUserNumbers(localName), null)
    }

    // -----------------------------------------------------
    // Update (settings written to a device)
    // -----------------------------------------------------
    fun startUpdate(peripheral: IxdadexPeripheral, callback: UpdateCallback? = null) {
        // The callback is stored even when the update is deferred, so a later start uses it.
        if (callback != null) {
            updateCallback = callback
        }
        // For example, an update asked for during a transfer only adds "UPDATE_CALL" once and
        // returns; a later call made when both flags are false removes the marker and starts.
        if (transferInProgress || updateInProgress) {
            if (!failedDeviceNames.contains("UPDATE_CALL")) {
                failedDeviceNames.add("UPDATE_CALL")
            }
            return
        }
        failedDeviceNames.remove("UPDATE_CALL")
        forwardStartUpdate(peripheral)
    }

    /** Scans for the peripheral (LeScanCallback), then writes its settings. */
    fun forwardStartUpdate(peripheral: IxdadexPeripheral) {
        // transferInProgress is not set here, and scanTimeout is the same flag the transfer scan
        // uses. The update's timeout runs UpdateScanTimeoutTask instead of ScanTimeoutTask.
        configureClient()
        updateInProgress = true
        userCancelled = false
        scanTimeout = false
        bleScanActive = true
        // Sync listeners see an update as active sync as well.
        syncStatusListener?.onSyncActive(true)
        val callback = LeScanCallback(peripheral)
        updateScanCallback = callback
        bleScanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner
        bleScanner?.startScan(callback)
        scanHandler.postDelayed(UpdateScanTimeoutTask, SCAN_TIMEOUT_MS)
    }

    /**
     * Runs only for a peripheral whose name is an active device. onUpdateStart fires before the
     * read, and UpdateDataCallback receives the result.
     */
    fun forwardStartTransfer(peripheral: IxdadexPeripheral) {
        val localName = peripheral.localName ?: return
        val device = ConnectedDeviceRepository.instance.getActiveDeviceByLocalName(localName) ?: return
        updateCallback?.onUpdateStart()
        client?.readDataInfo(peripheral, DeviceSettingsMapper.getUserNumbers(localName), UpdateDataCallback(device, peripheral))
    }

    // -----------------------------------------------------
    // Pairing
    // -----------------------------------------------------
    /** Scans and pairs the first device found (ScanResultLambda). */
    fun startPairingSession(device: IxdadexDevice?) {
        // Connection states are followed under the device's identifier before the scan starts; a
        // null device passes a null identifier.
        ConnectionStateLambda(device?.identifier).run()
        ScanResultLambda(device).run()
    }

    /** Scans and reports every device found (ScanDevicesLambda) or pairs the first one. */
    fun connectDevice(device: IxdadexDevice?, defaultConnectionType: Boolean = true) {
        configureClient()
        // A null device always takes the pairing session path, whatever defaultConnectionType
        // says.
        if (device == null || defaultConnectionType) {
            startPairingSession(device)
        } else {
            ScanDevicesLambda(device).scanDevices()
        }
    }

    fun cancelPairing(device: IxdadexDevice?) {
        // The null passed to onFailure marks a cancelled pairing rather than a library error.
        stopScan()
        pairListener?.onFailure(null)
    }

    fun cancelPairing(peripheral: IxdadexPeripheral, telehealth: Boolean = false) {
        // Clearing the override keeps a late transfer result from reaching the cancelled caller.
        // Removing the scanHandler callbacks cancels the pending timeout and any queued restart.
        transferOverride = null
        scanHandler.removeCallbacksAndMessages(null)
        bleScanner?.stopScan(scanResultCallback)
        stopTransfer(peripheral)
        transferInProgress = false
        // Only a telehealth cancel also removes the system bond.
        if (telehealth) {
            removeBond(peripheral)
        }
    }

    /** A device with several users: the user list is read before pairing (PairingCallback). */
    fun forwardConnect(peripheral: IxdadexPeripheral) {
        // Puts the peripheral in mode true; PairingCallback handles the result.
        client?.setMode(peripheral, true, PairingCallback(peripheral))
    }

    fun forwardPairing(peripheral: IxdadexPeripheral) {
        pairDevice(peripheral)
    }

    fun pairDevice(peripheral: IxdadexPeripheral) {
        TaggedLogger.info("Pairing", "Pair device - (%1\$s)", LogUtils.describePeripheral(peripheral))
        // Uses FallbackPairingCallback, while connectPeripheral connects the same way with
        // PairingCallback.
        client?.connect(peripheral, FallbackPairingCallback(peripheral))
    }

    fun connectPeripheral(peripheral: IxdadexPeripheral) {
        client?.connect(peripheral, PairingCallback(peripheral))
    }

    fun disconnectPeripheral(peripheral: IxdadexPeripheral) {
        stopTransfer(peripheral)
    }

    /** Reads the chosen users' readings from a paired peripheral. */
    fun sendVitalList(peripheral: IxdadexPeripheral, users: ArrayList<Int>?) {
        // The result goes to PairingWithUsersCallback, built with this peripheral alone.
        client?.readData(peripheral, users, PairingWithUsersCallback(arrayListOf(peripheral), peripheral))
    }

    fun sendData(peripheral: IxdadexPeripheral, data: Any? = null) {
        // Only Int entries of data are kept; for example [1, "a", 2] gives [1, 2]. When data is
        // not a list, the users come from the settings, with an empty name when the peripheral has
        // none.
        val users = (data as? ArrayList<*>)?.filterIsInstance<Int>()?.let { ArrayList(it) }
            ?: DeviceSettingsMapper.getUserNumbers(peripheral.localName ?: "")
        sendVitalList(peripheral, users)
    }

    /**
     * Measures with the audio device (e.g. thermometer): reports the level, then saves the reading
     * and reports whether it was saved (VitalDataSyncCallback), or reports the library's error.
     */
    fun startModelConnect(device: IxdadexDevice) {
        // The peripheral is the audio thermometer one from DeviceListManager, not one built from
        // device.
        val peripheral = DeviceListManager.getAudioThermometerPeripheral()
        TaggedLogger.info("Transfer", "Measure with (%1\$s)", LogUtils.describeDevice(device))
        configureClient()
        client?.connectWithCallbacks(peripheral, TransferProgressListener) { measured, result ->
            if (result != null) {
                progressListener?.onProgressError(result.resultCode)
            } else if (measured != null) {
                fetchVitalData(measured)
            }
        }
    }

    // -----------------------------------------------------
    // Bond
    // -----------------------------------------------------
    fun removeBond(peripheral: IxdadexPeripheral) {
        // The peripheral's uuid is used as the Bluetooth address; without a uuid nothing happens.
        peripheral.uuid?.let { removeBond(it) }
    }

    /** Removes the system bond of the device with this address, if it is bonded. */
    fun removeBond(address: String) {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        // Only an already bonded device can match, and the address comparison ignores case.
        val device: BluetoothDevice = adapter.bondedDevices?.firstOrNull {
            it.address.equals(address, ignoreCase = true)
        } ?: return
        try {
            // removeBond is not public Bluetooth API, so it is called by reflection. Its return
            // value is ignored, and any exception is only logged.
            device.javaClass.getMethod("removeBond").invoke(device)
        } catch (e: Exception) {
            TaggedLogger.info("Transfer", "Remove bond failed - (%1\$s)", address)
        }
    }
}
