package app.cap.device

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class BindSubscriber(val connectOnSubscribe: ConnectOnSubscribe, val emitter: CompletableEmitter) : Consumer<Observable<RxBleConnection>> {
    /**
     * Runs the bond check, then validity handling, then notification observation, and results are
     * only logged.
     */
    override fun accept(observable: Observable<RxBleConnection>) {
        observable
            .flatMapSingle(ConnectionValidator(this))
            .flatMap(ValidityBindFunction(this))
            .flatMap(ConnectionScanFunction(this))
            .subscribe(BindSuccessLogger(this), BindErrorLogger(this))
    }
}
