package app.cap.device

import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

internal class DelayedRetryAction(val scanRetry: ScanRetryStarter) : () -> Unit {

    /**
     * Invoking never scans at once; the first scan waits for the 30-second timer.
     */
    override fun invoke() {
        retry()
    }

    // Scans again after 30 seconds, handing this retry on as the next retry action
    fun retry() {
        Completable.timer(30, TimeUnit.SECONDS).subscribe(object : Action {
            override fun run() {
                scanRetry {
                    retry()
                }
            }
        })
    }
}
