/*
 * Logs at info level that an automatic connection to a bound device succeeded.
 */
package app.cap.device

import io.reactivex.functions.Action
import jp.co.dorvaren.utility.log.AppLog

internal object AutoConnectLogAction : Action {
    override fun run() {
        AppLog.info("Auto connected to bounded device")
    }
}
