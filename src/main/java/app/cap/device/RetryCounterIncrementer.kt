/*
 * Each device the scan emits raises the shared retry counter by one, and ScanRetryErrorHandler
 * checks that same counter.
 */
package app.cap.device

import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class RetryCounterIncrementer(val retryCounter: Ref.IntRef) : Consumer<RxBleDevice?> {
    override fun accept(scanItem: RxBleDevice?) {
        retryCounter.element++
    }
}
