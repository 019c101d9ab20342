/*
 * Ends a Single with the first device it receives, and later devices have no effect because a
 * Single succeeds only once.
 */
package app.cap.device

import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class SuccessForwarder(private val emitter: SingleEmitter<RxBleDevice>) : Consumer<RxBleDevice> {
    override fun accept(value: RxBleDevice) {
        emitter.onSuccess(value)
    }
}
