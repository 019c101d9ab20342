/*
 * Maps a scanned device to its connection Observable, passing true so the BLE library connects
 * with auto-connect.
 */
package app.cap.device

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ConnectionRequestFunction : Function<RxBleDevice, Observable<RxBleConnection>> {
    override fun apply(rxBleDevice: RxBleDevice) = rxBleDevice.establishConnection(true)
}
