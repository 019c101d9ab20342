/*
 * Passes the byte-array Observable through unchanged, because apply returns the very instance that
 * identity returns, with no operators added.
 */
package app.cap.device

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object IdentityByteArraySingle : Function<Observable<ByteArray>, Observable<ByteArray>> {
    override fun apply(value: Observable<ByteArray>): Observable<ByteArray> {
        identity(value).run {
            return this
        }
    }

    fun identity(value: Observable<ByteArray>) = value
}
