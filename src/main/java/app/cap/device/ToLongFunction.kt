/*
 * Unboxes an untyped stream value as Long; any other type throws ClassCastException.
 */
package app.cap.device

import io.reactivex.functions.Function

internal object ToLongFunction : Function<Any, Long> {
    override fun apply(bytes: Any) = bytes as Long
}
