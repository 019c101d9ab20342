/*
 * Emits each word of the list as its own item in list order, and an empty list just completes.
 */
package app.cap.device

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object StringListToObservable : Function<List<String>, Observable<String>> {
    override fun apply(value: List<String>): Observable<String> = Observable.fromIterable(value)
}
