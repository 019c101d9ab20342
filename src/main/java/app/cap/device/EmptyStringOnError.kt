/*
 * Error fallback that replaces any failure with a Single emitting the empty string.
 */
package app.cap.device

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object EmptyStringOnError : Function<Throwable, SingleSource<out String>> {
    override fun apply(value: Throwable) = Single.just("")
}
