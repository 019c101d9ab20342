/*
 * Starts a bind on subscription by feeding the device's connection subject into a BindSubscriber
 * and storing that subscription under the MAC address.
 */
package app.cap.device

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * Class for binding to cap
 *
 */
internal class ConnectOnSubscribe(val capManager: CapManager, val macAddress: String) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        // The !! requires a connection subject for this address to exist first, and put replaces
        // any subscription already stored for it.
        capManager.scanSubscriptions.put(macAddress, capManager.connectionSubjects[macAddress]!!.subscribe(BindSubscriber(this, emitter)))
    }
}
