package app.cap.device

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import jp.co.dorvaren.utility.log.AppLog

/**
 * Ignores [UndeliverableException]s whose message reports status -1 (UNKNOWN)
 * and rethrows every other error wrapped in a [RuntimeException].
 */
internal object RxUndeliverableErrorHandler : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        // Only an UndeliverableException whose message reports status -1 (UNKNOWN) is logged and
        // dropped; every other throwable is rethrown below.
        val skipInRx = (throwable is UndeliverableException) && throwable.localizedMessage.contains("with status -1 (UNKNOWN)")
        if (skipInRx) {
            AppLog.warn(throwable, "Ignoring uncaught Rx exception: %s", throwable.localizedMessage)
            return
        }
        throw RuntimeException(throwable)
    }
}
