/*
 * Pairs a SmartCap cap and reports the outcome through a single listener. startPairing first
 * checks the Bluetooth flag and location services. If both pass, beginPairing arms a 60-second
 * timeout and scans for caps, then fetches the state of each cap it finds. The first fetched state
 * starts discovery, which reads the cap state and then binds the cap. Every fetched state is
 * checked for a connected cap with a temperature reading. Errors and the timeout end in
 * cancelPairing, which disposes every subscription and restarts the Bluetooth observer.
 */
package com.elvodor.foresight.modules.connectivitymanager.smartcap

import android.os.Handler
import app.analytics.AnalyticsTracker
import app.location.LocationUtils
import app.cap.device.CapManager
import app.storage.PreferencesStorage
import com.zalrelio.android.entity.BluetoothConnectionState
import com.zalrelio.android.entity.SmartCapState
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.smartcap.model.SmartCap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object SmartCapPairingManager {

    /**
     * SmartCapForegroundService returns these two as its persistentStorage and smartCapsManager,
     * so the service and pairing share one storage and one CapManager.
     */
    val connectionManager = PreferencesStorage(ForesightApplication.getInstance())
    val deviceRepository =
            CapManager.create(ForesightApplication.getInstance(), connectionManager)
    val smartCap: SmartCap = DeviceListManager.smartCapDevice

    /**
     * A Handler built with no arguments uses the Looper of the thread that first touches this
     * object, so timeoutTask runs on that thread.
     */
    private val handler = Handler()
    private var pairingSubscription: Disposable? = null
    private var monitorSubscription: Disposable? = null
    private var connectSubscription: Disposable? = null
    private var discoverySubscription: Disposable? = null
    private var stateSubscription: Disposable? = null
    private val fetchSubscriptions = CompositeDisposable()
    /**
     * Reset in beginPairing and set in onPairingSuccess, so a pairing run reports success at most
     * once.
     */
    private var pairingSucceeded = false
    /**
     * Stays false until watchBluetoothState emits, so a startPairing call before the first
     * emission fails with code 1.
     */
    private var bluetoothEnabled = false
    var listener: PairingListener? = null
    /**
     * Runs 60 seconds after beginPairing unless cancelPairing or a successful pairing removes it.
     * It tears everything down and then reports error code 3.
     */
    private val timeoutTask = Runnable {
        AnalyticsTracker.trackActionWithErrorCode(
                "DOSE_SMART_PAIRING_FAILURE",
                3,
                AnalyticsTracker.smartCapProperties(smartCap))
        // Teardown runs before the listener hears of the failure, so a listener that retries from
        // onPairingFailed starts from disposed subscriptions.
        cancelPairing()

        listener?.onPairingFailed(3)
    }

    /**
     * Runs on first access to the object, so Bluetooth tracking starts when any member is first
     * used.
     */
    init {
        observeBluetoothState()
    }

    private fun observeBluetoothState() {
        // Only STATE_CONNECTED counts as enabled, and any other emitted state sets the flag back
        // to false.
        stateSubscription = deviceRepository.watchBluetoothState().subscribe { state ->
            bluetoothEnabled = state == BluetoothConnectionState.STATE_CONNECTED
        }
    }

    interface PairingListener {
        fun onDevicePaired(macAddress: String, smartCapState: SmartCapState)
        fun onPairingFailed(errorCode: Int)
    }

    /**
     * Start pairing with the Smart Cap device.
     */
    fun startPairing() {
        AnalyticsTracker.trackScreenAction(
                "DOSE_SMART_PAIRING_SCREEN",
                "DOSE_SMART_PAIRING_START"
        )
        // Code 1 means Bluetooth is off and code 2 means location is off. Neither branch arms the
        // timeout or starts a scan.
        if (!bluetoothEnabled) {
            listener?.onPairingFailed(1)
            AnalyticsTracker.trackActionWithErrorCode(
                    "DOSE_SMART_PAIRING_FAILURE",
                    1,
                    AnalyticsTracker.smartCapProperties(smartCap))

        } else if (!LocationUtils.isLocationEnabled(ForesightApplication.getInstance())) {
            listener?.onPairingFailed(2)
            AnalyticsTracker.trackActionWithErrorCode(
                    "DOSE_SMART_PAIRING_FAILURE",
                    2,
                    AnalyticsTracker.smartCapProperties(smartCap))

        } else {
            beginPairing()
        }
    }

    /**
     * Cancel pairing with the Smart Cap device.
     */
    fun cancelPairing() {

        // This also disposes the Bluetooth observer that init created and starts it again, so
        // bluetoothEnabled keeps following the Bluetooth state after a cancel.
        stateSubscription?.dispose()
        stateSubscription = null
        observeBluetoothState()

        // clear disposes the fetch subscriptions but leaves the composite usable, so the next
        // beginPairing can add to it again.
        fetchSubscriptions.clear()

        connectSubscription?.dispose()
        connectSubscription = null

        discoverySubscription?.dispose()
        discoverySubscription = null

        pairingSubscription?.dispose()
        pairingSubscription = null

        monitorSubscription?.dispose()
        monitorSubscription = null

        // Removes a pending timeout, so it cannot fire after a cancel or a timeout teardown.
        handler.removeCallbacks(timeoutTask)
    }

    /**
     * Begin the pairing process for the Smart Cap device.
     */
    private fun beginPairing() {
        // Cleared so that a new run after an earlier success can report success again.
        pairingSucceeded = false

        // 60000 ms is the 60-second limit that timeoutTask enforces.
        handler.postDelayed(timeoutTask, 60000)

        // Each address the scan emits starts its own fetchEntity subscription. All results are
        // observed on the main thread, where the shared fields here are read and written.
        pairingSubscription = deviceRepository.scanForCaps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { macAddress: String ->
                            fetchSubscriptions.add(deviceRepository.fetchEntity(macAddress)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { smartCapState: SmartCapState ->
                                                if (discoverySubscription == null) {
                                                    // discoverySubscription is nulled only in
                                                    // cancelPairing, so only the first cap fetched in a
                                                    // run starts discovery.
                                                    startDiscovery(macAddress)
                                                }
                                                notifyIfConnected(macAddress, smartCapState)
                                            }, { error: Throwable ->
                                        error.printStackTrace()
                                        cancelPairing()
                                        // The code is 1 whenever the message contains the
                                        // character 1 anywhere, else 12. For example, a message of
                                        // "code 10" gives 1, and a null message gives 12.
                                        val errorCode: Int = if (error.message?.contains("1") == true) {
                                            1
                                        } else {
                                            12
                                        }

                                        listener?.onPairingFailed(errorCode)
                                        AnalyticsTracker.trackActionWithErrorCode(
                                                "DOSE_SMART_PAIRING_FAILURE",
                                                errorCode,
                                                AnalyticsTracker.smartCapProperties(smartCap)
                                        )
                                    }
                                    ))
                        }, { error: Throwable ->
                    error.printStackTrace()
                    // A scan error ends the whole run, using the same message-to-code mapping as a
                    // fetch error.
                    cancelPairing()
                    val errorCode: Int = if (error.message?.contains("1") == true) {
                        1
                    } else {
                        12
                    }

                    listener?.onPairingFailed(errorCode)
                    AnalyticsTracker.trackActionWithErrorCode(
                            "DOSE_SMART_PAIRING_FAILURE",
                            errorCode,
                            AnalyticsTracker.smartCapProperties(smartCap)
                    )
                }
                )
    }

    /**
     * Initiates a connection and subscribes to the device connection stream.
     */
    private fun connectDevice(macAddress: String) {
        connectSubscription = deviceRepository.bindCap(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {/*Do Nothing*/ },
                        { error: Throwable ->
                            error.printStackTrace()
                            // A failed bind loops back to reading and binding again. This repeats
                            // until cancelPairing or the timeout stops it.
                            startDiscovery(macAddress)
                        }
                )
    }

    /**
     * Starts device discovery.
     */
    private fun startDiscovery(macAddress: String) {
        // A successful read leads to bind. A failed read (no connection to the cap yet) binds it
        // too, which connects it.
        discoverySubscription = deviceRepository.readCapState(macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { connectDevice(macAddress) },
                        { error: Throwable ->
                            error.printStackTrace()
                            connectDevice(macAddress)
                        }
                )
    }

    private fun notifyIfConnected(macAddress: String, smartCapState: SmartCapState) {
        // The connection state is matched by its enum name. A CONNECTED state with a null
        // latestTemperature does not count yet, and a later state that carries a temperature
        // completes pairing.
        if (!pairingSucceeded && smartCapState.connectionState.name == "CONNECTED" && smartCapState.latestTemperature != null) {
            onPairingSuccess(macAddress, smartCapState)
        }
    }

    /**
     * Notify listeners of a successful pairing when connected.
     */
    private fun onPairingSuccess(macAddress: String, smartCapState: SmartCapState) {
        AnalyticsTracker.trackActionWithErrorCode(
                "DOSE_SMART_PAIRING_SUCCESS",
                null,
                AnalyticsTracker.smartCapProperties(smartCap)
        )
        // Set before the listener call, so further states for this run do not report success
        // again. The scan and fetch subscriptions are still left running.
        pairingSucceeded = true
        handler.removeCallbacks(timeoutTask)
        listener?.onDevicePaired(macAddress, smartCapState)
    }
}
