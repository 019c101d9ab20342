package app.cap.device

import app.numeric.UnsignedInt
import com.zalrelio.android.entity.CapBindingState
import com.zalrelio.android.entity.CapConnectionState
import com.zalrelio.android.entity.SmartCapState
import com.zalrelio.android.exception.DisconnectFailedException
import com.zalrelio.android.exception.SendCommandException
import com.zalrelio.android.exception.UnbindingException
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import logging.core.AppLog

class CapManager {
    class BytesToStringMapper : Function<ByteArray, String> {
        /**
         * Kotlin's String(ByteArray) decodes as UTF-8, and invalid byte sequences become
         * replacement characters rather than errors.
         */
        override fun apply(it: ByteArray): String {
            return String(it)
        }
    }

    class SetSerialReducer(
        private val serial: String
    ) : (previous: SmartCapState) -> SmartCapState {
        /**
         * The serial is stored in modelNumber.
         */
        override fun invoke(previous: SmartCapState): SmartCapState {
            return previous.copy(modelNumber = serial)
        }
    }

    class SetNameReducer(
        private val name: String
    ) : (previous: SmartCapState) -> SmartCapState {
        /**
         * The name is stored in manufacturerName.
         */
        override fun invoke(previous: SmartCapState): SmartCapState {
            return previous.copy(manufacturerName = name)
        }
    }

    class SetFirmwareReducer(
        private val firmware: String
    ) : (previous: SmartCapState) -> SmartCapState {
        override fun invoke(previous: SmartCapState): SmartCapState {
            return previous.copy(firmwareVersion = firmware)
        }
    }

    private class ModelFallback : Function<Throwable, SingleSource<out String>> {
        /**
         * Any read error becomes an empty string, so the chain carries on instead of failing.
         */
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

    private class CharacteristicsReadLogger : Consumer<UnsignedInt> {
        /**
         * The read value is ignored; only the fact that the read succeeded is logged.
         */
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
        /**
         * Each MAC is emitted in list order, and an empty list completes without emitting
         * anything.
         */
        override fun apply(macs: List<String>): Observable<String> {
            return Observable.fromIterable(macs)
        }
    }

    private class FallbackStateMapper : Function<Throwable, SingleSource<out UnsignedInt>> {
        /**
         * A failed read yields zero instead of an error, which makes a failure indistinguishable
         * from a real zero value.
         */
        override fun apply(t: Throwable): SingleSource<out UnsignedInt> {
            return Single.just(UnsignedInt.zero())
        }
    }

    private class MacFallback : Function<Throwable, SingleSource<out String>> {
        override fun apply(t: Throwable): SingleSource<out String> {
            return Single.just("")
        }
    }

    private class TimestampFallback : Function<Throwable, SingleSource<out Long>> {
        /**
         * On failure, the time of the failure is used in place of the device's timestamp.
         */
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

    private class PairFirstMapper: Function<Pair<String, SmartCapState>, String> {
        override fun apply(pair: Pair<String, SmartCapState>) = pair.first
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
            // One instance serves every path below. Each call starts its own 1000 ms timer and
            // then calls reconnect, and the returned Disposable is not kept.
            val delayOnAlreadyConnectedState = ReconnectDelayed()
            when (error) {
                is BleAlreadyConnectedException -> {
                    // The reconnect is chained to doOnComplete, so it only starts once the
                    // disconnect finishes. If the disconnect fails, the error is swallowed and no
                    // reconnect happens.
                    disconnectDevice(macAddress)
                        .doOnComplete(RetryRunnable(delayOnAlreadyConnectedState))
                        .subscribe(IgnoreAction(), SilentErrorConsumer())
                }
                is BleDisconnectedException -> {
                    // State -1 ends in a disconnect with no reconnect. Any other state gets the
                    // same delayed reconnect as unknown errors.
                    if (error.state == -1) {
                        disconnectDevice(macAddress)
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
                return Completable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribe(ReconnectAction())
            }

            private inner class ReconnectAction : Action {
                override fun run() {
                    reconnect(macAddress)
                }
            }
        }
    }

    private class ConnectionStateReducer(
        private val state: RxBleConnection.RxBleConnectionState?
    ) : (previous: SmartCapState) -> SmartCapState {
        /**
         * A null state maps to CONNECTING, as does any state not listed, such as CONNECTING
         * itself. DISCONNECTING is reported as DISCONNECTED.
         */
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
        private val pair: Pair<String, SmartCapState>,
        private val macAddress: String
    ) : Consumer<Any> {
        override fun accept(any: Any) {
            // This is a no-op when the MAC has no pending set or the pair is already gone.
            pendingCommands[macAddress]?.remove(pair)
        }
    }

    private inner class SendCommandErrorHandler(
        private val disposable: Disposable,
        private val pair: Pair<String, SmartCapState>,
        private val macAddress: String,
        private val emitter: SingleEmitter<String>
    ) : Consumer<Throwable> {
        /**
         * Order matters: the command stream is stopped and its pending entry dropped before the
         * caller hears of the failure. Only the cause's message is carried into
         * SendCommandException.
         */
        override fun accept(error: Throwable) {
            disposable.dispose()
            pendingCommands[macAddress]?.remove(pair)
            // Signalling onError on an emitter nobody listens to any more would route the error to
            // the global RxJava handler, so it is skipped.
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

    private class UnboundStateReducer : (previous: SmartCapState) -> SmartCapState {
        override fun invoke(previous: SmartCapState): SmartCapState {
            // Besides the binding state and the temperature, the first property and the
            // properties after the binding state (except the temperature) are cleared.
            return previous.copy(
                null,
                previous.component2(),
                previous.component3(),
                previous.component4(),
                previous.component5(),
                previous.component6(),
                previous.component7(),
                previous.component8(),
                previous.component9(),
                bindingState = CapBindingState.UNBOUND,
                null,
                null,
                null,
                null,
                latestTemperature = UnsignedInt.zero(),
                null,
                null
            )
        }
    }

    private inner class UnbindOnSubscribe(
        private val macAddress: String
    ) : SingleOnSubscribe<SmartCapState> {
        override fun subscribe(emitter: SingleEmitter<SmartCapState>) {
            bindingRepository.unbind(macAddress)
                .subscribe(UnbindSuccessAction(emitter), UnbindErrorEmitter(emitter))
        }

        private inner class UnbindSuccessAction(
            private val emitter: SingleEmitter<SmartCapState>
        ) : Action {
            /**
             * Cleanup runs only after the repository confirms the unbind. If the unbind fails,
             * subscriptions and connections are left untouched.
             */
            override fun run() {
                setBindingState(macAddress, UnboundStateReducer())
                subscriptions[macAddress]?.dispose()
                subscriptions.remove(macAddress)
                connections.remove(macAddress)
                // setBindingState runs before the snapshot is read, so the emitted state already
                // shows UNBOUND. The blockingGet call blocks this callback's thread, and !! throws
                // if the lookup yields null.
                emitter.onSuccess(getCapState(macAddress).blockingGet()!!)
                pendingMacs.add(macAddress)
                disconnectDevice(macAddress).subscribe(
                    DelayedDisposeAction(), DisconnectErrorEmitter(emitter))
            }

            private inner class DelayedDisposeAction : Action {
                override fun run() {
                    // The state subscription keeps delivering changes for 500 ms after the
                    // disconnect completes. Only then is it disposed and its entry removed.
                    Completable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribe(DisposeTimerAction())
                }

                private inner class DisposeTimerAction : Action {
                    override fun run() {
                        stateSubscriptions[macAddress]?.dispose()
                        stateSubscriptions.remove(macAddress)
                    }
                }
            }

            private inner class DisconnectErrorEmitter(
                private val emitter: SingleEmitter<SmartCapState>
            ) : Consumer<Throwable> {
                /**
                 * By this point onSuccess has already been called, which disposes the emitter, so
                 * this check keeps a second terminal event from being signalled after a successful
                 * unbind.
                 */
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
                    emitter.onError(UnbindingException(error))
                }
            }
        }
    }

    /**
     * These collections are all keyed by MAC address. They are plain mutable collections and are
     * also changed from Rx callbacks.
     */
    private val subscriptions = mutableMapOf<String, Disposable>()
    private val connections = mutableMapOf<String, RxBleConnection>()
    private val pendingMacs = mutableSetOf<String>()
    /**
     * Each MAC maps to the commands still in flight for it. Entries are removed one by one on
     * completion or error.
     */
    private val pendingCommands = mutableMapOf<String, MutableSet<Pair<String, SmartCapState>>>()
}
