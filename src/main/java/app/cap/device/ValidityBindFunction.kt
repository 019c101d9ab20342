/*
 * Second bind stage, which records the validity result in the device state and then either
 * persists and connects a valid device or fails the bind for an invalid one.
 */
package app.cap.device

import app.R
import com.zalrelio.android.exception.InvalidDeviceException
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class ValidityBindFunction(val bindSubscriber: BindSubscriber) : Function<Boolean, Observable<RxBleConnection>> {
    override fun apply(isValid: Boolean): Observable<RxBleConnection> {
        with(bindSubscriber.connectOnSubscribe) {
            capManager.updateCapState(macAddress, ValidFlagSetter(isValid))
            // On the valid path the steps run in this order: store the address, connect the cap,
            // run BindCompleteAction to finish the bind, then emit the connection found in
            // connections for this address.
            return if (isValid)
                capManager.storage.addMacAddress(macAddress)
                    .doOnComplete { capManager.connectCap(macAddress) }
                    .doOnComplete(BindCompleteAction(this@ValidityBindFunction))
                    .andThen(Observable.just(capManager.connections[macAddress]))
            else {
                capManager.readCapState(macAddress)
                val exception = InvalidDeviceException(capManager.context.getString(R.string.error_text_device_is_invalid))
                // Fails the bind's Completable directly, and the isDisposed guard means a
                // cancelled bind gets no error; the returned error then ends this pipeline and
                // reaches BindErrorLogger.
                bindSubscriber.emitter.run { if (!isDisposed) onError(exception) }
                Observable.error<RxBleConnection>(exception)
            }
        }
    }
}
