/*
 * Retries by calling retry on the wrapped DelayedRetryAction, which waits 30 seconds.
 */
package app.cap.device

internal class RetryDelegateAction(val delayed: DelayedRetryAction) : () -> Unit {
    override fun invoke() {
        delayed.retry()
    }
}
