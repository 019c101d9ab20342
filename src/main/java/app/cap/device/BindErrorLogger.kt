package app.cap.device

import io.reactivex.functions.Consumer
import jp.co.dorvaren.utility.log.AppLog

/**
 * Logger notifies about failed of bind to the device.
 *
 */
internal class BindErrorLogger(private val bindSubscriber: BindSubscriber) : Consumer<Throwable> {
    override fun accept(it: Throwable) {

        // This consumer only logs and signals nothing to the bind emitter.
        AppLog.error("Bind the cap device with mac-address = ${bindSubscriber.connectOnSubscribe.macAddress} is failed with exception = $it")
    }
}
