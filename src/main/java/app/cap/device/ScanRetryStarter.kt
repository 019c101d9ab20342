/*
 * Runs one low-power scan filtered to the given MAC addresses, counting each found device in the
 * shared counter and passing any scan error, with the supplied retry action, to
 * ScanRetryErrorHandler.
 */
package app.cap.device

import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal class ScanRetryStarter(
    val capManager: CapManager,
    val macAddresses: List<String>,
    val retryCounter: Ref.IntRef,
    val maxRetries: Int
) : (() -> Unit) -> Unit {
    override fun invoke(retryAction: () -> Unit) {
        val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build()
        val scanFilters = macAddresses.map { ScanFilter.Builder().setDeviceAddress(it).build() }.toTypedArray()
        // take ends the scan after ten seconds with normal completion, and because this subscribe
        // has no completion handler, only an error can start a retry.
        capManager.startScan(scanSettings, *scanFilters)
            .take(10, TimeUnit.SECONDS)
            .subscribe(
                RetryCounterIncrementer(retryCounter),
                ScanRetryErrorHandler(retryCounter, maxRetries, retryAction)
            )
    }
}
