/*
 * Logs, as an error, the failure of an automatic connection to a bound device, including the
 * throwable.
 */
package app.cap.device

import io.reactivex.functions.Consumer
import jp.co.dorvaren.utility.log.AppLog

internal object AutoConnectErrorLogger : Consumer<Throwable?> {
    override fun accept(error: Throwable?) {
        AppLog.error("Auto connect to bounded device is failed with exception: $error")
    }
}
