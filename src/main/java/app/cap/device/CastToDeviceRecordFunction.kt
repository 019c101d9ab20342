/*
 * Casts an untyped stream value to UnsignedInt; any other type throws ClassCastException.
 */
package app.cap.device

import app.numeric.UnsignedInt
import io.reactivex.functions.Function

internal object CastToDeviceRecordFunction : Function<Any, UnsignedInt> {
    override fun apply(value: Any) = value as UnsignedInt
}
