/*
 * Error fallback for a scan stream that rewraps a BleScanException as ScanException with the same
 * cause and reason and re-emits every other throwable unchanged, so the stream still fails either
 * way.
 */
package app.cap.device

import com.zalrelio.android.exception.ScanException
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object ScanErrorMapper : Function<Throwable, ObservableSource<out ScanResult>> {
    override fun apply(t: Throwable) = Observable.error<ScanResult>(
        if (t is BleScanException)
            ScanException(t, t.reason)
        else t
    )
}
