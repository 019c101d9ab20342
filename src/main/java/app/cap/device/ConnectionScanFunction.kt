/*
 * Third bind stage, which takes the validated and stored connection and subscribes to the device's
 * notifications through the manager, yielding word lists.
 */
package app.cap.device

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class ConnectionScanFunction(private val bindSubscriber: BindSubscriber) : Function<RxBleConnection, Observable<List<String>>> {
    override fun apply(it: RxBleConnection) = with(bindSubscriber.connectOnSubscribe) { capManager.observeNotifications(it, macAddress) }
}
