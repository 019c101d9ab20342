/*
 * On a scan error, retries only while the shared counter is below maxRetries and increments the
 * counter first; for example, with maxRetries 2 and counter 1 it retries once and the counter
 * becomes 2, and later errors are dropped silently.
 */
package app.cap.device

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class ScanRetryErrorHandler(val retryCounter: Ref.IntRef, val maxRetries: Int, val retryAction: () -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        if (retryCounter.element < maxRetries) {
            retryCounter.element++
            retryAction()
        }
    }
}
