package app.cap.device

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class BindSubscriber(val connectOnSubscribe: ConnectOnSubscribe, val emitter: CompletableEmitter) : Consumer<Observable<RxBleConnection>> {
    /** The pipelines of this bind: disposing the bind before it completes closes them. */
    private val pipelines = CompositeDisposable()

    /** Set by BindCompleteAction just before the bind completes; a completed bind keeps its pipelines. */
    @Volatile
    var completed = false

    init {
        emitter.setCancellable { if (!completed) pipelines.dispose() }
    }

    /**
     * Runs the bond check, then validity handling, then notification observation, and results are
     * only logged.
     */
    override fun accept(observable: Observable<RxBleConnection>) {
        pipelines.add(observable
            .flatMapSingle(ConnectionValidator(this))
            .flatMap(ValidityBindFunction(this))
            .flatMap(ConnectionScanFunction(this))
            .subscribe(BindSuccessLogger(this), BindErrorLogger(this)))
    }
}
