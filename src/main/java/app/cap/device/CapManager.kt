/*
 * Manages Bluetooth LE smart caps through RxAndroidBle: it follows the adapter's on and off state,
 * scans for caps, connects to caps by MAC address, reads their device information and exchanges
 * text commands and notifications with them. Per-address data lives in mutable maps keyed by MAC
 * address. These hold a SmartCapState subject per cap (saved to storage while bound), the live
 * RxBleConnection, and the disposables of scans, connections and connection-state watchers.
 * Construction starts the flow if every required permission is granted: stored caps are
 * republished as disconnected, each adapter ON binds stored and pending addresses again, and each
 * adapter OFF drops their subjects and watchers. Commands go out through a write characteristic,
 * and their answers come back through observeNotifications, which matches them to pendingCommands
 * by response prefix.
 */
package app.cap.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.ParcelUuid
import capsdk.client.core.R
import app.storage.PersistentStorage
import app.ble.parsing.parseNotificationAndUpdateSmartCapState
import app.ble.parsing.containsNotificationCharacteristics
import app.ble.parsing.isGranted
import app.ble.parsing.getCommandValue
import com.zalrelio.android.entity.BluetoothConnectionState
import com.zalrelio.android.entity.CapBindingState
import com.zalrelio.android.entity.CapConnectionState
import com.zalrelio.android.entity.PermissionEntry
import com.zalrelio.android.entity.SmartCapState
import com.zalrelio.android.exception.InvalidNotificationException
import com.zalrelio.android.exception.ReadCharacteristicException
import com.zalrelio.android.exception.SendCommandException
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.numeric.UnsignedInt
import com.zalrelio.android.exception.DisconnectFailedException
import com.zalrelio.android.exception.UnbindingException
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import jp.co.dorvaren.utility.log.AppLog

/**
 * The constructor is private, so instances come only from Factory.create, which builds the
 * RxBleClient from the same context.
 */
class CapManager private constructor(
    internal val context: Context,
    internal val storage: PersistentStorage,
    private val rxClient: RxBleClient
) : RemoteEntityService {

    companion object Factory {
        /**
         * Creating an instance runs the init block at once, which replaces the global RxJava error
         * handler and may start the Bluetooth watch and the binding of stored caps.
         */
        fun create(context: Context, storage: PersistentStorage) : CapManager {
            val client = RxBleClient.create(context)
            return CapManager(context, storage, client)
        }
    }

    /**
     * The subject is seeded with the adapter's enabled state at construction, so every subscriber
     * gets a current value before any broadcast arrives; a BehaviorSubject replays its latest
     * value to each new subscriber.
     */
    private val bluetoothStateSubject = BehaviorSubject.create<BluetoothConnectionState>().apply {
        onNext(if (BluetoothAdapter.getDefaultAdapter().isEnabled) BluetoothConnectionState.STATE_CONNECTED
        else BluetoothConnectionState.STATE_DISCONNECTED)
    }

    /**
     * Translates ACTION_STATE_CHANGED broadcasts into the subject; the four adapter states map
     * one-to-one onto BluetoothConnectionState values, and any other extra value, including the -1
     * default for a missing extra, is ignored.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    BluetoothAdapter.STATE_OFF -> bluetoothStateSubject.onNext(BluetoothConnectionState.STATE_DISCONNECTED)
                    BluetoothAdapter.STATE_TURNING_OFF -> bluetoothStateSubject.onNext(BluetoothConnectionState.STATE_DISCONNECTING)
                    BluetoothAdapter.STATE_ON -> bluetoothStateSubject.onNext(BluetoothConnectionState.STATE_CONNECTED)
                    BluetoothAdapter.STATE_TURNING_ON -> bluetoothStateSubject.onNext(BluetoothConnectionState.STATE_CONNECTING)
                }
            }
        }
    }

    /**
     * Scan disposables per address; bindCap disposes the entry for its address before connecting,
     * and unbindRemovedDevices disposes and removes them.
     */
    internal val scanSubscriptions = mutableMapOf<String, Disposable>()

    /**
     * For each address, holds the latest connection observable built by connectCap; every call
     * pushes a newer one into the same subject, so a late subscriber sees only the newest attempt.
     */
    internal val connectionSubjects = mutableMapOf<String, BehaviorSubject<Observable<RxBleConnection>>>()
    /**
     * Set when establishConnection emits; executeCommand, readCharacteristic and readCapState
     * treat a missing entry as a disconnected cap.
     */
    internal val connections = mutableMapOf<String, RxBleConnection>()
    /**
     * Disposable of the establishConnection subscription; disposing it in disconnectCap ends the
     * BLE connection for that address.
     */
    private val connectionSubscriptions = mutableMapOf<String, Disposable>()
    /**
     * Connection-state watchers created once scanDevice yields the device; all of them are
     * disposed on adapter OFF, and a single one is disposed 500 ms after an unbind disconnects.
     */
    private val stateSubscriptions = mutableMapOf<String, Disposable>()
    /**
     * Created on first access by getCapState, so lookups through that method never see a missing
     * entry.
     */
    private val capStates = mutableMapOf<String, BehaviorSubject<SmartCapState>>()

    /**
     * Commands awaiting answers per cap, each as a pair of the expected response prefix and the
     * subject that receives the decoded value. Every sendCommand call makes a new subject, so two
     * concurrent commands with the same prefix are both kept. mutableSetOf keeps insertion order,
     * so an answer goes to the older of them first.
     */
    private val pendingCommands = mutableMapOf<String, MutableSet<Pair<String, PublishSubject<Any>>>>()

    /**
     * The stored addresses first go to restoreBoundDevices, which binds them together with the
     * pending ones, and then each stored address is bound again by flatMapCompletable; both
     * outcomes of the chain are ignored.
     */
    private fun restoreBoundDevicesAll() {
        storage.macAddresses
            .doOnSuccess { restoreBoundDevices(it) }
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMapCompletable { macAddress -> bindCap(macAddress) }
            .subscribe({
                // Do nothing
            }, {
                // Do nothing
            })
    }

    private fun checkPermissionsAndStart() {
        // Grants are read once here; if any permission is missing, this call starts nothing.
        if (getRequiredPermissions().all { it.isGranted }) {
            // The reset must complete before the watch starts, so every stored cap shows
            // DISCONNECTED before binding begins. The BehaviorSubject then replays the current
            // adapter state: if Bluetooth is already on at construction, STATE_CONNECTED arrives
            // immediately and restoreBoundDevicesAll runs at once.
            resetCapConnectionStates()
                .andThen(watchBluetoothState())
                .subscribe { state ->
                    when (state) {
                        // Every ON event, including the replayed initial one, binds stored caps
                        // again; the TURNING states fall through to the else branch.
                        BluetoothConnectionState.STATE_CONNECTED -> restoreBoundDevicesAll()
                        BluetoothConnectionState.STATE_DISCONNECTED -> {
                            // On OFF, the scan subscriptions and connection subjects of stored
                            // caps are dropped first, then every state watcher and every scanned
                            // device is cleared.
                            unbindRemovedDevices()
                            clearSubscriptions()
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
        }
    }

    /**
     * Publishes the stored state of every saved cap as disconnected.
     */
    private fun resetCapConnectionStates(): Completable = Completable.create { emitter ->
        storage.macAddresses
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMap { macAddress -> storage.getState(macAddress).map { Pair(macAddress, it) }.toObservable() }
            .doOnNext {
                // Publishes straight to the subject instead of going through updateCapState, so
                // the DISCONNECTED copy is not written back to storage.
                getCapState(it.first).onNext(it.second.copy(connectionState = CapConnectionState.DISCONNECTED))
            }
            .ignoreElements()
            .subscribe({ emitter.onComplete() }, { error -> emitter.onError(error) })
    }

    /**
     * Each subscription registers the receiver and each disposal unregisters it while the subject
     * has not completed. Android throws IllegalArgumentException when a receiver that is not
     * registered is unregistered, and that case is only logged.
     */
    fun watchBluetoothState(): Observable<BluetoothConnectionState> {
        return bluetoothStateSubject.doOnSubscribe {
            if (!bluetoothStateSubject.hasComplete()) {
                context.registerReceiver(
                    bluetoothReceiver,
                    IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
                )
            }
        }.doOnDispose {
            try {
                if (!bluetoothStateSubject.hasComplete()) {
                    context.unregisterReceiver(bluetoothReceiver)
                }
            } catch (e: IllegalArgumentException) {
                AppLog.error("Receiver is not registered")
            }
        }
    }

    /**
     * Filled by startScan and read by scanDevice; cleared on adapter OFF, so after the next ON a
     * connection waits for a fresh scan result for its address.
     */
    private val deviceSubjects = mutableMapOf<String, BehaviorSubject<RxBleDevice>>()
    /**
     * Addresses seen in scans while their cap was not bound; restoreBoundDevices binds them along
     * with the stored ones.
     */
    internal val pendingMacAddresses = mutableSetOf<String>()

    /**
     * Property initializers and init blocks run in declaration order, so every map above is ready
     * here, while subscriptions and pendingMacs, declared at the end of the class, are set only
     * after this block finishes; code reached synchronously from here must not use them.
     */
    init {
        // The handler is process-wide: errors RxJava cannot deliver, such as those from subscribe
        // calls without an error consumer or those raised after disposal, are dropped instead of
        // rethrown.
        RxJavaPlugins.setErrorHandler { }
        checkPermissionsAndStart()
    }

    /**
     * Creates the subject lazily, so scanDevice can wait on an address before any scan has seen
     * it.
     */
    private fun getDeviceSubject(macAddress: String): BehaviorSubject<RxBleDevice> {
        if (!deviceSubjects.containsKey(macAddress)) {
            deviceSubjects[macAddress] = BehaviorSubject.create()
        }
        return deviceSubjects[macAddress]!!
    }

    /**
     * Does not scan by itself: it waits for startScan to publish a device for this address, and a
     * device already seen is replayed by the BehaviorSubject and resolves the Single at once.
     */
    private fun scanDevice(macAddress: String) = Single.create<RxBleDevice> { emitter ->
        getDeviceSubject(macAddress)
            .take(1)
            .firstOrError()
            .subscribe({ device ->
                emitter.onSuccess(device)
            }, { error ->
                AppLog.error("Failed to scan device with MAC-address = $macAddress. Error: $error")
            })
    }

    /**
     * distinct works per subscription, so each address passes once per scan even when the device
     * advertises many times; results without a device are dropped first.
     */
    internal fun startScan(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<RxBleDevice> =
        rxClient.scanBleDevices(scanSettings, *scanFilters)
            .filter { it.bleDevice != null }
            .distinct { it.bleDevice.macAddress }
            .map { it.bleDevice }
            .doOnNext {
                // Publishing here is what lets a pending scanDevice for this address resolve.
                getDeviceSubject(it.macAddress).onNext(it)
                // getCapState always holds a value, and any binding state other than BOUND,
                // including the default one, queues the address for binding.
                if (getCapState(it.macAddress).value?.bindingState != CapBindingState.BOUND) {
                    pendingMacAddresses.add(it.macAddress)
                }
            }

    /**
     * Stored and pending addresses are merged and de-duplicated with their order kept: stored [A,
     * B] and pending [B, C] give [A, B, C]. totalCount is the sum of both sizes, taken before
     * duplicates are removed.
     */
    private fun restoreBoundDevices(macAddresses: List<String>) {
        // With nothing stored and nothing pending, no binding is attempted.
        if (macAddresses.isEmpty() && pendingMacAddresses.isEmpty()) {
            return
        }
        var boundCount = 0
        val totalCount = macAddresses.size + pendingMacAddresses.size
        val allMacAddresses = arrayOf(*macAddresses.toTypedArray(), *pendingMacAddresses.toTypedArray())
            .toList()
            .toSet()
            .toMutableList()

        // Binds every cap and calls onError for each failed binding
        fun bindAll(onError: () -> Unit) {
            // Each bindCap call connects immediately, because bindCap calls connectCap before
            // returning its Completable; the subscription only runs the bond and notification
            // steps.
            allMacAddresses.forEach { macAddress ->
                bindCap(macAddress).subscribe({
                    // boundCount is shared by every pass, so successes from the first pass and
                    // from a retry pass add up.
                    boundCount++
                    if (boundCount == totalCount) {
                        AppLog.info("Restored the bound cap devices: $totalCount")
                    }
                }, {
                    // The first pass's handler starts retryBinding, so each failing address in
                    // that pass starts one more full pass over every address.
                    onError()
                })
            }
        }

        // The retry pass ignores its own failures, so binding is retried at most once for each
        // failure in the first pass.
        fun retryBinding() = bindAll { }

        bindAll { retryBinding() }
    }

    /**
     * Drops the connection subjects and their subscriptions of all saved caps.
     */
    private fun unbindRemovedDevices() {
        // Only addresses whose stored state loads are processed; a storage error ends the stream
        // and is ignored by the empty subscriber.
        storage.macAddresses
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMap { macAddress -> storage.getState(macAddress).map { Pair(macAddress, it) }.toObservable() }
            .map { it.first }
            .map { macAddress ->
                scanSubscriptions[macAddress]?.dispose()
                // Connection disposables and entries in connections are left in place here; only
                // the scan and the connection subject of the address are removed.
                scanSubscriptions.remove(macAddress)
                connectionSubjects.remove(macAddress)
            }
            .subscribe({}, {})
    }

    /**
     * Returns the live subject, so a subscriber gets the latest state at once and then every
     * change made through updateCapState or getCapState.
     */
    override fun fetchEntity(macAddress: String): Observable<SmartCapState> = getCapState(macAddress)

    /**
     * Builds a cold chain: no connection is made until the observable published into
     * connectionSubjects is subscribed. Then it waits for the scanned device, starts its state
     * watcher, connects with autoConnect false, records the disposable and, on connection, stores
     * it and reads the cap info.
     */
    internal fun connectCap(macAddress: String) {
        // Remembers which connection this attempt produced, so doFinally removes the map entry
        // only if it still holds this attempt's connection and leaves a newer attempt's connection
        // for the same address alone.
        var ownConnection: RxBleConnection? = null
        val connectionObservable = scanDevice(macAddress)
            .doOnSuccess { stateSubscriptions[macAddress] = subscribeConnectionState(it, macAddress) }
            .flatMapObservable { device -> device.establishConnection(false) }
            .doOnSubscribe { connectionSubscription -> connectionSubscriptions[macAddress] = connectionSubscription }
            .doOnNext { connection ->
                AppLog.info("Connected the cap device, mac-address: $macAddress")
                connections[macAddress] = connection
                ownConnection = connection
                // Runs on each new connection; the reads look up connections by address, which is
                // why the entry is stored first.
                readCapInfo(macAddress)
            }
            .doFinally { if (connections[macAddress] === ownConnection) connections.remove(macAddress) }
        // The subject is created once per address and reused, so repeated connects and reconnects
        // reach the same subscribers of connectionSubjects.
        if (connectionSubjects[macAddress] == null) {
            connectionSubjects[macAddress] = BehaviorSubject.create()
        }
        connectionSubjects[macAddress]!!.onNext(connectionObservable)
    }

    /**
     * Reads the device information characteristics, the device time and the user id one after another.
     */
    private fun readCapInfo(macAddress: String) {
        // Steps run one after another and the first failure ends the chain. An error passes
        // through every doOnError below the failing step, so a single failure is logged under the
        // label of that step and of each later one. The time and user id steps each wait at most
        // 15 seconds for the notification answer.
        readFirmwareId(macAddress)
            .flatMap { readHardwareId(macAddress) }
            .doOnError { error -> AppLog.error("Couldn't read the hardware id. Error: $error") }
            .flatMap { readSoftwareId(macAddress) }
            .doOnError { error -> AppLog.error("Couldn't read the software id. Error: $error") }
            .flatMap { readSerialNumber(macAddress) }
            .doOnError { error -> AppLog.error("Couldn't read the serial number. Error: $error") }
            .flatMap { readModelNumber(macAddress) }
            .doOnError { error -> AppLog.error("Couldn't read the model number. Error: $error") }
            .flatMap { readManufacturerName(macAddress) }
            .doOnError { error -> AppLog.error("Couldn't read the manufacturer name. Error: $error") }
            .flatMap { getDeviceTime(macAddress).timeout(15L, TimeUnit.SECONDS) }
            .doOnError { error -> AppLog.error("Couldn't read the device time. Error: $error") }
            .flatMap { getUserId(macAddress).timeout(15L, TimeUnit.SECONDS) }
            .doOnError { error -> AppLog.error("Couldn't read the user id. Error: $error") }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { error ->
                AppLog.error("Couldn't read the cap info, mac-address: $macAddress. Error: $error")
            })
    }

    /**
     * Sends whole Unix seconds, truncated: 12_345 ms becomes 12.
     */
    private fun syncTime(macAddress: String) = setTime(macAddress, TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))

    /**
     * The work runs when the Completable is subscribed. With no stored disposable it does nothing
     * and still completes and logs the disconnect; connection subjects and state watchers are not
     * touched.
     */
    private fun disconnectCap(macAddress: String) = Completable.fromCallable {
        connectionSubscriptions[macAddress]?.let {
            it.dispose()
            connectionSubscriptions.remove(macAddress)
            connections.remove(macAddress)
        }
    }
        .doOnComplete { AppLog.info("Disconnected the cap device, mac-address: $macAddress") }
        .doOnError { error -> AppLog.error("Couldn't disconnect the cap device, mac-address: $macAddress, error: $error") }

    /**
     * Only watchers and scanned devices are cleared; connections and their disposables remain
     * until disconnectCap runs.
     */
    private fun clearSubscriptions() {
        stateSubscriptions.forEach { (_, subscription) -> subscription.dispose() }
        stateSubscriptions.clear()
        deviceSubjects.clear()
    }

    /**
     * Sets BOUND before anything else, because updateCapState writes only BOUND states to storage,
     * so the binding is saved with this update.
     */
    fun bindCap(macAddress: String): Completable {
        // updateCapState also skips equal states; the check just avoids building a copy when the
        // cap is already bound.
        if (getCapState(macAddress).value?.bindingState != CapBindingState.BOUND) {
            updateCapState(macAddress) { it.copy(bindingState = CapBindingState.BOUND) }
        }
        // Runs when bindCap is called, not when the Completable is subscribed, so a connect is
        // prepared even if the caller never subscribes.
        connectCap(macAddress)
        return Completable.create { emitter ->
            scanSubscriptions[macAddress]?.dispose()
            // connectCap above stores a subject for this address before this Completable is
            // returned. Each connection goes through the bond check, stores the address and
            // observes the cap's notifications; the stored address completes the Completable.
            ConnectOnSubscribe(this, macAddress).subscribe(emitter)
        }
    }

    /**
     * Every new subject is seeded with a default SmartCapState, so value is non-null for any
     * subject this returns.
     */
    internal fun getCapState(macAddress: String): BehaviorSubject<SmartCapState> {
        return if (capStates.containsKey(macAddress)) capStates[macAddress]!! else BehaviorSubject.create<SmartCapState>().also {
            capStates[macAddress] = it
            it.onNext(SmartCapState())
        }
    }

    /**
     * Observes state changes of a "bound" cap device to get notified when it gets connected or disconnected.
     */
    private fun subscribeConnectionState(device: RxBleDevice, macAddress: String): Disposable {
        // Every state other than CONNECTED, including CONNECTING and DISCONNECTING, is recorded as
        // DISCONNECTED, and a bound cap's state is saved on each change.
        return device.observeConnectionStateChanges()
            .subscribe { connectionState ->
                updateCapState(macAddress) {
                    it.copy(
                        connectionState = if (connectionState == RxBleConnection.RxBleConnectionState.CONNECTED) CapConnectionState.CONNECTED
                        else CapConnectionState.DISCONNECTED
                    )
                }
            }
    }

    /**
     * Discovers services and checks if the device (or the service) supports notifications.
     */
    internal fun checkBondState(connection: RxBleConnection): Single<Boolean> {
        return connection.discoverServices()
            .map { it.containsNotificationCharacteristics(context) }
    }

    /**
     * Observes the notifications of the cap, passes responses to the pending commands and applies them to the cap state.
     */
    internal fun observeNotifications(connection: RxBleConnection, macAddress: String): Observable<List<String>> =
        Observable.merge(
            connection.setupNotification(UUID.fromString(context.getString(R.string.async_notify_characteristic))),
            connection.setupNotification(UUID.fromString(context.getString(R.string.notify_characteristic))))
            .flatMap { it }
            .map { String(it).split(",") }
            .doOnNext { received ->
                pendingCommands[macAddress]
                    ?.firstOrNull { it.first == received[0] }
                    ?.let { pendingCommand ->
                        if (pendingCommand.second.hasObservers()) {
                            // Both notification characteristics are merged into one stream. Each
                            // payload is decoded as UTF-8 and split on commas, and the first field
                            // is compared with the prefixes of the pending commands. A payload
                            // "X,5" becomes ["X", "5"], and only a command registered with prefix
                            // "X" receives it.
                            try {
                                // The value goes to sendCommand's subscriber, which removes the
                                // pending entry on this first value.
                                pendingCommand.second.onNext(received.getCommandValue(context))
                            } catch (e: InvalidNotificationException) {
                                // An invalid answer fails only that command; the same notification
                                // is still passed to the state parser below.
                                pendingCommand.second.onError(e)
                            }
                        } else {
                            // A command whose subject no longer has observers is removed from the
                            // pending set when its answer arrives.
                            pendingCommands[macAddress]?.remove(pendingCommand)
                        }
                    }
                // Runs for every notification, matched or not; updateCapState emits and saves only
                // if the parsed state differs from the current one.
                updateCapState(macAddress) { it.parseNotificationAndUpdateSmartCapState(received, context) }
            }

    /**
     * Each entry captures its grant status when the list is built, so a new grant shows only in a
     * new call.
     */
    override fun getRequiredPermissions(): List<PermissionEntry> = listOf(
        PermissionEntry(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH.isGranted(context)),
        PermissionEntry(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_ADMIN.isGranted(context)),
        PermissionEntry(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION.isGranted(context))
    )

    /**
     * Android reports a result that matches any one of the filters, so caps advertising either
     * service id are found; each address is emitted once per subscription, and startScan also
     * records the devices it passes.
     */
    fun scanForCaps(): Observable<String> {
        return startScan(
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build(),
            ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(context.getString(R.string.cap_service_id_1)))
                .build(),
            ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(context.getString(R.string.cap_service_id_2)))
                .build()
        )
            .map { it.macAddress }
    }

    /**
     * The answer arrives through observeNotifications with the time prefix, and the cast requires
     * the decoded value to be a Long.
     */
    fun getDeviceTime(macAddress: String): Single<Long> = Single.create<Any> { emitter ->
        sendCommand(
            macAddress,
            context.getString(R.string.command_get_time),
            context.getString(R.string.message_prefix_time),
            emitter
        )
    }
    .map { it as Long }

    /**
     * Completes as soon as the write succeeds; no answer is awaited.
     */
    fun setTime(macAddress: String, time: Long): Completable = executeCommand(macAddress, context.getString(R.string.command_set_time, time))

    /**
     * Same path as getDeviceTime, but with the user id prefix and a cast to UnsignedInt.
     */
    fun getUserId(macAddress: String): Single<UnsignedInt> = Single.create<Any> { emitter ->
        sendCommand(
            macAddress,
            context.getString(R.string.command_get_user_id),
            context.getString(R.string.message_prefix_user_id),
            emitter
        )
    }.map { it as UnsignedInt }

    /**
     * Preconditions are checked in order, so a cap that is both unbound and disconnected reports
     * the unbound error. There is no timeout here; callers add one, as readCapInfo does with 15
     * seconds.
     */
    private fun sendCommand(macAddress: String, command: String, prefix: String, emitter: SingleEmitter<Any>) {
        if (getCapState(macAddress).value?.bindingState != CapBindingState.BOUND) {
            emitter.onError(SendCommandException(context.getString(R.string.error_text_device_is_unbounded)))
        } else if (getCapState(macAddress).value?.connectionState != CapConnectionState.CONNECTED) {
            emitter.onError(SendCommandException(context.getString(R.string.error_text_device_is_disconnected)))
        } else {
            // The listener subscribes and is registered before the write, because a PublishSubject
            // drops values sent before it has an observer, and observeNotifications removes
            // commands whose subject has no observers.
            PublishSubject.create<Any>().also { responseSubject ->
                val pendingCommand = Pair(prefix, responseSubject)
                val resultDisposable = responseSubject
                    .doOnNext { pendingCommands[macAddress]?.remove(pendingCommand) }
                    .subscribe({ result ->
                        emitter.onSuccess(result)
                    }, { error -> if (!emitter.isDisposed) emitter.onError(error) })

                // The set for an address is created on first use and stays in the map afterwards.
                if (!pendingCommands.containsKey(macAddress)) {
                    pendingCommands[macAddress] = mutableSetOf()
                }
                pendingCommands[macAddress]!!.add(pendingCommand)

                // A successful write does nothing, because the result comes later from a
                // notification. A failed write stops listening, unregisters the command and fails
                // the caller.
                executeCommand(macAddress, command).subscribe({

                }, { error ->
                    resultDisposable.dispose()
                    pendingCommands[macAddress]?.remove(pendingCommand)
                    if (!emitter.isDisposed) emitter.onError(error)
                })
            }
        }
    }

    /**
     * The command is written as UTF-8 bytes to the write characteristic; without a stored
     * connection it fails with the disconnected error and writes nothing.
     */
    private fun executeCommand(macAddress: String, command: String) = Completable.create { emitter ->
        connections[macAddress]?.let { connection ->
            connection.writeCharacteristic(
                UUID.fromString(context.getString(R.string.write_characteristic)),
                command.toByteArray(Charsets.UTF_8)
            )
                .subscribe({
                    emitter.onComplete()
                }, { error ->
                    AppLog.error("Couldn't send command to cap. Error: ${error}")
                    // Only the message of the underlying error is kept in the
                    // SendCommandException.
                    if (!emitter.isDisposed) emitter.onError(SendCommandException(error.message))
                })
        } ?: let {
            if (!emitter.isDisposed) emitter.onError(SendCommandException(context.getString(R.string.error_text_device_is_disconnected)))
        }
    }

    /**
     * The setter runs before onSuccess, so the cap state is already updated when the next step of
     * readCapInfo starts.
     */
    private fun readCharacteristic(macAddress: String, characteristicUuid: UUID, set: (String) -> Unit) = Single.create<String> { emitter ->
        connections[macAddress]?.let { connection ->
            connection.readCharacteristic(characteristicUuid)
                .map { String(it) }
                .subscribe({ result ->
                    set(result)
                    emitter.onSuccess(result)
                }, { error ->
                    AppLog.error("Couldn't read data from characteristic: $characteristicUuid.")
                    if (!emitter.isDisposed) emitter.onError(
                        ReadCharacteristicException(
                            error.message
                        )
                    )
                })
        } ?: let {
            // A missing connection fails with the disconnected message and makes no read attempt.
            if (!emitter.isDisposed) emitter.onError(ReadCharacteristicException(context.getString(R.string.error_text_device_is_disconnected)))
        }
    }

    fun readCapState(macAddress: String): Single<SmartCapState> {
        return Single.create { emitter ->
            connections[macAddress]?.let {
                emitter.onSuccess(SmartCapState())
            } ?: let {
                if (!emitter.isDisposed) emitter.onError(ReadCharacteristicException(context.getString(R.string.error_text_device_is_disconnected)))
            }
        }
    }

    /**
     * Each read call below follows this pattern: read one characteristic given by its string
     * resource and store the text in the matching field of the cap state.
     */
    fun readSerialNumber(macAddress: String): Single<String> = readCharacteristic(macAddress, UUID.fromString(context.getString(R.string.serial_number_read_characteristic))) { result ->
        updateCapState(macAddress) { it.copy(serialNumber = result) }
    }

    fun readFirmwareId(macAddress: String): Single<String> = readCharacteristic(macAddress, UUID.fromString(context.getString(R.string.firmware_id_read_characteristic))) { result ->
        updateCapState(macAddress) { it.copy(firmwareId = result) }
    }

    fun readHardwareId(macAddress: String): Single<String> = readCharacteristic(macAddress, UUID.fromString(context.getString(R.string.hardware_id_read_characteristic))) { result ->
        updateCapState(macAddress) { it.copy(hardwareId = result) }
    }

    fun readManufacturerName(macAddress: String): Single<String> = readCharacteristic(macAddress, UUID.fromString(context.getString(R.string.manufacturer_name_read_characteristic))) { result ->
        updateCapState(macAddress) { it.copy(manufacturerName = result) }
    }

    fun readModelNumber(macAddress: String): Single<String> = readCharacteristic(macAddress, UUID.fromString(context.getString(R.string.model_number_read_characteristic))) { result ->
        updateCapState(macAddress) { it.copy(modelNumber = result) }
    }

    fun readSoftwareId(macAddress: String): Single<String> = readCharacteristic(macAddress, UUID.fromString(context.getString(R.string.software_id_read_characteristic))) { result ->
        updateCapState(macAddress) { it.copy(softwareId = result) }
    }

    /**
     * The update is applied to the current value; when the result is equal to it, nothing is
     * emitted or saved. Only BOUND states are written to storage, so an UNBOUND result is
     * published but not saved.
     */
    internal fun updateCapState(macAddress: String, update: (SmartCapState) -> SmartCapState) {
        val capStateSubject = getCapState(macAddress)
        val capState = capStateSubject.value ?: SmartCapState()
        val updatedState = update(capState)

        if (updatedState != capStateSubject.value) {
            capStateSubject.onNext(updatedState)
            if (updatedState.bindingState == CapBindingState.BOUND) {
                storage.saveState(macAddress, updatedState)
            }
        }
    }

    class BytesToStringMapper : Function<ByteArray, String> {
        override fun apply(it: ByteArray): String {
            // Kotlin's String(ByteArray) decodes UTF-8.
            return String(it)
        }
    }

    class SetSerialReducer(
        private val serial: String
    ) : (SmartCapState) -> SmartCapState {
        override fun invoke(previous: SmartCapState): SmartCapState {
            return previous.copy(modelNumber = serial)
        }
    }

    class SetNameReducer(
        private val name: String
    ) : (SmartCapState) -> SmartCapState {
        override fun invoke(previous: SmartCapState): SmartCapState {
            return previous.copy(manufacturerName = name)
        }
    }

    /**
     * Replaces only firmwareId and keeps every other field of the previous state.
     */
    class SetFirmwareReducer(
        private val firmware: String
    ) : (SmartCapState) -> SmartCapState {
        override fun invoke(previous: SmartCapState): SmartCapState {
            return previous.copy(firmwareId = firmware)
        }
    }

    private class ModelFallback : Function<Throwable, SingleSource<out String>> {
        override fun apply(t: Throwable): SingleSource<out String> {
            return Single.just("")
        }
    }

    private class DeviceNameFallback : Function<Throwable, SingleSource<out String>> {
        override fun apply(t: Throwable): SingleSource<out String> {
            return Single.just("")
        }
    }

    private class AddressFallback : Function<Throwable, SingleSource<out String>> {
        override fun apply(t: Throwable): SingleSource<out String> {
            return Single.just("")
        }
    }

    /**
     * Ignores its argument and only logs.
     */
    private class CharacteristicsReadLogger : Consumer<UnsignedInt> {
        override fun accept(temperature: UnsignedInt) {
            AppLog.info("The characteristics from the cap device are read successfully.")
        }
    }

    private class DeviceToMacMapper : Function<RxBleDevice, String> {
        override fun apply(device: RxBleDevice): String {
            return device.macAddress
        }
    }

    private class StateWithMacMapper(
        private val macAddress: String
    ) : Function<SmartCapState, Pair<String, SmartCapState>> {
        override fun apply(state: SmartCapState): Pair<String, SmartCapState> {
            return Pair(macAddress, state)
        }
    }

    private class ListToSingleMapper : Function<List<String>, Observable<String>> {
        override fun apply(macs: List<String>): Observable<String> {
            return Observable.fromIterable(macs)
        }
    }

    /**
     * Replaces any error with UnsignedInt.zero.
     */
    private class FallbackStateMapper : Function<Throwable, SingleSource<out UnsignedInt>> {
        override fun apply(t: Throwable): SingleSource<out UnsignedInt> {
            return Single.just(UnsignedInt.zero)
        }
    }

    private class MacFallback : Function<Throwable, SingleSource<out String>> {
        override fun apply(t: Throwable): SingleSource<out String> {
            return Single.just("")
        }
    }

    /**
     * Falls back to the current time in milliseconds, unlike syncTime, which sends seconds.
     */
    private class TimestampFallback : Function<Throwable, SingleSource<out Long>> {
        override fun apply(t: Throwable): SingleSource<out Long> {
            return Single.just(System.currentTimeMillis())
        }
    }

    private class DisconnectErrorLogger(
        private val macAddress: String
    ) : Consumer<Throwable> {
        override fun accept(err: Throwable) {
            AppLog.error("Disconnect cap device error, mac-address: $macAddress, error $err")
        }
    }

    private class DisconnectLogAction(
        private val macAddress: String
    ) : Action {
        override fun run() {
            AppLog.info("Disconnected from the cap device, mac-address: $macAddress")
        }
    }

    private class ReadErrorLogger(
        private val macAddress: String
    ) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            AppLog.info(
                "Couldn't read data from the cap device. Mac-address: $macAddress. Error: $error"
            )
        }
    }

    private class PairFirstMapper: Function<Pair<String, PublishSubject<Any>>, String> {
        override fun apply(pair: Pair<String, PublishSubject<Any>>) = pair.first
    }

    private class ScanResultDeviceMapper : Function<ScanResult, RxBleDevice> {
        override fun apply(result: ScanResult) = result.bleDevice
    }

    private class ScanResultMacMapper : Function<ScanResult, String> {
        override fun apply(result: ScanResult) = result.bleDevice.macAddress
    }

    /**
     * Handles a failed connection attempt. If the device is already connected, it is
     * disconnected first and reconnected after a delay; if it was disconnected with state -1,
     * it is only disconnected; otherwise a delayed reconnect is started.
     */
    private inner class ConnectErrorHandler(
        private val macAddress: String
    ) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            AppLog.error("Connect cap device error, mac-address: $macAddress, error $error")
            // One delayed reconnect per error; invoking it schedules connectCap after 1000 ms and
            // returns the timer's disposable, which the branches below drop.
            val delayOnAlreadyConnectedState = ReconnectDelayed()
            when (error) {
                is BleAlreadyConnectedException -> {
                    // The reconnect is scheduled only after the disconnect completes; a failed
                    // disconnect ends here silently.
                    disconnectCap(macAddress)
                        .doOnComplete(RetryRunnable(delayOnAlreadyConnectedState))
                        .subscribe(IgnoreAction(), SilentErrorConsumer())
                }
                is BleDisconnectedException -> {
                    if (error.state == -1) {
                        disconnectCap(macAddress)
                            .subscribe(IgnoreCompletion(), SilentErrorHandler())
                    } else {
                        delayOnAlreadyConnectedState()
                    }
                }
                else -> {
                    delayOnAlreadyConnectedState()
                }
            }
        }

        private inner class IgnoreCompletion : Action {
            override fun run() {}
        }

        private inner class SilentErrorHandler : Consumer<Throwable> {
            override fun accept(t: Throwable) {

            }
        }

        private inner class IgnoreAction : Action {
            override fun run() {}
        }

        private inner class SilentErrorConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable) {

            }
        }

        private inner class RetryRunnable(
            private val delayed: ReconnectDelayed
        ) : Action {
            override fun run() {
                delayed()
            }
        }

        private inner class ReconnectDelayed : () -> Disposable {
            override fun invoke(): Disposable {
                // Runs on RxJava's computation scheduler, the default for Completable.timer, so
                // connectCap and its map updates run off the caller's thread.
                return Completable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribe(ReconnectAction())
            }

            private inner class ReconnectAction : Action {
                override fun run() {
                    // Pushes a new connection observable into the address's subject; the retry
                    // connects only when that observable is subscribed.
                    connectCap(macAddress)
                }
            }
        }
    }

    /**
     * null and CONNECTING give CONNECTING, CONNECTED gives CONNECTED, and DISCONNECTED or
     * DISCONNECTING give DISCONNECTED; unlike subscribeConnectionState, CONNECTING is not recorded
     * as disconnected.
     */
    private class ConnectionStateReducer(
        private val state: RxBleConnection.RxBleConnectionState?
    ) : (SmartCapState) -> SmartCapState {
        override fun invoke(previous: SmartCapState): SmartCapState {
            return previous.copy(
                connectionState = when (state) {
                    null -> {
                        CapConnectionState.CONNECTING
                    }
                    RxBleConnection.RxBleConnectionState.CONNECTED -> {
                        CapConnectionState.CONNECTED
                    }
                    RxBleConnection.RxBleConnectionState.DISCONNECTED,
                    RxBleConnection.RxBleConnectionState.DISCONNECTING -> {
                        CapConnectionState.DISCONNECTED
                    }
                    else -> {
                        CapConnectionState.CONNECTING
                    }
                }
            )
        }
    }

    private inner class RemoveSubscriptionConsumer(
        private val pair: Pair<String, PublishSubject<Any>>,
        private val macAddress: String
    ) : Consumer<Any> {
        /**
         * Removing the pair is harmless when it was already removed or when the address has no
         * set.
         */
        override fun accept(any: Any) {
            pendingCommands[macAddress]?.remove(pair)
        }
    }

    private inner class SendCommandErrorHandler(
        private val disposable: Disposable,
        private val pair: Pair<String, PublishSubject<Any>>,
        private val macAddress: String,
        private val emitter: SingleEmitter<String>
    ) : Consumer<Throwable> {
        /**
         * Stops listening before unregistering, so no late answer reaches the emitter, and reports
         * only the error message.
         */
        override fun accept(error: Throwable) {
            disposable.dispose()
            pendingCommands[macAddress]?.remove(pair)
            if (!emitter.isDisposed) {
                emitter.onError(SendCommandException(error.message))
            }
        }
    }

    private object NoOpCompletion : Action {
        override fun run() { }
    }

    private class UnsubscribeLogger : Consumer<Any> {
        override fun accept(any: Any) {
            AppLog.debug("Unsubscribe bounded device")
        }
    }

    private class UnsubscribeErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            AppLog.error("Unsubscribe bounded device is failed with exception: $error")
        }
    }

    /**
     * Fields that are not listed, such as the device information strings and connectionState, keep
     * their previous values.
     */
    private class UnboundStateReducer : (SmartCapState) -> SmartCapState {
        override fun invoke(previous: SmartCapState): SmartCapState {
            // The binding state becomes UNBOUND; the cap id and the properties after the binding
            // state are cleared, the user id back to zero.
            return previous.copy(
                capId = null,
                bindingState = CapBindingState.UNBOUND,
                temperature = null,
                latestTemperature = null,
                batteryState = null,
                latestBatteryState = null,
                userId = UnsignedInt.zero,
                lastTakeEvent = null,
                time = null
            )
        }
    }

    private inner class UnbindOnSubscribe(
        private val macAddress: String
    ) : SingleOnSubscribe<SmartCapState> {
        override fun subscribe(emitter: SingleEmitter<SmartCapState>) {
            // Storage is changed first; only when the address is removed does the cap state
            // change, so a storage failure leaves the state as it was.
            storage.removeMacAddress(macAddress)
                .subscribe(UnbindSuccessAction(emitter), UnbindErrorEmitter(emitter))
        }

        private inner class UnbindSuccessAction(
            private val emitter: SingleEmitter<SmartCapState>
        ) : Action {
            override fun run() {
                // The update publishes UNBOUND without saving it, because updateCapState saves
                // only BOUND states and the stored entry was just removed.
                updateCapState(macAddress, UnboundStateReducer())
                subscriptions[macAddress]?.dispose()
                subscriptions.remove(macAddress)
                connections.remove(macAddress)
                // The caller receives the unbound state before the disconnect starts.
                emitter.onSuccess(getCapState(macAddress).value!!)
                pendingMacs.add(macAddress)
                disconnectCap(macAddress).subscribe(
                    DelayedDisposeAction(), DisconnectErrorEmitter(emitter))
            }

            private inner class DelayedDisposeAction : Action {
                override fun run() {
                    // The state watcher is kept for 500 ms after the disconnect completes, so
                    // connection changes arriving in that window still update the cap state.
                    Completable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribe(DisposeTimerAction())
                }

                private inner class DisposeTimerAction : Action {
                    override fun run() {
                        // Only the watcher is removed here; the cap's state subject stays in
                        // capStates.
                        stateSubscriptions[macAddress]?.dispose()
                        stateSubscriptions.remove(macAddress)
                    }
                }
            }

            private inner class DisconnectErrorEmitter(
                private val emitter: SingleEmitter<SmartCapState>
            ) : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    if (!emitter.isDisposed) {
                        emitter.onError(DisconnectFailedException(error))
                    }
                }
            }
        }

        private inner class UnbindErrorEmitter(
            private val emitter: SingleEmitter<SmartCapState>
        ) : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                if (!emitter.isDisposed) {
                    // The storage error is wrapped so the caller can tell an unbinding failure
                    // from a disconnect failure.
                    emitter.onError(UnbindingException(error))
                }
            }
        }
    }

    /**
     * Declared after the init block, so it is initialized only after that block has run.
     */
    private val subscriptions = mutableMapOf<String, Disposable>()
    /**
     * Receives each unbound address in UnbindSuccessAction; it is also initialized only after the
     * init block.
     */
    private val pendingMacs = mutableSetOf<String>()
}
