/*
 * Drives Bluetooth pairing and measurement transfer for blood pressure monitors and weight scales
 * through the library's shared device manager. Pairing scans by category under a 60-second timer,
 * and the first advertisement that matches the configured device opens a session; transfer opens a
 * session directly with a known peripheral. Each session's data, connection and completion
 * listeners read and write the object's shared flags, which describe the most recently started
 * session, and the completion listener uses them to choose success or failure. Received records
 * are converted, imported through the blood pressure or weight data manager, and followed by a
 * cloud sync.
 */
package app.connectivity

import android.content.Context
import android.location.LocationManager
import android.os.CountDownTimer
import android.text.TextUtils
import app.logging.TaggedLogger
import app.ixdadex.session.ManagerProvider
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import java.util.LinkedList
import java.util.logging.Level
import java.util.logging.Logger
import jp.co.dorvaren.ble.OHQDeviceManager
import jp.co.dorvaren.ble.enumerate.OHQCompletionReason
import jp.co.dorvaren.ble.enumerate.OHQConnectionState
import jp.co.dorvaren.ble.enumerate.OHQDataType
import jp.co.dorvaren.ble.enumerate.OHQDeviceCategory
import jp.co.dorvaren.ble.enumerate.OHQDeviceInfoKey
import jp.co.dorvaren.ble.enumerate.OHQSessionOptionKey

object TeleHealthManager {

    private val logger: Logger = Logger.getLogger(TeleHealthManager::class.java.simpleName)

    /**
     * Taken once from the library's shared instance for the application; every scan and session
     * here goes through it, and each call is skipped while it is null.
     */
    private var bleManager: OHQDeviceManager? = OHQDeviceManager.sharedInstance(ForesightApplication.getInstance())

    /**
     * Set when the scan timer finishes so ScanFailureListener can tell a timeout from the cancel
     * that follows a match; cleared at each startPairing.
     */
    private var timedOut: Boolean = false
    /**
     * Cleared by connectPeripheral and set when measurement records arrive; CompletionListener
     * uses it to separate sessions that delivered data from those that did not.
     */
    private var dataReceived: Boolean = false
    /**
     * Whether the last record list was non-empty, reported to both callbacks; it keeps its value
     * across sessions until records arrive again.
     */
    private var hasMeasurements: Boolean = false
    /**
     * True for sessions opened by startTransfer, false for those opened from a scan match; it
     * selects the connection wait time and which callback receives the outcome.
     */
    private var isTransfer: Boolean = false

    /**
     * Reset by each connectPeripheral and set once the device sends CurrentTime data; together
     * with dataReceived it lets a Disconnected completion count as success.
     */
    private var retryOnDisconnect: Boolean = false
    // Set before cancelling a session so that its completion is not reported as a failure
    private var connectByAddress: Boolean = false

    private var scanTimer: CountDownTimer? = null

    /**
     * Written only by handleConnectionState and read by CompletionListener as the last reported
     * state.
     */
    private lateinit var connectionState: OHQConnectionState
    /**
     * Chosen by startPairing and overwritten by DeviceCategory data during a session;
     * onDataReceived uses it to choose between the blood pressure and weight import.
     */
    private var deviceCategory: OHQDeviceCategory? = null

    // Measurement records held back until the transfer session completes
    private var pendingData: Any? = null

    /**
     * onPairFailure codes set in this object: 2 when the GPS provider is off, 3 on a scan or
     * connection timeout, 1 for PoweredOff or a manager whose version is 1, 4 for Canceled, 5 for
     * Disconnected, and the default -1 otherwise.
     */
    interface PairingCallback {
        fun onPairSuccess(peripheral: IxdadexPeripheral, hasMeasurements: Boolean)

        fun onPairFailure(failureReason: Int = -1, peripheral: IxdadexPeripheral? = null)

        fun onConnectionStateChanged(connectionState: OHQConnectionState)
    }

    /**
     * onTransferStateChanged receives 2 for connecting, 3 connected, 4 disconnecting and 5
     * disconnected; isReceived defaults to hasMeasurements as read at the moment of the call.
     */
    interface TransferCallback {
        fun onTransferStateChanged(newState: Int)

        fun onTeleHealthTransferComplete(success: Boolean, peripheral: IxdadexPeripheral?, isReceived: Boolean = hasMeasurements, vitalsObjectList: Any? = null)
    }

    /**
     * Limits the scan to 60000 ms, and the 10000 ms ticks do nothing. timedOut is set before
     * stopScan, so if the scan then completes as Canceled, ScanFailureListener does not ignore it.
     */
    private fun startScanTimer() {
        scanTimer = object : CountDownTimer(60000, 10000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                timedOut = true
                stopScan()
            }
        }.start()
    }

    /**
     * Scans for device.category 0 as a blood pressure monitor or 1 as a weight scale.
     * deviceCategory is not cleared here, so for any other value a category left from an earlier
     * call still drives the scan; only when it is null is onPairFailure called with the default
     * code, after the timer has already started.
     */
    fun startPairing(device: TeleHealthDevice, transferCallback: TransferCallback? = null, pairingCallback: PairingCallback? = null) {
        timedOut = false
        TaggedLogger.log("Transfer", "Pairing started for Telehealth")

        val categories = ArrayList<OHQDeviceCategory>()

        startScanTimer()

        if (device.category != null && device.category == 0) {
            TaggedLogger.log("Pairing", "Start scanning for Telehealth BP Monitor")
            deviceCategory = OHQDeviceCategory.BloodPressureMonitor
        }

        if (device.category != null && device.category == 1) {
            TaggedLogger.log("Pairing", "Start scanning for Telehealth Weight Monitor")
            deviceCategory = OHQDeviceCategory.WeightScale
        }

        if (deviceCategory != null) {
            categories.add(deviceCategory!!)
        }

        if (categories.isNotEmpty()) {
            bleManager?.scanForDevicesWithCategories(categories, ScanResultListener(device, pairingCallback, transferCallback), ScanFailureListener(pairingCallback))
        } else {
            pairingCallback?.onPairFailure()
        }
    }

    /**
     * Opens a session with a known peripheral without scanning, waiting 15000 ms. The
     * retryOnDisconnect argument becomes connectPeripheral's pending flag: true holds records in
     * pendingData until completion, false imports them as they arrive. The retryOnDisconnect field
     * itself is reset inside connectPeripheral.
     */
    fun startTransfer(peripheral: IxdadexPeripheral, transferCallback: TransferCallback, retryOnDisconnect: Boolean) {
        isTransfer = true
        TaggedLogger.log("Transfer", "Start transfer (%1\$s)", describePeripheral(peripheral))
        connectPeripheral(peripheral, transferCallback, null, retryOnDisconnect)
    }

    /**
     * Forwards every advertisement seen during the scan, together with the device and callbacks
     * captured by startPairing.
     */
    private class ScanResultListener(val device: TeleHealthDevice, val pairingCallback: PairingCallback?, val transferCallback: TransferCallback?) : OHQDeviceManager.ScanObserverBlock {
        override fun onDiscoveredDevice(it: MutableMap<OHQDeviceInfoKey, Any>) {
            handleScanResult(it, device, pairingCallback, transferCallback)
        }
    }

    /**
     * A Canceled completion while timedOut is false is treated as the stop after a match and
     * ignored; any other reason, or a cancel after the timer fired, becomes a pairing failure code
     * in checkLocationEnabled.
     */
    private class ScanFailureListener(val pairingCallback: PairingCallback?) : OHQDeviceManager.CompletionBlock {
        override fun onSessionComplete(it: OHQCompletionReason) {
            if (it == OHQCompletionReason.Canceled && !timedOut) {
                return
            }
            checkLocationEnabled(pairingCallback)
        }
    }

    /**
     * Accepts a result only if it has a non-empty local name whose group identifier, obtained from
     * DeviceListManager, appears in the device's primary or secondary included ID list. On a match
     * with an address it stops the scan and opens a pairing session with pending false, so records
     * are imported as soon as they arrive.
     */
    private fun handleScanResult(map: Map<OHQDeviceInfoKey, Any>, device: TeleHealthDevice, pairingCallback: PairingCallback?, transferCallback: TransferCallback?) {
        if (map.containsKey(OHQDeviceInfoKey.LocalNameKey)) {
            val localName = map[OHQDeviceInfoKey.LocalNameKey] as String

            if (!TextUtils.isEmpty(localName)) {
                val deviceIncludedIdList = device.deviceGroupIncludedGroupIDKey
                val deviceSecondaryIncludedIdList = device.secondaryDeviceGroupIncludedGroupIDKey

                val ixdadexDeviceGroupIncludedIdentifierFromLocalName = DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)

                if (deviceIncludedIdList?.contains(ixdadexDeviceGroupIncludedIdentifierFromLocalName) == true || deviceSecondaryIncludedIdList?.contains(DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)) == true) {
                    var address: String? = null
                    if (map.containsKey(OHQDeviceInfoKey.AddressKey)) {
                        address = map[OHQDeviceInfoKey.AddressKey] as String?
                    }

                    TaggedLogger.log("Pairing", "Scanning Successful")
                    // A match without an address leaves the scan running until another result
                    // arrives or the timer ends.
                    if (!TextUtils.isEmpty(address)) {
                        stopScan()
                        val peripheral = IxdadexPeripheral(localName, address)

                        isTransfer = false

                        connectPeripheral(peripheral, transferCallback, pairingCallback, false)
                    }
                }
            }
        }
    }

    /**
     * Chooses the code in priority order: GPS provider off, or a failed provider check, gives 2,
     * then a timeout gives 3, then a manager version of 1 gives 1. In any other case no callback
     * is made.
     */
    private fun checkLocationEnabled(pairingCallback: PairingCallback?) {
        val manager = ForesightApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        try {
            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            logger.log(Level.INFO, "Exception : ", ex)
        }

        if (!gpsEnabled) {
            pairingCallback?.onPairFailure(2)
        } else if (timedOut) {
            pairingCallback?.onPairFailure(3)
        } else {
            val manager = ManagerProvider.getManager(ForesightApplication.getInstance())
            if (manager.version == 1) {
                pairingCallback?.onPairFailure(1)
            }
        }
    }

    /**
     * CurrentTime arms retryOnDisconnect, and DeviceCategory replaces the category chosen for the
     * scan. MeasurementRecords are kept with hasMeasurements computed when pending is true, and
     * otherwise imported at once through onDataReceived.
     */
    private class PairingDataListener(private val localName: String, private val pending: Boolean, private val peripheral: IxdadexPeripheral) : OHQDeviceManager.DataObserverBlock {
        override fun onDataReceived(type: OHQDataType, data: Any) {
            if (type == OHQDataType.CurrentTime) {
                retryOnDisconnect = true
            }

            if (type == OHQDataType.DeviceCategory) {
                deviceCategory = data as OHQDeviceCategory
            }

            if (type == OHQDataType.MeasurementRecords) {
                TaggedLogger.log("Pairing", "Telehealth Data Recieved", localName)
                dataReceived = true

                if (pending) {
                    pendingData = data
                    hasMeasurements = toHashMapList(data).isNotEmpty()
                } else {
                    onDataReceived(peripheral, data)
                }
            }
        }
    }

    /**
     * Example outcomes: no records with the last state Connected or Connecting goes to
     * reportCompletionError with the reason. Records plus CurrentTime plus reason Disconnected
     * counts as success. Anything else, such as records without CurrentTime, reports a failure
     * unless connectByAddress is set, and that branch then clears the flag.
     */
    private class CompletionListener(private val peripheral: IxdadexPeripheral, private val localName: String, private val pairingCallback: PairingCallback?, private val transferCallback: TransferCallback?) : OHQDeviceManager.CompletionBlock {
        override fun onSessionComplete(reason: OHQCompletionReason) {
            if (!dataReceived && (connectionState == OHQConnectionState.Connected || connectionState == OHQConnectionState.Connecting)) {
                reportCompletionError(reason, peripheral, localName, pairingCallback, transferCallback)
            } else if (dataReceived && retryOnDisconnect && reason == OHQCompletionReason.Disconnected) {
                handleTransferSuccess(localName, peripheral, transferCallback, pairingCallback)
            } else {
                if (!connectByAddress) {
                    reportCompletionFailure(reason, localName, peripheral, pairingCallback, transferCallback)
                }
                connectByAddress = false
            }
        }
    }

    /**
     * Routes each state change into handleConnectionState with this session's callbacks.
     */
    private class ConnectionStateListener(private val localName: String, private val pairingCallback: PairingCallback?, private val transferCallback: TransferCallback?) : OHQDeviceManager.ConnectionObserverBlock {
        override fun onConnectionStateChanged(connectionState: OHQConnectionState) {
            handleConnectionState(connectionState, localName, pairingCallback, transferCallback)
        }
    }

    /**
     * Resets retryOnDisconnect and dataReceived before opening the session, so flags from an
     * earlier session cannot decide this outcome. Records are always requested. isTransfer must be
     * set before the call because it chooses the wait: 15000 ms for a transfer, 60000 ms for
     * pairing.
     */
    private fun connectPeripheral(peripheral: IxdadexPeripheral, transferCallback: TransferCallback?, pairingCallback: PairingCallback?, pending: Boolean) {
        val timeout = if (isTransfer) 15000 else 60000
        retryOnDisconnect = false
        dataReceived = false
        val sessionOptions = HashMap<OHQSessionOptionKey, Any>()
        sessionOptions[OHQSessionOptionKey.ReadMeasurementRecordsKey] = true
        sessionOptions[OHQSessionOptionKey.ConnectionWaitTimeKey] = timeout.toLong()

        val localName = describePeripheral(peripheral)
        bleManager?.startSessionWithDevice(peripheral.uuid, PairingDataListener(localName, pending, peripheral),
                ConnectionStateListener(localName, pairingCallback, transferCallback),
                CompletionListener(peripheral, localName, pairingCallback, transferCallback), sessionOptions)
    }

    /**
     * Stores the state for CompletionListener and maps it to the transfer code. The pairing
     * callback receives the stored field, which keeps its previous value for any state other than
     * the four handled here.
     */
    private fun handleConnectionState(connectionState: OHQConnectionState, localName: String, pairingCallback: PairingCallback?, transferCallback: TransferCallback?) {
        var transferState: Int? = null
        when (connectionState) {
            OHQConnectionState.Connected -> {
                this.connectionState = OHQConnectionState.Connected
                transferState = 3
                TaggedLogger.log("Pairing", "Telehealth Connection Successfull - (%1\$s)", localName)
            }
            OHQConnectionState.Connecting -> {
                transferState = 2
                this.connectionState = OHQConnectionState.Connecting
                TaggedLogger.log("Pairing", "Telehealth Disconnecting state", localName)
            }
            OHQConnectionState.Disconnecting -> {
                transferState = 4
                this.connectionState = OHQConnectionState.Disconnecting
                TaggedLogger.log("Pairing", "Telehealth Disconnecting state", localName)
            }
            OHQConnectionState.Disconnected -> {
                transferState = 5
                this.connectionState = OHQConnectionState.Disconnected
                TaggedLogger.log("Pairing", "Telehealth Disconnected state", localName)
            }
            else -> {
            }
        }

        if (transferCallback != null) {
            transferCallback.onTransferStateChanged(transferState!!)
        }
        if (pairingCallback != null) {
            pairingCallback.onConnectionStateChanged(this.connectionState)
        }
    }

    /**
     * Reached when a session ends without records while connected or connecting. A transfer always
     * reports false with no record list. Pairing maps the reason to a code, for example
     * ConnectionTimedOut to 3, and a reason not listed produces no callback.
     */
    private fun reportCompletionError(reason: OHQCompletionReason, peripheral: IxdadexPeripheral, localName: String, pairingCallback: PairingCallback?, transferCallback: TransferCallback?) {
        // Example: "Reason - Disconnected  Localname- X UUID- Y", with a double space because
        // describeReason ends with a space.
        val error = String.format("%s %s", describeReason(reason), localName)
        if (isTransfer) {
            transferCallback?.onTeleHealthTransferComplete(false, peripheral, hasMeasurements, null)
            TaggedLogger.log("Transfer", "Telehealth Transfer Unsuccessful - (%1\$s)", error)
        } else {
            when (reason) {
                OHQCompletionReason.Canceled -> {
                    TaggedLogger.log("Pairing", "Telehealth Pairing failure - (%1\$s)", error)
                    pairingCallback?.onPairFailure(4, peripheral)
                }
                OHQCompletionReason.PoweredOff -> {
                    TaggedLogger.log("Pairing", "Telehealth Ble Error - (%1\$s)", error)
                    pairingCallback?.onPairFailure(1, peripheral)
                }
                OHQCompletionReason.ConnectionTimedOut -> {
                    TaggedLogger.log("Pairing", "Telehealth Connection Timeout Error - (%1\$s)", error)
                    pairingCallback?.onPairFailure(3, peripheral)
                }
                OHQCompletionReason.Disconnected -> {
                    TaggedLogger.log("Pairing", "Telehealth Pairing failure - (%1\$s)", error)
                    pairingCallback?.onPairFailure(5, peripheral)
                }
                OHQCompletionReason.FailedToConnect -> {
                    TaggedLogger.log("Pairing", "Telehealth Pairing failure - (%1\$s)", error)
                    pairingCallback?.onPairFailure(peripheral = peripheral)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Used for sessions that ended in any other way; unlike reportCompletionError, pairing always
     * gets the default code whatever the reason.
     */
    private fun reportCompletionFailure(reason: OHQCompletionReason, localName: String, peripheral: IxdadexPeripheral, pairingCallback: PairingCallback?, transferCallback: TransferCallback?) {
        val error = String.format("%s %s", describeReason(reason), localName)
        if (isTransfer) {
            TaggedLogger.log("Transfer", "Telehealth Transfer Unsuccessful - (%1\$s)", error)
            transferCallback?.onTeleHealthTransferComplete(false, peripheral, hasMeasurements, null)
        } else {
            TaggedLogger.log("Pairing", "Telehealth Pairing failure - (%1\$s)", error)
            pairingCallback?.onPairFailure(peripheral = peripheral)
        }
    }

    /**
     * A transfer hands over the held records and then clears pendingData so a later success does
     * not deliver them again; pairing reports only whether records were seen.
     */
    private fun handleTransferSuccess(localName: String, peripheral: IxdadexPeripheral, transferCallback: TransferCallback?, pairingCallback: PairingCallback?) {
        if (isTransfer) {
            TaggedLogger.log("Transfer", "Telehealth Transfer Successful - (%1\$s)", localName)
            transferCallback?.onTeleHealthTransferComplete(true, peripheral, hasMeasurements, pendingData)
            pendingData = null
        } else {
            TaggedLogger.log("Pairing", "Telehealth Pairing Successful - (%1\$s)", localName)
            pairingCallback?.onPairSuccess(peripheral, hasMeasurements)
        }
    }

    /**
     * Cancels the timer so it cannot later set timedOut, then stops the library scan. It runs both
     * on a match and from the timer itself.
     */
    fun stopScan() {
        if (scanTimer != null) {
            scanTimer!!.cancel()
        }

        if (bleManager != null) {
            bleManager?.stopScan()
            TaggedLogger.log("Pairing", "Stop scanning for Telehealth device")
        }
    }

    /**
     * Returns an empty string for null, otherwise the reason followed by a trailing space.
     */
    private fun describeReason(reason: OHQCompletionReason?): String {
        var description = ""
        if (reason != null) {
            description = "Reason - $reason "
        }
        return description
    }

    /**
     * Returns an empty string for null; otherwise it gives the local name and uuid, which serve as
     * the session's localName in log messages.
     */
    private fun describePeripheral(ixdadexPeripheral: IxdadexPeripheral?): String {
        var description = ""
        if (ixdadexPeripheral != null) {
            description = "Localname- " + ixdadexPeripheral.localName + " UUID- " + ixdadexPeripheral.uuid
        }
        return description
    }

    /**
     * Marks connectByAddress and cancels the library session for the given address; no connection
     * is opened here. If that session then completes and neither of CompletionListener's first two
     * branches applies, no failure is reported.
     */
    fun connectToAddress(bluetoothDeviceAddress: String) {
        connectByAddress = true
        bleManager?.cancelSessionWithDevice(bluetoothDeviceAddress)
    }

    /**
     * Copies a LinkedList's elements into a new ArrayList in order. Null gives an empty list, and
     * an object of any other type fails the cast with ClassCastException.
     */
    private fun toHashMapList(o: Any?): ArrayList<HashMap<Any, Any>> {
        val list = ArrayList<HashMap<Any, Any>>()
        if (o != null) {
            for (e in o as LinkedList<HashMap<Any, Any>>) {
                list.add(e)
            }
        }
        return list
    }

    /**
     * Imports a record list at once. hasMeasurements is reset and set again only for a non-empty
     * list. The blood pressure category goes to BloodPressureDataManager, and every other value,
     * including null, goes to the weight path. An empty list is neither imported nor synced.
     */
    fun onDataReceived(ixdadexPeripheral: IxdadexPeripheral, objects: Any) {
        hasMeasurements = false
        val weightVitalsObjectList = toHashMapList(objects)
        if (weightVitalsObjectList.isNotEmpty()) {
            hasMeasurements = true
            if (deviceCategory == OHQDeviceCategory.BloodPressureMonitor) {
                val vitalsList = convertBloodPressureRecords(weightVitalsObjectList)
                BloodPressureDataManager.importVitals(vitalsList, ixdadexPeripheral)
            } else {
                val vitalsList = convertWeightRecords(weightVitalsObjectList)
                WeightDataManager.processVitals(vitalsList, ixdadexPeripheral)
            }
            // The stored readings go to the cloud.
            SyncScheduler(ForesightApplication.getInstance()).scheduleSync()
        }
    }
}
