/*
 * First bind stage, which asks the manager to check the new connection's bond state and yields the
 * Boolean that ValidityBindFunction consumes.
 */
package app.cap.device

import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Single
import io.reactivex.functions.Function

internal class ConnectionValidator(private val bindSubscriber: BindSubscriber) : Function<RxBleConnection, Single<Boolean>> {
    override fun apply(connection: RxBleConnection) = bindSubscriber.connectOnSubscribe.capManager.checkBondState(connection)
}
