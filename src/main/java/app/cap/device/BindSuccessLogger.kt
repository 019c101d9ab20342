/*
 * Logs at debug level each word list the bound device sends, naming only its MAC address and not
 * the words.
 */
package app.cap.device

import io.reactivex.functions.Consumer
import jp.co.dorvaren.utility.log.AppLog

internal class BindSuccessLogger(private val bindSubscriber: BindSubscriber) : Consumer<List<String>> {
    override fun accept(it: List<String>) = AppLog.debug("Bind to device ${bindSubscriber.connectOnSubscribe.macAddress}")
}
